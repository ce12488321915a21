/*
 * Turns a group's member list into ListView rows, grouping members under role section titles,
 * optionally heading the list with an apply-count row, and handling taps on names, avatars, role
 * buttons, mute icons and selection ticks. setGroupDetail must run first: it stores the group, the
 * viewer's role and the admin flag, then calls buildItems, which fills items according to
 * viewMode. getView reads each ListItem's type to pick a holder-backed layout, and onClick
 * dispatches on the tapped view's id, reading the UserInfo or user id that getView stored in that
 * view's tag. items, selectedUsers and myRole are shared by building, drawing and click handling,
 * so changes to them end with notifyDataSetChanged.
 */
package app.chat11;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.query.ChatListener;
import app.ads.query.RefreshLayoutHelper;
import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.chat8.GroupMembersActivity;
import app.dialog20.CallbackDismissClickListener2;
import app.dialog20.ConfirmCallbackClickListener;
import app.dialog20.ConfirmDismissClickListener;
import app.dialog20.DialogDismissClickHandler;
import app.dialog20.HttpRequests;
import app.dialog3.CommonHelper;
import app.dialog6.TextValidator;
import app.dialog9.SafeDialog;
import app.group.CqCallbackHolder;
import app.group.UserInfoResultListener;
import app.home2.ChatLauncher;
import app.live.widget.AvatarView;
import app.support2.Preferences;
import app.session.UserManager;
import app.res.ResourceProvider;
import app.ui13.ChatNavigator;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import com.beldetia.letter.data.MessageKeys;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.beldetia.security.util.CustomAlertDialog;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows are ListItem pairs of a type and a payload: user rows carry a UserInfo, section titles
 * carry null and the header carries an Integer count. Role is read from UserInfo.maxCount, where 0
 * is shown under the owner section, 1 under admin and 2 under member, and the button checks treat
 * a smaller number as the higher role.
 */
public class GroupMemberAdapter extends BaseAdapter implements View.OnClickListener {
    public static final int DEFAULT_SECTION;
    /**
     * Row type codes held in ListItem.type; USER_ITEM shares its value 2 with the local groupOwner
     * in buildItems, which is how member rows get this type.
     */
    private static final int SECTION_OWNER = 3;
    private static final int SECTION_ADMIN = 4;
    private static final int SECTION_MEMBER = 5;
    private static final int HEADER_ITEM = 6;
    private static final int SIMPLE_ITEM = 7;
    private static final int USER_ITEM = 2;

    static {
        DEFAULT_SECTION = 0;
        decode(new byte[] { 0x60, 0x71, 0x48, 0x76, 0x57, 0x4E, 0x42, 0x6E, 0x45, 0x66, 0x55, 0x4F, 0x4E, 0x70, 0x53, 0x42, 0x43, 0x62, 0x57, 0x77, 0x42, 0x71, }, new byte[] { 0x27, 0x03 });
    }

    /**
     * Viewer's own role code, compared against each member's maxCount in getView and onClick; a
     * negative value makes getView show only the action button.
     */
    public int myRole;
    public Context context;
    public List<GroupMemberAdapter.ListItem> items = new ArrayList<GroupMemberAdapter.ListItem>();

    /**
     * True only when the group type is 3, which turns on the badge text under every non-owner row.
     */
    public boolean isAdmin;
    public Handler handler;
    public ActionCallback actionCallback;

    /**
     * Chooses how buildItems fills the list: 1 gives role sections, 4 and 5 give compact
     * selectable rows without owner and self, and any other value gives plain member rows. getView
     * also switches full rows to a select-only form when it is 2. The constructor does not set it,
     * so it stays 1 until assigned.
     */
    public int viewMode = 1;
    public GroupDetailBo groupDetail;
    public GroupMemberAdapter.EmptyStateListener emptyListener;
    public GroupMemberAdapter.MemberListener listener;
    /**
     * Users ticked in compact rows; onClick adds and removes entries in this same list and getView
     * checks membership to pick the tick image.
     */
    public ArrayList<UserInfo> selectedUsers;

    public GroupMemberAdapter(Context context, int mode, ArrayList<UserInfo> selectedUsers) {
        this.context = context;
        this.selectedUsers = selectedUsers;
    }

    // XOR-decodes an obfuscated string in place
    private static String decode(byte[] data, byte[] key) {
        // The key index k wraps to 0 when it reaches the key length, so the key bytes are applied
        // in turn across the whole array; the input array itself is overwritten, so a second call
        // on the same array restores the original bytes.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        // The XORed bytes are read as UTF-8.
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Builds a two-button confirm dialog for one member: primary picks which message string is
     * shown, the negative button goes to DialogCancelListener and the positive button hands the
     * adapter and member to KickConfirmListener.
     */
    public static void showConfirmDialog(GroupMemberAdapter adapter, UserInfo info, boolean primary) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(adapter.context);
        builder.setMessage(primary ? R.string.dfg : R.string.chp);
        builder.setNegativeButton(R.string.ayx, new DialogCancelListener(adapter));
        builder.setPositiveButton(R.string.gte, new KickConfirmListener(adapter, info));
        builder.createAndShow(true);
    }

