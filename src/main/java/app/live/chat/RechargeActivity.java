/*
 * Shows the recharge screen, whose content is driven by a DialogTask presenter that swaps
 * fragments into one container through listener. The static launchers check
 * DialogTask.verifyToken() and pack type, timestamp, level and user extras; onCreate reads them
 * back into the presenter before starting it. onCreate also sends a gold card status request and
 * an IxdeTra request. finish always sets RESULT_OK with an intent carrying RESULT_ACTION. The
 * stopped flag and the presenter's loading flag decide, respectively, whether a fragment may be
 * swapped in and what the back key does.
 */
package app.live.chat;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.timer.state.TimerEventObserver;

import app.session.ApiClient;

import com.beldetia.common.http.HttpManager;
import com.galvatix.video.chat.presenter.goldcard.viewmodel.GoldCardViewModel;
import com.galvatix.video.chat.presenter.ixdetra.IxdeTraActivityViewModel;
import com.galvatix.video.chat.presenter.ixdetra.IxdeTraResultCallback;
import com.plusme.live.R;

import app.share.LiveWebFragment;

import app.dialog.listener.WeeklyDiscountResultListener;

import app.crypto.XorCodec;

import app.chat.util.ChatUtils;

import app.request17.StatusRequest;

import app.ixdetra.IxdeTraRequest;

import app.connection.FileLogger;

import app.profile.SdkConstants;

import app.util.AppUtils;

import app.guard.ResultInfo;

import app.promo.DialogTask;

import app.live.room.BaseActivity;

import java.nio.charset.StandardCharsets;

public class RechargeActivity extends BaseActivity {
    /**
     * These three constants are decoded once, in the static block below, when the class is first
     * loaded.
     */
    public static final String LOG_TAG;
    public static final String RESULT_ACTION;
    public static final String CHECK_VALUE;

    /**
     * The activity owns the presenter; onDestroy releases it and sets the field to null, so later
     * callbacks must check it for null.
     */
    public DialogTask presenter;
    public View loadingView;
    public GoldCardViewModel goldCardModel;

