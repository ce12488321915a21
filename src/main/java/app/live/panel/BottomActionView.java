/*
 * Bottom bar that inflates layout bgm into itself and shows a follow button whose text, text
 * color, icon and background change with the following flag. Taps on the follow container go to
 * PanelToggleListener and taps on the message container go to PanelCloseListener, each given this
 * view. The flag lives in the following field, which both setters write. onConfigurationChanged
 * replays the flag so the resource-based look is loaded again after a configuration change.
 */
package app.live.panel;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.widget.BitmapGuardImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class BottomActionView extends FrameLayout {

    public Context context = null;
    public ViewGroup rootView = null;
    //关注
    public ViewGroup followContainer = null;
    public ViewGroup messageContainer = null;

    public BitmapGuardImageView statusIcon = null;
    public LMTextView statusText = null;
    public boolean following = false;
    public OnAnchorBottomListener anchorBottomListener = null;

    public BottomActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflated without a parent and then attached with addView, so the layout root's own
        // layout attributes are dropped and it gets default FrameLayout params.
        this.rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.bgm,null);
        this.followContainer = (ViewGroup) rootView.findViewById(R.id.fbv);
        this.messageContainer = (ViewGroup) rootView.findViewById(R.id.fea);

        this.statusIcon = (BitmapGuardImageView) rootView.findViewById(R.id.dql);
        this.statusText = (LMTextView) rootView.findViewById(R.id.lkl);

        BitmapGuardImageView messageIcon = (BitmapGuardImageView) rootView.findViewById(R.id.dse);
        LMTextView messageText = (LMTextView) rootView.findViewById(R.id.lly);
        this.addView(rootView);
        followContainer.setOnClickListener(new PanelToggleListener(this));
        messageContainer.setOnClickListener(new PanelCloseListener(this));
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // setMessageStatus only stores the flag, so setFollowStatus is the call that actually
        // redraws.
        setFollowStatus(following);
        setMessageStatus(following);
    }

    public void setFollowStatus(boolean following) {
        this.following = following;
        if(following==true){
            statusText.setAppText(R.string.ctt);
            // XOR-decode the stored color value
            byte[] colorBytes = { -15, -34, -108, -38, -25, -38, -25, -38, -25 };
            byte[] colorKey = { -46, -104 };
            for (int index = 0, keyIndex = 0; index < colorBytes.length; index++, keyIndex++) {
                if (keyIndex >= colorKey.length) {
                    keyIndex = 0;
                }
                colorBytes[index] ^= colorKey[keyIndex];
            }
            statusText.setTextColor(Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
            statusIcon.setImageResource(R.drawable.gem);
            followContainer.setBackgroundResource(R.drawable.ww);
        }else{
            statusText.setAppText(R.string.pq);
            // -1 as an ARGB int is opaque white.
            statusText.setTextColor(-1);
            statusIcon.setImageResource(R.drawable.gel);
            followContainer.setBackgroundResource(R.drawable.axy);
        }
    }

    public void setMessageStatus(boolean following) {
        this.following = following;
    }

    /**
     * Keeps a single listener; a later call replaces it and null clears it.
     */
    public void setOnAnchorBottomListener ( OnAnchorBottomListener listener) {
        anchorBottomListener = listener;
    }

    public interface OnAnchorBottomListener{
        void onAnchorShown();
        void onAnchorHidden();
    }

}
