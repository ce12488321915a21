/*
 * Shows one group's detail page and lets the user join, chat with the owner, edit, report or close
 * it. onCreate starts two loads side by side: the group detail from ChatCache, and the member list
 * from GroupCache or a fetch. uiHandler's what 1 and what 2 cases store each outcome in
 * detailStatus and membersStatus. refreshIfReady acts only once both have been set, and on success
 * calls bindGroupDetail, which fills the header, the buttons and the adapter's section list.
 * onActivityResult merges edits from child screens into groupDetail and rebinds. finish always
 * returns the current groupDetail to the caller.
 */
package app.chat8;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import app.ads.query.ChatListener;
import app.ads.query.RefreshLayoutHelper;
import app.chat11.GroupDetailAdapter;
import app.chat3.BlockManager;
import app.chat3.ChatCache;
import app.chat3.GroupCache;
import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.group.ForwardWhat1Callback;
import app.group.ForwardWhat2bCallback;
import app.group.GroupScrollListener;
import app.group.MessageCallback;
import app.group.ShareClickListener;
import app.im.bridge.IMSdkBridge;
import app.live.chat.RechargeDialogFragment;
import app.live.room.BaseActivity;
import app.main.ReportType;
import app.media.thumb.ReportDialogFragment;
import app.message.MessageHelper;
import app.request13.GroupDetailRequest;
import app.request13.PagedListRequest;
import app.session.UserManager;
import app.session.UserProfile;
import app.ui.listeners2.ToastHelper;
import app.ui13.ChatNavigator;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;
import app.widget.RemoteImageView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.beldetia.letter.view.BO.GroupTagInfo;
import com.beldetia.security.util.CustomAlertDialog;
import com.google.gson.Gson;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is kept in public fields shared by the lifecycle methods, the handler and the listeners;
 * groupDetail is the one model they all read, and it may be replaced wholesale or set to null on
 * exit.
 */
public class GroupDetailActivity extends BaseActivity implements View.OnClickListener {
    /** Whether the current user may manage the group without paying for it. */
    public boolean hasPermission;
    /**
     * Assigned once in the static block; refreshIfReady shows it as a tip when a load failed
     * without the errorShown flag being set.
     */
    public static final String infoMessage;

    static {
        // XOR-decode the obfuscated info message
        byte[] encoded = {-80, -70};
        byte[] key = {-12, -5};
        int length = encoded.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // Each byte is XORed with the key byte at the same position modulo the key length;
        // keyIndex wraps to 0 on reaching keyLength so the two-byte key repeats, so a third input
        // byte would be XORed with key[0] again.
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        // The XORed bytes are read as UTF-8, so the result is only meaningful if they form valid
        // UTF-8 after the XOR.
        Charset charset = StandardCharsets.UTF_8;
        infoMessage = new String(encoded, charset);
    }

    /**
     * Permission results go to the report dialog's conversationStore only while that dialog exists
     * and has not finished; otherwise only the superclass sees them.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (reportDialog != null && !reportDialog.finished) {
            reportDialog.conversationStore.handlePermissionResult(requestCode, permissions);
        }
    }
    public ListView listView;
    public View emptyView;
    public BitmapGuardImageView closeButton;
    public BitmapGuardImageView moreButton;
    public GroupDetailAdapter adapter;
    public CustomAlertDialog securityHelper;
    public View headerView;
    public ViewGroup headerContainer = null;
    public RemoteImageView coverImage;
    public RemoteImageView badgeImage;
    public RemoteImageView secondaryBadge;
    public RemoteImageView backgroundImage;
    public GroupDetailBo groupDetail;
    /**
     * Section type ids for the adapter, rebuilt by bindGroupDetail; the adapter holds its own list
     * in itemTypes, so both must be changed together.
     */
    public List<Integer> sectionTypes = new ArrayList<>();
    public String groupId;
    /**
     * Outcome of the detail load as set by uiHandler: 0 while pending, 1 on failure, 2 on success;
     * membersStatus uses the same values for the member load.
     */
    public int detailStatus = 0;
    public int membersStatus = 0;
    public LinearLayout joinContainer;
    public TextView joinButton;
    public TextView reportButton;

