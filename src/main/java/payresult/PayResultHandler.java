/*
 * A single shared instance that records the last payment outcome as a string: success, cancel,
 * fail, or invalid: followed by the invalid type's name.
 */
package payresult;

import com.cyvonex.app.pay.constants.PayInvalidType;

/**
 * Takes the result of a payment made in the bank's app and keeps the last one.
 */
public class PayResultHandler {

    private static final PayResultHandler INSTANCE = new PayResultHandler();

    /**
     * Null until the first outcome, and each later outcome overwrites the one before.
     */
    private String lastResult;

    public static PayResultHandler getInstance() {
        return INSTANCE;
    }

    private void setResult(String result) {
        lastResult = result;
    }

    /** respCode 1000: paid. */
    public void onSuccess() {
        setResult("success");
    }

    /** respCode 2000: the payer left the payment. */
    public void onCancel() {
        setResult("cancel");
    }

    /** Any other respCode, or none. */
    public void onFail() {
        setResult("fail");
    }

    /** The callback could not be read. */
    public void onInvalid(PayInvalidType type) {
        // Uses the enum constant's name, so a constant X gives invalid:X. A null type throws
        // NullPointerException.
        setResult("invalid:" + type.name());
    }

    public String getLastResult() {
        return lastResult;
    }
}
