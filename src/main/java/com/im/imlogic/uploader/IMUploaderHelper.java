/*
 * Uploads local files for an IM SDK along two independent paths. The S3 path validates its inputs
 * and fills an IMUploaderContext. It asks a token endpoint for an upload model, then, inside the
 * token callback, writes the file straight into an HTTP connection to the URL from that model and
 * reports progress, success or failure through the context. The IM-server path checksums the file
 * and the caller's ids, builds a request URL and hands a multipart file upload to the request
 * manager's primary dispatcher, relaying its callbacks. Both return 0 once the work is handed off,
 * with outcomes delivered through listeners.
 */
package com.im.imlogic.uploader;

import android.text.TextUtils;

import app.text.TextBuilder;
import app.util.CryptoTables;

import com.im.imcore.IMCore;
import com.im.imlogic.IMBaseHelper;
import com.im.imlogic.IMBitmapHelper;
import com.im.imlogic.IMConfig;
import com.im.imlogic.IMJsonHelper;
import com.im.imlogic.LVIMSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import upload.FileUpload;
import upload.HttpConnector;
import upload.HttpRequestManager;
import upload.HttpResponse;
import upload.HttpUploader;
import upload.HttpUtils;
import upload.ListenerAdapter;
import upload.RequestFlags;

/**
 * Holds only static members and no fields of its own; per-upload state lives in the
 * IMUploaderContext that is passed from step to step.
 */
public class IMUploaderHelper {
    public static final int IM_UPLOAD_IMAGE_HEIGHT_LIMIT = 1024;
    public static final int IM_UPLOAD_IMAGE_WIDTH_LIMIT = 1024;
    public static final int IM_UPLOAD_IMAGE_QUALITY_LIMIT = 70;

    /**
     * Timeouts in milliseconds (15 s connect, 120 s read), applied by transmitToS3 through
     * configureTimeouts before the request method is set.
     */
    public static final int IM_AMAZON_S3_CONNECT_TIMEOUT = 15 * 1000;
    public static final int IM_AMAZON_S3_READ_TIMEOUT = 120 * 1000;

    /**
     * Service-type indexes into IM_UPLOAD_SERVICE_TYPES; the selected entry becomes the context's
     * service name in the token query, and uploadFileToIMServer uses CHATROOM, PRIVATE and GROUP
     * to choose the related-id segment.
     */
    public static final int IM_UPLOAD_SERVICE_LOG = 0;
    public static final int IM_UPLOAD_SERVICE_CHATROOM = 1;
    public static final int IM_UPLOAD_SERVICE_PRIVATE = 2;
    public static final int IM_UPLOAD_SERVICE_GROUP = 3;
    public static final int IM_UPLOAD_SERVICE_CRASHES = 4;
    public static final int IM_UPLOAD_SERVICE_MAX = 5;
    /**
     * Entries are decoded once, when the class is initialised, and are indexed by the
     * IM_UPLOAD_SERVICE_* constants above.
     */
    public static final String[] IM_UPLOAD_SERVICE_TYPES = {
            CryptoTables.tableI.decode(new byte[]{}, new byte[]{}),
            CryptoTables.tableI.decode(new byte[]{}, new byte[]{}),
            CryptoTables.tableI.decode(new byte[]{}, new byte[]{}),
            CryptoTables.tableI.decode(new byte[]{}, new byte[]{}),
            CryptoTables.tableI.decode(new byte[]{}, new byte[]{}),
    };

    /**
     * File-type indexes into IM_UPLOAD_FILE_TYPES; the selected entry is sent as the token-query
     * file type, is mixed into the IM-server checksum and URL, and names the temp directory passed
     * to getFileBasePath.
     */
    public static final int IM_UPLOAD_FILE_LOG = 0;
    public static final int IM_UPLOAD_FILE_PICTURE = 1;
    public static final int IM_UPLOAD_FILE_AUDIO = 2;
    public static final int IM_UPLOAD_FILE_VIDEO = 3;
    public static final int IM_UPLOAD_FILE_FILE = 4;
    public static final int IM_UPLOAD_FILE_JNIDUMP = 5;
    public static final int IM_UPLOAD_FILE_MAX = 6;
    public static final String[] IM_UPLOAD_FILE_TYPES = {};

    // XORs the data in place with the repeating key and decodes it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // keyIndex wraps back to 0 whenever it reaches the key length, so a 2-byte key over 5 data
        // bytes uses key positions 0,1,0,1,0; each caller passes fresh array literals, so the
        // in-place change is never seen elsewhere.
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Sends a user log under the LOG service and LOG file type; useV3Address only decides which
     * token URL queryUploadToken calls, and the return code is uploadFileToAS3's unchanged.
     */
    public static int uploadUserLogToAS3(String fileUri, IMUploadListener listener, boolean useV3Address) {
        return uploadFileToAS3(IM_UPLOAD_SERVICE_LOG,
                IM_UPLOAD_FILE_LOG,
                xorDecode(new byte[]{}, new byte[]{57, -82}),
                fileUri,
                listener, useV3Address);
    }

