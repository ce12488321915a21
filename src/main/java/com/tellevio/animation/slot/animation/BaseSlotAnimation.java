/*
 * Base for slot gift animations. The constructor copies the slot's gift, the player's click
 * listener, an inflater and the room's playback flag, registers on the player's lifecycle, then
 * calls the subclass hooks setStep with the layout id and reset, in that order. Subclasses use the
 * helpers to post a delayed frame message to the player, stop running animators and return a slot
 * to the unused state.
 */
package com.tellevio.animation.slot.animation;

import android.animation.Animator;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;

import animation2.AnimationBusyListener;

import app.animation.player.PlayResult;
import app.animation4.SlotAnimationControl;
import app.runnable.GiftInfo;
import app.runnable.CommandHandler;
import app.runnable.SlotEntry;
import app.slot.SlotAnimationListener;

import com.tellevio.animation.slot.LMSlotAnimationStatus;
import com.tellevio.animation.slot.player.BaseSlotAnimationPlayer;

/**
 * 礼物槽位动画抽象基类。
 * 职责：定义动画通用的生命周期管理、Handler 消息调度以及状态重置。
 */
public abstract class BaseSlotAnimation implements SlotAnimationControl, DefaultLifecycleObserver {

    // 布局填充器
    public LayoutInflater inflater;
    // 状态存储容器
    public SlotEntry slotState;
    // 当前礼物数据对象
    public GiftInfo gift;
    // 组件点击事件回调
    public View.OnClickListener clickListener;
    // 全局状态标志
    public boolean hasPlayback;
    // 所属的槽位动画播放器引用
    public BaseSlotAnimationPlayer player;
    // 槽位容器
    public ViewGroup container;
    // 动画完成回调
    public SlotAnimationListener finishCallback;

    /**
     * 构造函数
     *
     * @param slotState 状态槽位数据
     * @param slotLayoutId 动画布局资源 ID
     * @param player 动画播放器及其上下文环境
     */
    public BaseSlotAnimation(SlotEntry slotState, @LayoutRes int slotLayoutId, @NonNull BaseSlotAnimationPlayer player) {
        // setStep and reset below run before any subclass field initializer, so values they store
        // in subclass fields survive only if those fields have no initializer of their own.
        this.slotState = slotState;
        this.gift = slotState.data;
        this.player = player;

        // 确定全局播放标志
        CommandHandler roomCtx = player.controller;
        // False when the player has no controller; otherwise the controller must be an
        // AnimationBusyListener or the cast throws.
        this.hasPlayback = roomCtx != null && ((AnimationBusyListener) roomCtx).adapter.playbackEnabled;

        // 继承点击监听器
        this.clickListener = player.clickListener;

        // 预加载布局加载器
        this.inflater = LayoutInflater.from(player.context);

        // 绑定生命周期观察者
        player.lifecycle.addObserver(this);

        // 调用子类实现的 setStep
        setStep(slotLayoutId);

        // 调用子类实现的重置逻辑
        reset();
    }

    // --- 工具方法 ---

    /**
     * 发送槽位帧消息，延时 2000ms 交由播放器处理。
     */
    public void scheduleFrameMessage() {
        // what carries the slot id and obj this animation, so the player's handler can tell which
        // slot's frame is due; it arrives 2000 ms later.
        Message msg = player.handler.obtainMessage();
        msg.obj = this;
        msg.what = slotState.slotId;

        handler: {
            player.handler.sendMessageDelayed(msg, 2000L);
        }
    }

    public void onDelayedMessage() {
        release();
    }

    public void refresh() {
        cancel();
    }

    /**
     * 取消正在运行的动画并移除其监听。
     */
    public void cancelAnimator(Animator animator) {
        // Null or idle animators are left alone; listeners are removed before cancel so no cancel
        // or end callback fires back into the animation.
        if (animator == null || !animator.isRunning()) {
            return;
        }
        animator.removeAllListeners();
        animator.cancel();
    }

    /**
     * 重置 Slot 状态
     */
    public void resetSlotState(SlotEntry slotState) {
        // The slot is marked NOT_USE and emptied before finishCallback runs, so a listener
        // reacting to the finish already sees it free.
        slotState.data = null;
        slotState.status = LMSlotAnimationStatus.NOT_USE;
        slotState.container = null;
        if (finishCallback != null) {
            finishCallback.onFinish(null, new PlayResult());
        }
    }
}
