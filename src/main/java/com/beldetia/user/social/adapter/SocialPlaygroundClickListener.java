/*
 * Handles a tap on a game in the social playground list. It drops taps that come too soon after
 * the last one, using a timestamp kept on the shared adapter. Otherwise it reports a stat and
 * opens either a web page at the game's URL or the matching screen for that game. Both exits
 * record the click for analytics.
 */
package com.beldetia.user.social.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.game.MatchingActivity;

import com.beldetia.game.match.dao.GameBean;
import com.beldetia.live.utils.CommonsSDK;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

import app.ui8.WebViewActivity;

import app.navigation.ActivityHelper;
import app.navigation.SessionManager;

import app.util.ActivityLauncher;
import app.util.StatsReporter;

import app.res.ResourceProvider;

public class SocialPlaygroundClickListener implements View.OnClickListener {

    public final GameBean bean;
    public final SocialPlaygroundAdapter adapter;

    public SocialPlaygroundClickListener(SocialPlaygroundAdapter adapter, GameBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (CommonsSDK.isFastClick(adapter.lastItemId)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // The stamp is set before any screen is launched, so a second tap that arrives while the
        // screen is opening is throttled.
        adapter.lastItemId = System.currentTimeMillis();
        StatsReporter.report(2, "");
        String name = bean.name;
        // Three specific game names open through the web page, all others start matching
        if (!TextUtils.equals(name, ResourceProvider.getInstance().getString(R.string.aar))
                && !TextUtils.equals(name, ResourceProvider.getInstance().getString(R.string.aas))
                && !TextUtils.equals(name, ResourceProvider.getInstance().getString(R.string.aat))) {
            ActivityHelper gameLauncher = SessionManager.getInstance().session;
            Context context = adapter.context;
            // requireNonNull throws if ActivityHelper holds no launcher, so the matching screen is
            // never opened in that case.
            Objects.requireNonNull((ActivityLauncher) gameLauncher);
            MatchingActivity.start(context, bean);
        } else {
            WebViewActivity.startWithFlag(adapter.context, bean.url, true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
