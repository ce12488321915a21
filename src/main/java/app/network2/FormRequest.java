/*
 * A POST of the params: a url-encoded form, or a multipart form when files are given, each file
 * under its key and file name.
 */
package app.network2;

import java.util.List;
import java.util.Map;

import app.request.FileInput;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class FormRequest extends HttpRequest {

    public List<FileInput> files;

    public FormRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, List<FileInput> files) {
        super(url, tag, params, headers);
        this.files = files;
    }

    @Override
    public RequestBody createBody() {
        if (files == null || files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                multipart.addFormDataPart(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
        }
        for (FileInput input : files) {
            multipart.addFormDataPart(input.key, input.filename,
                    RequestBody.create(input.file, MediaType.parse("application/octet-stream")));
        }
        return multipart.build();
    }

    @Override
    public Request buildRequest(RequestBody body) {
        requestBuilder.post(body);
        return requestBuilder.build();
    }
}
