/*
 * Callback pair for a COS upload request: one method for success with its response holder, and one
 * for failure, which receives the client-side and service-side exceptions as separate arguments.
 */
package upload.callback2;

import app.cos.request.BaseCosRequest;
import app.cos.request.ResponseHolder;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;

public interface UploadCallback {

	public void onSuccess(BaseCosRequest request, ResponseHolder result);

	public void onFailure(BaseCosRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException);
}
