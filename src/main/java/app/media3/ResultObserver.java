/*
 * Turns the result of a publish request into a message for the presenter's handler. A ResultInfo
 * with code 1 and a DynamicBean payload becomes message 5 carrying that bean. Anything else
 * becomes message 6 carrying an error text. The text is taken from a JSON string payload only when
 * one integer field equals 400 and one array field has at least one entry; in every other case it
 * is an empty string.
 */
package app.media3;

import android.os.Message;

import androidx.lifecycle.Observer;

import app.guard.ResultInfo;

import com.beldetia.follow.bean.DynamicBean;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultObserver implements Observer {
    public final DynamicPublishPresenter presenter;

    public ResultObserver(DynamicPublishPresenter dynamicPublishPresenter) {
        this.presenter = dynamicPublishPresenter;
    }

    @Override
    public void onChanged(Object obj) {
        String errorMessage;
        // Any other object type throws ClassCastException here.
        ResultInfo resultInfo = (ResultInfo) obj;
        // Both checks must pass, so code 1 with a String payload still takes the failure branch.
        if (resultInfo.code != 1 || !(resultInfo.payload instanceof DynamicBean)) {
            Message obtain = Message.obtain();
            obtain.what = 6;
            DynamicPublishPresenter dynamicPublishPresenter2 = this.presenter;
            Object obj2 = resultInfo.payload;
            // Throws NullPointerException before any parsing if the presenter is null.
            Objects.requireNonNull(dynamicPublishPresenter2);
            if (obj2 instanceof String) {
                try {
                    JSONObject jSONObject = new JSONObject((String) obj2);
                    byte[] bArr = new byte[]{0, -83};
                    byte[] bArr2 = {};
                    int i = 0;
                    for (int i2 = 0; i2 < 6; i2++) {
                        bArr2[i2] = (byte) (bArr2[i2] ^ bArr[i % 2]);
                        i++;
                    }
                    if (jSONObject.optInt(new String(bArr2, 0, bArr2.length, StandardCharsets.UTF_8)) == 400) {
                        byte[] bArr3 = new byte[]{-114, -50};
                        byte[] bArr4 = {};
                        int i3 = 0;
                        for (int i4 = 0; i4 < 7; i4++) {
                            bArr4[i4] = (byte) (bArr4[i4] ^ bArr3[i3 % 2]);
                            i3++;
                        }
                        JSONArray optJSONArray = jSONObject.optJSONArray(new String(bArr4, 0, bArr4.length, StandardCharsets.UTF_8));
                        if (optJSONArray != null && optJSONArray.length() > 0) {
                            // The first array entry becomes the error text.
                            errorMessage = optJSONArray.optString(0);
                            obtain.obj = errorMessage;
                            this.presenter.handler.sendMessage(obtain);
                            // Returning here means message 6 is sent only once; the shared send
                            // below serves the empty-text cases.
                            return;
                        }
                    }
                    errorMessage = "";
                } catch (JSONException e) {
                    e.printStackTrace();
                    errorMessage = "";
                }
            } else {
                errorMessage = "";
            }
            obtain.obj = errorMessage;
            this.presenter.handler.sendMessage(obtain);
            return;
        }
        Message obtain2 = Message.obtain();
        obtain2.what = 5;
        // Message 5 carries the DynamicBean payload itself.
        obtain2.obj = resultInfo.payload;
        this.presenter.handler.sendMessage(obtain2);
    }
}
