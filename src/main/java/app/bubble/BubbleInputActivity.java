/*
 * Lets the user pick an item from a four-column emoji grid and enter either text or a recorded
 * voice clip, then sends the choice to the server. In mode 1 the content goes out through
 * sendMessage; in any other mode it goes through sendBubbleRequest, whose callback handles the
 * status codes and, on success, returns a result Intent and closes the screen. onCreate reads the
 * intent, builds the grid, preselects an item and shows the text or voice fragment. The click
 * handler switches tabs and sends. mIsTextMode, selectIndex, mEmojiId and the two fragments are
 * shared state; updateSendButton rereads them after every edit, clear or tab switch.
 */
package app.bubble;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.common.c0_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.ShapeImageView;

import com.app.stranger.adapter.BubblesEmojiStatusAdapter;
import com.app.stranger.bean.BubbleDetailBean;
import com.app.stranger.bean.BubbleEmojiItemBean;
import com.app.stranger.bean.MyBubbleDetailBean;
import com.app.stranger.fragment.TextInputFragment;
import com.app.stranger.fragment.VoiceInputFragment;
import com.beldetia.common.http.HttpManager;
import com.im.imlogic.uploader.IMUploadListener;
import com.im.imlogic.uploader.IMUploaderContext;
import com.im.imlogic.uploader.IMUploaderHelper;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.live.room.BaseActivity;

import app.navigation.ActivityHelper;
import app.navigation.SessionManager;

import app.util.ActivityLauncher;
import app.util.CryptoTables;
import app.util.StatsReporter;
import app.util.ViewUtil;

import app.util3.ToastUtils;

import app.bubble2.ActionRequest;
import app.bubble2.BubbleStatusRequest;
import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.live.chat.RechargeActivity;
import app.media2.ResultCallback;
import app.res.ResourceProvider;
import app.text.TextBuilder;
import game.h5.dialog.MultiCallbackListener;
import ui.DispatchRunnable;
import ui.statusbar.StatusBarHelper;

