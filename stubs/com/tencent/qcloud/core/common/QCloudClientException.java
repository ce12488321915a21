// Small working replacement for Tencent Cloud's QCloudClientException (com.tencent.qcloud.core.common),
// which no registry serves: a failure on the client side of a cloud request.
package com.tencent.qcloud.core.common;

public class QCloudClientException extends Exception {
    public QCloudClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
