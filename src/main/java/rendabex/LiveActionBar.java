/*
 * A bar view with two controls, an action text and a follow button. When the ActionHandler is
 * enabled, each control passes targetId to that handler and then reports a stats event. It also
 * holds a score listener that writes an XOR-decoded prefix, plus the score in thousands, into
 * appText. Visibility of both controls is decided only once, in the constructor, from
 * liveController.
 */
package rendabex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

import app.util.StatsReporter;
import net.pelrilix.ActionHandler;

public class LiveActionBar extends ConstraintLayout implements View.OnClickListener {
    /**
     * Target of both clicks; its enabled flag gates each action.
     */
    public ActionHandler liveController;

    /**
     * Passed to performAction and performFollow; stays null until a caller assigns it.
     */
    public String targetId;
    public Context context;
    public ViewGroup fansContainer;
    public ShapeImageView followCounter;
    public ViewGroup followButton;
    public TextView actionText;
    public ViewGroup actionContainer;
    public ShapeImageView fansCounter;
    public LMTextView appText;
    /**
     * Each method picks one of three score bands: exactly zero, 10000 and above, or anything else
     * (negatives included). Each band decodes its own key, and only the zero band shows the
     * decoded text with no number after it.
     */
    public ActionHandler.PkStatusListener callback = new  ActionHandler.PkStatusListener() {

        @Override
        public void onPrimaryCount(int score) {
            if (score == 0) {
                byte[] bytes = {};
                byte[] bytes_1 = {(byte) 0xdc, 0x36};
                bytes = xorDecode(bytes, bytes_1);
                appText.setAppText(new String(bytes, StandardCharsets.UTF_8));
                return;
            }
            // Integer division drops the remainder, e.g. 25,999 becomes 25 after the prefix.
            if (score >= 10000) {
                StringBuilder stringBuilder = new StringBuilder();
                byte[] bytes = {};
                byte[] bytes_1 = {(byte) 0xd3, (byte) 0x86};
                bytes = xorDecode(bytes, bytes_1);
                appText.setAppText(stringBuilder.append(new String(bytes, StandardCharsets.UTF_8)).append(score / 1000).toString());
                return;
            }
            // For scores from 1 to 9,999, score/1000 truncates: 999 shows 0 and 9,999 shows 9.
            StringBuilder stringBuilder = new StringBuilder();
            byte[] bytes = {};
            byte[] bytes_1 = {(byte) 0x78, (byte) 0x0a};
            bytes = xorDecode(bytes, bytes_1);
            appText.setAppText(stringBuilder.append(new String(bytes, StandardCharsets.UTF_8)).append(score / 1000).toString());
        }

        @Override
        public void onSecondaryCount(int score) {
            // Same three bands as onPrimaryCount, but each band uses a different key.
            if (score == 0) {
                byte[] bytes = {};
                byte[] bytes_1 = {(byte) 0xae, (byte) 0xe6};
                bytes = xorDecode(bytes, bytes_1);
                appText.setAppText(new String(bytes, StandardCharsets.UTF_8));
                return;
            }
            if (score >= 10000) {
                StringBuilder stringBuilder = new StringBuilder();
                byte[] bytes = {};
                byte[] bytes_1 = {(byte) 0xf6, (byte) 0xf4};
                bytes = xorDecode(bytes, bytes_1);
                appText.setAppText(stringBuilder.append(new String(bytes, StandardCharsets.UTF_8)).append(score / 1000).toString());
                return;
            }
            StringBuilder stringBuilder = new StringBuilder();
            byte[] bytes = {};
            byte[] bytes_1 = {(byte) 0x8d, (byte) 0xbc};
            bytes = xorDecode(bytes, bytes_1);
            appText.setAppText(stringBuilder.append(new String(bytes, StandardCharsets.UTF_8)).append(score / 1000).toString());
        }
    };

    public LiveActionBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, -1, -1);
        this.context = context;
        // The layout is inflated with this view as its root, so the findViewById calls below find
        // its children directly.
        LayoutInflater.from(context).inflate(R.layout.cpr,this );

        fansContainer = findViewById(R.id.bit);
        followCounter = findViewById(R.id.jpq);
        followButton = findViewById(R.id.va);
        fansCounter = findViewById(R.id.hob);

        appText = findViewById(R.id.gfu);
        followButton.setOnClickListener(this);


        actionContainer = findViewById(R.id.bis);
        actionText = findViewById(R.id.jpv);
        // liveController has no initializer and nothing assigns it before this point, so this
        // check sees null and both controls start hidden.
        if (liveController != null) {
            if (liveController.enabled) {
                actionText.setVisibility(View.VISIBLE);
                followButton.setVisibility(View.VISIBLE);
            }
            else {
                actionText.setVisibility(View.GONE);
                followButton.setVisibility(View.GONE);
            }
        }
        else {
            actionText.setVisibility(View.GONE);
            followButton.setVisibility(View.GONE);
        }
        // The action text gets this listener here; the follow button got it earlier.
        actionText.setOnClickListener(this);
    }

    // Decodes the bytes in place with a repeating XOR key.
    private static byte[] xorDecode(byte[] bytes, byte[] key) {
        // The key index wraps to 0 when it reaches the key length, so a two-byte key alternates:
        // bytes 0, 1, 2 use key[0], key[1], key[0]. The input array itself is changed and
        // returned.
        int keyIndex = 0;
        for (int index = 0; index < bytes.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
        }
        return bytes;
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The action requires a non-null controller whose enabled flag is set; event 164104 is
        // reported only after performAction returns.
        if (v == actionText) {
            if (liveController != null && liveController.enabled) {
                liveController.performAction(targetId);
                StatsReporter.report(164104, "");
            }
        }
        else if (v == followButton) {
            // Follow reports 164103, and only after performFollow returns.
            if (liveController.enabled) {
                liveController.performFollow(targetId);
                StatsReporter.report(164103, "");
            }

        }
        // Sensors tracking runs for every click, whether or not a branch above acted.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
