/*
 * Backs a list of group notices, drawing one row per notice according to its type code and working
 * directly on the notice list, key map and user-info cache that SessionListManager holds for
 * either group or personal notices. getView picks a layout and holder for the type, reuses a
 * recycled row only when its tag holds a matching holder, and then binds the avatar through
 * bindAvatar or bindUserAvatar and the shared fields through bindCommonFields. Click targets carry
 * tags that the shared listeners read back: a notice tag opens the group chat or the group
 * details, and a uid string opens a profile. Rows can slide open to show a delete button, with the
 * open row tracked in slidingView, and deleting updates both the list and the map before the
 * adapter refreshes. Static helpers post accept or refuse tasks, replace a pending join request or
 * invitation with its result notice, and map status codes to toasts.
 */
package app.chat11;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.session.UserManager;
import app.session.UserProfile;

import app.live.widget.AvatarView;

import app.letter.ui.ExposeItemView;

import com.app.immsg.msg.AdminManageMsgContent;
import com.app.immsg.msg.BaseNotificationMsgContent;
import com.app.immsg.msg.CreateGroupMsgContent;
import com.app.immsg.msg.CreateKingDomMsgContent;
import com.app.immsg.msg.DismissGroupMsgContent;
import com.app.immsg.msg.GroupCardMsgContent;
import com.app.immsg.msg.GroupFreezeMsgContent;
import com.app.immsg.msg.InviteJoinGroupMsgContent;
import com.app.immsg.msg.InviteJoinGroupResultMsgContent;
import com.app.immsg.msg.KindomToLegionEndDalyToastMsgContent;
import com.app.immsg.msg.KindomToLegionSuccessToastMsgContent;
import com.app.immsg.msg.LeaveGroupMsgContent;
import com.app.immsg.msg.LeavePrimeFamMsgContent;
import com.app.immsg.msg.LegionJoinItemMsgContent;
import com.app.immsg.msg.LegionMontheTaskMsgContent;
import com.app.immsg.msg.RequestJoinGroupMsgContent;
import com.app.immsg.msg.RequestJoinGroupResultMsgContent;
import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.data.UserInfo;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.live.dialog.LegionDetailsActivity;

import app.home2.ProfileNavigator;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import app.live.room.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;

import app.chat8.GroupEditActivity;
import app.chat8.GroupDetailActivity;

import app.ui13.ChatNavigator;

import app.async.pool.ParamEncoder;

import app.chat3.SessionListManager;

import data.model2.QueueManager;

import app.ads.query.ChatListener;
import app.ads.query.ChatMessageManager;
import app.ads.query.RefreshLayoutHelper;

import app.request13.GroupDetailRequest3;

import app.crypto.XorCodec;

import app.chat.util.ChatUtils;

import app.core3.AppManager;

import app.util3.ScreenUtils;

import app.res.ResourceProvider;

public class GroupNoticeAdapter extends BaseAdapter implements ExposeItemView.SlidingListener {
    public static final int DEFAULT_VALUE = 0;

    // The callbacks that a notice's join dialog hands its answer to.
    public interface Listener {
        void onAnswer(int which);
    }

    /**
     * Activity used to launch screens, show toasts and build the fallback view for unknown types.
     */
    public BaseActivity context = null;
    /**
     * Display order of the notices. It is the manager's own list object, so every add or remove
     * done here also changes the manager's data.
     */
    public ArrayList<BaseNotificationMsgContent> contents;
    /**
     * Maps the key from SessionListManager.buildKey(gid, uid, type) to its notice. putContent,
     * removeContent and the delete button each keep it in step with contents.
     */
    public HashMap<String, BaseNotificationMsgContent> contentMap;
    /**
     * Cached profile data, looked up with QueueManager.buildKey(1, uid) for users and
     * QueueManager.buildKey(4, gid) for groups. A missing entry makes the binders fall back to the
     * avatar fields carried on the notice.
     */
    public HashMap<String, UserInfo> userInfoMap;
    /**
     * Handler from ChatUtils.createHandler. postRefuse and postAccept queue their tasks on it
     * instead of running them inline.
     */
    public Handler handler;
    /**
     * Row whose delete button is exposed, or null when no row is open. closeSlidingView needs it
     * to be non-null.
     */
    public ExposeItemView slidingView = null;

