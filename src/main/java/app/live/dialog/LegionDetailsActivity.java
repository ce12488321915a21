/*
 * Shows a legion's home screen as a set of paged tabs: a details fragment and a web page, plus an
 * extra web tab at position 1 and a moments feed when the legion id matches
 * `LegionGroupManager.legionInfo`. The launch helpers put the legion id and optional ints into the
 * Intent. `bindLayout` reads them back, inflates the layout, creates the view model and registers
 * the activity for chat messages. `loadData` then builds the fragment and title lists and the
 * pager. For the user's own legion, `onCreate` wires a box-notification presenter to the second
 * tab, `onWindowFocusChanged` fires its check request once, and page changes run scripts in
 * `webFragment`'s web view. Group messages for this legion fill the view model's name and subtitle
 * fields. `onDestroy` unregisters the listener and dismisses the held dialogs and popup.
 */
package app.live.dialog;

import app.session.ApiClient;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.exoplayer.analytics.j_2;
import androidx.viewpager.widget.ViewPager;

import app.chat.util.ChatUtils;
import app.share3.AppConstants;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.dialog9.SafeDialog;
import app.legion.ui.LegionGroupManager;
import app.legion.ui.OptionsPopup;
import app.aitools.listeners.CallbackDispatcher;
import app.request13.SessionRequest;
import observer.ErrorObserver;
import observer.ListObserver;
import observer.StatusObserver;
import app.chat3.PaintFactory;
import app.ads.query.MsgEventListener;
import app.ads.query.ChatMessageManager;
import app.media.thumb.ReportDialogFragment;
import legion.request.FlagRequest;
import app.res.ResourceProvider;
import ui.statusbar.StatusBarHelper;
import app.text.FileUtils;
import app.text.TextBuilder;
import app.util3.ToastUtils;
import app.share.LiveWebFragment;

import com.app.immsg.msg.ActiveDialogLetterMsgContent;
import com.app.immsg.msg.BaseNotificationMsgContent;
import com.app.immsg.msg.SelviTecInviteConnectBeamMessage;
import com.app.immsg.msg.ChargePrizeMsgContent;
import com.app.immsg.msg.InviteNewUserEventMessage;
import com.app.immsg.msg.LetterSysMsgContent;
import com.app.immsg.msg.LuckyTurntableRewardMsgContent;
import com.app.immsg.msg.MsgFlowTranslateMessage;
import com.app.immsg.msg.NVIPToolsMsgContent;
import com.app.immsg.msg.SittingRewardMsgContent;
import com.app.immsg.msg.TeamPKUpLiveInviteMessage;
import com.beldetia.common.http.HttpManager;
import com.beldetia.follow.fragment.MomentsFragment;
import com.beldetia.follow.message.DynamicConstant;
import com.beldetia.legion.LegionBoxNotifyPresenter;
import com.beldetia.legion.adapter.LegionTabLayoutAdapter;
import com.beldetia.legion.fragment.LegionHomeDetailsFragment;
import com.beldetia.legion.fragment.LegionShareDialog;
import com.beldetia.legion.viewmodel.LegionBoxCheckViewModel;
import com.beldetia.legion.viewmodel.LegionDetailsViewModel;
import com.beldetia.legionmodel.LegionBasicInfo;
import com.beldetia.legionmodel.LegionHomeDetailModel;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.GroupMsg;
import com.beldetia.letter.message.rong.LetterMsg;
import com.beldetia.letter.message.rong.NoteLetterMsg;
import com.beldetia.live.uicommon.databinding.ActivityLegionDetailsLayoutBinding;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 军团主页
 */
public class LegionDetailsActivity extends LegionBaseActivity implements MsgEventListener {

    /**
     * Assigned in `bindLayout` and read by `loadData`, `onCreate`, `onActivityResult` and
     * `onWindowFocusChanged`, so every one of those needs `bindLayout` to have run first.
     */
    public ActivityLegionDetailsLayoutBinding binding;

    /**
     * Dismisses and then clears the activity's popup field, so a second call or `onDestroy` finds
     * null and does nothing; with no popup shown it is a no-op.
     */
    public static void dismissPopup(LegionDetailsActivity activity) {
        PopupWindow window = activity.popupWindow;
        if (window != null) {
            window.dismiss();
            activity.popupWindow = null;
        }
    }