    public void addHeaderItem() {
        // ListItem.equals compares only type for non-user rows, so this probe with a null payload
        // matches any header already present and keeps a second header from being added.
        if (!this.items.contains(new GroupMemberAdapter.ListItem(HEADER_ITEM, null))) {
            if (this.groupDetail != null) {
                Preferences preferences = Preferences.getInstance(this.context);
                String userId = this.groupDetail.getGroupInfo().userId;
                String auth = UserManager.instance.getUserId();
                // 86400000 ms is 24 hours. When the stored check time for this group and signed-in
                // user is older than that, or absent and read as 0, the stored apply state under
                // the matching key is set to 2. Both keys combine the preference name, the group
                // info userId and the signed-in user id.
                boolean needUpdate = System.currentTimeMillis() - preferences.getLong(androidx.appcompat.view.menu.a_2.q(CommonHelper.newBuilderFor(preferences), Preferences.KEY_APPLY_CHECK_TIME, userId, auth), 0L) > 86400000L;
                if (needUpdate) {
                    Preferences preferences2 = Preferences.getInstance(this.context);
                    String userId2 = this.groupDetail.getGroupInfo().userId;
                    String auth2 = UserManager.instance.getUserId();
                    preferences2.putInt(androidx.appcompat.view.menu.a_2.q(CommonHelper.newBuilderFor(preferences2), Preferences.KEY_APPLY_STATE, userId2, auth2), 2);
                }
                Preferences preferences3 = Preferences.getInstance(this.context);
                String userId3 = this.groupDetail.getGroupInfo().userId;
                String auth3 = UserManager.instance.getUserId();
                int previousCount = preferences3.getApplyCount(userId3, auth3);
                // Inserted at index 0, which removeHeaderItem relies on when it removes the first
                // row.
                this.items.add(0, new GroupMemberAdapter.ListItem(HEADER_ITEM, previousCount));
            }
        }
        // Runs even when nothing was added, so a call also forces a redraw.
        notifyDataSetChanged();
    }

    public void removeHeaderItem() {
        // Only index 0 is removed, so the header must still be first. buildItems clears every row
        // including the header, so after a rebuild this finds nothing and addHeaderItem has to be
        // called again.
        if (this.items.contains(new GroupMemberAdapter.ListItem(HEADER_ITEM, null))) {
            this.items.remove(0);
        }
        notifyDataSetChanged();
    }

    public void setGroupDetail(GroupDetailBo detailBo) {
        // Group type 3 marks the admin case, which makes getView show badges for non-owner rows.
        this.isAdmin = detailBo != null && detailBo.getGroupInfo() != null && detailBo.getGroupInfo().type == 3;
        this.groupDetail = detailBo;
        // myRole must be set before buildItems and before any getView, since the row buttons and
        // onClick compare against it.
        this.myRole = detailBo.myRole;
        this.handler = ParamEncoder.createHandler(context);
        List<UserInfo> members = detailBo.members;
        ((ChatListener) RefreshLayoutHelper.getInstance().container).onUsersLoaded((ArrayList) members, false);
        // groupDetail is assigned above because buildItems in modes 4 and 5 reads
        // groupDetail.ownerId.
        buildItems(members);
    }

