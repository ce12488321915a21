/*
 * Renders a group's detail screen as a list whose rows are picked by the integers in itemTypes,
 * with one layout per row type and a holder cached in each row's tag. The adapter is also the
 * click listener for every interactive child, so onClick dispatches on view id to open group
 * screens, show confirmation dialogs or send requests that toggle pinning and notification state.
 * Request callbacks post back to the main handler before mutating the shared group object, then
 * call notifyDataSetChanged so getView reads the new values. group must be set before the list
 * draws, because most row types dereference it without a null check.
 */
package app.chat11;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.widget.BitmapGuardImageView;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;
import app.widget.TextHelper;

import app.letter.ui.LevelView;
import app.letter.ui.MemberRecyclerView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.beldetia.letter.view.adapter.GridMemberAdapter;
import com.beldetia.security.util.CustomAlertDialog;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.keyblock.TitleContentTwoButtonDialog;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import app.live.room.BaseActivity;
import app.ui8.WebViewActivity;
import app.chat8.GroupDetailActivity;
import app.chat8.GroupInviteActivity;
import app.chat8.GroupMembersActivity;
import app.chat8.GroupSettingActivity;
import app.chat8.GroupTagActivity;
import app.request13.ProgressReportRequest;
import app.request13.StatusRequest2;
import app.media2.ResultCallback;
import app.stream.MetricsReporter;
import app.chat3.BlockManager;
import app.chat3.ChatCache;
import app.chat3.SessionListManager;
import data.model2.QueueItem;
import app.chat.util.ChatUtils;
import app.chat.listener.GroupTagRepository;
import app.text.TextBuilder;
import app.crypto.XorCodec;
import app.share4.ShareConstants;
import app.core3.AppManager;
import app.session.UserManager;
import app.dialog15.DebugFlags;
import app.legion.ui.DialogBuilder;
import app.group.JoinConfirmListener;
import app.res.ResourceProvider;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.async.MainHandler;
import app.crash.ViewUtils;
import config.ConfigStore;
import app.intent.IntentFactory;

/**
 * A single instance both supplies the rows and handles their clicks, so click handling always
 * reads the same group object that the rows were bound from.
 */
public class GroupDetailAdapter extends BaseAdapter implements View.OnClickListener {
    public static final int DEFAULT_STATE = 0;
    /**
     * Several click paths cast this to Activity, and the status and loading paths check for
     * BaseActivity, so in practice it must be an Activity and not an application context.
     */
    public Context context;
    /**
     * Comes from MainHandler and is used to run request callbacks on the thread that may touch
     * views and call notifyDataSetChanged.
     */
    public Handler handler;
    /**
     * The group being shown; onClick callbacks change topState and notifyState on this object in
     * place and then rebind every row from it.
     */
    public GroupDetailBo group;
    /**
     * Created when a member row is inflated and reused when that row is rebound; only the most
     * recently inflated member row's adapter is kept here.
     */
    public GridMemberAdapter memberAdapter;
    /**
     * onClick casts this to GroupDetailActivity.ItemHandler to reach its activity, so any other
     * implementation fails with a ClassCastException on the switch click; null disables that
     * click.
     */
    public ItemListener listener;
    /**
     * How many 64dp member cells fit across the screen after 24dp of padding; it sets both the
     * grid span and the two-row cap on shown members.
     */
    public int columnCount;
    /**
     * When true, the header and action rows use the layout that owners and roleType 1 see, even
     * for other users.
     */
    public boolean expanded = false;
    /**
     * Maps each list position to a row type from 1 to 11; a value outside that range matches no
     * case, so getView returns convertView as is, which may be null.
     */
    public List<Integer> itemTypes = new ArrayList<>();
    /**
     * Set when a notification toggle request is sent and cleared by ToggleRunnable after any
     * result, so only one such request is in flight at a time.
     */
    public AtomicBoolean voting = new AtomicBoolean(false);

    public interface ItemListener {
    }

    public GroupDetailAdapter(Context context2) {
        this.context = context2;
        // Integer division truncates; for example a 1080 px wide screen at density 3 gives (1080 -
        // 72) / 192 = 1008 / 192 = 5 columns.
        this.columnCount = (ScreenUtils.getRealWidth() - ScreenUtils.dpToPixelsRounded(24.0f)) / ScreenUtils.dpToPixelsRounded(64.0f);
        // Requests complete on other threads, so posting through this handler is what makes the
        // later view updates legal.
        this.handler = MainHandler.getHandler();
    }

