// Small working replacement for the Tencent COS SDK's CosXmlClientException (com.tencent.cos.xml.exception),
// which no registry serves: a client-side upload failure with its error code.
package com.tencent.cos.xml.exception;

import com.tencent.qcloud.core.common.QCloudClientException;

public class CosXmlClientException extends QCloudClientException {
    public final int errorCode;

    public CosXmlClientException(int errorCode, Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.errorCode = errorCode;
    }
}
