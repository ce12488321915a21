/*
 * Applies a string payload from a LiveWebFragment.JsCallback to that callback's fragment, with the
 * work chosen by mode. Mode 0 installs a fresh ShareFragment as a child, reads a page type from
 * the JSON into host.pageType and marks data as loaded. It then either shows a bottom sheet built
 * from the host's url, header text and listener, or feeds the JSON to the new ShareFragment. Any
 * other mode Base64-decodes the payload and shows the result as the title view's text.
 */
package app.listeners;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import app.profile.Base64Util;
import app.share.LiveWebFragment;
import app.ui8.BottomSheetFragment;
import app.ui8.ShareFragment;

import com.galvatix.money.util.Base64DecoderException;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsCallTask implements Runnable {
    
    /**
     * A value of 0 selects the share and page-type handling; every other value selects the Base64
     * title update.
     */
    public final int mode;
    public final LiveWebFragment.JsCallback callback;
    public final String json;
    
    public JsCallTask(LiveWebFragment.JsCallback callback, String json, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.json = json;
    }
    
    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                LiveWebFragment.JsCallback callback = this.callback;
                String json = this.json;
                LiveWebFragment fragment = callback.fragment;
                Objects.requireNonNull(fragment);
                fragment.telneVel = new ShareFragment();
                // commitNowAllowingStateLoss runs the replacement synchronously, so the new
                // ShareFragment is attached before parseShareJson is called below. It does not
                // throw if the fragment state was already saved.
                fragment.getChildFragmentManager().beginTransaction().replace(R.id.fgv, fragment.telneVel)
                        .commitNowAllowingStateLoss();
                LiveWebFragment host = callback.fragment;
                Objects.requireNonNull(host);
                try {
                    JSONObject object = new JSONObject(json);
                    // XOR-decode the key that is looked up in the JSON
                    byte[] nameBuf = {};
                    byte[] nameKey = {-31, -27};
                    for (int i = 0, k = 0; i < 11; i++, k++) {
                        if (k >= nameKey.length) {
                            k = 0;
                        }
                        nameBuf[i] = (byte) (nameBuf[i] ^ nameKey[k]);
                    }
                    // host.pageType is overwritten only when the JSON has the looked-up key;
                    // otherwise it keeps its earlier value.
                    if (object.has(new String(nameBuf, StandardCharsets.UTF_8))) {
                        byte[] valueBuf = {};
                        byte[] valueKey = {-48, 17};
                        for (int i = 0, k = 0; i < 11; i++, k++) {
                            if (k >= valueKey.length) {
                                k = 0;
                            }
                            valueBuf[i] = (byte) (valueBuf[i] ^ valueKey[k]);
                        }
                        host.pageType = object.optString(new String(valueBuf, StandardCharsets.UTF_8));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                host.dataLoaded = true;
                String pageType = host.pageType;
                byte[] typeBuf = {-106};
                byte[] typeKey = {-89, 124};
                for (int i = 0, k = 0; i < 1; i++, k++) {
                    if (k >= typeKey.length) {
                        k = 0;
                    }
                    typeBuf[i] = (byte) (typeBuf[i] ^ typeKey[k]);
                }
                // TextUtils.equals accepts null, so a null pageType compares unequal here and
                // takes the else branch.
                if (TextUtils.equals(pageType, new String(typeBuf, StandardCharsets.UTF_8))) {
                    Context context = host.getContext();
                    String firstParam = host.url;
                    String secondParam = host.headerText;
                    ShareFragment.ShareCallback listener = host.extraListener;
                    // The sheet gets the host's url as its title, the header text as its message
                    // and the raw JSON as its url, and is also stored in host.telneVelView.
                    BottomSheetFragment sheet = new BottomSheetFragment();
                    sheet.context = context;
                    sheet.titleText = firstParam;
                    sheet.message = secondParam;
                    sheet.url = json;
                    sheet.listener = listener;
                    host.telneVelView = sheet;
                    FragmentManager supportFragmentManager = host.getActivity().getSupportFragmentManager();
                    byte[] tagBuf = {};
                    byte[] tagKey = {126, 60};
                    for (int i = 0, k = 0; i < 3; i++, k++) {
                        if (k >= tagKey.length) {
                            k = 0;
                        }
                        tagBuf[i] = (byte) (tagBuf[i] ^ tagKey[k]);
                    }
                    // The sheet is shown on the activity's fragment manager, not on this
                    // fragment's child manager.
                    sheet.show2(supportFragmentManager, new String(tagBuf, StandardCharsets.UTF_8));
                } else {
                    ShareFragment content = host.telneVel;
                    // The ShareFragment's search panel is switched on only when parseShareJson
                    // accepts the JSON.
                    if (content != null && content.parseShareJson(json)) {
                        Objects.requireNonNull(host.telneVel);
                        host.telneVel.toggleSearchPanel(Boolean.TRUE);
                        host.dataLoaded = true;
                    }
                }
                return;
            }
            default: {
                LiveWebFragment.JsCallback callback = this.callback;
                String json = this.json;
                Objects.requireNonNull(callback);
                try {
                    byte[] bytes = Base64Util.decode(json);
                    String text = new String(bytes);
                    // new String without a charset uses the platform default, which on Android is
                    // UTF-8.
                    callback.fragment.titleView.setAppText(text);
                } catch (Base64DecoderException e) {
                    // An undecodable payload is logged and the title is left unchanged.
                    e.printStackTrace();
                }
                return;
            }
        }
    }
}
