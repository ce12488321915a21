package app.share;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lorbenix.lmviewcomponent.textview.LMTextView;

import java.util.Iterator;

import org.json.JSONObject;

import app.main.LiveInfo;

/**
 * The private-live panel of the prepare page: it shows the private-live settings that the room
 * info gave the host, one line for each.
 */
public class PrivateLiveView extends LinearLayout {
    public LiveInfo liveInfo;

    public PrivateLiveView(Context context) {
        this(context, null);
    }

    public PrivateLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setPrivateLiveData(LiveInfo info) {
        this.liveInfo = info;
        removeAllViews();
        JSONObject config = info == null ? null : info.privateConfig;
        if (config == null) {
            return;
        }
        Iterator<String> keys = config.keys();
        while (keys.hasNext()) {
            LMTextView line = new LMTextView(getContext());
            line.setText(config.optString(keys.next()));
            addView(line);
        }
    }
}
