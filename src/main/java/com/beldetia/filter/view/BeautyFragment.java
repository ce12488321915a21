/*
 * Builds four sliders in code and turns each user drag into a change of one BeautyConfig setting,
 * which is then handed to the callback. The int progress fields are the starting values for a
 * config created on first view creation. After that, the existing config keeps the latest values,
 * so a recreated view shows them.
 */
package com.beldetia.filter.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import beauty.BeautyConfig;

// 美颜页：磨皮、美白、红润、亮度四个滑杆，每次拖动都把新的参数交给回调
public class BeautyFragment extends Fragment {
    public interface BeautyCallback {
        void onBeautyChanged(BeautyConfig config);
    }

    /**
     * May be null, in which case drags still update the config and progress fields but nobody is
     * told.
     */
    public BeautyCallback callback;
    public BeautyConfig beautyParams;
    public int smoothProgress;
    public int whitenProgress;
    public int ruddyProgress;
    public int brightProgress;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The config is built only once; a later onCreateView keeps the existing config, and its
        // values seed the sliders.
        if (beautyParams == null) {
            beautyParams = new BeautyConfig();
            beautyParams.setSmoothing(smoothProgress);
            beautyParams.setWhitening(whitenProgress);
            beautyParams.setRuddy(ruddyProgress);
            beautyParams.setSlimming(brightProgress);
        }
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // The second argument, 0 to 3, selects which setting the slider's listener writes. Any
        // value other than 0, 1 or 2 takes the last branch.
        root.addView(slider(root, 0, beautyParams.smoothing));
        root.addView(slider(root, 1, beautyParams.whitening));
        root.addView(slider(root, 2, beautyParams.ruddy));
        root.addView(slider(root, 3, beautyParams.slimming));
        return root;
    }

    private SeekBar slider(ViewGroup parent, final int index, int progress) {
        SeekBar seekBar = new SeekBar(parent.getContext());
        // Each slider runs from 0 to 100, so values passed to the setters stay in that range.
        seekBar.setMax(100);
        // Progress is set before the listener is attached, so this initial value fires no
        // callback.
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
                // Skips changes made by code, so only user drags update fields and reach the
                // callback.
                if (!fromUser) {
                    return;
                }
                if (index == 0) {
                    smoothProgress = value;
                    beautyParams.setSmoothing(value);
                } else if (index == 1) {
                    whitenProgress = value;
                    beautyParams.setWhitening(value);
                } else if (index == 2) {
                    ruddyProgress = value;
                    beautyParams.setRuddy(value);
                } else {
                    brightProgress = value;
                    beautyParams.setSlimming(value);
                }
                // The same config object is passed each time, changed in place, so a receiver
                // keeping it sees later drags too.
                if (callback != null) {
                    callback.onBeautyChanged(beautyParams);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        return seekBar;
    }
}
