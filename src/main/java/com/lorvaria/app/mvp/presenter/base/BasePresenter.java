/*
 * Base of all presenters: the screen attaches the view and the model, and every request goes
 * through addSubscriptor so that it can be cancelled as a group. The attached flags mirror whether
 * the view and model references are set, and are recomputed on each attach and detach.
 */
package com.lorvaria.app.mvp.presenter.base;

import com.lorvaria.app.mvp.model.base.IBaseModel;
import com.lorvaria.app.mvp.view.base.IBaseView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the presenters: holds the view and the model it serves and the requests under way.
 * Requests run on the io scheduler and answer on the main thread; detaching the view cancels them.
 */
public abstract class BasePresenter<V extends IBaseView, M extends IBaseModel> {
    protected V iView;
    protected M iModel;
    private boolean attachedView;
    private boolean attachedModel;
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    public void onAttachedView(V view) {
        this.iView = view;
        checkAttachView();
    }

    public void onAttachedModel(M model) {
        this.iModel = model;
        checkAttachModel();
    }

    public void onDetachView() {
        // Clears before nulling the references, so no answer reaches the main thread later to find
        // iView null; clear() disposes the requests but, unlike dispose(), keeps the container
        // usable for new ones.
        subscriptions.clear();
        iView = null;
        iModel = null;
        checkAttachView();
        checkAttachModel();
    }

    /**
     * Flags are recomputed from the references, so attaching null leaves the flag false.
     */
    public void checkAttachView() {
        attachedView = iView != null;
    }

    public void checkAttachModel() {
        attachedModel = iModel != null;
    }

    public boolean isAttachedView() {
        return attachedView;
    }

    public boolean isAttachedModel() {
        return attachedModel;
    }

    /**
     * Subscribes at once and keeps the Disposable so that onDetachView can cancel it; the
     * observer's callbacks run on the main thread, so they may touch views directly.
     */
    public <T> void addSubscriptor(Observable<T> observable, DisposableObserver<T> observer) {
        subscriptions.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }
}
