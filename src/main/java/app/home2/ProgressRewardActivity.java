/*
 * Shows the user's level page: a badge, level texts, an animated experience bar and a grid of
 * privilege items, each drawn as unlocked or locked. launch puts the current user's experience
 * values into the intent, and readLaunchFlag copies them into fields. onCreate builds the grid,
 * draws those values with refreshViews and then requests a fresh profile. When the handler gets a
 * successful result, it saves the new profile with the session tokens kept and redraws through
 * setExperienceProgress. Each redraw starts a new progress animator, so a running one is cancelled
 * first and again in onDestroy.
 */
package app.home2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.widget.BitmapGuardImageView;
import app.widget.RetryImageView;

import app.session.UserProfile;
import app.session.UserManager;
import app.session.LiveApi;

import app.live.widget.LevelProgressView;
import app.live.widget.ObservableScrollView;

import com.beldetia.common.resource.LMBitmapHelper;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.live.ui2.UiUtils;

import app.crypto.XorCodec;
import app.util.CryptoTables;
import app.share3.AppConstants;
import app.ui8.WebViewActivity;
import app.res.ResourceProvider;
import app.util3.ScreenUtils;
import app.text.TextBuilder;

import app.ui.listeners2.ProgressAnimatorListener;
import app.ui.listeners2.RandomBannerClickListener;
import app.ui.listeners2.TagExtraClickListener;
import app.ui.listeners2.AlphaScrollListener;
import app.ui.listeners2.HandlerMessageCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.live.room.BaseActivity;

