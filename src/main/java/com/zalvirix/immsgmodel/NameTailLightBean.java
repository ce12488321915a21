/*
 * Parcelable holder of requestUrl and imageUrl, plus a builder for a dialog that displays them.
 * fromJson and toJson move only these two fields, under keys rebuilt at run time from byte arrays,
 * and the Parcel form carries the same two strings. buildDialog makes a centered, fixed-width
 * dialog and enqueues a UserInfoRequest for requestUrl. The request's result fills the name and
 * URL text views on the main thread, while imageUrl loads into the image view. The other five
 * string fields are not used by any method here.
 */
package com.zalvirix.immsgmodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.widget.RetryImageView;
import app.widget.RemoteImageView;
import app.widget.SafeImageView;

import com.beldetia.common.http.HttpManager;
import com.plusme.live.R;

import app.media2.ResultCallback;

import app.share3.UserInfoRequest;

import java.nio.charset.StandardCharsets;

import app.dialog9.SafeDialog;

import org.json.JSONObject;

import app.util3.ScreenUtils;

import app.async.MainHandler;

public class NameTailLightBean implements Parcelable {
    public String iconUrl;
    public String lightName;
    public String lightUrl;
    public String tailIconUrl;
    public String tailText;

    public String requestUrl;
    public String imageUrl;

    static {
        byte[] bytes = {};
        byte[] keys = {98, -82};
        for (int i = 0, j = 0; i < bytes.length; i++, j++) {
            if (j >= keys.length) {
                j = 0;
            }
            bytes[i] = (byte) (bytes[i] ^ keys[j]);
        }
        new String(bytes, StandardCharsets.UTF_8);
    }

    public NameTailLightBean() {

    }

    public static NameTailLightBean fromJson(JSONObject obj) {
        NameTailLightBean item = new NameTailLightBean();
        try {
            // Each byte is XORed with keys[j], where j wraps to 0 once it passes the end of the
            // key, and the result is read as UTF-8 to form the JSON key.
            byte[] bytes = {-110, 86};
            byte[] keys = {-5, 50};
            for (int i = 0, j = 0; i < bytes.length; i++, j++) {
                if (j >= keys.length) {
                    j = 0;
                }
                bytes[i] = (byte) (bytes[i] ^ keys[j]);
            }
            // optString gives an empty string for a missing key, so requestUrl is never null in a
            // returned bean.
            item.requestUrl = obj.optString(new String(bytes, StandardCharsets.UTF_8));
            bytes = new byte[]{};
            keys = new byte[]{-111, -121};
            for (int i = 0, j = 0; i < bytes.length; i++, j++) {
                if (j >= keys.length) {
                    j = 0;
                }
                bytes[i] = (byte) (bytes[i] ^ keys[j]);
            }
            item.imageUrl = obj.optString(new String(bytes, StandardCharsets.UTF_8));
            // The item is returned from inside the try, so the trailing return null is reached
            // only after an exception.
            return item;
        } catch (Exception e) {
            byte[] bytes = {};
            byte[] keys = {69, -123};
            for (int i = 0, j = 0; i < bytes.length; i++, j++) {
                if (j >= keys.length) {
                    j = 0;
                }
                bytes[i] = (byte) (bytes[i] ^ keys[j]);
            }
            new String(bytes, StandardCharsets.UTF_8);
            e.toString();
        }
        return null;
    }

    /**
     * Returns null only for a null bean. Otherwise it returns an object holding whatever fields
     * were put before any exception.
     */
    public static JSONObject toJson(NameTailLightBean item) {
        if (item == null) {
            return null;
        }
        JSONObject data = new JSONObject();
        try {

            // The key is built the same way as in fromJson: each byte is XORed with the repeating
            // two-byte key and then decoded as UTF-8.
            byte[] bytes = {125, 100};
            byte[] keys = {20, 0};
            for (int i = 0, j = 0; i < bytes.length; i++, j++) {
                if (j >= keys.length) {
                    j = 0;
                }
                bytes[i] = (byte) (bytes[i] ^ keys[j]);
            }
            data.put(new String(bytes, StandardCharsets.UTF_8), item.requestUrl);
            bytes = new byte[]{};
            keys = new byte[]{14, -15};
            for (int i = 0, j = 0; i < bytes.length; i++, j++) {
                if (j >= keys.length) {
                    j = 0;
                }
                bytes[i] = (byte) (bytes[i] ^ keys[j]);
            }
            data.put(new String(bytes, StandardCharsets.UTF_8), item.imageUrl);
        } catch (Exception e) {
            byte[] bytes = {};
            byte[] keys = {-96, -29};
            for (int i = 0, j = 0; i < bytes.length; i++, j++) {
                if (j >= keys.length) {
                    j = 0;
                }
                bytes[i] = (byte) (bytes[i] ^ keys[j]);
            }
            new String(bytes, StandardCharsets.UTF_8);
            e.toString();
        }
        // Returned even when a put failed, so the object may lack imageUrl.
        return data;
    }

