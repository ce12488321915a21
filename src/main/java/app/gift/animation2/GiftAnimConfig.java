/*
 * Animation options for gift playback that add a container ViewGroup and a Lifecycle to the base
 * AnimationOptions. Builder.build rejects a builder that is missing either field, so a config
 * created through build carries both.
 */
package app.gift.animation2;

import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.animation6.AnimationOptions;

/**
 * 动画配置
 */

public class GiftAnimConfig extends AnimationOptions
{
    /**
     * Non-null when the config comes from Builder.build; the public constructor itself does no
     * check.
     */
    public ViewGroup container;

    public Lifecycle lifecycle;

    /**
     * Copies both references after super(builder), so reassigning the builder's fields later does
     * not change this instance.
     */
    public GiftAnimConfig(Builder builder)
    {
        super(builder);

        this.container = builder.container;

        this.lifecycle = builder.lifecycle;

    }

    /**
     * Fields are public and set by direct assignment before build is called.
     */
    public static class Builder extends AnimationOptions.Builder<Builder>
    {
        public Lifecycle lifecycle;
        public ViewGroup container;

        public GiftAnimConfig build()
        {
            // The container is checked before the lifecycle, so a builder missing both fails with
            // the container message.
            if (this.container == null)
            {

                // Builds the exception message with the same repeating-key XOR and UTF-8 decode
                // used in RemoteConfig.
                byte[] sss = {};
                byte[] sss1 = {-54, -19};
                int length = sss.length;
                int length2 = sss1.length;
                int i = 0;
                int i2 = 0;
                while (i < length) {
                    if (i2 >= length2) {
                        i2 = 0;
                    }
                    sss[i] = (byte) (sss[i] ^ sss1[i2]);
                    i++;
                    i2++;
                }
                Charset uTF_8 = StandardCharsets.UTF_8;
                throw new IllegalArgumentException(new String(sss, uTF_8));
            }

            if (this.lifecycle == null)
            {

                byte[] sss1 = {};
                byte[] sss2 = {45, -4};
                int length = sss1.length;
                int length2 = sss2.length;
                int i = 0;
                int i2 = 0;
                while (i < length) {
                    if (i2 >= length2) {
                        i2 = 0;
                    }
                    sss1[i] = (byte) (sss1[i] ^ sss2[i2]);
                    i++;
                    i2++;
                }
                Charset uTF_8 = StandardCharsets.UTF_8;
                throw new IllegalArgumentException(new String(sss1, uTF_8));

            }

            // Reached only when both container and lifecycle are non-null.
            return new GiftAnimConfig(this);
        }
    }
}
