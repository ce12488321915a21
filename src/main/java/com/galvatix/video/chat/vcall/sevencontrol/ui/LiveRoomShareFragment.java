/*
 * Builds a room's share sheet: a grid of share channels from a ShareAdapter and, when the room's
 * shareMode is non-zero, a copy panel with the host picture, a share text and the room's share
 * URL. The share type from getShareType is fixed into a ShareController at onCreate, and that
 * controller also receives activity results. Channel taps go to LiveRoomShareSelectListener and
 * the copy button to a ClickRouter. shareTo reports a share event on a secondary handler thread.
 * On resume after most channels, a set pendingResult reloads the channel list.
 */
package com.galvatix.video.chat.vcall.sevencontrol.ui;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.ShapeImageView;

import app.session.UserManager;

import com.beldetia.user.share.ShareAdapter;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.share.BaseFragmentConfig;

import app.main.GameItem;

import app.live.ui2.UiUtils;

import app.share3.ShareController;
import app.share3.ShareHelper;

import java.nio.charset.StandardCharsets;
import java.util.Random;

import app.util.StatsReporter;
import app.util.CryptoTables;
import app.util.EventReportTask;
import app.util3.HandlerThreads;

import app.crypto.XorCodec;
import app.text.TextBuilder;
import app.connection.FileLogger;
import app.selvitec.ClickRouter;
import app.res.ResourceProvider;

public class LiveRoomShareFragment extends BaseFragmentConfig {

    public static final int NONE = 0;
    public ShareAdapter adapter;
    public View copyLayout;
    public GameItem roomInfo;
    public ShapeImageView hostIcon;
    public com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView shareContent;
    public com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView copyUrlText;
    public RecyclerView shareList;
    public View emptyView;
    public Listener listener;
    public int mode;
    /**
     * When non-zero, getShareType returns it as is and skips the room-based choice.
     */
    public int presetShareType;
    /**
     * When set, shareTo does nothing and getShareType gives 205, unless presetShareType is
     * non-zero.
     */
    public boolean specialMode;
    public int selectedIndex;
    /**
     * Last share channel; onResume skips the list refresh for channels 100, 101 and 0x71 (113).
     */
    public int shareChannel;
    /**
     * Asks onResume to reload the channel list; onResume clears it on every resume, so one request
     * triggers at most one reload.
     */
    public boolean pendingResult;
    /**
     * When true, the copy panel shows the fixed host-name text instead of a custom or random one.
     */
    public boolean useFixedText;
    public CustomShare customShare;

    /** A host's own share picture (index) and text (items), used in place of the room's. */
    public static class CustomShare {
        public Object index;
        public Object items;
    }

    @Override
    public GameItem getRoomInfo() {
        return roomInfo;
    }

