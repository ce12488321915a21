/*
 * Drives a profile page RecyclerView whose rows are Result2 objects: getItemViewType maps each
 * item's runtime class to a number, onCreateViewHolder inflates the matching
 * PersonalBaseViewHolder subclass, and onBindViewHolder hands the item to that holder's bindItem.
 * The header holder reads the current user from UserManager rather than from its item. The finance
 * holder turns a list of AdSlotConfig entries into a nested 12-column grid with an optional banner
 * row, and the normal holder renders one entry with optional avatar previews. Payload rebinds
 * compare the first payload with four static tags to refresh single parts of the header. The
 * fields signatureText, isCompact, extraTagMap and itemClickListener, plus the static
 * hideNicknameHint, are read during binding and must be set before the notify that should show
 * them.
 */
package com.beldetia.live.Fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.common.f0_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.BitmapGuardImageView;
import widget.DialogCallback;
import app.widget.HonerBadgeView;
import widget.MemberStatusView;
import app.widget.RemoteImageView;
import app.widget.RoomLevelView;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;
import app.widget.TextHelper;

import app.session.Attachment;
import app.session.ItemInfo;
import app.session.ShopStatus;
import app.session.TrackInfo;
import app.session.UserManager;
import app.session.UserProfile;

import media.loader2.ConfigDrawable;
import media.loader2.ImageLoader2;
import media.loader2.ServiceConfig;

import app.live.widget.AvatarView;

import app.flash.FlashTextView;

import app.banner.BannerView;

import app.widget.MarqueeTextView;

import medal.MedalBadgeView;

import com.app.immsg.msg.base.BaseContent;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.widget.banner.me.MeBannerData;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.tasksystem.banner.BannerData;
import com.galvatix.tasksystem.banner.BannerItemData;
import com.galvatix.video.chat.request.result.IconListResult;
import com.opensource.svgaplayer.SVGAImageView;
import com.plusme.live.R;

import viplevel.VipBadgeView;

import elrerio.badge.ElreRioTagView;

import app.dialog6.TextValidator;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.ad.slot.AdSlotConfig;
import app.ad.slot.EmptyListResult;
import app.ad.slot.EmptyResult;
import app.ad.slot.ListResult;
import app.ad.slot.MixedResult;
import app.ad.slot.Result2;

import app.util.AppUtils;
import app.util.DeviceChecks;
import app.util.LocaleUtils;
import app.util.StatsReporter;
import app.util.UsageIncrementCalculator;

import app.ui.bind.HonorInfoBinder;
import app.ui.bind.ItemBinder;

import app.renew.GuardFansInfo;

import app.home2.HomePageRequester;

import app.share3.ErrorReporter;
import app.share3.WeakImageSpan;

import app.flash2.FlashStyle;

import text.style.GradientStyles;

import app.util3.ScreenUtils;

import app.res.ResourceProvider;

import app.core3.AppManager;

import app.support2.Preferences;

import app.im.bridge.ViewUtils;

import app.crypto.XorCodec;

import app.chat.util.ChatUtils;

import app.strings.StringConcat;

import app.live.model.LiveMessage;

import app.click.SwitchClickListener;

import syvitix.SnVipPanel;

import dialog.DialogManager;

public class MyAttributeAdapter extends RecyclerView.Adapter implements HomePageDataMgr.DataChangeListener {
    /**
     * Static, so one value is shared by every adapter and every header holder; when true, the
     * missing-avatar hint stays hidden both in a full bind and in the NICKNAME_TAG payload bind.
     */
    public static boolean hideNicknameHint;
    /**
     * Payload markers: the three-argument onBindViewHolder compares only the first payload against
     * these with equals, and each match refreshes one region of the header holder.
     */
    public static final String NICKNAME_TAG;
    public static final String RANK_TAG;
    public static final String VIP_TAG;
    public static final String BADGE_TAG;
    /**
     * Shown under the nickname; read after each full header bind and again in the RANK_TAG
     * refresh, and a null or empty value hides the signature view.
     */
    public String signatureText;
    /**
     * Forwarded unchanged to every bindItem call; only the finance holder uses it, to drop entries
     * with index 1012 from its grid.
     */
    public boolean isCompact;
    /**
     * Read only by the RANK_TAG refresh, where it supplies the avatar frame and entrance icon
     * messages; a null map means both are treated as absent and their views are cleared.
     */
    public Map<String, LiveMessage> extraTagMap;
    /**
     * Handed to each header holder when that holder is created, so assigning a new listener later
     * does not reach holders that already exist.
     */
    public View.OnClickListener itemClickListener = null;
    public Context context;
    /**
     * Kept by reference from the constructor, so edits the owner makes to this list appear after
     * the next notify; a null list yields zero rows.
     */
    public ArrayList<Result2> items;

