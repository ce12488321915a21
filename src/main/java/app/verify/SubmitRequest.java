/*
 * Builds the request body for an application form. The constructor makes a boundary from a digest
 * of a seed that includes the current time. It writes one section for each token and form field,
 * appends the JPEG-compressed profile picture as raw bytes and adds a closing marker, then stores
 * the joined body in bytes. parseStatus reads the JSON reply: it returns 1 for code 200 and 2
 * otherwise, and on success keeps an inner value as a ReportReason in tag.
 */
package app.verify;

import android.net.Uri;

import androidx.annotation.NonNull;

import app.join.BuilderChain;
import app.crypto.XorCodec;
import app.hash.DigestUtil;
import app.media2.ResultCallback;
import config.ServerConfig;
import app.session.ApiClient;
import app.session.UploadHelper;
import app.session.UserManager;
import app.codec.CodecProvider;
import app.text.TextBuilder;

import com.beldetia.common.resource.LMBitmapHelper;

import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交申请信息
 */
public class SubmitRequest extends ApiClient.BaseRequest {

    /**
     * The form being sent; each access_ method is called with an empty string and 1.
     */
    public ApplyInfo info;
    /**
     * Set once in the constructor and reused by wrapSection for every section, so all sections
     * share one boundary.
     */
    public String boundary;

    public SubmitRequest(@NonNull ApplyInfo info, ResultCallback callback) {
        super(true);

        this.info = info;

        // 生成分隔符
        StringBuilder seedBuilder = new StringBuilder();
        byte[] seedData = {};
        byte[] seedKey = {-89, 120};
        int index = 0;
        int keyIndex = 0;
        while (index < 3) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            seedData[index] ^= seedKey[keyIndex];
            index++;
            keyIndex++;
        }
        // The seed ends with System.currentTimeMillis(), so each request gets a different
        // boundary; the boundary is a prefix followed by the digest of the seed's bytes.
        String seed = seedBuilder.append(new String(seedData, StandardCharsets.UTF_8))
                .append(System.currentTimeMillis()).toString();

