/*
 * Shows a six-step light meter. setLight shows the views up to a level and hides the rest. The
 * Handler drives it by re-sending its own message every 500 ms: message 1 picks a random level,
 * and message 0 turns the recorder's peak amplitude into decibels and then a level, redrawing only
 * when the level changes. Something outside this view must send the first message and set
 * recorderHolder, and stopUpdates ends the loop.
 */
package app.ui13;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.ads.query.AudioRecorder;

import com.plusme.live.R;

public class LightIndicatorView extends RelativeLayout {
    /**
     * Index 0 is the lowest light and stays visible at every level, including 0.
     */
    public View[] lightViews = new View[6];
    public int level = 0;

    /**
     * Read for each message 0; while it is null, getAudioLight returns 0.
     */
    public AudioRecorder recorderHolder;

    public Context context;

    public LightIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View contentView = View.inflate(context, R.layout.btz, null);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);
        addView(contentView, params);
        lightViews[0] = findViewById(R.id.lub);
        lightViews[1] = findViewById(R.id.luc);
        lightViews[2] = findViewById(R.id.lud);
        lightViews[3] = findViewById(R.id.lue);
        lightViews[4] = findViewById(R.id.luf);
        lightViews[5] = findViewById(R.id.lug);
    }

    /**
     * Each message re-queues itself before doing its work, so the loop keeps going until
     * stopUpdates clears the queue.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                handler.sendEmptyMessageDelayed(1, 500L);
                // 模拟光亮强度
                // 从0-5随机取整数
                level = (int) (Math.random() * lightViews.length);
                setLight(level);
            } else if (msg.what == 0) {
                handler.sendEmptyMessageDelayed(0, 500L);
                int level2 = getAudioLight();
                // Only a changed level triggers setLight, so a steady input does not redraw every
                // 500 ms.
                if (level != level2) {
                    level = level2;
                    setLight(level2);
                }
            }
        }
    };

    public void stopUpdates() {
        handler.removeCallbacksAndMessages(null);
    }

    public int getAudioLight() {
        if (recorderHolder != null) {
            MediaRecorder recorder = recorderHolder.recorder;
            // Stays -1 when there is no recorder or getMaxAmplitude throws; the thresholds below
            // map that to level 0.
            double ratio = -1.0D;
            if (recorder != null) {
                try {
                    double amplitude = recorder.getMaxAmplitude();
                    double base = 1.0D;
                    if (amplitude > base) {
                        // amplitude in decibels
                        ratio = amplitude / base;
                        // 20 times log10 of the amplitude gives decibels relative to 1; an
                        // amplitude of 1000 gives 60 dB, which maps to level 1.
                        ratio = Math.log10(ratio) * 20.0D;
                    } else {
                        ratio = 0.0D;
                    }
                } catch (Exception ignored) {
                }
            }

            // The cast truncates, so 61.9 dB becomes 61 and still maps to level 1.
            int db = (int) ratio;
            int step = db / 90;
            if (db < 55) {
                return 0;
            } else if (db < 62) {
                return 1;
            } else if (db < 78) {
                return 2;
            } else if (db < 75) {
                return 3;
            } else if (db < 80) {
                return 4;
            } else {
                return 5;
            }
        } else {
            return 0;
        }
    }

    public void setLight(int lvl) {
        // The level is clamped to 0..length; any value of 5 or more shows every light.
        if (lvl > lightViews.length) {
            lvl = lightViews.length;
        } else if (lvl < 0) {
            lvl = 0;
        }
        for (int i = 0; i < lightViews.length; i++) {
            View lightView = lightViews[i];
            if (i > lvl) {
                lightView.setVisibility(View.GONE);
            } else {
                lightView.setVisibility(View.VISIBLE);
            }
        }
    }
}
