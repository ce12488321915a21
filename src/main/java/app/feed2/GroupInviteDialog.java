/*
 * Builds a dialog that shows one group's details for a target member and lets the user act on it.
 * onCreate binds the views, registers dataListener with the GroupManager singleton, and starts
 * both the detail load and a group-list request. Each change notification copies detail and the
 * member count into fields. When cancelable is false and detail is set, it then picks one of four
 * layouts on the main thread, from detail.uid, detail.gender and whether the self member matches
 * targetId. The update methods fill the visible parts from detail. Clicks report an event and hand
 * results to GroupInviteListener, and onStop unregisters the listener.
 */
package app.feed2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.live.widget.AvatarView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.beldetia.live.utils.classload.ImageUtils;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.CryptoTables;

import app.data.Product;

import app.widget.SafeImageView;

import app.liveroom.EventReporter;
import app.liveroom.FirstButtonClickListener;
import app.liveroom.ImageLoadListener;
import app.liveroom.ScrollWidthListener;
import app.liveroom.SecondButtonClickListener;

import io.ProfileRequest;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import api.model.ItemInfo;

import app.payload.MessageContent2;

import app.ui11.FragmentContainerActivity;

import app.request13.GroupListRequest;

import app.res.ResourceProvider;

import app.text.TextBuilder;

import app.params.ViewHelper;

import app.crash.ViewUtils;

import app.util3.ScreenUtils;
import app.util3.ToastUtils;