    public ReportDialogFragment reportDialog;
    /**
     * JSON text taken from the launch intent; the report dialog uses it as the base object for its
     * extra fields.
     */
    public String extraPayload;
    public Activity activity;

    /**
     * Builds the launch intent with the group id and the source code as extras, each named by the
     * UTF-8 output of its own XOR loop.
     */
    public static void launch(Context context, String groupId, int source) {
        Intent intent = new Intent();
        intent.setClass(context, GroupDetailActivity.class);
        byte[] groupIdName = {};
        byte[] groupIdMask = {45, 69};
        int groupIdLength = groupIdName.length;
        int groupIdMaskLength = groupIdMask.length;
        int groupIdIndex = 0;
        int groupIdMaskIndex = 0;
        while (groupIdIndex < groupIdLength) {
            if (groupIdMaskIndex >= groupIdMaskLength) {
                groupIdMaskIndex = 0;
            }
            groupIdName[groupIdIndex] ^= groupIdMask[groupIdMaskIndex];
            groupIdIndex++;
            groupIdMaskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        intent.putExtra(new String(groupIdName, charset), groupId);
        byte[] sourceName = {};
        byte[] sourceMask = {-108, 83};
        int sourceLength = sourceName.length;
        int sourceMaskLength = sourceMask.length;
        int sourceIndex = 0;
        int sourceMaskIndex = 0;
        while (sourceIndex < sourceLength) {
            if (sourceMaskIndex >= sourceMaskLength) {
                sourceMaskIndex = 0;
            }
            sourceName[sourceIndex] ^= sourceMask[sourceMaskIndex];
            sourceIndex++;
            sourceMaskIndex++;
        }
        Charset sourceCharset = StandardCharsets.UTF_8;
        intent.putExtra(new String(sourceName, sourceCharset), source);
        // 268435456 is FLAG_ACTIVITY_NEW_TASK; a non-Activity context such as an application or
        // service context cannot start an activity without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(268435456);
        }

        context.startActivity(intent);
    }

