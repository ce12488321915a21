/*
 * Base for COS responses. It fills in the status code, the reason text and the headers from the
 * OkHttp response held by a TaskResult.
 */
package app.cos.request;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;

import app.download3.TaskResult;
import okhttp3.Response;
import java.util.List;
import java.util.Map;

public abstract class ResponseHolder {

    public int statusCode;
    public String errorCode;
    public String errorMessage;
    public Map<String, List<String>> responseHeaders;

    public void parseResult(TaskResult result) throws CosXmlClientException, CosXmlServiceException {
        Response response = result.response;
        statusCode = response.code();
        // errorCode is given the HTTP reason phrase from response.message().
        errorCode = response.message();
        // toMultimap keeps every value of a repeated header in that header's list.
        responseHeaders = response.headers().toMultimap();
    }
}