    /**
     * `FLAG_ACTIVITY_NEW_TASK` is added for any context that is not an `AppCompatActivity`,
     * because Android requires it when an activity is started from outside an activity. Only the
     * legion id is sent, so `bindLayout` falls back to 0, 0 and false for the other extras.
     */
    public static void start(Context context, String legionId) {
        Intent starter = new Intent(context, LegionDetailsActivity.class);
        if (!(context instanceof AppCompatActivity))
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        starter.putExtra(EXTRA_LEGION_ID, legionId);
        context.startActivity(starter);

    }

    /**
     * The value goes under `EXTRA_POSITION`, which `bindLayout` reads into `tabIndex`, and
     * `loadData` passes it on in the home fragment's arguments.
     */
    public static void startWithIndex(Context context, String legionId, int tabIndex) {
        Intent starter = new Intent(context, LegionDetailsActivity.class);
        if (!(context instanceof AppCompatActivity))
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        starter.putExtra(EXTRA_LEGION_ID, legionId);
        starter.putExtra(EXTRA_POSITION, tabIndex);
        context.startActivity(starter);

    }

    /**
     * Despite the parameter name, this value goes under `EXTRA_TAB_INDEX`, which `bindLayout`
     * reads into `entryFrom`, not `tabIndex`.
     */
    public static void startWithTab(Context context, String legionId, int tabIndex) {
        Intent starter = new Intent(context, LegionDetailsActivity.class);
        if (!(context instanceof AppCompatActivity))
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        starter.putExtra(EXTRA_LEGION_ID, legionId);
        starter.putExtra(EXTRA_TAB_INDEX, tabIndex);
        context.startActivity(starter);

    }

