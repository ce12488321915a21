/*
 * Uploads a local file in two HTTP stages and reports a status code plus the destination URL.
 * First it posts a JSON array to a fixed endpoint. The array holds one object with the file length
 * and the caller's attributes. It then reads the whole reply and parses it as JSON. From the reply
 * it takes a status field, a destination URL and a set of header values from the first element of
 * a result array. LVHttpUtils.doPutSync then sends the file to that URL with those headers. Most
 * failures return their own negative code, while a non-200 status inside the reply body is
 * returned unchanged. The method blocks on network I/O throughout.
 */
package com.lanvitor.rtc.internal.network;

import android.util.Pair;

import com.lanvitor.rtc.internal.src.Logging;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.crash.ViewUtils;

import app.util.CryptoTables;

public class LVFileUploader {

    /**
     * Log tag passed to every Logging call in this class.
     */
    private static final String TAG;

    /**
     * Charset name given to new String when the first reply body is turned into text.
     */
    private static final String ENCODING;

    // Both constants are XOR-decoded with a repeating key
    static {
        byte[] tagBytes = {};
        byte[] tagKey = {-79, -92};
        int tagLength = tagBytes.length;
        int tagKeyLength = tagKey.length;
        int i = 0;
        int k = 0;
        // The key index wraps to 0 when it reaches the key length, so a two-byte key is applied to
        // positions 0,1,0,1 and so on; byte 2, for example, is XORed with tagKey[0].
        while (i < tagLength) {
            if (k >= tagKeyLength) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        TAG = new String(tagBytes, charset);
        byte[] encodingBytes = {};
        byte[] encodingKey = {122, -21};
        int encodingLength = encodingBytes.length;
        int encodingKeyLength = encodingKey.length;
        int pos = 0;
        int keyPos = 0;
        while (pos < encodingLength) {
            if (keyPos >= encodingKeyLength) {
                keyPos = 0;
            }
            encodingBytes[pos] ^= encodingKey[keyPos];
            pos++;
            keyPos++;
        }
        Charset encodingCharset = StandardCharsets.UTF_8;
        ENCODING = new String(encodingBytes, encodingCharset);
    }

    /**
     * Returns at once for null and discards any IOException thrown by close.
     */
    private static void close(Closeable closeable) {
        if(closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch(IOException ignored) {
        }
    }

    /**
     * 上传文件操作，并返回上传的url和结果
     * 返回结果含义
     * value
     *      -4 - http请求失败
     *      -5 - http请求异常
     *      -6 - 返回的内容为空
     *      -7 - 返回内容解析失败
     *      -8 - 返回内容解析- 没有获取到url
     *      -9 - 上传文件失败
     * @param file 上传文件
     * @param file_attr  文件属性
     * @return Pair<错误码, url> - 如果正常，错误码为0；
     *         如果出错，请获取错误码对应的msg
     *         该函数为耗时操作，建议使用线程池
     */
    public static Pair<Integer, String> upload(String token, String upload_url, File file, Map<String, String> file_attr)
            throws JSONException {
        URL url;
        String resultStr;
        JSONObject jsonObject;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        int code;
        // Everything from opening the connection to reading the reply sits in one try. Any
        // exception there, such as a malformed URL, an I/O error or an unsupported ENCODING name,
        // therefore becomes -5.
        try {
            url = new URL(CryptoTables.decode(new byte[]{}, new byte[]{}));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty(CryptoTables.decode(new byte[]{}, new byte[]{}), CryptoTables.decode(new byte[]{}, new byte[]{}));
            // 设置请求方式
            connection.setRequestMethod(CryptoTables.decode(new byte[]{}, new byte[]{}));
            // 设置连接超时时间，毫秒为单位
            connection.setConnectTimeout(30000);
            // 设置读取超时时间，毫秒为单位
            connection.setReadTimeout(30000);
            // 输出
            connection.setDoOutput(true);
            // 读入
            connection.setDoInput(true);
            // 不使用缓存
            connection.setUseCaches(false);

            // File.length() returns 0 for a missing file, so the metadata request is still made in
            // that case, with length 0.
            int file_len = (int) file.length();
            JSONObject jsonParam = new JSONObject();

            jsonParam.put(CryptoTables.decode(new byte[]{}, new byte[]{}), file_len);
            // Attributes go into the same object as the length, so an attribute whose key matches
            // the length field replaces the length. A null or empty map adds nothing, and each
            // added pair is logged.
            if (file_attr != null && file_attr.size() > 0) {
                Iterator<Map.Entry<String, String>> iterator = file_attr.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    jsonParam.put(entry.getKey(), entry.getValue());
                    Logging.d(TAG, CryptoTables.decode(new byte[]{}, new byte[]{}) + entry.getKey()
                            + CryptoTables.decode(new byte[]{}, new byte[]{}) + entry.getValue());
                }
            }

            // The request body is this one-element JSON array, not the bare object.
            JSONArray metas = new JSONArray();
            metas.put(jsonParam);
            String androidApp = metas.toString();

            // Closing the writer closes the connection's output stream. This must happen before
            // getResponseCode so the whole body has been sent.
            PrintWriter printWriter = new PrintWriter(connection.getOutputStream());
            printWriter.print(androidApp);
            printWriter.flush();
            printWriter.close();

            code = connection.getResponseCode();
            // Any HTTP status other than 200 returns -4 without reading the body.
            if(code != HttpURLConnection.HTTP_OK) {
                Logging.d(TAG, CryptoTables.decode(new byte[]{}, new byte[]{}) + code);
                return new Pair<Integer, String>(-4, null);
            }

            inputStream = connection.getInputStream();

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte buffer[] = new byte[1024];
            int count = -1;
            // The whole reply is collected in memory, 1024 bytes at a time, until read reports end
            // of stream.
            while((count = inputStream.read(buffer)) >= 0) {
                byteArrayOutputStream.write(buffer, 0, count);
            }
            byteArrayOutputStream.flush();
            byte[] md5s = byteArrayOutputStream.toByteArray();
            resultStr = new String(md5s, ENCODING);
        } catch (Exception ex) {
            Logging.e(TAG, CryptoTables.decode(new byte[]{}, new byte[]{}) + ex.getMessage());
            return new Pair<Integer, String>(-5, null);
        } finally {
            if(connection != null) connection.disconnect();
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // resultStr is always assigned here, because every catch path above returns.
        if (resultStr.isEmpty()) {
            Logging.d(TAG, CryptoTables.decode(new byte[]{}, new byte[]{}));
            return new Pair<Integer, String>(-6, null);
        }
        StringBuilder resultBuilder = new StringBuilder();
        ViewUtils.appendDecoded(new byte[]{}, new byte[]{}, resultBuilder, resultStr);
        Logging.d(TAG, resultBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(code).toString());
        try {
            // Only a parse failure maps to -7. The getInt, getJSONArray, getJSONObject and
            // getString calls below are outside any try, so a missing field throws JSONException
            // out of the method, as declared.
            jsonObject = new JSONObject(resultStr);
        } catch (JSONException e) {
            Logging.e(TAG, CryptoTables.decode(new byte[]{}, new byte[]{}), e);
            return new Pair<Integer, String>(-7, null);
        }
        // The status inside the body is checked separately from the HTTP status. Any value other
        // than 200 is returned as the code itself: a body status of 401 gives Pair(401, null),
        // outside the -4 to -9 range.
        code = jsonObject.getInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
        if(code != HttpURLConnection.HTTP_OK) {
            Logging.d(TAG, CryptoTables.decode(new byte[]{}, new byte[]{}) + code);
            return new Pair<Integer, String>(code, null);
        }
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.clear();
        JSONArray resultArray = jsonObject.getJSONArray(CryptoTables.decode(new byte[]{}, new byte[]{}));
        int data_len = resultArray.length();
        // -8 is returned only when the first element's URL field is an empty string. An empty
        // result array skips this block, leaving the URL as "" and the header map empty before the
        // PUT below.
        String upload_url_new = "";
        if(data_len > 0) {
            JSONObject obj = resultArray.getJSONObject(0);
            upload_url_new = obj.getString(CryptoTables.decode(new byte[]{}, new byte[]{}));

            if (upload_url_new.length() == 0) {
                Logging.e(TAG, CryptoTables.decode(new byte[]{}, new byte[]{}));
                return new Pair<Integer, String>(-8, null);
            } else {
                // All eight values are read with getString, which throws JSONException when a key
                // is absent. The optional fields must therefore still be present, possibly as
                // empty strings.
                JSONObject headerJsonObj = obj.getJSONObject(CryptoTables.decode(new byte[]{}, new byte[]{}));
                String requiredHeader1 = headerJsonObj.getString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                String requiredHeader2 = headerJsonObj.getString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                String optionalHeader1 = headerJsonObj.getString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                String optionalHeader2 = headerJsonObj.getString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                String optionalHeader3 = headerJsonObj.getString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                String optionalHeader4 = headerJsonObj.getString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                String optionalHeader5 = headerJsonObj.getString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                String optionalHeader6 = headerJsonObj.getString(CryptoTables.decode(new byte[]{}, new byte[]{}));

                // The first two headers are always added. Each later one is added only when its
                // value is non-empty, so an empty optional value leaves that header out of the
                // PUT.
                headers.put(CryptoTables.decode(new byte[]{}, new byte[]{}), requiredHeader1);
                headers.put(CryptoTables.decode(new byte[]{}, new byte[]{}), requiredHeader2);

                // 处理可选字段
                if (optionalHeader1.length() > 0) headers.put(CryptoTables.decode(new byte[]{}, new byte[]{}), optionalHeader1);
                if (optionalHeader2.length() > 0) headers.put(CryptoTables.decode(new byte[]{}, new byte[]{}), optionalHeader2);
                if (optionalHeader3.length() > 0) headers.put(CryptoTables.decode(new byte[]{}, new byte[]{}), optionalHeader3);
                if (optionalHeader4.length() > 0) headers.put(CryptoTables.decode(new byte[]{}, new byte[]{}), optionalHeader4);
                if (optionalHeader5.length() > 0) headers.put(CryptoTables.decode(new byte[]{}, new byte[]{}), optionalHeader5);
                if (optionalHeader6.length() > 0) headers.put(CryptoTables.decode(new byte[]{}, new byte[]{}), optionalHeader6);
            }
        }
        // The file is sent with the collected headers, an empty string as the third argument and
        // 30000 as the last. The call's first value is then compared to 200.
        Pair<Integer, String> retPair = LVHttpUtils.doPutSync(upload_url_new, file, "", headers, 30000);
        code = retPair.first;
        if(code != 200) {
            StringBuilder failBuilder = new StringBuilder();
            ViewUtils.appendDecoded(new byte[]{}, new byte[]{}, failBuilder, upload_url_new);
            Logging.d(TAG, failBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(code).toString());
            // On a failed PUT the URL is still returned with -9, so the caller can see which
            // destination was tried.
            return new Pair<Integer, String>(-9, upload_url_new);
        }
        Logging.d(TAG, CryptoTables.decode(new byte[]{}, new byte[]{}) + upload_url_new);
        // Success is code 0 together with the destination URL.
        return new Pair<Integer, String>(0, upload_url_new);
    }
}
