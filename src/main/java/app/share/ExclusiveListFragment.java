/*
 * Lists users for the current live room page by page and lets the host invite them, copy an invite
 * code, or open their profile cards. loadPage requests a page for roomInfo.videoId. On the UI
 * thread it then either replaces the adapter's items (page 1) or appends to them, and toggles the
 * empty view. Four static collections keyed by user id are shared by every instance: users whose
 * rows were bound, users already invited, pending users, and guide invites. Row and button taps in
 * ExclusiveAdapter read and update these sets, and send invite or letter requests through
 * HttpManager.
 */
package app.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import account.AccountInfo;
import account.AccountManager;

import app.media2.ResultCallback;

import app.ads.query.ChatListener;
import app.ads.query.RefreshLayoutHelper;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.data.PureMsg;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.live.activity.model.ExclusiveListMessageResult;
import com.beldetia.live.activity.model.ExclusiveListResult;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.privatepaylive.bean.GuideInviteBean;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.live.ui3.ExclusiveListRequest;

import gender.GenderViewHelper;

import handler.HandlerFactory;

import app.vcall.invite.InviteRequest;

import letter.SendLetterRequest;

import app.listeners.RefreshGestureListener;
import app.listeners.IncrementTask;

import liveroom.RoomInfo;

import app.request13.SessionRequest;

import profile.ProfileCardManager;

import app.res.ResourceProvider;

import app.async.MainHandler;

import app.util3.ToastUtils;

import app.sign.TextColorUtils;

