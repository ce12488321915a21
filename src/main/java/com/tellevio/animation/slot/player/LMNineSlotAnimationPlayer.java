/*
 * Builds a slot player from a parameter bundle. It copies the views and collaborators, registers
 * itself for lifecycle events, and creates a queue renderer whose view holder points back at this
 * player. When a root container is given, the renderer draws into a frame layer found or added
 * there. initSlots must be called before slots is read.
 */
package com.tellevio.animation.slot.player;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import app.runnable.CommandHandler;
import app.runnable.GiftAnimSpec;
import app.runnable.SlotEntry;
import app.runnable.SlotQueueRenderer;
import app.runnable.SlotViewHolder;

import com.tellevio.animation.slot.LMSlotAnimationStatus;
import com.plusme.live.R;

import java.util.ArrayList;

public class LMNineSlotAnimationPlayer extends BaseSlotAnimationPlayer
{
    public GiftAnimSpec animationHost;
    
    @Nullable
    public ViewGroup overlayContainer;
    
    @Nullable
    public ViewGroup rootContainer;
    
    public ViewGroup clipContainer;
    
    public LMNineSlotAnimationPlayer(@NonNull PlayerParams params)
    {
        this.context = params.context;
        this.lifecycle = params.lifecycle;
        this.container = params.container;
        this.controller = params.controller;
        this.clickListener = params.clickListener;
        this.clipContainer = params.clipContainer;
        this.topLayout = params.topLayout;
        this.bottomLayout = params.bottomLayout;
        this.overlayContainer = params.overlayContainer;
        this.rootContainer = params.rootContainer;
        // Registering here lets the inherited onDestroy clear pending messages when the lifecycle
        // ends; params.lifecycle must be non-null.
        this.lifecycle.addObserver(this);
        SlotQueueRenderer renderer = new SlotQueueRenderer(new SlotViewHolder(this));
        this.animationHost = renderer;
        // Without a root container the renderer's container is left unset.
        if (rootContainer != null)
        {
            // Reuse the existing animation layer or add a full-size one
            View view = rootContainer.findViewById(R.id.iwo);
            if (view == null)
            {
                view = new FrameLayout(rootContainer.getContext());
                // The -1 width and height are MATCH_PARENT, so the new layer covers the whole root
                // container.
                rootContainer.addView(view, -1, -1);
                renderer.container = ((ViewGroup) view);
            }
            else
            {
                renderer.container = ((ViewGroup) view);
            }
        }
        
        // Disabling clipping lets animated children draw outside their parent's bounds;
        // clipContainer is dereferenced here and must be set in the params.
        clipContainer.setClipChildren(false);
        clipContainer.setClipToPadding(false);
    }
    
    /**
     * Replaces any earlier list with a single slot at index 1 marked NOT_USE, so the player starts
     * with one free slot.
     */
    public void initSlots()
    {
        slots = new ArrayList<>();
        SlotEntry entry = new SlotEntry();
        entry.slotId = 1;
        entry.status = LMSlotAnimationStatus.NOT_USE;
        slots.add(entry);
    }
    
    /**
     * Constructor inputs; overlayContainer and rootContainer are nullable, while lifecycle and
     * clipContainer are dereferenced by the constructor.
     */
    public static class PlayerParams
    {
        public ViewGroup container;
        public Lifecycle lifecycle;
        public Context context;
        public CommandHandler controller;
        public View.OnClickListener clickListener;
        public ViewGroup clipContainer;
        public LinearLayout topLayout;
        public LinearLayout bottomLayout;
        @Nullable
        public ViewGroup overlayContainer;
        @Nullable
        public ViewGroup rootContainer;
    }
    
}
