package upload;

import java.nio.charset.StandardCharsets;

public class ListenerAdapter implements TaskQueue.TaskCallback {

    public final FileUpload.UploadListener responseCallback;
    public final HttpRequestManager.HttpEventListener listener;
    public final HttpRequestManager manager;

    public ListenerAdapter(HttpRequestManager manager,
                           final HttpRequestManager.HttpEventListener onEventHandler,
                           FileUpload.UploadListener responseCallback) {
        super();
        this.manager = manager;
        this.listener = onEventHandler;
        this.responseCallback = responseCallback;
    }

    @Override
    public void onTaskFinished(TaskQueue.Task2 task) {
        int retval;
        task.handler = this.listener;
        task.listener = this.responseCallback;
        HttpUploader request = task.request;
        HttpResponse response = task.response;

        if (request != null) {
            if (response == null) {
                response = new HttpResponse();
                task.response = response;
            }
            // установка времени для измерения продолжительности запроса/ответа.
            request.startTime = System.currentTimeMillis();

            HttpConnector connector = new HttpConnector();
            retval = connector.prepareRequest(request);
            if (retval != 0) {
                connector.disconnect();
                byte[] message = {};
                byte[] mask = {35, 8};
                for (int i = 0, k = 0; i < 41; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    message[i] ^= mask[k];
                }
                manager.notifyFailure(task.handler, task.request, task.response, retval, new String(message, StandardCharsets.UTF_8));
                return;
            }

            retval = connector.writeRequestBody(request, response, task.listener);
            if (retval != 0) {
                connector.disconnect();
                byte[] message = {};
                byte[] mask = {46, 103};
                for (int i = 0, k = 0; i < 41; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    message[i] ^= mask[k];
                }
                manager.notifyFailure(task.handler, task.request, task.response, retval, new String(message, StandardCharsets.UTF_8));
                return;
            }

            connector.disconnect();
            manager.notifySuccess(task.handler, task.request, task.response);
        }
    }
}