    /**
     * Returns null for a null item. Otherwise it returns a configured dialog without showing it,
     * so the caller must call show().
     */
    public static SafeDialog buildDialog(Context context, NameTailLightBean item) {
        if (item == null) {
            return null;
        }
        final SafeDialog dialog = new SafeDialog(context, R.style.no);
        // Window features must be requested before setContentView, otherwise Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ws);
        dialog.setCancelable(true);
        Window win = dialog.getWindow();
        // The window attributes are edited and then written back with setAttributes. The x and y
        // offsets are zeroed so that CENTER gravity alone places the dialog.
        WindowManager.LayoutParams params = win.getAttributes();
        int gravity = Gravity.CENTER;

        win.setGravity(gravity);
        params.x = 0;
        params.y = 0;
        // Width is fixed at 303 dp converted to pixels; height follows the content.
        params.width = ScreenUtils.dpToPixelsRounded(303f);

        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        win.setAttributes(params);
        // The casts require the layout to hold these exact widget types; a different widget at
        // either id fails here with ClassCastException.
        ImageView imageClose = (RemoteImageView) dialog.findViewById(R.id.atv);
        SafeImageView image = (RetryImageView) dialog.findViewById(R.id.doj);
        TextView nameView = dialog.findViewById(R.id.gtr);
        TextView urlView = dialog.findViewById(R.id.gtq);
        // The result callback does no UI work itself; it posts a Runnable to MainHandler, which
        // touches the views.
        UserInfoRequest request = new UserInfoRequest(item.requestUrl, new ResultCallback() {
            @Override
            public void onResult(final int resultCode, final Object data) {
                MainHandler.post2(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the result when the dialog is not showing, for example when it was
                        // dismissed before the response arrived.
                        if (!dialog.isShowing()) {
                            return;
                        }

                        // Only resultCode 1 with a Result2 payload fills the two texts; any other
                        // result leaves them as the layout set them.
                        if (resultCode == 1 && data instanceof UserInfoRequest.Result2) {
                            UserInfoRequest.Result2 result2 = (UserInfoRequest.Result2) data;
                            nameView.setText(result2.name);
                            urlView.setText(result2.url);
                        }
                    }
                });
            }
        });
        // The request is enqueued before the dialog is returned. A response that arrives before
        // the caller shows the dialog is therefore dropped by the isShowing check.
        HttpManager.getInstance().enqueue(request);
        image.loadUrlWithFallback(item.imageUrl, -1);

        // The close icon only dismisses the dialog; a request already in flight is left to finish,
        // and the isShowing check then drops its result.
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the reads in the Parcel constructor: requestUrl first, then
        // imageUrl.
        dest.writeString(this.requestUrl);
        dest.writeString(this.imageUrl);
    }

    /**
     * Reads the two strings in the order writeToParcel wrote them.
     */
    public NameTailLightBean(Parcel in) {
        this.requestUrl = in.readString();
        this.imageUrl = in.readString();
    }

    /**
     * CREATOR lets Android rebuild beans through the Parcel constructor and allocate typed arrays.
     */
    public static final Creator<NameTailLightBean> CREATOR = new Creator<NameTailLightBean>() {
        @Override
        public NameTailLightBean createFromParcel(Parcel source) {
            return new NameTailLightBean(source);
        }

        @Override
        public NameTailLightBean[] newArray(int size) {
            return new NameTailLightBean[size];
        }
    };
}
