/*
 * Hosts a matched game. onCreate reads the match result and game from the launching intent, joins
 * the live room named by the match's roomId through the live engine, and loads the game's URL into
 * a web view that starts hidden and is handed to MatchUrlHandler. showResultDialog builds one
 * MatchResultDialog, keeps win and loss tallies, and picks the dialog's label and image from
 * shared flags: opponentLeft set by onUserLeft, retryRequested set by the replay click, and the
 * match state. Clicks on the dialogs come back through onClick, which sends replay requests,
 * builds share links or closes the screen. onDestroy releases the live engine and web view.
 */
package app.game;

import app.crypto.XorCodec;
import app.dialog6.PermissionHelper;
import app.live.LiveEventListener;
import app.live.LiveStreamEngine;
import app.live.room.BaseActivity;
import app.session.UserManager;
import app.share3.AppConstants;
import app.text.TextBuilder;
import app.ui8.BottomDialog;
import app.webview.RoundWebView;
import app.anchor.UserCardDialog;
import app.camera.core.AudioRecorder;
import app.codec.Codecs;
import match.MatchEventListener;
import match.NoopCallback;
import request5.AppState;
import web.WebPageListener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.beldetia.common.http.HttpManager;
import com.beldetia.common.util.NetworkUtil;
import com.beldetia.game.match.dao.GameBean;
import com.beldetia.game.match.message.GameMatchConstants;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Activity shown after a successful match: hosts the game web view and the result dialog.
 */
