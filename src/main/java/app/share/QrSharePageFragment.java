/*
 * Drives a pre-broadcast setup page that switches between a QR-scan tab and a link tab, with two
 * square option cards and a copy button. Taps on the cards, tabs and copy button all go through
 * one shared listener, optionClickListener, which updates the mutable selection state (qrSelected,
 * currentTab) and mounts or removes a scanner child fragment under fragmentTag. initTagViews
 * requests channel categories and fills the tag layout through showTags, which does nothing until
 * viewReady is set. onSubmitClicked first handles the overlay-permission prompt, then on the link
 * tab derives a topic id from the title text before handing off to the superclass. Every mode
 * switch releases the scanner's camera after the superclass switch.
 */
package app.share;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;

import app.download4.ImageUploader;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

import app.home.ChannelListRequest;
import app.home.LinkDetailActivity;

import app.scan.ScanFragment;

import app.session.UploadHelper;
import app.session.UserManager;

import app.config9.AccountManager2;
import app.res.AssetHelper;
import app.util.ConfigCache;
import app.media2.ResultCallback;
import app.homefeed.callbacks.Category;
import app.homefeed.callbacks.CategoryAdapter;
import app.homefeed.callbacks.DelegatingCallback;
import app.homefeed.callbacks.ItemStore;
import app.dialog3.CommonHelper;
import app.crop2.CropHelper;
import app.crypto.XorCodec;
import app.dialog13.ChoiceDialog;
import app.dialog22.PermissionDialog;
import dimen.DimenUtils;
import app.topic.ui.HashtagParser;
import app.listeners.AnimationStateListener;
import app.listeners.FadeSlideListener;
import app.listeners.SelectionChangeListener;
import app.listeners.StringConsumer;
import app.listeners.ToggleCheckedListener2;
import app.ads.query.Logger2;
import app.support2.Preferences;
import scanner.QrScanner;
import app.util3.ScreenUtils;
import app.share3.UrlBuilder;
import app.text.TextBuilder;
import topic.TopicConfig;
import app.im.bridge.ViewUtils;
import app.ui8.WebViewActivity;