    @Override
    public int getCount() {
        // One row per entry in itemTypes, so callers change the screen's rows by editing that list
        // and calling notifyDataSetChanged.
        return this.itemTypes.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows are not backed by item objects, so this always returns null and getItemId always
        // returns 0; stable ids cannot be used with this adapter.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * getViewTypeCount is not overridden, so every row type shares one recycle pool and
     * convertView may come from another type; each case reuses it only when its tag is that case's
     * holder class, and inflates otherwise.
     */
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        HeaderHolder holder;
        View view = convertView;
        switch (this.itemTypes.get(i).intValue()) {
            case 1:
                if (view == null || !(view.getTag() instanceof HeaderHolder)) {
                    holder = new HeaderHolder();
                    // Inflating with a null parent drops the layout params of the layout's root,
                    // so the list supplies default ones.
                    view = LayoutInflater.from(this.context).inflate(R.layout.axx, null);
                    holder.titleView = (LMTextView) view.findViewById(R.id.ljy);
                    holder.subtitleView = (LMTextView) view.findViewById(R.id.lka);
                    holder.levelView = (LevelView) view.findViewById(R.id.qy);
                    holder.tagView = (LMTextView) view.findViewById(R.id.lkb);
                    holder.container = (LinearLayout) view.findViewById(R.id.fvy);
                    view.setTag(holder);
                } else {
                    holder = (HeaderHolder) view.getTag();
                }
                holder.titleView.setText(this.group.groupName);
                // owner is dereferenced without a check, so a group with no owner fails here.
                holder.subtitleView.setAppText(this.group.owner.account);
                // A collapsed view for a non-owner shows at most the first tag's name in place of
                // the level badge; owners and expanded views get the clickable level badge and no
                // tag.
                if (!expanded && !this.group.isOwner()) {
                    holder.levelView.setVisibility(8);
                    if (this.group != null && this.group.tags != null && this.group.tags.size() > 0) {
                        holder.tagView.setVisibility(0);
                        holder.tagView.setText(GroupTagRepository.InstanceHolder.instance.findNameById(this.group.tags.get(0).tagId));
                    } else {
                        holder.tagView.setVisibility(8);
                    }
                } else {
                    holder.levelView.setVisibility(0);
                    holder.levelView.setLevel(this.group.level);
                    holder.levelView.setOnClickListener(this);
                    // Runs on every bind of the header row, so scrolling it off and back reports
                    // the event again.
                    ChatUtils.reportEventSimple(this.group.getGroupInfo().id, this.group.level, 10, 1);
                    holder.tagView.setVisibility(8);
                    holder.subtitleView.setMaxWidth(ScreenUtils.dpToPixelsRounded(220.0f));
                }
                // Role 3 hides the container and every other role shows it; both branches set
                // visibility explicitly so a recycled header never keeps the old state.
                if (this.group.getMyRole() == 3) {
                    holder.container.setVisibility(8);
                    break;
                } else {
                    holder.container.setVisibility(0);
                    break;
                }
            case 2:
                NoticeHolder holder2;
                // With no description the row collapses to a 1x1 untagged view; since it has no
                // NoticeHolder tag, a later bind with a description inflates a fresh row.
                if (this.group == null || TextUtils.isEmpty(this.group.description)) {
                    view = new View(this.context);
                    view.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
                    break;
                } else {
                    if (view == null || !(view.getTag() instanceof NoticeHolder)) {
                        holder2 = new NoticeHolder();
                        view = LayoutInflater.from(this.context).inflate(R.layout.ayb, null);
                        holder2.textView = (LMTextView) view.findViewById(R.id.ktr);
                        holder2.view = view.findViewById(R.id.fda);
                        view.setTag(holder2);
                    } else {
                        holder2 = (NoticeHolder) view.getTag();
                    }
                    // The row root gets the adapter as listener, but onClick acts only when the
                    // clicked view's id equals the fda id.
                    view.setOnClickListener(this);
                    holder2.textView.setText(this.group.description);
                    break;
                }
            case 3:
                MemberHolder holder3;
                if (view == null || !(view.getTag() instanceof MemberHolder)) {
                    holder3 = new MemberHolder();
                    view = LayoutInflater.from(this.context).inflate(R.layout.axt, null);
                    holder3.titleView = (LMTextView) view.findViewById(R.id.llc);
                    holder3.countView = (LMTextView) view.findViewById(R.id.llb);
                    holder3.memberList = (MemberRecyclerView) view.findViewById(R.id.lla);
                    holder3.moreView = view.findViewById(R.id.fcx);
                    holder3.inviteView = view.findViewById(R.id.foo);
                    view.setTag(holder3);
                    // Layout manager and member adapter are attached only when the row is
                    // inflated, so rebinding a recycled row keeps its existing grid.
                    holder3.memberList.setLayoutManager(new GridLayoutManager(this.context, this.columnCount));
                    this.memberAdapter = new GridMemberAdapter(this.context);
                    holder3.memberList.setAdapter(this.memberAdapter);
                } else {
                    holder3 = (MemberHolder) view.getTag();
                }
                // A memberState of -1 hides the invite entry.
                if (this.group.memberState == -1) {
                    holder3.inviteView.setVisibility(8);
                }
                // Shows at most two rows of members: with 5 columns, 13 members give subList(0,
                // 10) and 7 members give all 7. Both inner branches return the full list; subList
                // is a view onto group.members, not a copy.
                List<UserInfo> members = this.group.members.size() > this.columnCount * 2 ? this.group.members.subList(0, this.columnCount * 2) : this.group.members.size() > this.columnCount ? this.group.members : this.group.members;
                // With one row or fewer, for example 5 members and 5 columns, the grid height is
                // fixed at 64dp, one cell tall.
                if (this.group.members.size() <= this.columnCount) {
                    ViewGroup.LayoutParams params = holder3.memberList.getLayoutParams();
                    params.height = ScreenUtils.dpToPixelsRounded(64.0f);
                    holder3.memberList.setLayoutParams(params);
                }
                GridMemberAdapter gridMemberAdapter = this.memberAdapter;
                Objects.requireNonNull(gridMemberAdapter);
                // Only members not already in the grid adapter are appended, checked with contains
                // and so with equals, so rebinding adds no duplicates; entries are never removed
                // here.
                for (int i2 = 0; i2 < members.size(); i2++) {
                    if (!gridMemberAdapter.members.contains(members.get(i2))) {
                        gridMemberAdapter.members.add(members.get(i2));
                    }
                }
                gridMemberAdapter.notifyDataSetChanged();
                // The count text comes from memberCount, not from the list size, so it can exceed
                // the number of avatars shown.
                ViewUtils.appendIntToView(TextBuilder.newBuilderWith(""), this.group.memberCount, holder3.countView);
                if (this.group.isOwner()) {
                    // The section title depends on whether the current user owns the group.
                    holder3.titleView.setAppText(R.string.dyt);
                } else {
                    holder3.titleView.setAppText(R.string.chg);
                }
                holder3.moreView.setOnClickListener(this);
                break;
            case 4:
                ButtonHolder buttonHolder;
                if (view == null || !(view.getTag() instanceof ButtonHolder)) {
                    buttonHolder = new ButtonHolder();
                    view = LayoutInflater.from(this.context).inflate(R.layout.axs, null);
                    buttonHolder.view = view.findViewById(R.id.fcw);
                    TextView label = (TextView) view.findViewById(R.id.kpj);
                    view.setTag(buttonHolder);
                } else {
                    buttonHolder = (ButtonHolder) view.getTag();
                }
                // The button carries the group in its tag, but the fcw branch of onClick reads
                // this.group.
                buttonHolder.view.setTag(this.group);
                buttonHolder.view.setOnClickListener(this);
                break;
            case 5:
                SwitchHolder switchHolder;
                if (view == null || !(view.getTag() instanceof SwitchHolder)) {
                    switchHolder = new SwitchHolder();
                    view = LayoutInflater.from(this.context).inflate(R.layout.axp, null);
                    switchHolder.switchView = view.findViewById(R.id.fcv);
                    switchHolder.switchLabel = (LMTextView) view.findViewById(R.id.jur);
                    view.setTag(switchHolder);
                } else {
                    switchHolder = (SwitchHolder) view.getTag();
                }
                // The label follows the group's hidden flag; the fcv branch of onClick opens a
                // dialog for the opposite choice.
                switchHolder.switchLabel.setAppText(this.group.hidden ? R.string.oo : R.string.om);
                switchHolder.switchView.setTag(this.group);
                switchHolder.switchView.setOnClickListener(this);
                break;
            case 6:
                ActionHolder actionHolder;
                if (view == null || !(view.getTag() instanceof ActionHolder)) {
                    actionHolder = new ActionHolder();
                    view = LayoutInflater.from(this.context).inflate(R.layout.axr, null);
                    actionHolder.avatarView = (RemoteImageView) view.findViewById(R.id.drg);
                    actionHolder.actionFrame = (FrameLayout) view.findViewById(R.id.cgq);
                    actionHolder.actionText = (TextView) view.findViewById(R.id.lld);
                    actionHolder.infoLayout = (LinearLayout) view.findViewById(R.id.fwj);
                    actionHolder.levelBadge = (ShapeImageView) view.findViewById(R.id.dsa);
                    actionHolder.levelText = (TextView) view.findViewById(R.id.llx);
                    // XOR-decode the border color
                    byte[] colorBytes = {};
                    byte[] colorKey = {53, -25};
                    int colorIndex = 0;
                    int colorKeyIndex = 0;
                    while (colorIndex < 7) {
                        if (colorKeyIndex >= 2) {
                            colorKeyIndex = 0;
                        }
                        colorBytes[colorIndex] ^= colorKey[colorKeyIndex];
                        colorIndex++;
                        colorKeyIndex++;
                    }
                    // Color.parseColor throws IllegalArgumentException for text it cannot parse,
                    // so the built string must be a valid color such as a hash sign followed by
                    // hex digits.
                    actionHolder.levelBadge.setBorder(1, Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
                    actionHolder.navigateDivider = view.findViewById(R.id.foy);
                    actionHolder.navigateEntry = view.findViewById(R.id.fih);
                    actionHolder.webDivider = view.findViewById(R.id.fol);
                    actionHolder.webEntry = view.findViewById(R.id.eyp);
                    view.setTag(actionHolder);
                } else {
                    actionHolder = (ActionHolder) view.getTag();
                }
                // Collapsed views for users other than roleType 1 get an enabled action button;
                // everyone else gets the owner's avatar and account with the button disabled.
                if (!expanded && this.group.roleType != 1) {
                    actionHolder.avatarView.setVisibility(0);
                    actionHolder.infoLayout.setVisibility(8);
                    actionHolder.actionFrame.setEnabled(true);
                    actionHolder.actionText.setText(R.string.khk);
                    actionHolder.avatarView.setTag(Integer.valueOf(this.group.roleType));
                    actionHolder.actionFrame.setOnClickListener(this);
                } else {
                    actionHolder.avatarView.setVisibility(8);
                    actionHolder.infoLayout.setVisibility(0);
                    actionHolder.actionFrame.setEnabled(false);
                    actionHolder.levelBadge.loadImage(this.group.owner.avatarUrl, 0);
                    actionHolder.levelText.setText(this.group.owner.account);
                }
                // memberState -1 hides the whole action frame whatever the branch above chose.
                if (this.group.memberState != -1) {
                    actionHolder.actionFrame.setVisibility(0);
                } else {
                    actionHolder.actionFrame.setVisibility(8);
                }
                // The navigate entry appears only when level is 4 or more and memberState is 0,
                // and each bind that shows it reports an exposure event.
                if (this.group.level >= 4 && this.group.memberState == 0) {
                    actionHolder.navigateDivider.setVisibility(0);
                    actionHolder.navigateEntry.setVisibility(0);
                    actionHolder.navigateEntry.setOnClickListener(this);
                    ChatUtils.reportEventSimple(this.group.getGroupInfo().id, this.group.level, 11, 1);
                } else {
                    actionHolder.navigateDivider.setVisibility(8);
                    actionHolder.navigateEntry.setVisibility(8);
                }
                // Groups below level 3 need a config value of exactly 1 or they jump to the hiding
                // code below. Reaching the memberState test with state 0 shows the entry and
                // breaks out of the switch; any other state falls through to hide it. Example:
                // level 2, config 1 and state 0 shows it; level 5 and state 1 hides it.
                checkWebEntry:
                {
                    // below level 3 the web entry depends on a remote switch
                    if (this.group.level < 3) {
                        byte[] sectionBytes = {};
                        byte[] sectionKey = {-51, -91};
                        int sectionIndex = 0;
                        int sectionKeyIndex = 0;
                        while (sectionIndex < 19) {
                            if (sectionKeyIndex >= 2) {
                                sectionKeyIndex = 0;
                            }
                            sectionBytes[sectionIndex] ^= sectionKey[sectionKeyIndex];
                            sectionIndex++;
                            sectionKeyIndex++;
                        }
                        String section = new String(sectionBytes, StandardCharsets.UTF_8);
                        byte[] nameBytes = {};
                        byte[] nameKey = {86, -71};
                        int nameIndex = 0;
                        int nameKeyIndex = 0;
                        while (nameIndex < 4) {
                            if (nameKeyIndex >= 2) {
                                nameKeyIndex = 0;
                            }
                            nameBytes[nameIndex] ^= nameKey[nameKeyIndex];
                            nameIndex++;
                            nameKeyIndex++;
                        }
                        // Default 0 means a missing config entry hides the web entry for these
                        // low-level groups.
                        if (ConfigStore.getInt(section, new String(nameBytes, StandardCharsets.UTF_8), 0) != 1) {
                            break checkWebEntry;
                        }
                    }
                    if (this.group.memberState == 0) {
                        actionHolder.webEntry.setVisibility(0);
                        actionHolder.webDivider.setVisibility(0);
                        actionHolder.webEntry.setOnClickListener(this);
                        ChatUtils.reportImpression(this.group.getGroupInfo().id, this.group.memberState, 8, 1, 0);
                        break;
                    }
                }
                // Reached both by the labeled break and by a memberState other than 0.
                actionHolder.webEntry.setVisibility(8);
                actionHolder.webDivider.setVisibility(8);
                break;
            case 7:
                ExpandHolder expandHolder;
                if (view == null || !(view.getTag() instanceof ExpandHolder)) {
                    expandHolder = new ExpandHolder();
                    view = LayoutInflater.from(this.context).inflate(R.layout.axv, null);
                    expandHolder.view = view.findViewById(R.id.fcz);
                    expandHolder.textView = (LMTextView) view.findViewById(R.id.kpa);
                    view.setTag(expandHolder);
                } else {
                    expandHolder = (ExpandHolder) view.getTag();
                }
                // Three labels: joinMode 0, joinMode 1, and any other value.
                if (this.group.joinMode == 0) {
                    expandHolder.textView.setText(R.string.den);
                } else if (this.group.joinMode == 1) {
                    expandHolder.textView.setText(R.string.dep);
                } else {
                    expandHolder.textView.setText(R.string.deq);
                }
                expandHolder.view.setTag(this.group);
                expandHolder.view.setOnClickListener(this);
                break;
            case 8:
                AvatarHolder avatarHolder;
                if (view == null || !(view.getTag() instanceof AvatarHolder)) {
                    avatarHolder = new AvatarHolder();
                    view = LayoutInflater.from(this.context).inflate(R.layout.axu, null);
                    avatarHolder.leftIcon = (BitmapGuardImageView) view.findViewById(R.id.drf);
                    avatarHolder.rightIcon = (BitmapGuardImageView) view.findViewById(R.id.drh);
                    avatarHolder.leftText = (TextView) view.findViewById(R.id.kxc);
                    avatarHolder.rightText = (TextView) view.findViewById(R.id.krx);
                    view.setTag(avatarHolder);
                } else {
                    avatarHolder = (AvatarHolder) view.getTag();
                }
                byte[] firstBytes = {};
                byte[] firstKey = {-62, 4};
                int firstIndex = 0;
                int firstKeyIndex = 0;
                while (firstIndex < 12) {
                    if (firstKeyIndex >= 2) {
                        firstKeyIndex = 0;
                    }
                    firstBytes[firstIndex] ^= firstKey[firstKeyIndex];
                    firstIndex++;
                    firstKeyIndex++;
                }
                new String(firstBytes, StandardCharsets.UTF_8);
                byte[] secondBytes = {};
                byte[] secondKey = {75, 30};
                int secondIndex = 0;
                int secondKeyIndex = 0;
                while (secondIndex < 44) {
                    if (secondKeyIndex >= 2) {
                        secondKeyIndex = 0;
                    }
                    secondBytes[secondIndex] ^= secondKey[secondKeyIndex];
                    secondIndex++;
                    secondKeyIndex++;
                }
                new String(secondBytes, StandardCharsets.UTF_8);
                // topState 0 shows the bts drawable, but the notify icon uses the reverse mapping,
                // btt for notifyState 1, so the two switches read their states oppositely.
                if (this.group.topState == 0) {
                    avatarHolder.leftIcon.setImageResource(R.drawable.bts);
                } else {
                    avatarHolder.leftIcon.setImageResource(R.drawable.btt);
                }
                if (this.group.notifyState == 1) {
                    avatarHolder.rightIcon.setImageResource(R.drawable.btt);
                } else {
                    avatarHolder.rightIcon.setImageResource(R.drawable.bts);
                }
                // Role 1 gets its own pair of labels; every other role shares the other pair.
                if (this.group.getMyRole() == 1) {
                    avatarHolder.leftText.setText(R.string.jpw);
                    avatarHolder.rightText.setText(R.string.jpx);
                } else {
                    avatarHolder.leftText.setText(R.string.jpu);
                    avatarHolder.rightText.setText(R.string.jpv);
                }
                // The drf branch of onClick reads this tag as the current pin state, so it must be
                // refreshed on every bind; the notify icon has no tag because its branch reads
                // group.notifyState.
                avatarHolder.leftIcon.setTag(Integer.valueOf(this.group.topState));
                avatarHolder.leftIcon.setOnClickListener(this);
                avatarHolder.rightIcon.setOnClickListener(this);
                break;
            case 9:
                TagHolder tagHolder;
                if (view == null || !(view.getTag() instanceof TagHolder)) {
                    tagHolder = new TagHolder();
                    view = LayoutInflater.from(this.context).inflate(R.layout.axw, null);
                    tagHolder.view = view.findViewById(R.id.fdb);
                    tagHolder.textView = (LMTextView) view.findViewById(R.id.fcy);
                    view.setTag(tagHolder);
                } else {
                    tagHolder = (TagHolder) view.getTag();
                }
                // Shows the first tag's name or a fallback string when there are no tags.
                if (this.group != null && this.group.tags != null && this.group.tags.size() > 0) {
                    tagHolder.textView.setText(GroupTagRepository.InstanceHolder.instance.findNameById(this.group.tags.get(0).tagId));
                } else {
                    tagHolder.textView.setText(R.string.dgj);
                }
                tagHolder.view.setTag(this.group);
                tagHolder.view.setOnClickListener(this);
                break;
            case 10:
                ContentHolder contentHolder;
                if (view == null || !(view.getTag() instanceof ContentHolder)) {
                    contentHolder = new ContentHolder();
                    view = LayoutInflater.from(this.context).inflate(R.layout.axn, null);
                    // The tag is set before the holder's fields are filled, which works because
                    // the tag holds a reference to the same holder object.
                    view.setTag(contentHolder);
                    contentHolder.view = view.findViewById(R.id.fgd);
                    contentHolder.textView = (LMTextView) view.findViewById(R.id.llw);
                } else {
                    contentHolder = (ContentHolder) view.getTag();
                }
                if (this.group != null) {
                    // The text is built from noticeId with an empty suffix.
                    TextHelper.setBuilderTextView(new StringBuilder(), this.group.noticeId, "", contentHolder.textView);
                }
                // This row's clicks go to a new ConfirmClickListener on every bind, not to this
                // adapter's onClick.
                contentHolder.view.setOnClickListener(new ConfirmClickListener(this));
                break;
            case 11:
                AdminHolder adminHolder;
                if (view == null || !(view.getTag() instanceof AdminHolder)) {
                    adminHolder = new AdminHolder();
                    view = LayoutInflater.from(this.context).inflate(R.layout.axq, null);
                    adminHolder.roleText = (LMTextView) view.findViewById(R.id.koz);
                    view.setTag(adminHolder);
                } else {
                    adminHolder = (AdminHolder) view.getTag();
                }
                // Four texts: owner or member, each split by whether memberState is 0; the
                // fourth-column click in onClick uses the same split.
                if (this.group.isOwner()) {
                    if (this.group.memberState == 0) {
                        adminHolder.roleText.setText(R.string.dym);
                    } else {
                        adminHolder.roleText.setText(R.string.dyu);
                    }
                } else if (this.group.memberState == 0) {
                    adminHolder.roleText.setText(R.string.dfj);
                } else {
                    adminHolder.roleText.setText(R.string.dge);
                }
                adminHolder.roleText.setTag(this.group);
                adminHolder.roleText.setOnClickListener(this);
                break;
        }
        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(final View view) {
        int id = view.getId();
        if (R.id.fcx == id) {
            // Request code 12; the result is delivered to the context activity's onActivityResult.
            GroupMembersActivity.launch((Activity) this.context, this.group, 12);
            ChatUtils.reportImpression(this.group.getGroupInfo().id, this.group.memberState, 1, 2, 0);
        } else if (R.id.fcw == id) {
            GroupInviteActivity.startWithGroup(this.context, this.group);
            ChatUtils.reportImpression(this.group.getGroupInfo().id, this.group.memberState, 2, 2, 0);
        } else if (R.id.fdb == id) {
            Activity activity = (Activity) this.context;
            GroupDetailBo detail = (GroupDetailBo) view.getTag();
            // Opens the tag screen only when the tag holds a group with a non-empty id; the result
            // comes back with request code 14.
            if (activity != null && detail != null && detail.getGroupInfo() != null && !TextUtils.isEmpty(detail.getGroupInfo().id)) {
                Intent intent = new Intent(activity, GroupTagActivity.class);
                intent.putExtra(GroupTagActivity.EXTRA_GROUP_DETAIL, detail);
                activity.startActivityForResult(intent, 14, null);
            }
        } else if (R.id.koz == id) {
            // memberState 0 leads to a checkable confirmation dialog, except that groups of type 3
            // get only a toast. Any other state leads to a two-button dialog whose positive button
            // uses GroupLeaveDialogListener.
            if (this.group.memberState == 0) {
                final GroupDetailBo group2 = this.group;
                if (group2.getGroupInfo().type == 3) {
                    ToastUtils.showToast(this.context, R.string.tj, 0);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Owners and non-owners see different message text.
                String content = group2.isOwner() ? ResourceProvider.getInstance().getString(R.string.gca) : ResourceProvider.getInstance().getString(R.string.dfh);
                DialogBuilder builder = new DialogBuilder(this.context);
                builder.layoutRes = R.layout.rv;
                builder.message = content;
                builder.checkable = true;
                builder.confirmListener = new androidx.media3.exoplayer.analytics.k_2(this, group2, 12);
                builder.createDialog();
            } else {
                final GroupDetailBo group3 = this.group;
                CustomAlertDialog.Builder builder2 = new CustomAlertDialog.Builder(this.context);
                builder2.setMessage(group3.isOwner() ? R.string.dfs : R.string.dfk);
                // The negative button gets its own listener, DialogClickTracker, instead of being
                // left empty.
                builder2.setNegativeButton(R.string.ayx, new DialogClickTracker(this));
                builder2.setPositiveButton(R.string.gte, new GroupLeaveDialogListener(this, group3));
                builder2.createAndShow(true);
            }
        } else if (R.id.fcz == id) {
            Activity activity = (Activity) this.context;
            GroupDetailBo detail = this.group;
            // Settings open with request code 13 and carry the group under the key built below.
            Intent intent = IntentFactory.create(activity, GroupSettingActivity.class);
            // XOR-decode the extra key
            byte[] keyBytes = {};
            byte[] xorKey = {-50, -36};
            int keyIndex = 0;
            int xorIndex = 0;
            while (keyIndex < 5) {
                if (xorIndex >= 2) {
                    xorIndex = 0;
                }
                keyBytes[keyIndex] ^= xorKey[xorIndex];
                keyIndex++;
                xorIndex++;
            }
            intent.putExtra(new String(keyBytes, StandardCharsets.UTF_8), detail);
            activity.startActivityForResult(intent, 13);
        } else if (R.id.drf == id) {
            // The tag holds topState at bind time; the request asks for 1 minus it, so 0 sends 1
            // and 1 sends 0, while notifyState is sent unchanged.
            final int intValue = ((Integer) view.getTag()).intValue();
            ResultCallback callback = new ResultCallback() {
                @Override
                public void onResult(int resultCode, Object object) {
                    // Only resultCode 1 is treated as success; any other code leaves the group and
                    // the views unchanged.
                    if (resultCode == 1) {
                        ChatUtils.reportImpression(GroupDetailAdapter.this.group.getGroupInfo().id, GroupDetailAdapter.this.group.memberState, 6, 2, intValue == 1 ? 2 : 1);
                    }
                    if (resultCode == 1) {
                        GroupDetailAdapter.this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                byte[] firstBytes = {};
                                byte[] firstKey = {84, 8};
                                int firstIndex = 0;
                                int firstKeyIndex = 0;
                                while (firstIndex < 12) {
                                    if (firstKeyIndex >= 2) {
                                        firstKeyIndex = 0;
                                    }
                                    firstBytes[firstIndex] ^= firstKey[firstKeyIndex];
                                    firstIndex++;
                                    firstKeyIndex++;
                                }
                                new String(firstBytes, StandardCharsets.UTF_8);
                                byte[] secondBytes = {};
                                byte[] secondKey = {96, -50};
                                int secondIndex = 0;
                                int secondKeyIndex = 0;
                                while (secondIndex < 44) {
                                    if (secondKeyIndex >= 2) {
                                        secondKeyIndex = 0;
                                    }
                                    secondBytes[secondIndex] ^= secondKey[secondKeyIndex];
                                    secondIndex++;
                                    secondKeyIndex++;
                                }
                                new String(secondBytes, StandardCharsets.UTF_8);
                                // Flips the stored state instead of copying the requested value,
                                // so 0 becomes 1 and 1 becomes 0 after a success.
                                GroupDetailAdapter.this.group.topState = GroupDetailAdapter.this.group.topState == 0 ? 1 : 0;
                                GroupDetailAdapter.this.notifyDataSetChanged();
                                SessionListManager instance = SessionListManager.Holder.INSTANCE;
                                boolean updatedConversation;
                                // The conversation store is updated first; the group store entry
                                // is touched only when the conversation store had no entry for
                                // this group id.
                                if (instance.conversationStore.containsKey(4, GroupDetailAdapter.this.group.getGroupInfo().id)) {
                                    instance.conversationStore.getItemByKey(4, GroupDetailAdapter.this.group.getGroupInfo().id).userInfo.signature = GroupDetailAdapter.this.group.getOwner().signature;
                                    updatedConversation = true;
                                } else {
                                    updatedConversation = false;
                                }
                                // Fetched before the containsKey check, but only used once
                                // updatedGroup is true.
                                QueueItem saveSession = instance.groupStore.store.getItemByKey(4, GroupDetailAdapter.this.group.getGroupInfo().id);
                                boolean updatedGroup = false;
                                if (!updatedConversation && instance.groupStore.store.containsKey(4, GroupDetailAdapter.this.group.getGroupInfo().id)) {
                                    saveSession.userInfo.signature = GroupDetailAdapter.this.group.getOwner().signature;
                                    updatedGroup = true;
                                }
                                // Block state and the cached group detail both receive the new
                                // topState before the list is refreshed.
                                BlockManager.Holder.INSTANCE.setBlockState(GroupDetailAdapter.this.group.getGroupInfo().ownerId, GroupDetailAdapter.this.group.getGroupInfo().id, GroupDetailAdapter.this.group.topState);
                                ChatCache.Holder.INSTANCE.saveGroupDetail(GroupDetailAdapter.this.group);
                                // A group store update refreshes through that store; otherwise,
                                // including when neither store had the group, the whole session
                                // list is notified.
                                if (updatedGroup) {
                                    instance.groupStore.update(saveSession);
                                } else {
                                    instance.notifyList(null);
                                }
                            }
                        });
                    }
                }
            };
            HttpManager.getInstance().execute(new ProgressReportRequest(this.group.getGroupInfo().id, 1 - intValue, this.group.notifyState, callback));
        } else if (R.id.drh == id) {
            // compareAndSet lets only the first tap send a request; taps while one is pending are
            // only tracked, until ToggleRunnable clears the flag.
            if (this.voting.compareAndSet(false, true)) {
                // VoteCallback keeps the notifyState from before the request so the report can say
                // which way it toggled.
                HttpManager.getInstance().execute(new ProgressReportRequest(this.group.getGroupInfo().id, this.group.topState, 1 - this.group.notifyState, new VoteCallback(this, this.group.notifyState)));
            } else {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
        } else if (R.id.cgq == id) {
            // The loading indicator is shown before the status request and dismissed inside the
            // posted runnable.
            if (this.context instanceof BaseActivity) {
                ((BaseActivity) this.context).showLoading();
            }
            HttpManager.getInstance().execute(new StatusRequest2(this.group.getGroupInfo().id, UserManager.INSTANCE.getCurrentUser().token, new ResultCallback() {
                @Override
                public void onResult(int resultCode, final Object object) {
                    // Requires both success and a StatusResult payload before anything is posted.
                    if (resultCode == 1 && (object instanceof StatusRequest2.StatusResult)) {
                        GroupDetailAdapter.this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (GroupDetailAdapter.this.context instanceof BaseActivity) {
                                    ((BaseActivity) GroupDetailAdapter.this.context).dismissLoading();
                                }
                                int code = ((StatusRequest2.StatusResult) object).status;
                                String message = ((StatusRequest2.StatusResult) object).message;
                                Activity activity = (Activity) GroupDetailAdapter.this.context;
                                // Skips the dialog when the activity is finishing or destroyed,
                                // since showing a window for it would fail.
                                if (!activity.isFinishing() && !activity.isDestroyed()) {
                                    CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(GroupDetailAdapter.this.context);
                                    // Status 1 gets a two-button dialog with the khm positive
                                    // button; any other status gets one button with the gte text.
                                    int negativeTextId = code == 1 ? R.string.kfo : R.string.gte;
                                    builder.params.message = message;
                                    builder.setNegativeButton(negativeTextId, new DialogDismissClickListener(GroupDetailAdapter.this));
                                    if (code == 1) {
                                        builder.setPositiveButton(R.string.khm, new GroupQuitDialogListener(GroupDetailAdapter.this));
                                    }
                                    builder.createAndShow(true);
                                }
                            }
                        });
                    }
                }
            }));
        } else if (R.id.fih == id) {
            ChatUtils.reportEventSimple(this.group.getGroupInfo().id, this.group.level, 11, 2);
            // Opens page 3 through the app service after reporting the click.
            AppManager.service.openPage(this.context, 3);
        } else if (R.id.eyp == id) {
            // The URL is the fallback base, then a path segment, then the group id, with a further
            // segment added only in test builds.
            String groupId = this.group.getGroupInfo().id;
            StringBuilder builder = new StringBuilder(ShareConstants.fallbackUrl);
            StringBuilder pathBuilder = new StringBuilder();
            // XOR-decode the path segment
            byte[] pathBytes = {};
            byte[] pathKey = {-80, 58};
            int pathIndex = 0;
            int pathKeyIndex = 0;
            while (pathIndex < 4) {
                if (pathKeyIndex >= 2) {
                    pathKeyIndex = 0;
                }
                pathBytes[pathIndex] ^= pathKey[pathKeyIndex];
                pathIndex++;
                pathKeyIndex++;
            }
            builder.append(pathBuilder.append(new String(pathBytes, StandardCharsets.UTF_8)).append(groupId).toString());
            if (DebugFlags.isTest) {
                byte[] testBytes = {};
                byte[] testKey = {-116, 18};
                int testIndex = 0;
                int testKeyIndex = 0;
                while (testIndex < 10) {
                    if (testKeyIndex >= 2) {
                        testKeyIndex = 0;
                    }
                    testBytes[testIndex] ^= testKey[testKeyIndex];
                    testIndex++;
                    testKeyIndex++;
                }
                builder.append(new String(testBytes, StandardCharsets.UTF_8));
            }
            // Opens the built URL in the web view with a back button.
            WebViewActivity.startWithBackButton(this.context, builder.toString(), true);
            ChatUtils.reportImpression(this.group.getGroupInfo().id, this.group.memberState, 8, 2, 0);
        } else if (R.id.qy == id) {
            ChatUtils.reportEventSimple(this.group.getGroupInfo().id, this.group.level, 10, 2);
            // The level badge opens the share URL built for this group's id.
            WebViewActivity.startWithFlag(this.context, ShareConstants.buildShareUrl(this.group.getGroupInfo().id), true);
        } else if (R.id.fda == id && this.group != null) {
            ChatUtils.reportImpression(this.group.getGroupInfo().id, this.group.memberState, 10, 2, 0);
            StringBuilder builder = new StringBuilder();
            builder.append(ShareConstants.webBaseUrl);
            byte[] firstBytes = {};
            XorCodec codec = ChatUtils.stringCodec;
            // The codec is applied to the byte arrays passed in, and each result is appended to
            // the builder in turn before the group id is added last.
            TextBuilder.appendDecoded(codec, firstBytes, new byte[]{}, builder, 1);
            TextBuilder.appendDecoded(codec, new byte[]{}, new byte[]{}, builder, 2);
            WebViewActivity.startWithFlag(this.context,
                    builder.append(codec.decode(new byte[]{}, new byte[]{}))
                    .append(this.group.getGroupInfo().id).toString(), true);
        } else if (R.id.fcv == id && this.listener != null) {
            // Reads the group from the activity rather than from this.group.
            GroupDetailActivity activity = ((GroupDetailActivity.ItemHandler) this.listener).activity;
            final GroupDetailBo group4 = activity.groupDetail;
            if (group4 != null) {
                TitleContentTwoButtonDialog.Builder builder = new TitleContentTwoButtonDialog.Builder();
                builder.title = "";
                // The dialog text asks to flip hidden; JoinConfirmListener handles the
                // confirmation.
                builder.content = ResourceProvider.getInstance().getString(group4.hidden ? R.string.op : R.string.on);
                builder.confirmText = ResourceProvider.getInstance().getString(R.string.bnr);
                builder.cancelText = ResourceProvider.getInstance().getString(R.string.ayx);
                builder.listener = new JoinConfirmListener(activity, group4);
                builder.build().showDialog(activity.getSupportFragmentManager(), TitleContentTwoButtonDialog.TAG);
                byte[] eventBytes = {};
                byte[] eventKey = {49, 79};
                int eventIndex = 0;
                int eventKeyIndex = 0;
                while (eventIndex < 10) {
                    if (eventKeyIndex >= 2) {
                        eventKeyIndex = 0;
                    }
                    eventBytes[eventIndex] ^= eventKey[eventKeyIndex];
                    eventIndex++;
                    eventKeyIndex++;
                }
                MetricsReporter reporter = MetricsReporter.newSendOnly(new String(eventBytes, StandardCharsets.UTF_8));
                byte[] paramBytes = {};
                byte[] paramKey = {-12, -116};
                int paramIndex = 0;
                int paramKeyIndex = 0;
                while (paramIndex < 3) {
                    if (paramKeyIndex >= 2) {
                        paramKeyIndex = 0;
                    }
                    paramBytes[paramIndex] ^= paramKey[paramKeyIndex];
                    paramIndex++;
                    paramKeyIndex++;
                }
                String paramName = new String(paramBytes, StandardCharsets.UTF_8);
                // One of two event codes is chosen by the hidden flag at the moment of the click
                // and sent with the reporter.
                androidx.media3.common.f0_2.l(group4.hidden ? 600504 : 600503, reporter.params, paramName, reporter);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Each holder class caches the child views of one row layout and is stored in that row's tag,
     * so a rebind can skip findViewById.
     */
    public static class HeaderHolder {
        public LinearLayout container;
        public LevelView levelView;
        public TextView tagView;
        public LMTextView subtitleView;
        public TextView titleView;
    }

    public static class NoticeHolder {
        public TextView textView;
        public View view;
    }

    public static class MemberHolder {
        public TextView countView;
        public View inviteView;
        public MemberRecyclerView memberList;
        public View moreView;
        public LMTextView titleView;
    }

    public static class ButtonHolder {
        public View view;
    }

    public static class SwitchHolder {
        public View switchView;
        public LMTextView switchLabel;
    }

    public static class ActionHolder {
        public RemoteImageView avatarView;
        public FrameLayout actionFrame;
        public TextView actionText;
        public LinearLayout infoLayout;
        public ShapeImageView levelBadge;
        public TextView levelText;
        public View navigateDivider;
        public View navigateEntry;
        public View webDivider;
        public View webEntry;
    }

    public static class AvatarHolder {
        public BitmapGuardImageView leftIcon;
        public TextView leftText;
        public BitmapGuardImageView rightIcon;
        public TextView rightText;
    }

    public static class TagHolder {
        public TextView textView;
        public View view;
    }

    public static class ExpandHolder {
        public TextView textView;
        public View view;
    }

    public static class ContentHolder {
        public TextView textView;
        public View view;
    }

    public static class AdminHolder {
        public TextView roleText;
    }

    /**
     * Receives the notification toggle's result; state is the notifyState at send time and is used
     * only for the reported value.
     */
    public static class VoteCallback implements ResultCallback {
        public final GroupDetailAdapter adapter;
        public final int state;

        public VoteCallback(GroupDetailAdapter groupDetailAdapter, int i) {
            this.adapter = groupDetailAdapter;
            this.state = i;
        }

        @Override
        public void onResult(int resultCode, Object object) {
            // Posts for every result code, so voting is cleared on the main thread even after a
            // failure.
            adapter.handler.post(new ToggleRunnable(this, resultCode));
        }

        public static class ToggleRunnable implements Runnable {
            public final VoteCallback voteCallback;
            public final int resultCode;

            public ToggleRunnable(VoteCallback voteCallback2, int i) {
                this.voteCallback = voteCallback2;
                this.resultCode = i;
            }

            @Override
            public void run() {
                // Only success flips notifyState, for example 0 to 1, then rebinds the rows and
                // updates the session list's mute state for this group id.
                if (this.resultCode == 1) {
                    GroupDetailBo group = voteCallback.adapter.group;
                    ChatUtils.reportImpression(group.getGroupInfo().id, group.memberState, 5, 2, voteCallback.state == 1 ? 2 : 1);
                    GroupDetailAdapter adapter = voteCallback.adapter;
                    adapter.group.notifyState = 1 - adapter.group.notifyState;
                    adapter.notifyDataSetChanged();
                    SessionListManager.Holder.INSTANCE.updateGroupMute(adapter.group.notifyState, adapter.group.getGroupInfo().id);
                }
                // Runs last and on every path, so a failed request still allows the next tap.
                voteCallback.adapter.voting.set(false);
            }
        }
    }
}
