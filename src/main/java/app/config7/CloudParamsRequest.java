/*
 * Fetches cloud parameters whose payload arrives encrypted and gzip-compressed inside a JSON
 * envelope. parseStatus checks the envelope code and builds the IV and key from the last five
 * characters of the signature field. It then decrypts with AppUtils.decryptBase64, decompresses,
 * parses the text and passes the value object of the first list element to CloudParamsParser,
 * storing the result in tag. getHeaders builds a fresh header map on every call from
 * CloudParamsConfig, device, error-reporter and provider values, putting empty strings in place of
 * most nulls.
 */
package app.config7;

import android.text.TextUtils;

import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;

import com.beldetia.live.utils.cloudconfig.CloudParamsConfig;

import app.letter.service.DeviceInfo2;

import app.share3.AppConstants;
import app.share3.ErrorReporter;

import app.chat.util.ChatUtils;
import app.cloudparams.CloudParamsParser;
import app.media2.ResultCallback;
import app.connection.FileLogger;
import app.process.StringKeys;
import app.service.provider.ProviderFacade;
import app.util.AppUtils;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudParamsRequest extends ApiClient.BaseRequest {
    /**
     * Built once in the static initializer and used as the tag for the FileLogger entry written
     * when parseStatus fails.
     */
    public static final String logTag;

    static {
        // XOR-decode the obfuscated tag
        byte[] tagBytes = {};
        byte[] tagMask = {111, -116};
        // Mask loop: k cycles through the two-byte mask and resets to 0 when it reaches the mask
        // length, so bytes 0, 1, 2 and 3 use mask[0], mask[1], mask[0] and mask[1].
        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
            if (k >= tagMask.length) {
                k = 0;
            }
            tagBytes[i] ^= tagMask[k];
        }
        logTag = new String(tagBytes, StandardCharsets.UTF_8);
    }

    public CloudParamsRequest(ResultCallback callback) {
        super(true);
        // A null callback is replaced with NoOpCallback, so this.callback is never null after
        // construction.
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoOpCallback(this);
        }
    }

    @Override
    public int parseStatus(String data) {
        if (TextUtils.isEmpty(data)) {
            return 2;
        }
        // Declared outside the try so the finally block can close it whichever path is taken.
        GZIPInputStream gzipInputStream = null;
        try {
            JSONObject obj = new JSONObject(data);
            int code = obj.optInt(ChatUtils.decoderE.decode(new byte[0], new byte[]{42, 110}));
            // Any code other than 200, including a missing one read as 0, stops the method before
            // decryption.
            if (code != 200) {
                return 2;
            }
            String sign = obj.optString(ChatUtils.decoderE.decode(new byte[0], new byte[0]));
            String encodedData = obj.optString(ChatUtils.decoderE.decode(new byte[0], new byte[0]));
            // The signature needs at least five characters because its last five feed both the IV
            // and the key. A four-character value returns 2 instead of throwing from substring.
            if (TextUtils.isEmpty(sign) || sign.length() < 5) {
                return 2;
            }
            // Example: sign "abcdefgh" has length 8, so substring(3) gives "defgh", which is
            // appended to both prefixes below.
            String sub = sign.substring(sign.length() - 5);
            String iv = ChatUtils.decoderE.decode(new byte[0], new byte[0]) + sub;
            String key = ChatUtils.decoderE.decode(new byte[0], new byte[0]) + sub;
            // The IV and key change with each response because both end with the signature suffix.
            // Whatever decryptBase64 throws is handled by the catch block below.
            byte[] decryptedData = AppUtils.decryptBase64(encodedData, ChatUtils.decoderE.decode(new byte[0], new byte[0]),
                    ChatUtils.decoderE.decode(new byte[0], new byte[0]), iv, key);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(decryptedData);
            gzipInputStream = new GZIPInputStream(byteArrayInputStream);
            // The decompressed stream is read in 1024-byte chunks until read returns -1, and each
            // chunk is turned into text and appended.
            byte[] buffer = new byte[1024];
            StringBuilder decompressedData = new StringBuilder();

            int bytesRead;
            while((bytesRead = gzipInputStream.read(buffer)) != -1) {
                // XOR-decode the charset name for each chunk
                byte[] charsetBytes = {};
                byte[] charsetMask = {74, -78};
                for (int i = 0, k = 0; i < charsetBytes.length; i++, k++) {
                    if (k >= charsetMask.length) {
                        k = 0;
                    }
                    charsetBytes[i] ^= charsetMask[k];
                }
                // The charset name is rebuilt on each pass with the same mask, so every chunk is
                // converted with the same charset.
                String charsetName = new String(charsetBytes, StandardCharsets.UTF_8);
                decompressedData.append(new String(buffer, 0, bytesRead, charsetName));
            }

            JSONObject decompressedObject = new JSONObject(decompressedData.toString());
            byte[] arrayKeyBytes = {};
            byte[] arrayKeyMask = {-53, -11};
            for (int i = 0, k = 0; i < arrayKeyBytes.length; i++, k++) {
                if (k >= arrayKeyMask.length) {
                    k = 0;
                }
                arrayKeyBytes[i] ^= arrayKeyMask[k];
            }
            JSONArray items = decompressedObject.optJSONArray(new String(arrayKeyBytes, StandardCharsets.UTF_8));
            // Only the first element of the list is used. An empty or missing list, a null first
            // element or a missing value object each give 2.
            if (items != null && items.length() > 0) {
                JSONObject firstItem = items.optJSONObject(0);
                if (firstItem != null) {
                    byte[] valueKeyBytes = {};
                    byte[] valueKeyMask = {23, 76};
                    for (int i = 0, k = 0; i < valueKeyBytes.length; i++, k++) {
                        if (k >= valueKeyMask.length) {
                            k = 0;
                        }
                        valueKeyBytes[i] ^= valueKeyMask[k];
                    }
                    JSONObject valObject = firstItem.optJSONObject(new String(valueKeyBytes, StandardCharsets.UTF_8));
                    if (valObject == null) {
                        return 2;
                    }
                    // tag is assigned only here, immediately before the single success return.
                    this.tag = CloudParamsParser.parse(valObject);

                    return 1;
                } else {
                    return 2;
                }
            } else {
                return 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
            byte[] messageBytes = {};
            byte[] messageMask = {118, -8};
            for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                if (k >= messageMask.length) {
                    k = 0;
                }
                messageBytes[i] ^= messageMask[k];
            }
            FileLogger.logEvent(logTag, new String(messageBytes, StandardCharsets.UTF_8) + e);
            return 2;
        } finally {
            // The stream is also closed after success and after early returns. A failure while
            // closing is only printed and never changes the returned status.
            if (gzipInputStream != null) {
                try {
                    gzipInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public String getUserAgent() {
        byte[] pathBytes = {};
        byte[] pathMask = {-123, 57};
        for (int i = 0, k = 0; i < pathBytes.length; i++, k++) {
            if (k >= pathMask.length) {
                k = 0;
            }
            pathBytes[i] ^= pathMask[k];
        }
        // Returns the base URL plus a path suffix produced by the same two-byte mask loop used for
        // logTag.
        return AppConstants.getBaseUrl() + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new CloudParamsConfig is created on each call, so the headers reflect its values at
        // that moment. Because this is a HashMap, if two built keys ever came out equal, the later
        // put would replace the earlier value.
        Map<String, String> headers = new HashMap();
        CloudParamsConfig config = new CloudParamsConfig();
        config.getLeadingField();
        headers.put(ChatUtils.decoderE.decode(new byte[0], new byte[0]), config.getLeadingField());
        config.getToken();
        headers.put(ChatUtils.decoderE.decode(new byte[0], new byte[0]), config.getToken());
        // Nullable sources are replaced with an empty string so these header values are never
        // null. The config getters that are put without a check are passed through as they are
        // returned.
        headers.put(ChatUtils.decoderE.decode(new byte[0], new byte[0]),
                DeviceInfo2.getRegion() == null ? "" : DeviceInfo2.getRegion());
        config.getFieldAfterPlatform();
        headers.put(ChatUtils.decoderE.decode(new byte[0], new byte[0]), config.getFieldAfterPlatform());
        headers.put(ChatUtils.decoderE.decode(new byte[0], new byte[0]),
                config.appKey2 == null ? "" : config.appKey2);
        config.getFieldAfterChannel();
        headers.put(ChatUtils.decoderE.decode(new byte[0], new byte[0]), config.getFieldAfterChannel());
        headers.put(ChatUtils.decoderE.decode(new byte[0], new byte[0]),
                ErrorReporter.osRelease == null ? "" : ErrorReporter.osRelease);
        headers.put(ChatUtils.decoderE.decode(new byte[0], new byte[0]),
                config.getCarrier() == null ? "" : config.getCarrier());
        headers.put(ChatUtils.decoderE.decode(new byte[0], new byte[0]),
                config.getSecret() == null ? "" : config.getSecret());
        // Several headers are sent with a fixed empty value rather than one read from config.
        headers.put(ChatUtils.decoderE.decode(new byte[0], new byte[0]), "");
        headers.put(ChatUtils.decoderE.decode(new byte[0], new byte[0]),
                config.accessToken == null ? "" : config.accessToken);
        headers.put(ChatUtils.decoderE.decode(new byte[0], new byte[0]), "");
        headers.put(ChatUtils.decoderE.decode(new byte[0], new byte[0]), "");
        headers.put(ChatUtils.decoderE.decode(new byte[0], new byte[0]),
                StringKeys.decodedKey == null ? "" : StringKeys.decodedKey);
        headers.put(ChatUtils.decoderE.decode(new byte[0], new byte[0]), "");
        headers.put(ChatUtils.decoderE.decode(new byte[0], new byte[0]), "");
        headers.put(ChatUtils.decoderE.decode(new byte[0], new byte[0]), "");
        config.getFieldAfterTimestamp();
        headers.put(ChatUtils.decoderE.decode(new byte[0], new byte[0]), config.getFieldAfterTimestamp());
        headers.put(ChatUtils.decoderE.decode(new byte[0], new byte[0]),
                config.getUserId() != null ? config.getUserId() : "");
        // The last entry comes from ProviderFacade.getServiceName() and is also added without a
        // null check.
        headers.put(ChatUtils.decoderE.decode(new byte[0], new byte[0]), ProviderFacade.getServiceName());
        return headers;
    }

    @Override
    public String getSecret() {
        // Returns null, unlike BannerConfigRequest and ConfigResponseRequest, which both take this
        // value from PaintFactory.getSecret().
        return null;
    }
}
