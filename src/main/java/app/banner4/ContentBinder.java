/*
 * Fills in the treasure-box dialog's views and stores each one on the shared TreasureBoxPopup, so
 * the animators and listeners created here can reach the same content, tip, hint and overlay views
 * later. The window height depends on whether a banner entry is shown. The reward entry sets up
 * the web view on first use, loads the banner URL, and slides the content out while the overlay
 * fades in. The tip view runs the reverse slide. The other buttons report to the callback and
 * close the dialog. bindView must run before any of these handlers fire, because each handler
 * reads the fields that bindView sets.
 */
package app.banner4;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.presenter.treasurebox.CommonTreasureBoxPresenter;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import app.util.StatsReporter;
import app.dialog6.WebJsBridge;
import app.navigation.ActivityHelper;
import app.navigation.SessionManager;
import app.util3.ScreenUtils;
import app.session.UserManager;
import app.text.TextBuilder;
import app.chat3.PaintFactory;
import app.webview.RoundWebView;

import java.nio.charset.StandardCharsets;

/**
 * Keeps no state of its own beyond the popup reference; every view it finds is written onto that
 * shared object.
 */
public class ContentBinder implements Dialog2.ViewBinder {
    public final TreasureBoxPopup state;

    public ContentBinder(TreasureBoxPopup state) {
        this.state = state;
    }

    @Override
    public void bindView(final Dialog2 dialog, final View root) {
        // Storing these on state lets HideAnimatorListener, ShowAnimatorListener and the slide
        // updaters work on the same views after bindView returns.
        this.state.contentView = root.findViewById(R.id.xq);
        this.state.titleText = root.findViewById(R.id.igt);

        {
            final LMTextView target = this.state.titleText;
            // The title shows the current user's nickname, appended to a builder started from an
            // empty string.
            PaintFactory.appendText(TextBuilder.newBuilderWith(""), UserManager.instance.getCurrentUser().nickname, target);
        }
        this.state.rewardText = root.findViewById(R.id.xv);
        this.state.tipView = root.findViewById(R.id.xc);
        this.state.hintText = root.findViewById(R.id.yd);

        // the reward entry is only shown when a banner is set; the dialog height follows it
        if (state.banner == null) {
            state.rewardText.setVisibility(View.GONE);
        } else {
            state.rewardText.setVisibility(View.VISIBLE);
            state.rewardText.setText(state.banner.title);
        }
        // The visibility read here follows the branch just above, so a banner gives a 290 dp tall
        // window and no banner gives 250 dp; -1 is passed as the width in both cases.
        if (state.rewardText != null && state.rewardText.getVisibility() == View.VISIBLE) {
            ((WindowHelper) dialog.getHost()).setSize(-1, ScreenUtils.dpToPixelsRounded(290));
        } else {
            ((WindowHelper) dialog.getHost()).setSize(-1, ScreenUtils.dpToPixelsRounded(250));
        }

        state.rewardText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The overlay and web view are looked up only while webView is null;
                // DialogDismissListener nulls it on close, so a reopened dialog looks them up
                // again.
                if (state.webView == null) {
                    state.overlayView = root.findViewById(R.id.bgo);
                    state.webView = state.overlayView.findViewById(R.id.yj);
                    // Software layering is set once, before any page is loaded into the view.
                    state.webView.setLayerType(RoundWebView.LAYER_TYPE_SOFTWARE, null);

                    // The JavaScript bridge needs an Activity, so with any other context the page
                    // loads with no interface attached.
                    if (state.context instanceof Activity) {
                        ActivityHelper helper = SessionManager.getInstance().session;
                        Activity act = (Activity) state.context;
                        WebJsBridge bridge = new WebJsBridge(act, state.webView);
                        byte[] interfaceName = {};
                        final byte[] mask = {-100, -77};
                        for (int i = -1, n = mask.length; ++i < 7; ) {
                            interfaceName[i] ^= mask[i % n];
                        }
                        state.webView.addJavascriptInterface(bridge, new String(interfaceName, StandardCharsets.UTF_8));
                    }
                }

                if (state.banner != null) {
                    final RoundWebView currentWeb = state.webView;
                    final String url = state.banner.url;
                    // The same URL goes to loadUrl and to the JSHookAop hook for the same view.
                    currentWeb.loadUrl(url);
                    JSHookAop.loadUrl(currentWeb, url);
                }
                state.overlayView.setVisibility(View.VISIBLE);
                final View finalOverlay = state.overlayView;
                // Width is read at click time, after layout, so the slide distance equals the
                // content's on-screen width.
                final int contentWidth = state.contentView.getWidth();
                // Running 1 to 0 over 400 ms, SlideFadeUpdater moves the overlay from the content
                // width to 0 while fading it in, and moves the content from 0 to minus that width.
                // With width 600 at 0.5, both views sit 300 px along and the overlay alpha is 0.5.
                // HideAnimatorListener then shows the tip view and changes the hint text.
                final ValueAnimator animator = ValueAnimator.ofFloat(1F, 0f);
                animator.setDuration(400);
                animator.addUpdateListener(new SlideFadeUpdater(state, finalOverlay, contentWidth));
                animator.addListener(new HideAnimatorListener(state, finalOverlay));
                animator.start();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The tip view only becomes visible at the end of the reward slide, and by then
        // overlayView has been set.
        state.tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                final View finalOverlay = state.overlayView;
                final int overlayWidth = finalOverlay.getWidth();
                // Hiding the tip first means it cannot take a second click while the slide runs.
                state.tipView.setVisibility(View.INVISIBLE);

                // Running 0 to 1 reverses the slide. With width 600 at 0.25, the overlay is at 150
                // with alpha 0.75 and the content is at -450. At 1 the content is back at 0 and
                // the overlay is fully transparent.
                final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1F);
                animator.setDuration(400);
                animator.addUpdateListener(new SlideFadeInUpdater(state, finalOverlay, overlayWidth));
                animator.addListener(new ShowAnimatorListener(state, finalOverlay));
                animator.start();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The callback must be a CommonTreasureBoxPresenter.BoxCallback, or this cast fails. Event
        // 161303 is reported before action 108 is sent, and the dialog is closed last.
        root.findViewById(R.id.igt).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                CommonTreasureBoxPresenter.BoxCallback callback = (CommonTreasureBoxPresenter.BoxCallback) state.callback;
                StatsReporter.report(161303, "");
                callback.presenter.view.sendAction(108, null);
                if (state.dialog != null) {
                    state.dialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Passes option 0 here, and the next button passes 1. The null check covers a dialog that
        // DialogDismissListener has already cleared.
        root.findViewById(R.id.imd).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ((CommonTreasureBoxPresenter.BoxCallback) state.callback).onOptionClick(0);
                if (state.dialog != null) {
                    state.dialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        root.findViewById(R.id.imx).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ((CommonTreasureBoxPresenter.BoxCallback) state.callback).onOptionClick(1);
                if (state.dialog != null) {
                    state.dialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // This button only closes the dialog and makes no callback.
        root.findViewById(R.id.ils).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (state.dialog != null) {
                    state.dialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