    /**
     * Audio upload with the caller's service type; this wrapper always uses the older token URL
     * because it passes useV3Address as false.
     */
    public static int uploadAudioFileToAS3(int serviceType, String fileUri, IMUploadListener listener) {
        return uploadFileToAS3(serviceType,
                IM_UPLOAD_FILE_AUDIO,
                xorDecode(new byte[]{}, new byte[]{-68, 48}),
                fileUri,
                listener, false);
    }

    /**
     * Image upload with the caller's service type, passing the file as given and always using the
     * older token URL.
     */
    public static int uploadImageFileToAS3(int serviceType, String fileUri, IMUploadListener listener) {
        return uploadFileToAS3(serviceType,
                IM_UPLOAD_FILE_PICTURE,
                xorDecode(new byte[]{}, new byte[]{31, -62}),
                fileUri,
                listener, false);
    }

    /**
     * Sends a native crash dump under the CRASHES service with the JNIDUMP file type, through the
     * older token URL.
     */
    public static int uploadJniCrashFileToAS3(String fileUri, IMUploadListener listener) {
        return uploadFileToAS3(IM_UPLOAD_SERVICE_CRASHES,
                IM_UPLOAD_FILE_JNIDUMP,
                xorDecode(new byte[]{}, new byte[]{65, -91}),
                fileUri,
                listener, false);
    }

