/*
 * Null-safe checks and getters over BaseResponse: for a null answer every check returns false and
 * every getter null, so callers can test an answer without checking it first. Because one object
 * carries both shapes, the caller must use the methods for the answer's shape: isSuccess on a car
 * answer is false because its code stays 0.
 */
package car.network.mvp;

/**
 * Reads a {@link BaseResponse}. isSuccess / isTokenInvalid / getData / getMsg go with the
 * code/msg/data answers; isOk / getItems / getErrMsg go with the car answers. A null answer counts
 * as a failure.
 */
public final class ResponseParser {
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_TOKEN_INVALID = 401;

    private ResponseParser() {
    }

    public static boolean isSuccess(BaseResponse<?> response) {
        return response != null && response.getCode() == CODE_SUCCESS;
    }

    public static boolean isTokenInvalid(BaseResponse<?> response) {
        // Only exactly 401 counts; any other code but 200 is neither success nor token-invalid.
        return response != null && response.getCode() == CODE_TOKEN_INVALID;
    }

    public static boolean isOk(BaseResponse<?> response) {
        return response != null && response.isOk();
    }

    public static <T> T getData(BaseResponse<T> response) {
        return response == null ? null : response.getData();
    }

    public static <T> T getItems(BaseResponse<T> response) {
        return response == null ? null : response.getItems();
    }

    public static String getMsg(BaseResponse<?> response) {
        return response == null ? null : response.getMsg();
    }

    public static String getErrMsg(BaseResponse<?> response) {
        return response == null ? null : response.getErrMsg();
    }

    public static String getStatus(BaseResponse<?> response) {
        return response == null ? null : response.getStatus();
    }
}