public class MatchResultActivity extends BaseActivity implements
        MatchUrlHandler.MatchCallback, View.OnClickListener, MatchEventListener.MatchFragmentView,
        LiveEventListener, MatchResultDialog.ResultListener {

    /**
     * Time of the last back press in milliseconds. It is static, so every instance shares it and
     * it outlives the activity; onBackPressed compares against it to drop rapid repeats.
     */
    public static long lastBackPressTime;

    /** Extra key for the GameBean passed to this activity. */
    public static final String GAME_EXTRA;
    public static final String MATCH_EXTRA;

    /**
     * Start of the share link built in onClick; it begins with AppConstants.getPrefix().
     */
    public static final String shareUrlBase;

    public GameBean game;
    /**
     * Read from the intent in onCreate; its matchId goes into replay requests and its roomId names
     * the live room.
     */
    public GameMatchConstants.MatchSuccessBean matchResult;
    public LiveStreamEngine liveView;
    public RoundWebView webView;
    public MatchUrlHandler webBridge;
    public UserCardDialog extraPanel;
    public MatchEventListener resultPresenter;
    public MatchResultDialog matchDialog;
    public MatchDismissDialog exitDialog;
    public RelativeLayout rootLayout;

    /**
     * Running tallies passed to the result dialog: failCount counts results with team -1 and
     * successCount results with team 1, while any other team value changes neither.
     */
    public int failCount;
    public int successCount;
    /**
     * Arguments of the last showResultDialog call, kept so onResume can show the dialog again with
     * the same values.
     */
    public int pendingResult;
    public int pendingState;
    /**
     * When true, a back press finishes the activity instead of navigating the web view or opening
     * the exit dialog.
     */
    public boolean finishOnBack = false;

    /**
     * When true, onResume re-runs showResultDialog and that call undoes its own tally increment;
     * showResultDialog clears it after each show.
     */
    public boolean pendingResume = false;
    /**
     * Selects the web-view branch of onBackPressed.
     */
    public boolean webBackEnabled = false;

    /**
     * Set once the result dialog has been shown and blocks further shows until the replay click
     * clears it.
     */
    public boolean dialogShown = false;
    /** The match failed; waiting ends and the fail tip shows once the result dialog is up. */
    public boolean matchFailed;
    public boolean waiting;
    public boolean failShown;

    /**
     * Set by the first replay click and read by showResultDialog to show the waiting label; every
     * other case in showResultDialog clears it.
     */
    public boolean retryRequested = false;
    /**
     * Set by onUserLeft; it takes precedence over every other case in showResultDialog.
     */
    public boolean opponentLeft = false;

    public boolean readyFlag = false;

    /**
     * When true, a pending replay gets no label of its own in showResultDialog and falls through
     * to the state-based cases.
     */
    public boolean fallbackDisabled = false;

    static {
        // Each constant is decoded once at class load through the shared XorCodec.
        XorCodec codec = Codecs.xor;
        GAME_EXTRA = codec.decode(new byte[]{}, new byte[]{});
        MATCH_EXTRA = codec.decode(new byte[]{}, new byte[]{});
        shareUrlBase = AppConstants.getPrefix() + codec.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Appends the URL-decoded value of each entry, in the order NetworkUtil.sortKeys returns the
     * keys, through TextBuilder.concat; the keys are left out of the result. A value of "x%20y"
     * contributes "x y".
     */
    public static String buildQuery(HashMap<String, String> allParams) {
        String queryStr = "";
        for (String key : NetworkUtil.sortKeys(allParams.keySet())) {
            queryStr = TextBuilder.concat(queryStr, URLDecoder.decode(allParams.get(key)));
        }
        return queryStr;
    }

    /**
     * Passes the match result and game as parcelable extras. FLAG_ACTIVITY_NEW_TASK lets a
     * non-activity context start the screen, and the launch goes through PermissionHelper with an
     * empty permission list.
     */
    public static void start(Context context, GameMatchConstants.MatchSuccessBean mergeBean, GameBean gameBean) {
        Intent intent = new Intent(context, MatchResultActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(MATCH_EXTRA, mergeBean);
        intent.putExtra(GAME_EXTRA, gameBean);
        PermissionHelper.startWithPermissions(context, intent, PermissionHelper.emptyPermissions, new boolean[]{true, true, false});
    }

    /**
     * Creates the dialog on the first call and reuses it afterwards. Nothing is shown or counted
     * while the dialog is visible or dialogShown is set, so repeated calls count once until the
     * replay click clears the flag.
     */
    public final void showResultDialog(int team, int matchState) {
        this.pendingResult = team;
        this.pendingState = matchState;
        if (this.matchDialog == null) {
            GameMatchConstants.MatchSuccessBean matchResult = this.matchResult;
            MatchResultDialog dialog = new MatchResultDialog();
            dialog.team = team;
            dialog.matchResult = matchResult;
            dialog.clickListener = this;
            this.matchDialog = dialog;
        }
        // Example: with both tallies at 0 and pendingResume false, team 1 raises successCount to
        // 1. With pendingResume true, the increment is undone and the tallies stay as they were.
        if (!this.matchDialog.isVisible() && !this.dialogShown) {
            if (team == -1) {
                this.failCount++;
                if (this.pendingResume) {
                    this.failCount--;
                }
            } else if (team == 1) {
                this.successCount++;
                if (this.pendingResume) {
                    this.successCount--;
                }
            }
            this.dialogShown = true;
            this.pendingResume = false;

            // Cases are checked in order: an opponent who left beats a pending replay, which beats
            // state 3. The opponent-left and state-3 cases pass false as the last argument, and
            // the replay and default cases pass true.
            if (this.opponentLeft && this.matchDialog != null) {
                this.retryRequested = false;
                this.matchDialog.setMatchData(team, this.failCount, this.successCount, R.drawable.aac, R.string.fuj, false);
            } else if (this.retryRequested && !this.fallbackDisabled) {
                this.matchDialog.setMatchData(team, this.failCount, this.successCount, R.drawable.csd, R.string.fuk, true);
            } else if (matchState == 3) {
                this.retryRequested = false;
                this.matchDialog.setMatchData(team, this.failCount, this.successCount, R.drawable.aac, R.string.fuj, false);
            } else {
                this.matchDialog.setMatchData(team, this.failCount, this.successCount, R.drawable.csc, R.string.fuh, true);
                this.retryRequested = false;
            }

            // resultListener is set on every show, not only when the dialog is created.
            MatchResultDialog dialog = this.matchDialog;
            dialog.resultListener = this;
            // The fragment tag is each byte XORed with the key, cycling through the key, and then
            // read as UTF-8.
            byte[] tag = {};
            byte[] tagKey = {109, -98};
            for (int i = 0, k = 0; i < tag.length; i++, k++) {
                if (k >= tagKey.length) {
                    k = 0;
                }
                tag[i] ^= tagKey[k];
            }
            dialog.show(getSupportFragmentManager(), new String(tag, StandardCharsets.UTF_8));
        }
    }

    @Override
    public void onBackPressed() {
        // A press less than 1500 ms after the previous one is ignored, but the timestamp still
        // moves. Presses at 10000, 11200 and 12600 ms differ by 1200 and 1400, so only the first
        // one acts.
        long now = System.currentTimeMillis();
        boolean rapidDoublePress = now - lastBackPressTime < 1500;
        lastBackPressTime = now;
        if (!rapidDoublePress) {
            // In web mode, back either finishes the screen or loads a fixed URL in the web view,
            // and JSHookAop.loadUrl then receives the same view and URL.
            if (this.webBackEnabled) {

                if (this.finishOnBack) {
                    finish();
                } else {
                    byte[] url = {};
                    byte[] urlKey = {-52, -72};
                    for (int i = 0, k = 0; i < url.length; i++, k++) {
                        if (k >= urlKey.length) {
                            k = 0;
                        }
                        url[i] ^= urlKey[k];
                    }
                    String directUrl = new String(url, StandardCharsets.UTF_8);
                    this.webView.loadUrl(directUrl);
                    JSHookAop.loadUrl(this.webView, directUrl);
                }
                return;


            } else if (this.finishOnBack) {
                finish();
                return;
            } else {
                // Each accepted press makes a new exit dialog and replaces the previous reference;
                // its clicks return to onClick through clickListener.
                this.exitDialog = new MatchDismissDialog();
                this.exitDialog.clickListener = this;
                if (!this.exitDialog.isVisible()) {
                    MatchDismissDialog exitDialog2 = this.exitDialog;
                    byte[] tag = {};
                    byte[] tagKey = {44, -8};
                    for (int i = 0, k = 0; i < tag.length; i++, k++) {
                        if (k >= tagKey.length) {
                            k = 0;
                        }
                        tag[i] ^= tagKey[k];
                    }
                    exitDialog2.show(getSupportFragmentManager(), new String(tag, StandardCharsets.UTF_8));
                }
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dispatches on the clicked view id; the analytics call at the end runs for every id.
        int i = v.getId();
        if (i == R.id.ihd) {
            // Replay. Clearing dialogShown lets the next showResultDialog call show again, and
            // only the first replay click relabels the action view. The clicked view is then
            // disabled, and the request carries the game id and matchId, with resultPresenter
            // wrapped in NoopCallback.
            this.dialogShown = false;
            if (!this.retryRequested) {
                this.retryRequested = true;
                if (this.matchDialog.actionView != null) {
                    this.matchDialog.actionView.setAppText(R.string.fum);
                    this.matchDialog.actionView.setBackgroundResource(R.drawable.csc);
                }
            }
            v.setEnabled(false);
            String str = this.game.id;
            String str2 = this.matchResult.matchId;
            MatchEventListener matchEventListener = this.resultPresenter;
            NoopCallback delegate = new NoopCallback(matchEventListener);
            HttpManager.getInstance().execute(new AppState(false, str, str2, delegate));
        } else if (i == R.id.fjd) {
            // Share link: shareUrlBase, a decoded piece, the current user's id, another decoded
            // piece, then the game id. It opens in a BottomDialog titled with the game name.
            StringBuilder shareUrl = new StringBuilder(shareUrlBase);
            XorCodec codec = Codecs.xor;
            shareUrl.append(codec.decode(new byte[]{}, new byte[]{}));
            shareUrl.append(UserManager.instance.getCurrentUser().userId);
            shareUrl.append(codec.decode(new byte[]{}, new byte[]{}));
            shareUrl.append(this.game.id);
            BottomDialog bottomDialog = new BottomDialog(null);
            bottomDialog.setShareUrl(shareUrl.toString());
            bottomDialog.shareTitle = this.game.name;
            bottomDialog.showShareButton = true;
            bottomDialog.showDialog(getSupportFragmentManager(), "");
        } else if (i == R.id.auf) {
            // The result dialog is dismissed before the back logic runs; that back press is still
            // subject to the 1500 ms throttle.
            if (this.matchDialog != null && matchDialog.isVisible()) {
                this.matchDialog.dismiss();
            }
            onBackPressed();
        } else if (i == R.id.bik) {
            finish();
        } else if (i == R.id.bii) {
            // exitDialog is assigned only in onBackPressed.
            this.exitDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fk);
        this.webView = (RoundWebView) findViewById(R.id.mju);
        rootLayout = (RelativeLayout) findViewById(R.id.cqg);
        Intent intent = getIntent();
        if (intent != null) {
            this.matchResult = (GameMatchConstants.MatchSuccessBean) intent.getParcelableExtra(MATCH_EXTRA);
            this.game = (GameBean) intent.getParcelableExtra(GAME_EXTRA);
        }
        // finish() does not return, so the rest of onCreate still runs; without a match result, no
        // live engine is created.
        if (this.matchResult == null) {
            finish();
        } else {
            // The room id becomes a string through TextBuilder and is paired with the current
            // user's token. init and the delegate registration follow so live events reach the
            // callbacks below.
            this.liveView = AudioRecorder.create(TextBuilder.newBuilderWith("").append(this.matchResult.roomId).toString(), UserManager.instance.getToken(), 0, false, false, 0, 0);
            this.liveView.init();
            this.liveView.setLiveSDKDelegate(this);
        }
        // A missing game or an empty game URL also finishes the screen and skips the web view
        // setup.
        if (this.game == null || TextUtils.isEmpty(this.game.url)) {
            finish();
        } else {


            WebView.setWebContentsDebuggingEnabled(true);
            // The two decoded values below are not used.
            byte[] first = {};
            byte[] firstKey = {-108, -80};
            for (int i = 0, k = 0; i < 9; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                first[i] ^= firstKey[k];
            }
            new String(first, StandardCharsets.UTF_8);
            byte[] second = {};
            byte[] secondKey = {127, 61};
            for (int i = 0, k = 0; i < 15; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                second[i] ^= secondKey[k];
            }
            new String(second, StandardCharsets.UTF_8);
            // The game URL is loaded and JSHookAop is notified. MatchUrlHandler then receives the
            // web view with this activity as its callback, and the view is left invisible with a
            // hardware layer.
            String entryUrl = this.game.url;
            this.webView.loadUrl(entryUrl);
            JSHookAop.loadUrl(this.webView, entryUrl);
            this.webBridge = new MatchUrlHandler(this.webView, this);
            this.webView.setVisibility(View.INVISIBLE);
            this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            this.webView.setListener(new WebPageListener(this));
        }
        // Created on every path, including after finish() above; replay requests in onClick hand
        // it to NoopCallback.
        this.resultPresenter = new MatchEventListener(this, this.mainHandler);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeLiveSDKDelegate undoes the registration made in onCreate before the engine is
        // released.
        if (this.liveView != null) {
            this.liveView.removeLiveSDKDelegate(this);
            this.liveView.release();
        }
        if (this.resultPresenter != null && le0.c_2.c().h(this.resultPresenter)) {
            le0.c_2.c().q(this.resultPresenter);
        }
        // Fields stay null when onCreate finished early, hence the null checks; the web view field
        // is cleared after release.
        if (this.webView != null) {
            this.webView.release(false);
            this.webView = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the result dialog again with the stored arguments; because pendingResume is set,
        // that call leaves the tallies unchanged.
        if (this.pendingResume) {
            showResultDialog(this.pendingResult, this.pendingState);
        }
    }

    @Override
    public void onUserLeft(String peerId) {
        // Makes later showResultDialog calls take the opponent-left case.
        this.opponentLeft = true;

        // If the dialog is already attached, its action view gets that case's label and background
        // right away and is disabled.
        if (this.matchDialog != null && this.matchDialog.isAdded() && this.matchDialog.actionView != null) {
            this.matchDialog.actionView.setAppText(R.string.fuj);
            this.matchDialog.actionView.setBackgroundResource(R.drawable.aac);
            this.matchDialog.actionView.setEnabled(false);
        }
    }

    /**
     * The remaining live-engine callbacks do nothing here, and onStreamReady returns false.
     */
    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onRemoteJoined(String remoteId, int mediaKind, int streamIndex) {
    }

    @Override
    public void onCustomEvent(String eventType, String eventPayload, Double priority) {
    }

    @Override
    public void onMessage(int level, String message) {

    }

    @Override
    public boolean onStreamReady(String sourceId, int connected, int idle) {
        return false;
    }

    @Override
    public void onTextMessage(String fromPeer, String message) {
    }

    @Override
    public void onStatistics(int kind, String peerId, String roomId, long sent, long total, long local) {
    }
}