    /**
     * Returns 0 once the token query has been submitted; the upload itself finishes later inside
     * the token callback, which ends with context.callbackSuccessed or context.callbackFailed.
     * Synchronous failures return -1 service, -2 file type, -3 suffix, -4 URI, -5 config, -6 path,
     * -7 MD5, -10 context check and -20 token query not submitted.
     */
    public static int uploadFileToAS3(int serviceType, int fileType, String fileSuffix, String fileUri, IMUploadListener listener, boolean useV3Address) {
        if (serviceType < IM_UPLOAD_SERVICE_LOG
                || serviceType > IM_UPLOAD_SERVICE_MAX) {
            return -1;
        }

        if (fileType < IM_UPLOAD_FILE_LOG
                || fileType > IM_UPLOAD_FILE_MAX) {
            return -2;
        }

        if (null == fileSuffix || fileSuffix.isEmpty()) {
            return -3;
        }

        if (null == fileUri || fileUri.isEmpty()) {
            return -4;
        }

        // The SDK configuration supplies the app user id; a missing or invalid config stops the
        // upload before any file work.
        final IMConfig config = LVIMSDK.sharedInstance().getConfig();
        if (null == config || config.invalid()) {
            return -5;
        }

        // Declared final so the anonymous token listener can capture it; this one context carries
        // ids, file facts, timestamps and error text through every later step.
        final IMUploaderContext context = new IMUploaderContext();
        context.mUserID = config.mAppUserID;
        context.mAppID = IMBaseHelper.getInstance().getAppID();
        context.mAppKey = IMBaseHelper.getInstance().getAppKEY();
        context.mServiceName = IM_UPLOAD_SERVICE_TYPES[serviceType];
        context.mFileType = IM_UPLOAD_FILE_TYPES[fileType];
        context.mFileSuffix = fileSuffix;
        context.mListener = listener;
        context.mBeginQueryTokenTimestamp = System.currentTimeMillis();

        try {
            URI uri = new URI(fileUri);
            context.mLocalFileName = uri.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (null == context.mLocalFileName || context.mLocalFileName.isEmpty()) {
            return -6;
        }

        // The MD5 is needed before the token query because makeQueryUploadTokenParams sends it;
        // that method recomputes it only when it is still empty.
        final String md5 = HttpUtils.computeFileMd5(context.mLocalFileName);
        context.mLocalFileMD5 = md5;
        if (null == context.mLocalFileMD5 || context.mLocalFileMD5.isEmpty()) {
            return -7;
        }

        // The context's own validity check runs only after every field it may depend on has been
        // filled in.
        if (context.invalid()) {
            return -10;
        }

        final int requestResult = queryUploadToken(null, context, new IMUploadTokenListener() {
            @Override
            public void onIMUploadTokenQuerySuccessed(Object result) {
                context.mEndQueryTokenTimestamp=System.currentTimeMillis();

                // queryUploadToken delivers the parsed IMUploadTokenModel here; a null or invalid
                // model fails with -1000 before any connection is opened.
                context.mUploadModel = (IMUploadTokenModel) result;
                if (null == context.mUploadModel
                        || context.mUploadModel.invalid()) {
                    context.callbackFailed(-1000, xorDecode(new byte[]{}, new byte[]{43, 118}), 0, null);
                    return;
                }

                // transmitToS3 runs synchronously on whichever thread delivers the token callback,
                // and the two timestamps bracket the whole transfer, including connection setup.
                context.mBeginUploadTimestamp=System.currentTimeMillis();
                int requestResult = transmitToS3(context);
                context.mEndUploadTimestamp=System.currentTimeMillis();
                if (0 != requestResult) {
                    // The failure text appends context.mTransmitError as set by transmitToS3 or
                    // its helpers; when no step stored one, StringBuilder appends the text "null".
                    context.callbackFailed(requestResult, new StringBuilder().append(xorDecode(new byte[]{}, new byte[]{-117, 127})).append(context.mTransmitError).toString(), 0, null);
                } else {
                    context.callbackSuccessed();
                }
            }

            @Override
            public void onIMUploadTokenFailed(int errCode, String errText, int retryCount, String requestURL) {
                // Token-query failures are forwarded to the context unchanged, together with the
                // retry count and request URL that queryUploadToken supplied.
                context.callbackFailed(errCode, errText, retryCount, requestURL);
            }
        }, useV3Address);
        // When the query could not be submitted, both end timestamps are stamped and -20 is
        // returned; this path issues no callbackFailed, so the caller must treat -20 itself as the
        // failure.
        if (0 != requestResult) {
            context.mEndQueryTokenTimestamp = System.currentTimeMillis();
            context.mEndUploadTimestamp = System.currentTimeMillis();
            return -20;
        }

        return 0;
    }

    /**
     * Writes a rescaled copy of the source image into the temp directory for the context's file
     * type and then points the context at that copy. The copy's MD5 is recomputed because the
     * content has changed. Returns 0 on success, -1 for a bad context, -2 when there is no temp
     * directory, -3 when scaling fails and -4 when the copy cannot be hashed.
     */
    private static int zoomAndClipImageFile(IMUploaderContext context,
                                            int clipWidth,
                                            int clipHeight,
                                            int finalQuality) {
        if (null == context
                || context.invalid()) {
            return -1;
        }

        final String tempImageFilePath = IMBaseHelper.getInstance().getFileBasePath(context.mFileType);
        if (null == tempImageFilePath
                || tempImageFilePath.isEmpty()) {
            return -2;
        }

        // The output name is the temp directory, a decoded separator and the source file's MD5, so
        // the same source image always maps to the same temp path.
        final String outputImageFileName = new StringBuilder().append(tempImageFilePath).append(xorDecode(new byte[]{-112}, new byte[]{-65, -127})).append(context.mLocalFileMD5).toString();

        if (0 != IMBitmapHelper.zoomAndClipImageFile(context.mLocalFileName,
                outputImageFileName,
                clipWidth,
                clipHeight,
                finalQuality)) {
            return -3;
        }

        // The flag is set before the MD5 check, so the copy stays marked for deletion even when
        // the method goes on to return -4.
        context.mDeleteOnDone = true;
        context.mLocalFileName = outputImageFileName;
        // The token query sends the MD5 and size of the bytes actually uploaded, so the hash must
        // describe the copy rather than the original.
        context.mLocalFileMD5 = HttpUtils.computeFileMd5(outputImageFileName);
        if (null == context.mLocalFileMD5
                || context.mLocalFileMD5.isEmpty()) {
            return -4;
        }

        return 0;
    }

    /**
     * Opens a connection to uploadToken.ful, sets the method, timeouts and output mode, streams
     * the file, then reads the response code; only HTTP 200 returns 0. Codes: -1 to -3 for bad
     * inputs, -10 when setup fails (detail stored in mTransmitError), -11 with no
     * HttpURLConnection, transmitFileToS3's code minus 10000 (for example -20 becomes -10020) and
     * -20 for any non-200 status. Every exit after the HttpConnector is created disconnects it.
     */
    public static int transmitToS3(IMUploaderContext context) {
        if (null == context || context.invalid()) {
            return -1;
        }

        if (null == context.mUploadModel) {
            return -2;
        }

        IMUploadTokenModel.IMUploadTokenDataModel uploadToken = context.mUploadModel.data;
        if (null == uploadToken
                || uploadToken.invalid()) {
            return -3;
        }

        // The initial -1 is what a break out of the block below reports when the method text is
        // empty.
        int requestResult = -1;
        HttpConnector httpRequest = new HttpConnector();

        String requestMethodText = xorDecode(new byte[]{}, new byte[]{113, -47});
        // do/while(false) serves as a breakable block: each break leaves requestResult holding
        // that step's error code for the check after the loop.
        do {
            if (null == requestMethodText
                    || requestMethodText.isEmpty()) {
                break;
            }

            String requestURL = uploadToken.ful;
            if (null == requestURL
                    || requestURL.isEmpty()) {
                requestResult = -2;
                break;
            }

            // The connector must not hold a connection yet; one that already does is rejected with
            // -3.
            if (!httpRequest.hasNoConnection()) {
                requestResult = -3;
                break;
            }

            if (!httpRequest.prepareConnection(requestURL, null)) {
                requestResult = -4;
                break;
            }

            // Reset to 0 before configuring the connection so that only the catch blocks, or the
            // missing-connection branch, can turn it into an error.
            requestResult = 0;
            httpRequest.configureTimeouts(IM_AMAZON_S3_CONNECT_TIMEOUT,
                    IM_AMAZON_S3_READ_TIMEOUT);

            try {
                // Exactly one of the HTTP and HTTPS connections is expected to be set;
                // setDoOutput(true) is required before HttpURLConnection.getOutputStream is
                // allowed, and setRequestMethod throws ProtocolException for a method it rejects.
                if (null != httpRequest.httpConnection) {
                    httpRequest.httpConnection.setRequestMethod(requestMethodText);
                    httpRequest.httpConnection.setDoOutput(true);
                }
                else if (null != httpRequest.httpsConnection) {
                    httpRequest.httpsConnection.setRequestMethod(requestMethodText);
                    httpRequest.httpsConnection.setDoOutput(true);
                }
                else {
                    requestResult = -10;
                    break;
                }
            }
            catch (ProtocolException e) {
                e.printStackTrace();
                requestResult = -11;
            }
            catch (Exception e) {
                e.printStackTrace();
                requestResult = -12;
            }
            catch (Throwable e) {
                e.printStackTrace();
                requestResult = -13;
            }
        } while (false);
        if (0 != requestResult) {
            context.mTransmitError=new StringBuilder().append(xorDecode(new byte[]{}, new byte[]{86, 112})).append(requestResult).toString();
            httpRequest.disconnect();
            return -10;
        }

        // HttpsURLConnection extends HttpURLConnection, so this cast covers both schemes.
        HttpURLConnection httpConnection = (HttpURLConnection) httpRequest.connection;
        if (null == httpConnection) {
            httpRequest.disconnect();
            return -11;
        }

        context.mBeginUploadDataTimestamp = System.currentTimeMillis();

        requestResult = transmitFileToS3(httpConnection, context);
        if (0 != requestResult) {
            httpRequest.disconnect();
            // Offsetting by 10000 keeps streaming failures apart from this method's own codes; -30
            // from transmitFileToS3 becomes -10030.
            return requestResult - 10000;
        }

        // responseCode stays 0 when getResponseCode throws, so the check below returns -20 while
        // mTransmitError keeps the exception text.
        int responseCode = 0;
        try {
            responseCode = httpConnection.getResponseCode();
        }
        catch (IOException e) {
            context.mTransmitError=e.toString();
            e.printStackTrace();
        }
        catch (Exception e) {
            context.mTransmitError=e.toString();
            e.printStackTrace();
        }
        catch (Throwable e) {
            context.mTransmitError=e.toString();
            e.printStackTrace();
        }

        context.mEndUploadDataTimestamp = System.currentTimeMillis();

        httpRequest.disconnect();

        // Only an exact 200 counts as success; 201 or 204, for instance, return -20.
        if (HttpURLConnection.HTTP_OK != responseCode) {
            return -20;
        }

        return 0;
    }

    /**
     * Streams the local file into the connection's output stream and closes both streams
     * afterwards. It relies on mFileSize having been set by makeQueryUploadTokenParams during the
     * token query. Codes: 0 success, -1 no connection, -2 bad context, -4 file missing or not a
     * regular file, -5 size changed, -10 file not opened, -20 no output stream, -30 streaming
     * failed.
     */
    private static int transmitFileToS3(URLConnection connection, IMUploaderContext context) {
        int requestResult = 0;
        InputStream inputStream = null;
        OutputStream outputStream = null;

        do {
            if (null == connection) {
                requestResult = -1;
                break;
            }

            if (null == context || context.invalid()) {
                requestResult = -2;
                break;
            }

            if (context.mFileSize <= 0) {
                break;
            }

            File localFile = new File(context.mLocalFileName);
            if (!localFile.exists()
                    || !localFile.isFile()) {
                requestResult = -4;
                break;
            }

            // The token was requested for the recorded size, so a file that changed afterwards is
            // refused; for example, 1000 bytes at query time but 1200 now gives -5.
            if (context.mFileSize != localFile.length()) {
                requestResult = -5;
                break;
            }

            try {
                // Any exception while opening leaves inputStream null, which the check below maps
                // to -10 with mTransmitError holding the exception text.
                inputStream = new FileInputStream(localFile);
            }
            catch (FileNotFoundException e) {
                context.mTransmitError=e.toString();
                e.printStackTrace();
            }
            catch (Exception e) {
                context.mTransmitError=e.toString();
                e.printStackTrace();
            }
            catch (Throwable e) {
                context.mTransmitError=e.toString();
                e.printStackTrace();
            }

            if (null == inputStream) {
                requestResult = -10;
                break;
            }

            try {
                outputStream = connection.getOutputStream();
            }
            catch (IOException e) {
                context.mTransmitError=e.toString();
                e.printStackTrace();
            }
            catch (Exception e) {
                context.mTransmitError=e.toString();
                e.printStackTrace();
            }
            catch (Throwable e) {
                context.mTransmitError=e.toString();
                e.printStackTrace();
            }

            if (null == outputStream) {
                requestResult = -20;
                break;
            }

            // Every non-zero code from the copy loop collapses to -30; the detail, if any, is in
            // mTransmitError.
            requestResult = transmitStreamToS3(inputStream, outputStream, context);
            if (0 != requestResult) {
                requestResult = -30;
            }
        } while (false);

        // Both streams are closed after the block on every exit path; close errors are printed and
        // never change requestResult. Closing the output stream finishes the request body before
        // the caller reads the response code.
        if (null != inputStream) {
            try {
                inputStream.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
            inputStream = null;
        }
        if (null != outputStream) {
            try {
                outputStream.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
            outputStream = null;
        }

        return requestResult;
    }

    /**
     * Copies the input to the output in 40960-byte chunks until mCompleted reaches mFileSize or
     * the input ends, calling callbackProgress after each chunk written. For a 100000-byte file
     * the reads are 40960, 40960 and 18080, giving three progress callbacks and mCompleted 100000.
     * The result comes from context.isCompleted(): 0 when it holds, -10 otherwise, -1 or -2 for
     * bad arguments.
     */
    private static int transmitStreamToS3(InputStream input, OutputStream output, IMUploaderContext context) {
        int requestResult = 0;
        byte[] buffer = new byte[40960];
        int bytesRead = 0;

        do {
            if (null == input || null == output) {
                requestResult = -1;
                break;
            }

            if (null == context || context.invalid()) {
                requestResult = -2;
                break;
            }

            if (context.mFileSize <= 0) {
                break;
            }

            // Progress restarts at zero for each transfer, so the counter reflects only this
            // attempt.
            context.mCompleted = 0;
            while (true) {
                // Checked before each read, so once the recorded size has been counted no further
                // read is made.
                if (context.mCompleted >= context.mFileSize) {
                    break;
                }

                try {
                    bytesRead = input.read(buffer);
                    if (-1 == bytesRead) {
                        break;
                    }

                    // A zero-length read is skipped without counting bytes or firing a progress
                    // callback.
                    if (0 == bytesRead) {
                        continue;
                    }

                    output.write(buffer, 0, bytesRead);
                }
                catch (IOException e) {
                    context.mTransmitError=e.toString();
                    e.printStackTrace();
                    break;
                }
                catch (Exception e) {
                    context.mTransmitError=e.toString();
                    e.printStackTrace();
                    break;
                }
                catch (Throwable e) {
                    context.mTransmitError=e.toString();
                    e.printStackTrace();
                    break;
                }

                context.mCompleted += bytesRead;
                context.callbackProgress();
            }

            if (!context.isCompleted()) {
                requestResult = -10;
                break;
            }
        } while (false);

        return requestResult;
    }

    /**
     * Builds the token-query parameters, picks the newer or older token URL and submits the
     * request through executeQuick. Returns 0 when submitted, -1 bad context, -3 no request
     * manager, -4 parameters not built, or executeQuick's non-zero code minus 1000. The listener
     * later gets the model, or a failure: -2000 with no response, -2001 with an empty body, -2002
     * with unparseable JSON, and -1000 or -1001 when the request failed with or without a
     * response.
     */
    private static int queryUploadToken(RequestFlags postFlags, IMUploaderContext context, IMUploadTokenListener listener, boolean useV3Address) {
        if (null == context || context.invalid()) {
            return -1;
        }

        HttpRequestManager httpRequestManager = HttpRequestManager.getInstance();
        if (null == httpRequestManager) {
            return -3;
        }

        // Building the parameters also stores context.mFileSize, which transmitFileToS3 later
        // depends on, so this call must precede any transfer.
        Map<String, String> params = makeQueryUploadTokenParams(context);
        if (null == params) {
            return -4;
        }

        HttpUploader uploader = new HttpUploader(postFlags);
        String requestURL = "";
        if (useV3Address) {
            requestURL = IMBaseHelper.getInstance().getNewQueryUploadTokenS3URL();
        } else {
            requestURL = IMBaseHelper.getInstance().getQueryUploadTokenS3URL();
        }

        uploader.prepare(2, requestURL);
        uploader.addParams(params);
        int requestResult = httpRequestManager.executeQuick(uploader, null, new HttpRequestManager.HttpEventListener() {
            @Override
            public void onCMHttpEventSuccessed(HttpUploader uploader, HttpResponse response) {
                // Without a listener, every response is dropped without any report.
                if (null == listener) {
                    return;
                }

                if (null == response) {
                    listener.onIMUploadTokenFailed(-2000, xorDecode(new byte[]{}, new byte[]{-68, 115}), 0, null);
                    return;
                }

                String responseText = response.getText();
                if (null != responseText
                        && !responseText.isEmpty()) {
                    // Only parsing is checked here; the model's own validity is checked by the
                    // caller's success callback.
                    IMUploadTokenModel tokenModel = IMJsonHelper.modelFromJson(responseText, IMUploadTokenModel.class);
                    if (null == tokenModel) {
                        listener.onIMUploadTokenFailed(-2002, xorDecode(new byte[]{}, new byte[]{-89, 39}), response.retries, response.url);
                        return;
                    }

                    listener.onIMUploadTokenQuerySuccessed(tokenModel);
                    return;
                }

                // Reached when the body is null or empty, reporting the retry count and URL from
                // the response.
                listener.onIMUploadTokenFailed(-2001, xorDecode(new byte[]{}, new byte[]{93, 75}), response.retries, response.url);
            }

            @Override
            public void onCMHttpEventFailed(HttpUploader uploader, HttpResponse response) {
                if (null == listener) {
                    return;
                }

                if (null != response) {
                    listener.onIMUploadTokenFailed(-1000, xorDecode(new byte[]{}, new byte[]{110, 0}), response.retries, response.url);
                } else {
                    listener.onIMUploadTokenFailed(-1001, xorDecode(new byte[]{}, new byte[]{-13, 44}), 0, null);
                }
            }
        });
        if (0 != requestResult) {
            return requestResult - 1000;
        }

        return 0;
    }

    /**
     * Records the file size on the context as a side effect, fills in a missing MD5, and adds
     * eight entries to the map from getHttpCommonParams, or to a new HashMap when that is null:
     * user id, app id, app key, service name, file type, suffix, size and MD5. Each value goes
     * through StringBuilder, so a null field becomes the text "null". Returns null when the
     * context, file, size or MD5 is unusable.
     */
    private static Map<String, String> makeQueryUploadTokenParams(IMUploaderContext context) {
        if (null == context || context.invalid()) {
            return null;
        }

        File localFile = new File(context.mLocalFileName);
        if (!localFile.exists()
                || !localFile.isFile()) {
            return null;
        }

        // An empty file has length 0, so it yields null here and queryUploadToken returns -4.
        context.mFileSize = localFile.length();
        if (context.mFileSize <= 0) {
            return null;
        }

        Map<String, String> params = IMBaseHelper.getInstance().getHttpCommonParams();
        if (null == params) {
            params = new HashMap<String, String>();
        }

        if (null == context.mLocalFileMD5 || context.mLocalFileMD5.isEmpty()) {
            context.mLocalFileMD5 = HttpUtils.computeFileMd5(context.mLocalFileName);
            if (null == context.mLocalFileMD5 || context.mLocalFileMD5.isEmpty()) {
                return null;
            }
        }

        params.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), new StringBuilder().append(context.mUserID).toString());
        params.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), new StringBuilder().append(context.mAppID).toString());
        params.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), new StringBuilder().append(context.mAppKey).toString());
        params.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), new StringBuilder().append(context.mServiceName).toString());

        params.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), new StringBuilder().append(context.mFileType).toString());
        params.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), new StringBuilder().append(context.mFileSuffix).toString());
        params.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), new StringBuilder().append(context.mFileSize).toString());
        params.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), new StringBuilder().append(context.mLocalFileMD5).toString());

        return params;
    }

    public static int uploadImageFileToIMServer(int serviceType, String fileUri, String bizId, float zoom,
                                                FileUpload.UploadListener httpUploadListener,
                                                FileUpload.EventListener httpEventListener) {
        return uploadFileToIMServer(serviceType, IM_UPLOAD_FILE_PICTURE, fileUri, bizId, zoom,
                httpUploadListener, httpEventListener);
    }

    /**
     * Submits a multipart upload to the IM file server after validating its inputs. Returns 0 once
     * the request is accepted by the primary dispatcher; results arrive through the two listeners.
     * Synchronous codes: -1 service type, -2 file type, -3 bizId, -4 fileUri, -5 zoom, -6 config,
     * -7 path, and -8 for both a failed MD5 check and any failure while building or submitting the
     * request.
     */
    public static int uploadFileToIMServer(int serviceType, int fileType, String fileUri, String bizId, float zoom,
                                           FileUpload.UploadListener httpUploadListener,
                                           FileUpload.EventListener httpEventListener) {
        int requestResult = -1;
        do {
            if (serviceType < IM_UPLOAD_SERVICE_LOG
                    || serviceType > IM_UPLOAD_SERVICE_MAX) {
                break;
            }

            if (fileType < IM_UPLOAD_FILE_LOG
                    || fileType > IM_UPLOAD_FILE_JNIDUMP) {
                requestResult = -2;
                break;
            }

            if (null == bizId
                    || bizId.isEmpty()) {
                requestResult = -3;
                break;
            }

            if (null == fileUri || fileUri.isEmpty()) {
                requestResult = -4;
                break;
            }

            // zoom must lie in (0, 1]; 0.5 passes, while 0 or 1.5 return -5. The accepted value is
            // later appended to the URL as float text, so 0.5 becomes "0.5".
            if (zoom <= 0 || zoom > 1) {
                requestResult = -5;
                break;
            }

            final IMConfig config = LVIMSDK.sharedInstance().getConfig();
            if (null == config || config.invalid()) {
                requestResult = -6;
                break;
            }

            String localFileName = "";
            try {
                URI uri = new URI(fileUri);
                localFileName = uri.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (null == localFileName || localFileName.isEmpty()) {
                requestResult = -7;
                break;
            }
            String localFileMD5 = HttpUtils.computeFileMd5(localFileName).toUpperCase();
            if (null == localFileMD5 || localFileMD5.isEmpty()) {
                requestResult = -8;
                break;
            }

            // The common parameters feed one value into the checksum and are also attached to the
            // request as extra parameters.
            Map<String, String> httpCommonParams = IMBaseHelper.getInstance().getHttpCommonParams();

            String imToken = IMCore.getIMToken(config.mAppUserID);
            // The related-id segment depends on the service type; LOG and CRASHES leave it empty.
            String fileRelatedId = "";
            if (serviceType == IM_UPLOAD_SERVICE_CHATROOM) {
                fileRelatedId = xorDecode(new byte[]{}, new byte[]{-28, -75});
            } else if (serviceType == IM_UPLOAD_SERVICE_PRIVATE) {
                fileRelatedId = xorDecode(new byte[]{}, new byte[]{22, 39});
            } else if (serviceType == IM_UPLOAD_SERVICE_GROUP) {
                fileRelatedId = xorDecode(new byte[]{}, new byte[]{-22, 10});
            }
            // Upper-case MD5 over the IM token, related id, bizId, one common-parameter value and
            // the file-type string, concatenated in that order; changing any part or the order
            // changes the checksum, and a missing common-parameter value concatenates as "null".
            String checksumString = HttpUtils.computeStringMd5(imToken + fileRelatedId + bizId + httpCommonParams.get(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})) + IM_UPLOAD_FILE_TYPES[fileType]).toUpperCase();
            // A 200 status with a non-empty data array reports the first element's two string
            // fields through onEvent. A 200 with an empty array, or any other status, reports
            // onEvent with empty strings. A body that is empty or not valid JSON is passed to
            // onCMHttpEventFailed.
            HttpRequestManager.HttpEventListener httpEventCallback = new HttpRequestManager.HttpEventListener() {
                @Override
                public void onCMHttpEventSuccessed(HttpUploader uploader, HttpResponse response) {
                    String httpResponseData = response.getText();
                    JSONObject httpResponse = null;

                    if (null != httpResponseData && !httpResponseData.isEmpty()) {
                        try {
                            httpResponse = new JSONObject(httpResponseData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    if (null != httpResponse) {
                        try {
                            int status = httpResponse.getInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{-54, 120}));
                            if (200 == status) {
                                JSONArray httpResponseDataInfo = httpResponse.getJSONArray(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                                if (httpResponseDataInfo.length() > 0) {
                                    JSONObject object = httpResponseDataInfo.getJSONObject(0);
                                    String key = object.getString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                                    String url = object.getString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                                    if (null != httpEventListener) {
                                        httpEventListener.onEvent(status, key, url);
                                    }
                                } else {
                                    if (null != httpEventListener) {
                                        httpEventListener.onEvent(status, "", "");
                                    }
                                }
                            } else {
                                if (null != httpEventListener) {
                                    httpEventListener.onEvent(status, "", "");
                                }
                            }
                        } catch (Exception e) {
                            if (null != httpEventListener) {
                                httpEventListener.onCMHttpEventFailed(uploader, response);
                            }
                        }
                        return;
                    }

                    if (null != httpEventListener) {
                        httpEventListener.onCMHttpEventFailed(uploader, response);
                    }
                }

                @Override
                public void onCMHttpEventFailed(HttpUploader uploader, HttpResponse response) {
                    if (null != httpEventListener) {
                        httpEventListener.onCMHttpEventFailed(uploader, response);
                    }
                }
            };
            // Relays each upload-progress event unchanged to the caller's listener, and ignores
            // events when no listener was given.
            FileUpload.UploadListener httpUploadCallback = new FileUpload.UploadListener() {
                @Override
                public void onCMHttpUploadFileBegan(FileUpload fileUpload) {
                    if (null != httpUploadListener) {
                        httpUploadListener.onCMHttpUploadFileBegan(fileUpload);
                    }
                }

                @Override
                public void onCMHttpUploadFileProgress(FileUpload fileUpload, int completed, int total, long speed) {
                    if (null != httpUploadListener) {
                        httpUploadListener.onCMHttpUploadFileProgress(fileUpload, completed, total, speed);
                    }
                }

                @Override
                public void onCMHttpUploadFileCanceled(FileUpload fileUpload, long speed) {
                    if (null != httpUploadListener) {
                        httpUploadListener.onCMHttpUploadFileCanceled(fileUpload, speed);
                    }
                }

                @Override
                public void onCMHttpUploadFileFailed(FileUpload fileUpload, int retries, long speed) {
                    if (null != httpUploadListener) {
                        httpUploadListener.onCMHttpUploadFileFailed(fileUpload, retries, speed);
                    }
                }

                @Override
                public void onCMHttpUploadFileSuccessed(FileUpload fileUpload, long speed) {
                    if (null != httpUploadListener) {
                        httpUploadListener.onCMHttpUploadFileSuccessed(fileUpload, speed);
                    }
                }
            };

            // The URL is assembled in a fixed order: base upload URL, related id, file type,
            // bizId, file MD5, checksum, then zoom, with each value preceded by its decoded
            // segment.
            StringBuilder urlBuilder = TextBuilder.newBuilderWith(IMBaseHelper.getInstance().getIMUploadFileURL());
            TextBuilder.appendXorText(CryptoTables.tableI, new byte[]{}, new byte[]{}, urlBuilder, fileRelatedId);
            urlBuilder.append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})).append(IM_UPLOAD_FILE_TYPES[fileType]);
            TextBuilder.appendXorText(CryptoTables.tableI, new byte[]{}, new byte[]{}, urlBuilder, bizId);
            TextBuilder.appendXorText(CryptoTables.tableI, new byte[]{}, new byte[]{}, urlBuilder, localFileMD5);
            TextBuilder.appendXorText(CryptoTables.tableI, new byte[]{}, new byte[]{}, urlBuilder, checksumString);
            String requestURL = urlBuilder.append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})).append(zoom).toString();
            String formFileFlag = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
            String formFileName = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
            String formContentType = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
            do {
                // Any empty part skips submission and leaves requestResult at its earlier -1,
                // which the check after the block turns into -8.
                if (null != requestURL && !requestURL.isEmpty() && !formFileFlag.isEmpty() && !formFileName.isEmpty() && !localFileName.isEmpty() && !formContentType.isEmpty()) {
                    HttpUploader request = new HttpUploader(null);
                    if (0 != request.prepare(2, requestURL)) {
                        break;
                    }

                    boolean addFileSucceed = false;
                    do {
                        if (formFileFlag.isEmpty()) {
                            requestResult = -1;
                            break;
                        }

                        if (formFileName.isEmpty()) {
                            requestResult = -2;
                            break;
                        }

                        if (localFileName.isEmpty()) {
                            requestResult = -3;
                            break;
                        }

                        if (formContentType.isEmpty()) {
                            requestResult = -4;
                            break;
                        }

                        addFileSucceed = false;
                        requestResult = 0;
                    }
                    while (false);
                    // One FileUpload describes a single multipart part: form field name, reported
                    // file name, local path to read and MIME type.
                    if (0 == requestResult) {
                        FileUpload httpFile = new FileUpload();
                        httpFile.fieldName = formFileFlag;
                        httpFile.fileName = formFileName;
                        httpFile.filePath = localFileName;
                        httpFile.mimeType = formContentType;

                        request.files.add(httpFile);
                        addFileSucceed = true;
                    }
                    if (!addFileSucceed) {
                        break;
                    }

                    // Common parameters are attached only when there is at least one of them.
                    if (null != httpCommonParams && !httpCommonParams.isEmpty()) {
                        request.extraParams = httpCommonParams;
                    }

                    HttpRequestManager requestManager = HttpRequestManager.getInstance();
                    // -1 for a request that fails its own validity check, -2 when the dispatcher
                    // refuses it, 0 when it is queued; ListenerAdapter routes the dispatcher's
                    // events to both wrapper callbacks.
                    requestResult = request.isInvalid() ? -1
                            : !requestManager.primaryDispatcher.submit(request, null,
                                    new ListenerAdapter(requestManager, httpEventCallback, httpUploadCallback)) ? -2 : 0;
                    if (0 != requestResult) {
                        break;
                    }
                }
                else {
                    break;
                }

                requestResult = 0;
            }
            while (false);
            // All inner failures collapse to -8, so callers cannot tell them apart from the MD5
            // failure, which also returns -8.
            if (0 != requestResult) {
                requestResult = -8;
                break;
            }
        }
        while (false);

        return requestResult;
    }

    /**
     * Empties the temp directories for the picture, audio and video file types, skipping any whose
     * base path is null or empty; directories for other file types are left as they are.
     */
    public static void removeAllUploaderTempFiles() {
        String fileBasePath = IMBaseHelper.getInstance().getFileBasePath(IM_UPLOAD_FILE_TYPES[IM_UPLOAD_FILE_PICTURE]);
        if (!TextUtils.isEmpty(fileBasePath)) {
            IMBaseHelper.removeDirectory(fileBasePath, false);
        }
        fileBasePath = IMBaseHelper.getInstance().getFileBasePath(IM_UPLOAD_FILE_TYPES[IM_UPLOAD_FILE_AUDIO]);
        if (!TextUtils.isEmpty(fileBasePath)) {
            IMBaseHelper.removeDirectory(fileBasePath, false);
        }
        fileBasePath = IMBaseHelper.getInstance().getFileBasePath(IM_UPLOAD_FILE_TYPES[IM_UPLOAD_FILE_VIDEO]);
        if (!TextUtils.isEmpty(fileBasePath)) {
            IMBaseHelper.removeDirectory(fileBasePath, false);
        }
    }

}
