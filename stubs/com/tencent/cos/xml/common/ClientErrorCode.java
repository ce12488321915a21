// Small working replacement for the Tencent COS SDK's ClientErrorCode (com.tencent.cos.xml.common), which
// no registry serves: the codes of client-side failures.
package com.tencent.cos.xml.common;

public enum ClientErrorCode {
    INTERNAL_ERROR(10004);

    private final int code;

    ClientErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