public class ProgressRewardActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Intent extra keys used by both launch and readLaunchFlag, decoded once in the static block.
   */
  public static final String EXTRA_EXPERIENCE;
  public static final String EXTRA_NEXT_LEVEL_EXPERIENCE;
  public static final String EXTRA_LEVEL;
  public static final String EXTRA_LEVEL_BASE_EXPERIENCE;
  public static final String EXTRA_SOURCE;

  /**
   * The arrays below are indexed by item position. UNLOCKED_ICONS.length sets how many items
   * onCreate builds and how many refreshViews fills.
   */
  public static final int[] UNLOCKED_ICONS;
  public static final int[] LOCKED_ICONS;
  public static final int[] PRIVILEGE_TITLES;
  public static final int[] REQUIRED_LEVELS;
  // Bit of the user's privilege flags that belongs to each item
  public static final int[] PRIVILEGE_BITS;

  public LMTextView levelText;
  public RetryImageView levelBadge;
  public LevelProgressView levelProgressView;
  public View titleBar;

  public LMTextView experienceText;
  public LMTextView currentLevelText;
  public LMTextView nextLevelText;
  public LinearLayout[] privilegeItems;
  public BitmapGuardImageView[] privilegeIcons;
  public TextView[] privilegeNames;
  public TextView[] privilegeLevels;
  public BitmapGuardImageView headerImage;
  /**
   * Raw values from the intent or from the latest profile; refreshViews derives the two range
   * fields below from them.
   */
  public long experience;
  public long nextLevelExperience;
  public long level;
  public long levelBaseExperience;
  public float animatedProgress;

  public ValueAnimator progressAnimator;
  /**
   * Set in refreshViews: the experience span of the current level and the experience earned inside
   * it, which is also the end value of the animation.
   */
  public long levelExperienceRange;
  public long currentLevelExperience;
  public Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        // Result of the profile request started in onCreate
        case 801:
          dismissLoading();
          // arg1 equal to 1 marks success. Any other value only hides the loading indicator, so
          // the screen keeps showing the intent values.
          if (msg.arg1 == 1) {
            UserProfile user = (UserProfile) msg.obj;
            if (user != null) {
              // The tokens and local extras are copied from the stored user, so saving the fetched
              // profile keeps the current session data.
              user.loginType.accessToken = UserManager.INSTANCE.getCurrentUser().loginType.accessToken;
              user.loginType.refreshToken = UserManager.INSTANCE.getCurrentUser().loginType.refreshToken;
              user.localExtra = UserManager.INSTANCE.getCurrentUser().localExtra;
              UserManager.INSTANCE.saveUser(user);
            }
            // This is called even when user is null; in that case setExperienceProgress does
            // nothing.
            setExperienceProgress(user);
          }
          break;
      }
    }
  };

  static {
    XorCodec decoder = CryptoTables.tableL;
    EXTRA_EXPERIENCE = decoder.decode(new byte[]{}, new byte[]{});
    EXTRA_NEXT_LEVEL_EXPERIENCE = decoder.decode(new byte[]{}, new byte[]{});
    EXTRA_LEVEL = decoder.decode(new byte[]{}, new byte[]{});
    EXTRA_LEVEL_BASE_EXPERIENCE = decoder.decode(new byte[]{}, new byte[]{});
    EXTRA_SOURCE = decoder.decode(new byte[]{}, new byte[]{});
    AppConstants.getPathPrefix();
    decoder.decode(new byte[]{}, new byte[]{});
    UNLOCKED_ICONS = new int[]{
        R.drawable.erm, R.drawable.cyf, R.drawable.erp, R.drawable.erq, R.drawable.ern,
        R.drawable.ero, R.drawable.err, R.drawable.ers, R.drawable.erk, R.drawable.erl
    };
    LOCKED_ICONS = new int[]{
        R.drawable.erm, R.drawable.erf, R.drawable.erg, R.drawable.erh, R.drawable.erd,
        R.drawable.ere, R.drawable.eri, R.drawable.erj, R.drawable.erb, R.drawable.erc
    };
    PRIVILEGE_TITLES = new int[]{
        R.string.enz, R.string.eog, R.string.eok, R.string.eop, R.string.eoc,
        R.string.eoe, R.string.eor, R.string.eou, R.string.enq, R.string.ent
    };
    REQUIRED_LEVELS = new int[]{};
    // Two pairs of items share bits 6 and 7, and the two entries with bit 5 also share one, so
    // each pair unlocks together. No item checks bit 4.
    PRIVILEGE_BITS = new int[]{0, 1, 2, 3, 5, 5, 6, 6, 7, 7};
    decoder.decode(new byte[]{}, new byte[]{});
  }

  private void setExperienceProgress(UserProfile user) {
    if (user != null) {
      // A running animator is cancelled before refreshViews creates a new one, so two animators
      // don't drive the bar at once.
      if (progressAnimator != null && progressAnimator.isRunning()) {
        progressAnimator.cancel();
      }
      level = user.levelValue;
      experience = user.experience;
      nextLevelExperience = user.nextLevelExperience;
      levelBaseExperience = user.levelBaseExperience;
      refreshViews();
    }
  }

  @Override
  public boolean readLaunchFlag() {
    Intent fromIntent = getIntent();
    if (fromIntent != null) {
      // Missing extras default to 0.
      experience = fromIntent.getLongExtra(EXTRA_EXPERIENCE, 0L);
      nextLevelExperience = fromIntent.getLongExtra(EXTRA_NEXT_LEVEL_EXPERIENCE, 0L);
      level = fromIntent.getLongExtra(EXTRA_LEVEL, 0L);
      levelBaseExperience = fromIntent.getLongExtra(EXTRA_LEVEL_BASE_EXPERIENCE, 0L);
      fromIntent.getStringExtra(EXTRA_SOURCE);
    }
    return super.readLaunchFlag();
  }

  public final void refreshViews() {
    // The current-level experience is never below 0. With experience 1500, base 1000 and next
    // 3000, it is 500 and the range is 2000. If next does not exceed base, for example next 1000
    // and base 1000, the range falls back to the base value, 1000.
    currentLevelExperience = (experience - levelBaseExperience) > 0 ? (experience - levelBaseExperience) : 0;
    levelExperienceRange = (nextLevelExperience - levelBaseExperience) > 0
        ? (nextLevelExperience - levelBaseExperience) : levelBaseExperience;
    levelBadge.loadWithRetry(UserProfile.getLevelLabel(level), 3);
    levelText.setAppText(ResourceProvider.instance().getFormattedString(R.string.ene, String.valueOf(level)));
    experienceText.setAppText(ResourceProvider.instance().getFormattedString(R.string.enb,
        TextBuilder.appendLongAndString(new StringBuilder(), currentLevelExperience, ""),
        TextBuilder.appendLongAndString(new StringBuilder(), levelExperienceRange, "")));
    currentLevelText.setAppText(ResourceProvider.instance().getFormattedString(R.string.ene, String.valueOf(level)));
    // At level 100 or above, no next level is shown.
    if (level >= 100L) {
      nextLevelText.setAppText("");
    } else {
      nextLevelText.setAppText(ResourceProvider.instance().getFormattedString(R.string.ene, String.valueOf(level + 1)));
    }

    for (int i = 0; i < UNLOCKED_ICONS.length; i++) {
      int type = PRIVILEGE_BITS[i];
      // An item counts as unlocked when its bit from PRIVILEGE_BITS is set in the current user's
      // privilege flags, not in the level.
      boolean unlocked = UserProfile.isBitSet(UserManager.INSTANCE.getCurrentUser().privilegeFlags, type);

      // The unlock state, the level and the item index are stored as view tags so the item's
      // TagExtraClickListener can read them when the item is tapped.
      privilegeItems[i].setTag(R.id.fmm, unlocked);
      privilegeItems[i].setTag(R.id.fms, level);
      privilegeItems[i].setTag(R.id.fmn, i);
      privilegeIcons[i].setImageResource(unlocked ? UNLOCKED_ICONS[i] : LOCKED_ICONS[i]);
      privilegeNames[i].setText(PRIVILEGE_TITLES[i]);
      // Unlocked items use dark text and an orange level label with its own background. Locked
      // items use light grey for both.
      privilegeNames[i].setTextColor(unlocked ? 0xFF333333 : 0xFF999999);
      privilegeLevels[i].setText(ResourceProvider.instance().getFormattedString(R.string.ene,
          TextBuilder.appendIntAndString(new StringBuilder(), REQUIRED_LEVELS[i], "")));
      privilegeLevels[i].setTextColor(unlocked ? 0xFFF5AE45 : 0xFF999999);
      privilegeLevels[i].setBackgroundResource(unlocked ? R.drawable.eqo : R.drawable.eqp);
    }

    // The bar animates linearly from 0 to the current-level experience over 1000 ms, starting
    // after a 200 ms delay.
    progressAnimator = ValueAnimator.ofFloat(0, currentLevelExperience);
    progressAnimator.addUpdateListener(new ProgressAnimatorListener(this));
    UiUtils.setLinearInterpolator(progressAnimator);
    progressAnimator.setDuration(1000);
    progressAnimator.setStartDelay(200);
    progressAnimator.start();

    BitmapFactory.Options op = new BitmapFactory.Options();
    // Only the bounds are decoded, which gives the image size without loading its pixels.
    op.inJustDecodeBounds = true;
    LMBitmapHelper.decodeResource(R.drawable.eqr, op);
    // The header is scaled to the real screen width with its aspect ratio kept. For example, a
    // 750x400 image on a 1080 px wide screen gives factor 1.44, so it becomes 1080x576.
    float factor = ScreenUtils.getRealWidth() / (float) op.outWidth * 1.0f;
    int w = (int) (op.outWidth * factor);
    int h = (int) (op.outHeight * factor);

    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) headerImage.getLayoutParams();
    lp.width = w;
    lp.height = h;
  }

  /** Opens the level page with the current user's level and experience. */
  public static void launch(Context context) {
    if (context == null) {
      return;
    }
    Intent intent = BaseActivity.createIntent(context, ProgressRewardActivity.class);
    UserProfile user = UserManager.INSTANCE.getCurrentUser();
    if (user != null) {
      intent.putExtra(EXTRA_EXPERIENCE, user.experience);
      intent.putExtra(EXTRA_NEXT_LEVEL_EXPERIENCE, user.nextLevelExperience);
      // levelValue is cast to long because readLaunchFlag reads it with getLongExtra, and
      // getLongExtra returns the default when the stored extra is an int.
      intent.putExtra(EXTRA_LEVEL, (long) user.levelValue);
      intent.putExtra(EXTRA_LEVEL_BASE_EXPERIENCE, user.levelBaseExperience);
    }
    context.startActivity(intent);
  }

  public static void openSupportPage(Context context) {
    if (context == null) {
      return;
    }
    // The URL is built from the path prefix, then the decoded suffix, then the user token.
    StringBuilder url = new StringBuilder().append(AppConstants.getPathPrefix());
    byte[] encoded = {};
    byte[] key = {-72, 100};
    int length = encoded.length;
    int keyLength = key.length;
    int index = 0;
    int keyIndex = 0;
    // XOR-decode the encoded bytes with the repeating key
    while (index < length) {
      // The key index wraps to 0 after its last byte, so byte i is XORed with key[i % key.length].
      if (keyIndex >= keyLength) {
        keyIndex = 0;
      }
      encoded[index] ^= key[keyIndex];
      index++;
      keyIndex++;
    }
    Charset charset = StandardCharsets.UTF_8;
    // The page opens with an empty subtitle and the flag set to true.
    WebViewActivity.startWithSubtitleAndFlag(context, url.append(new String(encoded, charset))
            .append(UserManager.INSTANCE.getToken()).toString(),
        "", true);
  }

  @SensorsDataInstrumented
  @Override
  public void onClick(View v) {
    // Only the back button closes the screen, and every tap is still passed to the tracker.
    if (v.getId() == R.id.qe) {
      finish();
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fd);

    BitmapGuardImageView btnBack = (BitmapGuardImageView) findViewById(R.id.qe);
    btnBack.setOnClickListener(this);

    titleBar = findViewById(R.id.juy);

    levelBadge = (RetryImageView) findViewById(R.id.flt);
    levelText = (LMTextView) findViewById(R.id.flu);
    experienceText = (LMTextView) findViewById(R.id.bya);
    levelProgressView = (LevelProgressView) findViewById(R.id.fly);
    currentLevelText = (LMTextView) findViewById(R.id.flx);
    nextLevelText = (LMTextView) findViewById(R.id.flq);

    LMTextView tv = (LMTextView) findViewById(R.id.flw);
    tv.setOnClickListener(new RandomBannerClickListener(this));

    LinearLayout contentLayout = (LinearLayout) findViewById(R.id.fmi);

    // All four view arrays have one slot per item, matching the length of the icon arrays used in
    // refreshViews.
    privilegeItems = new LinearLayout[UNLOCKED_ICONS.length];
    privilegeIcons = new BitmapGuardImageView[UNLOCKED_ICONS.length];
    privilegeNames = new TextView[UNLOCKED_ICONS.length];
    privilegeLevels = new TextView[UNLOCKED_ICONS.length];

    // Items are laid out three per row
    LinearLayout line = null;
    for (int i = 0; i < UNLOCKED_ICONS.length; i++) {
      // A new row starts at indices 0, 3, 6 and 9, so the ten items form four rows and the last
      // row holds one item.
      if (i % 3 == 0) {
        line = new LinearLayout(this);
        line.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.addView(line);
        // The row's layout params are read after addView, because the parent only creates them
        // when the row is added.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) line.getLayoutParams();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.topMargin = ScreenUtils.dpToPixelsRounded(16.0f);
      }
      // The item is inflated without a parent, so it gets its layout params from the row on
      // addView. Its width is then set to one third of the real screen width.
      privilegeItems[i] = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.bzc, null);
      line.addView(privilegeItems[i]);
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) privilegeItems[i].getLayoutParams();
      lp.width = ScreenUtils.getRealWidth() / 3;
      privilegeIcons[i] = (BitmapGuardImageView) privilegeItems[i].findViewById(R.id.hsv);
      privilegeNames[i] = (TextView) privilegeItems[i].findViewById(R.id.hsx);
      privilegeLevels[i] = (TextView) privilegeItems[i].findViewById(R.id.hsw);
      // Each item gets its own listener instance, which reads the tags set in refreshViews.
      privilegeItems[i].setOnClickListener(new TagExtraClickListener(this));
    }

    ObservableScrollView os = (ObservableScrollView) findViewById(R.id.isc);
    // Scrolling is reported to AlphaScrollListener.
    os.setScrollChangedListener(new AlphaScrollListener(this));
    headerImage = (BitmapGuardImageView) findViewById(R.id.fmb);

    // The order matters: readLaunchFlag fills the fields from the intent, refreshViews draws them
    // at once, and only then is the loading indicator shown and the profile requested.
    readLaunchFlag();
    refreshViews();
    showLoading();
    // The response reaches the handler, which redraws with the server's values.
    LiveApi.requestUrl(UserManager.INSTANCE.getToken(), new HandlerMessageCallback(this), null);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancelling here stops the animator from updating views after the activity is destroyed.
    if (progressAnimator != null && progressAnimator.isRunning()) {
      progressAnimator.cancel();
    }
  }
}