    public DialogTask.Listener listener = new DialogTask.Listener() {
        @Override
        public boolean isActive() {
            // The listener always reports itself as active, whatever the activity's state.
            return true;
        }

        @Override
        public void setLoading(boolean loading) {
            if (loadingView == null) {
                return;
            }
            if (loading) {
                loadingView.setVisibility(View.VISIBLE);
            } else {
                loadingView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onResult(LiveWebFragment fragment) {
            RechargeActivity activity = RechargeActivity.this;
            // The fragment is only swapped in while the activity is neither finishing, destroyed
            // nor stopped; commitAllowingStateLoss allows the commit after state has been saved.
            if (!activity.isFinishing() && !activity.isDestroyed() && !activity.stopped) {
                fragment.finishListener = new WeeklyDiscountResultListener(activity);
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.ayt, fragment).commitAllowingStateLoss();
            }
        }

        @Override
        public void onDialog(RechargeBaseFragment fragment) {
            // Unlike onResult, this replacement is added to the back stack, so onBackPressed can
            // pop it.
            getSupportFragmentManager().beginTransaction().replace(R.id.ayt, fragment).addToBackStack(null).commitAllowingStateLoss();
        }
    };

    static {
        XorCodec codec = ChatUtils.codec;
        LOG_TAG = codec.decode(new byte[]{-34}, new byte[]{});
        RESULT_ACTION = codec.decode(new byte[]{}, new byte[]{});
        CHECK_VALUE = codec.decode(new byte[]{}, new byte[]{});
    }


    /**
     * Builds the intent through BaseActivity.createIntent and skips the token check that the start
     * methods make.
     */
    public static Intent createIntent(Context context, int type, int vipLevel, String userId) {
        Intent intent = BaseActivity.createIntent(context, RechargeActivity.class);
        XorCodec codec = ChatUtils.codec;
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), type);
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), vipLevel);
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), userId);
        return intent;
    }


    public static void start(Activity activity, int requestCode, int type, int vipLevel, String userId) {
        // start is startForResult with an empty key.
        startForResult(activity, requestCode, type, vipLevel, userId, "");
    }

    public static void startForResult(Activity activity, int requestCode, int type, int vipLevel, String userId, String key) {

        // If the token check fails, nothing is launched and the caller gets no sign of it.
        if (!DialogTask.verifyToken()) {
            return;
        }
        Intent intent = new Intent(activity, RechargeActivity.class);
        XorCodec codec = ChatUtils.codec;
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), false);
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), type);
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), vipLevel);
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), userId);
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), key);
        // A negative request code starts the screen without expecting a result, for example -1; 0
        // and above use startActivityForResult.
        if (requestCode < 0) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Differs from startForResult by adding the short level extra, putting a null string where the
     * key goes, and catching ActivityNotFoundException.
     */
    public static void startSafely(Activity activity, int requestCode, int type, short level, int vipLevel, String key) {
        if (!DialogTask.verifyToken()) {
            return;
        }
        Intent intent = new Intent(activity, RechargeActivity.class);
        XorCodec codec = ChatUtils.codec;
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), false);
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), type);
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), level);
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), vipLevel);
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), (String) null);
        try {
            if (requestCode < 0) {
                activity.startActivity(intent);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            e.fillInStackTrace();
            // XOR-decode the message with a repeating two-byte key
            byte[] message = {};
            byte[] mask = {-96, 65};
            int i = 0;
            int maskIndex = 0;
            while (i < 37) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                message[i] ^= mask[maskIndex];
                i++;
                maskIndex++;
            }
            // When no activity can handle the intent, the decoded message is passed to
            // AppUtils.reportError instead of the exception being thrown.
            AppUtils.reportError(new String(message, StandardCharsets.UTF_8));
        }
    }

    /**
     * Whatever bannerClicked is, finish below replaces the result with RESULT_OK and the
     * RESULT_ACTION intent.
     */
    public void finishWithResult(boolean bannerClicked) {
        if (bannerClicked) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.setAction(RESULT_ACTION);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.gi);
        loadingView = findViewById(R.id.ide);
        int type = 0;
        String source = "";
        boolean bannerClicked = false;
        Intent intent = getIntent();
        if (intent != null) {
            XorCodec codec = ChatUtils.codec;
            // A missing type extra defaults to 1.
            type = intent.getIntExtra(codec.decode(new byte[]{}, new byte[]{}), 1);
            // The short extra is read here but its value is not kept.
            intent.getShortExtra(codec.decode(new byte[]{}, new byte[]{}), (short) 0);
            String userId = intent.getStringExtra(codec.decode(new byte[]{}, new byte[]{}));
            // bannerClicked is true only when the string extra equals CHECK_VALUE;
            // TextUtils.equals returns false for a null extra.
            bannerClicked = TextUtils.equals(CHECK_VALUE, userId);
            source = intent.getStringExtra(codec.decode(new byte[]{}, new byte[]{}));
        }
        // The presenter reads getIntent() again in its constructor, and its fields are filled in
        // before start() is called.
        this.presenter = new DialogTask(this, this.listener, false, getIntent());
        this.presenter.type = type;
        this.presenter.key = "";
        this.presenter.extra = "";
        this.presenter.source = source;
        DialogTask dialogTask = this.presenter;
        dialogTask.ready = bannerClicked;
        // XOR-decode the extra's key with a repeating two-byte key
        byte[] levelKey = {};
        byte[] mask = {-62, -102};
        int i = 0;
        int maskIndex = 0;
        while (i < 7) {
            if (maskIndex >= 2) {
                maskIndex = 0;
            }
            levelKey[i] ^= mask[maskIndex];
            i++;
            maskIndex++;
        }
        dialogTask.level = intent.getIntExtra(new String(levelKey, StandardCharsets.UTF_8), 0);
        this.presenter.start();
        // RESULT_CANCELED is the result until finish runs.
        super.setResult(RESULT_CANCELED);
        SdkConstants.initSdk();

        // NewInstanceFactory.create makes a plain instance that no ViewModelStore holds, so it
        // does not survive a configuration change, unlike the IxdeTra model below.
        this.goldCardModel = new ViewModelProvider.NewInstanceFactory().create(GoldCardViewModel.class);
        goldCardModel.cardData.observe(this, goldCardObserver);
        GoldCardViewModel goldCardViewModel = this.goldCardModel;

        ApiClient.BaseRequest goldCardRequest = new StatusRequest();
        // The request is given the same LiveData that goldCardObserver watches through the observe
        // call above.
        goldCardRequest.liveData = goldCardViewModel.cardData;
        HttpManager.getInstance().send(goldCardRequest);

        IxdeTraActivityViewModel ixdeTraActivityViewModel =
                new ViewModelProvider(this).get(IxdeTraActivityViewModel.class);
        WeeklyDiscountResultListener resultListener = new WeeklyDiscountResultListener(this);
        IxdeTraRequest ixdeTraRequest =
                new IxdeTraRequest(new IxdeTraResultCallback(ixdeTraActivityViewModel, resultListener));
        HttpManager.getInstance().send(ixdeTraRequest);
    }


    /**
     * Instance field initializers run when the activity is constructed, so this observer is
     * already set when onCreate passes it to observe.
     */
    public Observer<ResultInfo> goldCardObserver = TimerEventObserver.LEGACY_TIMER_OBSERVER;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.release();
            this.presenter = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent is logged under LOG_TAG as the decoded prefix followed by the intent's
        // toString.
        String tag = LOG_TAG;
        StringBuilder builder = new StringBuilder();
        // XOR-decode the log prefix with a repeating key
        byte[] prefix = {};
        byte[] mask = {-84, 69};
        int length = prefix.length;
        int maskLength = mask.length;
        int i = 0;
        int maskIndex = 0;
        while (i < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            prefix[i] ^= mask[maskIndex];
            i++;
            maskIndex++;
        }
        FileLogger.logEvent(tag, builder.append(new String(prefix, StandardCharsets.UTF_8)).append(intent).toString());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /** Set while the screen is stopped; fragments are not swapped in then. */
    public boolean stopped;

    @Override
    public void onStart() {
        super.onStart();
        // Cleared on start so that fragment swaps from the presenter are allowed again.
        stopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes with no bits above the low 16 reach the dialog view, e.g. 100 >> 16
        // is 0 but 65636 >> 16 is 1.
        if ((requestCode >> 16) == 0) {
            DialogTask dialogTask = this.presenter;
            if (dialogTask != null && dialogTask.dialogView != null) {
                dialogTask.dialogView.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        DialogTask dialogTask = this.presenter;
        // While the presenter is loading, back clears that flag and pops the fragment back stack
        // instead of closing the screen.
        if (dialogTask != null && dialogTask.loading) {
            dialogTask.loading = false;
            getSupportFragmentManager().popBackStack();
        } else {
            finishWithResult(false);
        }
    }

    public interface Callback {}
}