public class GroupInviteDialog extends LMDialogFragmentProxy implements View.OnClickListener {
    /**
     * Because this is assigned in the static initializer rather than at its declaration, it is not
     * a compile-time constant, so other classes read its value at run time.
     */
    public static final int INVALID_INDEX;
    public View confirmButton;
    public GroupInviteListener callback;
    public TextView actionButton;
    public TextView priceText;
    public TextView countText;
    public TextView selectedCountText;
    public TextView nameText;
    public TextView emptyView;
    public SafeImageView headerImage;
    public View headerView;
    public View leftButton;
    public View joinButton;
    public AvatarView coverView;
    public View contentView;
    public View shareButton;
    public LMTextView amountText;
    public View loadingView;
    public View stateView;
    public ProfileInputView memberAvatar;
    public LMTextView levelText;
    public ProgressBar progressBar;
    public LMTextView progressText;
    public LMTextView totalText;
    public LMTextView rankText;
    public LMTextView scoreText;
    public HorizontalScrollView tabScrollView;
    public LinearLayout itemContainer;
    /**
     * Member id that the group records are matched against, through contentId, in every lookup
     * below. It is also the id passed to the loader and the opened screen.
     */
    public String targetId;
    public String name;
    public String source;
    public String title;
    public Product gift;
    /**
     * Latest detail copied from GroupManager on each change. The update methods return early while
     * it is null, but toggleChecked dereferences it without a check.
     */
    public ProfileRequest.ProfileResult detail;
    /**
     * When true, the join, share and confirm buttons only show a toast and return without calling
     * back or dismissing.
     */
    public boolean disabled;
    public String fromPage;
    /**
     * Width that populateItems splits into two cards. While it is zero or negative, populateItems
     * builds nothing.
     */
    public int containerWidth;
    /**
     * Size of GroupManager.groupDetails at the last change, sent with every click event.
     */
    public int memberCount;
    /**
     * Bound to the main looper so that view updates from onChanged, which may arrive on another
     * thread, run where Android allows views to be touched.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The fields are copied before posting, so the Runnable reads the values from this
     * notification. A later notification can overwrite them before the post runs, and then the
     * newer values are shown.
     */
    public GroupManager.Listener dataListener = new GroupManager.Listener() {
        @Override
        public void onChanged() {
            detail = GroupManager.getInstance().detail;
            memberCount = GroupManager.getInstance().groupDetails.size();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Both flags come from the same detail: uid equal to 1 gates the first branch
                    // and gender equal to 1 the second. Only when both hold does the self-member
                    // check choose between the last two layouts.
                    if (!cancelable && detail != null) {
                        headerImage.loadUrlWithListener(detail.signature, 0, new ImageLoadListener(GroupInviteDialog.this), true);
                        coverView.loadAvatar(title, R.drawable.bzd);
                        boolean hasDetail = detail.uid == 1;
                        boolean isFree = detail.gender == 1;
                        // 包含自己
                        boolean containsSelf = false;
                        // The member records of a group are MessageContent2 values, the self member too.
                        MessageContent2 self = GroupManager.getInstance().getSelfMember();
                        if (self != null && TextUtils.equals(self.contentId, targetId)) {
                            containsSelf = true;
                        }
                        // 入口判断显示
                        if (!hasDetail) {
                            emptyView.setVisibility(View.VISIBLE);
                            contentView.setVisibility(View.GONE);
                            loadingView.setVisibility(View.VISIBLE);
                            stateView.setVisibility(View.GONE);
                            populateItems();
                            priceText.setVisibility(View.GONE);
                            actionButton.setVisibility(View.GONE);
                        } else if (!isFree) {
                            emptyView.setVisibility(View.GONE);
                            contentView.setVisibility(View.VISIBLE);
                            updateHeaderText();
                            loadingView.setVisibility(View.VISIBLE);
                            stateView.setVisibility(View.GONE);
                            confirmButton.setVisibility(View.GONE);
                            populateItems();
                            actionButton.setVisibility(View.VISIBLE);
                            if (gift != null) {
                                priceText.setVisibility(View.VISIBLE);
                                priceText.setText(ResourceProvider.getInstance().getFormattedString(R.string.cjq, "" + gift.getSubtitle2()));
                            } else {
                                priceText.setVisibility(View.GONE);
                            }
                            ViewUtils.setTextColorRes(R.color.adl, actionButton);
                            if (gift != null) {
                                // The formatted price text has a two-character marker decoded into
                                // it. The marker's position is then found so that the 20 by 20
                                // gift bitmap can be spanned over exactly those two characters.
                                String prefix = ResourceProvider.getInstance().getFormattedString(R.string.cjc, xorDecode(new byte[]{33, -47}, new byte[]{11, -5}), "" + gift.getSubtitle2());
                                SpannableStringBuilder builder = new SpannableStringBuilder(prefix);
                                String plainText = builder.toString();
                                String icon = xorDecode(new byte[]{-48, 44}, new byte[]{-6, 6});
                                int iconIndex = plainText.indexOf(icon);
                                int iconEndIndex = iconIndex + 2;
                                // The bitmap is requested only when the marker was found and the
                                // gift has a URL. The callback receives the builder and the range,
                                // so the span is applied after the asynchronous load.
                                if (iconIndex >= 0 && !TextUtils.isEmpty(gift.url)) {
                                    ImageUtils.loadBitmap(gift.url, 20, 20, new SpanImageCallback(GroupInviteDialog.this, builder, iconIndex, iconEndIndex));
                                }
                            } else {
                                // The button text is set directly only when there is no gift.
                                actionButton.setText(R.string.clf);
                            }
                            actionButton.setBackgroundResource(R.drawable.bkm);
                            actionButton.setOnClickListener(new ClickListener(GroupInviteDialog.this));
                        } else if (!containsSelf) {
                            confirmButton.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            contentView.setVisibility(View.VISIBLE);
                            updateHeaderText();
                            loadingView.setVisibility(View.GONE);
                            stateView.setVisibility(View.VISIBLE);
                            updateMemberInfo();
                            priceText.setVisibility(View.GONE);
                            actionButton.setVisibility(View.VISIBLE);
                            ViewUtils.setTextColorRes(R.color.adl, actionButton);
                            actionButton.setText(R.string.cmh);
                            actionButton.setBackgroundResource(R.drawable.bkm);
                            actionButton.setOnClickListener(new FirstButtonClickListener(GroupInviteDialog.this));
                        } else {
                            confirmButton.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            contentView.setVisibility(View.VISIBLE);
                            updateHeaderText();
                            loadingView.setVisibility(View.GONE);
                            stateView.setVisibility(View.VISIBLE);
                            updateMemberInfo();
                            priceText.setVisibility(View.GONE);
                            actionButton.setVisibility(View.VISIBLE);
                            // This branch differs from the previous one only in text colour,
                            // background, label and click listener.
                            ViewUtils.setTextColorRes(R.color.mv, actionButton);
                            actionButton.setText(R.string.cmd);
                            actionButton.setBackgroundResource(R.drawable.ym);
                            actionButton.setOnClickListener(new SecondButtonClickListener(GroupInviteDialog.this));
                        }
                    }
                }
            });
        }
    };

    static {
        INVALID_INDEX = 0;
        xorDecode(new byte[]{}, new byte[]{2, 85});
    }

    // Decodes a string by XOR with a repeating key
    private static String xorDecode(byte[] data, byte[] key) {
        int k = 0;
        for (int i = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    // Flips the checked state of the current user's entry
    public static void toggleChecked(GroupInviteDialog dialog) {
        ArrayList<? extends MessageContent2> badges = dialog.detail.badges;
        if (badges != null && !badges.isEmpty()) {
            MessageContent2 mine = null;
            for (MessageContent2 b : badges) {
                if (TextUtils.equals(b.contentId, dialog.targetId)) {
                    mine = b;
                }
            }
            if (mine != null && TextUtils.equals(mine.contentId, dialog.targetId)) {
                GroupManager.getInstance().setMuted(mine.contentId, !mine.isChecked());
            }
        }
    }

    /**
     * Names longer than 15 characters are cut to their first 12 plus a decoded suffix. A
     * 20-character name shows as 12 characters plus the suffix, while a 15-character name is shown
     * whole.
     */
    public final void updateHeaderText() {
        if (detail == null) {
            return;
        }
        String text = name;
        if (!TextUtils.isEmpty(text) && text.length() > 15) {
            text = text.substring(0, 12) + xorDecode(new byte[]{}, new byte[]{-36, 65});
        }
        nameText.setText(ResourceProvider.getInstance().getFormattedString(R.string.clm, text));
        countText.setText(String.valueOf(detail.rank));
        amountText.setAppText(String.valueOf(detail.age));
        // The selected count is read live from GroupManager, not from memberCount.
        selectedCountText.setText(String.valueOf(GroupManager.getInstance().groupDetails.size()));
    }

    /**
     * Uses the first badge matching targetId. It returns silently when there are no badges or none
     * matches, leaving the views as they were.
     */
    public final void updateMemberInfo() {
        if (detail == null) {
            return;
        }
        MessageContent2 mine = null;
        if (detail.badges != null && !detail.badges.isEmpty()) {
            for (MessageContent2 b : detail.badges) {
                if (TextUtils.equals(b.contentId, targetId)) {
                    mine = b;
                    break;
                }
            }
            if (mine == null) {
                return;
            }
            memberAvatar.bind(mine);
            levelText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.cmv, TextBuilder.appendIntAndString(new StringBuilder(), mine.level, "")));
            if (mine.total != 0L) {
                // Percentage by float division, truncated. For example, progress 30 of total 120
                // gives 25. A zero total skips the division and shows an empty bar instead of a
                // non-finite quotient.
                progressBar.setProgress((int) (mine.progress * 100.0f / mine.total));
                progressBar.setMax(100);
            } else {
                progressBar.setProgress(0);
            }
            progressText.setAppText("" + mine.progress);
            // The total and score texts each get a one-character decoded prefix.
            totalText.setAppText(new StringBuilder().append(xorDecode(new byte[]{8}, new byte[]{39, -70})).append(mine.total).toString());
            rankText.setAppText("" + mine.rank);
            scoreText.setAppText(new StringBuilder().append(xorDecode(new byte[]{-32}, new byte[]{-49, -30})).append(mine.score).toString());
            ViewHelper.setTextColorRes(R.color.mv, progressText);
            ViewHelper.setTextColorRes(R.color.mv, rankText);
        }
    }

    /**
     * Rebuilds the item row from detail.medals, so repeated change notifications replace the cards
     * rather than add to them. The view type is chosen by each item's count: 1 gives a member
     * card, 2 gives an image card, and any other count is skipped.
     */
    public final void populateItems() {
        if (detail == null || detail.medals == null) {
            return;
        }
        if (containerWidth <= 0) {
            return;
        }
        if (itemContainer.getChildCount() > 0) {
            itemContainer.removeAllViews();
        }
        int margin = ScreenUtils.dpToPixelsRounded(10.0f);
        // Two cards plus one gap fill the width. For example, 700 px with a 30 px gap gives 335 px
        // per card.
        int width = (containerWidth - margin) / 2;
        List<ItemInfo> items = detail.medals;
        for (int i = 0; i < items.size(); i++) {
            ItemInfo item = items.get(i);
            LayoutInflater inflater;

            switch (item.count) {
                case 1:
                    inflater = LayoutInflater.from(context);
                    View infoView = inflater.inflate(R.layout.aeu, null);
                    ProfileInputView userInput = (ProfileInputView) infoView.findViewById(R.id.ccn);
                    TextView subtitle = (TextView) infoView.findViewById(R.id.ccm);
                    ArrayList<? extends MessageContent2> badges = detail.badges;
                    // This return leaves the whole method, so any later items are not added
                    // either.
                    if (badges == null || badges.isEmpty()) {
                        return;
                    }
                    MessageContent2 mine = null;
                    for (MessageContent2 b : badges) {
                        if (TextUtils.equals(b.contentId, targetId)) {
                            mine = b;
                        }
                    }
                    // The item's fields are written into the shared badge record before binding,
                    // so the same record elsewhere carries these values afterwards.
                    if (mine != null) {
                        mine.extra = item.imageUrl;
                        mine.content = item.linkUrl;
                        mine.label = item.tag;
                        mine.senderName = item.title;
                        userInput.getLayoutParams().height = ScreenUtils.dpToPixelsRounded(35.0f);
                        userInput.measure(-2, userInput.getLayoutParams().height);
                        userInput.bind(mine);
                    }
                    subtitle.setText(item.subtitle);
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(width, -1);
                    // Every card except the last gets the end gap, so the row does not end with
                    // trailing space.
                    if (i != items.size() - 1) {
                        p.setMarginEnd(margin);
                    }
                    itemContainer.addView(infoView, p);
                    break;
                case 2:
                    inflater = LayoutInflater.from(context);
                    View labelView = inflater.inflate(R.layout.aev, null);
                    SafeImageView labelImage = (SafeImageView) labelView.findViewById(R.id.htx);
                    TextView labelText = (TextView) labelView.findViewById(R.id.htz);
                    labelImage.loadUrlWithFallback(item.title, 0);
                    labelText.setText(item.subtitle);
                    LinearLayout.LayoutParams px = new LinearLayout.LayoutParams(width, -1);
                    if (i != items.size() - 1) {
                        px.setMarginEnd(margin);
                    }
                    itemContainer.addView(labelView, px);
                // Case 2 falls through to here, which only ends the switch.
                default:
                    break;
            }
        }
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        builder.id = xorDecode(new byte[]{}, new byte[]{-106, 15});
        builder.setLayout(R.layout.sr, -1, -2);
        Dialog2.DialogBuilder db = new Dialog2.DialogBuilder(builder, 2);
        db.dimAmount = 0.0f;
        return db.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        headerImage = (SafeImageView) findViewById2(R.id.jwq);
        headerView = findViewById2(R.id.bfo);
        leftButton = findViewById2(R.id.iof);
        leftButton.setOnClickListener(this);
        coverView = (AvatarView) findViewById2(R.id.pl);
        emptyView = (TextView) findViewById2(R.id.bgn);
        contentView = findViewById2(R.id.cay);
        nameText = (TextView) findViewById2(R.id.cyx);
        joinButton = findViewById2(R.id.gma);
        joinButton.setOnClickListener(this);
        countText = (TextView) findViewById2(R.id.gmb);
        shareButton = findViewById2(R.id.hxh);
        shareButton.setOnClickListener(this);
        confirmButton = findViewById2(R.id.bzd);
        selectedCountText = (TextView) findViewById2(R.id.bze);
        confirmButton.setOnClickListener(this);
        amountText = (LMTextView) findViewById2(R.id.hxj);
        loadingView = findViewById2(R.id.hty);
        stateView = findViewById2(R.id.cax);
        memberAvatar = (ProfileInputView) findViewById2(R.id.bzm);
        levelText = (LMTextView) findViewById2(R.id.byq);
        progressBar = (ProgressBar) findViewById2(R.id.hus);
        progressText = (LMTextView) findViewById2(R.id.byr);
        totalText = (LMTextView) findViewById2(R.id.byt);
        rankText = (LMTextView) findViewById2(R.id.iqi);
        scoreText = (LMTextView) findViewById2(R.id.iqj);
        priceText = (TextView) findViewById2(R.id.zd);
        actionButton = (TextView) findViewById2(R.id.za);
        tabScrollView = (HorizontalScrollView) findViewById2(R.id.dfw);
        // The global layout listener is attached before the view has been measured, so it can act
        // on the scroll view's real width once layout runs.
        tabScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollWidthListener(GroupInviteDialog.this));
        itemContainer = (LinearLayout) findViewById2(R.id.isc);
        // Registered before the load starts, so a notification raised by loadGroupDetail reaches
        // this dialog.
        GroupManager.getInstance().addListener(dataListener);
        GroupManager.getInstance().loadGroupDetail(targetId, source);
        GroupManager manager = GroupManager.getInstance();
        // The loading flag is reset right before the group-list request for the manager's current
        // group is sent, with GroupListCallback bound to the same manager.
        manager.loading = false;
        String groupId = manager.currentGroupId;
        GroupListCallback requestCallback = new GroupListCallback(manager);
        GroupListRequest request = new GroupListRequest(groupId, requestCallback);
        HttpManager.getInstance().send(request);
    }

    @Override
    public void onStop() {
        // After this, change notifications no longer reach the dialog's views. This pairs with the
        // addListener call in onCreate.
        GroupManager.getInstance().removeListener(dataListener);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iof) {
            EventReporter.report(targetId, fromPage, CryptoTables.codec.decode(new byte[]{-45}, new byte[]{}), CryptoTables.codec.decode(new byte[]{}, new byte[]{}), CryptoTables.codec.decode(new byte[]{}, new byte[]{}), memberCount);
            if (detail != null && callback != null) {
                // The left button passes detail.avatar with the first flag set and does not
                // dismiss the dialog.
                callback.onSubmit(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), detail.avatar, true, false);
            }
        } else if (id == R.id.gma) {
            EventReporter.report(targetId, fromPage, CryptoTables.codec.decode(new byte[]{-3}, new byte[]{}), CryptoTables.codec.decode(new byte[]{}, new byte[]{}), CryptoTables.codec.decode(new byte[]{}, new byte[]{}), memberCount);
            if (disabled) {
                ToastUtils.showToast(context, R.string.ape, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Opens the container screen for targetId in mode 3. The dialog is dismissed even when
            // the id is empty and nothing is opened.
            Context fContext = context;
            String fId = targetId;
            String fName = name;
            String fSource = title;

            if (!TextUtils.isEmpty(fId)) {
                Intent i = new Intent();
                i.putExtra(FragmentContainerActivity.EXTRA_ID, fId);
                i.putExtra(FragmentContainerActivity.EXTRA_NAME, fName);
                i.putExtra(FragmentContainerActivity.EXTRA_TYPE, fSource);
                i.putExtra(FragmentContainerActivity.EXTRA_FLAG, false);
                i.putExtra(FragmentContainerActivity.EXTRA_MODE, 3);
                i.setClass(fContext, FragmentContainerActivity.class);
                if (!(fContext instanceof Activity)) {
                    // Starting an activity from a context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                fContext.startActivity(i);
            }
            dismiss();
        } else if (id == R.id.hxh) {
            EventReporter.report(targetId, fromPage, CryptoTables.codec.decode(new byte[]{54}, new byte[]{}), CryptoTables.codec.decode(new byte[]{}, new byte[]{}), CryptoTables.codec.decode(new byte[]{}, new byte[]{}), memberCount);
            if (disabled) {
                ToastUtils.showToast(context, R.string.ape, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (detail != null && callback != null) {
                // Share passes detail.region with the second flag set, the reverse of the left
                // button.
                callback.onSubmit(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), detail.region, false, true);
            }
            dismiss();
        } else if (id == R.id.bzd) {
            EventReporter.report(targetId, fromPage, CryptoTables.codec.decode(new byte[]{-78}, new byte[]{}), CryptoTables.codec.decode(new byte[]{}, new byte[]{}), CryptoTables.codec.decode(new byte[]{}, new byte[]{}), memberCount);
            if (disabled) {
                ToastUtils.showToast(context, R.string.ape, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (callback != null) {
                List<GroupDetailBo> details = GroupManager.getInstance().groupDetails;
                // Hands over GroupManager's groupDetails list itself, the same list whose size the
                // header shows.
                callback.onMembersSelected(details);
            }
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Receives the dialog's results. onSubmit's two flags tell the left button (true, false) from
     * share (false, true), and onMembersSelected receives the confirm button's member list.
     */
    public interface GroupInviteListener {

        void onGiftSelected(Product gift);

        void onMembersSelected(List<GroupDetailBo> members);

        void onSubmit(String label, String value, boolean primary, boolean secondary);

        void onDismiss();
    }
}
