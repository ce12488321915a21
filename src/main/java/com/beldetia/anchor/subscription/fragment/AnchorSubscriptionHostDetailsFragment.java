/*
 * Shows and edits the current user's anchor subscription host details. On the first view creation
 * it inflates the layout, binds the views, fills in the user's avatar and nickname, and starts
 * loadDetails. loadDetails sends a details request and an emoji-list request; both callbacks post
 * to mainHandler, and the details result is kept in detailsData, which the group-entry click reads
 * later. A single onClick routes every tap: it navigates through subscriptionInterface cast to
 * SubscriptionNavigator, opens an editor dialog for one of three text fields, or creates a group.
 * Edits go out through submitHostDetails, and an AnchorProfileChangedEvent reloads everything.
 */
package com.beldetia.anchor.subscription.fragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.media3.common.f0_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.ShapeImageView;
import app.widget.TextHelper;

import com.beldetia.anchor.subscription.AnchorSubscriptionInterface;
import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionEditorContentDialog;
import com.beldetia.anchor.subscription.dialog.editor.EditorContentData;
import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.view.emoji.anchoremoji.AnchorEmojiListRequest;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.session.UserManager;
import subscriptionui.HostDetailsCallback;
import app.share3.AppConstants;
import app.request13.GroupDetailRequest2;
import hostdata.AnchorProfileChangedEvent;
import anchor.subscription.AnchorProfileInfo;
import app.request15.AnchorProfileRequest;
import hostrequest.HostSubmitRequest;
import app.listener3.StringCallback;
import listener.TextListener;
import anchor.subscription.nav.SubscriptionNavigator;
import app.media2.ResultCallback;
import app.live.panel.EmojiAdapter;
import app.res.ResourceProvider;
import app.navigation.SessionManager;
import app.util.ActivityLauncher;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.ui8.WebViewActivity;

import java.nio.charset.StandardCharsets;

import com.beldetia.anchor.subscription.fragment.GroupDetailCallback;
/**
 * 主播订阅主播详情提交界面
 */
public class AnchorSubscriptionHostDetailsFragment extends AnchorSubscriptionBaseFragment implements View.OnClickListener {

    public static final int DEFAULT_CODE = 0;
    public ShapeImageView leftButton;
    public ShapeImageView rightButton;
    public ShapeImageView shareButton;
    public LMTextView headerTitleView;
    public ConstraintLayout headerLayout;
    public ShapeImageView avatarView;
    public LMTextView nameView;
    public LMTextView hostNameView;
    public LMTextView infoFirstView;
    public LMTextView infoSecondView;
    public LMTextView infoThirdView;
    public ShapeImageView groupIconView;
    public LMTextView groupLabelView;
    public LMTextView titleView;
    public LMTextView titleEditView;
    public LMTextView titleCountView;//字数统计
    public LMTextView subtitleEditView;
    public LMTextView subtitleCountView;//字数统计
    public LMTextView descriptionEditView;
    public LMTextView descriptionCountView;//字数统计
    public LinearLayout groupEntryLayout;
    public LMTextView emptyStateView;
    public LinearLayout memberListLayout;
    public RecyclerView memberGridView;
    /**
     * Filled by the emoji-list request in loadDetails; item clicks go to a HostDetailsCallback
     * bound to this fragment.
     */
    public EmojiAdapter memberAdapter;
    //详情数据
    public AnchorProfileInfo detailsData;

    /**
     * Every navigation path casts subscriptionInterface to SubscriptionNavigator, so the interface
     * passed here must be of that type or those casts throw ClassCastException.
     */
    public AnchorSubscriptionHostDetailsFragment(AnchorSubscriptionInterface anchorSubscriptionInterface) {
        super(anchorSubscriptionInterface);
    }

