/*
 * Tile for one participant in a group voice call. It shows the avatar, name, gift marker, mute
 * layer and a ripple while the user talks, and forwards avatar and name clicks to a
 * ModelClickListener. Clicks on both targets share one lastClickTime gate, so a quick second tap
 * on either one is dropped. The state setters are independent, except that setTalking reads muted
 * when deciding whether to show the ripple.
 */
package actiondialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.chat.audio.GroupVcallUser;
import app.chat.input.EmojiTextView;
import app.live.widget.RippleLayout;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

import com.beldetia.live.utils.CommonsSDK;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public  class LiveUserView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {

    public ModelClickListener modelClickListener;

    public LiveUserView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.iz,this);
        avatarRoot = (View)this.findViewById(R.id.ltl);
        nameText = (EmojiTextView)this.findViewById(R.id.lta);
        muteLayer = (FrameLayout)this.findViewById(R.id.eou);
        // The mute layer starts hidden; setMute(true) shows it.
        muteLayer.setVisibility(GONE);
        giftView = (RemoteImageView)this.findViewById(R.id.cum);
        avatar = (ShapeImageView)this.findViewById(R.id.lwk);
        animHeadGroup = (ViewGroup)this.findViewById(R.id.kd);

        nameText.setOnClickListener(this);
        avatarRoot.setOnClickListener(this);
        talkingAnim = (RippleLayout) this.findViewById(R.id.kg);
    }


    public ViewGroup getAnimHeadViewGroup() {
        return animHeadGroup;
    }

    public String getUserName(){
        CharSequence name = nameText.getText();
        // Returns an empty string rather than null when the text view holds no text.
        return name == null ? "" : name.toString();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.plusme.live.R.id.ltl) {
            // When CommonsSDK.w returns true for the previous click time, the tap is only tracked
            // and then ignored, and the timestamp stays unchanged.
            if (CommonsSDK.w(this.lastClickTime)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            // Recorded only for accepted taps, so the gate counts from the last tap that went
            // through.
            this.lastClickTime = System.currentTimeMillis();
            if (this.modelClickListener != null) {
                this.modelClickListener.onAvatarClick(this);
            }
        } else if (id == com.plusme.live.R.id.lta) {
            if (CommonsSDK.w(this.lastClickTime)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            this.lastClickTime = System.currentTimeMillis();
            if (this.modelClickListener != null) {
                this.modelClickListener.onNameClick(this);
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears everything queued on the main-looper handler, so nothing runs against the view
        // after it leaves the window.
        this.handler.removeCallbacksAndMessages((Object)null);
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public boolean onTouch(final View v, final MotionEvent event) {
        // Returns false only for an ACTION_DOWN that the listener declines. Every other event, and
        // every event when no listener is set, goes to this layout's own onTouchEvent.
        if (event.getAction() == MotionEvent.ACTION_DOWN &&
                this.modelClickListener != null &&
                !this.modelClickListener.onTouchDown(this, event)) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    public void setGiftSelect(final boolean select) {
        // 0 and 8 are View.VISIBLE and View.GONE.
        this.giftView.setVisibility(select ? 0 : 8);
    }

    public void setIsHost(final boolean b) {
    }

    public void setMute(final boolean mute) {
        this.muted = mute;
        if (mute) {
            this.muteLayer.setVisibility(0);
        } else {
            this.muteLayer.setVisibility(8);
        }
    }

    public void setOnModelClickListener(final ModelClickListener modelClickListener) {
        this.modelClickListener = modelClickListener;
    }

    public void setTalking(final boolean talking) {
        // Acts only on a change, so repeated calls with the same value do not restart or re-hide
        // the ripple.
        if (this.talking != talking) {
            this.talking = talking;
            // A muted user never gets the ripple. muted is read only when the talking flag
            // changes.
            if (talking && !this.muted) {
                this.talkingAnim.setVisibility(View.VISIBLE);
                this.talkingAnim.show();
            }
            else {
                this.talkingAnim.hide();
            }
        }
    }

    public void setUserData(GroupVcallUser groupVcallUser) {
        this.setUserName(groupVcallUser.name);
        final String face = groupVcallUser.face;
        // Made visible on every bind, with R.drawable.bzd passed alongside the face URL.
        this.avatar.setVisibility(0);
        this.avatar.displayImage(face, R.drawable.bzd);
    }

    public void setUserName(final String appText) {
        this.nameText.setAppText(appText);
    }

    public View avatarRoot;
    public ViewGroup animHeadGroup;
    public ShapeImageView avatar = null;
    public RemoteImageView giftView = null;
    public FrameLayout muteLayer;
    public EmojiTextView nameText;
    public RippleLayout talkingAnim;
    public Handler handler = new Handler(Looper.getMainLooper());
    public long lastClickTime;
    public boolean muted = false;
    public boolean talking;

    /**
     * Callbacks for a tile. The return value of onTouchDown decides whether onTouch lets a down
     * event through.
     */
    public interface ModelClickListener
    {
        void onNameClick(View view);

        void onAvatarClick(View view);

        boolean onTouchDown(View view, MotionEvent event);
    }
}
