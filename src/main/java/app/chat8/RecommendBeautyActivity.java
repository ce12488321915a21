/*
 * Shows a two-column grid of recommended anchors and lets the user follow all of them with one
 * tap. The static requestRecommendAnchors is the entry point. A static requesting flag and a
 * per-token timestamp in Preferences stop it from sending more than one request inside a
 * two-minute window. On success it starts this activity with the data as a parcelable extra. On a
 * server code of 400 it only marks the recommendation as shown. onCreate reads that extra and
 * finishes at once if it is missing or empty. The follow button joins every nickname into one
 * string for a StatusCheckRequest and sends two metric reports per anchor.
 */
package app.chat8;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.media3.common.f0_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.BitmapGuardImageView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.view.BO.RecommendAnchorsBean;
import com.beldetia.letter.view.BO.RecommendAnchorsData;
import com.beldetia.letter.view.adapter.RecommendBeautyAdapter;
import com.beldetia.live.activity.decoration.CommonItemOffsetDecoration;
import com.plusme.live.R;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.navigation.SessionManager;
import app.async.MainHandler;
import app.core3.AppManager;
import app.live.room.BaseActivity;
import app.live.ui2.UiUtils;
import app.media2.ResultCallback;
import app.request13.RecommendAnchorsRequest;
import app.request13.StatusCheckRequest;
import app.session.UserManager;
import app.stream.MetricsReporter;
import app.support2.Preferences;
import app.util.CryptoTables;
import app.util.StatsReporter;
import app.util3.ScreenUtils;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendBeautyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so it is shared by every caller. It is set just before the request is sent and
     * cleared on the main thread when the response arrives, which blocks concurrent requests.
     */
    public static boolean requesting = false;
    public RecommendBeautyAdapter adapter;
    public TextView followButton;
    public RecyclerView recyclerView;
    /**
     * Filled in onCreate from the launching intent's extras.
     */
    public RecommendAnchorsData anchorsData;
    /**
     * Taken from the data's title in onCreate. It is only stored in this class, as is createTime.
     */
    public String source = "";
    public long createTime = 0;
    public BitmapGuardImageView backButton;
    /**
     * The extras key used both when putting the data into the intent and when reading it back in
     * onCreate.
     */
    public static final String EXTRA_RECOMMEND_DATA;

    /**
     * The rows shown in the grid and joined on follow. It stays null when onCreate finishes early.
     */
    public List<RecommendAnchorsBean> anchors ;

    static {
        // string constants are stored XOR-encoded
        byte[] tagBytes = {-16, -128};
        byte[] tagKey = {-74, -56};
        int tagPos = 0;
        int tagKeyPos = 0;
        while (tagPos < 2) {
            if (tagKeyPos >= 2) {
                tagKeyPos = 0;
            }
            tagBytes[tagPos] ^= tagKey[tagKeyPos];
            tagPos++;
            tagKeyPos++;
        }
        new String(tagBytes, StandardCharsets.UTF_8);
        byte[] extraBytes = {};
        byte[] extraKey = {-33, -93};
        int extraPos = 0;
        int extraKeyPos = 0;
        while (extraPos < 14) {
            if (extraKeyPos >= 2) {
                extraKeyPos = 0;
            }
            extraBytes[extraPos] ^= extraKey[extraKeyPos];
            extraPos++;
            extraKeyPos++;
        }
        EXTRA_RECOMMEND_DATA = new String(extraBytes, StandardCharsets.UTF_8);
        // Starts cleared, so the first call to requestRecommendAnchors is not blocked.
        requesting = false;
    }

    /**
     * Returns without doing anything while a request is in flight or within two minutes of the
     * stored time. Otherwise it sends RecommendAnchorsRequest, and the callback uses caller to
     * start this activity.
     */
    public static void requestRecommendAnchors(final Activity caller){
        if (requesting) {
            return;
        }
        long currTime = System.currentTimeMillis();
        Preferences instance = Preferences.getInstance(caller);
        // The key is derived from the current token through f0_2.i and ends with
        // Preferences.SUFFIX_TIME, so each token has its own timestamp.
        String spKey = f0_2.i(instance, UserManager.instance.getToken()).append(Preferences.SUFFIX_TIME).toString();
        // A missing entry reads as 0, so the time check below passes the first time.
        long spTime = instance.getLong(spKey, 0);
        byte[] logBytes = {};
        byte[] logKey = {68, -29};
        int logLength = logBytes.length;
        int logKeyLength = logKey.length;
        int logPos = 0;
        int logKeyPos = 0;
        while (logPos < logLength) {
            if (logKeyPos >= logKeyLength) {
                logKeyPos = 0;
            }
            logBytes[logPos] ^= logKey[logKeyPos];
            logPos++;
            logKeyPos++;
        }
        new String(logBytes, StandardCharsets.UTF_8);

        // The window is 2*60*1000 = 120000 ms. For example, a stored time 100000 ms ago gives
        // 100000 < 120000 and returns, while one 130000 ms ago goes on to send.
        if (currTime - spTime < 2*60*1000) {
            return;
        }
        // Set before the request is sent, so a second call made before the response arrives
        // returns at the first check.
        requesting = true;
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(final int resultCode, final Object result) {

                // The response is handled on the main thread, because it starts an activity.
                MainHandler.post2(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before the result code is looked at, so a failed or unparsable
                        // response does not block later calls.
                        requesting = false;
                        if (resultCode == 1) {
                            Preferences instance = Preferences.getInstance(AppManager.getAppContext());
                            // On success the recommendation is marked shown for this token before
                            // the screen opens.
                            instance.markShown(UserManager.instance.getToken(), true);
                            RecommendAnchorsData datas = (RecommendAnchorsData) result;
                            if (datas != null) {
                                Intent tent = new Intent(caller, RecommendBeautyActivity.class);
                                Bundle bundle = new Bundle();
                                if(datas != null){
                                    bundle.putParcelable(EXTRA_RECOMMEND_DATA, datas);
                                }
                                tent.putExtras(bundle);
                                // Request code 704 lets the caller's onActivityResult recognise
                                // this screen returning.
                                caller.startActivityForResult(tent, 704);
                            }
                        } else {

                            // Any other result code is expected to carry the response body as a
                            // String. An empty body is ignored.
                            String response = (String) result;
                            if(!TextUtils.isEmpty(response)){
                                try {
                                    JSONObject dataJSON = new JSONObject(response);
                                    byte[] codeBytes = {};
                                    byte[] codeKey = {69, 95};
                                    int codePos = 0;
                                    int codeKeyPos = 0;
                                    while (codePos < 6) {
                                        if (codeKeyPos >= 2) {
                                            codeKeyPos = 0;
                                        }
                                        codeBytes[codePos] ^= codeKey[codeKeyPos];
                                        codePos++;
                                        codeKeyPos++;
                                    }
                                    // A JSON code of 400 also marks the recommendation as shown.
                                    if (dataJSON.optInt(new String(codeBytes, StandardCharsets.UTF_8)) == 400) {
                                        Preferences instance = Preferences.getInstance(AppManager.getAppContext());
                                        instance.markShown(UserManager.instance.getToken(), true);
                                    }
                                } catch (JSONException e) {
                                    // Parse errors are only printed, and requesting has already
                                    // been cleared above.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            }
        };
        RecommendAnchorsRequest request = new RecommendAnchorsRequest(callback);
        HttpManager.getInstance().send(request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gj);
        followButton = (TextView) findViewById(R.id.kzi);
        recyclerView = (RecyclerView) findViewById(R.id.ifv);
        backButton = (BitmapGuardImageView) findViewById(R.id.egb);
        // adapter is still null at this point on a new instance. The grid gets its real adapter
        // only in the last branch below.
        recyclerView.setAdapter(adapter);
        Bundle bundle = getIntent().getExtras();

        // Each of the three early-exit branches marks the recommendation shown and calls finish().
        // finish() does not return, so the listener and show-report lines after the if still run.
        if(bundle == null){
            Preferences instance = Preferences.getInstance(this);
            instance.markShown(UserManager.instance.getToken(), true);
            finish();
        }else{
            anchorsData = ((RecommendAnchorsData) bundle
                    .getParcelable(EXTRA_RECOMMEND_DATA));
            if(anchorsData == null){
                Preferences instance = Preferences.getInstance(this);
                instance.markShown(UserManager.instance.getToken(), true);
                finish();
            }else if(anchorsData.anchors == null ||anchorsData.anchors.size() == 0){
                Preferences instance = Preferences.getInstance(this);
                instance.markShown(UserManager.instance.getToken(), true);
                finish();
            }else{
                byte[] logBytes = {};
                byte[] logKey = {-72, 108};
                int logPos = 0;
                int logKeyPos = 0;
                while (logPos < 22) {
                    if (logKeyPos >= 2) {
                        logKeyPos = 0;
                    }
                    logBytes[logPos] ^= logKey[logKeyPos];
                    logPos++;
                    logKeyPos++;
                }
                new String(logBytes, StandardCharsets.UTF_8);
                anchorsData.toString();
                source = anchorsData.title;
                anchors = anchorsData.anchors;
                createTime = anchorsData.updateTime;

                // Two columns, with 5dp spacing converted to pixels by the decoration below.
                recyclerView.setLayoutManager(new GridLayoutManager(this,2));
                // Throws NullPointerException if SessionManager has no session, before any adapter
                // is set.
                Objects.requireNonNull(SessionManager.getInstance().session);
                recyclerView.addItemDecoration(new CommonItemOffsetDecoration(2, ScreenUtils.dpToPixelsRounded(5.0F)));
                recyclerView.setItemAnimator(null);
                // The adapter is built over anchorsData.anchors itself, the same list the follow
                // button iterates.
                adapter = new RecommendBeautyAdapter(this,anchors);
                recyclerView.setAdapter(adapter);

            }

        }

        // Set in every branch, so both buttons are wired even when the activity is already
        // finishing.
        followButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        StatsReporter.report(StatsReporter.EVENT_SHOW, "");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.egb) {
            StatsReporter.report(StatsReporter.EVENT_CLOSE, "");
            finish();

        } else if (id == R.id.kzi) {
            int i;
            // Disabled on the first tap so repeated taps cannot send duplicate follow requests. It
            // is not re-enabled in this class.
            followButton.setClickable(false);
            byte[] logBytes = {};
            byte[] logKey = {120, 37};
            int logLength = logBytes.length;
            int logKeyLength = logKey.length;
            int logPos = 0;
            int logKeyPos = 0;
            while (logPos < logLength) {
                if (logKeyPos >= logKeyLength) {
                    logKeyPos = 0;
                }
                logBytes[logPos] ^= logKey[logKeyPos];
                logPos++;
                logKeyPos++;
            }
            new String(logBytes, StandardCharsets.UTF_8);
            // Nicknames are joined with a one-character separator that follows every name except
            // the last. For example, names A, B and C give A, sep, B, sep, C.
            StringBuilder sb = new StringBuilder();
            if (anchors != null) {
                i = 0;
                while (i < anchors.size()) {
                    RecommendAnchorsBean beautyAnchorBean = anchors.get(i);
                    if (i == anchors.size() - 1) {
                        sb.append(beautyAnchorBean.nickname);
                        i++;
                    } else {
                        sb.append(beautyAnchorBean.nickname);
                        byte[] separatorBytes = {-36};
                        byte[] separatorKey = {-16, 86};
                        int separatorPos = 0;
                        int separatorKeyPos = 0;
                        while (separatorPos < 1) {
                            if (separatorKeyPos >= 2) {
                                separatorKeyPos = 0;
                            }
                            separatorBytes[separatorPos] ^= separatorKey[separatorKeyPos];
                            separatorPos++;
                            separatorKeyPos++;
                        }
                        sb.append(new String(separatorBytes, StandardCharsets.UTF_8));
                        i++;
                    }
                }
            }
            String str = sb.toString();
            // With no anchors the string is empty, so no request is sent and no loading indicator
            // is shown.
            if (!TextUtils.isEmpty(str)) {
                showLoading();
                // RecommendSendCallback, given this activity, handles the reply to the follow
                // request.
                RecommendSendCallback createCallback = new RecommendSendCallback(this);
                StatusCheckRequest statusCheckRequest = new StatusCheckRequest(str, createCallback);
                HttpManager.getInstance().send(statusCheckRequest);
            }
            StatsReporter.report(StatsReporter.EVENT_FOLLOW, "");
            if (anchors != null) {
                // For each anchor, two reports are made with the same parameters. The send-only
                // one goes through UiUtils.reportAndFinish, and the collect-only one is sent
                // directly. A null nickname or token is replaced by an empty string.
                for (int i2 = 0; i2 < anchors.size(); i2++) {
                    String nickName = anchors.get(i2).nickname;
                    final MetricsReporter post = MetricsReporter.newSendOnly(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    post.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(2));
                    post.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(24));
                    post.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), nickName != null ? nickName : "");
                    String tokenKey = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
                    String token = UserManager.instance.getToken();
                    if (token == null) {
                        token = "";
                    }
                    post.putString(tokenKey, token);
                    post.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(0));
                    String reportKey = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
                    UiUtils.reportAndFinish(CryptoTables.tableL, new byte[]{34}, new byte[]{}, post, reportKey);
                    MetricsReporter post2 = MetricsReporter.newCollectOnly(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    post2.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(2));
                    post2.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(24));
                    post2.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), nickName != null ? nickName : "");
                    String tokenKey2 = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
                    String token2 = UserManager.instance.getToken();
                    if (token2 == null) {
                        token2 = "";
                    }
                    post2.putString(tokenKey2, token2);
                    post2.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(0));
                    post2.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}),
                            CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    post2.send();
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK. Returning true without calling super swallows the back key,
        // so this screen closes only through its back button or a finish call. Every other key
        // gets the default handling.
        return i == 4 || super.onKeyDown(i, keyEvent);
    }

}