    /**
     * 按循环密钥异或解码字符串
     */
    private static String decode(byte[] data, byte[] key) {
        // j walks the key cyclically, so byte i is XORed with key[i % key.length]; with a 3-byte
        // data array and a 2-byte key, the key indexes used are 0, 1, 0.
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            // This changes the caller's array in place. Each call site passes a fresh array
            // literal, so every call starts from the same bytes.
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public View findContentView(View view) {
        return view.findViewById(R.id.jva);
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is cached, so when the view is created again, inflation, listener binding,
        // loadDetails and the h/o call run only the first time.
        if (null == rootView) {
            // Inflating with a null parent means the layout params of the XML root are not applied
            // until the view is attached.
            rootView = inflater.inflate(R.layout.agd, null);
            hostNameView = (LMTextView) rootView.findViewById(R.id.iiy);
            headerLayout =  (ConstraintLayout)rootView.findViewById(R.id.jij);
            headerTitleView = (LMTextView) rootView.findViewById(R.id.jvi);
            leftButton = (ShapeImageView) rootView.findViewById(R.id.jvw);
            leftButton.setVisibility(View.VISIBLE);
            rightButton = (ShapeImageView) rootView.findViewById(R.id.jvt);
            rightButton.setVisibility(View.VISIBLE);
            shareButton = (ShapeImageView) rootView.findViewById(R.id.kam);
            avatarView = (ShapeImageView) rootView.findViewById(R.id.ja);
            nameView = (LMTextView) rootView.findViewById(R.id.jg);
            emptyStateView = (LMTextView) rootView.findViewById(R.id.iz);
            memberListLayout = (LinearLayout) rootView.findViewById(R.id.iy);
            titleView = (LMTextView) rootView.findViewById(R.id.cpe);
            infoFirstView = rootView.findViewById(R.id.byj);
            infoSecondView = rootView.findViewById(R.id.jil);
            infoThirdView = rootView.findViewById(R.id.jih);
            groupEntryLayout = (LinearLayout) rootView.findViewById(R.id.dam);
            groupIconView = rootView.findViewById(R.id.czo);
            groupLabelView = rootView.findViewById(R.id.dbl);
            titleEditView = (LMTextView) rootView.findViewById(R.id.meu);
            titleCountView = (LMTextView) rootView.findViewById(R.id.met);
            subtitleEditView = (LMTextView) rootView.findViewById(R.id.jio);
            subtitleCountView = (LMTextView) rootView.findViewById(R.id.jin);
            descriptionEditView = (LMTextView) rootView.findViewById(R.id.jis);
            descriptionCountView = (LMTextView) rootView.findViewById(R.id.jir);

            int spanCount = 4;
            // The gap is split evenly between four 72dp cells after 32dp of side padding. For
            // example, 1080px at density 3 gives (1080 - 96 - 4 * 216) / 3 = 40px between columns.
            int spacing = (ScreenUtils.getRealWidth() - ScreenUtils.dpToPixelsRounded(32) - ScreenUtils.dpToPixelsRounded(72) * spanCount) / (spanCount - 1);
            memberGridView = rootView.findViewById(R.id.bsc);
            // GridSpacingItemDecoration hard-codes 4 columns, so it must stay in step with the
            // span count given to the layout manager here.
            memberGridView.addItemDecoration(new GridSpacingItemDecoration(spacing));
            memberGridView.setLayoutManager(new GridLayoutManager(attachedActivity, 4, GridLayoutManager.VERTICAL, false));
            memberAdapter = new EmojiAdapter(attachedActivity);
            memberAdapter.clickListener = new HostDetailsCallback(this);
            memberGridView.setAdapter(memberAdapter);

            headerTitleView.setAppText(R.string.ul);
            avatarView.loadImage(UserManager.instance.getCurrentUser().avatar, R.drawable.bzd);
            // Color.parseColor throws IllegalArgumentException if the decoded text is not a color
            // string it accepts.
            avatarView.setBorder(1, Color.parseColor(decode(new byte[]{-43, -97, -80, -97, -80, -97, -80, -97, -80},
                    new byte[]{-10, -39})));
            nameView.setAppText(UserManager.instance.getCurrentUser().nickname);
            // This is only an initial value; a successful details load overwrites it with
            // activeCount.
            emptyStateView.setAppText(decode(new byte[]{-21}, new byte[]{-37, -12}));

            leftButton.setOnClickListener(this);
            rightButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            headerLayout.setOnClickListener(this);
            infoFirstView.setOnClickListener(this);
            infoSecondView.setOnClickListener(this);
            infoThirdView.setOnClickListener(this);
            titleEditView.setOnClickListener(this);
            subtitleEditView.setOnClickListener(this);
            descriptionEditView.setOnClickListener(this);
            groupEntryLayout.setOnClickListener(this);
            memberListLayout.setOnClickListener(this);
            loadDetails();
            // The h check keeps o from being called twice for this instance; onDestroy calls q
            // under the same check.
            if (!le0.c_2.c().h(this)) {
                le0.c_2.c().o(this);
            }
        }
        return rootView;
    }

    /**
     * 加载详情数据
     */
    public final void loadDetails() {
        // Only the details callback calls hideLoading; the emoji-list request never touches the
        // loading state.
        showLoading();
        AnchorProfileRequest request = new AnchorProfileRequest(new ResultCallback() {
            @Override
            public void onResult(final int code, final Object data) {
                // The callback may arrive off the main thread, so all view updates are posted to
                // mainHandler.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The activity can be gone by the time the response arrives; returning
                        // here skips every view update, including hideLoading.
                        if (!AnchorSubscriptionHostDetailsFragment.this.isActivityAlive()) {
                            return;
                        }

                        AnchorSubscriptionHostDetailsFragment.this.hideLoading();

                        // Both a non-1 code and a payload of the wrong type count as failure: a
                        // toast is shown and the whole host is dismissed, so detailsData stays
                        // null.
                        if (code != 1 || !(data instanceof AnchorProfileInfo)) {
                            ToastUtils.showToast(getContext(), R.string.ggl, Toast.LENGTH_SHORT);
                            ((SubscriptionNavigator) subscriptionInterface).host.closePage();
                            return;
                        }

                        AnchorProfileInfo profileInfo = (AnchorProfileInfo) data;
                        // Stored for onClick, which checks this field before it opens a group or
                        // creates one.
                        detailsData = profileInfo;
                        // With no name, a fixed decoded placeholder is shown instead.
                        if (TextUtils.isEmpty(profileInfo.name)) {
                            hostNameView.setAppText(decode(new byte[]{-91, -117}, new byte[]{-127, -69}));
                        } else {
                            hostNameView.setAppText(profileInfo.name);
                        }

                        // The three counters fill the three tappable info views; emptyStateView
                        // repeats activeCount.
                        TextHelper.appendAndSet(new StringBuilder(), profileInfo.pendingCount, "", infoFirstView);
                        TextHelper.appendAndSet(new StringBuilder(), profileInfo.activeCount, "", infoSecondView);
                        TextHelper.appendAndSet(new StringBuilder(), profileInfo.expireCount, "", infoThirdView);
                        TextHelper.appendAndSet(new StringBuilder(), profileInfo.activeCount, "", emptyStateView);

                        groupEntryLayout.setVisibility(View.VISIBLE);
                        // Three conditions together (a group detail, a user in it, and a non-empty
                        // nickname) mean a group exists. In that case the icon is hidden, the
                        // label uses tf and the start margin is 16dp; otherwise the icon shows,
                        // the label uses sp and the margin is 6dp. onClick uses the same test.
                        groupIconView.setVisibility(profileInfo.groupDetail != null && profileInfo.groupDetail.getUserInfo() != null
                                && !TextUtils.isEmpty(profileInfo.groupDetail.getUserInfo().nickname) ? View.GONE : View.VISIBLE);
                        groupLabelView.setAppText(profileInfo.groupDetail != null && profileInfo.groupDetail.getUserInfo() != null
                                && !TextUtils.isEmpty(profileInfo.groupDetail.getUserInfo().nickname) ? R.string.tf : R.string.sp);
                        ViewGroup.LayoutParams layoutParams = groupLabelView.getLayoutParams();
                        // The margin is changed only when the label sits in a ConstraintLayout;
                        // setLayoutParams is needed so the change is applied.
                        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                            ((ConstraintLayout.LayoutParams) layoutParams).setMarginStart(
                                    ScreenUtils.dpToPixelsRounded(profileInfo.groupDetail != null
                                            && profileInfo.groupDetail.getUserInfo() != null
                                            && !TextUtils.isEmpty(profileInfo.groupDetail.getUserInfo().nickname) ? 16.0F : 6.0F));
                            groupLabelView.setLayoutParams(layoutParams);
                        }

                        // avatarUrl fills the title editor. When it is empty, the hint and a fixed
                        // decoded counter text are shown instead.
                        if (TextUtils.isEmpty(profileInfo.avatarUrl)) {
                            titleEditView.setAppHint(R.string.vu);
                            titleCountView.setAppText(decode(new byte[]{-60, -76, -58, -85, -60}, new byte[]{-12, -101}));
                        } else {
                            titleEditView.setAppText(profileInfo.avatarUrl);
                            // The counter begins with the current length; for example, a
                            // 12-character value puts "12" in the builder before f0_2.s receives
                            // it with the 200 limit that onClick also gives the editor.
                            StringBuilder builder = new StringBuilder().append(profileInfo.avatarUrl.length());
                            f0_2.s(builder, decode(new byte[]{118}, new byte[]{89, 49}), 200, titleCountView);
                        }

                        if (TextUtils.isEmpty(profileInfo.nickname)) {
                            subtitleEditView.setAppHint(R.string.ux);
                            subtitleCountView.setAppText(decode(new byte[]{-123, -28, -121, -5, -123}, new byte[]{-75, -53}));
                        } else {
                            subtitleEditView.setAppText(profileInfo.nickname);
                            StringBuilder builder = new StringBuilder().append(profileInfo.nickname.length());
                            f0_2.s(builder, decode(new byte[]{19}, new byte[]{60, 123}), 200, subtitleCountView);
                        }

                        if (TextUtils.isEmpty(profileInfo.signature)) {
                            descriptionEditView.setAppHint(R.string.th);
                            descriptionCountView.setAppText(decode(new byte[]{-42, -121, -44, -104, -42}, new byte[]{-26, -88}));
                        } else {
                            descriptionEditView.setAppText(profileInfo.signature);
                            StringBuilder builder = new StringBuilder().append(profileInfo.signature.length());
                            f0_2.s(builder, decode(new byte[]{-42}, new byte[]{-7, -48}), 200, descriptionCountView);
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().execute(request);
        // This runs alongside the details request. Only a code of 1 with a ParseResult updates the
        // grid; any other result leaves it as it is, with no message.
        AnchorEmojiListRequest emojiListRequest = new AnchorEmojiListRequest(UserManager.instance.getUid(), new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                if (code == 1 && data instanceof AnchorEmojiListRequest.ParseResult) {
                    mainHandler.post(() -> {
                        memberAdapter.setItems((AnchorEmojiListRequest.ParseResult) data);
                    });
                }
            }
        });
        HttpManager.getInstance().execute(emojiListRequest);
    }

    /**
     * 显示编辑器弹窗
     */
    public final void showEditorDialog(final LMTextView displayCountView, final LMTextView displayContentView,
                                       final EditorContentData editorData, final StringCallback callback) {
        final AnchorSubscriptionEditorContentDialog dialog = new AnchorSubscriptionEditorContentDialog();
        Bundle arg = new Bundle();
        // editorData is handed to the dialog as a Parcelable under a decoded key. The callback
        // receives the submitted text.
        arg.putParcelable(decode(new byte[]{127, -2, 109, -60, 112, -6, 96, -6}, new byte[]{20, -101}), editorData);
        dialog.setDialogArguments(arg);
        dialog.contentListener = callback;
        dialog.textListener = new EditorTextListener(displayContentView, displayCountView, editorData);
        // The decoded string is the fragment tag used with the child fragment manager.
        dialog.showDialog(getChildFragmentManager(), decode(new byte[]{107, 20, 73, 18, 69, 8, 121, 15, 72, 9, 73, 8,
                67, 10, 94, 19, 69, 20, 111, 30, 67, 14, 69, 8, 105, 21, 68, 14, 79, 20, 94, 62, 67, 27, 70, 21, 77},
                new byte[]{42, 122}));
    }

    /** The views that show the edited text and its length, updated when the editor's text is saved. */
    public static final class EditorTextListener implements TextListener {
        public final LMTextView val$a;
        public final LMTextView val$b;
        public final EditorContentData val$c;

        public EditorTextListener(LMTextView contentView, LMTextView countView, EditorContentData editorData) {
            this.val$a = contentView;
            this.val$b = countView;
            this.val$c = editorData;
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Routing works by view identity. The three info views open host tabs in reverse order:
        // infoFirstView (pendingCount) opens 2, infoSecondView (activeCount) opens 1, and
        // infoThirdView (expireCount) opens 0.
        if (v == leftButton) {
            ((SubscriptionNavigator) subscriptionInterface).showRules();
        } else if (v == rightButton) {
            ((SubscriptionNavigator) subscriptionInterface).showRecordList();
        } else if (v == shareButton) {
            // The page address is AppConstants.getPrefix() followed by a decoded path, opened with
            // an empty subtitle.
            WebViewActivity.startWithSubtitle(attachedActivity, AppConstants.getPrefix() + decode(new byte[]{11, -64,
                    84, -47, 11, -46, 81, -61, 87, -62, 86, -56, 84, -43, 77, -50, 74, -116, 77, -49, 71, -50, 73, -60,
                    11, -59, 77, -46, 80, -114, 77, -49, 64, -60, 92, -113, 76, -43, 73, -51}, new byte[]{36, -95}), "");
        } else if (v == infoFirstView) {
            ((SubscriptionNavigator) subscriptionInterface).showHostTabs(2);
        } else if (v == infoSecondView) {
            ((SubscriptionNavigator) subscriptionInterface).showHostTabs(1);
        } else if (v == infoThirdView) {
            ((SubscriptionNavigator) subscriptionInterface).showHostTabs(0);
        } else if (v == titleEditView) {
            // The editor starts from the trimmed text currently shown, with a 200-character limit
            // that matches the counter built in loadDetails.
            String content = titleEditView.getText().toString().trim();
            String title = ResourceProvider.getInstance().getString(R.string.vt);
            EditorContentData editorData = new EditorContentData(title, content, 200);
            showEditorDialog(titleCountView, titleEditView, editorData, new TitleCallback(this));
        } else if (v == subtitleEditView) {
            String content = subtitleEditView.getText().toString().trim();
            String title = ResourceProvider.getInstance().getString(R.string.uw);
            EditorContentData editorData = new EditorContentData(title, content, 200);
            showEditorDialog(subtitleCountView, subtitleEditView, editorData, new SubtitleCallback(this));
        } else if (v == descriptionEditView) {
            String content = descriptionEditView.getText().toString().trim();
            String title = ResourceProvider.getInstance().getString(R.string.tg);
            EditorContentData editorData = new EditorContentData(title, content, 200);
            showEditorDialog(descriptionCountView, descriptionEditView, editorData, new DescriptionCallback(this));
        } else if (v == groupEntryLayout) {
            // In DIALOG page mode the group entry only shows a toast. Each early return records
            // the click itself, because the shared trackViewOnClick at the end is not reached.
            if (((SubscriptionNavigator) subscriptionInterface).host.getPageType() == AnchorSubscriptionInterface.PageType.DIALOG) {
                ToastUtils.showToast(getContext(), R.string.vo, Toast.LENGTH_SHORT);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // detailsData is null until a details load succeeds, so taps made before that do
            // nothing.
            if (detailsData == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // An existing group (the same three-part test as loadDetails) opens that group user's
            // info page; otherwise a new group is requested.
            if (detailsData.groupDetail != null && detailsData.groupDetail.getUserInfo() != null
                 && !TextUtils.isEmpty(detailsData.groupDetail.getUserInfo().nickname)) {
                ((ActivityLauncher) SessionManager.getInstance().session).openUserInfo(getActivity(), 0,
                        detailsData.groupDetail.getUserInfo(), 0, true);
            } else {
                // GroupDetailCallback receives the result of the request and is expected to end
                // this loading state.
                showLoading();
                String name = ResourceProvider.getInstance().getFormattedString(R.string.so, UserManager.instance.getCurrentUser().nickname);
                // If the formatted name is longer than 25 characters, it is rebuilt from
                // shortName. The new length is not checked again, while the description always
                // uses the full nickname.
                if (name.length()>25){
                    name = ResourceProvider.getInstance().getFormattedString(R.string.so, UserManager.instance.getCurrentUser().shortName);
                }
                String description = ResourceProvider.getInstance().getFormattedString(R.string.sn, UserManager.instance.getCurrentUser().nickname);
                GroupDetailRequest2 request = new GroupDetailRequest2(name, description, true, new GroupDetailCallback(this));
                HttpManager.getInstance().execute(request);
            }
        } else if (v == memberListLayout) {
            // The member list fragment is pushed onto the navigator's own stack before the
            // transaction, so that stack records the current page alongside the fragment manager.
            if (subscriptionInterface != null) {
                String uid = UserManager.instance.getUid();
                AnchorSubscriptionInterface.PageAnim anim = AnchorSubscriptionInterface.PageAnim.NONE;
                SubscriptionNavigator navigator = (SubscriptionNavigator) subscriptionInterface;
                Fragment fragment = new AnchorSubscriptionMemberListFragment(navigator);
                navigator.fragmentStack.push(fragment);
                Bundle bundle = new Bundle();
                // The current uid goes to the member list under a decoded argument key.
                bundle.putString(decode(new byte[]{-40, -22, -34, -21, -26, -13, -36, -31, -26, -16, -42, -21, -51, -57,
                        -48, -4}, new byte[]{-71, -104}), uid);
                fragment.setArguments(bundle);
                // The anim is NONE, so the replace has no visible animation.
                // commitAllowingStateLoss still commits if the host state has already been saved,
                // in which case the change can be lost on restore.
                navigator.host.getPageFragmentManager().beginTransaction()
                        .setCustomAnimations(anim.enterAnim, anim.exitAnim)
                        .replace(navigator.host.getContainerId(), fragment).commitAllowingStateLoss();
            }
        }
        // Every path that does not return early reaches this single tracking call.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This mirrors the check-then-o call in onCreateView, so q runs only if h reports this
        // instance.
        if (le0.c_2.c().h(this)) {
            le0.c_2.c().q(this);
        }
    }

    public void onEventMainThread(AnchorProfileChangedEvent event) {
        // Any profile change reloads both requests and shows the loading state again.
        loadDetails();
    }

    @Override
    public void onResume() {
        // Nothing is refreshed on resume; reloads come only from onCreateView and the event
        // handler.
        super.onResume();
    }

    /**
     * 提交编辑信息
     */
    public static void submitHostDetails(final AnchorSubscriptionHostDetailsFragment fragment, String avatarUrl,
                                         String nickname, String signature, final ValueCallback valueCallback) {
        // Static so that callbacks holding the fragment can call it. SubmitCallback receives the
        // fragment and valueCallback to handle the response.
        fragment.showLoading();
        //提交数据
        HostSubmitRequest request = new HostSubmitRequest(avatarUrl, nickname, signature,
                new SubmitCallback(fragment, valueCallback));
        HttpManager.getInstance().execute(request);
    }

    /**
     * Gives horizontal gaps only, so cells in one row are spaced without any outer margin.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public GridSpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // This must match the GridLayoutManager span count set in onCreateView.
            int spanCount = 4;
            // A view not yet bound to an adapter position returns -1; then -1 % 4 is -1, so it
            // gets half spacing on both sides.
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;
            // The outer edges get no inset and inner edges get half each. With spacing 40, column
            // 0 gets 0 left and 20 right, columns 1 and 2 get 20 on each side, and column 3 gets
            // 20 left and 0 right, which leaves a 40px gap between neighbours.
            outRect.left = column == 0 ? 0 : spacing / 2;
            outRect.right = column == spanCount - 1 ? 0 : spacing /2 ;
        }
    }
}