    @Override
    public void loadData() {
        // `tabTitle` and `listFragment` are parallel lists that `adapter.setData` pairs by index,
        // so every insert into one needs a matching insert at the same index in the other.
        ArrayList<String> tabTitle = new ArrayList<>();
        ArrayList<Fragment> listFragment = new ArrayList<>();
        PaintFactory.addStringRes(R.string.eeh, tabTitle);
        int index = tabIndex;
        String id = legionId;
        // Kept in a field because `onActivityResult` later reads its `basicInfo` to decide whether
        // to switch pages.
        homeFragment = new LegionHomeDetailsFragment();
        Bundle bundle = new Bundle();
        // argument keys are stored XOR-masked
        byte[] idKey = {};
        byte[] idMask = {20, 60};
        for (int i = 0, k = 0; i < 9; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            idKey[i] ^= idMask[k];
        }
        bundle.putString(new String(idKey, StandardCharsets.UTF_8), id);
        byte[] indexKey = {};
        byte[] indexMask = {-84, 88};
        for (int i = 0, k = 0; i < 11; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            indexKey[i] ^= indexMask[k];
        }
        bundle.putInt(new String(indexKey, StandardCharsets.UTF_8), index);
        homeFragment.setArguments(bundle);
        listFragment.add(homeFragment);
        homeFragment.loadedCallback = new j_2(this, listFragment, 28);

        tabTitle.add(ResourceProvider.getInstance().getString(R.string.eek));

        XorCodec codec = ChatUtils.decoderE;
        // The URL is `AppConstants.getPrefix()`, then a decoded path, then the legion id, with a
        // second decoded value used in place of the id when `id` is empty.
        webFragment = LiveWebFragment.newInstance(true,
            AppConstants.getPrefix() + codec.decode(new byte[]{}, new byte[]{}) +
                (TextUtils.isEmpty(id) ? codec.decode(new byte[]{}, new byte[]{}) : id), true, "",
            true, 0, null);
        listFragment.add(webFragment);
        // `isSelfLegion` dereferences `legionId`, so the Intent must carry a non-null id whenever
        // `LegionGroupManager.legionInfo` is set.
        viewModel.legionStatus.set(isSelfLegion());
        // Inserting at index 1 shifts the public web page to index 2, then moments is appended.
        // Titles become eeh, eei, eek, eej for fragments home, own web, `webFragment`, moments;
        // other legions get only eeh/home and eek/`webFragment`.
        if (isSelfLegion()) {
            tabTitle.add(1, ResourceProvider.getInstance().getString(R.string.eei));
            listFragment.add(1, LiveWebFragment.newInstance(true, TextBuilder.appendXorCodec(codec, new byte[]{},
                new byte[]{}, new StringBuilder().append(AppConstants.getPrefix())), true, "",
                true, 0, null));

            tabTitle.add(ResourceProvider.getInstance().getString(R.string.eej));
            listFragment.add(MomentsFragment.newInstance(DynamicConstant.LEGION_DYNAMIC_URL.getVal(), "", 10, id, true));
        }


        FragmentManager fm = getSupportFragmentManager();
        // With this behaviour only the visible page's fragment is moved to RESUMED, and the other
        // pages stay at most STARTED.
        LegionTabLayoutAdapter adapter = new LegionTabLayoutAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        adapter.setData(listFragment, tabTitle);

        // A limit of 3 covers all four pages an own legion can have, so no page's view is torn
        // down while swiping between them.
        binding.k.setOffscreenPageLimit(3);
        binding.k.setAdapter(adapter);
        binding.h.setViewPager(binding.k);

        // Not called for the initial page, so `chatVisited` starts false and `isFirstTab` keeps
        // its default until the first swipe.
        binding.k.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                viewModel.isFirstTab.set(position == 0);
                if (isSelfLegion()) {
                    // Entering position 1 marks the chat as visited, hides the box popup if it is
                    // showing, and runs an enter script in `webFragment`'s web view.
                    if (position == 1) {
                        chatVisited = true;
                        LegionBoxNotifyPresenter presenter = boxNotifyPresenter;
                        if (null != presenter) {
                            PopupWindow popup = presenter.popupWindow;
                            if (null != popup && popup.isShowing()) {
                                presenter.popupWindow.dismiss();
                            }
                        }
                        // notify the chat page that it became visible
                        LiveWebFragment fragment = webFragment;
                        byte[] script = {};
                        byte[] scriptMask = {-19, -27};
                        for (int i = 0, k = 0; i < 13; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            script[i] ^= scriptMask[k];
                        }
                        FileUtils.evaluateScript(fragment.webView, new String(script, StandardCharsets.UTF_8), null);
                    } else {
                        // The leave script runs only when the previous selection was position 1.
                        // Because the flag is cleared afterwards, a move 1→0 runs it, but a
                        // following 0→2 does not.
                        if (chatVisited) {
                            // notify the chat page that it was left
                            LiveWebFragment fragment = webFragment;
                            byte[] script = {};
                            byte[] scriptMask = {102, 13};
                            for (int i = 0, k = 0; i < 16; i++, k++) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                script[i] ^= scriptMask[k];
                            }
                            FileUtils.evaluateScript(fragment.webView, new String(script, StandardCharsets.UTF_8), null);
                        }
                        chatVisited = false;
                    }
                }
            }
        });
    }

    @Override
    public void observeViewModel() {
        // Each observer gets this activity as lifecycle owner, so LiveData stops delivering to it
        // once the activity is destroyed; the int passed alongside differs per LiveData.
        viewModel.infoLiveData.observe(this, new StatusObserver(this, 0));
        viewModel.memberLiveData.observe(this, new ListObserver(this, 0));
        viewModel.noticeLiveData.observe(this, new ErrorObserver(this, 0));
        viewModel.countLiveData.observe(this, new StatusObserver(this, 1));
        viewModel.statusLiveData.observe(this, new ListObserver(this, 1));
        viewModel.roleLiveData.observe(this, new ErrorObserver(this, 1));
        viewModel.errorLiveData.observe(this, new StatusObserver(this, 2));
    }


    /**
     * Intent
     */
    public static final String EXTRA_LEGION_ID = ChatUtils.decoderE.decode(new byte[]{},
        new byte[]{});
    /**
     * These keys are decoded once at class initialisation, and the same constants are used by the
     * start helpers and by `bindLayout`, so writer and reader always agree.
     */
    public static final String EXTRA_POSITION = ChatUtils.decoderE.decode(new byte[]{},
        new byte[]{});
    /**
     * None of the start helpers writes this key, so `showGuide` stays false unless the caller's
     * own Intent sets it.
     */
    public static final String EXTRA_FLAG = ChatUtils.decoderE.decode(new byte[]{},
        new byte[]{});
    public static final String EXTRA_TAB_INDEX = ChatUtils.decoderE.decode(new byte[]{},
        new byte[]{});


    /**
     * One-shot: `onWindowFocusChanged` clears it before showing the guide popup, so regaining
     * focus later does not show it again.
     */
    public boolean showGuide = false;
    /**
     * Defaults to 0. It only reaches the home fragment's arguments and is not used to pick the
     * pager's start page here.
     */
    public int tabIndex = 0;
    /**
     * Filled from `EXTRA_TAB_INDEX`, defaulting to 0 when the extra is absent.
     */
    public int entryFrom = 0;
    public String legionId;

    public LegionDetailsViewModel viewModel;

    /**
     * While set and not dismissed, permission results are forwarded to it; `onDestroy` dismisses
     * it and clears it.
     */
    public ReportDialogFragment permissionHelper;
    public PopupWindow popupWindow;
    public SafeDialog firstDialog;
    public SafeDialog secondDialog;
    // set by the first tap on a switch entry of the menu, so a repeated tap sends no second request
    public final java.util.concurrent.atomic.AtomicBoolean firstSwitchPending = new java.util.concurrent.atomic.AtomicBoolean(false);
    /**
     * Starts false like `firstSwitchPending`; `AtomicBoolean` allows a compare-and-set so only one
     * of several quick taps proceeds.
     */
    public final java.util.concurrent.atomic.AtomicBoolean secondSwitchPending = new java.util.concurrent.atomic.AtomicBoolean(false);

    /**
     * Replaced by each `showShareDialog` call, given `onActivityResult` calls while present, and
     * dismissed and cleared in `onStop`.
     */
    public LegionShareDialog shareDialog;
    public LegionHomeDetailsFragment homeFragment;
    public LiveWebFragment webFragment;

    /**
     * `onGroupMsg` ignores messages entirely while this is false.
     */
    public boolean messagesEnabled = false;

    /**
     * Start false; being `AtomicBoolean`s they can be claimed with a compare-and-set, so at most
     * one refresh or load-more runs at a time.
     */
    public final AtomicBoolean refreshing = new AtomicBoolean(false);
    public final AtomicBoolean loadingMore = new AtomicBoolean(false);

    /**
     * True from entering page 1 until the next page change, and tells the listener whether the
     * leave script is due.
     */
    public boolean chatVisited;
    /**
     * Makes the box check request fire at most once per activity instance, even though window
     * focus can be gained many times.
     */
    public boolean boxChecked;
    /**
     * Created only for the own legion in `onCreate`; it stays null otherwise, which is why every
     * reader checks for null.
     */
    public LegionBoxNotifyPresenter boxNotifyPresenter;

    @Override
    public void bindLayout() {
        // An opaque ARGB colour: alpha ff, red 26, green 2b, blue 37.
        StatusBarHelper.setStatusBarColor(this, 0xff262b37);
        Intent intent = getIntent();
        // Missing extras fall back to 0, 0 and false, so a bare Intent opens with default values.
        if (intent != null) {
            legionId = intent.getStringExtra(EXTRA_LEGION_ID);
            tabIndex = intent.getIntExtra(EXTRA_POSITION, 0);
            showGuide = intent.getBooleanExtra(EXTRA_FLAG, false);
            entryFrom = intent.getIntExtra(EXTRA_TAB_INDEX, 0);
        }
        // `DataBindingUtil.setContentView` both sets the layout and returns its binding; the view
        // model is bound to it right after, so layout expressions see live fields.
        binding = DataBindingUtil.setContentView(this, R.layout.ey);
        viewModel = new ViewModelProvider(this).get(LegionDetailsViewModel.class);
        binding.c(viewModel);
        // Paired with `removeListener` in `onDestroy`, so message callbacks stop once the activity
        // is gone.
        ChatMessageManager.getInstance().addListener(this, false);

        // activity names are stored XOR-masked
        byte[] firstName = {95, 40};
        byte[] firstMask = {22, 114};
        for (int i = 0, k = 0; i < firstName.length; i++, k++) {
            if (k >= firstMask.length) {
                k = 0;
            }
            firstName[i] ^= firstMask[k];
        }
        finishActivitiesByName(new String(firstName, StandardCharsets.UTF_8));
        byte[] secondName = {-116, -34};
        byte[] secondMask = {-59, -120};
        for (int i = 0, k = 0; i < secondName.length; i++, k++) {
            if (k >= secondMask.length) {
                k = 0;
            }
            secondName[i] ^= secondMask[k];
        }
        finishActivitiesByName(new String(secondName, StandardCharsets.UTF_8));
    }

    // keeps only the two most recent activities of the given name
    public final void finishActivitiesByName(String name) {
        // With five entries the loop finishes indices 0, 1 and 2 and leaves 3 and 4. A null, empty
        // or one-entry list finishes nothing.
        ArrayList<Activity> list = AppManager.service.getActivitiesByName(name);
        if (null != list && !list.isEmpty() && list.size() >= 2) {
            for (int i = 0; i < list.size() - 2; i++) {
                list.get(i).finish();
            }
        }
    }


    /**
     * The static `legionInfo` is re-read on each call, so the answer follows any later change to
     * it rather than being fixed at creation.
     */
    public final boolean isSelfLegion() {
        LegionBasicInfo info = LegionGroupManager.legionInfo;
        return null != info &&
            legionId.equals(info.legionId);
    }

    /**
     * A null model only shows the `ehe` toast. Otherwise a fresh dialog carrying the model as a
     * Parcelable replaces the stored reference and is shown under a decoded tag.
     */
    public final void showShareDialog(LegionHomeDetailModel model) {
        if (null != model) {
            if (null != shareDialog) {
                shareDialog = null;
            }
            LegionShareDialog dialog = new LegionShareDialog();
            Bundle arg = new Bundle();
            arg.putParcelable(LegionShareDialog.ARG_HOME_DETAIL, model);
            dialog.setArguments(arg);
            shareDialog = dialog;
            FragmentManager fm = getSupportFragmentManager();
            byte[] tag = {};
            byte[] tagMask = {-101, -5};
            for (int i = 0, k = 0; i < tag.length; i++, k++) {
                if (k >= tagMask.length) {
                    k = 0;
                }
                tag[i] ^= tagMask[k];
            }
            dialog.show(fm, new String(tag, StandardCharsets.UTF_8));
        } else {
            ToastUtils.showToast(this, R.string.ehe, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onNoteMsg(NoteLetterMsg noteLetterMsg) {

    }



    @Override
    public void onGroupMsg(GroupMsg groupMsg) {
        // Only messages whose `senderId` equals this legion's id are handled, and only while
        // `messagesEnabled` is set and the legion is the user's own.
        if (null != groupMsg && groupMsg.senderId.equals(legionId)) {
            if (messagesEnabled && isSelfLegion()) {
                String tip = "";
                // `0x100001` shows the message's own content, `0x100005`, `0x10000E` and
                // `0x100014` map to fixed strings, and any other flag leaves `tip` empty.
                switch (groupMsg.extraFlags) {
                    case 0x100001:
                        tip = groupMsg.content;
                        break;
                    case 0x100005:
                        tip = ResourceProvider.getInstance().getString(R.string.edc);
                        break;
                    case 0x10000E:
                        tip = ResourceProvider.getInstance().getString(R.string.ede);
                        break;
                    case 0x100014:
                        tip = ResourceProvider.getInstance().getString(R.string.edf);
                        break;
                }


                String name = groupMsg.receiverId;
                String cover = groupMsg.avatarUrl;
                // The name is set on every accepted message. The subtitle (`avatarUrl`, a decoded
                // one-byte separator, then `tip`) is set only when `avatarUrl` is non-empty, and
                // otherwise keeps its previous value.
                viewModel.nameField.set(name);
                if (!TextUtils.isEmpty(cover)) {
                    StringBuilder builder = TextBuilder.newBuilderWith(cover);
                    byte[] separator = {100};
                    byte[] separatorMask = {94, -107};
                    for (int i = 0, k = 0; i < 1; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        separator[i] ^= separatorMask[k];
                    }
                    viewModel.subtitleField.set(builder
                        .append(new String(separator, StandardCharsets.UTF_8)).append(tip).toString());
                }
                viewModel.loadingFlag.set(true);
            }
        }
    }


    @Override
    public void onLetterSysMsg(LetterSysMsgContent letterSysMsgContent) {

    }

    @Override
    public void onUserInfo(UserInfo userInfo, SessionRequest errorCodeException) {

    }

    @Override
    public void onLetterMsg(LetterMsg letterMsg) {

    }

    @Override
    public void onFlowTranslateMsg(MsgFlowTranslateMessage message) {

    }

    @Override
    public void onNotificationMsg(BaseNotificationMsgContent content) {

    }

    @Override
    public void onInviteNewUser(InviteNewUserEventMessage message) {

    }

    @Override
    public int onSittingReward(SittingRewardMsgContent content) {
        // Returns the constant 2 for every reward without inspecting the content; `onChargePrize`
        // does the same.
        return 2;
    }

    @Override
    public void onSelviTecInvite(SelviTecInviteConnectBeamMessage message) {

    }

    @Override
    public void onLuckyTurntableReward(LuckyTurntableRewardMsgContent content) {

    }

    @Override
    public int onChargePrize(ChargePrizeMsgContent content) {
        return 2;
    }

    @Override
    public void onTeamPKInvite(TeamPKUpLiveInviteMessage message) {

    }

    @Override
    public void onActiveDialogLetter(ActiveDialogLetterMsgContent content) {

    }

    @Override
    public void onNVIPTools(NVIPToolsMsgContent content) {

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The share dialog gets every result first, whatever the request code, before this
        // activity checks for its own code.
        super.onActivityResult(requestCode, resultCode, data);
        if (null != shareDialog) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }

        // Only request 10002 with `RESULT_OK` and non-null data is handled. If the returned id
        // equals the home fragment's current legion id, the pager moves to page 1.
        if (10002 == requestCode) {
            if (resultCode == RESULT_OK) {
                if (null != data) {
                    byte[] key = {};
                    byte[] keyMask = {-71, -83};
                    for (int i = 0, k = 0; i < key.length; i++, k++) {
                        if (k >= keyMask.length) {
                            k = 0;
                        }
                        key[i] ^= keyMask[k];
                    }
                    String morphId = data.getStringExtra(new String(key, StandardCharsets.UTF_8));
                    if (!TextUtils.isEmpty(morphId)) {
                        LegionBasicInfo basicInfo = homeFragment.basicInfo;
                        if (null != basicInfo && morphId.equals(basicInfo.legionId)) {
                            binding.k.setCurrentItem(1);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The code below uses `binding`, so it relies on `bindLayout` having run during
        // `super.onCreate`.
        super.onCreate(savedInstanceState);
        if (isSelfLegion()) {
            LegionBoxNotifyPresenter presenter = LegionBoxNotifyPresenter.create();
            boxNotifyPresenter = presenter;
            // The presenter's popup is anchored to the tab view at index 1, which exists only for
            // the own legion, matching the guard above.
            View anchor = binding.h.getTabView(1);
            presenter.host = this;
            presenter.anchorView = anchor;
            // `lifecycleOwner` must be set before the next statement, because that statement reads
            // it to observe `boxLiveData` and to register the presenter as a lifecycle observer.
            presenter.lifecycleOwner = this;
            (presenter.checkViewModel = (LegionBoxCheckViewModel) com.google.android.gms.measurement.internal.a_2.c(LegionBoxCheckViewModel.class)).boxLiveData
                .observe(presenter.lifecycleOwner, presenter.boxObserver);
            presenter.lifecycleOwner.getLifecycle().addObserver(presenter);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first stops new message callbacks from touching fields that are about to
        // be cleared.
        ChatMessageManager.getInstance().removeListener(this);
        // Each holder is dismissed and then nulled, so nothing keeps a reference to the dying
        // activity's windows.
        if (null != permissionHelper) {
            permissionHelper.dismiss();
            permissionHelper = null;
        }
        if (null != firstDialog) {
            firstDialog.dismiss();
            firstDialog = null;
        }
        if (null != secondDialog) {
            secondDialog.dismiss();
            secondDialog = null;
        }
        if (null != popupWindow) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (null != permissionHelper) {
            // Results are dropped once the helper reports itself dismissed, even while the
            // reference is still held.
            if (!permissionHelper.dismissed) {
                permissionHelper.conversationStore.handlePermissionResult(requestCode, permissions);
            }
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        if (null != shareDialog) {
            // `dismissAllowingStateLoss` is used because state may already be saved by `onStop`,
            // and a plain dismiss would then throw `IllegalStateException` when it commits.
            shareDialog.dismissAllowingStateLoss();
            shareDialog = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {

            // `boxChecked` is set only when a presenter exists, so an activity without one keeps
            // trying on each focus gain but finds nothing to do.
            if (isSelfLegion() && !boxChecked) {
                LegionBoxNotifyPresenter presenter = boxNotifyPresenter;
                if (null != presenter) {
                    boxChecked = true;
                    LegionBoxCheckViewModel checkViewModel = presenter.checkViewModel;
                    ApiClient.BaseRequest request = new FlagRequest();
                    // The response is posted into `boxLiveData`, which the presenter's
                    // `boxObserver` watches since `onCreate`, so this request is what drives the
                    // box popup.
                    request.liveData = checkViewModel.boxLiveData;
                    HttpManager.getInstance().execute(request);
                }
            }

            if (showGuide) {
                showGuide = false;
                // The guide popup is anchored to the same view the pager was attached to in
                // `loadData`, and its callback dispatcher is given this activity.
                OptionsPopup.Builder builder = new OptionsPopup.Builder(this);
                builder.mode = 2;
                builder.anchorView = binding.h;
                builder.host = new CallbackDispatcher(this, 18);
                builder.show();
            }
        }
    }

    /**
     * Declares no methods; nothing in this class implements or uses it.
     */
    public interface LegionListener {

    }
}