    public void buildItems(List<UserInfo> iconList) {
        // Every call starts from an empty list, dropping any header and section rows.
        this.items.clear();
        decode(new byte[] { 59, 9, 59, 9, 59 }, new byte[] { 111, 93 });
        decode(new byte[] { 58, 55, 46, 19, 50, 94, 106, 94, 106, 94, 106, 94, 106, 94, 106 }, new byte[] { 87, 99 });
        int mode = this.viewMode;
        int groupOwner = 2;
        // In mode 1 each member gets a user row, preceded by a section title when its role differs
        // from the previous member's; owners always get a title. Members whose maxCount is not 0,
        // 1 or 2 are left out. sortItems then regroups the rows, since the input may interleave
        // roles. Example: maxCount values 2,0,1,2 first give
        // MEMBER,u0,OWNER,u1,ADMIN,u2,MEMBER,u3, and sortItems turns that into
        // OWNER,u1,ADMIN,u2,MEMBER,u0,u3.
        if (mode == 1) {
            int index = 0;
            while (index < iconList.size()) {
                if (iconList.get(index).maxCount == 0) {
                    this.items.add(new GroupMemberAdapter.ListItem(SECTION_OWNER, null));
                    this.items.add(new GroupMemberAdapter.ListItem(groupOwner, iconList.get(index)));
                } else if (iconList.get(index).maxCount == 1) {
                    if (index < 1 || iconList.get(index - 1).maxCount != 1) {
                        this.items.add(new GroupMemberAdapter.ListItem(SECTION_ADMIN, null));
                        this.items.add(new GroupMemberAdapter.ListItem(groupOwner, iconList.get(index)));
                    } else {
                        this.items.add(new GroupMemberAdapter.ListItem(groupOwner, iconList.get(index)));
                    }
                } else if (iconList.get(index).maxCount == groupOwner) {
                    if (index < 1 || iconList.get(index - 1).maxCount != groupOwner) {
                        this.items.add(new GroupMemberAdapter.ListItem(SECTION_MEMBER, null));
                        this.items.add(new GroupMemberAdapter.ListItem(groupOwner, iconList.get(index)));
                    } else {
                        this.items.add(new GroupMemberAdapter.ListItem(groupOwner, iconList.get(index)));
                    }
                }
                index++;
            }
            sortItems();
        } else if (mode != 4 && mode != 5) {
            int i = 0;
            while (i < iconList.size()) {
                boolean isSelf = iconList.get(i).userId.equals(UserManager.instance.getUserId());
                // The signed-in user is skipped unless the adapter's context is a
                // GroupMembersActivity, where the viewer's own row is kept.
                if (!isSelf || (this.context instanceof GroupMembersActivity)) {
                    this.items.add(new GroupMemberAdapter.ListItem(groupOwner, iconList.get(i)));
                }
                i++;
            }
        } else {
            int i2 = 0;
            while (i2 < iconList.size()) {
                // groupDetail must be non-null here, as ownerId is read for every member.
                boolean isOwner = this.groupDetail.ownerId.equals(iconList.get(i2).userId);
                boolean isSelf2 = iconList.get(i2).userId.equals(UserManager.instance.getUserId());
                if (!isOwner && !isSelf2) {
                    this.items.add(new GroupMemberAdapter.ListItem(SIMPLE_ITEM, iconList.get(i2)));
                }
                i2++;
            }
            // Only modes 4 and 5 react to an empty result: emptyListener is cast to
            // CqCallbackHolder, its empty view is shown, a load with retry count 3 starts, the
            // title is set, and the list and container are hidden. With no listener set, nothing
            // changes on screen.
            if (this.items.size() == 0) {
                if (this.emptyListener != null) {
                    CqCallbackHolder holder = (CqCallbackHolder) this.emptyListener;
                    holder.cq.emptyView.setVisibility(View.VISIBLE);
                    holder.cq.bottomView.loadWithRetry(decode(new byte[] { 0x7E, 0x76, 0x7D, 0x74, 0x77, 0x6A, 0x7D, 0x7D, 0x79, 0x69, 0x43, 0x74, 0x73, 0x68, 0x79, 0x79, 0x73, 0x68, 0x78, 0x45, 0x75, 0x77, 0x7B, 0x34, 0x6B, 0x7F, 0x7E, 0x6A, }, new byte[] { 0x1C, 0x1A }), 3);
                    holder.cq.titleText.setText(R.string.gmj);
                    holder.cq.refreshList.setVisibility(View.GONE);
                    holder.cq.containerLayout.setVisibility(View.GONE);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Rebuilds items in three passes, one per role 0, 1 and 2, keeping input order within each
     * role. Existing section rows are skipped because their data is null, and new titles are added
     * only in viewMode 1. Every row with non-null data is cast to UserInfo, so this runs from
     * buildItems before any header is added.
     */
    public final void sortItems() {
        ArrayList<GroupMemberAdapter.ListItem> newList = new ArrayList();
        boolean added = false;
        int sectionId = 0;
        while (sectionId < items.size()) {
            if (items.get(sectionId).data != null && ((UserInfo) items.get(sectionId).data).maxCount == 0) {
                if (viewMode == 1) {
                    // Unlike the admin and member passes there is no added flag here, so each
                    // owner row gets its own title; a group with one owner gets one title.
                    newList.add(new GroupMemberAdapter.ListItem(SECTION_OWNER, null));
                }
                newList.add(items.get(sectionId));
            }
            sectionId++;
        }
        added = false;
        sectionId = 0;
        while (sectionId < items.size()) {
            if (items.get(sectionId).data != null && ((UserInfo) items.get(sectionId).data).maxCount == 1) {
                // added makes the admin title appear once, before the first admin only; the member
                // pass below uses the same rule.
                if ((!added) && viewMode == 1) {
                    newList.add(new GroupMemberAdapter.ListItem(SECTION_ADMIN, null));
                }
                newList.add(items.get(sectionId));
                added = true;
            }
            sectionId++;
        }
        added = false;
        sectionId = 0;
        while (sectionId < items.size()) {
            if (items.get(sectionId).data != null && ((UserInfo) items.get(sectionId).data).maxCount == 2) {
                if ((!added) && viewMode == 1) {
                    newList.add(new GroupMemberAdapter.ListItem(SECTION_MEMBER, null));
                }
                newList.add(items.get(sectionId));
                added = true;
            }
            sectionId++;
        }
        // The contents are replaced rather than the field, so anyone holding the public items list
        // keeps seeing the current rows.
        items.clear();
        items.addAll(newList);
    }

    /**
     * Sets nextLevel to 1 or 0 on the first row whose user id matches; getView reads it to show
     * the mute icon and narrow the name. Empty ids and an empty list return without a redraw,
     * while an unknown id still causes one.
     */
    public void updateMuteState(String userId, boolean muted) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (items.size() == 0) {
            return;
        }
        for (int index = 0; index < items.size(); index++) {
            UserInfo userInfo = (UserInfo) items.get(index).data;
            if (userInfo != null && userInfo.userId.equals(userId)) {
                int statusCode = muted ? 1 : 0;
                userInfo.nextLevel = statusCode;
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts every row, including section titles and the header.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when a header is inserted at the top.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View contentView = convertView;
        // The type picks the layout. Each case reuses convertView only when its tag already holds
        // the matching holder, otherwise it inflates a new layout and stores a fresh holder in the
        // tag.
        int itemType = items.get(position).type;
        switch (itemType) {
            case USER_ITEM: {
                UserInfo userInfo;
                boolean showDefaultHeight;
                if (position == items.size() - 1) {
                    showDefaultHeight = true;
                } else {
                    showDefaultHeight = items.get(position + 1).type != USER_ITEM;
                }
                GroupMemberAdapter.ListItem listItem = items.get(position);
                GroupMemberAdapter.UserHolder holder;
                if (contentView == null || !(contentView.getTag() instanceof GroupMemberAdapter.UserHolder)) {
                    contentView = LayoutInflater.from(context).inflate(R.layout.aya, null);
                    holder = new GroupMemberAdapter.UserHolder();
                    holder.nameView = contentView.findViewById(R.id.fdz);
                    holder.avatarView = contentView.findViewById(R.id.fdx);
                    holder.removeButton = contentView.findViewById(R.id.dsc);
                    holder.actionButton = contentView.findViewById(R.id.dsb);
                    holder.muteIcon = contentView.findViewById(R.id.eot);
                    holder.ageIcon = contentView.findViewById(R.id.fdv);
                    holder.levelIcon = contentView.findViewById(R.id.fdu);
                    holder.ownerIcon = contentView.findViewById(R.id.fdy);
                    holder.remarkLayout = contentView.findViewById(R.id.fwj);
                    holder.noticeImage = contentView.findViewById(R.id.dsa);
                    // The notice image border is set once at inflation, so recycled holders keep
                    // it without setting it again.
                    holder.noticeImage.setBorder(1, Color.parseColor(decode(new byte[] { 0x59, 0x18, 0x3C, 0x1A, 0x4F, 0x67, 0x3F, }, new byte[] { 0x7A, 0x5E })));
                    holder.remarkText = contentView.findViewById(R.id.llx);
                    holder.badgeText = contentView.findViewById(R.id.jji);
                    holder.root = contentView;
                    contentView.setTag(holder);
                } else {
                    holder = (GroupMemberAdapter.UserHolder) contentView.getTag();
                }
                UserInfo mapperData = (UserInfo) listItem.data;
                userInfo = mapperData;
                // viewMode 2 draws a select-only row: remove and action buttons are hidden, name
                // and avatar get no click handlers, and a tap anywhere on the row goes to
                // UserSelectListener with this member. The name is capped at screen width minus
                // 220 dp.
                if (viewMode == 2) {
                    holder.nameView.setText(userInfo.account);
                    holder.avatarView.loadAvatar(userInfo.avatarUrl, R.drawable.bzd);
                    holder.avatarView.setTag(userInfo.userId);
                    holder.avatarView.setVerified(userInfo.roomName);
                    holder.nameView.setTag(userInfo.userId);
                    holder.nameView.setMaxWidth(ScreenUtils.getRealWidth() - ScreenUtils.dpToPixelsRounded(220.0F));
                    TextValidator.bindAge(holder.ageIcon, userInfo.age);
                    String remarkName = userInfo.roomIcon;
                    String remarkContent = userInfo.roomNotice;
                    // The remark strip shows only when roomIcon is non-empty; roomIcon supplies
                    // the text and roomNotice the image URL loaded into noticeImage.
                    if (TextUtils.isEmpty(remarkName)) {
                        holder.remarkLayout.setVisibility(View.GONE);
                    } else {
                        holder.remarkLayout.setVisibility(View.VISIBLE);
                        holder.remarkText.setText(remarkName);
                        holder.noticeImage.loadImage(remarkContent, R.drawable.bzd);
                    }
                    int level = userInfo.level;
                    // TYPE_A and TYPE_B get distinct icons; every other level hides the icon so a
                    // recycled row does not keep a stale one.
                    if (level == MessageKeys.TYPE_A) {
                        holder.levelIcon.setVisibility(View.VISIBLE);
                        holder.levelIcon.setImageResource(R.drawable.ddz);
                    } else if (level == MessageKeys.TYPE_B) {
                        holder.levelIcon.setVisibility(View.VISIBLE);
                        holder.levelIcon.setImageResource(R.drawable.ddy);
                    } else {
                        holder.levelIcon.setVisibility(View.GONE);
                    }
                    if (userInfo.maxCount == 0) {
                        holder.ownerIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.ownerIcon.setVisibility(View.GONE);
                    }
                    holder.removeButton.setVisibility(View.GONE);
                    holder.actionButton.setVisibility(View.GONE);
                    holder.root.setOnClickListener(new UserSelectListener(this, userInfo));
                    // The badge shows for every non-owner in a type 3 group: badgeIndex 1 gives
                    // the vp text in grey, any other value the vn text in red.
                    if (isAdmin && userInfo.maxCount != 0) {
                        holder.badgeText.setVisibility(View.VISIBLE);
                        if (userInfo.badgeIndex == 1)
                        {
                            holder.badgeText.setAppText(R.string.vp);
                            holder.badgeText.setTextColor(0xFF999999);
                        }
                        else
                        {
                            holder.badgeText.setAppText(R.string.vn);
                            holder.badgeText.setTextColor(0xFFFF4444);
                        }
                    } else {
                        holder.badgeText.setVisibility(View.GONE);
                    }
                } else {
                    holder.nameView.setText(userInfo.account);
                    holder.avatarView.loadAvatar(userInfo.avatarUrl, R.drawable.bzd);
                    holder.avatarView.setTag(userInfo.userId);
                    holder.avatarView.setVerified(userInfo.roomName);
                    holder.nameView.setTag(userInfo.userId);
                    holder.nameView.setTag(userInfo.userId);
                    // Name and avatar carry the user id as tag; onClick reads it to open a chat
                    // and ignores taps on the viewer's own row.
                    holder.avatarView.setOnClickListener(this);
                    holder.nameView.setOnClickListener(this);
                    // The mute icon's tag holds the whole UserInfo, which onClick needs for its
                    // role check.
                    if (groupDetail != null && groupDetail.getMuteSetting() == 0) {
                        holder.muteIcon.setVisibility(userInfo.nextLevel == 1 ? View.VISIBLE : View.GONE);
                        holder.muteIcon.setTag(userInfo);
                        holder.muteIcon.setOnClickListener(this);
                    }
                    // Muted rows cap the name at 120 dp instead of 150 dp, leaving room for the
                    // mute icon.
                    if (userInfo.nextLevel == 1) {
                        holder.nameView.setMaxWidth(ScreenUtils.dpToPixelsRounded(120.0F));
                    } else {
                        holder.nameView.setMaxWidth(ScreenUtils.dpToPixelsRounded(150.0F));
                    }
                    TextValidator.bindAge(holder.ageIcon, userInfo.age);
                    String remarkName = userInfo.roomIcon;
                    String remarkContent = userInfo.roomNotice;
                    if (TextUtils.isEmpty(remarkName)) {
                        holder.remarkLayout.setVisibility(View.GONE);
                    } else {
                        holder.remarkLayout.setVisibility(View.VISIBLE);
                        holder.remarkText.setText(remarkName);
                        holder.noticeImage.loadImage(remarkContent, R.drawable.bzd);
                    }
                    int level = userInfo.level;
                    if (level == MessageKeys.TYPE_A) {
                        holder.levelIcon.setVisibility(View.VISIBLE);
                        holder.levelIcon.setImageResource(R.drawable.ddz);
                    } else if (level == MessageKeys.TYPE_B) {
                        holder.levelIcon.setVisibility(View.VISIBLE);
                        holder.levelIcon.setImageResource(R.drawable.ddy);
                    } else {
                        holder.levelIcon.setVisibility(View.GONE);
                    }
                    // The vipLevel values 50001 and 50008 pick the giq image here and also send a
                    // tap on this button to ChatNavigator in onClick; other values use cqi and a
                    // request through HttpRequests.
                    if (userInfo.vipLevel != 50001 && userInfo.vipLevel != 50008) {
                        holder.actionButton.setImageResource(R.drawable.cqi);
                    } else {
                        holder.actionButton.setImageResource(R.drawable.giq);
                    }
                    if (userInfo.maxCount == 0) {
                        holder.ownerIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.ownerIcon.setVisibility(View.GONE);
                    }
                    // The viewer's own row never gets either button.
                    if (userInfo.userId.equals(UserManager.instance.getUserId())) {
                        holder.removeButton.setVisibility(View.GONE);
                        holder.actionButton.setVisibility(View.GONE);
                    } else {
                        // When myRole is equal to or greater than the member's maxCount, or
                        // negative, only the action button shows. Example: myRole 1 against a
                        // member with maxCount 2 fails this test and both buttons show, while
                        // against maxCount 0 or 1 only the action button shows.
                        if (myRole >= userInfo.maxCount || myRole < 0) {
                            holder.actionButton.setTag(userInfo);
                            holder.removeButton.setVisibility(View.GONE);
                            holder.actionButton.setVisibility(View.VISIBLE);
                            holder.actionButton.setOnClickListener(this);
                        } else {
                            holder.removeButton.setTag(userInfo);
                            holder.removeButton.setOnClickListener(this);
                            holder.actionButton.setTag(userInfo);
                            holder.actionButton.setOnClickListener(this);
                            holder.actionButton.setVisibility(View.VISIBLE);
                            holder.removeButton.setVisibility(View.VISIBLE);
                        }
                    }
                    if (isAdmin && userInfo.maxCount != 0) {
                        holder.badgeText.setVisibility(View.VISIBLE);
                        if (userInfo.badgeIndex == 1)
                        {
                            holder.badgeText.setAppText(R.string.vp);
                            holder.badgeText.setTextColor(0xFF999999);
                        }
                        else
                        {
                            holder.badgeText.setAppText(R.string.vn);
                            holder.badgeText.setTextColor(0xFFFF4444);
                        }
                    } else {
                        holder.badgeText.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case SECTION_ADMIN:
            case SECTION_OWNER:
            case SECTION_MEMBER: {
                GroupMemberAdapter.ListItem listItem = items.get(position);
                GroupMemberAdapter.DividerHolder holder;
                if (contentView != null && contentView.getTag() instanceof GroupMemberAdapter.DividerHolder) {
                    holder = (GroupMemberAdapter.DividerHolder) contentView.getTag();
                } else {
                    contentView = LayoutInflater.from(context).inflate(R.layout.axz, null);
                    holder = new GroupMemberAdapter.DividerHolder();
                    holder.titleText = contentView.findViewById(R.id.fdw);
                    contentView.setTag(holder);
                }
                // Section titles come from two sets of strings chosen by
                // groupDetail.isOwnerGroup(); a null groupDetail uses the second set.
                boolean isOwnerGroup = groupDetail != null && groupDetail.isOwnerGroup();
                int dividerType = listItem.type;
                switch (dividerType) {
                    case SECTION_OWNER: {
                        int dividerTitleId;
                        TextView textView = holder.titleText;
                        if (isOwnerGroup) {
                            dividerTitleId = R.string.dys;
                        } else {
                            dividerTitleId = R.string.dfv;
                        }
                        textView.setText(dividerTitleId);
                        break;
                    }
                    case SECTION_ADMIN: {
                        int dividerTitleId;
                        final TextView textView = holder.titleText;
                        if (isOwnerGroup) {
                            dividerTitleId = R.string.dyk;
                        } else {
                            dividerTitleId = R.string.dek;
                        }
                        textView.setText(dividerTitleId);
                        break;
                    }
                    case SECTION_MEMBER: {
                        int dividerTitleId;
                        TextView textView = holder.titleText;
                        if (isOwnerGroup) {
                            dividerTitleId = R.string.dyo;
                        } else {
                            dividerTitleId = R.string.dfw;
                        }
                        textView.setText(dividerTitleId);
                        break;
                    }
                }
                break;
            }
            case HEADER_ITEM: {
                GroupMemberAdapter.ListItem listItem = items.get(position);
                GroupMemberAdapter.CountHolder holder;
                if (contentView == null || !(contentView.getTag() instanceof GroupMemberAdapter.CountHolder)) {
                    contentView = LayoutInflater.from(context).inflate(R.layout.axj, null);
                    holder = new GroupMemberAdapter.CountHolder();
                    holder.countText = contentView.findViewById(R.id.eyy);
                    contentView.setTag(holder);
                } else {
                    holder = (GroupMemberAdapter.CountHolder) contentView.getTag();
                }
                // data is the Integer stored by addHeaderItem, unboxed here and formatted into the
                // abm string.
                int count = (Integer) listItem.data;
                holder.countText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.abm, androidx.appcompat.view.menu.a_2.h(count, "")));
                // The row is clickable only for a positive count; for zero the listener is also
                // cleared, so a recycled header does not keep an old click target.
                if (count > 0) {
                    contentView.setClickable(true);
                    contentView.setOnClickListener(new AddFriendClickListener(this));
                } else {
                    contentView.setClickable(false);
                    contentView.setOnClickListener(null);
                }
                break;
            }
            case SIMPLE_ITEM: {
                UserInfo userInfo = (UserInfo) items.get(position).data;
                GroupMemberAdapter.CompactUserHolder holder;
                if (contentView == null) {
                    contentView = LayoutInflater.from(context).inflate(R.layout.aqh, null);
                    holder = new GroupMemberAdapter.CompactUserHolder();
                    holder.avatarView = contentView.findViewById(R.id.daf);
                    holder.countText = contentView.findViewById(R.id.lba);
                    holder.selectIcon = contentView.findViewById(R.id.gmd);
                    holder.nameText = contentView.findViewById(R.id.dai);
                    holder.ageIcon = contentView.findViewById(R.id.dah);
                    contentView.setTag(holder);
                } else {
                    holder = (GroupMemberAdapter.CompactUserHolder) contentView.getTag();
                }
                holder.avatarView.loadImage(userInfo.avatarUrl, R.drawable.bzd);
                holder.avatarView.setVirefiedImg(userInfo.roomName);
                // The name is capped at screen width minus 174 dp.
                holder.nameText.setMaxWidth(ScreenUtils.getRealWidth() - ScreenUtils.dpToPixelsRounded(174.0F));
                holder.nameText.setText(userInfo.account);
                holder.avatarView.setTag(userInfo.userId);
                holder.nameText.setTag(userInfo.userId);
                TextValidator.bindAge(holder.ageIcon, userInfo.age);
                // countText shows unreadNum with a leading icon and background chosen by level:
                // one pair for TYPE_A, one for TYPE_B and one for every other value.
                holder.countText.setAppText(String.valueOf(userInfo.unreadNum));
                int level = userInfo.level;
                if (level == MessageKeys.TYPE_A) {
                    Drawable icon = ResourceProvider.getInstance().getDrawable(R.drawable.dnd);
                    holder.countText.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                    holder.countText.setCompoundDrawablePadding(ScreenUtils.dpToPixelsRounded(2.0F));
                    holder.countText.setBackgroundResource(R.drawable.abf);
                } else if (level == MessageKeys.TYPE_B) {
                    Drawable icon = ResourceProvider.getInstance().getDrawable(R.drawable.dnc);
                    holder.countText.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                    holder.countText.setCompoundDrawablePadding(ScreenUtils.dpToPixelsRounded(2.0F));
                    holder.countText.setBackgroundResource(R.drawable.abe);
                } else {
                    Drawable icon = ResourceProvider.getInstance().getDrawable(R.drawable.dne);
                    holder.countText.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                    holder.countText.setCompoundDrawablePadding(ScreenUtils.dpToPixelsRounded(2.0F));
                    holder.countText.setBackgroundResource(R.drawable.abg);
                }
                holder.avatarView.setOnClickListener(this);
                holder.nameText.setOnClickListener(this);
                holder.selectIcon.setTag(userInfo);
                // The tick image follows the current selectedUsers; a null list draws every row
                // unticked.
                if (selectedUsers != null && selectedUsers.contains(userInfo)) {
                    holder.selectIcon.setImageResource(R.drawable.cxs);
                } else {
                    holder.selectIcon.setImageResource(R.drawable.cxy);
                }
                holder.selectIcon.setOnClickListener(this);
                break;
            }
            default:
                break;
        }
        return contentView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Dispatches on the tapped view's id; every path, including the early returns, passes the
        // view to SensorsDataAutoTrackHelper.trackViewOnClick.
        int viewId = view.getId();
        if (viewId == R.id.fdz || viewId == R.id.fdx) {
            String userId = (String) view.getTag();
            // Tapping one's own name or avatar does nothing beyond tracking.
            if (userId.equals(UserManager.instance.getUserId())) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            ChatLauncher.launch(context, userId, null, 0, true);
            // The event report with code 5 is sent only when group info is present; the chat opens
            // either way.
            if (groupDetail != null && groupDetail.getGroupInfo() != null) {
                ChatUtils.reportNetworkEvent(groupDetail.getGroupInfo().userId, userId, groupDetail.source, 5, 2);
            }
        } else if (viewId != R.id.dsb) {
            // dsc is the remove button, which getView shows only when the viewer outranks the
            // member. It opens a full-width dialog pinned to the bottom, whose buttons forward to
            // a GroupOptionCallback bound to this member.
            if (viewId == R.id.dsc) {
                UserInfo userInfo = (UserInfo) view.getTag();
                if (groupDetail == null || groupDetail.getGroupInfo() == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                Activity activity = (Activity) context;
                // Same rule as getView: true when myRole is below the member's maxCount.
                boolean hasHigherRole = myRole < userInfo.maxCount;
                boolean isMuted = userInfo.nextLevel == 1;
                boolean canMute = groupDetail.getMuteSetting() == 0;
                GroupOptionCallback callback = new GroupOptionCallback(this, userInfo);
                SafeDialog dialog = com.google.android.gms.measurement.internal.a_2.h(activity, R.style.no, 1, R.layout.to);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                window.setGravity(Gravity.BOTTOM);
                params.x = 0;
                params.y = 0;
                params.width = -1;
                params.height = -2;
                window.setAttributes(params);
                // The action code handed to the mute button's listener: 3 when the member is not
                // muted, 4 when muted, and it stays 0 when the mute option is hidden.
                int actionId = 0;
                TextView muteButton = dialog.findViewById(R.id.gjw);
                View muteLine = dialog.findViewById(R.id.foq);
                TextView addFriendButton = dialog.findViewById(R.id.gjt);
                View addFriendLine = dialog.findViewById(R.id.fom);
                TextView cancelButton = dialog.findViewById(R.id.gjv);
                LinearLayout cancelForm = dialog.findViewById(R.id.gju);
                if (hasHigherRole && canMute) {
                    muteButton.setVisibility(View.VISIBLE);
                    muteLine.setVisibility(View.VISIBLE);
                    if (!isMuted) {
                        muteButton.setText(R.string.chk);
                        actionId = 3;
                    } else {
                        muteButton.setText(R.string.chr);
                        actionId = 4;
                    }
                } else {
                    muteButton.setVisibility(View.GONE);
                    muteLine.setVisibility(View.GONE);
                }
                // A viewer with role 1 does not see the second option; its label depends on
                // whether the target member's maxCount is 1.
                if (myRole == 1) {
                    addFriendButton.setVisibility(View.GONE);
                    addFriendLine.setVisibility(View.GONE);
                }
                if (userInfo.maxCount == 1) {
                    addFriendButton.setText(R.string.dgs);
                } else {
                    addFriendButton.setText(R.string.dgi);
                }
                muteButton.setOnClickListener(new CallbackDismissClickListener2(callback, actionId, dialog));
                addFriendButton.setOnClickListener(new ConfirmCallbackClickListener(callback, dialog));
                cancelButton.setOnClickListener(new ConfirmDismissClickListener(callback, dialog));
                cancelForm.setOnClickListener(new DialogDismissClickHandler(dialog));
                dialog.show();
            } else if (viewId == R.id.gmd) {
                UserInfo userInfo = (UserInfo) view.getTag();
                // Toggles the member in selectedUsers using UserInfo equality, then redraws so the
                // tick image changes.
                if (selectedUsers.contains(userInfo)) {
                    selectedUsers.remove(userInfo);
                } else {
                    selectedUsers.add(userInfo);
                }
                notifyDataSetChanged();
            } else if (viewId == R.id.eot && actionCallback != null) {
                UserInfo userInfo = (UserInfo) view.getTag();
                if (myRole >= userInfo.maxCount) {
                    ToastUtils.showToast(context, R.string.chq, 1);
                } else {
                    ((UserInfoResultListener) actionCallback).onUserInfoResult(userInfo, true);
                }
            }
        } else {
            // dsb is the action button; it needs group info because both branches report an event
            // with the group's userId.
            if (groupDetail == null || groupDetail.getGroupInfo() == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            UserInfo userInfo = (UserInfo) view.getTag();
            // For the two vipLevel values, the tap opens ChatNavigator with request code 101 and
            // reports code 4. Otherwise a request is sent with the negated isMale flag, its result
            // goes to UserStatusCallback, and code 3 is reported.
            boolean isPremium = userInfo.vipLevel == 50001 || userInfo.vipLevel == 50008;
            if (isPremium) {
                ChatNavigator.start((Activity) context, 101, userInfo, 3, false);
                ChatUtils.reportNetworkEvent(groupDetail.getGroupInfo().userId, userInfo.userId, groupDetail.source, 4, 2);
            } else {
                boolean isMale = userInfo.vipLevel == 1;
                HttpRequests.requestSimple(userInfo.userId, !isMale, new UserStatusCallback(this, userInfo));
                ChatUtils.reportNetworkEvent(groupDetail.getGroupInfo().userId, userInfo.userId, groupDetail.source, 3, 2);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * One list row: type is a row type code and data its payload, a UserInfo, an Integer count or
     * null.
     */
    public static class ListItem {
        public int type;
        public Object data;

        public ListItem(int type, Object data) {
            this.type = type;
            this.data = data;
        }

        @Override
        public boolean equals(Object o) {
            GroupMemberAdapter.ListItem other = (GroupMemberAdapter.ListItem) o;
            if (this.type != USER_ITEM) {
                return this.type == other.type;
            } else {
                UserInfo myInfo = (UserInfo) this.data;
                UserInfo otherInfo = (UserInfo) other.data;
                return myInfo.equals(otherInfo);
            }
        }
    }

    /**
     * Cached title view for section rows, stored in the row's tag.
     */
    public static class DividerHolder {

        public TextView titleText;

    }

    /**
     * Cached views of a full member row, stored in the row's tag so a recycled row skips the
     * findViewById lookups.
     */
    public static class UserHolder {

        public View root;
        public AvatarView avatarView;

        public TextView nameView;
        public BitmapGuardImageView levelIcon;
        public BitmapGuardImageView ageIcon;
        /**
         * 管理按钮
         */
        public BitmapGuardImageView removeButton;
        public BitmapGuardImageView actionButton;
        public ShapeImageView muteIcon;
        public BitmapGuardImageView ownerIcon;
        public LinearLayout remarkLayout;
        public ShapeImageView noticeImage;
        public TextView remarkText;
        public LMTextView badgeText;

    }

    /**
     * Cached views of a compact selectable row used in modes 4 and 5.
     */
    public static class CompactUserHolder {

        public ShapeImageView avatarView;

        public TextView nameText;

        public BitmapGuardImageView ageIcon;
        public LMAppCompatTextView countText;
        /***
         * 选中按钮
         */
        public BitmapGuardImageView selectIcon;
    }

    /**
     * Cached count text of the header row.
     */
    public static class CountHolder {

        public LMTextView countText;
    }

    /**
     * Declares no methods; onClick casts the stored instance to UserInfoResultListener before
     * calling it.
     */
    public interface ActionCallback {
    }

    public interface MemberListener {
    }

    /**
     * Declares no methods; buildItems casts the stored instance to CqCallbackHolder to reach the
     * empty-state views.
     */
    public interface EmptyStateListener {
    }

}
