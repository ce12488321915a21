/*
 * Callback for a task that delivers a result of type T, or reports QCloud client and service
 * exceptions on failure.
 */
package upload.callback;

import com.tencent.qcloud.core.common.QCloudClientException;
import com.tencent.qcloud.core.common.QCloudServiceException;

/**
 * 任务回调接口
 *
 * @param <T> 结果类型
 */
public interface UploadCallback<T> {
    void onSuccess(T result);
    void onFailure(QCloudClientException clientError, QCloudServiceException serverError);
}