        StringBuilder boundaryBuilder = new StringBuilder();
        byte[] prefixData = {};
        byte[] prefixKey = {27, -57};
        index = 0;
        keyIndex = 0;
        while (index < 4) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            prefixData[index] ^= prefixKey[keyIndex];
            index++;
            keyIndex++;
        }
        setBoundary(boundary = boundaryBuilder.append(new String(prefixData, StandardCharsets.UTF_8))
                .append(DigestUtil.digest(seed.getBytes())).toString());

        // 头像
        byte[] headerData = UploadHelper.compressJpeg(LMBitmapHelper.loadBitmap(Uri.parse(info.access_social_pic("", 1))));

        // body数据处理
        if (headerData == null) {
            // A failed load or compression gives an empty picture, so the picture section is still
            // written, with no image bytes.
            headerData = new byte[0];
        }
        // Sections are kept as byte arrays in body order: user token, API client token, the form
        // fields, the picture section, then the closing marker.
        List<byte[]> array = new ArrayList<>();
        XorCodec codec = CodecProvider.codec;
        // Each value is URL-encoded with the platform default charset, since none is given, before
        // wrapSection frames it.
        array.add(wrapSection(boundary, codec.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(UserManager.instance.getToken())).getBytes());
        array.add(wrapSection(boundary, codec.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(ApiClient.instance.getToken())).getBytes());
        array.add(wrapSection(boundary, codec.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(info.access_tuid("", 1))).getBytes());
        array.add(wrapSection(boundary, codec.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(info.access_full_name("", 1))).getBytes());
        array.add(wrapSection(boundary, codec.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(info.access_email("", 1))).getBytes());
        array.add(wrapSection(boundary, codec.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(info.access_phone("", 1))).getBytes());
        array.add(wrapSection(boundary, codec.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(info.access_address("", 1))).getBytes());
        array.add(wrapSection(boundary, codec.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(info.access_remark("", 1))).getBytes());
        array.add(wrapSection(boundary, codec.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(info.access_t_video_url("", 1))).getBytes());
        array.add(wrapSection(boundary, codec.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(info.access_apply_type("", 1))).getBytes());

        // 最后一个参数：头像数据
        String firstPart = codec.decode(new byte[]{}, new byte[]{});
        String lastPart = codec.decode(new byte[]{}, new byte[]{});
        String secondPart = codec.decode(new byte[]{}, new byte[]{});
        String lineStart = codec.decode(new byte[]{}, new byte[]{});

        StringBuilder lastSection = new StringBuilder();
        // The picture section is its text header followed by the raw JPEG bytes in one buffer, so
        // the binary data never passes through a String.
        lastSection.append("" + lineStart + boundary + "");
        StringBuilder headerBuilder = new StringBuilder();
        TextBuilder.appendDecoded(codec, new byte[]{}, new byte[]{}, headerBuilder, firstPart);
        TextBuilder.appendDecoded(codec, new byte[]{}, new byte[]{}, headerBuilder, secondPart);
        StringBuilder tailBuilder = BuilderChain.appendDecodedBuilder(codec, new byte[]{}, new byte[]{10, 30}, headerBuilder, lastSection);
        TextBuilder.appendDecoded(codec, new byte[]{}, new byte[]{}, tailBuilder, lastPart);

        byte[] bytes = lastSection.append(tailBuilder.append("").toString()).toString().getBytes();

        ByteBuffer buffer = ByteBuffer.allocate(bytes.length + headerData.length);
        buffer.put(bytes);
        buffer.put(headerData);
        array.add(buffer.array());

        // end
        array.add((codec.decode(new byte[]{}, new byte[]{}) + boundary + "").getBytes());

        // The lengths are summed first so the final buffer is allocated once at the exact size and
        // the sections are copied in order.
        int length = 0;
        for (int idx = 0; idx < array.size(); idx ++) {
            length += array.get(idx).length;
        }

        buffer = ByteBuffer.allocate(length);
        for (int idx = 0; idx < array.size(); idx ++) {
            byte[] temp =  array.get(idx);
            buffer.put(temp);
        }

        // bytes and callback are inherited from the base request; callback is set after the body
        // is complete.
        this.bytes = buffer.array();

        this.callback = callback;
    }

    public void setBoundary(String boundary) {
        this.boundary = boundary;
    }

    /**
     * Frames one value: a newline, a codec string and the boundary, a newline, code between two
     * codec strings, then the content and a newline. Every section starts with a newline, so
     * sections join without extra separators.
     */
    public static String wrapSection(String source, String code, String content){
        XorCodec codec = CodecProvider.codec;
        String temp = "\n" + codec.decode(new byte[]{-94, 106}, new byte[]{}) + source + "\n";
        temp += codec.decode(new byte[]{}, new byte[]{}) + code + codec.decode(new byte[]{}, new byte[]{});
        temp += content + "\n";

        return temp;
    }

    @Override
    public int parseStatus(String data) {
        try {
            ReportReason reason = new ReportReason();
            JSONObject object = new JSONObject(data);
            XorCodec codec = CodecProvider.codec;
            // Any code other than 200 returns 2, and so does a parse failure. A 200 reply returns
            // 1 even without a data object, and then tag is left as it was.
            if (object.optInt(codec.decode(new byte[]{}, new byte[]{0, -64})) == 200) {
                JSONObject dataObject = object.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                if (dataObject != null) {
                    reason.value = dataObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
                    // tag is inherited; after a success, callers can read the ReportReason from
                    // it.
                    tag = reason;
                }
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        // The URL is the configured base URL plus a path built by XOR-ing each path byte with a
        // repeating key byte.
        StringBuilder builder = new StringBuilder().append(ServerConfig.getBaseUrl());
        byte[] pathData = {};
        byte[] pathKey = {-12, 107};
        int index = 0;
        int keyIndex = 0;
        while (index < pathData.length) {
            if (keyIndex >= pathKey.length) {
                keyIndex = 0;
            }
            pathData[index] ^= pathKey[keyIndex];
            index++;
            keyIndex++;
        }
        return builder.append(new String(pathData, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        // This request returns null for its secret, and getHeaders below also returns null.
        return null;
    }


    /**
     * Holds the integer read from the reply's data object on a 200 reply.
     */
    public static class ReportReason {
        public int value;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

}