    static {
        // Runs once when the class loads, so every adapter compares payloads against the same four
        // tag strings produced by ChatUtils.decoderE.
        byte[] decode = new byte[]{};
        XorCodec xorCodec = ChatUtils.decoderE;
        NICKNAME_TAG = xorCodec.decode(decode, new byte[]{});
        RANK_TAG = xorCodec.decode(new byte[]{}, new byte[]{});
        VIP_TAG = xorCodec.decode(new byte[]{}, new byte[]{});
        BADGE_TAG = xorCodec.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Only the activity, used as the inflation context, and the item list are stored; the list is
     * not copied.
     */
    public MyAttributeAdapter(Activity activity, int scene, HomePageRequester mHomePageRequester, ArrayList<Result2> items) {
        super();
        this.context = activity;
        this.items = items;
    }

    /**
     * Called by HomePageDataMgr when its data changes; a full notify rebinds every visible row
     * with no payload, so each holder runs bindItem again.
     */
    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * The row type follows the item's class: MixedResult gives 1, EmptyResult 2, EmptyListResult 3
     * and ListResult 4, matching the inflation branches in onCreateViewHolder. A position past the
     * end, a null item or any other class gives -1.
     */
    @Override
    public int getItemViewType(int position) {
        if (items != null && items.size() > position) {
            Result2 result = items.get(position);
            if (result != null && result instanceof MixedResult) {
                return 1;
            } else if (result != null && result instanceof EmptyResult) {
                return 2;
            } else if (result != null && result instanceof EmptyListResult) {
                return 3;
            } else if (result instanceof ListResult) {
                return 4;
            }
        }

        return -1;
    }

    /**
     * Scans from the start and returns the index of the first EmptyResult, the item class bound to
     * the header holder, or -1 if there is none. Unlike getItemCount it reads items without a null
     * check, so it must only be called once the list is set.
     */
    public int findFooterPosition() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof EmptyResult) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Positions past the end of the list are skipped. For the header holder the signature is
     * applied after bindItem, so the adapter's signatureText is what remains on screen.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (items == null || items.size() <= position) {
            return;
        }

        Result2 result = items.get(position);
        if (holder instanceof PersonalBaseViewHolder) {
            PersonalBaseViewHolder itemViewHolder = (PersonalBaseViewHolder) holder;
            itemViewHolder.bindItem(holder, result, isCompact);
            if (holder instanceof PersonalHeadViewHolder) {
                PersonalHeadViewHolder.bindSignature((PersonalHeadViewHolder) holder, signatureText);
            }
        }
    }

    /**
     * The header holder receives the adapter's click listener here, once per holder, and its full
     * bind then attaches that listener to its child views.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.bbi, parent, false);
            holder = new PersonalHeadViewHolder(view, context);
            ((PersonalHeadViewHolder) holder).clickListener = itemClickListener;
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.bbj, parent, false);
            holder = new PersonalNormalViewHolder(view, context);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.bbh, parent, false);
            holder = new PersonalFinanceViewHolder(view, context);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(context).inflate(R.layout.bbg, parent, false);
            holder = new PersonalActivityViewHolder(view, context);
        } else if (viewType == 5) {
            View view = LayoutInflater.from(context).inflate(R.layout.bbk, parent, false);
            holder = new PersonalUnityHeadViewHolder(view, context);
        }
        return holder;
    }

    /**
     * With no payload the call goes to the superclass, which forwards to the two-argument
     * onBindViewHolder for a full bind. Otherwise only the first payload is examined and any
     * further payloads are ignored; a payload matching none of the four tags leaves the row
     * unchanged, and every branch acts only on a header holder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            Object object = payloads.get(0);
            if (object.equals(NICKNAME_TAG)) {
                if (holder instanceof PersonalHeadViewHolder) {
                    PersonalHeadViewHolder headViewHolder = (PersonalHeadViewHolder) holder;
                    // Same rule as the full header bind: the hint appears only while the current
                    // user's avatar is empty and hideNicknameHint is false.
                    if (TextUtils.isEmpty(UserManager.instance.getCurrentUser().avatar) && !hideNicknameHint) {
                        headViewHolder.noNameHint.setVisibility(View.VISIBLE);
                    } else {
                        headViewHolder.noNameHint.setVisibility(View.GONE);
                    }
                }
            } else if (object.equals(RANK_TAG)) {
                if (holder instanceof PersonalHeadViewHolder) {
                    // Refreshes the avatar frame, the entrance icon, the nickname style and the
                    // signature without rebinding the rest of the header.
                    UserProfile currentUser = UserManager.instance.getCurrentUser();
                    PersonalHeadViewHolder headViewHolder = (PersonalHeadViewHolder) holder;

                    Map<String, LiveMessage> extraTagMap = this.extraTagMap;
                    int type = PersonalHeadViewHolder.UNSET_INDEX;
                    // Builds a one-byte map key by XORing each byte of mmm with the byte of mnn at
                    // the matching position, with jjj reset to 0 on reaching 2 so it cycles
                    // through the two key bytes; with one data byte the loop runs once.
                    byte[] mmm = new byte[]{-10};
                    byte[] mnn = new byte[]{-59, 14};
                    int iii = 0;
                    int jjj = 0;
                    while (iii < 1) {
                        if (jjj >= 2) {
                            jjj = 0;
                        }
                        mmm[iii] = (byte) (mmm[iii] ^ mnn[jjj]);
                        iii++;
                        jjj++;
                    }
                    LiveMessage liveMessage;
                    // The frame message is read only when the map exists and holds a non-null
                    // value under the key just built; the value itself is then fetched under the
                    // key built from bis4 below.
                    if (extraTagMap != null && extraTagMap.get(new String(mmm, StandardCharsets.UTF_8)) != null) {
                        byte[] bis4 = new byte[]{49};
                        byte[] bnn = new byte[]{2, 119};
                        int kii = 0;
                        int jjj4 = 0;
                        while (kii < 1) {
                            if (jjj4 >= 2) {
                                jjj4 = 0;
                            }

                            bis4[kii] = (byte) (bis4[kii] ^ bnn[jjj4]);
                            kii++;
                            jjj4++;
                        }
                        liveMessage = extraTagMap.get(new String(bis4, StandardCharsets.UTF_8));
                    } else {
                        liveMessage = null;
                    }
                    // Same XOR scheme with two data bytes, so byte 0 pairs with key byte 0 and
                    // byte 1 with key byte 1.
                    byte[] kii2 = new byte[]{96, -49};
                    byte[] jjj2 = new byte[]{84, -1};
                    int iii2 = 0;
                    int jjs2 = 0;
                    while (iii2 < 2) {
                        if (jjs2 >= 2) {
                            jjs2 = 0;
                        }
                        kii2[iii2] = (byte) (kii2[iii2] ^ jjj2[jjs2]);
                        iii2++;
                        jjs2++;
                    }
                    LiveMessage vipEntrance;
                    // The entrance message is looked up the same way: a presence check under the
                    // key from kii2, then a fetch under the key from kii3.
                    if (extraTagMap != null && extraTagMap.get(new String(kii2, StandardCharsets.UTF_8)) != null) {
                        byte[] kii3 = new byte[]{-83, 110};
                        byte[] jjj3 = new byte[]{-103, 94};
                        int iii3 = 0;
                        int jjs3 = 0;
                        while (iii3 < 2) {
                            if (jjs3 >= 2) {
                                jjs3 = 0;
                            }
                            kii3[iii3] = (byte) (kii3[iii3] ^ jjj3[jjs3]);
                            iii3++;
                            jjs3++;
                        }
                        vipEntrance = extraTagMap.get(new String(kii3, StandardCharsets.UTF_8));
                    } else {
                        vipEntrance = null;
                    }

                    // A missing message counts as type 0. With a frame, the nickname is limited to
                    // 140dp; without one the frame URL and background are cleared and the limit
                    // returns to 160dp, the width the header holder starts with. For type 4502 the
                    // URL at index 1 is used when non-empty, otherwise the URL at index 0.
                    if ((liveMessage == null ? 0 : liveMessage.type) != 0) {
                        headViewHolder.avatarFrame.setBackground(null);
                        headViewHolder.avatarFrame.setVisibility(View.VISIBLE);
                        headViewHolder.nicknameText.setTextMaxWidth(ScreenUtils.dpToPixelsRounded(140.0F));
                        if (liveMessage.type == 4502 && !TextUtils.isEmpty(liveMessage.getUrl(1))) {
                            headViewHolder.avatarFrame.setFrameUrl(liveMessage.getUrl(1));
                        } else {
                            headViewHolder.avatarFrame.setFrameUrl(liveMessage.getUrl(0));
                        }
                    } else {
                        headViewHolder.avatarFrame.setFrameUrl(null);
                        headViewHolder.avatarFrame.setBackground(null);
                        headViewHolder.nicknameText.setTextMaxWidth(ScreenUtils.dpToPixelsRounded(160.0F));
                    }
                    // With no entrance message the icon is loaded with an empty URL before being
                    // hidden, so a recycled view does not keep the previous image.
                    if ((vipEntrance == null ? 0 : vipEntrance.type) != 0) {
                        headViewHolder.avatarView.loadUrlWithFallback(vipEntrance.getUrl(0), -1);
                        headViewHolder.avatarView.setVisibility(View.VISIBLE);
                    } else {
                        headViewHolder.avatarView.loadUrlWithListener("", -1, null, true);
                        headViewHolder.avatarView.setVisibility(View.GONE);
                    }
                    // When the decor is enabled and its switch state is 0 the nickname gets no
                    // flash style and only the black fallback; this branch leaves the nickname
                    // text as it was, while the other branch sets it again.
                    if (currentUser.getDecor().isEnabled() && currentUser.getDecor().showSwitch != null
                            && currentUser.getDecor().showSwitch.state == 0) {
                        headViewHolder.nicknameText.setFlashConfigWithFallback(null,
                                FlashStyle.ofColor(Color.BLACK, true));
                    } else {
                        headViewHolder.nicknameText.setText(currentUser.nickname);
                        // The style comes from the avatar frame's pay info first, then from a
                        // gradient built from the decor when that is null, with plain black as the
                        // fallback for both.
                        FlashStyle flashStyle = FlashStyle.ofBra(currentUser.avatarFrameInfo != null ? currentUser.avatarFrameInfo.payInfo : null, true);
                        if (flashStyle == null) {
                            flashStyle = GradientStyles.createGradientStyle(currentUser.getDecor(), true);
                        }
                        headViewHolder.nicknameText.setFlashConfigWithFallback(flashStyle, FlashStyle.ofColor(Color.BLACK, true));
                    }
                    PersonalHeadViewHolder.bindSignature(headViewHolder, signatureText);
                }
            } else if (object.equals(VIP_TAG)) {
                // The nobility animation and the vip badge are exclusive: when a nobility resource
                // name is present the badge is hidden and the method returns right after starting
                // the load.
                if (holder instanceof PersonalHeadViewHolder) {
                    PersonalHeadViewHolder headViewHolder = (PersonalHeadViewHolder) holder;
                    BaseContent.VipLevelInfo vipInfo = UserManager.instance.getCurrentUser().vipLevelInfo;
                    BaseContent.NobilityVipInfo nobilityInfo = UserManager.instance.getCurrentUser().nobilityInfo;
                    if (nobilityInfo != null && nobilityInfo.resourceInfo != null && !TextUtils.isEmpty(nobilityInfo.resourceInfo.resourceName)) {
                        headViewHolder.nobilityAnimView.setVisibility(View.VISIBLE);
                        headViewHolder.vipView.setVisibility(View.GONE);
                        try {
                            // The loaded animation is delivered to a PersonalHeadImageListener
                            // built with this adapter and this holder. A resource name that is not
                            // a valid URL only prints the stack trace, leaving the animation view
                            // visible with no new content.
                            ImageLoader2.instance.load(new URL(nobilityInfo.resourceInfo.resourceName), new PersonalHeadImageListener(this, headViewHolder), null);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                        return;
                    }

                    // Without a nobility resource the animation view is hidden and the badge shows
                    // the vip level info when there is any.
                    headViewHolder.nobilityAnimView.setVisibility(View.GONE);
                    if (vipInfo != null) {
                        headViewHolder.vipView.setVisibility(View.VISIBLE);
                        headViewHolder.vipView.setVipLevelInfo(vipInfo);
                    } else {
                        headViewHolder.vipView.setVisibility(View.GONE);
                    }
                }
            } else if (object.equals(BADGE_TAG)) {
                if (holder instanceof PersonalHeadViewHolder) {
                    PersonalHeadViewHolder headViewHolder = (PersonalHeadViewHolder) holder;
                    // This refresh only hides the action button; whether it reappears is decided
                    // again by the next full header bind.
                    headViewHolder.actionButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows the AdSlotConfig list carried by an EmptyListResult as a grid inside the row. bindItem
     * filters and reorders a copy of that list, may move a billboard entry to the top, then either
     * builds a new PersonalFinanceAdapter or keeps the existing one when the entries match, and
     * finally sets the span rules that decide how many cells share a row.
     */
    public static class PersonalFinanceViewHolder extends PersonalBaseViewHolder {
        public PersonalFinanceAdapter adapter;
        public RecyclerView recyclerView;

        public PersonalFinanceViewHolder(@NonNull View itemView, Context context) {
            super(itemView, context);
            recyclerView = itemRoot.findViewById(R.id.fqj);
            // With no item animator, content swaps in the nested grid take effect without
            // RecyclerView's default change animations.
            recyclerView.setItemAnimator(null);
        }

        @Override
        public void bindItem(@NonNull RecyclerView.ViewHolder holder, Result2 result, boolean isCompact) {
            if (holder == null || result == null) {
                return;
            }

            // Rows whose item is not an EmptyListResult are left untouched.
            if (!(result instanceof EmptyListResult)) {
                return;
            }

            EmptyListResult listResult = (EmptyListResult) result;
            // The payload list is copied into list, so the reordering below does not alter the
            // item's own data. In the non-compact branch configs must be non-null, because addAll
            // on null throws, while the compact branch skips a null list and drops every entry
            // with index 1012.
            ArrayList<AdSlotConfig> configs = (ArrayList<AdSlotConfig>) listResult.payload;
            ArrayList<AdSlotConfig> list = new ArrayList<>();

            if (!isCompact) {
                list.addAll(configs);
            } else if (configs != null) {
                for (AdSlotConfig adSlotConfig : configs) {
                    if (adSlotConfig.index != 1012) {
                        list.add(adSlotConfig);
                    }
                }
            }

            // For each promoted index the loop below keeps the last visible entry it sees, so with
            // two visible 1009 entries the later one is the one moved.
            AdSlotConfig giftBulletConfig = null;
            AdSlotConfig firstConfig = null;
            AdSlotConfig growthConfig = null;
            AdSlotConfig badgeConfig = null;

            boolean hasGiftBullet = false;
            boolean hasFirst = false;
            boolean hasGrowth = false;
            boolean hasBadge = false;

            // Counts the large header cells and becomes the nested adapter's layoutMode: 1 when
            // nothing is promoted, 2 when one entry moves to position 1, 3 when two entries move
            // to positions 1 and 2.
            int rowCount = 1;
            // Promotion happens only with three or more entries; a list of one or two keeps its
            // order and rowCount stays 1.
            if (list.size() > 2) {
                for (int i = 0; i < list.size(); i++) {
                    AdSlotConfig config = list.get(i);
                    boolean visible = config.visible;
                    int index = config.index;
                    if (index == 1013 && visible) {
                        giftBulletConfig = config;
                        hasGiftBullet = true;
                    } else if (index == 1009 && visible) {
                        growthConfig = config;
                        hasGrowth = true;
                    } else if (index == 1014 && visible) {
                        firstConfig = config;
                        hasFirst = true;
                    } else if (index == 1012 && visible) {
                        badgeConfig = config;
                        hasBadge = true;
                    }
                }

                // Without a gift bullet entry (1013) one entry is moved to position 1, chosen in
                // the order 1014 when the user's growth flag is on, then 1009, then 1012. For
                // example [A, B, 1009, C] becomes [A, 1009, B, C] with rowCount 2.
                if (!hasGiftBullet || giftBulletConfig == null) {
                    if (hasFirst && firstConfig != null && CommonsSDK.isFlagOn(UserManager.instance.getCurrentUser().growthFlag)) {
                        list.remove(firstConfig);
                        list.add(1, firstConfig);
                        rowCount = 2;
                    } else if (hasGrowth && growthConfig != null) {
                        list.remove(growthConfig);
                        list.add(1, growthConfig);
                        rowCount = 2;
                    } else if (hasBadge && badgeConfig != null) {
                        list.remove(badgeConfig);
                        list.add(1, badgeConfig);
                        rowCount = 2;
                    }

                } else {
                    // With a gift bullet and an eligible 1014, both are promoted. Tracing [A, B,
                    // 1013, 1014, C]: removing 1014 and inserting it at 1 gives [A, 1014, B, 1013,
                    // C]; removing 1013 and inserting it at 2 gives [A, 1014, 1013, B, C], and
                    // rowCount becomes 3.
                    if (hasFirst && firstConfig != null && CommonsSDK.isFlagOn(UserManager.instance.getCurrentUser().growthFlag)) {
                        list.remove(firstConfig);
                        list.add(1, firstConfig);
                        list.remove(giftBulletConfig);
                        list.add(2, giftBulletConfig);
                        rowCount = 3;
                    } else if (hasGiftBullet) {
                        // Otherwise only the gift bullet moves to position 1 and rowCount is 2.
                        list.remove(giftBulletConfig);
                        list.add(1, giftBulletConfig);
                        rowCount = 2;
                    } else if (hasGrowth && growthConfig != null) {
                        list.remove(growthConfig);
                        list.add(1, growthConfig);
                        rowCount = 2;
                    } else if (hasBadge && badgeConfig != null) {
                        list.remove(badgeConfig);
                        list.add(1, badgeConfig);
                        rowCount = 2;
                    }
                }

            }

            // Twelve columns let the span lookup mix row widths: 12 fills a row, 6 gives two
            // cells, 4 three cells and 3 four cells.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 12);
            // The dress and seat entries become the nested adapter's topBanner and bottomBanner
            // once they pass the checks below.
            ItemInfo dresses = UserManager.instance.getCurrentUser().dressInfo;
            Attachment seat = UserManager.instance.getCurrentUser().seatInfo;

            // The billboard entry (1018) is taken out and only shown on top when a banner exists
            AdSlotConfig aconfig = null;
            // Only the first 1018 entry is removed, through the iterator so the list can change
            // while being walked. The removal happens after promotion, so when that entry sits
            // ahead of the promoted ones they each move one index lower.
            Iterator<AdSlotConfig> iterator = list.iterator();
            while (iterator.hasNext()) {
                AdSlotConfig config = iterator.next();
                if (config.index == 1018) {
                    aconfig = config;
                    iterator.remove();
                    break;
                }
            }

            // noPiggy is true only when the dress info exists, is enabled and has a jump URL;
            // otherwise dresses is set to null so the nested adapter gets no top banner. noBadge
            // applies the same test to the seat info and the bottom banner.
            boolean noPiggy = dresses != null && dresses.enabled && !TextUtils.isEmpty(dresses.jumpUrl);
            if (!noPiggy) {
                dresses = null;
            }
            boolean noBadge = seat != null && seat.enabled && !TextUtils.isEmpty(seat.jumpUrl);
            if (!noBadge) {
                seat = null;
            }
            AdSlotConfig config = aconfig;
            // The removed entry is put back at position 0 only when it is visible and at least one
            // banner source survived; it then occupies the cell that the nested adapter turns into
            // the banner.
            if (config != null && config.visible && (noPiggy || noBadge)) {
                list.add(0, config);
            }

            // The first bind creates the nested adapter and attaches it with the new grid manager.
            if (adapter == null) {
                adapter = new PersonalFinanceAdapter(list, context, dresses, seat, rowCount);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            } else {
                // A later bind keeps the existing nested adapter unless the list size changed, an
                // entry is null, the index at some position differs, or a 1012 entry's badge text
                // differs from the text chosen below. When it is kept, the banners and row count
                // it was built with stay in place.
                ArrayList<AdSlotConfig> oldItems = adapter.items;
                boolean needRebind = false;
                if (oldItems != null && oldItems.size() == list.size()) {
                    String withVipText;
                    // The badge text depends on membership: one text for a vip user, another when
                    // the vip level info has vipType 1, and an empty string otherwise.
                    if (UserManager.instance.isVip()) {
                        byte[] with = new byte[]{};
                        byte[] withKey = new byte[]{15, 103};
                        int keyIndex = 0;
                        int index = 0;
                        while (index < 74) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            with[index] = (byte) (with[index] ^ withKey[keyIndex]);
                            index++;
                            keyIndex++;
                        }
                        withVipText = new String(with, StandardCharsets.UTF_8);
                    } else {
                        BaseContent.VipLevelInfo vipInfo = UserManager.instance.getCurrentUser().vipLevelInfo;
                        if (vipInfo != null && vipInfo.vipType == 1) {
                            byte[] without = new byte[]{};
                            byte[] withoutKey = new byte[]{-60, -107};
                            int keyIndex = 0;
                            int index = 0;
                            while (index < 79) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                without[index] = (byte) (without[index] ^ withoutKey[keyIndex]);
                                index++;
                                keyIndex++;
                            }
                            withVipText = new String(without, StandardCharsets.UTF_8);
                        } else {
                            withVipText = "";
                        }
                    }
                    for (int position = 0; position < oldItems.size(); position++) {
                        AdSlotConfig oldItem = oldItems.get(position);
                        AdSlotConfig newItem = list.get(position);
                        // Entries are compared by index in position order, and the first
                        // difference ends the loop.
                        if (oldItem == null || newItem == null || oldItem.index != newItem.index) {
                            needRebind = true;
                            break;
                        }
                        // Only 1012 entries are checked for badge text; on a mismatch the new text
                        // is written into both the old and the new entry before the adapter is
                        // rebuilt.
                        if (oldItem.index == 1012 && !TextUtils.equals(oldItem.badgeText, withVipText)) {
                            oldItem.badgeText = withVipText;
                            newItem.badgeText = withVipText;
                            needRebind = true;
                            break;
                        }
                    }
                } else {
                    needRebind = true;
                }
                if (needRebind) {
                    // A rebuild also installs the new grid manager, so the span rules set below
                    // apply to the fresh adapter.
                    adapter = new PersonalFinanceAdapter(list, context, dresses, seat, rowCount);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);
                }
            }

            // Effectively final copies for the anonymous span lookup, which runs later during
            // layout.
            boolean finalNoPiggy = noPiggy;
            boolean finalNoBadge = noBadge;
            boolean finalHasGiftBullet = hasGiftBullet;
            boolean finalHasFirst = hasFirst;
            // Spans per position out of 12. Without banners, in the three-row case positions 0 to
            // 2 get 4 each and later cells 3, so the first row holds three large cells and later
            // rows four small ones; otherwise positions 0 and 1 get 6 each. With a banner,
            // position 0 takes a full row and the same pattern follows shifted by one. The growth
            // flag is read again at layout time, not taken from the bind.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int TWELVE = 12;
                    if (!finalNoPiggy && !finalNoBadge) {
                        if (finalHasGiftBullet && finalHasFirst
                                && CommonsSDK.isFlagOn(UserManager.instance.getCurrentUser().growthFlag)) {
                            if (position == 0 || position == 1 || position == 2) {
                                return 4;
                            }
                            return 3;
                        }
                        if (position == 0 || position == 1) {
                            return 6;
                        }
                        return 3;
                    }
                    // A banner occupies the whole first row
                    if (finalHasGiftBullet && finalHasFirst
                            && CommonsSDK.isFlagOn(UserManager.instance.getCurrentUser().growthFlag)) {
                        if (position == 0) {
                            return TWELVE;
                        }
                        if (position == 1 || position == 2 || position == 3) {
                            return 4;
                        }
                        return 3;
                    }
                    if (position == 0) {
                        return TWELVE;
                    }
                    if (position == 1 || position == 2) {
                        return 6;
                    }
                    return 3;
                }
            });

        }

        /**
         * Small grid cell: an icon and a title.
         */
        public static class FinanceItemViewHolder extends RecyclerView.ViewHolder {
            public View itemView;
            public SafeImageView iconView;
            public TextView titleText;

            public FinanceItemViewHolder(@NonNull View itemView) {
                super(itemView);
                this.itemView = itemView;
                iconView = (SafeImageView) itemView.findViewById(R.id.dli);
                titleText = (TextView) this.itemView.findViewById(R.id.gtp);
            }
        }

        /**
         * Holds the banner carousel that fills the first row when a banner source exists.
         */
        public static class FinanceBannerViewHolder extends RecyclerView.ViewHolder {
            public BannerView bannerView;

            public FinanceBannerViewHolder(View view) {
                super(view);
                bannerView = view.findViewById(R.id.sp);
            }
        }

        /**
         * Large header cell with a title, subtitle and icon, used for the promoted entries.
         */
        public static class FinanceIconViewHolder extends RecyclerView.ViewHolder {
            public View rootView;
            public TextView titleText;
            public TextView subtitleText;
            public ShapeImageView iconView;

            public FinanceIconViewHolder(View view) {
                super(view);
                this.rootView = view;
                titleText = rootView.findViewById(R.id.ldx);
                subtitleText = rootView.findViewById(R.id.khf);
                iconView = rootView.findViewById(R.id.erm);
            }
        }

        /**
         * Nested adapter for the grid. The three view type values pick the layout in
         * onCreateViewHolder, layoutMode carries rowCount from the outer bind, and whether
         * topBanner or bottomBanner is non-null decides if position 0 is a banner.
         */
        public static class PersonalFinanceAdapter extends RecyclerView.Adapter {

            public int headerViewType = 1;
            public int itemViewType = 2;
            public int bannerViewType = 3;
            public ArrayList<AdSlotConfig> items;
            public Context context;
            public ItemInfo topBanner;
            public Attachment bottomBanner;
            public int layoutMode;

            public PersonalFinanceAdapter(ArrayList<AdSlotConfig> items, Context context, ItemInfo topBanner, Attachment bottomBanner, int layoutMode) {
                this.items = items;
                this.context = context;
                this.topBanner = topBanner;
                this.bottomBanner = bottomBanner;
                this.layoutMode = layoutMode;
                setHasStableIds(true);
            }

            @Override
            public int getItemCount() {
                return items == null ? 0 : items.size();
            }

            /**
             * Without banners, positions 0 and 1 are header cells, and position 2 is one too when
             * it holds the gift bullet 1013, which is the three-row arrangement. With a banner,
             * position 0 is the banner and the same rule applies to positions 1 to 3. For example
             * [A, 1014, 1013, B] with no banners gives header, header, header, item, while [A,
             * 1013, B] gives header, header, item.
             */
            @Override
            public int getItemViewType(int position) {
                AdSlotConfig config = items.get(position);
                if (topBanner == null && bottomBanner == null) {
                    if (position == 0 || position == 1 || (config.index == 1013 && position == 2)) {
                        return headerViewType;
                    } else {
                        return itemViewType;
                    }
                } else {
                    if (position == 0) {
                        return bannerViewType;
                    }
                    if (position == 1 || position == 2 || (config.index == 1013 && position == 3)) {
                        return headerViewType;
                    }
                    return itemViewType;
                }
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // A position past the end of the list is ignored.
                if (items == null || items.size() <= position) {
                    return;
                }

                AdSlotConfig adSlotConfig = items.get(position);
                if (holder instanceof FinanceItemViewHolder) {
                    FinanceItemViewHolder viewHolder = (FinanceItemViewHolder) holder;

                    // The entry's index is stored as the icon's tag, and its width field is what
                    // is passed to loadResource.
                    viewHolder.iconView.setTag(adSlotConfig.index);
                    int id = adSlotConfig.width;
                    viewHolder.iconView.loadResource(id);
                    viewHolder.titleText.setText(adSlotConfig.label);
                    viewHolder.itemView.setOnClickListener(adSlotConfig.clickListener);
                } else if (holder instanceof FinanceIconViewHolder) {
                    FinanceIconViewHolder viewHolder = (FinanceIconViewHolder) holder;
                    viewHolder.titleText.setText(adSlotConfig.label);
                    // Indices 1001, 1013, 1012, 1009 and 1014 each set their own icon and
                    // subtitle, and 1012, 1009 and 1014 share one background. Any other index
                    // keeps whatever background, icon and subtitle the reused view last showed,
                    // and only the title is updated.
                    if (adSlotConfig.index == 1001) {
                        viewHolder.rootView.setBackgroundResource(R.drawable.aqx);
                        viewHolder.iconView.setLocalImage(R.drawable.flg);
                        viewHolder.subtitleText.setText(R.string.klf);
                    } else if (adSlotConfig.index == 1013) {
                        viewHolder.rootView.setBackgroundResource(R.drawable.aqy);
                        viewHolder.iconView.setLocalImage(R.drawable.fkw);
                        viewHolder.subtitleText.setText(R.string.kld);
                    } else if (adSlotConfig.index == 1012) {
                        viewHolder.rootView.setBackgroundResource(R.drawable.arc);
                        viewHolder.iconView.setLocalImage(R.drawable.flk);
                        viewHolder.subtitleText.setText(R.string.klg);
                    } else if (adSlotConfig.index == 1009) {
                        viewHolder.rootView.setBackgroundResource(R.drawable.arc);
                        viewHolder.iconView.setLocalImage(R.drawable.fkz);
                        viewHolder.subtitleText.setText(R.string.kle);
                    } else if (adSlotConfig.index == 1014) {
                        viewHolder.rootView.setBackgroundResource(R.drawable.arc);
                        viewHolder.iconView.setLocalImage(R.drawable.exy);
                        androidx.browser.trusted.e_2.a(R.string.gex, viewHolder.subtitleText);
                    }
                    // In the three-row layout the header cells span 4 columns instead of 6 and the
                    // subtitle is hidden; every other mode shows it.
                    if (layoutMode == 3) {
                        viewHolder.subtitleText.setVisibility(View.GONE);
                    } else {
                        viewHolder.subtitleText.setVisibility(View.VISIBLE);
                    }
                    viewHolder.rootView.setOnClickListener(adSlotConfig.clickListener);
                } else if (holder instanceof FinanceBannerViewHolder) {
                    // A new BannerData is assembled on each bind, with the top banner item first
                    // and the bottom banner item second, so the carousel holds zero, one or two
                    // pages.
                    BannerData bannerData = new BannerData();
                    ArrayList<BannerItemData> datas = new ArrayList<>();
                    bannerData.data = datas;
                    if (topBanner != null) {
                        BannerItemData itemData = new BannerItemData();
                        MeBannerData.Type type = MeBannerData.Type.GROWTH_FUND;

                        byte[] decoder = new byte[]{};
                        byte[] decoder_ = new byte[]{72, -49};
                        int kk = 0;
                        int jjj = 0;
                        while (kk < 5) {
                            if (jjj >= 2) {
                                jjj = 0;
                            }

                            decoder[kk] = (byte) (decoder[kk] ^ decoder_[jjj]);
                            kk++;
                            jjj++;
                        }
                        String iconMark = new String(decoder, StandardCharsets.UTF_8);

                        // The level is turned into text and placed into a formatted template; the
                        // template is then searched for an icon mark, and only a mark found after
                        // the first character receives the image span, so a mark at index 0 stays
                        // plain text.
                        String content = StringConcat.join(new StringBuilder(), topBanner.level, "");
                        String template = ResourceProvider.getInstance().getFormattedString(R.string.dgw, content);
                        SpannableStringBuilder spannable = new SpannableStringBuilder(template);
                        int startIndex = template.indexOf(iconMark);
                        if (startIndex > 0) {
                            try {
                                ImageSpan span = new WeakImageSpan(context, R.drawable.dpe);
                                span.getDrawable().setBounds(ScreenUtils.dpToPixelsRounded(14.0F), ScreenUtils.dpToPixelsRounded(14.0F),
                                        ScreenUtils.dpToPixelsRounded(14.0F), ScreenUtils.dpToPixelsRounded(14.0F));
                                spannable.setSpan(span, startIndex, iconMark.length() + startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // The level number is coloured white when found after index 0. Any
                                // exception while building the spans is swallowed, leaving the
                                // text with whatever spans were already set.
                                int contentIndex = spannable.toString().indexOf(content);
                                if (contentIndex > 0) {
                                    spannable.setSpan(new ForegroundColorSpan(Color.WHITE),
                                            contentIndex, content.length() + contentIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            } catch (Exception e) {
                            }
                        }
                        ResourceProvider resource = ResourceProvider.getInstance();
                        // The title comes from the reward text; it, the styled text, two drawables
                        // and the jump URL go into a GROWTH_FUND entry.
                        String title = resource.getFormattedString(R.string.dgu, topBanner.rewardText);

                        byte[] k_1 = new byte[]{};
                        byte[] k1_ = new byte[]{57, -104};
                        int kk1 = 0;
                        int jjj1 = 0;
                        while (kk1 < 5) {
                            if (jjj1 >= 2) {
                                jjj1 = 0;
                            }
                            k_1[kk1] = (byte) (k_1[kk1] ^ k1_[jjj1]);
                            kk1++;
                            jjj1++;
                        }

                        itemData.object = new MeBannerData(type, spannable, title, R.drawable.aqz, R.drawable.fkx,
                                topBanner.jumpUrl, new String(k_1, StandardCharsets.UTF_8));
                        datas.add(itemData);
                    }
                    if (bottomBanner != null) {
                        BannerItemData itemData = new BannerItemData();
                        MeBannerData.Type type = MeBannerData.Type.PIGGY_BANK;

                        byte[] decoder = new byte[]{};
                        byte[] decoder_ = new byte[]{109, -15};
                        int kk = 0;
                        int jjj = 0;
                        while (kk < 5) {
                            if (jjj >= 2) {
                                jjj = 0;
                            }

                            decoder[kk] = (byte) (decoder[kk] ^ decoder_[jjj]);
                            kk++;
                            jjj++;
                        }
                        String iconMark = new String(decoder, StandardCharsets.UTF_8);

                        // The piggy bank page follows the same steps using the balance, its own
                        // templates and drawables, and the PIGGY_BANK type.
                        String content = StringConcat.join(new StringBuilder(), bottomBanner.balance, "");
                        String template = ResourceProvider.getInstance().getFormattedString(R.string.heb, content);
                        SpannableStringBuilder spannable = new SpannableStringBuilder(template);
                        int startIndex = template.indexOf(iconMark);
                        if (startIndex > 0) {
                            try {
                                ImageSpan span = new WeakImageSpan(context, R.drawable.dpe);
                                span.getDrawable().setBounds(ScreenUtils.dpToPixelsRounded(14.0F), ScreenUtils.dpToPixelsRounded(14.0F),
                                        ScreenUtils.dpToPixelsRounded(14.0F), ScreenUtils.dpToPixelsRounded(14.0F));
                                spannable.setSpan(span, startIndex, iconMark.length() + startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                int contentIndex = spannable.toString().indexOf(content);
                                if (contentIndex > 0) {
                                    spannable.setSpan(new ForegroundColorSpan(Color.WHITE),
                                            contentIndex, content.length() + contentIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            } catch (Exception e) {
                            }
                        }
                        ResourceProvider resource = ResourceProvider.getInstance();
                        String title = resource.getFormattedString(R.string.hdx, bottomBanner.rewardText);

                        byte[] key = new byte[]{-96, 46};
                        byte[] hip = new byte[]{};
                        int kkk = 0;
                        int jjjj = 0;
                        while (kkk < 5) {
                            if (jjjj >= 2) {
                                jjjj = 0;
                            }

                            hip[kkk] = (byte) (hip[kkk] ^ key[jjjj]);
                            kkk++;
                            jjjj++;
                        }

                        itemData.object = new MeBannerData(type, spannable, title, R.drawable.ara, R.drawable.fla,
                                bottomBanner.jumpUrl, new String(hip, StandardCharsets.UTF_8));
                        datas.add(itemData);
                    }
                    FinanceBannerViewHolder viewHolder = (FinanceBannerViewHolder) holder;
                    bannerData.data = datas;
                    // Auto-play is switched on and looping off before the data is handed to the
                    // banner view.
                    viewHolder.bannerView.setAutoPlaying(true);
                    viewHolder.bannerView.loopEnabled = false;
                    viewHolder.bannerView.setBannerData(bannerData);
                }
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // The header value inflates the large cell, the banner value the carousel, and
                // every other value the small cell.
                if (viewType == headerViewType) {
                    View view = LayoutInflater.from(context).inflate(R.layout.bab, parent, false);
                    return new FinanceIconViewHolder(view);
                } else if (viewType == bannerViewType) {
                    View view = LayoutInflater.from(context).inflate(R.layout.ayg, parent, false);
                    return new FinanceBannerViewHolder(view);
                } else {
                    View view = LayoutInflater.from(context).inflate(R.layout.awt, parent, false);
                    return new FinanceItemViewHolder(view);
                }
            }
        }
    }

    /**
     * Inflated for row type 5; its bindItem does nothing, so the layout shows only its static
     * content.
     */
    public static class PersonalUnityHeadViewHolder extends PersonalBaseViewHolder {
        public PersonalUnityHeadViewHolder(@NonNull View itemView, Context context) {
            super(itemView, context);
        }

        @Override
        public void bindItem(@NonNull RecyclerView.ViewHolder holder, Result2 result, boolean isCompact) {

        }
    }

    /**
     * One row for a MixedResult whose payload is an AdSlotConfig. Most entries show an icon, label
     * and click listener; index 4010 swaps the row for a strip of recent visitor avatars, some
     * sentinel indices hide the content, and entries 1010 and 3011 add up to three preview
     * avatars.
     */
    public static class PersonalNormalViewHolder extends PersonalBaseViewHolder {
        public View placeholderView;
        public ConstraintLayout contentLayout;
        public SafeImageView avatarView;
        public TextView titleText;
        public ViewGroup iconGroup;
        public AvatarView[] iconViews;
        public ShapeImageView tagView;
        public LinearLayout tagContainer;

        public PersonalNormalViewHolder(@NonNull View itemView, Context context) {
            super(itemView, context);

            placeholderView = itemRoot.findViewById(R.id.jym);
            contentLayout = itemRoot.findViewById(R.id.arq);
            avatarView = itemRoot.findViewById(R.id.dlf);
            titleText = itemRoot.findViewById(R.id.gto);
            ShapeImageView noView = (ShapeImageView) itemRoot.findViewById(R.id.no);
            iconGroup = itemRoot.findViewById(R.id.jxz);
            // Three preview slots, filled from the end so that one or two avatars sit in the last
            // slots.
            iconViews = new AvatarView[3];
            iconViews[0] = itemRoot.findViewById(R.id.jyd);
            iconViews[1] = itemRoot.findViewById(R.id.jye);
            iconViews[2] = itemRoot.findViewById(R.id.jyf);
            tagView = itemRoot.findViewById(R.id.ecl);
            tagContainer = itemRoot.findViewById(R.id.fyf);
        }

        @Override
        public void bindItem(@NonNull RecyclerView.ViewHolder holder, Result2 result, boolean isCompact) {
            AdSlotConfig config;
            // Reset first, so a recycled row does not keep the preview icons or the click listener
            // of the entry it showed before; results that are not a MixedResult with a payload get
            // only this reset.
            iconGroup.setVisibility(View.GONE);
            itemRoot.setOnClickListener(null);
            if (holder != null && result != null && result instanceof MixedResult) {
                MixedResult mixedResult = (MixedResult) result;
                if (mixedResult.hasPayload()) {
                    config = (AdSlotConfig) mixedResult.payload;
                    // The visitor strip replaces the normal content and removes previously added
                    // avatars before adding new ones. At most five are shown, taking the two
                    // arrays pairwise, and a pair with an empty value on either side is skipped,
                    // so fewer than five may appear.
                    if (config.index == 4010) {
                        placeholderView.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);
                        tagContainer.setVisibility(View.VISIBLE);
                        LinearLayout tagContainer = this.tagContainer;
                        View.OnClickListener clickListener = config.clickListener;
                        tagContainer.removeAllViews();
                        String[] names = DeviceChecks.getRecentVisitorFaces();
                        String[] avatars = DeviceChecks.getRecentVisitorTags();
                        if (names != null && names.length > 0) {
                            int length = names.length < 5 ? names.length : 5;
                            for (int i = 0; i < length; i++) {
                                String name = names[i];
                                String avatar = null;
                                if (avatars != null && i < avatars.length) {
                                    avatar = avatars[i];
                                }
                                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(avatar)) {
                                    continue;
                                }
                                // The margin uses the full array length, not the number shown: 5
                                // gives 15dp, 4 gives 16dp, anything else 8dp on each side. With
                                // seven names, five avatars are shown with 8dp margins.
                                int count = names.length;
                                RemoteImageView avatarView = new RemoteImageView(tagContainer.getContext(), null);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        ScreenUtils.dpToPixelsRounded(36.0F), ScreenUtils.dpToPixelsRounded(36.0F));
                                float margin = 8.0F;
                                if (count == 5) {
                                    margin = 15.0f;
                                } else if (count == 4) {
                                    margin = 16.0f;
                                }
                                params.leftMargin = ScreenUtils.dpToPixelsRounded(margin);
                                params.rightMargin = ScreenUtils.dpToPixelsRounded(margin);
                                tagContainer.addView(avatarView, params);
                                // The value from getRecentVisitorTags is stored as the view's tag,
                                // while the value from getRecentVisitorFaces is the one loaded as
                                // the image; every avatar shares the entry's click listener.
                                avatarView.setTag(avatar);
                                avatarView.loadUrl(name, R.drawable.bzj);
                                avatarView.setOnClickListener(clickListener);
                            }
                        }
                        tagView.setVisibility(View.GONE);
                        return;
                    } else if (config.index == 3001) {
                        // The tag view stays hidden for premium accounts and for users at level 60
                        // or above.
                        if (UserManager.instance.getAccountDetail().isPremium() || UserManager.instance.getCurrentUser().levelValue >= 60L) {
                            tagView.setVisibility(View.GONE);
                        } else {
                            tagView.setVisibility(View.VISIBLE);
                        }
                        tagContainer.setVisibility(View.GONE);
                    } else {
                        tagContainer.setVisibility(View.GONE);
                        tagView.setVisibility(View.GONE);
                    }
                    // 99997 shows only the placeholder, 99996 and 99998 hide both the placeholder
                    // and the content, and any other index shows the normal content with the
                    // entry's listener, icon (taken from its width field) and label.
                    if (99997 == config.index) {
                        placeholderView.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                    } else if (99996 == config.index) {
                        placeholderView.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);
                    } else if (99998 == config.index) {
                        placeholderView.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);
                    } else {
                        placeholderView.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                        itemRoot.setOnClickListener(config.clickListener);
                        avatarView.loadResource(config.width);
                        titleText.setText(config.label);
                        // For 1010 the previews come from listB; an empty or missing list hides
                        // the preview group and ends the bind.
                        if (config.index == 1010) {
                            if (mixedResult.listB == null || mixedResult.listB.isEmpty()) {
                                iconGroup.setVisibility(View.GONE);
                                return;
                            }
                            ArrayList<IconListResult.Data> iconList = mixedResult.listB;
                            if (iconList == null || iconList.isEmpty()) {
                                iconGroup.setVisibility(View.GONE);
                                return;
                            }
                            iconGroup.setVisibility(View.VISIBLE);
                            int iconCount = Math.min(iconList.size(), 3);
                            // Icons are aligned to the end of the three slots
                            int index = 0;
                            for (int i = 0; i < iconCount; i++) {
                                IconListResult.Data iconData = null;
                                if (i < iconList.size()) {
                                    iconData = iconList.get(i);
                                }
                                // Slot positions: one icon goes to slot 2, two icons to slots 1
                                // and 2, three to slots 0, 1 and 2, because index is reset to i +
                                // 2 or i + 1 for the shorter lists and simply counts up for three.
                                if (iconCount == 1) {
                                    index = i + 2;
                                } else if (iconCount == 2) {
                                    index = i + 1;
                                }
                                AvatarView avatarView = iconViews[index];
                                String url = iconData == null ? "" : iconData.face;
                                avatarView.loadAvatar(url, R.drawable.bzd);
                                iconViews[index].setVisibility(View.VISIBLE);
                                index++;
                            }
                            // The leading unused slots are then hidden; with two icons only slot 0
                            // is hidden.
                            for (int i = 0; i < iconViews.length - iconCount; i++) {
                                iconViews[i].setVisibility(View.GONE);
                            }
                        } else if (config.index == 3011) {
                            // For 3011 the previews come from listA, using the same slot alignment
                            // and the guard-fan avatar URLs.
                            if (mixedResult.listA == null || mixedResult.listA.isEmpty()) {
                                iconGroup.setVisibility(View.GONE);
                                return;
                            }
                            ArrayList<GuardFansInfo> iconList = mixedResult.listA;
                            if (iconList == null || iconList.isEmpty()) {
                                iconGroup.setVisibility(View.GONE);
                                return;
                            }
                            iconGroup.setVisibility(View.VISIBLE);
                            int iconCount = Math.min(iconList.size(), 3);
                            int index = 0;
                            for (int i = 0; i < iconCount; i++) {
                                GuardFansInfo iconData = null;
                                if (i < iconList.size()) {
                                    iconData = iconList.get(i);
                                }
                                if (iconCount == 1) {
                                    index = i + 2;
                                } else if (iconCount == 2) {
                                    index = i + 1;
                                }
                                AvatarView avatarView = iconViews[index];
                                String url = iconData == null ? "" : iconData.getAvatar();
                                avatarView.loadAvatar(url, R.drawable.bzd);
                                iconViews[index].setVisibility(View.VISIBLE);
                                index++;
                            }
                            for (int i = 0; i < iconViews.length - iconCount; i++) {
                                iconViews[i].setVisibility(View.GONE);
                            }
                        } else {
                            iconGroup.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Header card for the signed-in user. Its full bind reads everything from UserManager instead
     * of the row item, while the adapter's payload branches rewrite single parts of it using the
     * same rules.
     */
    public static class PersonalHeadViewHolder extends PersonalBaseViewHolder {
        public static final int UNSET_INDEX = 0;
        /**
         * Set by the adapter at creation; the same listener is attached to the avatar frame, vip
         * badge, level views, counters, ID fields, vip row, status view and other children.
         */
        public View.OnClickListener clickListener;
        /**
         * Created lazily from a ViewStub the first time a valid sn vip info is seen; a ViewStub
         * can be inflated only once, so the panel is kept and rebound afterwards.
         */
        public SnVipPanel snVipView;
        /**
         * Checked before showing the hint bubble; while it stays false, each full bind with a
         * visible status view shows the bubble again.
         */
        public boolean hintShown = false;
        public ConstraintLayout headerLayout;
        public CardView headerCard;
        public SafeImageView avatarView;
        public AvatarView avatarFrame;
        public MarqueeTextView signatureText;
        public FlashTextView nicknameText;
        public VipBadgeView vipView;
        public RoomLevelView levelView;
        public SVGAImageView nobilityAnimView;
        public TextView levelText;
        public HonerBadgeView followBadge;
        public ConstraintLayout levelContainer;
        public RemoteImageView levelIconView;
        public BitmapGuardImageView levelIcon;
        public TextView levelNumberText;
        public LMTextView appText;
        public ShapeImageView fansTag;
        public RemoteImageView locationView;
        public ShapeImageView editTag;
        public BitmapGuardImageView noNameHint;
        public TextView followCountText;
        public TextView fansCountText;
        public TextView sexText;
        public TextView visitCountText;
        public TextView likeCountText;
        public TextView giftCountText;
        public TextView ageText;
        public TextView idText;
        public TextView idCopyText;
        public MedalBadgeView honerBadgeView;
        public ViewGroup vipRow;
        public final View actionButton;
        public MemberStatusView gameStatusView;
        public ShapeImageView hintBubble;

        /**
         * All child views are looked up once here and cached in fields, so binding needs no
         * further lookups except for the optional tag view and the sn vip stub.
         */
        public PersonalHeadViewHolder(@NonNull View itemView, Context context) {
            super(itemView, context);
            headerLayout = itemRoot.findViewById(R.id.ary);
            headerCard = itemRoot.findViewById(R.id.bdl);
            avatarView = itemRoot.findViewById(R.id.dgx);
            avatarFrame = itemRoot.findViewById(R.id.dgy);
            appText = itemRoot.findViewById(R.id.jaf);
            signatureText = itemRoot.findViewById(R.id.pz);
            nicknameText = itemRoot.findViewById(R.id.gto);
            vipView = itemRoot.findViewById(R.id.vip_view);
            levelView = itemRoot.findViewById(R.id.gpt);
            nobilityAnimView = itemRoot.findViewById(R.id.gzf);
            // 160dp is the starting nickname width limit, the same value the RANK_TAG refresh
            // restores when no avatar frame is present.
            nicknameText.setTextMaxWidth(ScreenUtils.dpToPixelsRounded(160.0F));
            levelText = itemRoot.findViewById(R.id.llk);
            followBadge = itemRoot.findViewById(R.id.dji);
            levelContainer = itemRoot.findViewById(R.id.hhb);
            levelIconView = itemRoot.findViewById(R.id.fuo);
            levelIcon = itemRoot.findViewById(R.id.hgz);
            levelNumberText = itemRoot.findViewById(R.id.hha);
            fansTag = itemRoot.findViewById(R.id.emj);
            locationView = itemRoot.findViewById(R.id.eqr);
            editTag = itemRoot.findViewById(R.id.bpv);
            noNameHint = itemRoot.findViewById(R.id.bqb);
            ScreenUtils.dpToPixelsRounded(4.0F);
            followCountText = itemRoot.findViewById(R.id.cav);
            fansCountText = itemRoot.findViewById(R.id.caw);
            sexText = itemRoot.findViewById(R.id.bzh);
            visitCountText = itemRoot.findViewById(R.id.clc);
            likeCountText = itemRoot.findViewById(R.id.cld);
            giftCountText = itemRoot.findViewById(R.id.cxp);
            ageText = itemRoot.findViewById(R.id.cxq);
            idText = itemRoot.findViewById(R.id.bjj);
            idCopyText = itemRoot.findViewById(R.id.bjk);
            honerBadgeView = itemRoot.findViewById(R.id.gak);
            vipRow = itemRoot.findViewById(R.id.lqg);
            actionButton = itemRoot.findViewById(R.id.cfu);
            gameStatusView = itemRoot.findViewById(R.id.glv);
            hintBubble = itemRoot.findViewById(R.id.glx);
        }

        @Override
        public void bindItem(@NonNull RecyclerView.ViewHolder holder, Result2 result, boolean isCompact) {
            // A null user only clears the frame image; the card layout, sn vip panel and status
            // view below are still processed.
            UserProfile currentUser = UserManager.instance.getCurrentUser();
            if (currentUser != null) {
                // The avatar goes into avatarFrame, and the value from getAvatarUrl is shown in
                // locationView only when non-empty.
                avatarFrame.loadAvatar(currentUser.avatar, R.drawable.bzd);
                if (!TextUtils.isEmpty(currentUser.getAvatarUrl())) {
                    locationView.setVisibility(View.VISIBLE);
                    locationView.loadUrl(currentUser.getAvatarUrl(), -1);
                } else {
                    locationView.setVisibility(View.GONE);
                }

                Preferences pre = Preferences.getInstance(context);
                String kk = UserManager.instance.getToken();
                // The preference key starts with the prefix returned for this preference store and
                // token, followed by a one-character suffix built with the same XOR scheme as the
                // payload keys.
                StringBuilder prefix = f0_2.i(pre, kk);
                byte[] mmm = new byte[]{-12};
                byte[] mmm1 = new byte[]{-85, -111};
                int iii1 = 0;
                int jjj1 = 0;
                while (iii1 < 1) {
                    if (jjj1 >= 2) {
                        jjj1 = 0;
                    }

                    mmm[iii1] = (byte) (mmm[iii1] ^ mmm1[jjj1]);
                    iii1++;
                    jjj1++;
                }
                StringBuilder sb = prefix.append(new String(mmm, StandardCharsets.UTF_8));
                byte[] mmm_ = new byte[]{};
                byte[] mmm2_ = new byte[]{-102, -85};
                int iii = 0;
                int jjj = 0;
                while (iii < 36) {
                    if (jjj >= 2) {
                        jjj = 0;
                    }

                    mmm_[iii] = (byte) (mmm_[iii] ^ mmm2_[jjj]);
                    iii++;
                    jjj++;
                }

                // The action button shows only when the stored flag is false and the login type
                // value is 104; in all other cases it is hidden and its listener removed.
                boolean kee = ViewUtils.getPrefBoolean(sb, new String(mmm_, StandardCharsets.UTF_8), pre, false);
                int type = UserManager.instance.getCurrentUser().loginType.value;
                if (kee || type != 104) {
                    actionButton.setVisibility(View.GONE);
                    actionButton.setOnClickListener(null);
                } else {
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setOnClickListener(clickListener);
                }

                avatarFrame.setOnClickListener(clickListener);
                // Text size and text are set again on every bind before the style rules, which
                // match those of the RANK_TAG refresh.
                nicknameText.setTextSize(20.0F);
                nicknameText.setText(currentUser.nickname);
                if (currentUser.getDecor().isEnabled() && currentUser.getDecor().showSwitch != null && currentUser.getDecor().showSwitch.state == 0) {
                    ((PersonalHeadViewHolder) holder).nicknameText.setFlashConfigWithFallback(null,
                            FlashStyle.ofColor(Color.BLACK, true));
                } else {
                    FlashStyle style = FlashStyle.ofBra(currentUser.avatarFrameInfo != null ? currentUser.avatarFrameInfo.payInfo : null, true);
                    if (style == null) {
                        style = GradientStyles.createGradientStyle(currentUser.getDecor(), true);
                    }
                    nicknameText.setFlashConfigWithFallback(
                        style, FlashStyle.ofColor(Color.BLACK, true));
                }
                // Nobility animation takes the place of the vip badge
                BaseContent.VipLevelInfo vipInfo = UserManager.instance.getCurrentUser().vipLevelInfo;
                BaseContent.NobilityVipInfo nobilityInfo = UserManager.instance.getCurrentUser().nobilityInfo;
                if (nobilityInfo != null && nobilityInfo.resourceInfo != null && !TextUtils.isEmpty(nobilityInfo.resourceInfo.resourceName)) {
                    nobilityAnimView.setVisibility(View.VISIBLE);
                    vipView.setVisibility(View.GONE);
                    try {
                        // The callback holds this holder, so an animation that finishes loading
                        // after the holder is rebound still lands on this holder's view; load
                        // errors are ignored.
                        ImageLoader2.instance.load(new URL(nobilityInfo.resourceInfo.resourceName), new ImageLoader2.LoadCallback() {
                            @Override
                            public void onError() {

                            }

                            @Override
                            public void onLoaded(@NonNull ServiceConfig svgaVideoEntity) {
                                // The loaded entity is wrapped in a ConfigDrawable and set on the
                                // animation view.
                                ConfigDrawable drawable = new ConfigDrawable(svgaVideoEntity);
                                PersonalHeadViewHolder.this.nobilityAnimView.setImageDrawable(drawable);
                                PersonalHeadViewHolder.this.nobilityAnimView.e();
                            }
                        }, null);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                } else {
                    nobilityAnimView.setVisibility(View.GONE);
                    if (vipInfo != null) {
                        vipView.setVisibility(View.VISIBLE);
                        vipView.setVipLevelInfo(vipInfo);
                        vipView.setOnClickListener(clickListener);
                    } else {
                        vipView.setVisibility(View.GONE);
                    }
                }
                // level
                TextView levelTextView = levelText;
                // The level is cast to int and drawn as a bitmap that becomes the text view's
                // background; the text is cleared so only the image shows.
                int level = (int) currentUser.levelValue;
                String reporterTag = ErrorReporter.TAG;
                Bitmap bitmap = TextValidator.levelBitmap(level);
                levelTextView.setBackground(new BitmapDrawable(bitmap));
                levelText.setText("");
                levelText.setOnClickListener(clickListener);
                HonorInfoBinder.bindHonor(followBadge, currentUser);
                ItemBinder.bind(levelView, currentUser.roomLevelInfo, true);
                // The sn level container shows only for a positive sn level, with its text,
                // background and icon all derived from that level.
                if (currentUser.snLevel > 0) {
                    levelContainer.setVisibility(View.VISIBLE);
                    levelNumberText.setText(TextValidator.snLevelText(currentUser.snLevel));
                    levelIconView.setBackgroundResource(TextValidator.snLevelBackground(currentUser.snLevel));
                    levelIcon.setImageResource(TextValidator.snLevelIcon(currentUser.snLevel));
                    levelIconView.setOnClickListener(clickListener);
                } else {
                    levelContainer.setVisibility(View.GONE);
                }
                appText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.jej, currentUser.region));
                editTag.setOnClickListener(clickListener);
                // Same rule as the NICKNAME_TAG refresh.
                if (TextUtils.isEmpty(currentUser.avatar) && !hideNicknameHint) {
                    noNameHint.setVisibility(View.VISIBLE);
                } else {
                    noNameHint.setVisibility(View.GONE);
                }
                TrackInfo trackInfo = currentUser.trackInfo;
                // Before binding, the medal badge is shrunk to a 15dp icon and a 9.3sp name, and
                // requestLayout applies the changed sizes.
                if (trackInfo != null) {
                    honerBadgeView.setVisibility(View.VISIBLE);
                    MedalBadgeView badgeView = honerBadgeView;
                    int badgeSize = ScreenUtils.dpToPixelsRounded(15.0F);
                    badgeView.iconFrame.getLayoutParams().height = badgeSize;
                    badgeView.iconView.getLayoutParams().width = badgeSize;
                    badgeView.iconView.getLayoutParams().height = badgeSize;
                    badgeView.nameText.setTextSize(9.3F);
                    badgeView.requestLayout();
                    honerBadgeView.bind(trackInfo.iconUrl, trackInfo.name, trackInfo.label);
                    honerBadgeView.setOnClickListener(new SwitchClickListener(PersonalHeadViewHolder.this, 22));
                } else {
                    honerBadgeView.setVisibility(View.GONE);
                }
                // The level text gets a 2dp gap from the medal badge when the badge is visible and
                // none when it is gone, on the right side in RTL layouts and the left otherwise;
                // other layout param types are left alone.
                int levelTextMargin2 = honerBadgeView.getVisibility() == View.GONE ? 0 : ScreenUtils
                        .dpToPixelsRounded(2.0F);
                if (levelText.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams levelTextParams = (ConstraintLayout.LayoutParams) levelText.getLayoutParams();
                    if (LocaleUtils.isRtlLayout()) {
                        levelTextParams.rightMargin = levelTextMargin2;
                    } else {
                        levelTextParams.leftMargin = levelTextMargin2;

                    }
                }

                // Only the follow, visit and gift counts receive text here; the fans, like and age
                // views receive just the click listener.
                followCountText.setText(CommonsSDK.formatCount(currentUser.followCount));
                visitCountText.setText(CommonsSDK.formatCount(currentUser.visitorCount));
                giftCountText.setText(CommonsSDK.formatCount(currentUser.giftCount));
                followCountText.setOnClickListener(clickListener);
                fansCountText.setOnClickListener(clickListener);
                visitCountText.setOnClickListener(clickListener);
                likeCountText.setOnClickListener(clickListener);
                fansTag.setOnClickListener(clickListener);
                giftCountText.setOnClickListener(clickListener);
                ageText.setOnClickListener(clickListener);
                if (idText != null) {
                    idText.setVisibility(DeviceChecks.isIdVisible() ? View.VISIBLE : View.GONE);
                    idCopyText.setVisibility(DeviceChecks.isIdVisible() ? View.VISIBLE : View.GONE);
                    idText.setOnClickListener(clickListener);
                    idCopyText.setOnClickListener(clickListener);
                }
                // The ID number is written only when ErrorReporter.isFeatureEnabled returns false.
                if (!ErrorReporter.isFeatureEnabled()) {
                    idText.setText(CommonsSDK.formatCount((long) currentUser.idNumber));
                }
                TextView likesCount = followCountText;
                TextView likesCountIncrement = sexText;
                if (likesCount != null && likesCountIncrement != null) {
                    // A positive increment is shown in sexText next to followCountText. Up to 99
                    // it is formatted with Locale.US so the result does not follow the device
                    // locale; larger values get a fixed text.
                    int increment = UsageIncrementCalculator.computeIncrement(currentUser);
                    if (increment > 0) {
                        String incrementText;
                        if (increment <= 99) {
                            byte[] mmm2 = new byte[]{-20, -74};
                            byte[] mmm2k = new byte[]{-55, -46};
                            int iii4 = 0;
                            int jjj4 = 0;
                            while (iii4 < 2) {
                                if (jjj4 >= 2) {
                                    jjj4 = 0;
                                }
                                mmm2[iii4] = (byte) (mmm2[iii4] ^ mmm2k[jjj4]);
                                iii4++;
                                jjj4++;
                            }
                            incrementText = String.format(Locale.US, new String(mmm2, StandardCharsets.UTF_8), Integer.valueOf(increment));
                        } else {
                            byte[] mmm21 = new byte[]{};
                            byte[] mmm21k = new byte[]{108, -55};
                            int iii5 = 0;
                            int jjj5 = 0;
                            while (iii5 < 3) {
                                if (jjj5 >= 2) {
                                    jjj5 = 0;
                                }
                                mmm21[iii5] = (byte) (mmm21[iii5] ^ mmm21k[jjj5]);
                                iii5++;
                                jjj5++;
                            }
                            incrementText = new String(mmm21, StandardCharsets.UTF_8);
                        }
                        likesCountIncrement.setText(incrementText);
                        // measure(0, 0) asks for the count's natural size without constraints,
                        // then the increment is placed right after its width and raised by its
                        // height minus 10dp. With a measured width of 48px, a height of 60px and
                        // 10dp equal to 30px at density 3, marginStart is 48px and bottomMargin
                        // 30px.
                        likesCount.measure(0, 0);
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) likesCountIncrement.getLayoutParams();
                        params.setMarginStart(likesCount.getMeasuredWidth());
                        params.bottomMargin = likesCount.getMeasuredHeight() - ScreenUtils.dpToPixelsRounded(10.0F);
                        likesCountIncrement.setLayoutParams(params);
                        likesCountIncrement.setVisibility(View.VISIBLE);
                    } else {
                        likesCountIncrement.setVisibility(View.GONE);
                    }
                    // Sent after the increment handling, whether or not an increment is shown, and
                    // only when a handler is registered for this context.
                    if (AppManager.service.hasHandler(context)) {
                        AppManager.service.getHandler(context).sendEmptyMessage(401);
                    }
                }

                ElreRioTagView elreRioTagView = itemRoot.findViewById(R.id.glt);
                if (elreRioTagView != null) {
                    elreRioTagView.setElreRioInfo(currentUser.getDecor());
                }


            } else {
                // With no user, the frame image is reset to the placeholder through an empty URL.
                SafeImageView frameImage = avatarFrame.imageView;
                if (frameImage != null) {
                    frameImage.loadUrlWithListener("", R.drawable.bzd, null, true);
                }
            }
            // When the DeviceChecks result is true the card gets 20dp corners and a 105dp top
            // margin, the vip row shows, the header sits 5dp down and a stats event is reported on
            // each such bind; otherwise corners and card margin are 0, the vip row hides and the
            // header sits 70dp down. The header layout's parent must use FrameLayout params for
            // the cast.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) headerCard.getLayoutParams();
            boolean isEn = DeviceChecks.isTrustedDevice();
            if (isEn) {
                headerCard.setRadius(ScreenUtils.dpToPixelsRounded(20.0F));
                params.topMargin = ScreenUtils.dpToPixelsRounded(105.0F);
                vipRow.setVisibility(View.VISIBLE);
                ((FrameLayout.LayoutParams) headerLayout.getLayoutParams()).topMargin = ScreenUtils.dpToPixelsRounded(5.0F);
                StatsReporter.report(157501, "");
            } else {
                headerCard.setRadius(0.0F);
                params.topMargin = 0;
                vipRow.setVisibility(View.GONE);
                ((FrameLayout.LayoutParams) headerLayout.getLayoutParams()).topMargin = ScreenUtils.dpToPixelsRounded(70.0F);
            }
            vipRow.setOnClickListener(clickListener);
            // sn vip
            if (snVipView == null && currentUser != null) {
                // The panel is created only once and only for a valid sn vip info; after that it
                // is rebound on every bind with whatever info the user now has.
                BaseContent.SNVipInfo snVipInfo = currentUser.snVipInfo;
                if (snVipInfo != null && snVipInfo.isValid()) {
                    ViewGroup group = (ViewGroup) ((ViewStub) itemRoot.findViewById(R.id.iqm)).inflate();
                    snVipView = new SnVipPanel(group, 1);
                }
            }
            if (snVipView != null) {
                snVipView.bind(currentUser);
            }
            this.gameStatusView.setOnClickListener(clickListener);
            MemberStatusView gameStatusView = this.gameStatusView;
            boolean hintVisible = false;
            if (gameStatusView != null) {
                // A null account detail hides the status container; otherwise the status string
                // selects one of four looks.
                ShopStatus status = UserManager.instance.getAccountDetail();
                if (status == null) {
                    gameStatusView.container.setVisibility(View.GONE);
                } else {
                    int position = MemberStatusView.DEFAULT_PADDING;
                    String statusName = status.getStatus();
                    // The status string is matched by hash code first and then by equals against a
                    // built string, so a different string with the same hash still falls through.
                    // Three known statuses give 0, 1 and 2; anything else takes the last branch.
                    int hashCode = statusName.hashCode();
                    int statusType = -1;
                    if (hashCode == 41951395) {
                        byte[] name = new byte[]{};
                        byte[] nameKey = new byte[]{66, -99};
                        int ni = 0;
                        int nk = 0;
                        while (ni < 13) {
                            if (nk >= 2) {
                                nk = 0;
                            }
                            name[ni] = (byte) (name[ni] ^ nameKey[nk]);
                            ni++;
                            nk++;
                        }
                        if (statusName.equals(new String(name, StandardCharsets.UTF_8))) {
                            statusType = 0;
                        }
                    } else if (hashCode == 1861179498) {
                        byte[] name = new byte[]{};
                        byte[] nameKey = new byte[]{-82, 67};
                        int ni = 0;
                        int nk = 0;
                        while (ni < 15) {
                            if (nk >= 2) {
                                nk = 0;
                            }
                            name[ni] = (byte) (name[ni] ^ nameKey[nk]);
                            ni++;
                            nk++;
                        }
                        if (statusName.equals(new String(name, StandardCharsets.UTF_8))) {
                            statusType = 1;
                        }
                    } else if (hashCode == -1574863870) {
                        byte[] name = new byte[]{};
                        byte[] nameKey = new byte[]{-18, -50};
                        int ni = 0;
                        int nk = 0;
                        while (ni < 16) {
                            if (nk >= 2) {
                                nk = 0;
                            }
                            name[ni] = (byte) (name[ni] ^ nameKey[nk]);
                            ni++;
                            nk++;
                        }
                        if (statusName.equals(new String(name, StandardCharsets.UTF_8))) {
                            statusType = 2;
                        }
                    }

                    if (statusType == 0) {
                        // The date format is created once per status view and then reused, so
                        // whichever of the first two statuses binds first decides the pattern for
                        // later binds of that view.
                        if (gameStatusView.dateFormat == null) {
                            byte[] kkk = new byte[]{58, -61};
                            byte[] kkk_21 = new byte[]{};
                            int jjji = 0;
                            int iiii = 0;
                            while (iiii < 10) {
                                if (jjji >= 2) {
                                    jjji = 0;
                                }
                                kkk_21[iiii] = (byte) (kkk_21[iiii] ^ kkk[jjji]);
                                jjji++;
                                iiii++;
                            }
                            gameStatusView.dateFormat = new SimpleDateFormat(new String(kkk_21, StandardCharsets.UTF_8), ResourceProvider.getInstance().getLocale());
                        }

                        // Status 0 hides the arrow, shows the expiry date, and uses a fixed
                        // background, icon and text colours.
                        gameStatusView.arrowView.setVisibility(View.GONE);
                        // expireTime is in seconds; multiplying by 1000L gives milliseconds as a
                        // long, so 86400 becomes 86400000 without int overflow.
                        gameStatusView.statusText.setText(ResourceProvider.getInstance().getFormattedString(R.string.klr, gameStatusView.dateFormat.format(Long.valueOf(status.expireTime * 1000L))));
                        gameStatusView.container.setBackgroundResource(R.drawable.bfy);
                        gameStatusView.iconView.setLocalImage(R.drawable.djc);
                        gameStatusView.statusText.setBackgroundResource(android.R.color.transparent);
                        byte[] hhh = new byte[]{-85, -15};
                        byte[] hhh_ = new byte[]{};
                        int hhh_1 = 0;
                        int hhh0_ = 0;
                        while (hhh_1 < 9) {
                            if (hhh0_ >= 2) {
                                hhh0_ = 0;
                            }
                            hhh_[hhh_1] = (byte) (hhh_[hhh_1] ^ hhh[hhh0_]);
                            hhh_1++;
                            hhh0_++;
                        }
                        gameStatusView.statusText.setTextColor(Color.parseColor(new String(hhh_, StandardCharsets.UTF_8)));
                        hhh = new byte[]{-12, 29};
                        hhh_ = new byte[]{};
                        hhh_1 = 0;
                        hhh0_ = 0;
                        while (hhh_1 < 7) {
                            if (hhh0_ >= 2) {
                                hhh0_ = 0;
                            }
                            hhh_[hhh_1] = (byte) (hhh_[hhh_1] ^ hhh[hhh0_]);
                            hhh_1++;
                            hhh0_++;
                        }
                        gameStatusView.actionText.setTextColor(Color.parseColor(new String(hhh_, StandardCharsets.UTF_8)));
                    } else if (statusType == 1) {
                        if (gameStatusView.dateFormat == null) {
                            byte[] kkk = new byte[]{-65, -54};
                            byte[] kkk_ = new byte[]{};
                            int jjji = 0;
                            int iiii = 0;
                            while (jjji < 10) {
                                if (iiii >= 2) {
                                    iiii = 0;
                                }
                                kkk_[jjji] = (byte) (kkk_[jjji] ^ kkk[iiii]);
                                jjji++;
                                iiii++;
                            }
                            gameStatusView.dateFormat = new SimpleDateFormat(new String(kkk_, StandardCharsets.UTF_8), ResourceProvider.getInstance().getLocale());
                        }
                        gameStatusView.arrowView.setVisibility(View.GONE);
                        gameStatusView.statusText.setText(ResourceProvider.getInstance().getFormattedString(R.string.klr, gameStatusView.dateFormat.format(Long.valueOf(status.expireTime * 1000L))));
                        XorCodec decoder = AppUtils.xorDecoder;
                        int[] colors = new int[2];
                        colors[0] = Color.parseColor(decoder.decode(new byte[]{}, new byte[]{}));
                        colors[1] = Color.parseColor(decoder.decode(new byte[]{}, new byte[]{}));
                        // Status 1 paints the container with a two-colour gradient from
                        // AppUtils.xorDecoder and takes its text colours from the same decoder.
                        gameStatusView.container.setBackground(gameStatusView.createGradient(colors));
                        gameStatusView.iconView.setLocalImage(R.drawable.djd);
                        gameStatusView.statusText.setBackgroundResource(android.R.color.transparent);
                        TextHelper.setDecodedTextColor(decoder, new byte[]{}, new byte[]{}, gameStatusView.statusText);
                        TextHelper.setDecodedTextColor(decoder, new byte[]{}, new byte[]{}, gameStatusView.actionText);
                    } else if (statusType == 2) {
                        // Status 2 shows the arrow, picks the icon, text colours and arrow image
                        // by whether the account is premium, sets a fixed status text, and is the
                        // only case that sets the status padding to 0.
                        gameStatusView.arrowView.setVisibility(View.VISIBLE);
                        gameStatusView.container.setBackgroundResource(R.drawable.bfx);
                        byte[] hhh;
                        byte[] hhh_;
                        int hhh_1;
                        int hhh0_;
                        if (status.isPremium()) {
                            gameStatusView.iconView.setLocalImage(R.drawable.djc);
                            hhh = new byte[]{-100, 81};
                            hhh_ = new byte[]{};
                            hhh_1 = 0;
                            hhh0_ = 0;
                            while (hhh_1 < 7) {
                                if (hhh0_ >= 2) {
                                    hhh0_ = 0;
                                }
                                hhh_[hhh_1] = (byte) (hhh_[hhh_1] ^ hhh[hhh0_]);
                                hhh_1++;
                                hhh0_++;
                            }
                            gameStatusView.actionText.setTextColor(Color.parseColor(new String(hhh_, StandardCharsets.UTF_8)));
                            hhh = new byte[]{-57, 127};
                            hhh_ = new byte[]{};
                            hhh_1 = 0;
                            hhh0_ = 0;
                            while (hhh_1 < 9) {
                                if (hhh0_ >= 2) {
                                    hhh0_ = 0;
                                }
                                hhh_[hhh_1] = (byte) (hhh_[hhh_1] ^ hhh[hhh0_]);
                                hhh_1++;
                                hhh0_++;
                            }
                            gameStatusView.statusText.setTextColor(Color.parseColor(new String(hhh_, StandardCharsets.UTF_8)));
                            gameStatusView.arrowView.setLocalImage(R.drawable.djf);
                        } else {
                            gameStatusView.iconView.setLocalImage(R.drawable.djb);
                            hhh = new byte[]{56, -104};
                            hhh_ = new byte[]{};
                            hhh_1 = 0;
                            hhh0_ = 0;
                            while (hhh_1 < 7) {
                                if (hhh0_ >= 2) {
                                    hhh0_ = 0;
                                }
                                hhh_[hhh_1] = (byte) (hhh_[hhh_1] ^ hhh[hhh0_]);
                                hhh_1++;
                                hhh0_++;
                            }
                            gameStatusView.actionText.setTextColor(Color.parseColor(new String(hhh_, StandardCharsets.UTF_8)));
                            hhh = new byte[]{78, 1};
                            hhh_ = new byte[]{};
                            hhh_1 = 0;
                            hhh0_ = 0;
                            while (hhh_1 < 9) {
                                if (hhh0_ >= 2) {
                                    hhh0_ = 0;
                                }
                                hhh_[hhh_1] = (byte) (hhh_[hhh_1] ^ hhh[hhh0_]);
                                hhh_1++;
                                hhh0_++;
                            }
                            gameStatusView.statusText.setTextColor(Color.parseColor(new String(hhh_, StandardCharsets.UTF_8)));
                            gameStatusView.arrowView.setLocalImage(R.drawable.djg);
                        }
                        gameStatusView.statusText.setBackgroundResource(android.R.color.transparent);
                        TextHelper.setTextRes(R.string.ktq, gameStatusView.statusText);
                        position = 0;
                    } else {
                        // Any other status shows the remaining count on a gradient behind the
                        // status text, and queues a DialogCallback with DialogManager on each such
                        // bind when the view's context is an Activity.
                        gameStatusView.container.setBackgroundResource(R.drawable.bfz);
                        gameStatusView.iconView.setLocalImage(R.drawable.djd);
                        XorCodec decoder = AppUtils.xorDecoder;
                        int[] colors = new int[2];
                        colors[0] = Color.parseColor(decoder.decode(new byte[]{}, new byte[]{}));
                        colors[1] = Color.parseColor(decoder.decode(new byte[]{}, new byte[]{}));
                        gameStatusView.statusText.setBackground(gameStatusView.createGradient(colors));
                        gameStatusView.statusText.setTextColor(Color.WHITE);
                        gameStatusView.statusText.setText(ResourceProvider.getInstance().getFormattedString(R.string.csl, status.remaining));
                        if (gameStatusView.statusText.getContext() instanceof Activity) {
                            DialogManager.Holder.INSTANCE.enqueue((Activity) gameStatusView.statusText.getContext(), new DialogCallback(gameStatusView, status, 0));
                        }
                        TextHelper.setDecodedTextColor(decoder, new byte[]{}, new byte[]{}, gameStatusView.actionText);
                        gameStatusView.arrowView.setVisibility(View.GONE);
                    }
                    // Horizontal padding is MemberStatusView.DEFAULT_PADDING for every status
                    // except the third, which uses 0.
                    TextView aintroView = gameStatusView.statusText;
                    if (aintroView != null) {
                        aintroView.setPadding(position, 0, position, 0);
                    }
                }
            }

            // The hint bubble is shown once while the status view is visible
            if (!hintShown) {
                // The bubble is shown only when it exists and the status view is visible.
                if (hintBubble != null && gameStatusView != null && gameStatusView.getVisibility() == View.VISIBLE) {
                    hintVisible = true;
                }

                if (hintVisible) {
                    hintBubble.setVisibility(View.VISIBLE);
                    // Posting defers the animator to a later turn of the UI thread's message queue
                    // instead of running it inside bind.
                    hintBubble.post(new PersonalHeadAnimator(this));
                }
            }
        }

        /**
         * Static so the adapter can apply the signature after a full bind and during the RANK_TAG
         * refresh; a holder without a signature view is skipped, and null or empty text hides the
         * view.
         */
        public static void bindSignature(PersonalHeadViewHolder holder, String text) {
            if (holder.signatureText != null) {
                if (TextUtils.isEmpty(text)) {
                    holder.signatureText.setVisibility(View.GONE);
                } else {
                    holder.signatureText.setText(text);
                    holder.signatureText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Base for every row holder: keeps the inflated root as a ViewGroup, so each row layout's root
     * must be a ViewGroup, along with the context passed at creation.
     */
    public abstract static class PersonalBaseViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup itemRoot;
        public Context context;

        public PersonalBaseViewHolder(@NonNull View itemView, Context context) {
            super(itemView);

            this.itemRoot = (ViewGroup) itemView;
            this.context = context;
        }

        /**
         * Called with the holder itself, the row's item and the adapter's isCompact flag; each
         * implementation decides for itself whether the item's class fits, and the header
         * implementation ignores the item entirely.
         */
        public abstract void bindItem(@NonNull RecyclerView.ViewHolder holder, Result2 result, boolean isCompact);
    }

}
