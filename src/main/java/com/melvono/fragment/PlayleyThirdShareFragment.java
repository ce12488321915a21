/*
 * Shows a share page: a four-column grid of share channels, with an optional title line that has
 * an inline icon. onCreate reads the share type, counts, tag, user id and EllatiaData from the
 * arguments, records the open time and creates a ShareController with source 235. onViewCreated
 * loads the inherited shareItems, clears their hot flags, copies them into the adapter and builds
 * the title from shareType. createShareData turns the EllatiaData into a GameItem, writing each
 * value both to a field and to its jsonHolder. Activity results go to the controller, and a
 * finished share dismisses the invite dialog through the listener.
 */
package com.melvono.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.aimode.ui.EmojiSendTarget;

import codec.ByteDecoder;

import app.crypto.Strings;

import app.main.GameItem;

import app.res.ResourceProvider;

import app.share.BaseFragmentConfig;
import app.share.MessageTextProvider;

import app.share3.ShareController;
import app.share3.SizedImageSpan;

import app.util3.ScreenUtils;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.melvono.adapter.PlayetShareThirdAdapter;
import com.melvono.data.EllatiaData;
import com.melvono.dialog.EllatiaInviteUserDialog;
import com.plusme.live.R;

public class PlayleyThirdShareFragment extends BaseFragmentConfig {

    /**
     * Keys declared without an initializer are assigned once in the static block. KEY_HIGHLIGHT is
     * also the placeholder searched for in the title text.
     */
    public static final String KEY_ELLATIA;
    public static final String KEY_HIGHLIGHT;
    public static final String KEY_SHARE_TYPE;
    public static final String KEY_SHARE_COUNT;
    public static final String KEY_REWARD_COUNT;
    public static final String KEY_DEFAULT_ID;
    public static final String KEY_FLAG;
    public static final String KEY_TAG_ID;
    public static final String KEY_USER_ID;
    public static final String KEY_SERIES_ID = "seriesId";
    public static final String KEY_EPISODE_ID = "episodeId";
    public static final String KEY_IS_INVITE = "isInvite";
    public static final String KEY_POSITION = "position";
    public static final String KEY_RANK = "rank";
    public static final String KEY_INDEX = "index";
    public static final String KEY_INVITE_CODE = "inviteCode";

    @Override
    public int getItemHeight() {
        return itemHeight;
    }

    /**
     * Clicks are routed to EmojiSendTarget with selector 4.
     */
    public FrameLayout contentLayout;
    // 标题内容
    public LMAppCompatTextView titleView;
    // 列表
    public RecyclerView recyclerView;
    public PlayetShareThirdAdapter adapter;
    // 数据
    public EllatiaData ellatia;
    /**
     * Both default to -1 when the argument is missing; shareCount is shown in the title for share
     * type 1 and rewardCount for type 3.
     */
    public int shareCount;
    public int rewardCount;
    /**
     * Written to gameKey and to the jsonHolder user id in createShareData.
     */
    public String userId;
    public int shareType;
    /** The share type the page was opened with; shareType is replaced by the picked channel. */
    public int clickType;
    /**
     * Read from KEY_DEFAULT_ID; -1 when absent.
     */
    public int messageType;
    /**
     * Copied from ellatia.info, and only when both ellatia and info are present.
     */
    public double score;
    /** When the page was opened. */
    public long timestamp;
    /** The item and the spec of the last share started from this page. */
    public GameItem videoData;
    public MessageTextProvider.MessageSpec messageSpec;
    public int tagId;
    /**
     * onShareFinished casts this to EllatiaInviteUserDialog.InviteShareListener, so any other
     * ShareListener type throws there.
     */
    public PlayleyUserShareListFragment.ShareListener listener;
    /** The share grid's item size, and whether the third-party channels show with the first picked. */
    public int itemHeight;
    public int itemWidth;
    /**
     * Set to true, and selectedPosition to 0, just before loadShareItems runs.
     */
    public boolean showThirdParty;
    public int selectedPosition;

    // 空视图
    public View emptyView;

