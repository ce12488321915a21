package app.share;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.live.activity.adapter.PrepareGoldGameListAdapter;
import com.beldetia.live.activity.dialog.UpliveTagDialog;
import com.galvatix.video.chat.request.result.VideoTopicInfo;
import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.template.Ad;
import app.chat7.ChatQuery;
import app.listeners.ActionClickListener2;
import app.listeners.ClickFocusListener;
import app.listeners.CloseClickListener;
import app.listeners.DescriptionClickListener;
import app.listeners.EditorActionListener;
import app.listeners.FragmentCallbackHolder;
import app.listeners.GoldGameAdapterListener;
import app.listeners.HideKeyboardClickListener;
import app.listeners.ItemSelectTouchListener;
import app.listeners.LanguageClickListener;
import app.listeners.OuterClickListener;
import app.listeners.PermissionRequestClickListener;
import app.listeners.PriceTextWatcher;
import app.listeners.ResultTask;
import app.listeners.ScrollPositionTracker;
import app.listeners.SelectionListener;
import app.listeners.SendClickListener;
import app.listeners.TemplateBinder;
import app.listeners.ToggleCheckedListener;
import app.listeners.TouchDismissListener;
import app.listeners.TouchFocusListener;
import app.live.gift.WordLists;
import app.main.GameItem;
import app.main.LiveInfo;
import app.main.LiveRoomActivity;
import app.media2.ResultCallback;
import app.navigation2.TopicListAdapter;
import app.request13.GroupListRequest;
import app.request17.TopicInfoRequest;
import app.session.UserManager;
import app.util.StatsReporter;
import app.widget.FlowTagLayout;
import app.widget.ResizeLayout;
import ui.countdown.CountDownView;

/**
 * The page a host fills before going live: title, cover, tag and topics, the live mode (normal,
 * audio, game, private, public or topic) and, for paid rooms, a price and a countdown. The room
 * activity creates it, hands it the room's data (anchor, keywords, top tips) and shows it;
 * onSubmitClicked starts the live. Subclasses give their own layout and views (getLayoutId,
 * initViews, initTagViews) and the live type they start.
 *
 * pageState is 256 on the main page, 257 while a side panel (tags, topics) is open, and 260
 * while the live is being started; back presses go to lastPage from a panel and are kept while
 * starting.
 */
public class LivePrepareFragment extends Fragment implements CountDownView.OnCountDownListener {

    public static final String TAG = "LivePrepareFragment";

    public static final int PAGE_MAIN = 256;
    public static final int PAGE_PANEL = 257;
    public static final int PAGE_STARTING = 260;

    /** What the picker dialogs of the prepare page report back. */
    public interface PrepareCallback {
        void onPrepared();

        void onOpenPicker();

        void onCameraSelected();
    }

    /** Hears the topic dialog's choice for this page. */
    public static class TagSelectCallback implements UpliveTagDialog.Marker2 {
        public final LivePrepareFragment owner;

        public TagSelectCallback(LivePrepareFragment owner) {
            this.owner = owner;
        }
    }

    /** Hears the chosen topics: their ids and their names, each joined with commas. */
    public interface TopicListener {
        void onTopicsChanged(String ids, String names);
    }

    // The most topics a host may pick, as the last topic list answered; more than one allows several.
    public static int topicLimit;

    public static boolean isMultiTopicMode() {
        return topicLimit > 1;
    }

    /** Receives the topic list request; the result is applied on the main thread. */
    public static class TopicResultCallback implements ResultCallback {
        public final LivePrepareFragment owner;

        public TopicResultCallback(LivePrepareFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onResult(int code, Object data) {
            owner.mainHandler.post(new ResultTask(this, code, data, 0));
        }
    }

