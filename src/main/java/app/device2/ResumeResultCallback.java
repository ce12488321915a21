package app.device2;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;

/**
 * Hears the end of an upload's second (target) file: once stored, the upload is registered with
 * the server as after a single file; a failure ends the upload with its message.
 */
public class ResumeResultCallback implements ub0.b_2 {
    public final UploadTask task;
    public final qc0.a_2 timing;

    public ResumeResultCallback(UploadTask task, qc0.a_2 timing) {
        this.task = task;
        this.timing = timing;
    }

    @Override
    public void a(vb0.a_2 request, vb0.b_2 result) {
        task.requestUploadId(result, UploadConstants.RETRY_MODE_FIRST);
    }

    @Override
    public void c(vb0.a_2 request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
        Exception failure = clientException != null ? clientException : serviceException;
        String message = failure == null ? "" : String.valueOf(failure.getMessage());
        task.reportStats(UploadConstants.STAGE_UPLOAD, 1003, 0, "", message, task.startTime,
                System.currentTimeMillis() - task.startTime, task.params.getTargetSize(), task.params.targetKey,
                task.params.getTargetName(), "", "", timing.g(), timing.e());
        task.notifyError(1003, message);
        task.saveCache(task.params.sourcePath, "", "");
    }
}
