// Stand-in for the app's in-app billing result (IabResult-style; the class is not in the tree and the Play store
// behind it can't be had): a Play billing response code and its message. Code 0 is success.
package pl.obsalix.quizeirro.common.error;

public class ApiErrorInfo {

    private final int code;
    private final String message;

    public ApiErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public boolean isSuccess() {
        return code == BillingClient.BILLING_RESPONSE_RESULT_OK;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ApiErrorInfo(code=" + code + ", message=" + message + ")";
    }
}