    public Context context;
    public Activity attachedActivity;
    public LiveRoomActivity liveActivity;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleUiMessage(msg.what);
        }
    };

    public View rootView;
    public View rootLayout;
    public View contentView;
    public View contentPanel;
    public View panelView;
    public View closeButton;
    public View cancelButton;
    public View dimView;
    public View slideView;
    public View loadingView;
    public View coverImage;
    public View coverBackground;
    public View languageEntry;
    public View dropDownAnchor;
    public View dropdownAnchor;
    public View privilegeToggle;
    public View privateLiveButton;
    public PrivateLiveView privateLiveView;
    public View optionOne;
    public View optionTwo;
    public View optionThree;
    public View liveStatusText;
    // The first-start guide laid over the page; removed once the user has seen it
    public View guideView;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public ViewGroup tipContainer;
    public ViewGroup promoContainer;
    public EditText titleInput;
    public LMEditText priceInput;
    public LMTextView doneButton;
    public LMTextView titleTextView;
    public LMTextView subtitleTextView;
    public LMTextView locationText;
    public FlowTagLayout tagLayout;
    public FlowTagLayout topicTagLayout;
    public FlowTagLayout templateLayout;
    public CountDownView countDownView;
    public PopupWindow popupWindow;
    public RecyclerView gameRecyclerView;
    public PrepareGoldGameListAdapter gameListAdapter;
    public LinearLayoutManager layoutManager;
    public TopicListAdapter topicAdapter;
    /** The row of the room's top tips in tipContainer; the tapped one becomes selectedItem. */
    public SelectableItemAdapter tipAdapter;

    public int pageState = PAGE_MAIN;
    public int lastPage = PAGE_MAIN;
    public int state;
    public boolean animating;
    public boolean viewReady;
    public boolean created;
    public boolean showing;
    public boolean panelVisible;
    public boolean layoutShrunk;
    public boolean bottomMargin;
    public boolean featureFlagEnabled;
    public boolean topicsLoading = true;

    public int liveType;
    public int liveMode;
    public int liveSubMode;
    public int layoutMode;
    public int chatBoxState;
    public int preStatus;
    public int currentTab;
    public int anchorPosition;
    public int selectedGamePosition = -1;
    public int pendingCategoryId;
    public int maxTopicCount;
    public long price;
    public String roomId;
    public String anchorName;
    public String anchorAvatar;
    public String extraInfo;
    public String headerText;
    public String sendText;
    public String pendingTitle;
    public String pendingTag;
    public String pendingResult;
    public String selectedGroup;
    public String selectedTagId = "";
    public String selectedTagName = "";
    public ChatQuery anchorData;
    public ArrayList<String> keyWordList;
    public HashMap<String, Ad> topTipData;
    public Ad selectedItem;
    public String selectedId;
    public GameItem gameItem;
    public Object gameData;
    public WordLists.WordListHolder topicSource;
    public List<Object> itemList = new ArrayList<>();

    public List<VideoTopicInfo> topicList = new ArrayList<>();
    public List<VideoTopicInfo> selectedTopics = new ArrayList<>();
    public List<VideoTopicInfo> shownTopics;
    public List<VideoTopicInfo> savedShownTopics;
    public List<VideoTopicInfo> savedOtherTopics;
    public VideoTopicInfo customTopic;
    public VideoTopicInfo defaultTopic;
    public VideoTopicInfo currentTopic;
    public LMTextView topicView;
    public TopicListener topicListener;
    /** The topic picker that the topic list fills once it arrives. */
    public UpliveTagDialog topicPanel;
    /** The tags the host may pick one of; SelectionListener takes the chosen one's id and name. */
    public List<VideoTopicInfo> tagList = new ArrayList<>();
    public List<LiveTitleTemplate> templates = new ArrayList<>();
    public LiveTitleTemplate selectedTemplate;

    // ---- what the host verification and review state allow ----

    /** True when the signed-in account has passed verification. */
    public static boolean isAccountVerified() {
        return UserManager.instance.getCurrentUser() != null && UserManager.instance.getCurrentUser().verified;
    }

    /** True while the app runs in review mode, where going live is not offered. */
    public static boolean isReviewMode() {
        return UserManager.instance.getCurrentUser() == null;
    }

    /** Puts the title hint back once the field is left empty. */
    public static void resetTagHint(LivePrepareFragment fragment) {
        if (fragment.titleInput != null && TextUtils.isEmpty(fragment.titleInput.getText())) {
            fragment.titleInput.setHint(fragment.currentRoomTitle());
        }
    }

    /** Shows the privilege switch's explanation over the anchor of the drop-down. */
    public static void showPrivilegeDialog(LivePrepareFragment fragment) {
        if (!fragment.isActivityAlive() || fragment.popupWindow == null || fragment.dropdownAnchor == null) {
            return;
        }
        fragment.popupWindow.showAsDropDown(fragment.dropdownAnchor);
        fragment.uiHandler.sendEmptyMessageDelayed(259, 2000L);
    }

    // ---- hooks the pages override ----

    public int liveTypeCode() {
        return 1;
    }

    public String currentRoomTitle() {
        String roomTitle = UserManager.instance.getCurrentUser().roomTitle;
        return TextUtils.isEmpty(roomTitle) ? UserManager.instance.getCurrentUser().nickname : roomTitle;
    }

    public void onKeywordChanged(String keyword) {
        sendText = keyword;
    }

    public int getLayoutId() {
        return R.layout.fragment_live_prepare;
    }

    /** Finds the views the page and its listeners share, and binds the close and start controls. */
    public void bindViews() {
        titleInput = (EditText) findViewByIdInRoot(R.id.title_input);
        titleTextView = (LMTextView) findViewByIdInRoot(R.id.tv_title);
        subtitleTextView = (LMTextView) findViewByIdInRoot(R.id.tv_subtitle);
        doneButton = (LMTextView) findViewByIdInRoot(R.id.confirm);
        cancelButton = findViewByIdInRoot(R.id.btnCancel);
        closeButton = findViewByIdInRoot(R.id.iv_close);
        liveStatusText = findViewByIdInRoot(R.id.tv_go_live_title);
        loadingView = findViewByIdInRoot(R.id.hvk);
        coverBackground = findViewByIdInRoot(R.id.iv_live_background);
        panelView = findViewByIdInRoot(R.id.imk);
        slideView = panelView;
        dimView = findViewByIdInRoot(R.id.v_mask);
        tagLayout = (FlowTagLayout) findViewByIdInRoot(R.id.tag_layout);
        topicTagLayout = (FlowTagLayout) findViewByIdInRoot(R.id.topic_flow_layout);
        templateLayout = (FlowTagLayout) findViewByIdInRoot(R.id.template_layout);
        if (closeButton != null) {
            closeButton.setOnClickListener(new CloseClickListener(this));
        }
        if (liveStatusText != null) {
            liveStatusText.setOnClickListener(new SendClickListener(this));
        }
        if (titleInput != null) {
            titleInput.setOnEditorActionListener(new EditorActionListener(this));
            titleInput.setOnClickListener(new ClickFocusListener(this));
            titleInput.setOnTouchListener(new TouchFocusListener(this));
        }
        if (rootView != null && titleInput != null) {
            rootView.setOnTouchListener(new TouchDismissListener(this));
            rootView.setOnClickListener(new HideKeyboardClickListener(this));
        }
        coverImage = findViewByIdInRoot(R.id.iv_cover);
        if (coverImage != null) {
            coverImage.setOnClickListener(new PermissionRequestClickListener(this));
            if (rootView instanceof ResizeLayout) {
                ((ResizeLayout) rootView).setActionCallback(new FragmentCallbackHolder(this));
            }
        }
        privateLiveButton = findViewByIdInRoot(R.id.private_live_button);
        privateLiveView = (PrivateLiveView) findViewByIdInRoot(R.id.private_live_view);
        if (privateLiveButton != null && privateLiveView != null) {
            privateLiveButton.setOnClickListener(new ActionClickListener2(this));
            privateLiveView.setOnClickListener(new DescriptionClickListener(this));
        }
        privilegeToggle = findViewByIdInRoot(R.id.privilege_toggle);
        if (privilegeToggle != null) {
            dropdownAnchor = privilegeToggle;
            privilegeToggle.setOnClickListener(new OuterClickListener(this));
        }
        languageEntry = findViewByIdInRoot(R.id.language_entry);
        if (languageEntry != null) {
            languageEntry.setOnClickListener(new LanguageClickListener(this));
        }
        View modeToggle = findViewByIdInRoot(R.id.mode_toggle);
        if (modeToggle instanceof CompoundButton) {
            ((CompoundButton) modeToggle).setOnCheckedChangeListener(new ToggleCheckedListener(this));
        }
        optionOne = findViewByIdInRoot(R.id.price_option_one);
        optionTwo = findViewByIdInRoot(R.id.price_option_two);
        optionThree = findViewByIdInRoot(R.id.price_option_three);
        priceInput = (LMEditText) findViewByIdInRoot(R.id.price_input);
        if (priceInput != null) {
            priceInput.addTextChangedListener(new PriceTextWatcher(this));
            if (optionOne != null && optionTwo != null && optionThree != null) {
                optionOne.setOnTouchListener(new ItemSelectTouchListener(this));
            }
        }
        tipContainer = (ViewGroup) findViewByIdInRoot(R.id.ll_tip);
        RecyclerView tipList = (RecyclerView) findViewByIdInRoot(R.id.recycler_view);
        if (tipList != null) {
            tipList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            tipAdapter = new SelectableItemAdapter(new HostCallback(this));
            tipList.setAdapter(tipAdapter);
            refreshTabs();
        }
        gameRecyclerView = (RecyclerView) findViewByIdInRoot(R.id.game_list);
        if (gameRecyclerView != null) {
            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            gameRecyclerView.setLayoutManager(layoutManager);
            gameListAdapter = new PrepareGoldGameListAdapter();
            gameListAdapter.listener = new GoldGameAdapterListener(this);
            gameRecyclerView.setAdapter(gameListAdapter);
            gameRecyclerView.addOnScrollListener(new ScrollPositionTracker(this));
        }
    }

    public void initViews() {
        if (titleInput != null) {
            String title = !TextUtils.isEmpty(pendingTitle) ? pendingTitle : currentRoomTitle();
            titleInput.setText(title);
        }
    }

    /** Binds the tag and template rows and asks for the host's groups and the topic list. */
    public void initTagViews() {
        if (tagLayout != null) {
            tagLayout.setTagCheckedMode(1);
            tagLayout.setAdapter(new TopicListAdapter(context, tagList, tagLayout));
            tagLayout.setOnTagSelectListener(new SelectionListener(this));
        }
        TemplateBinder templateBinder = new TemplateBinder(this);
        if (templateLayout != null) {
            templateLayout.setTagCheckedMode(1);
            templateLayout.setOnTagSelectListener(templateBinder);
        }
        HttpManager.getInstance().execute(new GroupListRequest(UserManager.instance.getToken(), templateBinder));
        HttpManager.getInstance().execute(new TopicInfoRequest(true, new TopicResultCallback(this)));
        viewReady = true;
    }

    // ---- lifecycle ----

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        Activity activity = getActivity();
        this.attachedActivity = activity;
        if (activity instanceof LiveRoomActivity) {
            this.liveActivity = (LiveRoomActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        created = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        int layoutId = getLayoutId();
        rootView = layoutId != 0 ? inflater.inflate(layoutId, container, false) : new FrameLayout(inflater.getContext());
        rootLayout = rootView;
        contentView = rootView;
        bindViews();
        initViews();
        initTagViews();
        refreshUi();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void onFocusLost() {
        hideKeyboard();
    }

    public View findViewByIdInRoot(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    public boolean isActivityAlive() {
        Activity activity = getActivity();
        return isAdded() && activity != null && !activity.isFinishing();
    }

    public boolean isViewAlive() {
        return isActivityAlive() && rootView != null;
    }

    private void handleUiMessage(int what) {
        if (what == 259 || what == 261) {
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        } else if (what == 260) {
            refreshUi();
        }
    }

    // ---- data handed in by the room ----

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public void setPanelVisible(boolean visible) {
        panelVisible = visible;
        if (rootView != null) {
            rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setExtraInfo(String extra) {
        extraInfo = extra;
    }

    public void setTopTipData(HashMap<String, Ad> data) {
        topTipData = data;
        refreshTabs();
    }

    /** The room's cached tips arrive again after a session refresh. */
    public void applyCachedTopics(HashMap<String, Ad> data) {
        setTopTipData(data);
    }

    /** The announcement row shows the room's extra info when there is one. */
    public void updateAnnouncementRow() {
        if (tipContainer != null) {
            tipContainer.setVisibility(TextUtils.isEmpty(extraInfo) && (topTipData == null || topTipData.isEmpty())
                    ? View.GONE : View.VISIBLE);
        }
    }

    /** The invite entry is offered once the room exists and the live is public. */
    public void initInviteView() {
        if (rightIcon != null) {
            rightIcon.setVisibility(TextUtils.isEmpty(roomId) || liveSubMode != 0 ? View.GONE : View.VISIBLE);
        }
    }

    public void setLoadingVisible(boolean visible) {
        if (loadingView != null) {
            loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void updateCoverVisibility(boolean visible) {
        if (coverImage != null) {
            coverImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        if (coverBackground != null) {
            coverBackground.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public LiveInfo currentLiveInfo() {
        return liveActivity == null ? null : (LiveInfo) liveActivity.configHolder;
    }

    // ---- pages and panels ----

    public void showPage(int page) {
        if (pageState != page) {
            lastPage = pageState;
        }
        pageState = page;
        if (panelView != null) {
            panelView.setVisibility(page == PAGE_PANEL ? View.VISIBLE : View.GONE);
        }
        if (contentPanel != null) {
            contentPanel.setVisibility(page == PAGE_PANEL ? View.GONE : View.VISIBLE);
        }
    }

    public void showPanel(View panel) {
        if (contentPanel != null && contentPanel != panel) {
            contentPanel.setVisibility(View.GONE);
        }
        if (panel != null) {
            panel.setVisibility(View.VISIBLE);
        }
    }

    /** Slides the panel out and the close button back in, then returns to the main page. */
    public void animateSlideOut(View dim) {
        if (animating || slideView == null) {
            return;
        }
        animating = true;
        final int width = slideView.getWidth();
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setDuration(400L);
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            slideView.setTranslationX(width * fraction);
            if (dim != null) {
                dim.setAlpha(1.0F - fraction);
            }
            if (fraction >= 1.0F) {
                animating = false;
                showPage(PAGE_MAIN);
            }
        });
        animator.start();
    }

    public void onLayoutRestored() {
        if (coverImage != null) {
            coverImage.setClickable(true);
        }
    }

    public void refreshUi() {
        if (doneButton != null) {
            doneButton.setEnabled(pageState != PAGE_STARTING);
        }
        updateEmojiVisibility(liveMode == 8 ? View.GONE : View.VISIBLE);
    }

    public void refreshTabs() {
        if (tipContainer != null) {
            tipContainer.setVisibility(topTipData != null && !topTipData.isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (tipAdapter != null) {
            tipAdapter.items = topTipData == null ? null : new ArrayList<>(topTipData.values());
            tipAdapter.notifyDataSetChanged();
        }
    }

    public void updateLeftPanel() {
        if (leftIcon != null) {
            leftIcon.setVisibility(isPrivatePrepareMode() ? View.GONE : View.VISIBLE);
        }
    }

    public void updateStartState(boolean enabled) {
        if (doneButton != null) {
            doneButton.setEnabled(enabled);
        }
    }

    public void updateEditControls(boolean enabled) {
        if (titleInput != null) {
            titleInput.setEnabled(enabled);
        }
        if (coverImage != null) {
            coverImage.setClickable(enabled);
        }
    }

    public void updateEmojiVisibility(int visibility) {
        if (languageEntry != null) {
            languageEntry.setVisibility(visibility);
        }
    }

    /** Keeps whether the page sits above the keyboard; the restored layout applies it again. */
    public void setBottomMargin(boolean expanded) {
        bottomMargin = expanded;
        if (rootView != null) {
            rootView.requestLayout();
        }
    }

    // ---- keyboard ----

    public void showKeyboard() {
        if (titleInput == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) titleInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(titleInput, 0);
        }
    }

    public void hideKeyboard() {
        if (titleInput == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) titleInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(titleInput.getWindowToken(), 0);
        }
    }

    public void hideEmojiPanel() {
        updateEmojiVisibility(View.GONE);
    }

    public void onUserAction() {
        uiHandler.removeMessages(259);
    }

    // ---- modes ----

    public boolean isLiveGameMode() {
        return liveMode == 4;
    }

    public boolean isPrivatePrepareMode() {
        return privateLiveButton != null && privateLiveButton.isSelected();
    }

    public boolean isSpecialMode() {
        return liveMode == 1 || liveMode == 8;
    }

    public boolean canShowPromo() {
        return promoContainer != null && isActivityAlive();
    }

    public boolean canScrollGameList() {
        return gameRecyclerView != null && gameRecyclerView.getVisibility() == View.VISIBLE;
    }

    public void changeLiveMode(int mode, int subMode, int flag) {
        liveMode = mode;
        liveSubMode = subMode;
        refreshUi();
    }

    public void switchToNormalMode() {
        changeLiveMode(1, 0, 0);
    }

    public void switchToAudioMode() {
        changeLiveMode(2, 0, 0);
    }

    public void switchToGameMode() {
        changeLiveMode(4, 0, 0);
    }

    public void switchToPrivateMode() {
        changeLiveMode(liveMode, 1, 0);
    }

    public void switchToPublicMode() {
        changeLiveMode(liveMode, 0, 0);
    }

    public void switchToTopicMode() {
        changeLiveMode(8, 0, 0);
    }

    // ---- tags and topics ----

    public void showTagDialog() {
        showPage(PAGE_PANEL);
    }

    public void setupTagLayout() {
        if (topicTagLayout != null) {
            topicTagLayout.setVisibility(shownTopics == null || shownTopics.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    public void prepareTopicPanel() {
        if (selectedTopics == null) {
            selectedTopics = new ArrayList<>();
        }
        if (customTopic == null) {
            customTopic = defaultTopic;
        }
    }

    public void showTopicList(List<VideoTopicInfo> topics) {
        if (topicTagLayout != null) {
            topicTagLayout.setVisibility(topics == null || topics.isEmpty() ? View.GONE : View.VISIBLE);
        }
        if (topicAdapter != null) {
            topicAdapter.notifyDataSetChanged();
        }
    }

    /** The chosen topics changed: the tag row shows the page's topics again. */
    public void refreshTopics() {
        setupTagLayout();
        showTopicList(shownTopics);
    }

    /** The ids and names of the saved topics, each joined with commas, for the adapter's selection. */
    public String[] getTopicSelection(List<VideoTopicInfo> topics) {
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        if (topics != null) {
            for (VideoTopicInfo topic : topics) {
                if (ids.length() > 0) {
                    ids.append(',');
                    names.append(',');
                }
                ids.append(topic.id);
                names.append(topic.text);
            }
        }
        return new String[]{ids.toString(), names.toString()};
    }

    public void onOptionClick() {
        showPage(PAGE_PANEL);
    }

    // ---- going live ----

    public void reportEvent(int event) {
        StatsReporter.report(event, String.valueOf(liveTypeCode()));
    }

    public void launchImagePicker() {
        if (liveActivity != null) {
            liveActivity.showUploadPhotoPop();
        }
    }

    public void checkLocationPermission() {
        if (locationText != null) {
            locationText.setVisibility(View.VISIBLE);
        }
    }

    public void checkPrivilegeAndBuy(boolean buy) {
        LiveInfo info = currentLiveInfo();
        if (buy && info != null && info.privilegeInfo != null && info.privilegeInfo.status == 0) {
            showPrivilegeDialog(this);
            return;
        }
        submitLive();
    }

    public void onSubmitClicked() {
        if (pageState == PAGE_STARTING) {
            return;
        }
        hideKeyboard();
        submitLive();
    }

    /** Keeps the typed title as the host's live title and lets the room activity start the live. */
    public void submitLive() {
        if (liveActivity == null || !isActivityAlive()) {
            return;
        }
        showPage(PAGE_STARTING);
        String title = titleInput == null ? "" : titleInput.getText().toString();
        if (TextUtils.isEmpty(title)) {
            title = currentRoomTitle();
        }
        UserManager.instance.getCurrentUser().liveTitle = title;
        if (!liveActivity.startScreenRecord()) {
            showPage(PAGE_MAIN);
        }
    }

    public void onFinish() {
        if (countDownView != null) {
            countDownView.setVisibility(View.GONE);
        }
        refreshUi();
    }
}
