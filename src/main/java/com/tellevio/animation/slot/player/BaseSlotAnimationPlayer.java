/*
 * Holds the shared state for a slot animation player: the view containers, the slot list,
 * animations keyed by integer, and a main-thread handler that passes each delayed message to the
 * animation it carries. Subclasses fill the fields. The player observes the lifecycle and drops
 * every pending message on destroy.
 */
package com.tellevio.animation.slot.player;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import listener.ChatListener;

import animation2.AnimationBusyListener;

import app.slot.SlotController;
import app.runnable.CommandHandler;
import app.runnable.SlotEntry;

import com.tellevio.animation.slot.animation.BaseSlotAnimation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseSlotAnimationPlayer implements ChatListener, DefaultLifecycleObserver, SlotController
{
    public final String simpleName = getClass().getSimpleName();
    
    public ViewGroup container;
    
    public LinearLayout topLayout;
    
    public LinearLayout bottomLayout;
    
    public Context context;
    
    public CommandHandler controller;
    
    public Lifecycle lifecycle;
    
    public List<SlotEntry> slots;
    
    @NonNull
    public View.OnClickListener clickListener;
    
    public final Map<Integer, BaseSlotAnimation> animations = new HashMap<>();
    
    /**
     * Bound to the main looper, so onDelayedMessage always runs on the UI thread; messages whose
     * obj is not a BaseSlotAnimation are ignored.
     */
    public final Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(@NonNull Message msg)
        {
            super.handleMessage(msg);
            if (msg.obj instanceof BaseSlotAnimation)
            {
                ((BaseSlotAnimation) msg.obj).onDelayedMessage();
            }
        }
    };
    
    /**
     * Returns topLayout for 1 and bottomLayout for 2; any other value, such as 0, gives null.
     */
    public ViewGroup getLayout(int layout)
    {
        if (layout == 1)
        {
            return topLayout;
        }
        if (layout == 2)
        {
            return bottomLayout;
        }
        return null;
    }
    
    
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner)
    {
        // A null token removes every pending callback and message, so no delayed animation
        // callback fires after destruction.
        handler.removeCallbacksAndMessages(null);
    }
    
    
    public Rect findRect(String identity, boolean top)
    {
        // Gives null for a null or empty identity or when no controller is set; otherwise
        // controller must be an AnimationBusyListener or the cast throws.
        if (!TextUtils.isEmpty(identity) && controller != null)
        {
            return ((AnimationBusyListener) this.controller).adapter.callback.getStickerBounds(identity, top);
        }
        return null;
    }
    
}
