package app.session;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.beldetia.common.http.HttpManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import app.media2.ResultCallback;
import app.share3.AppConstants;

/**
 * Sends the user's pictures and profile changes to the server. Pictures go as base64 JPEG
 * parameters to the upload address; a request answers 1 and the data the server returns (the
 * uploaded picture's url, or the whole data object), or 2 on failure.
 */
public final class UploadHelper {
    /**
     * Flag of an upload with nothing stored locally.
     */
    public static final int NONE = 0;
    public static final int JPEG_QUALITY = 90;

    private UploadHelper() {
    }

    /**
     * The bitmap as JPEG bytes; null for no bitmap.
     */
    public static byte[] compressJpeg(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        return out.toByteArray();
    }

    /**
     * Saves the profile (as its JSON) with the server; extra, when given, goes along with it.
     */
    public static void postRequest(UserProfile profile, String extra, ResultCallback callback) {
        UploadRequest request = new UploadRequest(true, AppConstants.apiUrl, callback);
        request.params.put("profile", profile == null ? "" : profile.toJsonString());
        if (!TextUtils.isEmpty(extra)) {
            request.params.put("extra", extra);
        }
        HttpManager.getInstance().execute(request);
    }

    /**
     * Uploads raw bytes of the given type.
     */
    public static void postBytes(byte[] data, int type, ResultCallback callback) {
        UploadRequest request = new UploadRequest(true, AppConstants.uploadUrl, callback);
        request.putBytes("data", data);
        request.params.put("type", String.valueOf(type));
        HttpManager.getInstance().execute(request);
    }

    /**
     * A request to one of the upload addresses with its parameters.
     */
    public static class UploadRequest extends ApiClient.BaseRequest {
        public final String url;
        public final Map<String, String> params = new HashMap<>();

        public UploadRequest(boolean encrypt, String url, ResultCallback callback) {
            super(encrypt);
            this.url = url;
            this.callback = callback;
        }

        public final void putBytes(String key, byte[] bytes) {
            if (bytes != null) {
                params.put(key, Base64.encodeToString(bytes, Base64.NO_WRAP));
            }
        }

        @Override
        public int parseStatus(String response) {
            if (TextUtils.isEmpty(response)) {
                return 2;
            }
            try {
                JSONObject json = new JSONObject(response);
                if (getResultCode(json) != 200) {
                    return 2;
                }
                JSONObject data = json.optJSONObject("data");
                if (data == null) {
                    tag = null;
                } else if (data.has("url")) {
                    tag = data.optString("url");
                } else {
                    tag = data;
                }
                return 1;
            } catch (Exception e) {
                return 2;
            }
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public Map<String, String> getHeaders() {
            return params;
        }

        @Override
        public String getSecret() {
            return null;
        }
    }

    /**
     * Posts a text with its picture and thumbnail for the user.
     */
    public static class TextUploadRequest extends UploadRequest {
        public TextUploadRequest(boolean encrypt, String content, UserProfile user, Bitmap image, Bitmap thumbnail,
                                 byte[] jpeg, ResultCallback callback) {
            super(encrypt, AppConstants.uploadUrl, callback);
            params.put("content", content == null ? "" : content);
            if (user != null && user.nickname != null) {
                params.put("nickname", user.nickname);
            }
            putBytes("image", jpeg);
            putBytes("thumbnail", compressJpeg(thumbnail));
            if (image != null) {
                params.put("width", String.valueOf(image.getWidth()));
                params.put("height", String.valueOf(image.getHeight()));
            }
        }
    }

    /**
     * Uploads a picture that is shown in full, with its size.
     */
    public static class DetailRequest extends UploadRequest {
        public DetailRequest(boolean encrypt, Bitmap image, byte[] jpeg, ResultCallback callback) {
            super(encrypt, AppConstants.uploadUrl, callback);
            putBytes("image", jpeg);
            if (image != null) {
                params.put("width", String.valueOf(image.getWidth()));
                params.put("height", String.valueOf(image.getHeight()));
            }
        }
    }

    /**
     * Uploads one picture of the user's profile at its place in the profile's pictures.
     */
    public static class UserInfoRequest extends UploadRequest {
        public UserInfoRequest(boolean encrypt, byte[] jpeg, int index, boolean cover, ResultCallback callback) {
            super(encrypt, AppConstants.uploadUrl, callback);
            putBytes("image", jpeg);
            params.put("index", String.valueOf(index));
            params.put("cover", cover ? "1" : "0");
        }
    }

    /**
     * Uploads the user's avatar.
     */
    public static class ImageUploadRequest extends UploadRequest {
        public ImageUploadRequest(boolean encrypt, Bitmap image, byte[] jpeg, ResultCallback callback) {
            super(encrypt, AppConstants.uploadUrl, callback);
            putBytes("avatar", jpeg);
            if (image != null) {
                params.put("width", String.valueOf(image.getWidth()));
                params.put("height", String.valueOf(image.getHeight()));
            }
        }
    }

    /**
     * Asks the server for the state of the user's uploads of the given type.
     */
    public static class StatusRequest extends UploadRequest {
        public StatusRequest(boolean encrypt, int type, ResultCallback callback) {
            super(encrypt, AppConstants.apiUrl, callback);
            params.put("type", String.valueOf(type));
        }
    }
}
