/*
 * Handles two live-end screen events. When a schedule is picked in the date-time dialog, it shows
 * the text, stores the chosen time in seconds on the current user and sends the room info with a
 * ReportCallback. When the radar chart animation ends, it shows the guide overlay only if guidance
 * is enabled and a stored preference flag is still true, and then stores false. While the guide
 * shows, carousel page changes go to a CacheFile and a tap on the guide runs EndClickListener kind
 * 1, which hides it.
 */
package app.liveend;

import android.text.TextUtils;
import android.view.View;

import androidx.media3.common.f0_2;

import app.datetime.DateTimeDialog;
import app.session.LiveApi;
import app.session.UserManager;
import app.support2.Preferences;
import chart.LoopCarouselView;
import chart.RadarChartView;

import com.beldetia.live.activity.uplivend.fragment.NewUpLiveEndFragment;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public final class LiveEndCallback
        implements RadarChartView.OnRadarAnimationEndListener,
        DateTimeDialog.OnScheduleListener {
    public final NewUpLiveEndFragment fragment;

    public LiveEndCallback(NewUpLiveEndFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSchedule(String scheduleInfo, long millis) {
        NewUpLiveEndFragment endFragment = this.fragment;
        int state = NewUpLiveEndFragment.pollMode;
        Objects.requireNonNull(endFragment);
        // Null or empty schedule text ends the call: no time is stored and nothing is sent.
        if (TextUtils.isEmpty(scheduleInfo)) {
            return;
        }
        // Integer division truncates, so 90500 ms becomes 90 seconds.
        long seconds = millis / 1000;
        // The text is shown only when the schedule view exists, but the time is stored and sent
        // regardless.
        if (endFragment.scheduleView != null) {
            endFragment.showSchedule(scheduleInfo);
        }
        UserManager.instance.getCurrentUser().scheduledLiveTime = seconds;
        // The same seconds value goes into ReportCallback, so its metrics event carries the time
        // that was sent.
        LiveApi.sendRoomInfo(UserManager.instance.getCurrentUser(),
                new ReportCallback(endFragment, seconds));
    }

    @Override
    public void onAnimationEnd() {
        NewUpLiveEndFragment endFragment = this.fragment;
        if (endFragment.guideView != null) {
            // The guide is hidden at the end when guidance is disabled or the stored flag is
            // false; nothing happens at all when guideView is null.
            if (endFragment.guideEnabled) {
                Preferences prefs = f0_2.k();
                // Decodes the preference key.
                byte[] keyData = {};
                byte[] keyMask = {-82, 56};
                int i = 0;
                int k = 0;
                while (i < 19) {
                    if (k >= 2) {
                        k = 0;
                    }
                    keyData[i] ^= keyMask[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // The default of true treats a missing stored value as the guide not yet shown.
                if (prefs.getBoolean(new String(keyData, charset), true)) {
                    Preferences editablePrefs = f0_2.k();
                    byte[] flagData = {};
                    byte[] flagMask = {-20, -38};
                    int j = 0;
                    int m = 0;
                    while (j < 19) {
                        if (m >= 2) {
                            m = 0;
                        }
                        flagData[j] ^= flagMask[m];
                        j++;
                        m++;
                    }
                    Charset flagCharset = StandardCharsets.UTF_8;
                    String flagKey = new String(flagData, flagCharset);
                    // false is written both through the editor and into the Preferences cache.
                    editablePrefs.editor.putBoolean(flagKey, false);
                    editablePrefs.cacheValue(flagKey, Boolean.FALSE);
                    endFragment.guideView.setVisibility(View.VISIBLE);
                    LoopCarouselView loopCarouselView = endFragment.radarView;
                    if (loopCarouselView != null) {
                        loopCarouselView.setOnPageChangeListener(new CacheFile(endFragment));
                    }
                    endFragment.guideView.setOnClickListener(new EndClickListener(endFragment, 1));
                    // Returning keeps the guide visible; falling through would hide it below.
                    return;
                }
            }
            endFragment.guideView.setVisibility(View.GONE);
        }
    }
}