    /**
     * Every close, by the close button, the back key or the exit listener, hands groupDetail back
     * with RESULT_OK (-1); after the exit listener has run, the extra is null.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        byte[] encoded = {};
        byte[] key = {70, 64};
        int length = encoded.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        intent.putExtra(new String(encoded, charset), groupDetail);
        this.setResult(-1, intent);
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.em);
        Intent intent = this.getIntent();
        byte[] groupIdName = {};
        XorCodec decoder = ChatUtils.decoderE;
        this.groupId = intent.getStringExtra(decoder.decode(groupIdName, new byte[]{}));
        this.activity = this;
        this.getIntent().getIntExtra(decoder.decode(new byte[]{}, new byte[]{}), 1);
        this.extraPayload = this.getIntent().getStringExtra(decoder.decode(new byte[]{}, new byte[]{}));
        // A placeholder model that carries only the group id; uiHandler's member case fills its
        // members list, and the detail case copies that list into the loaded model, so either load
        // may finish first.
        this.groupDetail = new GroupDetailBo();
        this.groupDetail.getInfo().userId = this.groupId;
        this.listView = (ListView) this.findViewById(R.id.czx);
        this.joinButton = (LMTextView) this.findViewById(R.id.czu);
        this.joinContainer = (LinearLayout) this.findViewById(R.id.fur);
        this.reportButton = (LMTextView) this.findViewById(R.id.czr);
        this.adapter = new GroupDetailAdapter(this.activity);
        this.emptyView = this.findViewById(R.id.dac);
        this.closeButton = (BitmapGuardImageView) this.findViewById(R.id.drq);
        this.closeButton.setOnClickListener(this);
        this.moreButton = (BitmapGuardImageView) this.findViewById(R.id.czv);
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        this.headerView = inflater.inflate(R.layout.api, (ViewGroup) null);
        this.headerContainer = (ViewGroup) this.headerView.findViewById(R.id.exb);
        this.headerContainer.setOnClickListener(new ShareClickListener(this));
        this.coverImage = (RemoteImageView) this.headerView.findViewById(R.id.czw);
        this.backgroundImage = (RemoteImageView) this.headerView.findViewById(R.id.drp);
        this.badgeImage = (RemoteImageView) this.headerView.findViewById(R.id.gjd);
        this.secondaryBadge = (RemoteImageView) this.headerView.findViewById(R.id.dro);
        // The cover is sized to the full real screen width and a fixed height of 240dp.
        ViewGroup.LayoutParams layoutParams = this.coverImage.getLayoutParams();
        layoutParams.width = ScreenUtils.getRealWidth();
        layoutParams.height = ScreenUtils.dpToPixelsRounded(240.0F);
        this.coverImage.setLayoutParams(layoutParams);
        // The header is added before setAdapter, which older platform versions of ListView require
        // for header views.
        this.listView.addHeaderView(this.headerView);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnScrollListener(new GroupScrollListener(this));
        // The loading state stays up until refreshIfReady sees both loads finish, or until the
        // member load fails.
        this.showLoading();
        ChatCache detailStore = ChatCache.GroupDetailStore.instance;
        detailStore.load(this.groupId, new ForwardWhat1Callback(this));
        String currentGroupId = this.groupId;
        ForwardWhat2bCallback callback = new ForwardWhat2bCallback(this);
        GroupDetailBo membersQuery = new GroupDetailBo();
        membersQuery.getInfo().userId = currentGroupId;
        GroupCache groupCache = GroupCache.GroupCacheHolder.instance;
        // Use cached members when present, otherwise fetch them
        if (groupCache.getMembers(currentGroupId).size() > 0) {
            membersQuery.members = groupCache.getMembers(currentGroupId);
            callback.onResult(1, membersQuery);
        } else {
            detailStore.fetch(membersQuery, 1, callback);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // After a configuration change the cover becomes a square of the real screen width,
        // instead of the 240dp height set in onCreate.
        super.onConfigurationChanged(configuration);
        if (this.coverImage != null) {
            ViewGroup.LayoutParams layoutParams = this.coverImage.getLayoutParams();
            layoutParams.height = layoutParams.width = ScreenUtils.getRealWidth();
            this.coverImage.setLayoutParams(layoutParams);
        }
    }

    /**
     * Results go to resultDispatcher first when it is set. Then each RESULT_OK code merges only
     * its own fields from the returned model: 11 owner avatar, account and intro; 12 members and
     * info; 13 level; 14 tags. Each branch then rebinds and re-adds section 8.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.resultDispatcher != null) {
            this.resultDispatcher.forwardActivityResult(requestCode, resultCode, data);
        }

        // 11 is the request code passed to GroupEditActivity2.launch from the more button.
        if (requestCode == 11 && resultCode == -1) {
            byte[] encoded = {};
            byte[] key = {55, 65};
            int length = encoded.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // The RESULT_OK branches read data and the parcelable without null checks, so a child
            // screen must always return the model under this extra name.
            GroupDetailBo result = (GroupDetailBo) data.getParcelableExtra(new String(encoded, charset));
            GroupDetailBo detail = this.groupDetail;
            detail.owner.avatarUrl = result.getInfo().avatarUrl;
            detail = this.groupDetail;
            detail.owner.account = result.getInfo().account;
            this.groupDetail.intro = result.intro;
            // bindGroupDetail rebuilds the section list without type 8, so addSectionEight must
            // follow it to restore that section for members.
            this.bindGroupDetail();
            this.addSectionEight();
        } else if (requestCode == 12 && resultCode == -1) {
            byte[] encoded = {};
            byte[] key = {-11, -100};
            int length = encoded.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            GroupDetailBo result = (GroupDetailBo) data.getParcelableExtra(new String(encoded, charset));
            GroupDetailBo detail = this.groupDetail;
            detail.members = result.members;
            detail.info = result.info;
            // Members are cached only for a member (state >= 0) with the cached flag set; the next
            // onCreate for this group will then skip the member fetch.
            if (detail.memberState >= 0 && detail.cached) {
                GroupCache groupCache = GroupCache.GroupCacheHolder.instance;
                String cacheKey = detail.getInfo().userId;
                List<UserInfo> members = this.groupDetail.members;
                groupCache.cache.put(cacheKey, members);
            }

            this.bindGroupDetail();
            this.addSectionEight();
        } else if (requestCode == 13 && resultCode == -1) {
            byte[] encoded = {};
            byte[] key = {-77, -99};
            int length = encoded.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            GroupDetailBo result = (GroupDetailBo) data.getParcelableExtra(new String(encoded, charset));
            this.groupDetail.level = result.level;
            this.bindGroupDetail();
            this.addSectionEight();
        } else if (requestCode == 14 && resultCode == -1) {
            byte[] encoded = {};
            byte[] key = {-60, -123};
            int length = encoded.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            GroupDetailBo result = (GroupDetailBo) data.getParcelableExtra(new String(encoded, charset));
            this.groupDetail.tags = result.tags;
            this.bindGroupDetail();
            this.addSectionEight();
        }
    }

    /**
     * Dispatches on the clicked view id. Only the join button returns early, after recording its
     * own click tracking; every other path reaches the tracking call at the end.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        String emptyPayload = "";
        if (viewId == R.id.czu) {
            // When UserManager reports a valid state, a message is shown and nothing else happens;
            // only otherwise does GroupReportActivity open for this group.
            if (UserManager.instance.isValid()) {
                MessageHelper.showMessage(activity, "");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            GroupReportActivity.start(this.activity, this.groupId);
        } else if (viewId == R.id.czr) {
            GroupDetailBo detail = this.groupDetail;
            // Chatting with the owner needs a loaded owner id; the UserInfo is built from the
            // detail's owner fields with rank 1.
            if (detail != null && !TextUtils.isEmpty(detail.ownerId)) {
                UserInfo ownerInfo = new UserInfo();
                ownerInfo.rank = 1;
                GroupDetailBo current = this.groupDetail;
                ownerInfo.userId = current.ownerId;
                ownerInfo.avatarUrl = current.ownerAvatar;
                ownerInfo.account = current.ownerAccount;
                ChatNavigator.openChat(this, 203, ownerInfo, 11, false);
            }
        } else if (viewId == R.id.czv) {
            // The tag is the memberState that bindGroupDetail stored. Since this button gets its
            // listener only in bindGroupDetail, the tag is set before any click. State 0 opens the
            // editor and any other state opens the report dialog.
            if (((Integer) view.getTag()).intValue() == 0) {
                GroupEditActivity2.launch(this.activity, this.groupId, 11);
            } else {
                this.reportDialog = new ReportDialogFragment(this);
                JSONObject extend = null;
                try {
                    // An empty extraPayload starts an empty object. If the payload is not valid
                    // JSON the constructor throws, extend stays null, and the dialog receives
                    // emptyPayload instead.
                    extend = !TextUtils.isEmpty(this.extraPayload) ? new JSONObject(this.extraPayload) : new JSONObject();
                    byte[] deviceIdName = {};
                    byte[] deviceIdMask = {-6, 4};
                    XorCodec decoder = ChatUtils.decoderE;
                    // The device id is turned into a string by concatenation, so a null id is sent
                    // as the text "null".
                    extend.put(decoder.decode(deviceIdName, deviceIdMask), "" + IMSdkBridge.getInstance().getDeviceId());
                    if (IMSdkBridge.getInstance().isGroupChatEnabled()) {
                        extend.put(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
                    }
                    GroupDetailBo detail = this.groupDetail;
                    if (detail != null) {
                        // Avatar and intro are added only when non-empty; the fields after them
                        // are added whenever a detail exists, null values included.
                        if (detail.getInfo() != null && !TextUtils.isEmpty(this.groupDetail.getInfo().avatarUrl)) {
                            extend.put(decoder.decode(new byte[]{}, new byte[]{}), this.groupDetail.getInfo().avatarUrl);
                        }
                        if (!TextUtils.isEmpty(this.groupDetail.intro)) {
                            extend.put(decoder.decode(new byte[]{}, new byte[]{}), this.groupDetail.intro);
                        }
                        extend.put(decoder.decode(new byte[]{}, new byte[]{}), this.groupDetail.description);
                        extend.put(decoder.decode(new byte[]{}, new byte[]{}), this.groupDetail.owner.account);
                        extend.put(decoder.decode(new byte[]{}, new byte[]{}), this.groupDetail.location);
                        extend.put(decoder.decode(new byte[]{}, new byte[]{}), this.groupDetail.level);
                        extend.put(decoder.decode(new byte[]{}, new byte[]{}), this.groupDetail.maxMembers);
                        extend.put(decoder.decode(new byte[]{}, new byte[]{}), this.groupDetail.info);
                        extend.put(decoder.decode(new byte[]{}, new byte[]{}), this.groupDetail.memberCount);
                        extend.put(decoder.decode(new byte[]{}, new byte[]{}), this.groupDetail.createTime);
                        extend.put(decoder.decode(new byte[]{}, new byte[]{}), this.groupDetail.memberState);
                        List<GroupTagInfo> tags = this.groupDetail.tags;
                        // Tags are added as one Gson-serialised JSON string, not as a nested
                        // array, and only when the list has at least one entry.
                        if (tags != null && tags.size() > 0) {
                            ArrayList<GroupTagInfo> tagList = (ArrayList) this.groupDetail.tags;
                            Gson gson = new Gson();
                            extend.put(decoder.decode(new byte[]{}, new byte[]{}), gson.toJson(tagList));
                        }
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
                String payload = extend != null ? extend.toString() : emptyPayload;
                UserProfile profile = new UserProfile();
                GroupDetailBo detail = this.groupDetail;
                UserInfo owner = detail.owner;
                profile.account = owner.account;
                profile.avatar = owner.avatarUrl;
                // Sets the dialog up as a family-type report on this group and its owner, with the
                // owner's account and avatar as the profile.
                this.reportDialog.setup(profile, false, this.groupId, detail.ownerId, ReportType.REPORT_TYPE.FAMILY.getValue(), "", null, 0, "");
                this.reportDialog.extraJson = payload;
                FragmentManager fragmentManager = this.getSupportFragmentManager();
                // Showing a dialog after the state has been saved would throw
                // IllegalStateException, so in that case it is skipped; reportDialog stays
                // assigned anyway.
                if (fragmentManager != null && !fragmentManager.isStateSaved()) {
                    this.reportDialog.showDialog(fragmentManager, ReportDialogFragment.class.getName());
                }
            }
        } else if (viewId == R.id.drq) {
            GroupDetailBo detail = this.groupDetail;
            if (detail != null) {
                // Records a close event with the current memberState before finishing; a null
                // detail skips the report but still closes.
                ChatUtils.reportImpression(this.groupId, detail.memberState, 4, 2, 0);
            }

            this.finish();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Null after the exit listener has run, so later calls do nothing. Otherwise it saves the
     * detail to the store, updates the block state, and refreshes the header, the buttons and the
     * adapter's sections from memberState, role and info.type.
     */
    public final void bindGroupDetail() {
        GroupDetailBo detail = this.groupDetail;
        if (detail == null) {
           return;
        }
        ChatCache.GroupDetailStore.instance.save(detail);
        int blockCount = BlockManager.blockCount;
        BlockManager.BlockManagerHolder.instance.update(this.groupDetail.getInfo().rank, this.groupDetail.getInfo().userId, this.groupDetail.blockFlag);
        // For the owner case the share header is hidden and a paged list request goes out,
        // answered through MessageResultHandler.
        if (this.groupDetail.isOwner()) {
            this.headerContainer.setVisibility(View.GONE);
            PagedListRequest request = new PagedListRequest(this.groupId, new MessageResultHandler(this));
            HttpManager.getInstance().execute(request);
        }

        if (!TextUtils.isEmpty(this.groupDetail.getInfo().avatarUrl)) {
            if (this.groupDetail.isOwner()) {
                this.backgroundImage.loadImage(this.groupDetail.getInfo().avatarUrl, R.drawable.byx);
                this.coverImage.loadImage(this.groupDetail.getInfo().avatarUrl, R.drawable.byx);
                this.badgeImage.setImageResource(R.drawable.eld);
                this.badgeImage.setVisibility(View.VISIBLE);
                this.secondaryBadge.setVisibility(View.VISIBLE);
            } else {
                this.coverImage.loadImage(this.groupDetail.getInfo().avatarUrl, R.drawable.cmg);
                this.badgeImage.setVisibility(View.GONE);
                this.secondaryBadge.setVisibility(View.GONE);
            }
        } else if (!this.groupDetail.isOwner()) {
            this.coverImage.setImageResource(R.drawable.cmg);
            this.badgeImage.setVisibility(View.GONE);
            this.secondaryBadge.setVisibility(View.GONE);
        }

        this.moreButton.setTag(Integer.valueOf(this.groupDetail.memberState));
        GroupDetailBo current = this.groupDetail;
        // Members with role 1 get no more button; other members get the edit icon; any non-member
        // state gets the other icon with the button's visibility left unchanged.
        if (current.memberState == 0) {
            if (current.getRole() == 1) {
                this.moreButton.setVisibility(View.GONE);
            } else {
                this.moreButton.setVisibility(View.VISIBLE);
                this.moreButton.setImageResource(R.drawable.fmg);
            }
        } else {
            this.moreButton.setImageResource(R.drawable.giz);
        }

        this.moreButton.setOnClickListener(this);
        // Join and the owner-chat button appear only for non-members (state -1), and the chat
        // button only when isOwner() holds.
        if (this.groupDetail.memberState == -1) {
            this.joinButton.setVisibility(View.VISIBLE);
            this.joinContainer.setVisibility(View.VISIBLE);
            if (this.groupDetail.isOwner()) {
                this.reportButton.setVisibility(View.VISIBLE);
            } else {
                this.reportButton.setVisibility(View.GONE);
            }
            this.joinButton.setOnClickListener(this);
            this.reportButton.setOnClickListener(this);
        } else {
            this.joinContainer.setVisibility(View.GONE);
            this.joinButton.setVisibility(View.GONE);
            this.reportButton.setVisibility(View.GONE);
        }
        // Build the adapter's section list from the group's state and role
        this.sectionTypes.clear();
        this.adapter.group = this.groupDetail;
        this.sectionTypes.add(Integer.valueOf(1));
        if (this.groupDetail.getInfo() != null && this.groupDetail.getInfo().type != 3) {
            this.sectionTypes.add(Integer.valueOf(2));
        }
        this.sectionTypes.add(Integer.valueOf(3));
        int role = this.groupDetail.getRole();
        int memberState = this.groupDetail.memberState;
        // Section 4 appears for any member state >= 0 with a role other than 3; role 3 gets it
        // only at state 0.
        if (memberState >= 0 && this.groupDetail.getRole() != 3) {
            this.sectionTypes.add(Integer.valueOf(4));
        } else if (this.groupDetail.memberState == 0 && this.groupDetail.getRole() == 3) {
            this.sectionTypes.add(Integer.valueOf(4));
        }

        // Uses role and memberState read above; both come from the same groupDetail, so the values
        // match the direct reads around them.
        if (role == 0 && (memberState == 0 || memberState == 1)) {
            this.sectionTypes.add(Integer.valueOf(5));
        }

        if (this.groupDetail.getRole() == 1) {
            this.sectionTypes.add(Integer.valueOf(6));
        }

        GroupDetailBo latest = this.groupDetail;
        int latestState = latest.memberState;
        // Example: state 0, role 2, info.type 1 gives [1,2,3,4,7,9,10,11]; a following
        // addSectionEight makes it [1,2,3,4,7,8,9,10,11]. State -1 with type 1 gives only [1,2,3].
        if (latestState == 0) {
            if (latest.getInfo() != null && this.groupDetail.getInfo().type != 3) {
                this.sectionTypes.add(Integer.valueOf(7));
            }

            if (this.groupDetail.getRole() != 1) {
                this.sectionTypes.add(Integer.valueOf(9));
                this.sectionTypes.add(Integer.valueOf(10));
            }

            this.sectionTypes.add(Integer.valueOf(11));
        } else if (latestState == 1 || latestState == 2) {
            this.sectionTypes.add(Integer.valueOf(11));
        }

        GroupDetailAdapter groupAdapter = this.adapter;
        groupAdapter.listener = this.exitListener;
        List<Integer> sections = this.sectionTypes;
        // The adapter's list is cleared and refilled with a copy of the elements, so it stays a
        // separate list from sectionTypes.
        groupAdapter.itemTypes.clear();
        groupAdapter.itemTypes.addAll(sections);
        groupAdapter.notifyDataSetChanged();
    }

