/*
 * A Loader whose result is a presenter rather than loaded data; the LoaderManager keeps the
 * loader, and with it the presenter, while the screen is recreated.
 */
package com.lorvaria.app.mvp.presenter.base;

import android.content.Context;

import androidx.loader.content.Loader;

/**
 * Keeps a screen's presenter across configuration changes: the presenter is made once by the
 * factory and handed to the screen each time the loader starts; it is detached when the loader
 * is reset.
 */
public class PresenterLoader<P extends BasePresenter> extends Loader<P> {

    public interface PresenterFactory<P> {
        P create();
    }

    private final PresenterFactory<P> factory;
    private P presenter;

    public PresenterLoader(Context context, PresenterFactory<P> factory) {
        super(context);
        this.factory = factory;
    }

    @Override
    protected void onStartLoading() {
        // Only the first start creates the presenter; later starts, as after a rotation, deliver
        // the same instance, so its state and running requests survive.
        if (presenter == null) {
            presenter = factory.create();
        }
        deliverResult(presenter);
    }

    @Override
    protected void onReset() {
        if (presenter != null) {
            // Detaches first so that pending requests are cancelled before the reference is
            // dropped; the next start then builds a fresh presenter.
            presenter.onDetachView();
            presenter = null;
        }
    }
}