import com.beldetia.common.http.HttpManager;
import com.beldetia.live.activity.qr.VelriTiaQRProcessor;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class QrSharePageFragment extends LivePrepareFragment {

    public View contentPanel;
    public View footerPanel;
    public View optionOne;
    public View optionTwo;
    public RemoteImageView vipBanner;
    public AppCompatCheckBox agreeCheckBox;
    public RemoteImageView optionOneLayout;
    public RemoteImageView optionTwoLayout;
    /**
     * Set the first time the overlay-permission dialog is shown, so onSubmitClicked shows it at
     * most once per fragment instance; later submits fall through to the other branches.
     */
    public boolean overlayPromptShown;
    /**
     * Held so onDestroy can cancel it, but only while it is still showing.
     */
    public PermissionDialog overlayDialog;
    public ChoiceDialog optionDialog;
    /** The room's cover uploader, once the host has picked a cover there. */
    public ImageUploader imageUploader;
    public ShapeImageView copyButton;
    public View tagPanel;
    public RemoteImageView qrTab;
    public RemoteImageView linkTab;
    /**
     * When this is empty, onSubmitClicked skips the topic and submit path entirely and just clicks
     * doneButton.
     */
    public String defaultText;
    /**
     * Created on the first QR tab tap and reused after that. It is cast to ScanFragment whenever
     * it is mounted or its camera is released, so the object it holds must be a ScanFragment.
     */
    public QrScanner qrProcessor;
    /**
     * True while the QR tab is active. While it is true, onSubmitClicked returns without
     * submitting and the copy button opens the query-built URL instead of the subject link.
     */
    public boolean qrSelected = true;
    /**
     * Created empty in initTagViews and passed to showTags at the end of that method; if it is
     * still empty there, the tag layout is hidden.
     */
    public List<Category> tagList;
    public CategoryAdapter tagAdapter;
    /**
     * Used both when adding the scanner fragment and when looking it up, so removeQrFragment finds
     * exactly the instance the QR tab added.
     */
    public static final String fragmentTag;

    static {
        decodeString(new byte[]{}, new byte[]{15, -104}, 0);
        // Computed once at class load, so every add and lookup sees the same tag.
        fragmentTag = decodeString(new byte[]{}, new byte[]{0, -37}, 0);
    }

    /**
     * Reports a fixed live type code of 2 for this page.
     */
    @Override
    public int liveTypeCode() {
        return 2;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so an unset or blank room title falls back to
     * the nickname, which is returned as-is even if it is blank too.
     */
    @Override
    public String currentRoomTitle() {
        String roomTitle = UserManager.instance.getCurrentUser().roomTitle;
        String nickname = UserManager.instance.getCurrentUser().nickname;
        if (TextUtils.isEmpty(roomTitle)) {
            return nickname;
        }
        return roomTitle;
    }

    /**
     * Keyword changes are ignored on this page.
     */
    @Override
    public void onKeywordChanged(String keyword) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.bsc;
    }

    /**
     * Fires the channel-list request, sets up the tag layout and its adapter, and wires the cancel
     * and done buttons. viewReady is raised before showTags runs, because showTags is a no-op
     * until then.
     */
    @Override
    public void initTagViews() {
        tagList = new ArrayList<>();
        ItemStore instance = ItemStore.Holder.instance;

        // The page's result callback is wrapped in a DelegatingCallback together with the shared
        // ItemStore instance before the request receives it.
        ChatListCallback chatListCallback = new ChatListCallback(this);

        DelegatingCallback delegatingCallback =
                new DelegatingCallback(instance, chatListCallback);


        ChannelListRequest request = new ChannelListRequest(delegatingCallback);

        request.requestSource = 0;
        HttpManager.getInstance().execute(request);

        tagLayout.setTagCheckedMode(1);

        tagAdapter = new CategoryAdapter(liveActivity);
        tagLayout.setAdapter(tagAdapter);

        if (!TextUtils.isEmpty(headerText)) {
            doneButton.setAppText(headerText);
        }

        // Selection changes on a tag go to SelectionChangeListener, which holds a reference to
        // this fragment.
        tagLayout.setOnTagSelectListener(new SelectionChangeListener(this));

        // Must come before showTags below; otherwise that call returns without touching the
        // layout.
        viewReady = true;

        showTags(tagList);
        // Cancel only animates dimView out; it does not hide the keyboard or record the done flag
        // the way the done button does.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                animateSlideOut(dimView);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        doneButton.setAppText(R.string.cxs);
        // The keyboard is hidden first so the slide-out animation runs over a page without the
        // soft input.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Context context = titleInput.getContext();
                InputMethodManager inputMethodManager =
                        (InputMethodManager) context
                                .getSystemService(decodeString(new byte[]{}, new byte[]{-19, 18}, 12));
                inputMethodManager.hideSoftInputFromWindow(titleInput.getWindowToken(), 0);
                // Live mode 8 gets a different dim background color from every other mode.
                if (liveActivity.liveMode == 8) {
                    dimView.setBackgroundColor(-13105823);
                } else {
                    dimView.setBackgroundColor(1291845632);
                }

                // The width is read before the animator starts and passed to FadeSlideListener,
                // which receives each value as the animation runs from 1.0 down to 0.0 over 400
                // ms.
                int width = slideView.getWidth();
                ValueAnimator animator = ValueAnimator.ofFloat(1.0F, 0.0F);
                animator.setDuration(400L);
                animator.addUpdateListener(new FadeSlideListener(QrSharePageFragment.this, width));
                animator.addListener(new AnimationStateListener(QrSharePageFragment.this));
                animator.start();
                // After the animation starts, the done action is recorded in Preferences under
                // sendFlagKey together with the current user's token.
                Preferences preferences = Preferences.getInstance(liveActivity);
                String token = UserManager.instance.getToken();
                CommonHelper.appendAndSendFlag(CommonHelper.newBuilderFor(preferences), Preferences.sendFlagKey, token, preferences, true);

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Removes the scanner child fragment if one is attached under fragmentTag. It commits
     * synchronously, so the container is already empty when the QR tab adds the fragment again in
     * the same click.
     */
    public void removeQrFragment() {
        Fragment fragment = this.getChildFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment != null) {
            // commitNowAllowingStateLoss lets the removal go through even after the fragment state
            // has been saved.
            this.getChildFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }

    }

    /**
     * Binds the page's views, sizes the two option cards as equal squares, sets the tab highlight
     * and then selects the QR tab. The order matters: every view the shared click listener touches
     * is assigned before the first performClick.
     */
    @Override
    public void initViews() {
        checkLocationPermission();
        rootView.setBackgroundResource(R.drawable.crn);
        contentPanel = findViewByIdInRoot(R.id.cqm);
        contentPanel.setVisibility(View.VISIBLE);
        footerPanel = findViewByIdInRoot(R.id.ilx);
        optionOne = rootView.findViewById(R.id.img);
        optionTwo = rootView.findViewById(R.id.imm);
        optionOneLayout = (RemoteImageView) rootView.findViewById(R.id.iuy);
        agreeCheckBox = (AppCompatCheckBox) rootView.findViewById(R.id.ain);
        optionTwoLayout = (RemoteImageView) rootView.findViewById(R.id.iuz);
        RemoteImageView firstIcon = (RemoteImageView) rootView.findViewById(R.id.emz);
        RemoteImageView secondIcon = (RemoteImageView) rootView.findViewById(R.id.eqn);
        copyButton = (ShapeImageView) rootView.findViewById(R.id.ejd);
        optionOne.setOnClickListener(optionClickListener);
        // Simulates a tap on the first card, so the page starts with currentTab 1 and event 203
        // reported. The listener sets optionTwo's drawable, which is why optionTwo is bound above
        // this call.
        optionOne.performClick();
        optionTwo.setOnClickListener(optionClickListener);
        locationText = (LMTextView) findViewByIdInRoot(R.id.ggi);
        // Both cards get the same computed width, and it is used for width and height alike, so
        // they render as equal squares.
        int columnWidth = DimenUtils.computeColumnWidth(50.0F, ScreenUtils.getRealWidth(), 2);
        FrameLayout.LayoutParams
                optionTwoParams = (FrameLayout.LayoutParams)
                optionTwo.getLayoutParams();
        FrameLayout.LayoutParams
                optionOneParams = (FrameLayout.LayoutParams)
                optionOne.getLayoutParams();
        optionTwoParams.width = columnWidth;
        optionTwoParams.height = columnWidth;
        optionTwo.setLayoutParams(optionTwoParams);
        optionOneParams.width = columnWidth;
        optionOneParams.height = columnWidth;
        optionOne.setLayoutParams(optionOneParams);
        copyButton.setOnClickListener(optionClickListener);
        copyButton.setVisibility(View.VISIBLE);
        titleTextView.setAppText(R.string.esy);
        subtitleTextView.setAppText(R.string.etg);
        vipBanner = (RemoteImageView) findViewByIdInRoot(R.id.eja);
        // Only vipType 2 shows the banner; every other value hides it.
        if (UserManager.instance.getCurrentUser().vipType == 2) {
            vipBanner.setVisibility(View.VISIBLE);
        } else {
            vipBanner.setVisibility(View.GONE);
        }

        tagPanel = findViewByIdInRoot(R.id.imk);
        qrTab = (RemoteImageView) findViewByIdInRoot(R.id.eqc);
        qrTab.setOnClickListener(optionClickListener);
        linkTab = (RemoteImageView) findViewByIdInRoot(R.id.eqh);
        linkTab.setOnClickListener(optionClickListener);
        // This draws the highlight to match qrSelected, but the qrTab click further down
        // re-applies the QR highlight anyway.
        if (qrSelected) {
            linkTab.setBackgroundResource(0);
            qrTab.setBackgroundResource(R.drawable.hci);
        } else {
            qrTab.setBackgroundResource(0);
            linkTab.setBackgroundResource(R.drawable.hci);
        }

        ProgressBar progressBar = (ProgressBar) findViewByIdInRoot(R.id.hvk);
        loadingView.setVisibility(View.GONE);
        // The tip flag is written only when it is not already set, so it changes at most once per
        // install.
        if (isActivityAlive()) {
            Preferences preferences = Preferences.getInstance(liveActivity);
            String tipKey = Preferences.tipShownKey;
            if (!preferences.getBoolean(tipKey, false)) {
                Preferences.getInstance(liveActivity).putBoolean(tipKey, true);
            }
        }

        // Forces the QR tab, which creates the scanner if needed, mounts it and sets qrSelected
        // back to true.
        qrTab.performClick();
        // A box that is already checked at startup is stored here directly, because the change
        // listener is only attached on the next line and would not fire for it.
        if (this.agreeCheckBox.isChecked()) {
            ConfigCache
                    .getInstance().putBoolean(
                    decodeString(new byte[]{}, new byte[]{-60, 18}, 19),
                    true);
        }

        this.agreeCheckBox.setOnCheckedChangeListener(new ToggleCheckedListener2(this));
    }

    /**
     * Shows a choice dialog. Choice 1 sends an upload status request when an uploader is present
     * and does nothing when it is null; any other choice falls through to the superclass picker.
     */
    @Override
    public void launchImagePicker() {
        imageUploader = liveActivity != null ? liveActivity.avatarCropper : null;
        optionDialog = new ChoiceDialog(attachedActivity);
        optionDialog.setCanceledOnTouchOutside(true);
        // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before show().
        optionDialog.requestWindowFeature(1);
        // Clearing the field on dismiss keeps onDestroy from cancelling a dialog that is already
        // gone.
        optionDialog.dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                optionDialog = null;
            }
        };
        optionDialog.listener = new ChoiceDialog.ChoiceListener() {
            public void onChoice(int choiceId) {
                if (choiceId == 1) {
                    if (imageUploader != null) {
                        ResultCallback resultCallback = new ResultCallback() {
                            @Override
                            public void onResult(final int result, final Object data) {
                                // Results that arrive after the activity is gone are dropped
                                // before any view is touched.
                                if (!isActivityAlive()) {
                                    return;
                                }
                                // The view changes are posted through mainHandler so they run on
                                // that handler's thread, not on the callback's.
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only result 1 changes anything: it shows the banner and
                                        // sends message 260 to uiHandler. Any other result is
                                        // ignored.
                                        if (result == 1) {
                                            vipBanner.setVisibility(View.VISIBLE);
                                            uiHandler.sendEmptyMessage(260);
                                        }
                                    }
                                });
                            }
                        };
                        int localUploadFlag = UploadHelper.NONE;
                        UploadHelper.StatusRequest statusRequest = new UploadHelper.StatusRequest(true, 2, resultCallback);
                        HttpManager.getInstance().execute(statusRequest);
                        return;
                    }
                } else {
                    QrSharePageFragment.super.launchImagePicker();
                }
            }
        };
        optionDialog.show();
    }

    /**
     * Result code -1 is Activity.RESULT_OK. A successful crop hides the banner that the choice-1
     * upload path shows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1 && CropHelper.isCropRequest(requestCode)) {
            vipBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Runs three checks in order: the one-time overlay prompt, then an empty defaultText, which
     * clicks done instead, then the QR tab, which returns early. Only the link tab reaches topic
     * matching and the superclass submit.
     */
    @Override
    public void onSubmitClicked() {
        // Settings.canDrawOverlays exists only from API 23, hence the SDK check. The prompt also
        // needs the stored setting, which defaults to true, and overlayPromptShown to be false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(attachedActivity) && !this.overlayPromptShown && AccountManager2.getSettings().getBoolean(AccountManager2.overlayPromptKey, true)) {
            this.overlayPromptShown = true;
            this.overlayDialog = new PermissionDialog(this.attachedActivity);
            this.overlayDialog.setCanceledOnTouchOutside(true);
            this.overlayDialog.requestWindowFeature(1);
            this.overlayDialog.show();
        } else if (!TextUtils.isEmpty(this.defaultText)) {
            // On the QR tab a submit does nothing at all.
            if (this.qrSelected) {
                return;
            }

            HashtagParser parser = HashtagParser.getInstance();
            String input = this.titleInput.getText().toString();
            Objects.requireNonNull(parser);
            String topicTag = "";
            // Matching needs non-empty input that contains the marker text and a non-empty topic
            // cache; otherwise topicTag keeps its initial empty value and is submitted as it is.
            if (!TextUtils.isEmpty(input) && input.contains(decodeString(new byte[]{50}, new byte[]{17, 100}, 1)) && !parser.cachedTopics.isEmpty()) {
                List<TopicConfig.Tag> tags = new ArrayList<>();
                // Builds the topic pattern once; a missing config asset leaves it unset.
                buildPattern:
                if (TopicConfig.pattern == null) {
                    JSONObject config = null;

                    // The config asset is read only when at least one of body, head or tail is
                    // still empty; a missing or empty asset ends the block with the pattern still
                    // unset.
                    if (TextUtils.isEmpty(TopicConfig.body) || TextUtils.isEmpty(TopicConfig.head) || TextUtils.isEmpty(TopicConfig.tail)) {
                        String configText = AssetHelper.readText(decodeString(new byte[]{}, new byte[]{-72, 42}, 19));
                        if (TextUtils.isEmpty(configText)) {
                            break buildPattern;
                        }

                        try {
                            // A parse failure is printed and leaves config null, so no pattern is
                            // built and no tags are collected on this submit.
                            config = new JSONObject(configText);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Each part is filled only if it is still empty, so values already stored in
                    // TopicConfig win over the asset. org.json's optString returns an empty string
                    // for a missing key.
                    if (config != null) {
                        if (TextUtils.isEmpty(TopicConfig.body)) {
                            TopicConfig.body = config.optString(decodeString(new byte[]{}, new byte[]{-94, 24}, 18));
                        }

                        if (TextUtils.isEmpty(TopicConfig.head)) {
                            TopicConfig.head = config.optString(decodeString(new byte[]{}, new byte[]{58, -21}, 16));
                        }

                        if (TextUtils.isEmpty(TopicConfig.tail)) {
                            TopicConfig.tail = config.optString(decodeString(new byte[]{}, new byte[]{117, -46}, 15));
                        }

                        // The pattern is built as a fixed prefix, then tail, then head plus body
                        // with certain characters prefixed, then a fixed suffix.
                        StringBuilder patternBuilder = new StringBuilder();

                        XorCodec codec = Logger2.codec;

                        patternBuilder.append(codec.decode(new byte[]{}, new byte[]{75, 88}));
                        patternBuilder = patternBuilder.append(TopicConfig.tail);
                        String keywords = TopicConfig.head + TopicConfig.body;
                        if (!TextUtils.isEmpty(keywords)) {
                            String[] words = {codec.decode(new byte[]{-96}, new byte[]{-124, -5}),
                                    codec.decode(new byte[]{82}, new byte[]{}),
                                    codec.decode(new byte[]{-31}, new byte[]{-56, 119}),
                                    codec.decode(new byte[]{92}, new byte[]{}),
                                    codec.decode(new byte[]{-62}, new byte[]{}),
                                    codec.decode(new byte[]{-64}, new byte[]{}),
                                    codec.decode(new byte[]{42}, new byte[]{}),
                                    codec.decode(new byte[]{71}, new byte[]{26, 41}),
                                    codec.decode(new byte[]{22}, new byte[]{}),
                                    codec.decode(new byte[]{63}, new byte[]{}),
                                    codec.decode(new byte[]{-46}, new byte[]{-87, 117}),
                                    codec.decode(new byte[]{-19}, new byte[]{-112, -21}),
                                    codec.decode(new byte[]{-94}, new byte[]{-34, -17}),
                                    codec.decode(new byte[]{107}, new byte[]{})};
                            // Each of the 14 entries that occurs in keywords gets a prefix
                            // inserted before every occurrence, because replace handles all
                            // matches. For example, with an entry e and keywords "xey", the result
                            // is "x" + prefix + "ey".
                            for (int i = 0; i < 14; i++) {
                                String word = words[i];
                                if (keywords.contains(word)) {
                                    keywords = keywords.replace(word, new StringBuilder().append(decodeString(new byte[]{63}, new byte[]{99, 88}, 1)).append(word).toString());
                                }
                            }
                        }

                        patternBuilder = patternBuilder.append(keywords);
                        patternBuilder = patternBuilder.append(decodeString(new byte[]{-122, -51}, new byte[]{-37, -26}, 2));


                        // The compiled pattern is cached in the static field, so every later
                        // submit, in any instance, skips the whole build.
                        TopicConfig.pattern = Pattern.compile(patternBuilder.toString());
                    }
                }
                if (TopicConfig.pattern != null) {
                    Matcher matcher = TopicConfig.pattern.matcher(input);

                    // Every match is recorded as a Tag with its start and end offsets and its
                    // matched text.
                    while (matcher.find()) {
                        TopicConfig.Tag tag = new TopicConfig.Tag();
                        tag.start = matcher.start();
                        tag.end = matcher.end();
                        tag.text = matcher.group();
                        tags.add(tag);
                    }
                }

                // Topics are checked in cache order, and the first one whose trimmed label occurs
                // in any tag's trimmed text wins; the labeled break leaves both loops. For
                // example, with cached topics {7, "music"} and {9, "game"} and a single tag "#game
                // night", topic 7 matches no tag, so topic 9's id is used.
                matchTopics:
                for (int i = 0; i < parser.cachedTopics.size(); ++i) {
                    Category category = parser.cachedTopics.get(i);
                    if (category != null && !TextUtils.isEmpty(category.label)) {
                        String trim = category.label.trim();

                        for (int j = 0; j < tags.size(); j++) {
                            TopicConfig.Tag tag = tags.get(j);

                            if (tag != null && !TextUtils.isEmpty(tag.text) &&
                                    tag.text.trim().contains(trim)) {
                                // The chosen topic's id is turned into the tag string through
                                // TextBuilder.
                                topicTag = TextBuilder.appendIntAndString(new StringBuilder(), category.id, "");
                                break matchTopics;
                            }
                        }
                    }
                }
            }
            // pendingResult is set before the superclass submit runs, so that call sees the topic
            // (or the empty value) chosen here.
            this.pendingResult = topicTag;
            super.onSubmitClicked();
        } else {
            // With no defaultText the submit is handled as a tap on the done button.
            this.doneButton.performClick();
        }
    }

    /**
     * Every mode switch follows the same steps: the superclass switch, then a camera release on
     * the scanner if one exists, then liveActivity.release2().
     */
    @Override
    public void switchToAudioMode() {
        super.switchToAudioMode();
        // qrProcessor stays null until the QR tab is first tapped, so before that nothing is
        // released.
        if (this.qrProcessor != null) {
            ((ScanFragment) this.qrProcessor).releaseCamera();
        }

        this.liveActivity.release2();
    }

    /**
     * Same steps as switchToAudioMode.
     */
    @Override
    public void switchToGameMode() {
        super.switchToGameMode();
        if (this.qrProcessor != null) {
            ((ScanFragment) this.qrProcessor).releaseCamera();
        }

        this.liveActivity.release2();
    }

    /**
     * Same steps as switchToAudioMode.
     */
    @Override
    public void switchToPrivateMode() {
        super.switchToPrivateMode();
        if (this.qrProcessor != null) {
            ((ScanFragment) this.qrProcessor).releaseCamera();
        }

        this.liveActivity.release2();
    }

    /**
     * Same steps as switchToAudioMode.
     */
    @Override
    public void switchToPublicMode() {
        super.switchToPublicMode();
        if (this.qrProcessor != null) {
            ((ScanFragment) this.qrProcessor).releaseCamera();
        }

        this.liveActivity.release2();
    }

    /**
     * Same steps as switchToAudioMode.
     */
    @Override
    public void switchToNormalMode() {
        super.switchToNormalMode();
        if (this.qrProcessor != null) {
            ((ScanFragment) this.qrProcessor).releaseCamera();
        }

        this.liveActivity.release2();
    }

    /**
     * Same steps as switchToAudioMode.
     */
    @Override
    public void switchToTopicMode() {
        super.switchToTopicMode();
        if (this.qrProcessor != null) {
            ((ScanFragment) this.qrProcessor).releaseCamera();
        }

        this.liveActivity.release2();
    }

    /**
     * created is raised only after the superclass onCreate has completed.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.created = true;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        return view;
    }

    @Override
    public void refreshUi() {
        super.refreshUi();
    }

    /**
     * The option dialog is cancelled whenever the field is still set; the overlay dialog is
     * cancelled only while it is showing, and otherwise the field keeps its reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.optionDialog != null) {
            this.optionDialog.cancel();
            this.optionDialog = null;
        }

        if (this.overlayDialog != null && this.overlayDialog.isShowing()) {
            this.overlayDialog.cancel();
            this.overlayDialog = null;
        }

    }

    @Override
    public void setBottomMargin(boolean expanded) {
        super.setBottomMargin(expanded);
    }

    /**
     * Does nothing until viewReady is true. A null or empty list hides the tag layout with
     * INVISIBLE, which keeps its space; otherwise the items are added and a pending category, if
     * any, is selected by clicking its tag view.
     */
    public final void showTags(List<Category> list) {
        int indexOf;
        if (viewReady) {
            if (list == null || list.isEmpty()) {
                tagLayout.setVisibility(View.INVISIBLE);
                return;
            }
            tagLayout.setVisibility(View.VISIBLE);
            // addAll appends to the adapter's existing items rather than replacing them.
            tagAdapter.items.addAll(list);
            tagAdapter.notifyDataSetChanged();
            // The probe Category carries only the id, so indexOf finds an entry only if
            // Category.equals matches on that id.
            if (pendingCategoryId != 0) {
                Category category = new Category();
                category.id = pendingCategoryId;
                indexOf = list.indexOf(category);
                // The index is checked against both the list size and the layout's child count
                // before clicking. For example, with pendingCategoryId 5 and list ids [3, 5, 8],
                // index 1 is clicked if the layout has at least two children.
                if (indexOf < list.size() && indexOf >= 0 && indexOf < tagLayout.getChildCount()) {
                    tagLayout.getChildAt(indexOf).performClick();
                }
            } else {
                pendingCategoryId = 0;
            }
        }
    }

    /**
     * Dispatches on view identity. Each matched branch updates the panels and the selection state,
     * reports its event code and records the click for analytics before returning; an unmatched
     * view is only recorded.
     */
    public View.OnClickListener optionClickListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // The cards toggle the layouts in opposite directions: choosing card one shows
            // optionTwoLayout and sets currentTab 1, and choosing card two does the reverse with
            // currentTab 2.
            if (v == optionOne) {
                ViewUtils.setDrawable(R.drawable.ajy, optionOne);
                ViewUtils.setDrawable(R.drawable.ajx, optionTwo);
                optionOneLayout.setVisibility(View.GONE);
                optionTwoLayout.setVisibility(View.VISIBLE);
                footerPanel.setVisibility(View.VISIBLE);
                liveStatusText.setVisibility(View.VISIBLE);
                currentTab = 1;

                reportEvent(203);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (v == optionTwo) {
                ViewUtils.setDrawable(R.drawable.ajy, optionTwo);
                ViewUtils.setDrawable(R.drawable.ajx, optionOne);
                reportEvent(204);
                optionOneLayout.setVisibility(View.VISIBLE);
                optionTwoLayout.setVisibility(View.GONE);
                footerPanel.setVisibility(View.VISIBLE);
                liveStatusText.setVisibility(View.VISIBLE);
                currentTab = 2;

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The scanner is created once and reused; its StringConsumer routes scanned text back
            // to this fragment.
            if (v == qrTab) {
                if (qrProcessor == null) {
                    qrProcessor = new VelriTiaQRProcessor(requireActivity(), getLifecycle(),
                            getChildFragmentManager(), new StringConsumer(QrSharePageFragment.this)).qrScanner;
                }

                // The old instance is removed first, because the FragmentManager rejects adding a
                // fragment instance that is still added.
                removeQrFragment();
                // The scanner goes into the R.id.ayi container under fragmentTag, and the link
                // content is hidden. The footer uses INVISIBLE so it keeps its space in the
                // layout.
                getChildFragmentManager().beginTransaction().add(R.id.ayi, ((ScanFragment) qrProcessor), fragmentTag).commitNowAllowingStateLoss();
                contentPanel.setVisibility(View.GONE);
                footerPanel.setVisibility(View.INVISIBLE);
                liveStatusText.setVisibility(View.INVISIBLE);
                linkTab.setBackgroundResource(0);
                qrTab.setBackgroundResource(R.drawable.hci);
                qrSelected = true;
                reportEvent(201);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The link tab unmounts the scanner, shows all three panels again and clears
            // qrSelected, which enables the submit path.
            if (v == linkTab) {
                removeQrFragment();
                contentPanel.setVisibility(View.VISIBLE);
                footerPanel.setVisibility(View.VISIBLE);
                liveStatusText.setVisibility(View.VISIBLE);
                qrTab.setBackgroundResource(0);
                linkTab.setBackgroundResource(R.drawable.hci);
                qrSelected = false;
                reportEvent(202);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // What the copy button opens depends on qrSelected: the QR tab opens a URL with an
            // added query parameter, and the link tab opens the default subject with an empty
            // subtitle.
            if (v == copyButton) {
                if (qrSelected) {
                    String url = UrlBuilder.appendQueryParam(
                            LinkDetailActivity.DEFAULT_TITLE,
                            decodeString(new byte[]{}, new byte[]{67, -44}, 10),
                            decodeString(new byte[]{28}, new byte[]{45, 60}, 1));
                    WebViewActivity.startWithSubtitle(liveActivity, url, "");
                } else {
                    String subject = "";
                    WebViewActivity.startWithSubtitle(liveActivity,
                            LinkDetailActivity.DEFAULT_SUBJECT, subject);
                }

                reportEvent(207);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // Views not matched above are still recorded for analytics and otherwise ignored.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

    };

    // XORs the first count bytes of data in place with the repeating key and reads them as UTF-8.
    private static String decodeString(byte[] data, byte[] key, int count) {
        // The key index wraps to 0 once it reaches the key length. For example, with count 3 and a
        // two-byte key, bytes 0, 1 and 2 are combined with key bytes 0, 1 and 0.
        int keyIndex = 0;
        for (int i = 0; i < count; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            // The caller's array is modified in place, so calling the method twice on the same
            // array restores the original bytes.
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        // The whole array is converted, so any bytes past count are included unchanged.
        return new String(data, StandardCharsets.UTF_8);
    }

}
