package com.telriren.mobrisk;

/** The sign token of an API request, or the code and message of why there is none. */
public class TDAPISignResult {
    private final String signResult;
    private final int code;
    private final String message;

    public TDAPISignResult(String signResult, int code, String message) {
        this.signResult = signResult;
        this.code = code;
        this.message = message;
    }

    public String getSignResult() {
        return signResult;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
