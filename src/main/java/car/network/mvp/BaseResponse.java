/*
 * Holds both answer shapes in one object: whichever fields the JSON has are set, and the others
 * keep their defaults (0, null, false). So a car answer reads code 0, and a code/msg answer reads
 * ok false.
 */
package car.network.mvp;

/**
 * One answer of the server. Two shapes share this class: the code/msg/data calls (code 200 means
 * success, 401 an invalid token) and the car calls (ok/items/errMsg). Gson fills it by field name.
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;
    private boolean ok;
    private T items;
    private String errMsg;
    private String status;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isOk() {
        return ok;
    }

    public T getItems() {
        return items;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getStatus() {
        return status;
    }
}
