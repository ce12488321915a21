/*
 * Displays one bubble item passed in through the intent and lets the viewer report it, open the
 * poster's user card or start a chat. The status extra picks one of three colour themes. Other
 * extras and the item's fields fill the avatar, cover, name, age and gender views. The body is
 * either text or an audio player, depending on whether the item carries a voice URL. For another
 * user's bubble it also shows the report and follow buttons and sends an info request. Every click
 * path ends in exactly one trackViewOnClick call, either in an early return or at the shared tail.
 */
package app.bubble;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.media3.common.c0_2;

import app.widget.ShapeImageView;

import app.session.UserProfile;
import app.session.UserManager;

import com.app.stranger.bean.BubblesItemBean;
import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.media.thumb.ReportDialogFragment;

import app.main.ReportType;

import app.live.room.BaseActivity;
import app.navigation.SessionManager;

import app.home2.ChatLauncher;

import app.util.StatsReporter;

import app.bubble2.BubbleInfoRequest;

import app.res.ResourceProvider;

import ui.statusbar.StatusBarHelper;

import app.im.bridge.ViewUtils;

import app.util3.ScreenUtils;

import app.core3.AppManager;

import app.dialog6.AppServiceImpl;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BubbleDetailActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = BubbleDetailActivity.class.getSimpleName();

    /**
     * Intent key for the int that selects the colour theme. It is decoded once at class load by
     * decryptString and read in onCreate with a default of -1.
     */
    public static final String EXTRA_STATUS = decryptString(new byte[]{55, 87, 53, 87, 42, 69, 24, 66, 62, 70, 34}, new byte[]{71, 54});

    /**
     * Intent key for the parcelable BubblesItemBean shown on this screen. It is decoded once at
     * class load.
     */
    public static final String EXTRA_BUBBLE_ITEM = decryptString(new byte[]{-98, -23, -100, -23, -125, -5, -79, -20, -113, -4, -113}, new byte[]{-18, -120});
    public View rootView;
    public ShapeImageView reportButton;
    public ShapeImageView closeButton;
    public ShapeImageView avatarView;
    public LMAppCompatTextView nameView;
    public LMAppCompatTextView contentView;
    public LMAppCompatTextView subtitleView;
    public ShapeImageView coverView;
    public LMAppCompatTextView titleView;
    public LMAppCompatTextView countView;
    public ShapeImageView actionButton;
    public LMAppCompatTextView followButton;
    public AudioPlayerView audioPlayer;
    /**
     * Stays -1 when the extra is missing. No theme branch matches -1, so the layout's own colours
     * and icon remain.
     */
    public int status = -1;
    public BubblesItemBean bubbleItem;
    /**
     * Forwarded unchanged to openUserCard when the action button is tapped.
     */
    public int sourcePage;

    // Decodes a string XOR-ed with a repeating key.
    private static String decryptString(byte[] data, byte[] key) {
        // XOR-s the data in place, so the passed array is overwritten. Every caller here passes a
        // fresh array literal. The key repeats: with a 2-byte key and 5 data bytes, key indices
        // run 0,1,0,1,0.
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            // Wraps the key index back to the start once the key is used up.
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        // The XOR-ed bytes are read as UTF-8 to form the result.
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gv);
        Intent extras = getIntent();
        // Without an intent, status stays -1 and bubbleItem stays null. Then all the view filling
        // below is skipped, and the click handlers return early.
        if (extras != null) {
            status = extras.getIntExtra(EXTRA_STATUS, -1);
            bubbleItem = extras.getParcelableExtra(EXTRA_BUBBLE_ITEM);
        }
        rootView = findViewById(R.id.asw);
        reportButton = findViewById(R.id.eex);
        closeButton = findViewById(R.id.eev);
        avatarView = findViewById(R.id.ehl);
        nameView = findViewById(R.id.khp);
        contentView = findViewById(R.id.khm);
        subtitleView = findViewById(R.id.khq);
        coverView = findViewById(R.id.evm);
        titleView = findViewById(R.id.lft);
        countView = findViewById(R.id.lba);
        actionButton = findViewById(R.id.efs);
        followButton = findViewById(R.id.lag);
        audioPlayer = findViewById(R.id.mhx);
        // The listener receives the player's callbacks. Registering the player as a lifecycle
        // observer lets it receive this activity's lifecycle events.
        audioPlayer.setListener(new MessageListener(this));
        getLifecycle().addObserver(audioPlayer);
        reportButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        followButton.setOnClickListener(this);

        // Needed so links inside the content text respond to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        if (bubbleItem != null) {
            // 自己的气泡不显示举报按钮和follow | 打招呼
            if (!(UserManager.instance.getToken().equals(bubbleItem.uid)) && !TextUtils.isEmpty(bubbleItem.uid)) {
                reportButton.setVisibility(View.VISIBLE);
                followButton.setVisibility(View.VISIBLE);
                // The response goes to the c0_2 callback built with this activity.
                BubbleInfoRequest http = new BubbleInfoRequest(bubbleItem.uid, new c0_2(this, 1));
                HttpManager.getInstance().send(http);
            }
            // Each status value sets four things together: status bar colour, background,
            // follow-text colour and action icon. Values other than 0, 1 or 2 change none of them.
            if (status == 0) {
                StatusBarHelper.setStatusBarColor(this, ResourceProvider.getInstance().getColor(R.color.gd));
                rootView.setBackgroundResource(R.drawable.aaz);
                ViewUtils.setTextColor(R.color.gd, followButton);
                actionButton.loadResource(R.drawable.dmp);
            } else if (status == 1) {
                StatusBarHelper.setStatusBarColor(this, ResourceProvider.getInstance().getColor(R.color.fk));
                rootView.setBackgroundResource(R.drawable.aba);
                ViewUtils.setTextColor(R.color.fk, followButton);
                actionButton.loadResource(R.drawable.dmq);
            } else if (status == 2) {
                StatusBarHelper.setStatusBarColor(this, ResourceProvider.getInstance().getColor(R.color.gf));
                rootView.setBackgroundResource(R.drawable.aay);
                ViewUtils.setTextColor(R.color.gf, followButton);
                actionButton.loadResource(R.drawable.dmo);
            }
            // The avatar view loads the item's image field and the cover view loads its avatar
            // field. Only the cover gets a fallback drawable.
            avatarView.loadUrl(bubbleItem.image, -1);
            coverView.loadUrl(bubbleItem.avatar, R.drawable.bzd);
            titleView.setAppText(bubbleItem.nickname);
            // Gender selects the icon and background of the age badge: 1 gives one set, 0 another,
            // and any other value the third. Age is shown as plain digits, so 23 becomes "23".
            int type = bubbleItem.gender;
            int count = bubbleItem.age;
            countView.setAppText(String.valueOf(count));
            if (type == 1) {
                Drawable drawable = ResourceProvider.getInstance().getDrawable(R.drawable.dnd);
                countView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                // The 2 dp gap between icon and number is converted to pixels for the current
                // screen.
                countView.setCompoundDrawablePadding(ScreenUtils.dpToPx(2.0F));
                countView.setBackgroundResource(R.drawable.abf);
            } else if (type == 0) {
                Drawable drawable = ResourceProvider.getInstance().getDrawable(R.drawable.dnc);
                countView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                countView.setCompoundDrawablePadding(ScreenUtils.dpToPx(2.0F));
                countView.setBackgroundResource(R.drawable.abe);
            } else {
                Drawable drawable = ResourceProvider.getInstance().getDrawable(R.drawable.dne);
                countView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                countView.setCompoundDrawablePadding(ScreenUtils.dpToPx(2.0F));
                countView.setBackgroundResource(R.drawable.abg);
            }
            nameView.setAppText(bubbleItem.title);
            subtitleView.setAppText(bubbleItem.subtitle);

            // Text and voice are mutually exclusive. A null or empty voiceUrl shows the text and
            // hides the player. Otherwise the text is hidden and the player gets the URL and
            // duration.
            if (TextUtils.isEmpty(bubbleItem.voiceUrl)) {
                contentView.setAppText(bubbleItem.content);
                contentView.setVisibility(View.VISIBLE);
                audioPlayer.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.GONE);
                audioPlayer.setVoice(bubbleItem.voiceUrl, bubbleItem.voiceDuration);
                audioPlayer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view == reportButton) {
            // The click is tracked here because returning skips the shared tracking call at the
            // end.
            if (bubbleItem == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            ReportDialogFragment dialog = new ReportDialogFragment(this);
            // The profile is built only from the bubble's own fields and passed to the dialog as
            // the reported user.
            UserProfile up = new UserProfile();
            up.nickname = bubbleItem.nickname;
            up.avatar = bubbleItem.avatar;
            up.userId = bubbleItem.uid;
            dialog.setup(up, false, "", up.userId, ReportType.REPORT_TYPE.BUBBLE_REPORT.getValue(),
                    up.userId, null,
                    0, "");
            // The report content is a JSON object with one key holding a single-element array.
            // That element is the text or the voice URL, whichever this screen displays. If put
            // throws, the partly built object is still sent, which may be "{}".
            JSONObject valueJson = new JSONObject();
            JSONArray valueArray = new JSONArray();
            try {
                if (TextUtils.isEmpty(bubbleItem.voiceUrl)) {
                    valueArray.put(bubbleItem.content);
                    valueJson.put(decryptString(new byte[]{85, -58, 89, -41, 82}, new byte[]{33, -93}), valueArray);
                } else {
                    valueArray.put(bubbleItem.voiceUrl);
                    valueJson.put(decryptString(new byte[]{87, -127, 82, -99, 89, -121}, new byte[]{54, -12}), valueArray);
                }
            } catch (JSONException e) {
                //ignore
            }
            // reportContent must be set before showDialog so the dialog has it when shown.
            dialog.extraJson = valueJson.toString();
            dialog.showDialog(getSupportFragmentManager(), ReportDialogFragment.class.getName());
        } else if (view == closeButton) {
            finish();
        } else if (view == actionButton) {
            if (bubbleItem == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            AppManager.AppService aS = AppManager.service;
            ((AppServiceImpl) aS).openUserCard(this, bubbleItem.uid, bubbleItem.avatar, bubbleItem.nickname, bubbleItem.gender, sourcePage, 0, 2, false, null, null);
            // Records the action-button click under event code 10302.
            StatsReporter.trackClick(decryptString(new byte[]{90, -50, 105, -63, 67, -63, 84, -49, 83}, new byte[]{54, -93}), 10302);
        } else if (view == followButton) {
            if (bubbleItem == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // An empty uid gives no chat target, so the handler tracks the click and returns.
            if (TextUtils.isEmpty(bubbleItem.uid)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Throws NullPointerException when there is no session, so the chat is not opened and
            // the click is not tracked.
            Objects.requireNonNull(SessionManager.getInstance().session);
            ChatLauncher.openChat(this, bubbleItem.uid, null, 31, true);
            StatsReporter.trackClick(decryptString(new byte[]{-96, 88, -109, 87, -71, 87, -82, 89, -87}, new byte[]{-52, 53}), 10301);
        }
        // The shared tail for every branch that does not return early, so each click is tracked
        // once.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
