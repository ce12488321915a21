// Small working replacement for the Tencent COS SDK's CosXmlServiceException (com.tencent.cos.xml.exception),
// which no registry serves: an error answered by the storage service.
package com.tencent.cos.xml.exception;

import com.tencent.qcloud.core.common.QCloudServiceException;

public class CosXmlServiceException extends QCloudServiceException {
    public CosXmlServiceException(String errorCode, String requestId, String message) {
        super(errorCode, requestId, message);
    }
}
