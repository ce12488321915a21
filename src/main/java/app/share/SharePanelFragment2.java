/*
 * Shows a share panel inside a live room and passes the sharing work to a ShareController created
 * with source 205. On create, the fragment adds itself to the host BaseLiveRoomActivity's share
 * listeners and to the AccountManager listeners. On destroy, it cancels and releases the
 * controller, then leaves both lists. The view is inflated once and cached in rootView, and
 * onViewCreated wires a four-column grid of share targets, a cancel button and a title. Activity
 * results go to the controller, and onResume hides the loading dialog and refreshes the panel for
 * most share channels.
 */
package app.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.user.login.view.util.LoadingDlgManager;
import com.beldetia.user.share.ShareAdapter;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import account.AccountManager;
import config.ShareConfig;
import listener.ShareCancelClickListener;
import app.listeners.PositionSelectionListener;
import app.main.BaseLiveRoomActivity;
import liveroom.RoomInfo;
import app.res.ResourceProvider;
import app.share3.ShareController;
import app.share3.GiftTable;
import app.main.GameItem;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class SharePanelFragment2 extends ApiRxFragmentBase implements BaseLiveRoomActivity.ShareListener, AccountManager.Listener {
  /**
   * Holds 0, assigned in the static block below rather than at the declaration.
   */
  public static final int NONE;
  public RoomInfo roomInfo;
  public LoadingDlgManager loadingDialog;
  public LMTextView titleText;
  public RecyclerView recyclerView;
  public View cancelButton;
  public ShareAdapter shareAdapter;
  public ShareController shareController;
  public View rootView;
  public boolean needRefresh;
  public int panelWidth;
  public int panelHeight;
  public int selectedIndex;
  /** The request code of the last share result, as ShareFragment keeps lastRequestCode. */
  public int shareChannel;

  static {
    NONE = 0;
  }

  @Override public void setRoomInfo(RoomInfo roomInfo) {
    this.roomInfo = roomInfo;
    if (roomInfo != null) {
      roomInfo.sharePanel = this;
    }
  }

  @Override public void onShareStateChanged(int state) {
    ShareController shareController = this.shareController;
    // Nothing happens when no controller exists yet or after it has been released.
    if (shareController != null) {
      // Both strings are XOR-decoded with a repeating key
      byte[] bs = {-107, -81, -66, -92, -119, -75, -107, -77, -125};
      byte[] bs1 = {-6, -63};
      int length = bs.length;
      int length1 = bs1.length;
      int i1 = 0;
      int i2 = 0;
      // The key index wraps to 0 once it reaches the key length, so a 9-byte text with a 2-byte
      // key uses key bytes 0,1,0,1,0,1,0,1,0.
      while (i1 < length) {
        if (i2 >= length1) {
          i2 = 0;
        }
        bs[i1] ^= bs1[i2];
        i1++;
        i2++;
      }
      Charset charset = StandardCharsets.UTF_8;
      String s = new String(bs, charset);
      byte[] bs2 = {-122, 61, -83, 54, -102, 39, -122, 33, -112};
      byte[] bs3 = {-23, 83};
      int i3 = 0;
      int i4 = 0;
      while (i3 < 9) {
        if (i4 >= 2) {
          i4 = 0;
        }
        bs2[i3] ^= bs3[i4];
        i3++;
        i4++;
      }
      Charset charset1 = StandardCharsets.UTF_8;
      // performShare runs only when the two strings built above are byte-for-byte equal after
      // UTF-8 decoding.
      if (s.equals(new String(bs2, charset1))) {
        shareController.dispatchShareType();
      }
    }
  }

  @Override public RoomInfo getRoomInfo() {
    return roomInfo;
  }

  @Override public void showLoading(boolean show) {
    if (show) {
      // The dialog is created lazily on the first show and reused for every later show.
      if (loadingDialog == null) {
        loadingDialog = new LoadingDlgManager(getActivity());
      }
      loadingDialog.setMessage(R.string.hdt);
      loadingDialog.show();
    } else {
      LMDialogProxy proxy = loadingDialog;
      // Hiding before any show has created the dialog returns without doing anything.
      if (proxy == null) {
        return;
      }
      proxy.dismiss();
    }
  }

  @Override public int getPanelWidth() {
    return panelWidth;
  }

  @Override public int getPanelHeight() {
    return panelHeight;
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    shareChannel = requestCode;
    ShareController shareController = this.shareController;
    if (shareController != null) {
      // Every request code is forwarded without filtering, so the controller decides which results
      // belong to it.
      shareController.handleActivityResult(requestCode, resultCode, intent);
    }
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The cast requires the host activity to be a BaseLiveRoomActivity. The contains check keeps
    // the listener list free of duplicates.
    BaseLiveRoomActivity activity = (BaseLiveRoomActivity) getActivity();
    if (!activity.shareListeners.contains(this)) {
      activity.shareListeners.add(this);
    }
    AccountManager.INSTANCE.register(this);
    // The value 205 here is the same one getShareSource returns.
    shareController = new ShareController(this, 205);
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Inflates R.layout.ans only the first time, so later view creations return the cached view.
    if (rootView == null) {
      rootView = View.inflate(getActivity(), R.layout.ans, null);
    }
    return rootView;
  }

  @Override public void onDestroy() {
    ShareController shareController = this.shareController;
    if (shareController != null) {
      // The controller is cancelled before it is released. The listener is removed after
      // super.onDestroy, which still needs getActivity to return the host.
      shareController.pauseShare();
      this.shareController.release();
    }
    AccountManager.INSTANCE.unregister(this);
    super.onDestroy();
    BaseLiveRoomActivity activity = (BaseLiveRoomActivity) getActivity();
    if (activity.shareListeners.contains(this)) {
      activity.shareListeners.remove(this);
    }
  }

  @Override public void onResume() {
    super.onResume();
    showLoading(false);
    int shareChannel = this.shareChannel;
    // Channels 100, 101 and 113 skip the refresh. needRefresh is cleared either way, so with
    // shareChannel 101 and needRefresh true the pending refresh is dropped.
    if (shareChannel != 100 && shareChannel != 101 && shareChannel != 113) {
      refreshPanel(needRefresh);
    }
    needRefresh = false;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    titleText = (LMTextView) rootView.findViewById(R.id.lgn);
    TextView subtitleText = (TextView) rootView.findViewById(R.id.lbh);
    recyclerView = (RecyclerView) rootView.findViewById(R.id.ifv);
    cancelButton = rootView.findViewById(R.id.gnr);
    shareAdapter = new ShareAdapter(getActivity());
    // Share targets are laid out four per row.
    GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
    recyclerView.setLayoutManager(manager);
    recyclerView.setAdapter(shareAdapter);
    shareAdapter.itemClickListener = new PositionSelectionListener(this);
    cancelButton.setOnClickListener(new ShareCancelClickListener(this));
    String title = ShareConfig.getShareTitle(1);
    // A null or empty configured title falls back to R.string.jbr.
    titleText.setAppText(TextUtils.isEmpty(title) ? ResourceProvider.getInstance().getString(R.string.jbr) : title);
  }

  /** The share grid opens fully when its expand control is tapped. */
  public boolean expandState = true;

  /**
   * Rebuilds the share channels when a refresh is due and redraws the grid.
   */
  public void refreshPanel(boolean force) {
    if (!force || shareController == null || shareAdapter == null) {
      return;
    }
    shareController.buildShareChannels();
    shareAdapter.setItems(shareController.pendingItems);
  }

  /**
   * Shares the room through the channel at selectedIndex of the grid.
   */
  public void onClick(View view) {
    if (shareController == null || shareAdapter == null || roomInfo == null
        || selectedIndex < 0 || selectedIndex >= shareAdapter.items.size()) {
      return;
    }
    GiftTable.GiftItem item = shareAdapter.items.get(selectedIndex);
    GameItem info = new GameItem("");
    info.jsonHolder.access_vid(roomInfo.videoId, 2);
    info.jsonHolder.access_title(roomInfo.title, 2);
    info.jsonHolder.access_uname(roomInfo.hostName, 2);
    info.jsonHolder.access_uface(roomInfo.hostAvatar, 2);
    info.reload();
    MessageTextProvider.MessageSpec spec = new MessageTextProvider.MessageSpec();
    spec.info = info;
    spec.code = getShareSource();
    spec.shareType = item.id;
    spec.message = spec.defaultText();
    showLoading(true);
    shareController.setRequest(spec);
  }

  public boolean isPanelVisible() {
    return rootView != null && rootView.isShown();
  }

  @Override public void onShareAction(int action) {
    if (isPanelVisible()) {
      RoomInfo info = roomInfo;
      // Acts only while the panel is visible, the room is known and action is 2. It then calls the
      // capture service with the current user's nickname and closes the panel.
      if (info != null && action == 2) {
        info.captureService.access_videocapture(AccountManager.INSTANCE.getCurrentUser().nickname, 2);
        roomInfo.closeSharePanel();
      }
    }
  }

  /**
   * Matches the source passed to the ShareController in onCreate.
   */
  @Override public int getShareSource() {
    return 205;
  }

  @Override public void onShareStart() {}

  @Override public void onShareProgress(int progress) {}

  @Override public void onShareCancel() {}
}
