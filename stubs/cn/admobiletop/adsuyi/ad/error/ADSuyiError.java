/*
 * Stand-in for the ADSuyi (ADMobile) ad SDK's error.
 */
package cn.admobiletop.adsuyi.ad.error;

/**
 * Immutable pair; toString prints code, colon, message.
 */
public class ADSuyiError {

    private final int code;
    private final String error;

    public ADSuyiError(int code, String error) {
        this.code = code;
        this.error = error;
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    @Override
    public String toString() {
        return code + ": " + error;
    }
}