    /**
     * A from value of 2 selects the manager's group-notice list, map and involved-group cache, and
     * any other value selects the personal ones. The fields take the manager's objects themselves,
     * so this adapter and the manager share state.
     */
    public GroupNoticeAdapter(BaseActivity activity, int from) {
        this.context = activity;
        this.handler = ChatUtils.createHandler(activity);
        SessionListManager manager = SessionListManager.Holder.INSTANCE;
        boolean isPublic = from == 2;
        this.contents = isPublic ? manager.groupNotifications : manager.notifications;
        this.contentMap = isPublic ? manager.groupNotificationsByKey : manager.notificationsByKey;
        this.userInfoMap = isPublic ? manager.involvedGroups : manager.involvedUsers;
    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public Object getItem(int pos) {
        return contents.get(pos);
    }

    /**
     * Every row reports id 0, so ids cannot be used to tell rows apart.
     */
    @Override
    public long getItemId(int pos) {
        return 0L;
    }

    /**
     * Returns the notice's raw type code, which is the same code that getView branches on.
     */
    @Override
    public int getItemViewType(int pos) {
        return contents.get(pos).getType();
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup group) {
        int type = contents.get(pos).getType();
        // These eight types share layout aud and the plain holder. The avatar and the click
        // targets each one gets are chosen per type below.
        if (type == 1 || type == 9 || type == 12 || type == 107 || type == 108
                || type == 112 || type == 113 || type == 114) {
            BaseNotificationMsgContent content = contents.get(pos);
            ViewHolder2 holder2 = null;
            View view = null;
            // Recycling here compares a class name read from the tag against ViewHolder2's own
            // name, instead of using the instanceof test that the subclass branches use.
            if (convertView != null && convertView.getTag() != null
                    && TextUtils.equals(NoticeViewUtils.getTagClassName(convertView), ViewHolder2.class.getName())) {
                view = convertView;
                holder2 = (ViewHolder2) convertView.getTag();
            } else {
                view = LayoutInflater.from(AppManager.application).inflate(R.layout.aud, null);
                holder2 = NoticeViewUtils.newViewRefs(this, view);
            }
            // Group-level notices tag both the container and the avatar with the notice itself, so
            // a tap on either opens the group chat through avatarClickListener.
            if (type == 108) {
                if (content instanceof LegionMontheTaskMsgContent) {
                    holder2.container.setTag(content);
                    holder2.avatar.setTag(content);
                    bindAvatar(holder2, content);
                    bindCommonFields(holder2, content, true, this.avatarClickListener, true, this.avatarClickListener);
                }
            } else if (type == 107) {
                if (content instanceof GroupFreezeMsgContent) {
                    holder2.container.setTag(content);
                    holder2.avatar.setTag(content);
                    bindAvatar(holder2, content);
                    bindCommonFields(holder2, content, true, this.avatarClickListener, true, this.avatarClickListener);
                }
            } else if (type == 112) {
                if (content instanceof KindomToLegionEndDalyToastMsgContent) {
                    holder2.container.setTag(content);
                    holder2.avatar.setTag(content);
                    bindAvatar(holder2, content);
                    bindCommonFields(holder2, content, true, this.avatarClickListener, true, this.avatarClickListener);
                }
            } else if (type == 113) {
                if (content instanceof KindomToLegionSuccessToastMsgContent) {
                    holder2.container.setTag(content);
                    holder2.avatar.setTag(content);
                    bindAvatar(holder2, content);
                    bindCommonFields(holder2, content, true, this.avatarClickListener, true, this.avatarClickListener);
                }
            } else if (type == 114) {
                if (content instanceof LegionJoinItemMsgContent) {
                    holder2.container.setTag(content);
                    holder2.avatar.setTag(content);
                    bindAvatar(holder2, content);
                    bindCommonFields(holder2, content, true, this.avatarClickListener, true, this.avatarClickListener);
                }
            } else if (type == 9) {
                if (content instanceof LeaveGroupMsgContent) {
                    LeaveGroupMsgContent msgContent = (LeaveGroupMsgContent) content;
                    // Active and passive leaves bind the same way. An own leave shows the group
                    // avatar and attaches no click listeners. Another member's leave shows that
                    // user's avatar, tagged with their uid so an avatar tap opens their profile,
                    // while the container opens the group chat.
                    if (msgContent.isActive()) {
                        if (msgContent.isMyself()) {
                            bindAvatar(holder2, content);
                            bindCommonFields(holder2, content, false, null, false, null);
                        } else {
                            holder2.container.setTag(content);
                            // The uid string tag is what nameClickListener expects.
                            // avatarClickListener ignores views whose tag is not a notice.
                            holder2.avatar.setTag(content.uid);
                            bindUserAvatar(holder2, content);
                            bindCommonFields(holder2, content, true, this.avatarClickListener, true, this.nameClickListener);
                        }
                    } else if (msgContent.isMyself()) {
                        bindAvatar(holder2, content);
                        bindCommonFields(holder2, content, false, null, false, null);
                    } else {
                        holder2.container.setTag(content);
                        holder2.avatar.setTag(content.uid);
                        bindUserAvatar(holder2, content);
                        bindCommonFields(holder2, content, true, this.avatarClickListener, true, this.nameClickListener);
                    }
                }
            } else if (type == 12) {
                if (content instanceof LeavePrimeFamMsgContent) {
                    holder2.container.setTag(content);
                    holder2.avatar.setTag(content);
                    bindAvatar(holder2, content);
                    bindCommonFields(holder2, content, false, new LeavePrimeFamContainerClickListener(this), false,
                            new LeavePrimeFamAvatarClickListener(this));
                }
            } else if (type == 1) {
                // A dismissed group shows only its avatar and text, and no container or avatar
                // listener is attached.
                if (content instanceof DismissGroupMsgContent) {
                    bindAvatar(holder2, content);
                    bindCommonFields(holder2, content, false, null, false, null);
                }
            }
            view.setTag(holder2);
            return view;
        } else if (type == 3) {


            // Type 3 is a pending join request. It uses layout bcl and a RequestHolder that adds a
            // content area and two action texts.
            BaseNotificationMsgContent content = contents.get(pos);
            RequestHolder holder = null;
            View view = null;

            if (convertView != null && convertView.getTag() != null
                    && convertView.getTag() instanceof RequestHolder) {
                view = convertView;
                holder = (RequestHolder) convertView.getTag();
            } else {
                // Subclass holders are filled by initHolder, and then the lines below look up the
                // extra views that only this layout has.
                view = LayoutInflater.from(AppManager.application).inflate(R.layout.bcl, null);
                holder = new RequestHolder();
                initHolder(holder, view);
                holder.contentLayout = (ViewGroup) view.findViewById(R.id.fey);
                holder.nameText = (LMTextView) view.findViewById(R.id.lnu);
                holder.actionText3 = (LMTextView) view.findViewById(R.id.lnv);
            }

            if (content instanceof RequestJoinGroupMsgContent) {
                holder.container.setTag(content);
                holder.avatar.setTag(content.uid);
                bindUserAvatar(holder, content);
                bindCommonFields(holder, content, true, this.avatarClickListener, true, this.nameClickListener);
                // The content area with the two actions is shown only once the notice is confirmed
                // to be a RequestJoinGroupMsgContent.
                holder.contentLayout.setVisibility(View.VISIBLE);
                // Both action listeners are built with this adapter and the notice, so each one
                // knows which request it answers.
                holder.nameText.setOnClickListener(new GroupApplyClickListener(this, content));
                holder.actionText3.setOnClickListener(new GroupEntryClickListener(this, content));
            }
            view.setTag(holder);
            return view;
        } else if (type == 4) {

            // Type 4 is an approved join request. Its layout has a left area for an outcome line
            // and a right area for a button, and each role shows just one of them.
            BaseNotificationMsgContent content = contents.get(pos);
            RequestResultHolder holder = null;
            View view = null;

            if (convertView != null && convertView.getTag() != null
                    && convertView.getTag() instanceof RequestResultHolder) {
                view = convertView;
                holder = (RequestResultHolder) convertView.getTag();
            } else {
                view = LayoutInflater.from(AppManager.application).inflate(R.layout.bcm, null);
                holder = new RequestResultHolder();
                initHolder(holder, view);
                holder.leftLayout = (ViewGroup) view.findViewById(R.id.eys);
                holder.rightLayout = (ViewGroup) view.findViewById(R.id.fei);
                holder.leftText = (LMTextView) view.findViewById(R.id.lht);
                holder.rightText = (LMTextView) view.findViewById(R.id.lmb);
            }

            if (content instanceof RequestJoinGroupResultMsgContent) {
                RequestJoinGroupResultMsgContent msgContent = (RequestJoinGroupResultMsgContent) content;
                // Unapproved notices that reach this type get no new binding.
                if (msgContent.isApproved()) {
                    // The current user was admitted. The right button is tagged with the notice
                    // and opens the group chat through avatarClickListener, the same as the
                    // container does.
                    if (msgContent.isMyself()) {
                        holder.container.setTag(content);
                        holder.avatar.setTag(content);
                        bindAvatar(holder, content);
                        bindCommonFields(holder, content, true, this.avatarClickListener, true, this.avatarClickListener);
                        holder.leftLayout.setVisibility(View.GONE);
                        holder.rightLayout.setVisibility(View.VISIBLE);
                        holder.rightText.setTag(content);
                        holder.rightText.setOnClickListener(this.avatarClickListener);
                    } else if (msgContent.isJudge()) {
                        holder.container.setTag(content);
                        holder.avatar.setTag(content.uid);
                        bindUserAvatar(holder, content);
                        bindCommonFields(holder, content, true, this.avatarClickListener, true, this.nameClickListener);
                        holder.leftLayout.setVisibility(View.VISIBLE);
                        holder.rightLayout.setVisibility(View.GONE);
                        holder.leftText.setText(ResourceProvider.getInstance().getFormattedString(R.string.aap, ""));
                    } else {
                        holder.container.setTag(content);
                        holder.avatar.setTag(content.uid);
                        bindUserAvatar(holder, content);
                        bindCommonFields(holder, content, true, this.avatarClickListener, true, this.nameClickListener);
                        holder.leftLayout.setVisibility(View.VISIBLE);
                        holder.rightLayout.setVisibility(View.GONE);
                        // Another operator approved the request. Their name plus a trailing space
                        // fills the placeholder, so an operateUname of "X" is passed as "X ".
                        String name = msgContent.operateUname + " ";
                        holder.leftText.setText(ResourceProvider.getInstance().getFormattedString(R.string.aap, name));
                    }
                }
            }
            view.setTag(holder);
            return view;

        } else if (type == 5) {

            // Type 5 is a rejected join request. It has the same left and right shape as type 4
            // but uses layout bcn, different text ids and string ijy.
            BaseNotificationMsgContent content = contents.get(pos);

            RequestRejectHolder holder = null;
            View view = null;

            if (convertView != null && convertView.getTag() != null
                    && convertView.getTag() instanceof RequestRejectHolder) {
                view = convertView;
                holder = (RequestRejectHolder) convertView.getTag();
            } else {
                view = LayoutInflater.from(AppManager.application).inflate(R.layout.bcn, null);
                holder = new RequestRejectHolder();
                initHolder(holder, view);
                holder.leftLayout = (ViewGroup) view.findViewById(R.id.eys);
                holder.rightLayout = (ViewGroup) view.findViewById(R.id.fei);
                holder.leftText = (LMTextView) view.findViewById(R.id.lhu);
                holder.rightText = (LMTextView) view.findViewById(R.id.lmc);
            }

            if (content instanceof RequestJoinGroupResultMsgContent) {
                RequestJoinGroupResultMsgContent msgContent = (RequestJoinGroupResultMsgContent) content;
                if (!msgContent.isApproved()) {
                    // The current user was turned down. No click listeners are attached, and the
                    // right text names the operator who refused.
                    if (msgContent.isMyself()) {
                        bindAvatar(holder, content);
                        bindCommonFields(holder, content, false, null, false, null);
                        holder.leftLayout.setVisibility(View.GONE);
                        holder.rightLayout.setVisibility(View.VISIBLE);
                        String name = msgContent.operateUname + " ";
                        holder.rightText.setText(ResourceProvider.getInstance().getFormattedString(R.string.ijy, name));
                    } else if (msgContent.isJudge()) {
                        holder.container.setTag(content);
                        holder.avatar.setTag(content.uid);
                        bindUserAvatar(holder, content);
                        bindCommonFields(holder, content, true, this.avatarClickListener, true, this.nameClickListener);
                        holder.leftLayout.setVisibility(View.VISIBLE);
                        holder.rightLayout.setVisibility(View.GONE);
                        holder.leftText.setText(ResourceProvider.getInstance().getFormattedString(R.string.ijy, ""));
                    } else {
                        holder.container.setTag(content);
                        holder.avatar.setTag(content.uid);
                        bindUserAvatar(holder, content);
                        bindCommonFields(holder, content, true, this.avatarClickListener, true, this.nameClickListener);
                        holder.leftLayout.setVisibility(View.VISIBLE);
                        holder.rightLayout.setVisibility(View.GONE);
                        String name = msgContent.operateUname + " ";
                        holder.leftText.setText(ResourceProvider.getInstance().getFormattedString(R.string.ijy, name));
                    }
                }
            }
            view.setTag(holder);
            return view;

        }  else if (type == 10) {
            // Type 10 is a group creation notice and binds like the group-level notices, with both
            // taps opening the group chat.
            BaseNotificationMsgContent content = contents.get(pos);
            ViewHolder2 holder2 = null;
            View view = null;
            if (convertView != null && convertView.getTag() != null
                    && TextUtils.equals(NoticeViewUtils.getTagClassName(convertView), ViewHolder2.class.getName())) {
                view = convertView;
                holder2 = (ViewHolder2) convertView.getTag();
            } else {
                view = LayoutInflater.from(AppManager.application).inflate(R.layout.aud, null);
                holder2 = NoticeViewUtils.newViewRefs(this, view);
            }
            if (content instanceof CreateGroupMsgContent) {
                holder2.container.setTag(content);
                holder2.avatar.setTag(content);
                bindAvatar(holder2, content);
                bindCommonFields(holder2, content, true, this.avatarClickListener, true, this.avatarClickListener);
            }

            view.setTag(holder2);
            return view;

        } else if (type == 13) {

            // Type 13 uses layout aza. For a CreateKingDomMsgContent, bindAvatar shows a fixed
            // drawable, and bindCommonFields wires the container and the action text to the
            // creation screen.
            BaseNotificationMsgContent content = contents.get(pos);
            ViewHolder2 holder2 = null;
            View view = null;
            if (convertView != null && convertView.getTag() != null
                    && TextUtils.equals(NoticeViewUtils.getTagClassName(convertView), ViewHolder2.class.getName())) {
                view = convertView;
                holder2 = (ViewHolder2) convertView.getTag();
            } else {
                view = LayoutInflater.from(AppManager.application).inflate(R.layout.aza, null);
                holder2 = NoticeViewUtils.newViewRefs(this, view);
            }

            if (content instanceof CreateKingDomMsgContent) {
                // Both flags are false here because bindCommonFields attaches this type's own
                // container listener itself.
                bindAvatar(holder2, content);
                bindCommonFields(holder2, content, false, null, false, null);
            }

            view.setTag(holder2);
            return view;

        } else if (type == 11) {

            // Type 11 is a group card. GroupCardHolder adds a text whose taps go to
            // GroupCardClickListener.
            BaseNotificationMsgContent content = contents.get(pos);
            GroupCardHolder holder = null;
            View view = null;

            if (convertView != null && convertView.getTag() != null
                    && convertView.getTag() instanceof GroupCardHolder) {
                view = convertView;
                holder = (GroupCardHolder) convertView.getTag();
            } else {
                view = LayoutInflater.from(AppManager.application).inflate(R.layout.axl, null);
                holder = new GroupCardHolder();
                initHolder(holder, view);
                holder.avatarText = (LMTextView) view.findViewById(R.id.lks);
            }

            if (content instanceof GroupCardMsgContent) {
                holder.container.setTag(content);
                holder.avatar.setTag(content.uid);
                bindUserAvatar(holder, content);
                // The container uses itemClickListener, which opens legion or group details based
                // on the notice tag.
                bindCommonFields(holder, content, true, this.itemClickListener, true, this.nameClickListener);
                // The text is tagged with the card's gid, and its listener also receives the whole
                // notice.
                holder.avatarText.setTag(content.gid);
                holder.avatarText.setOnClickListener(new GroupCardClickListener(this, content));
            }
            view.setTag(holder);
            return view;
        }else if (type == 6) {
            // Type 6 is an invitation. Layout ayx gives it two answer texts next to the usual
            // fields.
            BaseNotificationMsgContent content = contents.get(pos);
            InviteHolder holder = null;
            View view = null;
            if (convertView != null && convertView.getTag() != null
                    && convertView.getTag() instanceof InviteHolder) {
                view = convertView;
                holder = (InviteHolder) convertView.getTag();
            } else {
                view = LayoutInflater.from(AppManager.application).inflate(R.layout.ayx, null);
                holder = new InviteHolder();
                initHolder(holder, view);
                holder.leftText = (LMTextView) view.findViewById(R.id.lle);
                holder.rightText = (LMTextView) view.findViewById(R.id.llg);
            }
            if (content instanceof InviteJoinGroupMsgContent) {
                holder.container.setTag(content);
                holder.avatar.setTag(content.uid);
                bindUserAvatar(holder, content);
                bindCommonFields(holder, content, true, this.itemClickListener, true, this.nameClickListener);
                // The left and right texts each get a listener bound to this adapter and this
                // invitation.
                holder.leftText.setOnClickListener(new InviteLeftClickListener(this, content));
                holder.rightText.setOnClickListener(new InviteRightClickListener(this, content));
            }
            view.setTag(holder);
            return view;

        } else if (type == 7) {
            // Type 7 is an approved invitation result and uses layout ayy, with a left outcome
            // area and a right button area.
            BaseNotificationMsgContent content = contents.get(pos);
            InviteResultHolder holder = null;
            View view = null;
            if (convertView != null && convertView.getTag() != null
                    && convertView.getTag() instanceof InviteResultHolder) {
                view = convertView;
                holder = (InviteResultHolder) convertView.getTag();
            } else {
                view = LayoutInflater.from(AppManager.application).inflate(R.layout.ayy, null);
                holder = new InviteResultHolder();
                initHolder(holder, view);
                holder.leftLayout = (ViewGroup) view.findViewById(R.id.eys);
                holder.rightLayout = (ViewGroup) view.findViewById(R.id.fei);
                holder.leftText = (LMTextView) view.findViewById(R.id.lht);
                holder.rightText = (LMTextView) view.findViewById(R.id.lmb);
            }
            if (content instanceof InviteJoinGroupResultMsgContent) {
                InviteJoinGroupResultMsgContent msgContent = (InviteJoinGroupResultMsgContent) content;
                if (msgContent.isApproved()) {
                    // The current user joined. The right button, tagged with the notice, opens the
                    // group chat.
                    if (msgContent.isMyself()) {
                        holder.container.setTag(content);
                        holder.avatar.setTag(content);
                        bindAvatar(holder, content);
                        bindCommonFields(holder, content, true, this.avatarClickListener, true, this.avatarClickListener);
                        holder.rightLayout.setVisibility(View.VISIBLE);
                        holder.leftLayout.setVisibility(View.GONE);
                        holder.rightText.setTag(content);
                        holder.rightText.setOnClickListener(this.avatarClickListener);
                    } else if (msgContent.isInviter()) {
                        holder.container.setTag(content);
                        holder.avatar.setTag(content.uid);
                        bindUserAvatar(holder, content);
                        bindCommonFields(holder, content, true, this.avatarClickListener, true, this.nameClickListener);
                        holder.rightLayout.setVisibility(View.GONE);
                        holder.leftLayout.setVisibility(View.VISIBLE);
                        holder.leftText.setText(ResourceProvider.getInstance().getFormattedString(R.string.aap, ""));
                    } else {
                        holder.container.setTag(content);
                        holder.avatar.setTag(content.uid);
                        bindUserAvatar(holder, content);
                        bindCommonFields(holder, content, true, this.avatarClickListener, true, this.nameClickListener);
                        holder.rightLayout.setVisibility(View.GONE);
                        holder.leftLayout.setVisibility(View.VISIBLE);
                        holder.leftText.setText(ResourceProvider.getInstance().getFormattedString(R.string.aap, ""));
                    }
                }
            }
            view.setTag(holder);
            return view;
        } else if (type == 8) {
            // Type 8 is a rejected invitation and uses layout ayz, with a single action text that
            // carries the outcome.
            BaseNotificationMsgContent content = contents.get(pos);
            InviteOtherHolder holder = null;
            View view = null;
            if (convertView != null && convertView.getTag() != null
                    && convertView.getTag() instanceof InviteOtherHolder) {
                view = convertView;
                holder = (InviteOtherHolder) convertView.getTag();
            } else {
                view = LayoutInflater.from(AppManager.application).inflate(R.layout.ayz, null);
                holder = new InviteOtherHolder();
                initHolder(holder, view);
                holder.contentLayout = (ViewGroup) view.findViewById(R.id.fei);
                holder.actionText2 = (LMTextView) view.findViewById(R.id.lmc);
            }
            if (content instanceof InviteJoinGroupResultMsgContent) {
                InviteJoinGroupResultMsgContent msgContent = (InviteJoinGroupResultMsgContent) content;
                if (!msgContent.isApproved()) {
                    // The current user declined, so the group avatar is shown and the container
                    // opens group or legion details through itemClickListener.
                    if (msgContent.isMyself()) {
                        holder.container.setTag(content);
                        holder.avatar.setTag(content.gid);
                        bindAvatar(holder, content);
                        bindCommonFields(holder, content, true, this.itemClickListener, true, this.itemClickListener);
                        holder.actionText2.setText(ResourceProvider.getInstance().getFormattedString(R.string.ijy, ""));
                    } else {
                        holder.container.setTag(content);
                        holder.avatar.setTag(content.uid);
                        bindUserAvatar(holder, content);
                        bindCommonFields(holder, content, true, this.avatarClickListener, true, this.nameClickListener);
                        // Someone else declined. Their uname plus a trailing space fills the ijy
                        // placeholder.
                        String name = msgContent.uname + " ";
                        holder.actionText2.setText(ResourceProvider.getInstance().getFormattedString(R.string.ijy, name));
                    }
                }
            }
            view.setTag(holder);
            return view;
        } else if (type == 0) {
            // Type 0 is an admin appointment notice, drawn with layout aud and the plain holder.
            BaseNotificationMsgContent content = contents.get(pos);

            ViewHolder2 holder2 = null;
            View view = null;

            if (convertView != null && convertView.getTag() != null
                    && TextUtils.equals(NoticeViewUtils.getTagClassName(convertView), ViewHolder2.class.getName())) {
                view = convertView;
                holder2 = (ViewHolder2) convertView.getTag();
            } else {
                view = LayoutInflater.from(AppManager.application).inflate(R.layout.aud, null);
                holder2 = NoticeViewUtils.newViewRefs(this, view);
            }
            if (content instanceof AdminManageMsgContent) {
                AdminManageMsgContent adminManageMsgContent = (AdminManageMsgContent) content;
                // Assigned and unassigned notices bind alike. Only the text differs, and that
                // comes from buildNoticeDisplayContent inside bindCommonFields.
                if (adminManageMsgContent.isAssigned()) {
                    // The current user sees the group avatar and opens the group chat. For another
                    // member, the avatar shows that member and opens their profile.
                    if (adminManageMsgContent.isMyself()) {
                        holder2.container.setTag(content);
                        holder2.avatar.setTag(content);
                        bindAvatar(holder2, content);
                        bindCommonFields(holder2, content, true, this.avatarClickListener, true, this.avatarClickListener);
                    } else {
                        holder2.container.setTag(content);
                        holder2.avatar.setTag(content.uid);
                        bindUserAvatar(holder2, content);
                        bindCommonFields(holder2, content, true, this.avatarClickListener, true, this.nameClickListener);
                    }
                } else {
                    if (adminManageMsgContent.isMyself()) {
                        holder2.container.setTag(content);
                        holder2.avatar.setTag(content);
                        bindAvatar(holder2, content);
                        bindCommonFields(holder2, content, true, this.avatarClickListener, true, this.avatarClickListener);
                    } else {
                        holder2.container.setTag(content);
                        holder2.avatar.setTag(content.uid);
                        bindUserAvatar(holder2, content);
                        bindCommonFields(holder2, content, true, this.avatarClickListener, true, this.nameClickListener);
                    }
                }
            }
            view.setTag(holder2);
            return view;
        }


        // Any other type code gets an empty view with no holder tag, so it is never reused by the
        // branches above.
        return new View(context);
    }

    @Override
    public void onItemOpened(View slidingView) {
        this.slidingView = (ExposeItemView) slidingView;
    }

    @Override
    public void onSlidingOpened(ExposeItemView slidingView) {
        if (isSlidingOpen() && this.slidingView != slidingView) {
            closeSlidingView();
        }
    }

    /**
     * Precondition: slidingView must be non-null, which is why every caller here checks
     * isSlidingOpen first. Afterwards the adapter treats no row as open.
     */
    public void closeSlidingView() {
        slidingView.close();
        slidingView = null;
    }

    /**
     * Fills the shared holder fields from a freshly inflated row, makes the container exactly the
     * real screen width, and registers this adapter as the row's sliding listener. The row's root
     * must be an ExposeItemView, or the cast throws ClassCastException.
     */
    public final void initHolder(final ViewHolder2 holder2, View view) {
        holder2.itemView = view;
        holder2.container = (ViewGroup) view.findViewById(R.id.faj);
        holder2.avatar = (AvatarView) view.findViewById(R.id.img_avatar);
        holder2.titleText = (LMTextView) view.findViewById(R.id.los);
        holder2.timeText = (LMTextView) view.findViewById(R.id.loo);
        holder2.contentText = (LMTextView) view.findViewById(R.id.ljm);
        holder2.deleteText = (LMTextView) view.findViewById(R.id.txt_delete);
        holder2.actionText = (LMTextView) view.findViewById(R.id.kgc);
        holder2.container.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getRealWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        ((ExposeItemView) holder2.itemView).setSlidingButtonListener(this);
    }

    /**
     * Returns a boxed Boolean that the callers' if statements unbox, true exactly when a row is
     * recorded as open.
     */
    public Boolean isSlidingOpen() {
        return slidingView != null ? Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * Sets the text, age and width shared by every layout, and attaches the container and avatar
     * listeners only when their flags are true. It also adds the creation action for CreateKingDom
     * notices and wires the row-tap and delete handlers.
     */
    public final void bindCommonFields(final ViewHolder2 holder, final BaseNotificationMsgContent notice, boolean containerClickable, View.OnClickListener containerListener,
                                  boolean avatarClickable, View.OnClickListener avatarListener) {
        holder.titleText.setAppText(notice.buildNoticeDisplayContent());
        // notice.time is in milliseconds and the age passed on is in whole seconds, so a notice
        // 125000 ms old gives 125.
        holder.timeText.setAppText(AppUtils.timeAgoLong((System.currentTimeMillis() - notice.time) / 1000));
        // The last row's content text spans the full real screen width, while every other row is
        // 82 dp narrower. indexOf scans the list on each bind.
        if (contents.indexOf(notice) == contents.size() - 1) {
            holder.contentText.setWidth(ScreenUtils.getRealWidth());
        } else {
            holder.contentText.setWidth(ScreenUtils.getRealWidth() - ScreenUtils.dpToPixelsRounded(82.0F));
        }
        if (containerClickable) {
            holder.container.setOnClickListener(containerListener);
        }
        if (avatarClickable) {
            holder.avatar.setOnClickListener(avatarListener);
        }
        // For a CreateKingDom notice, both the container and the action text launch
        // GroupEditActivity for request code 207, passing the notice's cost as a string. Other
        // notices hide the action text whenever the layout has one.
        if (notice instanceof CreateKingDomMsgContent && holder.actionText != null) {
            holder.container.setOnClickListener((View v) -> {
                CreateKingDomMsgContent msgContent = (CreateKingDomMsgContent) notice;
                String param = msgContent.cost + "";
                GroupEditActivity.launchForResult(context, null, param, -1, 207);
            });
            holder.actionText.setVisibility(View.VISIBLE);
            holder.actionText.setOnClickListener((View v) -> {
                CreateKingDomMsgContent msgContent = (CreateKingDomMsgContent) notice;
                String param = msgContent.cost + "";
                GroupEditActivity.launchForResult(context, null, param, -1, 207);
            });
        } else if (holder.actionText != null) {
            holder.actionText.setVisibility(View.GONE);
        }

        // Tapping the row body only closes any open row, so a first tap dismisses an exposed
        // delete button.
        holder.itemView.setOnClickListener((final View v) -> {
            if (isSlidingOpen()) {
                closeSlidingView();
            }
        });
        // The delete button carries its notice as a tag, and the handler reads it back before
        // removing anything.
        holder.deleteText.setTag(notice);
        holder.deleteText.setOnClickListener((final View v) -> {
            if (isSlidingOpen()) {
                closeSlidingView();
            }
            Object tag = v.getTag();
            if (tag != null && tag instanceof BaseNotificationMsgContent) {
                // The refresh layout's container is cast to ChatListener and is given the notice's
                // gid, uid and type before the notice leaves the list and the map.
                ChatListener chatListener = (ChatListener) RefreshLayoutHelper.getInstance().container;
                chatListener.onReadStatusChanged(((BaseNotificationMsgContent) tag).gid,
                        ((BaseNotificationMsgContent) tag).uid, ((BaseNotificationMsgContent) tag).getType());
                contents.remove(notice);
                // The key is built the same way as in removeContent and replyJoinRequest, so the
                // map entry added for this notice is the one removed.
                String key = SessionListManager.buildKey(notice.gid, notice.uid, notice.getType());
                contentMap.remove(key);
                // Once the last notice is deleted, conversationStore is checked for an entry of
                // category 7 under a fixed key. If the entry exists, it is discarded and session
                // listeners are told about the change.
                if (contents.size() == 0) {
                    SessionListManager manager = SessionListManager.Holder.INSTANCE;
                    QueueManager store = manager.conversationStore;
                    // Each storeKey byte is XORed in place with the mask byte at the same
                    // position, with the mask index wrapping at 2, and the result read as UTF-8
                    // becomes the lookup key.
                    byte[] storeKey = {17, -22};
                    byte[] storeMask = {60, -40};
                    int keyIndex = 0;
                    int maskIndex = 0;
                    while (keyIndex < 2) {
                        if (maskIndex >= 2) {
                            maskIndex = 0;
                        }
                        storeKey[keyIndex] ^= storeMask[maskIndex];
                        keyIndex++;
                        maskIndex++;
                    }
                    if (store.containsKey(7, new String(storeKey, StandardCharsets.UTF_8))) {
                        QueueManager itemStore = manager.conversationStore;
                        // The same in-place XOR loop builds the key used to fetch the store item
                        // that gets discarded.
                        byte[] itemKey = {83, 36};
                        byte[] itemMask = {126, 22};
                        int itemKeyIndex = 0;
                        int itemMaskIndex = 0;
                        while (itemKeyIndex < 2) {
                            if (itemMaskIndex >= 2) {
                                itemMaskIndex = 0;
                            }
                            itemKey[itemKeyIndex] ^= itemMask[itemMaskIndex];
                            itemKeyIndex++;
                            itemMaskIndex++;
                        }
                        itemStore.discard(itemStore.getItemByKey(7, new String(itemKey, StandardCharsets.UTF_8)));
                        manager.notifySessionChanged(null);
                    }
                }
                // The list is refreshed only when the button's tag was a notice. Otherwise the
                // handler just closes the open row.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * A CreateKingDom notice gets a fixed drawable and no badge. Other notices prefer the cached
     * group avatar and fall back to the notice's gavatar, with bzb as the placeholder, and always
     * receive the cmh badge.
     */
    public final void bindAvatar(final ViewHolder2 holder, final BaseNotificationMsgContent notice) {
        if (notice instanceof CreateKingDomMsgContent) {
            holder.avatar.loadAvatar("", R.drawable.dkb);
        } else {
            String key = QueueManager.buildKey(4, notice.gid);
            UserInfo userInfo = userInfoMap.get(key);
            if (userInfo != null) {
                holder.avatar.loadAvatar(userInfo.avatar, R.drawable.bzb);
            } else {
                holder.avatar.loadAvatar(notice.gavatar, R.drawable.bzb);
            }
            //角标显示
            holder.avatar.setBadge(R.drawable.cmh);

        }
    }

    /**
     * Prefers the cached user's avatar and falls back to the notice's uavatar, with bzd as the
     * placeholder.
     */
    public final void bindUserAvatar(final ViewHolder2 holder, final BaseNotificationMsgContent notice) {
        String key = QueueManager.buildKey(1, notice.uid);
        UserInfo userInfo = userInfoMap.get(key);
        if (userInfo != null) {
            holder.avatar.loadAvatarWithScene(userInfo.avatar,R.drawable.bzd);
            //判断是否有角标 是否显示
            int avatarrole = UserProfile.getRankIconDrawableInt(userInfo.isVerified);
            if (avatarrole != -1) {
                holder.avatar.setBadge(avatarrole);
            }
        } else {
            holder.avatar.loadAvatarWithScene(notice.uavatar,R.drawable.bzd);
            //判断是否有角标 是否显示
            int avatarrole = UserProfile.getIdentityIcon(notice.uIsVerified);
            if (avatarrole != -1) {
                holder.avatar.setBadge(avatarrole);
            }
        }
    }

    /**
     * Adding under an existing key removes the old notice and appends the new one, so a replaced
     * notice moves to the end. For example, [A, B] with A's key replaced by A2 becomes [B, A2]. A
     * new key simply appends.
     */
    public final void putContent(String key, BaseNotificationMsgContent content) {
        if (contentMap.containsKey(key)) {
            contents.remove(contentMap.get(key));
            contentMap.put(key, content);
            contents.add(content);
        } else {
            contentMap.put(key, content);
            contents.add(content);
        }
    }

    /**
     * Removes the notice by identity from the list and by its rebuilt gid/uid/type key from the
     * map. Neither step requires the entry to be present.
     */
    public final void removeContent(BaseNotificationMsgContent content) {
        contents.remove(content);
        String key = SessionListManager.buildKey(content.gid, content.uid, content.getType());
        contentMap.remove(key);
    }

    /**
     * Queues an ApplyMuteTask for this notice on the adapter's handler, so the work runs later
     * rather than inside the caller.
     */
    public static void postRefuse(GroupNoticeAdapter adapter, int sessionNotificationType, BaseNotificationMsgContent content) {
        adapter.handler.post(new ApplyMuteTask(adapter, sessionNotificationType, content));
    }

    /**
     * Queues an ApplyUnmuteTask for this notice on the adapter's handler, which is the counterpart
     * to postRefuse.
     */
    public static void postAccept(GroupNoticeAdapter adapter, int sessionNotificationType, BaseNotificationMsgContent content) {
        adapter.handler.post(new ApplyUnmuteTask(adapter, sessionNotificationType, content));
    }

    /**
     * Acts only when status is 1, and then action must be a JSON object string. Any exception from
     * the cast, the parse or the steps below is caught and printed, so none leaves this method.
     */
    public static void handleJsonAction(GroupNoticeAdapter adapter, int status, Object action, BaseNotificationMsgContent content) {
        if (status == 1) {
            try {
                String string = (String) action;
                JSONObject jsonObject = new JSONObject(string);
                byte[] decrypted = new byte[0];
                byte[] mask = {18, -10};

                int size = 0x2405dcd5 ^ 0x2405dcd5;
                int index = 0x0;
                while (size < 0x4) {
                    if (index >= 0x2) {
                        index = 0x0;
                    }
                    decrypted[size] ^= mask[index];
                    size += 0x1;
                    index += 0x1;
                }

                String jsonKey = new String(decrypted, StandardCharsets.UTF_8);
                // optInt returns 0 when the field is absent or not a number. Only a value of 1
                // sets the group's conversation level to 1 and sends a GroupDetailRequest3 for
                // that group, with DismissClickListener as its callback.
                int luaminous = jsonObject.optInt(jsonKey);
                if (luaminous == 1) {
                    ChatMessageManager.getInstance().setConversationLevel(content.gid, 1);
                    GroupDetailRequest3 request = new GroupDetailRequest3(content.gid, new DismissClickListener(adapter, content));
                    HttpManager.b().c(request);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the pending request or invitation and stores the approved or rejected result in its place.
     */
    public static void replyJoinRequest(GroupNoticeAdapter adapter, BaseNotificationMsgContent content, boolean approved) {
        // The pending notice is removed before anything is built, so if building the result
        // throws, the list is left with neither the request nor its result.
        try {
            adapter.removeContent(content);
            BaseNotificationMsgContent result = null;
            // For a join request, the result JSON is the request's own JSON plus an object
            // describing the current user and a 1 or 0 approval flag, parsed back as a
            // RequestJoinGroupResultMsgContent.
            if (content.getType() == 3) {
                JSONObject json = content.buildJson();
                JSONObject userJson = new JSONObject();
                try {
                    // Copies the current user's userId, nickname, avatar, verified flag and
                    // levelValue. A JSONException here is printed, and the partly filled object is
                    // still attached below.
                    UserProfile profile = UserManager.instance.getCurrentUser();
                    byte[] keyBytes = {};
                    byte[] keyMask = {-8, -38};
                    XorCodec codec = ParamEncoder.codec;
                    userJson.put(codec.decode(keyBytes, keyMask), profile.userId);
                    userJson.put(codec.decode(new byte[]{}, new byte[]{}), profile.nickname);
                    userJson.put(codec.decode(new byte[]{}, new byte[]{}), profile.avatar);
                    userJson.put(codec.decode(new byte[]{}, new byte[]{}), profile.verified);
                    userJson.put(codec.decode(new byte[]{}, new byte[]{}), profile.levelValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                byte[] keyBytes = {};
                byte[] keyMask = {-27, -50};
                XorCodec codec = ParamEncoder.codec;
                json.put(codec.decode(keyBytes, keyMask), userJson);
                // An approval stores 1 and a refusal stores 0 under the same key.
                if (approved) {
                    json.put(codec.decode(new byte[]{}, new byte[]{}), 1);
                } else {
                    json.put(codec.decode(new byte[]{}, new byte[]{}), 0);
                }
                result = new RequestJoinGroupResultMsgContent(json.toString()
                        .getBytes(codec.decode(new byte[]{}, new byte[]{})));
            } else if (content.getType() == 6) {
                JSONObject json = content.buildJson();
                byte[] keyBytes = {};
                byte[] keyMask = {-54, -2};
                XorCodec codec = ParamEncoder.codec;
                json.put(codec.decode(keyBytes, keyMask), content.buildUserJsonObj(false));
                if (approved) {
                    json.put(codec.decode(new byte[]{}, new byte[]{}), 1);
                } else {
                    json.put(codec.decode(new byte[]{}, new byte[]{}), 0);
                }
                result = new InviteJoinGroupResultMsgContent(json.toString()
                        .getBytes(codec.decode(new byte[]{}, new byte[]{})));
            }
            // Only types 3 and 6 produce a result. A notice of any other type is removed and
            // nothing replaces it.
            if (result != null) {
                // The result is stored under its own key through putContent, so it lands at the
                // end of the list, and the manager is then told that the notifications changed.
                adapter.putContent(SessionListManager.buildKey(result.gid, result.uid, result.getType()), result);
                SessionListManager.Holder.INSTANCE.onNotificationsChanged();
                // Both types report the saved record to ChatListener. An invitation passes the
                // notice's operateUid as the fourth argument, and a request passes its uid.
                if (content.getType() == 6) {
                    ((ChatListener) RefreshLayoutHelper.getInstance().container)
                            .onRecordSaved(content.gid, content.uid, content.getType(), content.operateUid, result.getType(),
                            result.buildJson().toString(), result.time);
                } else if (content.getType() == 3) {
                    ((ChatListener) RefreshLayoutHelper.getInstance().container)
                            .onRecordSaved(content.gid, content.uid, content.getType(), content.uid, result.getType(),
                            result.buildJson().toString(), result.time);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The refresh runs even after a caught exception, so the removal still shows.
        adapter.notifyDataSetChanged();
    }

    /**
     * Compares the status against a fixed set of codes, each mapped to one string resource shown
     * as a toast through the activity. A status that matches none shows nothing.
     */
    public static void showErrorToast(GroupNoticeAdapter adapter, int stats) {
        if (stats == (0x299d ^ 0x299a)) {
            adapter.context.showToast(R.string.dxl);
        } else if (stats == (0x86 ^ 0x83)) {
            adapter.context.showToast(R.string.eg);
        } else if (stats == (0x42 ^ 0x4a)) {
            adapter.context.showToast(R.string.eh);
        } else if (stats == (0xab ^ 0xa9)) {
            adapter.context.showToast(R.string.bnw);
        } else if (stats == (0x27 ^ 0x23)) {
            adapter.context.showToast(R.string.dfi);
        } else if (stats == (0xf2 ^ 0xfb)) {
            adapter.context.showToast(R.string.aag);
        } else if (stats == (0x6d ^ 0x6b)) {
            adapter.context.showToast(R.string.idu);
        } else if (stats == (0xfc ^ 0xf7)) {
            adapter.context.showToast(R.string.asw);
        } else if (stats == 51002) {
            adapter.context.showToast(R.string.gts);
        } else if (stats == (0xc2 ^ 0xcd)) {
            adapter.context.showToast(R.string.vx);
        }
    }

    /**
     * Needs the view's tag to be a notice. It fills a UserInfo with the notice's group id, name,
     * avatar and group type and opens that group's chat through ChatNavigator. Views tagged with a
     * uid string do nothing here.
     */
    public View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof BaseNotificationMsgContent) {
                BaseNotificationMsgContent content = (BaseNotificationMsgContent) tag;
                UserInfo userInfo = new UserInfo();
                userInfo.sessionType=0x65 ^ 0x61;
                userInfo.id = content.gid;
                userInfo.name = content.gname;
                userInfo.avatar = content.gavatar;
                userInfo.groupType = content.getGtype();
                ChatNavigator.openChat(context, 0x0, userInfo, (int)(0x5226 ^ 0x5223), false);
            }
        }
    };

    /**
     * Needs a notice tag. Legion notices open LegionDetailsActivity at index 2, and all others
     * open GroupDetailActivity for the notice's gid.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof BaseNotificationMsgContent) {
                BaseNotificationMsgContent content = (BaseNotificationMsgContent) tag;
                if (content.isLegion()) {
                    LegionDetailsActivity.startWithIndex(context, content.gid, 2);
                } else {
                    GroupDetailActivity.launch(context, content.gid, (0x719ab1b ^ 0x719ab1f));
                }

            }
        }
    };

    /**
     * Reacts only to String tags, which are the uids that getView puts on user avatars, and opens
     * that user's profile. Views tagged with a notice are ignored.
     */
    public View.OnClickListener nameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof String) {
                String uid = (String) tag;
                ProfileNavigator.openProfile(context, uid, null, 15, true);
            }
        }
    };

    public interface NoticeCallback {}

    /**
     * Views shared by every notice layout. actionText is null for layouts without that view, which
     * is why bindCommonFields checks it before use.
     */
    public static class ViewHolder2 {
        public View itemView;
        public ViewGroup container;
        public AvatarView avatar;
        public LMTextView titleText;
        public LMTextView timeText;
        public LMTextView contentText;
        public TextView deleteText;
        public TextView actionText;
    }

    /**
     * Holder for pending join requests, adding the content area and its two action texts.
     */
    public class RequestHolder extends ViewHolder2 {
        public ViewGroup contentLayout;
        public TextView nameText;
        public TextView actionText3;
    }

    /**
     * Holder for approved join requests. The left area shows the outcome line and the right area
     * holds the open-chat button, and only one is visible per role.
     */
    public class RequestResultHolder extends ViewHolder2 {
        public ViewGroup leftLayout;
        public ViewGroup rightLayout;
        public TextView leftText;
        public TextView rightText;
    }

    /**
     * Same shape as RequestResultHolder, filled from layout bcn with different text ids for
     * rejected requests.
     */
    public class RequestRejectHolder extends ViewHolder2 {
        public ViewGroup leftLayout;
        public ViewGroup rightLayout;
        public TextView leftText;
        public TextView rightText;
    }

    /**
     * Holder for group cards, adding the text that opens the card's group.
     */
    public class GroupCardHolder extends ViewHolder2 {
        public TextView avatarText;
    }

    /**
     * Holder for invitations, adding the two answer texts.
     */
    public class InviteHolder extends ViewHolder2 {
        public TextView leftText;
        public TextView rightText;
    }

    /**
     * Holder for approved invitation results, with the same left and right areas as the
     * approved-request holder.
     */
    public class InviteResultHolder extends ViewHolder2 {
        public ViewGroup leftLayout;
        public ViewGroup rightLayout;
        public TextView leftText;
        public TextView rightText;
    }

    /**
     * Holder for rejected invitations, adding one area and the text that carries the outcome.
     */
    public class InviteOtherHolder extends ViewHolder2 {
        public ViewGroup contentLayout;
        public TextView actionText2;
    }
}
