package upload;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpRequestManager {

    public static HttpRequestManager instance;
    public TaskQueue primaryDispatcher;
    public TaskQueue secondaryDispatcher;

    public HttpRequestManager() {
        primaryDispatcher = new TaskQueue(0, 4);
        new AtomicInteger(0);
        new AtomicBoolean(true);
        new ArrayList<>();
        new ArrayList<>();
        secondaryDispatcher = new TaskQueue(2, 4);
    }

    public static HttpRequestManager getInstance() {
        if (instance == null) {
            synchronized (HttpRequestManager.class) {
                if (instance == null) {
                    instance = new HttpRequestManager();
                }
            }
        }
        return instance;
    }

    public final void notifyFailure(HttpEventListener handler, HttpUploader request, HttpResponse response, int code, String message) {
        if (handler == null || request == null) {
            response.close();
            return;
        }
        response.elapsed = System.currentTimeMillis();
        response.code = code;
        response.message = message;
        handler.onCMHttpEventFailed(request, response);
        response.close();
    }

    public final void notifySuccess(HttpEventListener handler, HttpUploader request, HttpResponse response) {
        if (handler == null || request == null) {
            response.close();
            return;
        }
        response.elapsed = System.currentTimeMillis();
        handler.onCMHttpEventSuccessed(request, response);
        response.close();
    }

    /**
     * Добавить запрос в очередь на исполнение.
     *
     * @param request  объект с описанием запроса, который нужно выполнить (см. {@link HttpUploader}).
     * @param response объект {@link HttpResponse}, можно передать NULL — тогда он будет создан при исполнении.
     *                 После уведомления обработчика объект закрывается.
     * @param handler  обработчик {@link HttpEventListener} сообщений о результате исполнения запроса.
     * @return Код результата: 0 — запрос в очереди, -1 — запрос невалидный, -2 — запрос не принят очередью.
     */
    public int execute(HttpUploader request, HttpResponse response, final HttpEventListener handler) {
        // Проверяем, валидный запрос или нет?
        if (request.isInvalid()) {
            return -1;
        }

        boolean status = secondaryDispatcher.submit(request, response, new TaskQueue.TaskCallback() {

            @Override
            public void onTaskFinished(TaskQueue.Task2 task) {
                int retval = 0;
                task.handler = handler;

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
                        byte[] mask = {-83, 13};
                        for (int i = 0, k = 0; i < 38; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            message[i] ^= mask[k];
                        }
                        notifyFailure(task.handler, task.request, task.response, retval, new String(message, StandardCharsets.UTF_8));
                        return;
                    }

                    if ((request == null) || (response == null)) {
                        retval = -1;
                    } else if (request.isInvalid()) {
                        retval = -2;
                    } else if (connector.hasNoConnection()) {
                        retval = -3;
                    } else {
                        retval = connector.connect(request, response);
                        if (retval != 0) {
                            retval = -10;
                        } else {
                            retval = connector.readResponse(request, response);
                            HttpUploader.RequestInfo info = request.info;
                            info.endTime = System.currentTimeMillis();
                            info.duration = (info.endTime - info.beginTime);

                            try {
                                if (connector.httpConnection != null) {
                                    connector.httpConnection.disconnect();
                                } else if (connector.httpsConnection != null) {
                                    connector.httpsConnection.disconnect();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            } catch (Throwable ex) {
                                ex.printStackTrace();
                            }

                            if (retval != 0) {
                                retval = -20;
                            } else {
                                info.state = 100;
                                info.report();
                            }
                        }
                    }

                    if (retval != 0) {
                        connector.disconnect();
                        byte[] message = {};
                        byte[] mask = {-19, -88};
                        for (int i = 0, k = 0; i < 38; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            message[i] ^= mask[k];
                        }
                        notifyFailure(task.handler, task.request, task.response, retval, new String(message, StandardCharsets.UTF_8));
                    } else {
                        connector.disconnect();
                        notifySuccess(task.handler, task.request, task.response);
                    }
                }
            }
        });

        if (status) {
            return 0;
        } else {
            return -2;
        }
    }

    /**
     * Добавить запрос в очередь на исполнение.
     *
     * @param request  объект с описанием запроса, который нужно выполнить (см. {@link HttpUploader}).
     * @param response не используется: объект {@link HttpResponse} создаётся при исполнении.
     *                 После уведомления обработчика объект закрывается.
     * @param handler  обработчик {@link HttpEventListener} сообщений о результате исполнения запроса.
     * @return Код результата: 0 — запрос в очереди, -1 — запрос невалидный, -2 — запрос не принят очередью.
     */
    public int executeQuick(HttpUploader request, HttpResponse response, final HttpEventListener handler) {
        // Проверяем, валидный запрос или нет?
        if (request.isInvalid()) {
            return -1;
        }

        boolean status = secondaryDispatcher.submit(request, null, new TaskQueue.TaskCallback() {

            @Override
            public void onTaskFinished(TaskQueue.Task2 task) {
                int retval = 0;
                task.handler = handler;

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
                        byte[] mask = {61, -53};
                        for (int i = 0, k = 0; i < 39; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            message[i] ^= mask[k];
                        }
                        notifyFailure(task.handler, task.request, task.response, retval, new String(message, StandardCharsets.UTF_8));
                        return;
                    }

                    retval = connector.writeRequestBody(request, response, null);
                    if (retval != 0) {
                        connector.disconnect();
                        byte[] message = {};
                        byte[] mask = {-97, -58};
                        for (int i = 0, k = 0; i < 36; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            message[i] ^= mask[k];
                        }
                        notifyFailure(task.handler, task.request, task.response, retval, new String(message, StandardCharsets.UTF_8));
                        return;
                    }

                    connector.disconnect();
                    notifySuccess(task.handler, task.request, task.response);
                }
            }
        });

        if (status) {
            return 0;
        } else {
            return -2;
        }
    }

    public interface HttpEventListener {

        void onCMHttpEventSuccessed(HttpUploader request, HttpResponse response);

        void onCMHttpEventFailed(HttpUploader request, HttpResponse response);
    }

}