public class BubbleInputActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in onCreate: the first holds the parcelable BubbleDetailBean, the
     * second the int mode, which defaults to 1.
     */
    public static final String EXTRA_BUBBLE_DETAIL;
    public static final String EXTRA_MODE;

    static {
        // The keys are built once, at class load, by the shared codec.
        XorCodec codec = CryptoTables.codec;
        EXTRA_BUBBLE_DETAIL = codec.decode(new byte[]{}, new byte[]{});
        EXTRA_MODE = codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Comes from the launching Intent; it holds the item list, the saved bubble and the counts
     * that applyModeStyle shows.
     */
    public BubbleDetailBean mBubbleDetail;
    public int mMode;
    /**
     * Id of the selected grid item; every send passes it, either as animationId or as a decimal
     * string.
     */
    public int mEmojiId;
    /**
     * Decides which fragment's content the send button submits and which enabling rule
     * updateSendButton applies.
     */
    public boolean mIsTextMode;
    /**
     * Previously saved voice text from the bubble; updateSendButton treats it as sendable voice
     * content until onRecordCleared empties it.
     */
    public String mVoiceText;
    /**
     * Length of the saved voice; it is passed as audiolen when an existing voicePath is sent again
     * without a new upload.
     */
    public int mVoiceDuration;
    /**
     * -1 means no grid item is selected; updateSendButton keeps sending disabled while it is
     * negative.
     */
    public int selectIndex = -1;

    public View mRootView;
    public ShapeImageView mEmptyHintIcon;
    public LMAppCompatTextView mEmptyHintText;
    public ShapeImageView mBackButton;
    public LMAppCompatTextView mTitleText;
    public LMAppCompatTextView mSubTitleText;
    public LMAppCompatTextView mTextTab;
    public LMAppCompatTextView mVoiceTab;
    public RecyclerView mEmojiList;
    public FrameLayout mInputContainer;
    public LMAppCompatTextView mSendText;
    public ConstraintLayout mSendLayout;
    public FrameLayout mBottomContent;
    public BubblesEmojiStatusAdapter mEmojiAdapter;
    public TextInputFragment mTextInputFragment;
    public VoiceInputFragment mVoiceInputFragment;

    public ShapeImageView mCountIcon;
    public LMAppCompatTextView mCountText;

    /**
     * Handed to TextInputFragment so that every edit of the text field reevaluates the send
     * button.
     */
    public final ViewUtil.NoOpTextWatcher mTextWatcher = new ViewUtil.NoOpTextWatcher() {
        @Override
        public void afterTextChanged(final Editable s) {
            updateSendButton();
        }
    };

    /**
     * This anonymous listener overrides nothing, so text edits reach the activity only through
     * mTextWatcher.
     */
    public final TextInputFragment.TextInputListener mTextInputListener = new TextInputFragment.TextInputListener() {
    };

    /**
     * Clearing a recording also drops the saved voice text, so an old voice can no longer keep the
     * send button enabled.
     */
    public final VoiceInputFragment.RecordListener mVoiceInputListener = new VoiceInputFragment.RecordListener() {
        @Override
        public void onRecordCleared() {
            mVoiceText = "";
            updateSendButton();
        }
    };

    /**
     * Text mode needs non-empty input. Voice mode needs the fragment not recording and one of
     * three things: a new recordFile, a stored voicePath or saved voice text. Both modes also need
     * a selected item.
     */
    public final void updateSendButton() {
        boolean enabled;
        if (mIsTextMode) {
            enabled = mTextInputFragment != null && !TextUtils.isEmpty(mTextInputFragment.getInputText()) && selectIndex >= 0;
        } else {
            enabled = mVoiceInputFragment != null
                    && !mVoiceInputFragment.isRecording
                    && (mVoiceInputFragment.recordFile != null || !TextUtils.isEmpty(mVoiceInputFragment.voicePath) || !TextUtils.isEmpty(mVoiceText))
                    && selectIndex >= 0;
        }
        // A disabled button is dimmed to 0.6 and made unclickable. This must run after
        // setOnClickListener, which makes a view clickable again.
        mSendText.setAlpha(enabled ? 1.0f : 0.6f);
        mSendLayout.setAlpha(enabled ? 1.0f : 0.6f);
        mSendLayout.setClickable(enabled);
    }

    /**
     * Sends the mode 1 payload: text in content, or an uploaded voice reference in resLevel, with
     * audiolen in seconds. The callback object passed in handles the outcome.
     */
    public final void sendMessage(String content, String resLevel, int animationId, int audiolen) {
        ActionRequest req = new ActionRequest(content, resLevel, animationId, audiolen, new c0_2(this, 0));
        HttpManager.b().c(req);
    }

    /**
     * type is 1 for text and 2 for voice, as the callers pass it. paths receives the selected item
     * id as a string, and text receives either the typed text or the voice reference.
     */
    public final void sendBubbleRequest(int type, String text, String paths, int audiolen) {
        BubbleStatusRequest req = new BubbleStatusRequest(type, text, paths, audiolen, new ResultCallback() {
            @Override
            public void onResult(int code, Object response) {
                // The result is posted to mainHandler so that dismissing the loading view, the
                // toasts and finish all run on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // A response of any other type only dismisses the loading view; no toast
                        // is shown and the screen stays open.
                        if (response instanceof BubbleStatusRequest.StatusResult) {
                            BubbleStatusRequest.StatusResult result = (BubbleStatusRequest.StatusResult) response;
                            // On success the result Intent carries the int 2 under the first extra
                            // and result.level under the second. The screen then sets RESULT_OK
                            // and finishes.
                            if (result.status == 200) {
                                ToastUtils.showToastText(BubbleInputActivity.this, ResourceProvider.getInstance().getString(R.string.jlz), 0);
                                Intent data = new Intent();
                                // XOR-decode the obfuscated extra names
                                byte[] firstExtra = {};
                                byte[] firstKey = {104, -118};
                                int firstKeyIndex = 0;
                                // Repeating-key XOR: the key index wraps to 0 when it reaches the
                                // key length, so the two key bytes are applied in turn.
                                for (int i = 0; i < firstExtra.length; i++, firstKeyIndex++) {
                                    if (firstKeyIndex >= firstKey.length) {
                                        firstKeyIndex = 0;
                                    }
                                    firstExtra[i] ^= firstKey[firstKeyIndex];
                                }
                                data.putExtra(new String(firstExtra, StandardCharsets.UTF_8), 2);
                                byte[] secondExtra = {};
                                byte[] secondKey = {-122, -75};
                                int secondKeyIndex = 0;
                                // The same wrapping XOR as above, run with a different two-byte
                                // key for the second extra name.
                                for (int i = 0; i < secondExtra.length; i++, secondKeyIndex++) {
                                    if (secondKeyIndex >= secondKey.length) {
                                        secondKeyIndex = 0;
                                    }
                                    secondExtra[i] ^= secondKey[secondKeyIndex];
                                }
                                data.putExtra(new String(secondExtra, StandardCharsets.UTF_8), result.level);
                                setResult(RESULT_OK, data);
                                finish();
                            } else if (result.status == 4004) {
                                ToastUtils.showToastText(BubbleInputActivity.this, ResourceProvider.getInstance().getString(R.string.jlm), 0);
                            } else if (result.status == 9999) {
                                // If session is null, the cast passes but requireNonNull throws a
                                // NullPointerException, and the recharge screen is never opened.
                                ActivityHelper helper = SessionManager.getInstance().session;
                                Objects.requireNonNull((ActivityLauncher) helper);
                                // Status 9999 opens RechargeActivity with -1 for each numeric
                                // argument and null for the last one.
                                RechargeActivity.start(BubbleInputActivity.this, -1, -1, -1, null);
                            } else if (result.status == 4044) {
                                ToastUtils.showToastText(BubbleInputActivity.this, ResourceProvider.getInstance().getString(R.string.goy), 0);
                            }
                        }
                    }
                });
            }
        });
        HttpManager.b().c(req);
    }

    /**
     * Fallback used when there is no saved bubble. It creates whichever fragments are missing in
     * container cgs, hides the voice fragment and starts with sending disabled, because the text
     * is empty.
     */
    public final void showTextInput() {
        mIsTextMode = true;
        applyModeStyle();
        // Only the text colour of the tab is set here; the tab backgrounds keep their layout
        // defaults.
        mTextTab.setTextColor(Color.WHITE);
        mSendText.setAlpha(0.6f);
        mSendLayout.setAlpha(0.6f);
        mSendLayout.setClickable(false);
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mTextInputFragment == null) {
            mTextInputFragment = TextInputFragment.newInstance(mMode, "", mTextWatcher, mTextInputListener);
            transaction.add(R.id.cgs, mTextInputFragment);
        }
        if (mVoiceInputFragment == null) {
            mVoiceInputFragment = VoiceInputFragment.newInstance(mMode, "", 0, mVoiceInputListener);
            transaction.add(R.id.cgs, mVoiceInputFragment);
        }
        // commitAllowingStateLoss lets this commit run even after state is saved, but the change
        // can be lost if the activity is restored.
        transaction.hide(mVoiceInputFragment).show(mTextInputFragment).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gw);

        final Intent intent = getIntent();
        // With no intent, mBubbleDetail stays null and mMode keeps its field default 0, not 1. The
        // screen then falls through to showTextInput.
        if (intent != null) {
            mBubbleDetail = intent.getParcelableExtra(EXTRA_BUBBLE_DETAIL);
            mMode = intent.getIntExtra(EXTRA_MODE, 1);
        }

        dismissOnTouchOutside = true;
        mRootView = findViewById(R.id.inp);
        mInputContainer = findViewById(R.id.cgs);
        mEmptyHintIcon = findViewById(R.id.epd);
        mBackButton = findViewById(R.id.eqo);
        mTitleText = findViewById(R.id.kwe);
        mSubTitleText = findViewById(R.id.kir);
        mTextTab = findViewById(R.id.ldg);
        mVoiceTab = findViewById(R.id.lgh);
        mEmojiList = findViewById(R.id.ios);
        mSendText = findViewById(R.id.kwp);
        mSendLayout = findViewById(R.id.fxf);
        mBottomContent = findViewById(R.id.fl_back_content);
        mEmptyHintText = findViewById(R.id.ldv);
        mCountIcon = findViewById(R.id.egh);
        mCountText = findViewById(R.id.kfj);

        // Four items per row. Setting the item animator to null turns off RecyclerView's change
        // animations when the selection rebinds items.
        mEmojiList.setLayoutManager(new GridLayoutManager(BubbleInputActivity.this, 4));
        mEmojiList.setItemAnimator(null);
        // The adapter gets the mode as well. Its selection callback is a MultiCallbackListener
        // bound to this activity.
        mEmojiAdapter = new BubblesEmojiStatusAdapter(this, mMode);
        mEmojiAdapter.statusSelectListener = new MultiCallbackListener(this, 25);

        mEmojiList.setAdapter(mEmojiAdapter);

        mBackButton.setOnClickListener(this);
        mTextTab.setOnClickListener(this);
        mVoiceTab.setOnClickListener(this);
        mSendLayout.setOnClickListener(this);

        // Preselection example: for item ids [5, 8, 9] and bubbleId 8, selectIndex becomes 1 and
        // mEmojiId 8. For bubbleId 7, no item matches, so the first item is chosen: selectIndex 0
        // and mEmojiId 5. An empty list leaves selectIndex at -1.
        if (mBubbleDetail != null) {
            final MyBubbleDetailBean myBubble = mBubbleDetail.myBubble;
            List<BubbleEmojiItemBean> emojis = mBubbleDetail.emojiList;
            if (emojis == null) {
                emojis = new ArrayList<>();
            }
            if (myBubble != null) {
                boolean hasSelect = false;
                for (int i = 0; i < emojis.size(); ++i) {
                    if (emojis.get(i).id == myBubble.bubbleId) {
                        selectIndex = i;
                        hasSelect = true;
                        emojis.get(i).selected = true;
                        mEmojiId = myBubble.bubbleId;
                        break;
                    }
                }

                if (!hasSelect && emojis.size() > 0) {
                    selectIndex = 0;
                    emojis.get(selectIndex).selected = true;
                    mEmojiId = emojis.get(0).id;
                }

                // Replaces the adapter's contents with the list whose selected flags were just
                // set, then rebinds every row.
                mEmojiAdapter.items.clear();
                mEmojiAdapter.items.addAll(emojis);
                mEmojiAdapter.notifyDataSetChanged();
                mVoiceText = myBubble.voiceText;
                mVoiceDuration = myBubble.duration;

                // A null or empty saved text becomes "", and so does the saved voice text below;
                // the saved duration passes through unchanged.
                mTextInputFragment = TextInputFragment.newInstance(mMode, TextUtils.isEmpty(myBubble.text) ? "" : myBubble.text,
                        mTextWatcher, mTextInputListener);
                mVoiceInputFragment = VoiceInputFragment.newInstance(mMode, !TextUtils.isEmpty(myBubble.voiceText) ? myBubble.voiceText : "",
                        myBubble.duration, mVoiceInputListener);
                // Both fragments go into one back-stack transaction with the voice fragment
                // hidden. The block below may then swap which one is visible.
                getSupportFragmentManager().beginTransaction().add(R.id.cgs, mTextInputFragment).add(R.id.cgs, mVoiceInputFragment)
                        .addToBackStack(null).hide(mVoiceInputFragment).show(mTextInputFragment).commitAllowingStateLoss();

                // 切换输入tab，音色优先于文本。
                if (!TextUtils.isEmpty(myBubble.voiceText)) {
                    mIsTextMode = false;

                    // The active tab gets drawable awa in mode 1 and awd otherwise. The inactive
                    // tab gets colour aby with text colour fi. onClick uses the same styling.
                    mVoiceTab.setBackgroundResource(
                            (mMode != 1) ? R.drawable.awd : R.drawable.awa);
                    mVoiceTab.setTextColor(Color.WHITE);
                    mTextTab.setBackgroundResource(R.color.aby);
                    mTextTab.setTextColor(ResourceProvider.getInstance().getColor(R.color.fi));

                    getSupportFragmentManager().beginTransaction().hide(mTextInputFragment).show(mVoiceInputFragment).commitAllowingStateLoss();
                } else {
                    mIsTextMode = true;
                    mTextTab.setBackgroundResource(
                            (mMode != 1) ? R.drawable.awd : R.drawable.awa);
                    mTextTab.setTextColor(Color.WHITE);
                    mVoiceTab.setBackgroundResource(R.color.aby);
                    mVoiceTab.setTextColor(ResourceProvider.getInstance().getColor(R.color.fi));

                    getSupportFragmentManager().beginTransaction().hide(mVoiceInputFragment).show(mTextInputFragment).commitAllowingStateLoss();
                }
                // applyModeStyle does not touch the send button's alpha, so updateSendButton runs
                // last and sets its final state from the preselected item and the saved content.
                applyModeStyle();
                updateSendButton();
            } else {
                // With no saved bubble, the item list from mBubbleDetail is never given to the
                // adapter and selectIndex stays -1.
                showTextInput();
            }
        } else {
            showTextInput();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission result on, so the voice fragment sees results of requests made
        // through the activity.
        if (mVoiceInputFragment != null) {
            mVoiceInputFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Mode 1 and every other mode each get their own colours, drawables, titles and send label.
     * Only modes other than 1 show the count row.
     */
    public final void applyModeStyle() {
        final boolean isFaceMode = mMode == 1;
        final ResourceProvider resourceProvider = ResourceProvider.getInstance();

        StatusBarHelper.setStatusBarColor(this, isFaceMode ? resourceProvider.getColor(R.color.gq) : resourceProvider.getColor(R.color.ew));
        mRootView.setBackgroundColor(isFaceMode ? ResourceProvider.getInstance().getColor(R.color.gq) : ResourceProvider.getInstance().getColor(R.color.ew));
        mInputContainer.setBackgroundResource(isFaceMode ? R.drawable.hhs : R.drawable.hhq);
        mSendLayout.setBackgroundResource(isFaceMode ? R.drawable.awb : R.drawable.awe);
        mBottomContent.setBackgroundResource(isFaceMode ? R.drawable.avz : R.drawable.awc);

        mSendText.setAppText(ResourceProvider.getInstance().getString(isFaceMode ? R.string.jlp : R.string.itn));
        mBackButton.setColorFilter(ResourceProvider.getInstance().getColor(isFaceMode ? R.color.ci : R.color.adl), PorterDuff.Mode.SRC_IN);
        mTitleText.setTextColor(ResourceProvider.getInstance().getColor(isFaceMode ? R.color.es : R.color.adl));
        mTitleText.setAppText(ResourceProvider.getInstance().getString(isFaceMode ? R.string.jlx : R.string.gpy));
        mSubTitleText.setTextColor(ResourceProvider.getInstance().getColor(isFaceMode ? R.color.es : R.color.adl));
        mEmptyHintIcon.setVisibility(isFaceMode ? View.GONE : View.VISIBLE);
        mEmptyHintText.setVisibility(isFaceMode ? View.VISIBLE : View.GONE);

        // The count row is shown even when mBubbleDetail is null; its text is then left as the
        // layout set it.
        if (!isFaceMode) {
            mCountText.setVisibility(View.VISIBLE);
            if (mBubbleDetail != null) {
                final int count = mBubbleDetail.count;
                final int remaining = mBubbleDetail.remaining;
                // A positive count shows string gpb with the count, for example "3", and hides the
                // icon. Otherwise the icon is shown with string gpc and the remaining value.
                if (count > 0) {
                    mCountText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.gpb, String.valueOf(count)));
                    mCountIcon.setVisibility(View.GONE);
                } else {
                    mCountIcon.setVisibility(View.VISIBLE);
                    mCountText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.gpc, String.valueOf(remaining)));
                }
            }
        } else {
            mCountText.setVisibility(View.GONE);
            mCountIcon.setVisibility(View.GONE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(final View view) {
        // Each branch matches the clicked view by identity. Clicks on any other view only reach
        // the tracking call at the end.
        if (view == mBackButton) {
            finish();
        } else if (view == mTextTab) {
            mIsTextMode = true;
            mTextTab.setBackgroundResource(
                    (mMode != 1) ? R.drawable.awd : R.drawable.awa);
            mTextTab.setTextColor(Color.WHITE);
            mVoiceTab.setBackgroundResource(R.color.aby);
            mVoiceTab.setTextColor(ResourceProvider.getInstance().getColor(R.color.fi));
            // Both fragments exist by now, because every path through onCreate creates them before
            // any click.
            getSupportFragmentManager().beginTransaction().hide(mVoiceInputFragment).show(mTextInputFragment).commitAllowingStateLoss();
            updateSendButton();
            // XOR-decode the obfuscated event name
            if (mMode == 2) {
                byte[] eventName = {};
                byte[] eventKey = {-64, -64};
                int keyIndex = 0;
                for (int i = 0; i < eventName.length; i++, keyIndex++) {
                    if (keyIndex >= eventKey.length) {
                        keyIndex = 0;
                    }
                    eventName[i] ^= eventKey[keyIndex];
                }
                StatsReporter.report(new String(eventName, StandardCharsets.UTF_8), 10201);
            } else {
                byte[] eventName = {};
                byte[] eventKey = {-45, 34};
                int keyIndex = 0;
                for (int i = 0; i < eventName.length; i++, keyIndex++) {
                    if (keyIndex >= eventKey.length) {
                        keyIndex = 0;
                    }
                    eventName[i] ^= eventKey[keyIndex];
                }
                StatsReporter.report(new String(eventName, StandardCharsets.UTF_8), 10201);
            }
        } else if (view == mVoiceTab) {
            mIsTextMode = false;
            mVoiceTab.setBackgroundResource(
                    (mMode != 1) ? R.drawable.awd : R.drawable.awa);
            mVoiceTab.setTextColor(Color.WHITE);
            mTextTab.setBackgroundResource(R.color.aby);
            mTextTab.setTextColor(ResourceProvider.getInstance().getColor(R.color.fi));
            getSupportFragmentManager().beginTransaction().hide(mTextInputFragment).show(mVoiceInputFragment).commitAllowingStateLoss();
            updateSendButton();
            // XOR-decode the obfuscated event name
            if (mMode == 2) {
                byte[] eventName = {};
                byte[] eventKey = {6, 32};
                int keyIndex = 0;
                for (int i = 0; i < eventName.length; i++, keyIndex++) {
                    if (keyIndex >= eventKey.length) {
                        keyIndex = 0;
                    }
                    eventName[i] ^= eventKey[keyIndex];
                }
                StatsReporter.report(new String(eventName, StandardCharsets.UTF_8), 10202);
            } else {
                byte[] eventName = {};
                byte[] eventKey = {67, -74};
                int keyIndex = 0;
                for (int i = 0; i < eventName.length; i++, keyIndex++) {
                    if (keyIndex >= eventKey.length) {
                        keyIndex = 0;
                    }
                    eventName[i] ^= eventKey[keyIndex];
                }
                StatsReporter.report(new String(eventName, StandardCharsets.UTF_8), 10202);
            }
        } else if (view == mSendLayout) {
            // A rapid repeat click returns early but is still passed to click tracking, the same
            // as the normal path at the end.
            if (ChatUtils.isRapidClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // XOR-decode the obfuscated event name
            if (mMode == 2) {
                byte[] eventName = {};
                byte[] eventKey = {-11, -57};
                int keyIndex = 0;
                for (int i = 0; i < eventName.length; i++, keyIndex++) {
                    if (keyIndex >= eventKey.length) {
                        keyIndex = 0;
                    }
                    eventName[i] ^= eventKey[keyIndex];
                }
                StatsReporter.report(new String(eventName, StandardCharsets.UTF_8), 10204);
            } else {
                byte[] eventName = {};
                byte[] eventKey = {-95, -94};
                int keyIndex = 0;
                for (int i = 0; i < eventName.length; i++, keyIndex++) {
                    if (keyIndex >= eventKey.length) {
                        keyIndex = 0;
                    }
                    eventName[i] ^= eventKey[keyIndex];
                }
                StatsReporter.report(new String(eventName, StandardCharsets.UTF_8), 10204);
            }
            // The loading view shown here is dismissed by the BubbleStatusRequest callback.
            showLoading();
            if (mIsTextMode) {
                if (mTextInputFragment != null) {
                    if (mMode == 1) {
                        sendMessage(mTextInputFragment.getInputText(), "", mEmojiId, 0);
                    } else {
                        // The item id is sent as its decimal string, for example 12 becomes "12".
                        sendBubbleRequest(1, mTextInputFragment.getInputText(), TextBuilder.appendIntAndString(new StringBuilder(), mEmojiId, ""), 0);
                    }
                }
            } else {
                if (mVoiceInputFragment != null) {
                    if (mVoiceInputFragment.recordFile != null) {
                        final String filePath = mVoiceInputFragment.recordFile.getPath();
                        // Converts maxDuration from milliseconds to whole seconds, capped at 60.
                        // For example, 12400 ms gives 12.4, rounded to 12, and 75000 ms gives 75,
                        // capped to 60.
                        final int audiolen = Math.min(Math.round(mVoiceInputFragment.maxDuration / 1000.0f), 60);
                        // A new recording is uploaded first. Its upload result field fdl is then
                        // sent as resLevel in mode 1, or as the text of a type 2 request
                        // otherwise.
                        IMUploaderHelper.uploadAudioFileToAS3(0x2, filePath, new Controller(BubbleInputActivity.this) {
                            @Override
                            public void onIMUploadSuccessed(final IMUploaderContext imUploaderContext) {
                                if (mMode == 1) {
                                    sendMessage("", imUploaderContext.mUploadModel.data.fdl, mEmojiId, audiolen);
                                } else {
                                    sendBubbleRequest(2, imUploaderContext.mUploadModel.data.fdl, TextBuilder.appendIntAndString(new StringBuilder(), mEmojiId, ""), audiolen);
                                }
                            }

                            @Override
                            public void onIMUploadFailed(final IMUploaderContext imUploaderContext, final int errorCode, final String errorMessage, final int subCode, final String detail) {
                                // A failed upload posts a DispatchRunnable for this listener to
                                // the main thread; no send request is made.
                                mainHandler.post(new DispatchRunnable(this, 1));
                            }

                            @Override
                            public void onIMUploadProgress(final IMUploaderContext imUploaderContext) {
                            }
                        });
                    } else if (!TextUtils.isEmpty(mVoiceInputFragment.voicePath)) {
                        if (mMode == 1) {
                            sendMessage("", mVoiceInputFragment.voicePath, mEmojiId, mVoiceDuration);
                        } else {
                            sendBubbleRequest(2, mVoiceInputFragment.voicePath, TextBuilder.appendIntAndString(new StringBuilder(), mEmojiId, ""), mVoiceDuration);
                        }
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // 语音上传的监听，带着所属的页面
    public abstract static class Controller implements IMUploadListener {
        /**
         * Keeps the activity so that upload callbacks created outside the activity's scope can
         * still reach it.
         */
        public final BubbleInputActivity outer;

        public Controller(BubbleInputActivity outer) {
            this.outer = outer;
        }
    }
}