import widget.AppView;
import app.live.widget.AvatarView;
import app.widget.LevelBadgeView;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ExclusiveListFragment extends BaseFra implements View.OnClickListener {
  /**
   * These are static, so they outlive any single fragment and are shared by all instances until
   * clearAll empties them.
   */
  /** Handler of the host activity, set when the list adapter is built. */
  public android.os.Handler uiHandler;
  public static Set<String> exposedUserIds;
  public static Set<String> invitedUserIds;
  public static Set<String> pendingUserIds;
  public static Map<String, GuideInviteBean> guideInvites;
  public SwipeRefreshLayout refreshLayout;
  public View rootView;
  public RoomInfo roomInfo;
  public ExclusiveAdapter adapter;
  public ConstraintLayout codeLayout;
  public LinearLayoutManager layoutManager;
  /**
   * Set only from a page-1 response, and read by onClick when the code is copied.
   */
  public String inviteCode;
  public TextView inviteCodeText;
  public RecyclerView recyclerView = null;
  public ViewGroup emptyView = null;
  /**
   * Reset to false on every response, whether it succeeded or failed.
   */
  public boolean loading = false;
  /**
   * Sent with the request and read again when the response arrives. That later read decides
   * whether the results replace or extend the list.
   */
  public int page = 1;

  static {
    byte[] bs = {-103, -60, -120};
    byte[] bs1 = {-38, -116};
    int length = bs.length;
    int length1 = bs1.length;
    int i = 0;
    int i1 = 0;
    while (i < length) {
      if (i1 >= length1) {
        i1 = 0;
      }
      bs[i] ^= bs1[i1];
      i++;
      i1++;
    }
    Charset charset = StandardCharsets.UTF_8;
    new String(bs, charset);
    exposedUserIds = new HashSet<>();
    invitedUserIds = new HashSet<>();
    pendingUserIds = new HashSet<>();
    guideInvites = new HashMap<>();
  }

  /**
   * Set semantics make adding an id that is already pending a no-op.
   */
  public static void addPendingUser(String userId) {
    pendingUserIds.add(userId);
  }

  public static void putGuideInvite(String userId, GuideInviteBean bean) {
    guideInvites.put(userId, bean);
  }

  /**
   * Resets exposure, invites, pending users and guide invites together. Rows bound afterwards add
   * their users to exposedUserIds again.
   */
  public static void clearAll() {
    exposedUserIds.clear();
    invitedUserIds.clear();
    pendingUserIds.clear();
    guideInvites.clear();
  }

  public static void removePendingUser(String userId) {
    pendingUserIds.remove(userId);
  }

  public static void removeGuideInvite(String userId) {
    guideInvites.remove(userId);
  }

  public static boolean isInvited(String userId) {
    return invitedUserIds.contains(userId);
  }

  public static boolean isPending(String userId) {
    return pendingUserIds.contains(userId);
  }

  public static boolean isExposed(String userId) {
    return exposedUserIds.contains(userId);
  }

  public final void loadPage() {
    // Without a roomInfo there is no video id to request, so nothing is loaded.
    if (roomInfo == null) {
      return;
    }
    // The spinner is forced on only for page 1, because later pages append below rows that are
    // already shown.
    if (page == 1 && !refreshLayout.isRefreshing()) {
      refreshLayout.setRefreshing(true);
    }
    ExclusiveListRequest request = new ExclusiveListRequest(roomInfo.videoId, page, new ResultCallback() {
      @Override public void onResult(int code, Object data) {
        // The result is posted to the UI thread because the handler touches views and the
        // adapter's list.
        MainHandler.post(new Runnable() {
          @Override public void run() {
            // The spinner stops and the loading flag clears before the result code is checked, so
            // a failed request never leaves either one stuck.
            ExclusiveListFragment.this.refreshLayout.setRefreshing(false);
            ExclusiveListFragment fragment = ExclusiveListFragment.this;
            fragment.loading = false;
            // Code 1 is the success path. Any other code shows the empty view only on page 1, so a
            // failed later page keeps the rows already loaded.
            if (code == 1) {
              ExclusiveListResult result = (ExclusiveListResult) data;
              if (result != null) {
                if (!TextUtils.isEmpty(result.inviteCode)) {
                  ExclusiveListFragment current = ExclusiveListFragment.this;
                  // The invite code and its label are refreshed only from page-1 responses.
                  if (current.page == 1) {
                    String s = current.inviteCode = result.inviteCode;
                    current.inviteCodeText.setText(s);
                  }
                }
                ExclusiveListFragment current = ExclusiveListFragment.this;
                // Page 1 clears the list before adding, so a refresh replaces rows instead of
                // duplicating them.
                if (current.page == 1) {
                  List<ExclusiveListMessageResult> items = current.adapter.items;
                  if (items != null) {
                    items.clear();
                  }
                }
                List<ExclusiveListMessageResult> messages = result.messages;
                if (messages != null) {
                  ExclusiveAdapter adapter = ExclusiveListFragment.this.adapter;
                  if (messages.size() > 0) {
                    adapter.items.addAll(messages);
                  }
                  adapter.notifyDataSetChanged();
                  // 8 is View.GONE and 0 is View.VISIBLE. A page-1 response with 0 messages leaves
                  // a cleared list with the empty view shown. Page 3 with 0 messages keeps the
                  // empty view hidden and the earlier rows in place.
                  ExclusiveListFragment.this.emptyView.setVisibility(8);
                  if (result.messages.size() == 0) {
                    ExclusiveListFragment target = ExclusiveListFragment.this;
                    if (target.page == 1) {
                      target.emptyView.setVisibility(0);
                    }
                  }
                } else {
                  // A missing message list counts as empty, but only on page 1.
                  ExclusiveListFragment target = ExclusiveListFragment.this;
                  if (target.page == 1) {
                    target.emptyView.setVisibility(0);
                  }
                }
              }
            } else if (fragment.page == 1) {
              fragment.emptyView.setVisibility(0);
            }
          }
        });
      }
    });
    HttpManager.getInstance().enqueue(request);
  }

  @Override @SensorsDataInstrumented public void onClick(View view) {
    int id = view.getId();
    // Handles both the invite-code layout and the copy button, since both register this fragment
    // as their listener.
    if (id == R.id.atf || id == R.id.tv_copy) {
      // A fast repeated tap returns early, but still records the click first, just as the normal
      // path does at the end.
      if (CommonsSDK.isFastClick()) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        return;
      }
      // Nothing is copied before a page-1 response has supplied an invite code.
      if (!TextUtils.isEmpty(this.inviteCode)) {
        String code = this.inviteCode;
        Context activity = getActivity();
        byte[] bs = {90, 117, 80, 105, 91, 118, 88, 107, 93};
        byte[] bs1 = {57, 25};
        int i = 0;
        int i1 = 0;
        while (i < 9) {
          if (i1 >= 2) {
            i1 = 0;
          }
          bs[i] ^= bs1[i1];
          i++;
          i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The system-service name and the clip label are both built at runtime by XORing with a
        // repeating two-byte key.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(new String(bs, charset));
        byte[] bs2 = {64, 3, 110, 7, 96};
        byte[] bs3 = {12, 98};
        int i2 = 0;
        int i3 = 0;
        while (i2 < 5) {
          if (i3 >= 2) {
            i3 = 0;
          }
          bs2[i2] ^= bs3[i3];
          i2++;
          i3++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        clipboard.setPrimaryClip(ClipData.newPlainText(new String(bs2, charset1), code));
        // The toast confirms the copy and appears only when a code was actually placed on the
        // clipboard.
        ToastUtils.show(getActivity(), R.string.cdq, 0);
      }
    }
    // Records the click on every path except the fast-click return, which records it itself.
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The adapter and layout manager are created once per fragment instance, so a recreated view
    // reuses them along with the items already loaded.
    adapter = new ExclusiveAdapter(getActivity());
    layoutManager = new LinearLayoutManager(getActivity());
  }

  @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    (recyclerView = (RecyclerView) (rootView = inflater.inflate(R.layout.aln, null)).findViewById(R.id.bvw)).setLayoutManager(layoutManager);
    emptyView = (ViewGroup) rootView.findViewById(R.id.feq);
    // With no item animator, full notifyDataSetChanged refreshes apply without row animations.
    recyclerView.setItemAnimator(null);
    recyclerView.setAdapter(adapter);
    (refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.jjp)).setEnabled(true);
    refreshLayout.setOnRefreshListener(new RefreshGestureListener(this));
    recyclerView.addOnScrollListener(new IncrementTask(this));
    codeLayout = (ConstraintLayout) rootView.findViewById(R.id.atf);
    inviteCodeText = (TextView) rootView.findViewById(R.id.kvd);
    // The copy button and the code layout both route to onClick, which tells them apart by view
    // id.
    rootView.findViewById(R.id.tv_copy).setOnClickListener(this);
    codeLayout.setOnClickListener(this);
    return rootView;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The first page is requested only after the view exists, because loadPage touches
    // refreshLayout and, on response, the list and empty view.
    loadPage();
  }

  public class ExclusiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Never null and starts empty. loadPage clears it for page 1 and appends for later pages.
     */
    public List<ExclusiveListMessageResult> items = new ArrayList<>();
    public Activity activity;

    public ExclusiveAdapter(Activity activity) {
      this.activity = activity;
      // Besides storing the activity, the constructor sets the enclosing fragment's uiHandler from
      // a handler built for that activity.
      Handler handler = HandlerFactory.create(activity);
      Set<String> exposed = ExclusiveListFragment.exposedUserIds;
      ExclusiveListFragment.this.uiHandler = handler;
    }

    @Override public int getItemCount() {
      return items.size();
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
      if (viewHolder instanceof ItemHolder) {
        ItemHolder holder = (ItemHolder) viewHolder;
        ExclusiveListMessageResult item = items.get(position);
        // The first bind of a row adds its user to exposedUserIds, and later binds leave the set
        // unchanged.
        if (!ExclusiveListFragment.isExposed(item.userId)) {
          String userId = item.userId;
          ExclusiveListFragment.exposedUserIds.add(userId);
        }
        holder.avatarView.displayImage(item.avatar, R.drawable.bzd);
        holder.nameText.setAppText(item.nickname);
        GenderViewHelper.bind(holder.genderView, item.gender);
        holder.levelView.setLevel(item.level);
        int identity = item.identity;
        // Identity 1 shows the corner badge without the live tag, 2 shows the live tag without a
        // badge, and any other value shows neither. Badges are reset explicitly because holders
        // are recycled.
        if (identity == 1) {
          holder.avatarView.setCornerBadge((BitmapDrawable) ResourceProvider.getInstance().getDrawable(R.drawable.eje), true);
          holder.liveTag.setVisibility(8);
        } else if (identity == 2) {
          holder.avatarView.setCornerBadge(null, true);
          holder.liveTag.setVisibility(0);
        } else {
          holder.avatarView.setCornerBadge(null, true);
          holder.liveTag.setVisibility(8);
        }
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            ExclusiveListFragment fragment = ExclusiveListFragment.this;
            ExclusiveListMessageResult result = item;
            RoomInfo room = fragment.roomInfo;
            if (room != null) {
              // A row tap sends an InviteRequest with type 2 and the room's video id, and
              // InviteResultCallback handles the reply. It does not touch invitedUserIds, and
              // nothing is sent without a roomInfo.
              InviteRequest request = new InviteRequest(result.userId, 2, room.videoId, new InviteResultCallback(fragment, result));
              HttpManager.getInstance().enqueue(request);
            }
          }
        });
        // The button style is read from invitedUserIds on every bind, so recycled holders always
        // match the current invite state.
        if (ExclusiveListFragment.isInvited(item.userId)) {
          holder.inviteButton.setBackgroundResource(R.drawable.das);
          TextColorUtils.setColor(R.color.kz, holder.inviteButton);
          androidx.browser.trusted.e_2.a(R.string.eur, holder.inviteButton);
        } else {
          holder.inviteButton.setBackgroundResource(R.drawable.amo);
          TextColorUtils.setColor(R.color.adl, holder.inviteButton);
          androidx.browser.trusted.e_2.a(R.string.cdn, holder.inviteButton);
        }
        // The verified icon follows AccountInfo.isVerified for the row's verifyType.
        if (AccountInfo.isVerified(item.verifyType)) {
          holder.verifiedIcon.setVisibility(0);
        } else {
          holder.verifiedIcon.setVisibility(8);
        }
        holder.inviteButton.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            // For an already-invited user, the button opens a profile card built from the row's
            // own fields instead of inviting again.
            if (ExclusiveListFragment.isInvited(item.userId)) {
              AccountInfo info = new AccountInfo();
              ExclusiveListMessageResult result = item;
              info.userId = result.userId;
              info.nickname = result.nickname;
              info.level = result.level;
              info.gender = result.gender;
              info.verifyType = result.verifyType;
              info.avatarUrl = result.avatar;
              ProfileCardManager.getInstance().show(info);
            } else if (!ExclusiveListFragment.isInvited(item.userId)) {
              String userId = item.userId;
              // The user is marked invited before any request is made, so the redraw at the end
              // shows the invited style even when no roomInfo exists and nothing is sent.
              ExclusiveListFragment.invitedUserIds.add(userId);
              ExclusiveListFragment fragment = ExclusiveListFragment.this;
              ExclusiveListMessageResult result = item;
              RoomInfo room = fragment.roomInfo;
              if (room != null) {
                String extra = "";
                String hostName = room.hostName;
                // A null host name or title becomes an empty string before both are formatted into
                // R.string.fem.
                if (hostName == null) {
                  hostName = "";
                }
                String title = room.title;
                if (title == null) {
                  title = "";
                }
                String content;
                if (TextUtils.isEmpty("")) {
                  content = ResourceProvider.getInstance().getFormattedString(R.string.fem, hostName, title);
                } else {
                  content = "";
                }
                RoomInfo currentRoom = fragment.roomInfo;
                String currentHostName = currentRoom.hostName;
                String hostAvatar = currentRoom.hostAvatar;
                // The local chat copy is written only when the invite text is non-empty.
                if (result != null && !TextUtils.isEmpty(content)) {
                  try {
                    // The extra JSON carries the host's name and avatar under two keys built the
                    // same XOR way. On JSONException, extra stays an empty string and the letter
                    // is still stored.
                    JSONObject object = new JSONObject();
                    byte[] bs = {120, 33, 99, 58, 94, 47, 125, 43};
                    byte[] bs1 = {16, 78};
                    int i1 = 0;
                    int i2 = 0;
                    while (i2 < 8) {
                      if (i1 >= 2) {
                        i1 = 0;
                      }
                      bs[i2] ^= bs1[i1];
                      i2++;
                      i1++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    object.put(new String(bs, charset), currentHostName);
                    byte[] bs2 = {-111, 101, -118, 126, -65, 107, -102, 111};
                    byte[] bs3 = {-7, 10};
                    int i3 = 0;
                    int i4 = 0;
                    while (i3 < 8) {
                      if (i4 >= 2) {
                        i4 = 0;
                      }
                      bs2[i3] ^= bs3[i4];
                      i3++;
                      i4++;
                    }
                    Charset charset1 = StandardCharsets.UTF_8;
                    object.put(new String(bs2, charset1), hostAvatar);
                    extra = object.toString();
                  } catch (JSONException e1) {
                    e1.printStackTrace();
                  }
                  String senderId = AccountManager.INSTANCE.getUserId();
                  String receiverId = result.userId;
                  SessionRequest message = new SessionRequest(senderId, receiverId, content, 47, extra, 1, 1);
                  // Creation and send times are both set to the current time. The UserInfo's
                  // lastMessage holds the invite text, and both are wrapped in a PureMsg that is
                  // inserted into the chat message store.
                  message.createTime = System.currentTimeMillis();
                  message.sendTime = System.currentTimeMillis();
                  UserInfo info = new UserInfo();
                  info.nickname = result.nickname;
                  info.verifyType = result.verifyType;
                  info.avatar = result.avatar;
                  info.lastMessage = content;
                  info.userId = result.userId;
                  long sendTime = message.sendTime;
                  ((ChatListener) RefreshLayoutHelper.getInstance().container).onPureMessageSaved(new PureMsg(message, info, 262, sendTime));
                }
                // The server request is sent whenever a roomInfo exists, even if the local insert
                // was skipped, and LetterSendCallback handles the reply.
                String videoId = fragment.roomInfo.videoId;
                String receiverId = result.userId;
                LetterSendCallback callback = new LetterSendCallback(fragment);
                SendLetterRequest request = new SendLetterRequest(videoId, content, receiverId, callback);
                HttpManager.getInstance().enqueue(request);
              }
              // A full redraw switches the tapped button to the invited style.
              ExclusiveAdapter.this.notifyDataSetChanged();
            }
          }
        });
      }
    }

    @Override public void onClick(View view) {
      CommonsSDK.isFastClick();
    }

    @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      // Passing the parent supplies layout parameters, while attachToRoot is false because
      // RecyclerView attaches holder views itself.
      View view = LayoutInflater.from(activity).inflate(R.layout.awo, parent, false);
      return new ItemHolder(view);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
      public AppView itemLayout;
      public AvatarView avatarView;
      public LMTextView nameText;
      public AppView genderView;
      public AppView verifiedIcon;
      public LevelBadgeView levelView;
      public TextView inviteButton;
      public View liveTag;

      public ItemHolder(View view) {
        // Each holder looks up its child views once, and onBindViewHolder reuses them on every
        // rebind.
        super(view);
        itemLayout = (AppView) view.findViewById(R.id.ilh);
        avatarView = (AvatarView) view.findViewById(R.id.bvx);
        nameText = (LMTextView) view.findViewById(R.id.ksm);
        genderView = (AppView) view.findViewById(R.id.clf);
        verifiedIcon = (AppView) view.findViewById(R.id.dqm);
        levelView = (LevelBadgeView) view.findViewById(R.id.atn);
        inviteButton = (TextView) view.findViewById(R.id.kew);
        liveTag = view.findViewById(R.id.drw);
      }
    }
  }
}
