/*
 * Applies a window flag to a LivePlayerFragment's activity when name-keyed switch data arrives.
 * The check runs in a Runnable posted to the fragment's mainHandler and is dropped if the activity
 * is no longer alive. The id and availability callbacks do nothing.
 */
package app.livechat;

import com.beldetia.user.fra.BaseFra;

import java.util.HashMap;

import org.json.JSONObject;

import app.crypto.XorCodec;
import app.chat.tip.TipDataListener;
import app.util.CryptoTables;

public class WindowFlagListener implements TipDataListener {
    public final LivePlayerFragment fragment;

    public WindowFlagListener(LivePlayerFragment scrollingFragment) {
        this.fragment = scrollingFragment;
    }

    @Override
    public void onNamesLoaded(final HashMap<String, JSONObject> hashMap, int i) {
        BaseFra baseFra = this.fragment;
        String str = LivePlayerFragment.dialogTag;
        baseFra.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!fragment.isActivityAlive()) {
                    return;
                }
                HashMap<String, JSONObject> map = hashMap;
                byte[] bs = {};
                XorCodec codec = CryptoTables.tableL;
                // The flag is set only when the map holds the decoded key and that entry's string
                // field differs from the decoded expected value. That string field is read with a
                // decoded default.
                if (map.containsKey(codec.xorDecode(bs, new byte[]{})) && !hashMap.get(codec.xorDecode(new byte[]{}, new byte[]{}))
                        .optString(codec.xorDecode(new byte[]{}, new byte[]{}),
                        codec.xorDecode(new byte[]{}, new byte[]{})).equals(codec.xorDecode(new byte[]{}, new byte[]{}))) {
                    // 8192 is WindowManager.LayoutParams.FLAG_SECURE, which blocks screenshots and
                    // non-secure displays of the window. Nothing here clears it, so it stays set
                    // on the activity's window.
                    fragment.getActivity().getWindow().setFlags(8192, 8192);
                }
            }
        });
    }

    @Override
    public void onAvailabilityChanged(boolean z) {
    }

    @Override
    public void onIdsLoaded(HashMap<Integer, JSONObject> hashMap, int i) {
    }
}
