/*
 * Fills the host info panel of a live room. bindView reads the live type from the host fragment
 * and, only for watch or up-live rooms, inflates a ViewStub into the panel, wires click listeners,
 * and fills the avatar, verification badge, name and tips. For up-live, the current user's own
 * profile fills the panel and tips stay hidden. For watch-live, the data comes from the room host,
 * and tips show only while the host mic is off. setVisible recomputes panel visibility, and the
 * lifecycle methods forward to PageLifecycleHandlers.
 */
package com.galvatix.video.chat.presenter.officialhost;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.main.GameItem;
import app.drabevan.listener.HostActionClickListener;
import app.drabevan.listener.LiveTypeClickListener;
import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;
import app.session.UserManager;
import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.presenter.common.LiveType;
import com.plusme.live.R;

/**
 * 官方直播间中主播信息presenter
 *   verifiedIcon:认证图标
 *   nameText:主播名字
 */

public class LiveOfficialHostPresenter implements ILiveOfficialHostPresenter {

    /**
     * 直播间宿主
     */
    public LiveRoomView host;

    /**
     * Null until bindView inflates the stub; setVisible does nothing while it is null.
     */
    public View container;

    public ShapeImageView verifiedIcon;

    public LMTextView nameText;

    public LMTextView tipsText;

    /**
     * Default until bindView overwrites it with the fragment's live type; any type other than
     * watch or up-live leaves the panel uninflated.
     */
    public LiveType liveType = LiveType.WATCH_LIVE;

    /**
     * 设置tips是否可见
     */
    @Override
    public void setTipsVisible(boolean visible) {
        // Null before binding, or for live types that never inflate the panel, so the call is then
        // a no-op.
        if(tipsText != null) {
            tipsText.setVisibility(visible?View.VISIBLE:View.GONE);
        }

    }

    @Override
    public boolean bindView(@NonNull View container, LiveRoomView host) {
        this.host = host;
        this.liveType = host.getLiveType();
        if(this.liveType == LiveType.WATCH_LIVE || this.liveType == LiveType.UP_LIVE){
            ViewStub viewStub = (ViewStub) container.findViewById(R.id.hbs);
            if (viewStub != null) {
                // The stub replaces itself with the inflated layout, and the views below are
                // looked up inside that layout rather than in the outer container.
                this.container = viewStub.inflate();
                this.container.setOnClickListener(new LiveTypeClickListener(this));
                verifiedIcon = (ShapeImageView) this.container.findViewById(R.id.dqz);
                nameText = (LMTextView) this.container.findViewById(R.id.koq);
                tipsText = (LMTextView) this.container.findViewById(R.id.eph);
                tipsText.setOnClickListener(new HostActionClickListener(this));

                // The argument is the anchor flag, and setVisible checks that flag again along
                // with first load, so the panel shows only for an anchor past first load.
                this.setVisible(this.host.isAnchor());


                if (this.host != null && verifiedIcon != null && tipsText != null && nameText != null) {
                    // Stays empty when the host has no dialog item; up-live then falls back to the
                    // user's own badge, and watch-live sets no badge.
                    String verifiedUrl = "";
                    GameItem item = host.getDialogHost();
                    if (item!=null) {
                        verifiedUrl = item.verifiedImageUrl;
                    }

                    if (this.liveType == LiveType.UP_LIVE) {
                        tipsText.setVisibility(View.GONE);
                        verifiedIcon.loadImage(UserManager.instance.getCurrentUser().avatar,  R.drawable.bzd);
                        nameText.setAppText(UserManager.instance.getCurrentUser().nickname);
                        // Marquee scrolling needs single line, selected state and focusability
                        // together; a repeat limit of -1 makes it loop indefinitely.
                        nameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        nameText.setSingleLine(true);
                        nameText.setSelected(true);
                        nameText.setFocusable(true);
                        nameText.setFocusableInTouchMode(true);
                        nameText.setMarqueeRepeatLimit(-1);
                        // Example: an empty dialog-item badge URL with a non-empty user badge URL
                        // uses the user's URL; if both are empty, no badge is set.
                        verifiedUrl = TextUtils.isEmpty(verifiedUrl) ? UserManager.instance.getCurrentUser().verifiedIconUrl: verifiedUrl;
                        if (!TextUtils.isEmpty(verifiedUrl)) {
                            verifiedIcon.setVirefiedImg(verifiedUrl);
                        }

                    } else if (this.liveType == LiveType.WATCH_LIVE) {
                        boolean isPopuHostMicOn = host.isMicOn();
                        // Tips appear only while the mic is off: isMicOn false gives VISIBLE, true
                        // gives GONE.
                        tipsText.setVisibility((!isPopuHostMicOn)?View.VISIBLE:View.GONE);
                        String hostAvatarUrl = host.getAvatarUrl();
                        String hostNickName = host.getAnchorName();
                        if(!TextUtils.isEmpty(hostNickName)) {
                            verifiedIcon.loadImage(hostNickName, R.drawable.bzd);
                        } else {
                            // With nothing to load, the default drawable is set directly.
                            verifiedIcon.setImageResource(R.drawable.bzd);
                        }
                        if(!TextUtils.isEmpty(verifiedUrl)) {
                            verifiedIcon.setVirefiedImg(verifiedUrl);
                        }

                        // Marquee styling is applied only when there is text; otherwise the view
                        // keeps its layout defaults.
                        if(!TextUtils.isEmpty(hostAvatarUrl)) {
                            nameText.setAppText(hostAvatarUrl);
                            nameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            nameText.setSingleLine(true);
                            nameText.setSelected(true);
                            nameText.setFocusable(true);
                            nameText.setFocusableInTouchMode(true);
                            nameText.setMarqueeRepeatLimit(-1);
                        }
                    }
                }
            }
        }

        // Always returns false, whether or not the panel was inflated.
        return false;
    }

    @Override
    public void setVisible(boolean bVisible) {
        if(this.container != null) {
            // All three must hold: the caller's flag, host is anchor, and not first load. For
            // example, setVisible(true) during first load still gives GONE. This relies on host
            // being set, which bindView does first.
            this.container.setVisibility(bVisible && this.host.isAnchor() && !this.host.isFirstLoad() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        // Every lifecycle callback just hands this presenter to the shared page handler for that
        // event.
        PageLifecycleHandlers.onPageDestroy(this);
    }
    
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        PageLifecycleHandlers.onPagePause(this);
    }
    
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        PageLifecycleHandlers.onPageResume(this);
    }
    
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        PageLifecycleHandlers.onPageStart(this);
    }
    
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        PageLifecycleHandlers.onPageStop(this);
    }
}
