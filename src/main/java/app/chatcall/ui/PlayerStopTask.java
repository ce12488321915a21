/*
 * Stops and releases the activity's ringtone MediaPlayer, then clears the field so that a second
 * run finds null and does nothing.
 */
package app.chatcall.ui;

import android.media.MediaPlayer;

import app.chatcall.ChatCallActivity;

/**
 * 音频播放终止任务
 */
public class PlayerStopTask implements Runnable {
        public final ChatCallActivity activity;

        public PlayerStopTask(ChatCallActivity owner) {
            this.activity = owner;
        }

        @Override
        public void run() {
            // Any exception thrown by stop or release is printed and swallowed, so run never
            // throws.
            try {
                MediaPlayer mediaPlayer = this.activity.ringtonePlayer;
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    this.activity.ringtonePlayer.release();
                    this.activity.ringtonePlayer = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
