/*
 * Binds one home-page RecyclerView card for the first child item of a PageEntry and opens a live
 * room when the card is tapped. The card shows a video cover, title, optional subtitle, a gradient
 * label, a count and the first listed user's avatar. createViewHolder inflates the layout and
 * wraps it in an OutlayCardHolder, which stores itself as the view's plain tag. bindItem looks up
 * the entry by position in the tab's home-page data list and passes it to bindCard. bindCard
 * parses the item's extendInfo JSON into a VideoDataExtendInfo on every bind, fills the holder's
 * views, then installs a click listener that starts the room and reports the click through the
 * card's shared reporter.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.FrescoImageView;
import app.widget.FrescoImageView.ImageSpec;
import app.widget.GradientTextView;
import app.widget.ShapeImageView;
import app.widget.TextHelper;

import app.live.widget.AvatarView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.user.World.bean.VideoDataExtendInfo;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.GameItem;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.live.room.LiveRoomFragment;
import app.cache4.PageEntry;
import app.home2.HomePageRequester;
import app.chat3.PaintFactory;
import app.util3.ScreenUtils;
import app.letter.service.DeviceInfo2;
import app.util.AppUtils;
import app.util.CryptoTables;
import app.util.StatsReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OutlayVideoCard extends HomeCommonCard {
    /**
     * Assigned from outside this class and passed unchanged to startLiveRoomWithPosition on every
     * click.
     */
    public HomePageRequester callback;
    /**
     * A single reporter per card instance, shared by the click listeners of every view this card
     * binds.
     */
    public StatsReporter reporter = new StatsReporter();

    // XOR-decodes an obfuscated string at class load; the result is not kept
    static {
        byte[] encoded = {};
        byte[] mask = {19, 127};
        for (int k = 0, m = 0; k < encoded.length; k++, m++) {
            if (m >= mask.length) {
                m = 0;
            }
            encoded[k] ^= mask[m];
        }
        new String(encoded, StandardCharsets.UTF_8);
    }

    /**
     * Caches the layout's views once per inflated view. Being static, it keeps no reference to the
     * card.
     */
    public static class OutlayCardHolder extends HomeCommonCardHolder {
        public FrescoImageView videoView;
        public LMTextView subtitleView;
        public LMTextView titleView;
        public View footerView;
        public ShapeImageView avatarView;
        public LMTextView nameView;
        public GradientTextView labelView;
        public LMTextView countView;
        public ShapeImageView badgeView;
        public AvatarView coverView;

        public OutlayCardHolder(View itemView) {
            super(itemView);
            // labelTagIcon is inherited from HomeCommonCardHolder, not declared here.
            labelTagIcon = itemView.findViewById(R.id.label_img_2);
            videoView = itemView.findViewById(R.id.bcq);
            countView = itemView.findViewById(R.id.bco);
            subtitleView = itemView.findViewById(R.id.bcs);
            titleView = itemView.findViewById(R.id.bcr);
            coverView = itemView.findViewById(R.id.bcm);
            badgeView = itemView.findViewById(R.id.bcl);
            footerView = itemView.findViewById(R.id.bbj);
            avatarView = itemView.findViewById(R.id.bbi);
            nameView = itemView.findViewById(R.id.bbo);
            labelView = itemView.findViewById(R.id.exe);
            // The plain tag is how bindCard gets the holder back from a recycled view. Any other
            // tag makes bindCard return before binding.
            itemView.setTag(this);
            // The shared default style is applied once, when the holder is created, not on each
            // bind.
            BaseCard.applyStyle(itemView, BaseCard.defaultStyle);
        }
    }

    /**
     * Runs on every (re)bind, so each view is first reset and then shown only when the data
     * supports it.
     */
    @Override
    public void bindCard(View resultView, PageEntry entry, int position, Context context) {
        // Runs before the tag check, so base setup happens even for a view this card cannot bind.
        initCardView(resultView);
        // Inherited field, overwritten on each bind, so it holds the entry bound most recently.
        entries = entry;
        Object tag = resultView.getTag();
        if (!(tag instanceof OutlayCardHolder)) {
            return;
        }

        OutlayCardHolder holder = (OutlayCardHolder) tag;
        final ArrayList list = entry.children;
        // Views are recycled, so these are hidden first. badgeView is never shown again in this
        // method.
        holder.countView.setVisibility(View.GONE);
        holder.coverView.setVisibility(View.GONE);
        holder.badgeView.setVisibility(View.GONE);
        if (list != null && list.size() > 0) {
            // Only the first child is used. The raw list is cast on the assumption that it holds
            // GameItems.
            GameItem item = (GameItem) list.get(0);
            if (item != null) {
                String extendInfo = item.extendInfo;
                VideoDataExtendInfo object;
                // An empty or null extendInfo leaves object null: count and avatar are skipped,
                // but the rest of the card still binds.
                if (TextUtils.isEmpty(extendInfo)) {
                    object = null;
                } else {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(extendInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        jsonObject = null;
                    }
                    object = new VideoDataExtendInfo();
                    if (jsonObject != null) {
                        byte[] encodedKey = {};
                        byte[] keyMask = {88, 34};
                        for (int k = 0, m = 0; k < 11; k++, m++) {
                            if (m >= 2) {
                                m = 0;
                            }
                            encodedKey[k] ^= keyMask[m];
                        }
                        // optInt yields 0 when the key is missing or not numeric, and the count
                        // check below treats 0 as no count.
                        object.count = jsonObject.optInt(new String(encodedKey, StandardCharsets.UTF_8));
                        byte[] encodedArrayKey = {};
                        byte[] arrayKeyMask = {-77, -104};
                        for (int k = 0, m = 0; k < 11; k++, m++) {
                            if (m >= 2) {
                                m = 0;
                            }
                            encodedArrayKey[k] ^= arrayKeyMask[m];
                        }
                        // optJSONArray yields null when the key is absent or not an array. In that
                        // case an empty list is stored below.
                        JSONArray jsonArray = jsonObject.optJSONArray(new String(encodedArrayKey, StandardCharsets.UTF_8));
                        ArrayList<VideoDataExtendInfo.OutlayListBean> outUerList = new ArrayList<>();
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i< jsonArray.length(); i++) {
                                VideoDataExtendInfo.OutlayListBean bean = new VideoDataExtendInfo.OutlayListBean();
                                JSONObject outObject = jsonArray.optJSONObject(i);
                                // Array elements that are not JSON objects are skipped, so the
                                // list can be shorter than the array. For example, three elements
                                // with one string among them yield two beans.
                                if (outObject != null) {
                                    // On Android's org.json, optString returns an empty string for
                                    // missing keys, so these bean fields get no null from here.
                                    bean.uid = outObject.optString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                                    bean.icon = outObject.optString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                                    bean.country = outObject.optString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                                    bean.type = outObject.optString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                                    bean.level = outObject.optString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                                    bean.nickname = outObject.optString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                                    bean.gender = outObject.optString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                                    bean.extra = outObject.optString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));

                                    outUerList.add(bean);
                                }
                            }
                        }
                        // Stored even when empty, so a present but empty array gives an empty
                        // outlayList rather than null.
                        object.outlayList = outUerList;
                    }
                }

                if (object != null) {
                    // A count of 0 or less hides the count view.
                    if (object.count > 0) {
                        holder.countView.setVisibility(View.VISIBLE);
                        TextHelper.setAppTextFromBuilder(new StringBuilder(), object.count, "", holder.countView);
                    } else {
                        holder.countView.setVisibility(View.GONE);
                    }

                    List<VideoDataExtendInfo.OutlayListBean> userInfosList = object.outlayList;
                    // Only the first user drives the avatar. An empty icon leaves coverView hidden
                    // from the reset above.
                    if (userInfosList != null && userInfosList.size() > 0) {
                        VideoDataExtendInfo.OutlayListBean userInfo = userInfosList.get(0);
                        String icon = userInfo.icon;
                        if (!TextUtils.isEmpty(icon)) {
                            holder.coverView.setVisibility(View.VISIBLE);
                            final AvatarView.Scene SCENE_DEFAULT = AvatarView.Scene.DEFAULT;
                            // Two specific type values each get their own border color. Any other
                            // type gets -1, which as an ARGB int is 0xFFFFFFFF, opaque white.
                            if (TextUtils.equals(userInfo.type, CryptoTables.decoder.decode(new byte[]{-102}, new byte[]{}))) {
                                holder.coverView.setBorder(ScreenUtils.dpToPixelsRounded(0.5f), Color.parseColor(CryptoTables.decoder.decode(new byte[]{}, new byte[]{})));
                            } else if (TextUtils.equals(userInfo.type, CryptoTables.decoder.decode(new byte[]{}, new byte[]{}))) {
                                holder.coverView.setBorder(ScreenUtils.dpToPixelsRounded(0.5f), Color.parseColor(CryptoTables.decoder.decode(new byte[]{}, new byte[]{})));
                            } else {
                                holder.coverView.setBorder(ScreenUtils.dpToPixelsRounded(0.5f), -1);
                            }
                            // The border is set before the avatar is loaded.
                            holder.coverView.loadAvatar(icon, R.drawable.bzj);
                        }
                    }
                }

                FrescoImageView videoView = holder.videoView;
                // Tells the image view whether this card is currently visible to the user.
                videoView.setIsVisibleToUser(this.isVisibleToUser());
                ImageSpec imageSpec = PaintFactory.createImageSpec(videoView, true);
                imageSpec.url = BaseCard.getCoverUrl(item);
                // One-based position: the card at adapter position 0 sends type 1.
                imageSpec.type = position + 1;
                // Records when this image request was built.
                imageSpec.timestamp = System.currentTimeMillis();
                holder.videoView.loadImageWithRequest(imageSpec, null);

                holder.titleView.setAppText(item.title);
                // The subtitle view is hidden when the subtitle is empty, so a recycled view never
                // keeps an old subtitle.
                if (TextUtils.isEmpty(item.subtitle)) {
                    holder.subtitleView.setVisibility(View.GONE);
                } else {
                    holder.subtitleView.setVisibility(View.VISIBLE);
                    holder.subtitleView.setAppText(item.subtitle);
                }

                GameItem.LabelInfo labelInfo = item.getLabelInfo();
                // The label is shown only with non-empty subText, and a trailing space is appended
                // to the text.
                if (labelInfo != null && !TextUtils.isEmpty(labelInfo.subText))
                {
                    holder.labelView.setVisibility(View.VISIBLE);
                    holder.labelView.setText(labelInfo.subText + " ");
                    // Stays true unless exactly two colors parse. Any exception (null color, bad
                    // color string) also leaves it true.
                    boolean fail = true;
                    try {
                        byte[] encodedSeparator = {80};
                        byte[] separatorMask = {124, 42};
                        for (int k = 0, m = 0; k < 1; k++, m++) {
                            if (m >= 2) {
                                m = 0;
                            }
                            encodedSeparator[k] ^= separatorMask[m];
                        }
                        // The color string is split on a single-character separator. String.split
                        // treats that separator as a regex.
                        String[] colors = labelInfo.color.split(new String(encodedSeparator, StandardCharsets.UTF_8));
                        // Two parts give a start-to-end gradient, trimmed so spaces around the
                        // separator are allowed. One or three parts fall back.
                        if (colors.length == 2) {
                            int startColor = Color.parseColor(colors[0].trim());
                            int endColor = Color.parseColor(colors[1].trim());
                            holder.labelView.setGradientColors(startColor, endColor);
                            fail = false;
                        }
                    } catch (Exception ignore) { /* ignore and fallback */ }
                    if (fail) {
                        // The fallback is a single color with alpha 0x33 = 51/255, about 20%
                        // opaque black.
                        holder.labelView.setGradientColors(0x33000000);
                    }
                } else {
                    holder.labelView.setVisibility(View.GONE);
                }

                // The footer is shown for every bound item. Its avatar image key is derived from
                // the nickname, not from a user id.
                holder.footerView.setVisibility(View.VISIBLE);
                String key = DeviceInfo2.buildKey(item.nickname);
                holder.avatarView.loadImage(key, R.drawable.byz);
                holder.nameView.setAppText(item.nickname);
            }
        }

        // Set on every bind, replacing the previous listener, so each click uses this bind's list
        // and position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With an empty or null list, only the auto-track call below runs.
                if (list != null && list.size() > 0) {
                    GameItem gameItem = (GameItem)list.get(0);
                    // The same value 106 is also passed to report below.
                    LiveRoomFragment.startLiveRoomWithPosition(context, gameItem,
                            callback, holder.videoView.getCapture(), 106, -1, pageSource, pageTab);
                    GameItem g = (GameItem)list.get(0);

                    // getReportFlag is called with a default of 0, and its result is forwarded as
                    // the report's needReport argument.
                    byte needReport = reporter.getReportFlag(g, (byte)0);
                    byte[] encodedEvent = {};
                    byte[] eventMask = {62, -79};
                    for (int k = 0, m = 0; k < 20; k++, m++) {
                        if (m >= 2) {
                            m = 0;
                        }
                        encodedEvent[k] ^= eventMask[m];
                    }
                    // The adapter position is narrowed to a short here.
                    reporter.report(new String(encodedEvent, StandardCharsets.UTF_8), 106, g.gameId, g.gameKey, (short)position, (byte)3,
                            StatsReporter.getItemSource(g), StatsReporter.getItemType(g), needReport, g.subType, (byte)2);
                }
                // Runs on every click, whether or not a room was started.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * bindItem binds only positions inside the tab's list. For a list of size 5, positions 0 to 4
     * bind and position 5 returns. For an empty list, size - 1 is -1, so every position is
     * rejected and the view keeps its old content.
     */
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, Context context, String tabId) {
        if (holder == null || holder.itemView == null || context == null
                || position < 0 || position > (HomePageDataMgr.SingletonHolder.INSTANCE.getDataList(HomePageDataMgr.DataType.HOME_PAGE, tabId).size() - 1)) {
            return;
        }

        // The tab's data list is fetched again here rather than reused from the bounds check.
        PageEntry entry = (PageEntry) HomePageDataMgr.SingletonHolder.INSTANCE.getDataList(HomePageDataMgr.DataType.HOME_PAGE, tabId).get(position);
        bindCard(holder.itemView, entry, position, context);
    }

    /**
     * The view type is ignored. The layout is inflated without attaching, since RecyclerView
     * attaches it. This card is stored under the R.id.ahw key, separate from the plain tag that
     * holds the holder.
     */
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup, int type, Context context, String tabId) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.kl, viewGroup, false);
        view.setTag(R.id.ahw, OutlayVideoCard.this);
        RecyclerView.ViewHolder viewHolder = new OutlayCardHolder(view);
        return viewHolder;
    }
}