    static {
        // Each key comes from the shared Strings.decoder, given a data array and a key array, when
        // the class is initialized, before any instance reads it.
        byte[] shareTypeBytes = {};
        ByteDecoder decoder = Strings.decoder;
        KEY_SHARE_TYPE = decoder.decode(shareTypeBytes, new byte[]{});
        KEY_TAG_ID = decoder.decode(new byte[]{}, new byte[]{});
        KEY_FLAG = decoder.decode(new byte[]{},
                new byte[]{});
        KEY_DEFAULT_ID = decoder.decode(new byte[]{}, new byte[]{});
        KEY_ELLATIA = decoder.decode(new byte[]{}, new byte[]{});
        KEY_SHARE_COUNT = decoder.decode(new byte[]{}, new byte[]{});
        KEY_REWARD_COUNT = decoder.decode(new byte[]{}, new byte[]{});
        KEY_USER_ID = decoder.decode(new byte[]{}, new byte[]{});
        KEY_HIGHLIGHT = decoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public int getItemWidth() {
        return itemWidth;
    }

    @Override
    public GameItem createShareData() {
        // Requires ellatia to be non-null. onCreate leaves it null when the argument is missing,
        // and the first field read then throws.
        GameItem gameItem = new GameItem("");
        gameItem.coverUrl = ellatia.coverUrl;
        gameItem.extraName = ellatia.bannerUrl;
        gameItem.rawSubtitle = ellatia.subtitle;
        gameItem.gameKey = userId;
        // Type 99 is also written to jsonHolder below, so the field and the JSON copy agree.
        gameItem.gameType = 99;
        gameItem.playCount = ellatia.playCount;
        gameItem.displayName = ellatia.subtitle;
        gameItem.tagText = ellatia.tagText;
        gameItem.tagId = tagId;
        // Each jsonHolder call mirrors one field set above, with the same second argument 2.
        gameItem.jsonHolder.access_uname(ellatia.coverUrl, 2);
        gameItem.jsonHolder.access_shopEntryDec(ellatia.bannerUrl, 2);
        gameItem.jsonHolder.access_uface(ellatia.subtitle, 2);
        gameItem.jsonHolder.access_userid(userId, 2);
        gameItem.jsonHolder.access_vtype(99, 2);
        gameItem.jsonHolder.access_videocapture(ellatia.subtitle, 2);
        gameItem.jsonHolder.access_shareurl(ellatia.tagText, 2);
        gameItem.jsonHolder.access_voicenumber(ellatia.playCount, 2);
        gameItem.jsonHolder.access_tag_id(tagId, 2);
        gameItem.reload();


        return gameItem;
    }

    @Override
    public int getShareSource() {
        // Matches the 235 passed to ShareController in onCreate.
        return 235;
    }

    @Override
    public void showEmptyView(boolean empty) {
        // emptyView is null until onViewCreated, so earlier calls do nothing.
        if (this.emptyView != null) {
            this.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onShareFinished(int status) {
        // 关闭邀请弹窗
        if (listener != null) {
            ((EllatiaInviteUserDialog.InviteShareListener) listener).dialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A missing share type reads as 0, which hides the title in onViewCreated.
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            shareType = arguments.getInt(KEY_SHARE_TYPE);
            clickType = shareType;
            messageType = arguments.getInt(KEY_DEFAULT_ID, -1);
            tagId = arguments.getInt(KEY_TAG_ID);
            arguments.getBoolean(KEY_FLAG);
            ellatia = (EllatiaData) arguments.getParcelable(KEY_ELLATIA);


            shareCount = arguments.getInt(KEY_SHARE_COUNT, -1);
            rewardCount = arguments.getInt(KEY_REWARD_COUNT, -1);
            userId = arguments.getString(KEY_USER_ID);
            if (ellatia != null && ellatia.info != null) {
                score = ellatia.info.score;
            }
        }
        // The open time, taken on every onCreate.
        timestamp = System.currentTimeMillis();
        // The controller is created only when none exists, so a second onCreate on the same
        // instance keeps the existing one.
        if (shareController == null) {
            shareController = new ShareController(this, 235);
        }

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the layout's root are not applied;
        // context is inherited.
        View v = View.inflate(context, R.layout.amx, null);
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the controller, so a channel that opened another activity can
        // finish its share.
        if (this.shareController != null) {
            this.shareController.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.ipu);
        contentLayout = view.findViewById(R.id.fl_content);
        titleView = view.findViewById(R.id.kpf);
        emptyView = view.findViewById(R.id.fdj);
        // Four columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        adapter = new PlayetShareThirdAdapter(context);
        recyclerView.setAdapter(adapter);
        contentLayout.setOnClickListener(new EmojiSendTarget(this, 4));

        showThirdParty = true;
        selectedPosition = 0;
        loadShareItems();
        // Clears isHot on every loaded item before the list is copied.
        for (int i = 0; i < shareItems.size(); i++) {
            shareItems.get(i).isHot = false;
        }
        // Clearing and re-adding replaces the adapter list rather than appending to it; the full
        // refresh then redraws the grid.
        adapter.items.clear();
        adapter.items.addAll(shareItems);
        adapter.notifyDataSetChanged();
        // Type 1 shows shareCount, type 3 shows rewardCount, and any other type hides the title.
        if (shareType == 1) {
            setHighlightedText(titleView, R.string.hpu, String.valueOf(shareCount), R.drawable.doo);
        } else if (shareType == 3) {
            setHighlightedText(titleView, R.string.hpu, String.valueOf(rewardCount), R.drawable.ehr);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * The last parameter is the icon's drawable id, drawn at 12dp. If the formatted text is empty,
     * or lacks KEY_HIGHLIGHT, the view's text is left unchanged. For example, if the placeholder
     * starts at index 10 and is 2 chars long, the icon covers 10 to 12.
     */
    public final void setHighlightedText(LMAppCompatTextView view, int formatResId, String arg, int shareType) {
        SizedImageSpan span = new SizedImageSpan(context, shareType, ScreenUtils.dpToPixelsRounded(12f));
        String shareCntStr = ResourceProvider.getInstance().getFormattedString(formatResId, arg);
        if (TextUtils.isEmpty(shareCntStr)) {
            return;
        }
        int searchIndex = shareCntStr.indexOf(KEY_HIGHLIGHT);
        // 找到占位文本时，用图标替换该部分
        if (searchIndex != -1) {
            // Any exception while building or setting the span is swallowed, leaving the previous
            // text in place.
            try {
                final SpannableStringBuilder sBuilder = new SpannableStringBuilder(shareCntStr);
                // SPAN_INCLUSIVE_EXCLUSIVE extends the span to text later inserted at its start,
                // but not at its end.
                sBuilder.setSpan(span, searchIndex, (searchIndex + KEY_HIGHLIGHT.length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                view.setText(sBuilder);
            } catch (Exception ignored) {

            }
        }
    }

}
