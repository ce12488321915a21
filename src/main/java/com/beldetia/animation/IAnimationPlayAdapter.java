/*
 * Defines the playback adapter, a DefaultLifecycleObserver, together with its Factory.
 * AnimationManager registers factories, matches each factory's type against AnimationData.flags,
 * and uses the match to create an AnimationPlayer or fetch the adapter.
 */
package com.beldetia.animation;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;

import app.animation.player.AnimationData;
import app.animation.player.AnimationPlayer;

/**
 * 动画播放适配器接口
 */
public interface IAnimationPlayAdapter extends DefaultLifecycleObserver {

    /**
     * AnimationManager keeps at most one Factory per concrete class and takes the first registered
     * factory whose getType equals the requested type. Two factories reporting the same type
     * therefore leave the later one unreachable.
     */
    abstract class Factory {

        /**
         * 获取适配器对应的动画类型
         *
         * @see AnimationData
         */
        public abstract int getType();

        /**
         * 创建{@link AnimationPlayer}
         *
         * @param manager {@link AnimationManager}
         * @param data    {@link AnimationData}
         * @return {@link AnimationPlayer}
         */
        public abstract AnimationPlayer create(@NonNull AnimationManager manager, @NonNull AnimationData data);

        /**
         * 获取播放适配器
         *
         * @return {@link IAnimationPlayAdapter}
         */
        public abstract IAnimationPlayAdapter getAdapter();
    }
}
