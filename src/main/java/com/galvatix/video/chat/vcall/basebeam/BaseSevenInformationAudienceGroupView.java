/*
 * Provides an abstract FrameLayout base for one member view in an audience group, whose display
 * setters are empty defaults that a subclass overrides as needed. The constructor calls the
 * abstract init(context) while the object is still being built. This class's own field
 * initializers, including handler, have run by then, but a subclass's field initializers have not.
 * Callbacks posted to the main-thread handler are all dropped once the view leaves its window.
 */
package com.galvatix.video.chat.vcall.basebeam;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public abstract class BaseSevenInformationAudienceGroupView extends FrameLayout {
    /**
     * Stays null until setOnModelClickListener is called, and nothing in this base class invokes
     * it.
     */
    public OnModelClickListener listener;

    public void setVoiceClose(boolean isVoiceClose) {
    }

    /**
     * The base setPostion stores nothing, so this default always returns 0 unless a subclass
     * overrides both methods.
     */
    public int getPostion() {
        return 0;
    }

    public void setPostion(int position) {
    }

    public void setTalking(boolean isTalking) {
    }

    public void setDefImage(int resId) {
    }

    /**
     * 昵称
     */
    public void setUserName(String text) {
    }

    public void setUid(String uid) {
    }

    public void setHeadIcon(String resId) {
    }

    public void setNumShow(boolean show) {
    }

    public void setNum(int num) {
    }

    public void setAudioShow(boolean show) {
    }

    public void setImageNoUserVis(boolean visible) {
    }

    public void setImageNoUserRes(int resId) {
    }

    public void setMuteViewEnable(boolean enabled) {
    }

    public void setTalkControlTag(boolean isTalkControlTag) {
    }

    public void setVoiceMode(boolean voiceMode) {
    }


    public interface OnModelClickListener {
        void onPageChanged(int position);

        void onDismiss();

        void onItemClick(View view, int position);

        void onItemDoubleClick(View view, int position);

        void onItemLongClick(View view, int position);

        boolean onItemTouch(View view, MotionEvent motionEvent, int position);

        void onStateChanged(int state);

        void onItemSelected(View view, int position);
    }

    public void setOnModelClickListener(OnModelClickListener listener) {
        this.listener = listener;
    }

    public BaseSevenInformationAudienceGroupView(@NonNull Context context) {
        super(context);
        // init runs inside the superclass part of construction, so a subclass's own field
        // initializers have not run yet and any field assigned there may later be overwritten by
        // them.
        init(context);
    }

    public abstract void init(Context context);

    /**
     * ui 回调
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only delegates to FrameLayout, which leaves an override point without changing
        // measuring.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A null token removes every pending callback and message on this handler, so no queued UI
        // update runs against a detached view.
        handler.removeCallbacksAndMessages(null);
    }
}
