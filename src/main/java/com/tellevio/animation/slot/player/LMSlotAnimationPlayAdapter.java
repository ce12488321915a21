/*
 * Wires a gift slot manager from a view config and gives it a nine-slot player. The constructor
 * copies the config's views and collaborators onto the manager and enables slots only when the
 * room tag equals the current user's token. It then registers the manager with the lifecycle,
 * builds the player from the manager's fields and stores the slot count as the pending count.
 */
package com.tellevio.animation.slot.player;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.session.UserManager;

import app.runnable.GiftViewConfig;

import com.beldetia.animation.IAnimationPlayAdapter;
import com.tellevio.animation.slot.GiftSlotManager;

public class LMSlotAnimationPlayAdapter implements IAnimationPlayAdapter
{
    
    public final GiftSlotManager slotManager;
    
    public LMSlotAnimationPlayAdapter(@NonNull GiftViewConfig config)
    {
        Lifecycle lifecycle = config.animation.lifecycle;
        lifecycle.addObserver(this);
        
        final GiftSlotManager giftSlotManager = slotManager = new GiftSlotManager();
        giftSlotManager.roomContext = config.commandHandler;
        giftSlotManager.activity = config.animation.activity;
        giftSlotManager.slotContainer = config.container;
        giftSlotManager.leftPanel = config.leftLayout;
        giftSlotManager.rightPanel = config.rightLayout;
        giftSlotManager.roomTag = config.tag;
        giftSlotManager.lifecycle = config.animation.lifecycle;
        
        giftSlotManager.leftPanel = config.leftLayout;
        giftSlotManager.rightPanel = config.rightLayout;
        giftSlotManager.slotContainer = config.container;
        giftSlotManager.topSlotContainer = config.topPanel;
        giftSlotManager.bottomSlotContainer = config.bottomPanel;
        giftSlotManager.roomContext = config.commandHandler;
        
        // TextUtils.equals treats two nulls as equal, so a null room tag with a null token also
        // enables slots.
        if (TextUtils.equals(giftSlotManager.roomTag, UserManager.instance.getToken()))
        {
            giftSlotManager.enableSlot = true;
            double score = UserManager.instance.getCurrentUser().score;
        }
        else
        {
            giftSlotManager.enableSlot = false;
        }
        
        giftSlotManager.lifecycle.addObserver(giftSlotManager);
        
        // Player fields come from the manager, not the config: leftPanel becomes the top layout,
        // rightPanel the bottom layout, rootView the clip container and roomContext the command
        // handler.
        LMNineSlotAnimationPlayer.PlayerParams params = new LMNineSlotAnimationPlayer.PlayerParams();
        params.context = giftSlotManager.activity;
        params.lifecycle = giftSlotManager.lifecycle;
        params.container = giftSlotManager.slotContainer;
        params.clickListener = giftSlotManager.onClickListener;
        params.clipContainer = giftSlotManager.slotContainer;
        params.topLayout = giftSlotManager.leftPanel;
        params.bottomLayout = giftSlotManager.rightPanel;
        params.controller = giftSlotManager.roomContext;
        
        params.overlayContainer = giftSlotManager.topSlotContainer;
        params.rootContainer = giftSlotManager.bottomSlotContainer;
        
        // The player's constructor adds it as a lifecycle observer and sets up its renderer.
        final LMNineSlotAnimationPlayer controller = new LMNineSlotAnimationPlayer(params);
        giftSlotManager.roomController = controller;
        // Must run before the size read below, since slots is only created by initSlots.
        controller.initSlots();
        
        final int size = ((BaseSlotAnimationPlayer) giftSlotManager.roomController).slots.size();
        // initSlots creates one slot, so pendingCount is set to 1.
        giftSlotManager.pendingCount.set(size);
    }
    
    /**
     * Empty; the player registered above clears its own handler on destroy through the base class.
     */
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner)
    {
    }
}
