/*
 * Compound follow button that inflates its own layout and shows either a followed or an unfollowed
 * look, plus an optional anchor section. setFollowStatus swaps the label, text color, icon and
 * background from one flag, and onConfigurationChanged applies that flag again. setUid has to come
 * before setAnchorVisible(true), which uses the uid to fetch profile info and to attach the anchor
 * click handler. That handler passes the click to the registered AnchorBottomListener.
 */
package app.live.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.dialog6.InfoLoader;
import app.home2.AnchorProfileActivity;
import app.session.UserManager;
import app.util.PermissionUtils;
import app.widget.BitmapGuardImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

import app.ui4.InfoResultCallback;
public class FollowButtonView extends FrameLayout {
    public static final int DEFAULT_STATE = 0;
    public Context context = null;
    public ViewGroup rootView = null;
    public ViewGroup buttonView = null;
    public BitmapGuardImageView icon = null;
    public LMTextView titleText = null;
    /**
     * Compared with the signed-in user's id in setAnchorVisible; set through setUid.
     */
    public String uid = "";
    /**
     * One follow flag written by both setFollowStatus and setMessageStatus and read back by
     * onConfigurationChanged.
     */
    public boolean followed = false;

    public ViewGroup messageView = null;

    public AnchorBottomListener anchorListener = null;
    /**
     * Declares no methods; the anchor click handler casts the registered listener to
     * AnchorProfileActivity.
     */
    public interface AnchorBottomListener{
    }
    public void setOnAnchorBottomListener(AnchorBottomListener listener){
        this.anchorListener = listener;
    }

    public ConstraintLayout anchorContainer = null;
    public LMTextView anchorText = null;

    public FollowButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflated with no parent, so the root's layout_ attributes are not applied and addView
        // below gives it FrameLayout's default layout params.
        this.rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.bgm, null);

        this.buttonView = rootView.findViewById(R.id.fbv);
        this.messageView = rootView.findViewById(R.id.fea);
        this.icon = rootView.findViewById(R.id.dql);
        BitmapGuardImageView vipview = rootView.findViewById(R.id.dse);
        this.titleText = rootView.findViewById(R.id.lkl);
        LMTextView line = rootView.findViewById(R.id.lly);
        anchorContainer = rootView.findViewById(R.id.ezq);
        anchorText = rootView.findViewById(R.id.agy);

        addView(rootView);

        // The button and the message area each get their own listener object, and each listener
        // receives this view.
        buttonView.setOnClickListener(new ToggleClickListener(this));
        messageView.setOnClickListener(new ShowDialogClickListener(this));
    }
    public void setAnchorVisible(boolean visible){
        if (anchorContainer != null){
            // Hiding only changes visibility; a click listener attached by an earlier call stays
            // in place.
            anchorContainer.setVisibility(visible ? VISIBLE : GONE);
            if (visible) {
                // nothing more to do without a uid or for the signed-in user's own profile
                if (uid == null || uid.equals(UserManager.instance.getUserId())) {
                    return;
                }
                // Runs on every call that shows the section, so showing it again fetches the info
                // again.
                InfoLoader.SingletonHolder.INSTANCE.fetchInfoById(uid, new DispatchConsumer(this, 0));
            }

            // Because of the early return above, the click listener is attached only when the uid
            // belongs to another user.
            if (visible){
                anchorContainer.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        if (anchorListener !=null){
                            AnchorProfileActivity anchorProfileActivity  = (AnchorProfileActivity)anchorListener;
                            XorCodec decoder = ChatUtils.reportDecoder;
                            // Access info is reported before either branch of the call path below
                            // runs.
                            anchorProfileActivity.reportAccessInfo(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
                            if (anchorProfileActivity.profile != null) {
                                // Missing permissions are requested with code 292, the code the
                                // activity receives in its permission result callback; otherwise
                                // the call starts at once.
                                if (PermissionUtils.hasMissingPermission(PermissionUtils.decodedStrings)) {
                                    ActivityCompat.requestPermissions(anchorProfileActivity, PermissionUtils.decodedStrings, 292);
                                } else {
                                    anchorProfileActivity.startChatCall();
                                }
                            }
                        }
                        // The analytics click tracker runs whether or not a listener is set.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applied again so the text, color and drawables are reloaded from the new configuration's
        // resources.
        this.setFollowStatus(followed);
        this.setMessageStatus(followed);
    }

    public void setFollowStatus(boolean isFollowed) {
        this.followed = isFollowed;
        if (followed) {
            titleText.setAppText(R.string.ctt);
            // the followed text color is stored XOR-encoded
            byte[] colorBytes = {};
            byte[] key = {20, -124};
            int length = colorBytes.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                colorBytes[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            titleText.setTextColor(Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
            icon.setImageResource(R.drawable.gem);
            buttonView.setBackgroundResource(R.drawable.auo);

        } else {
            titleText.setAppText(R.string.pq);
            // -1 is the ARGB int for opaque white.
            titleText.setTextColor(-1);
            icon.setImageResource(R.drawable.gel);
            buttonView.setBackgroundResource(R.drawable.axy);
        }
    }

    public void setMessageStatus(boolean isFollowed) {
        // Only records the flag; no view changes.
        this.followed = isFollowed;
    }

    public void setUid(String fid){
        this.uid = fid;
    }
}