    @Override
    public void setContentVisible(boolean visible) {
        if (emptyView != null) {
            emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Picks the share type in a fixed order: a non-zero presetShareType, then 0 with no room, 205
     * in specialMode, 201 for a free room, 202 when the host id equals the signed-in user id, else
     * 206. Example: preset 0, specialMode false and a non-free room whose hostUserId matches the
     * current user gives 202.
     */
    @Override
    public int getShareType() {
        final int type = presetShareType;
        if (type != 0) {
            return type;
        }
        int shareType;
        if (roomInfo == null) {
            shareType = 0;
        } else if (specialMode) {
            shareType = 205;
        } else if (roomInfo.isFreeType()) {
            shareType = 201;
        } else if (TextUtils.equals(roomInfo.hostUserId, UserManager.instance.getUserId())) {
            shareType = 202;
        } else {
            shareType = 206;
        }
        return shareType;
    }

    @Override
    public int getSourceType() {
        return sourceType;
    }

    @Override
    public int getMode() {
        return mode;
    }

    /**
     * Returns at once without a room or in specialMode. Rooms for which isSubSevenKindOne is true
     * first report stat 171602. Then an EventReportTask carrying the room user id, the live id and
     * the type mapped by ShareHelper.mapShareType is posted to the secondary handler thread, so
     * the calling thread does not run the report.
     */
    @Override
    public void shareTo(int type) {
        if (roomInfo == null || specialMode) {
            return;
        }
        if (roomInfo.isSubSevenKindOne()) {
            StatsReporter.report(171602, "");
        }
        StatsReporter reporter = new StatsReporter();
        final String roomUserId = roomInfo.roomUserId;
        final String liveId = roomInfo.liveId;
        final String TAG = ShareController.logTag;
        final int shareType = ShareHelper.mapShareType(type);
        HandlerThreads.postSecondary(
                new EventReportTask(reporter, roomUserId, liveId, shareType));
    }

    /**
     * Logs the request and result codes through FileLogger, then passes the result to the
     * ShareController; until onCreate has made one, the result is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        byte[] encoded = {};
        XorCodec codec = CryptoTables.tableL;
        String tag = codec.decode(encoded, new byte[]{-125, 54});
        StringBuilder builder = new StringBuilder();
        TextBuilder.appendXorInt(codec,
                new byte[]{}, new byte[]{}, builder, requestCode);
        FileLogger.logEvent(tag,
                TextBuilder.appendXorInt(codec, new byte[]{},
                        new byte[]{}, builder, resultCode));
        ShareController controller = this.shareController;
        if (controller != null) {
            controller.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The controller is built once, with the share type as it stands at this moment, so roomInfo,
     * presetShareType and specialMode must be set before this runs; with no roomInfo and no preset
     * the controller gets type 0.
     */
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shareController == null) {
            shareController = new ShareController(this, getShareType());
        }
    }

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // The inflated root is kept and returned again when the view is recreated, so
        // onViewCreated looks up its views in the same tree.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), com.plusme.live.R.layout.ajf, null);
            // Setting a click listener makes the root clickable, so taps on the sheet's background
            // are consumed and tracked here instead of reaching views behind it.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // For any channel other than these three, a set pendingResult reloads the channel list.
        if (shareChannel != 100 && shareChannel != 101 && shareChannel != 0x71) {
            handleShareReturn(pendingResult);
        }
        pendingResult = false;
        // The empty view is hidden on every resume.
        setContentVisible(false);
    }

    /**
     * Back from a share app: when a refresh is due, the share channels are loaded again.
     */
    public void handleShareReturn(boolean refresh) {
        // The adapter exists only after onViewCreated, so a return before the view is built does
        // nothing.
        if (!refresh || adapter == null) {
            return;
        }
        loadShareItems();
        adapter.setItems(shareItems);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = rootView.findViewById(com.plusme.live.R.id.fdj);
        copyLayout = rootView.findViewById(com.plusme.live.R.id.cze);
        hostIcon = (ShapeImageView) rootView.findViewById(com.plusme.live.R.id.iv_host_copy_icon);
        shareContent = (com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView) rootView.findViewById(com.plusme.live.R.id.tv_share_content);
        copyUrlText = (com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView) rootView.findViewById(com.plusme.live.R.id.tv_cpoy_url);
        com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView copy_button = (com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView) rootView.findViewById(com.plusme.live.R.id.tv_copy);
        copy_button.setOnClickListener(new ClickRouter(this, 32));
        shareList = (RecyclerView) rootView.findViewById(com.plusme.live.R.id.ifv);
        // Share channels are laid out four to a row.
        shareList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        adapter = new ShareAdapter(getActivity());
        // 异或解码字符串
        byte[] encoded = {};
        byte[] key = {-91, 70};
        int pos = 0;
        int keyPos = 0;
        while (pos < 9) {
            if (keyPos >= 2) {
                keyPos = 0;
            }
            encoded[pos] ^= key[keyPos];
            pos++;
            keyPos++;
        }
        adapter.textColor = Color.parseColor(new String(encoded, StandardCharsets.UTF_8));
        // Taps on a channel go to a LiveRoomShareSelectListener that holds this fragment.
        adapter.itemClickListener = new LiveRoomShareSelectListener(this);
        shareList.setAdapter(adapter);
        if (roomInfo != null) {
            // A zero shareMode hides the copy panel; with no roomInfo neither branch runs, and the
            // panel keeps the visibility set in its layout.
            if (roomInfo.shareMode != 0) {
                copyLayout.setVisibility(View.VISIBLE);
                // A non-empty picture string in customShare.index is used in place of
                // roomInfo.hostAvatar.
                hostIcon.loadImage(customShare != null && !TextUtils.isEmpty((String) customShare.index) ?
                        (String) customShare.index : roomInfo.hostAvatar, -1);
                if (useFixedText) {
                    shareContent.setAppText(ResourceProvider.getInstance().getFormattedString(com.plusme.live.R.string.hpj, roomInfo.hostName));
                } else {
                    String shareContentStr;
                    if (customShare != null && !TextUtils.isEmpty((String) customShare.items)) {
                        shareContentStr = (String) customShare.items;
                    } else {
                        TypedArray resIds = getResources().obtainTypedArray(com.plusme.live.R.array.p);
                        // nextInt(length - 1) yields 0 to length - 2, so the last array entry is
                        // never picked; with 5 entries the index is 0 to 3, and the check below
                        // holds for every value nextInt returns.
                        int index = new Random().nextInt(resIds.length() - 1);
                        String tips = ResourceProvider.getInstance().getFormattedString(com.plusme.live.R.string.ezo, roomInfo.hostName);
                        if (resIds.length() - 1 > index) {
                            String btsContent = ResourceProvider.getInstance().getString(resIds.getResourceId(index, -1));
                            // The picked entry is joined with the tips string that carries the
                            // host name.
                            shareContentStr = TextBuilder.appendStrings(new StringBuilder().append(btsContent), "", tips);
                        } else {
                            shareContentStr = "";
                        }
                    }
                    shareContent.setAppText(shareContentStr);
                }
                // The copy text is the room's shareUrl as given.
                copyUrlText.setAppText(roomInfo.shareUrl);
            } else {
                copyLayout.setVisibility(View.GONE);
            }
        }

        loadShareItems();

        // For gameType 2, only channels with id 114 stay. The loop runs backward so that a removal
        // does not shift the items still to be checked.
        if (adapter != null && roomInfo != null && roomInfo.gameType == 2) {
            for (int i = shareItems.size() - 1; i >= 0; --i) {
                if (shareItems.get(i).id != 114) {
                    shareItems.remove(shareItems.get(i));
                }
            }
            adapter.setItems(shareItems);
        } else if (adapter != null) {
            adapter.setItems(shareItems);
        }
    }

    public interface Listener {
        void onEvent();

        void onShareSelected();
    }
}