    /**
     * Only for members (state >= 0). Section 8 is appended to both lists and each is sorted back
     * into ascending order, then the detail is saved. Nothing checks for an existing 8, so each
     * call without a bind in between adds another.
     */
    public final void addSectionEight() {
        if (this.groupDetail.memberState >= 0) {
            this.sectionTypes.add(Integer.valueOf(8));
            Collections.sort(this.sectionTypes);
            GroupDetailAdapter groupAdapter = this.adapter;
            groupAdapter.itemTypes.add(Integer.valueOf(8));
            Collections.sort(groupAdapter.itemTypes);
            groupAdapter.notifyDataSetChanged();
            ChatCache.GroupDetailStore.instance.save(this.groupDetail);
        }
    }

    /**
     * On exit it tells the registered ChatListener, with this group's id, through three calls.
     * Clearing groupDetail and finishing are then posted to the main thread, so finish returns a
     * null detail.
     */
    public GroupDetailAdapter.ItemListener exitListener = new ItemHandler(this) {
        @Override
        public void deleteThenConfirmExit() {
            ((ChatListener) RefreshLayoutHelper.getInstance().container).onBatchSent(new ArrayList<>(Collections.singletonList(GroupDetailActivity.this.groupId)), true, null);
            ((ChatListener) RefreshLayoutHelper.getInstance().container).onSecretReceived(GroupDetailActivity.this.groupId);
            ((ChatListener) RefreshLayoutHelper.getInstance().container).onTokenChanged(GroupDetailActivity.this.groupId);
            GroupDetailActivity.this.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    GroupDetailActivity.this.groupDetail = null;
                    GroupDetailActivity.this.finish();
                }
            });
        }
    };
    /**
     * Set when the detail load reports code 4; refreshIfReady then shows the error toast in place
     * of any other outcome.
     */
    public boolean errorShown = false;
    public String emptyText = "";
    public RechargeDialogFragment resultDispatcher;
    /**
     * Bound to the main looper, so each case may touch views directly.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // On success the loaded model replaces groupDetail, but first takes a copy of
                    // the members already gathered in the old model, so members that arrived first
                    // are kept.
                    if (msg.arg1 == 1 && msg.obj != null && msg.obj instanceof GroupDetailBo) {
                        GroupDetailActivity.this.detailStatus = 2;
                        GroupDetailBo loadGroup = (GroupDetailBo) msg.obj;
                        GroupDetailBo current = GroupDetailActivity.this.groupDetail;
                        ArrayList<UserInfo> members = new ArrayList<>();
                        members.addAll(current.members);
                        loadGroup.members = members;
                        GroupDetailActivity.this.groupDetail = loadGroup;
                        ChatUtils.reportImpression(GroupDetailActivity.this.groupId, GroupDetailActivity.this.groupDetail.memberState, 0, 1, 0);
                    } else if (msg.arg1 == 4) {
                        GroupDetailActivity.this.errorShown = true;
                        GroupDetailActivity.this.detailStatus = 1;
                    } else {
                        GroupDetailActivity.this.detailStatus = 1;
                    }

                    GroupDetailActivity.refreshIfReady(GroupDetailActivity.this);
                    break;
                case 2:
                    if (msg.arg1 == 1 && msg.obj != null && msg.obj instanceof GroupDetailBo) {
                        GroupDetailBo loaded = (GroupDetailBo) msg.obj;
                        // The list of the current model is refilled in place; if the detail
                        // arrived first, the members go straight into the loaded model.
                        GroupDetailActivity.this.groupDetail.members.clear();
                        GroupDetailActivity.this.groupDetail.members.addAll(loaded.members);
                        GroupDetailActivity.this.membersStatus = 2;
                    } else {
                        // A failed member load hides the loading state at once, before
                        // refreshIfReady runs.
                        GroupDetailActivity.this.dismissLoading();
                        GroupDetailActivity.this.membersStatus = 1;
                    }

                    GroupDetailActivity.refreshIfReady(GroupDetailActivity.this);
                    break;
                case 3:
                    // A successful result replaces groupDetail and adds section 8 without a
                    // rebind. The case then falls through to default, which only breaks.
                    if (msg.arg1 == 1) {
                        GroupDetailActivity.this.groupDetail = (GroupDetailBo) msg.obj;
                        GroupDetailActivity.this.addSectionEight();
                    }
                default:
                    break;
            }

        }
    };

    /**
     * Does nothing until both statuses are nonzero. Example: detail 2, members 0 returns; when
     * members becomes 2 it binds, and a member (state >= 0) also sends a GroupDetailRequest
     * answered by MessageCallback. Any failure status shows errorShown's toast or the infoMessage
     * tip.
     */
    public static void refreshIfReady(GroupDetailActivity target) {
        if (target.membersStatus != 0 && target.detailStatus != 0) {
            target.dismissLoading();
            if (target.errorShown) {
                target.showToast(R.string.dfi);
            } else if (target.membersStatus != 1 && target.detailStatus != 1) {
                // In the shown code the statuses only take 0, 1 or 2, so once 0 and 1 are excluded
                // this test always holds.
                if (target.membersStatus == 2 && target.detailStatus == 2) {
                    target.bindGroupDetail();
                    GroupDetailBo detail = target.groupDetail;
                    if (detail.memberState >= 0) {
                        MessageCallback callback = new MessageCallback(target);
                        GroupDetailRequest request = new GroupDetailRequest(detail, callback);
                        HttpManager.getInstance().execute(request);
                    }
                }
            } else {
                ToastHelper.showTip(infoMessage);
            }
        }
    }


    /**
     * Maps the scroll distance linearly onto 0 to 1 over 200 pixels: offset -50 gives 0.25, and
     * anything past 200 gives 1. Math.abs leaves Integer.MIN_VALUE negative, which falls to the
     * last branch and yields a negative value.
     */
    public static float scrollAlpha(GroupDetailActivity target, int offset) {
        Objects.requireNonNull(target);
        int distance = Math.abs(offset);
        float alpha;
        if (distance == 0) {
            alpha = 0.0F;
        } else if (distance > 200) {
            alpha = 1.0F;
        } else {
            alpha = (float) distance * 1.0F / 200.0F;
        }

        return alpha;
    }

    /** The handler of the group adapter's item actions; it reaches the page through activity. */
    public abstract static class ItemHandler implements GroupDetailAdapter.ItemListener {
        /**
         * Fixed at construction; exitListener passes the enclosing activity here.
         */
        public final GroupDetailActivity activity;

        public ItemHandler(GroupDetailActivity activity) {
            this.activity = activity;
        }

        /** Called once the group is gone: the page drops its group and closes. */
        public abstract void deleteThenConfirmExit();
    }
}
