// Small working replacement for Tencent Cloud's QCloudServiceException (com.tencent.qcloud.core.common),
// which no registry serves: an error answered by the cloud service, with its error code and request id.
package com.tencent.qcloud.core.common;

public class QCloudServiceException extends Exception {
    private final String errorCode;
    private final String requestId;

    public QCloudServiceException(String errorCode, String requestId, String message) {
        super(message);
        this.errorCode = errorCode;
        this.requestId = requestId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getRequestId() {
        return requestId;
    }
}
