/*
 * Shows an AppLovin MAX rewarded ad through the SocialLoginProvider interface and reports the
 * earned reward to a LoginCallback. init stores userId and customData, then posts SDK setup and a
 * ConfigRequest to the primary handler; the SDK's initialization callback sets sdkInitialized.
 * login goes ahead only when adUnitId is non-empty and sdkInitialized is set; it then creates the
 * shared ad once and calls showWhenReady, which either shows a ready ad or starts one load that
 * onAdLoaded or onAdLoadFailed resolves. onUserRewarded stores the reward and onAdHidden delivers
 * it, clears per-show state and preloads the next ad, marking needsReload so that preload does not
 * show itself.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.beldetia.common.http.HttpManager;

import app.connection.FileLogger;
import app.live.room.BaseActivity;
import app.network6.ConfigRequest;
import app.payload.Summary;
import app.social.LoginCallback;
import app.social.SocialLoginProvider;
import app.util3.HandlerThreads;

import androidx.core.view.inputmethod.a_2;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reward Ad
 * <pre>
 * 激励广告展示控制
 *</pre>
 */
public class RewardedAdController implements SocialLoginProvider, MaxAdRevenueListener, MaxRewardedAdListener {

  public static final int STATE_IDLE = 0x0;

  public MaxRewardedAd rewardedAd;

  /**
   * Set by onUserRewarded and read and cleared in onAdHidden; if it is still null when the ad
   * closes, the user earned nothing and the callback gets error -2.
   */
  public Summary reward; // 用户奖励
  public boolean retryPending;                          // 重试标志 {@link #showWhenReady} {@link #onAdLoadFailed} {@link #onAdLoaded}，仅重试一次，不然会一直 loading .
  /**
   * Set only when onAdHidden starts a background preload; onAdLoaded consumes it to keep the ad
   * cached instead of showing it, and onAdLoadFailed clears it.
   */
  public boolean needsReload;                           // 需要 load 的是否。

  public String adUnitId;                               // CONFIG
  public String userId;
  public String customData;
  public Activity currentActivity;
  public LoginCallback callback;
  /**
   * Written only through compareAndSet in the SDK initialization callback, so it moves from false
   * to true once and never back.
   */
  public AtomicBoolean sdkInitialized = new AtomicBoolean(false);

