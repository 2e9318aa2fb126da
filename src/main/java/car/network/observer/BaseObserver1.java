/*
 * Turns a request's failure into a string code and a message to show before calling onFail;
 * answers go straight to onSuccess and completion is ignored.
 */
package car.network.observer;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.observers.DisposableObserver;
import retrofit2.HttpException;

/**
 * Observer of one request: the answer goes to {@link #onSuccess}; a failure goes to
 * {@link #onFail} with a code and a reason the screen can show. For an HTTP error the code is the
 * HTTP status; otherwise it is one of the negative codes below.
 */
public abstract class BaseObserver1<T> extends DisposableObserver<T> {
    public static final String CODE_NETWORK = "-1";
    public static final String CODE_TIMEOUT = "-2";
    public static final String CODE_PARSE = "-3";
    public static final String CODE_UNKNOWN = "-4";

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // Order matters. MalformedJsonException, SocketTimeoutException, ConnectException and
        // UnknownHostException are all IOExceptions, so their branches must come before the
        // generic IOException one or they would all get the generic network message.
        if (e instanceof HttpException) {
            // For example HTTP 500 gives code "500" and the status in parentheses in the reason;
            // HTTP codes are positive, so they never clash with the negative constants.
            int httpCode = ((HttpException) e).code();
            onFail(String.valueOf(httpCode), "服务器错误(" + httpCode + ")");
        } else if (e instanceof SocketTimeoutException) {
            onFail(CODE_TIMEOUT, "网络连接超时，请稍后重试");
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            onFail(CODE_NETWORK, "网络连接失败，请检查网络");
        } else if (e instanceof JsonParseException || e instanceof MalformedJsonException) {
            onFail(CODE_PARSE, "数据解析错误");
        } else if (e instanceof IOException) {
            onFail(CODE_NETWORK, "网络错误，请稍后重试");
        } else {
            // A null or empty message falls back to the generic unknown-error text.
            String message = e.getMessage();
            onFail(CODE_UNKNOWN, message == null || message.isEmpty() ? "未知错误" : message);
        }
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onSuccess(T t);

    protected abstract void onFail(String code, String reason);
}
