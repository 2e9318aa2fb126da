/*
 * Turns RxJava's DisposableObserver into two callbacks: each item goes to onSuccess, and an error
 * goes unchanged to onFailure. Completion is ignored, and callers can cancel the request by
 * disposing the observer.
 */
package car.network.observer;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer of one request that hands the raw answer to {@link #onSuccess} and any failure, as
 * thrown, to {@link #onFailure}.
 */
public abstract class BaseObserver<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(Throwable e);
}