  @Override
  public void login(Activity activity, LoginCallback callback, String customData) {
    // 1. config
    if (TextUtils.isEmpty(adUnitId)) {
      return;
    }
    if(!TextUtils.isEmpty(customData)) this.customData = customData;
    // 2. init sdk
    if (!sdkInitialized.get()) {
      return;
    }
    // 3. init rewardedAd
    if (rewardedAd == null) {
      // The listeners are attached only inside this null check, so repeated calls register them
      // once on the shared instance.
      rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity); // 单例化
      rewardedAd.setListener(this);
      rewardedAd.setRevenueListener(this);
    }
    // Runs on every call so the existing instance shows over the activity passed in now, not the
    // one it was created with.
    MaxRewardedAd.updateActivity(activity);
    // 4. request ad and show
    currentActivity = activity;
    this.callback = callback;
    showWhenReady();
  }

  @Override
  public void logout(Activity activity, LoginCallback callback) {
    // Delegates to login with null customData, so it also shows an ad and keeps the previously
    // stored customData.
    login(activity, callback, null);
  }

  @Override
  public boolean isAvailable() {
    // Reflects SDK initialization only; a true result does not mean adUnitId is set, and login can
    // still return silently.
    return sdkInitialized.get();
  }

  @Override
  public void init(final Context context, String userId,String customData) {
    byte[] message = {};
    byte[] key = {-61, -50};
    for (int i = 0, n = 0; i < message.length; i++, n++) {
      if (n >= key.length) n = 0;
      message[i] ^= key[n];
    }
    FileLogger.logEvent("", new String(message, StandardCharsets.UTF_8));
    // 1. Init SDK
    this.userId = userId;
    this.customData = customData;
    HandlerThreads.getPrimaryHandler().post(new Runnable() {
      @Override
      public void run() {
        AppLovinSdk sdk = AppLovinSdk.getInstance(context);
        byte[] provider = {};
        byte[] providerKey = {101, -11};
        for (int i = 0, n = 0; i < provider.length; i++, n++) {
          if (n >= providerKey.length) n = 0;
          provider[i] ^= providerKey[n];
        }
        // The mediation provider is set on the SDK instance before initializeSdk is called on it.
        sdk.setMediationProvider(new String(provider, StandardCharsets.UTF_8));
        AppLovinSdk.getInstance(context).initializeSdk(new AppLovinSdk.SdkInitializationListener() {
          @Override
          public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
            // 设置用户 ID。
            AppLovinSdk.getInstance(context).setUserIdentifier(userId);
            // The user identifier is set first, so it is in place before login is able to proceed.
            sdkInitialized.compareAndSet(false, true);
          }
        });

        // 2. Request Config
        byte[] requestMessage = {};
        byte[] requestKey = {-69, -22};
        for (int i = 0, n = 0; i < 19; i++, n++) {
          if (n >= 2) n = 0;
          requestMessage[i] ^= requestKey[n];
        }
        FileLogger.logEvent("", new String(requestMessage, StandardCharsets.UTF_8));
        a_2 configListener = new a_2(RewardedAdController.this, 13);
        ConfigRequest request = new ConfigRequest(configListener);
        // The request goes out right after initializeSdk is started, without waiting for
        // initialization to finish.
        HttpManager.getInstance().send(request);
      }
    });

  }

  public final void loadAd()
  {
    if (null == rewardedAd) {
      byte[] message = {};
      byte[] key = {-74, 63};
      for (int i = 0, n = 0; i < message.length; i++, n++) {
        if (n >= key.length) n = 0;
        message[i] ^= key[n];
      }
      FileLogger.logEvent("", new String(message, StandardCharsets.UTF_8));
      return;
    }
    rewardedAd.loadAd();
  }
  /**
   * 本类内部调用两个地方：1.调用进入 2.用于 onAdLoaded 请求结束
   */
  public void showWhenReady() {
    // 1. 展示广告
    if (rewardedAd.isReady()) {
      // The SDK receives userId as the first argument and customData as the second.
      rewardedAd.showAd(userId, customData);
      return;
    }
    byte[] message = {};
    byte[] key = {-117, -76};
    for (int i = 0, n = 0; i < 21; i++, n++) {
      if (n >= 2) n = 0;
      message[i] ^= key[n];
    }
    FileLogger.logEvent("", new String(message, StandardCharsets.UTF_8));
    // retryPending is still true only when a load is already pending, for example when login is
    // called again before it finishes; that request fails at once with -1 and starts no second
    // load.
    if (retryPending) {
      if (null != callback) callback.onError(-1);
    } else {
      // 2. 进入等待
      retryPending = true;

      Activity activity = currentActivity;
      // Only BaseActivity hosts get the loading indicator; the same check guards dismissLoading in
      // both load callbacks.
      if (activity != null && activity instanceof BaseActivity) {
        ((BaseActivity) activity).showLoading();
      }
      loadAd();
    }
  }

  @Override
  public void onAdClicked(final MaxAd ad)
  {
    byte[] message = {};
    byte[] key = {-115, -21};
    for (int i = 0, n = 0; i < message.length; i++, n++) {
      if (n >= key.length) n = 0;
      message[i] ^= key[n];
    }
    FileLogger.logEvent("", new String(message, StandardCharsets.UTF_8));
  }

  @Override
  public void onAdDisplayFailed(final MaxAd ad, final MaxError error)
  {
    byte[] message = {};
    byte[] key = {61, -69};
    for (int i = 0, n = 0; i < message.length; i++, n++) {
      if (n >= key.length) n = 0;
      message[i] ^= key[n];
    }
    FileLogger.logEvent("", new String(message, StandardCharsets.UTF_8) + error);
  }

  @Override
  public void onAdDisplayed(final MaxAd ad)
  {
    byte[] message = {};
    byte[] key = {-26, -63};
    for (int i = 0, n = 0; i < message.length; i++, n++) {
      if (n >= key.length) n = 0;
      message[i] ^= key[n];
    }
    FileLogger.logEvent("", new String(message, StandardCharsets.UTF_8));
  }

  @Override
  public void onAdHidden(final MaxAd ad)
  {
    byte[] message = {};
    byte[] key = {-108, 24};
    for (int i = 0, n = 0; i < message.length; i++, n++) {
      if (n >= key.length) n = 0;
      message[i] ^= key[n];
    }
    FileLogger.logEvent("", new String(message, StandardCharsets.UTF_8));

    if (null != callback) {
      if (reward != null) callback.onSuccess(reward);
      else callback.onError(-2);
      callback = null;
    }
    // 重置掉记录
    reward = null;

    currentActivity = null;
    // A background preload starts only if no ad is cached; needsReload tells onAdLoaded not to
    // show it.
    if (!rewardedAd.isReady()) {
      needsReload = true;
      loadAd();
    }
  }

  @Override
  public void onAdLoadFailed(final String adUnitId, final MaxError error)
  {
    byte[] prefix = {};
    byte[] prefixKey = {-35, 86};
    for (int i = 0, n = 0; i < prefix.length; i++, n++) {
      if (n >= prefixKey.length) n = 0;
      prefix[i] ^= prefixKey[n];
    }
    byte[] separator = {};
    byte[] separatorKey = {-104, 119};
    for (int i = 0, n = 0; i < separator.length; i++, n++) {
      if (n >= separatorKey.length) n = 0;
      separator[i] ^= separatorKey[n];
    }
    FileLogger.logEvent("", new String(prefix, StandardCharsets.UTF_8) + adUnitId + new String(separator, StandardCharsets.UTF_8) + error);

    // notify UI stop show loading
    retryPending = false;
    Activity activity = currentActivity;
    if (activity != null && activity instanceof BaseActivity) {
      ((BaseActivity) activity).dismissLoading();
    }

    if (needsReload) {
      needsReload = false;
    }
    if (callback != null) callback.onError(-1);
    callback = null;
  }

  @Override
  public void onAdLoaded(final MaxAd ad)
  {
    byte[] message = {};
    byte[] key = {-86, -107};
    for (int i = 0, n = 0; i < 10; i++, n++) {
      if (n >= 2) n = 0;
      message[i] ^= key[n];
    }
    FileLogger.logEvent("", new String(message, StandardCharsets.UTF_8));
    if (rewardedAd == null) {
      return;
    }
    // Background preload case: the flag is consumed and the ad stays cached for the next login. If
    // the flag is set but the ad is not ready, control falls through to the show path below.
    if (needsReload && rewardedAd.isReady()) {
      needsReload = false;
      return;
    }
    // notify UI stop show loading
    retryPending = false;
    Activity activity = currentActivity;
    if (activity != null && activity instanceof BaseActivity) {
      ((BaseActivity) activity).dismissLoading();
    }
    showWhenReady();
  }

  @Override
  public void onAdRevenuePaid(final MaxAd ad)
  {
    byte[] message = {};
    byte[] key = {89, 33};
    for (int i = 0, n = 0; i < message.length; i++, n++) {
      if (n >= key.length) n = 0;
      message[i] ^= key[n];
    }
    FileLogger.logEvent("", new String(message, StandardCharsets.UTF_8));
  }

  @Override
  public void onRewardedVideoCompleted(final MaxAd ad)
  {
    byte[] message = {};
    byte[] key = {0, 68};
    for (int i = 0, n = 0; i < message.length; i++, n++) {
      if (n >= key.length) n = 0;
      message[i] ^= key[n];
    }
    FileLogger.logEvent("", new String(message, StandardCharsets.UTF_8));
  }

  @Override
  public void onRewardedVideoStarted(final MaxAd ad)
  {
    byte[] message = {};
    byte[] key = {51, -79};
    for (int i = 0, n = 0; i < message.length; i++, n++) {
      if (n >= key.length) n = 0;
      message[i] ^= key[n];
    }
    FileLogger.logEvent("", new String(message, StandardCharsets.UTF_8));
  }

  @Override
  public void onUserRewarded(final MaxAd ad, final MaxReward reward)
  {
    byte[] message = {};
    byte[] key = {36, 56};
    for (int i = 0, n = 0; i < 14; i++, n++) {
      if (n >= 2) n = 0;
      message[i] ^= key[n];
    }
    FileLogger.logEvent("", new String(message, StandardCharsets.UTF_8));
    int amount = reward.getAmount();
    String label = reward.getLabel();
    this.reward = new Summary();
    this.reward.count = amount;
    this.reward.name  = label;
  }
}
