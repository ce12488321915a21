/*
 * Renders a user list in a RecyclerView, with one extra footer row after the data rows. Each row
 * shows an avatar, a name, an optional gender and age block, an identity badge, a medal, a VIP
 * badge and a follow button styled by the item's follow state. Tapping the follow button flips the
 * item's followState and sends a SignedStringRequest through the owning fragment's presenter,
 * which it reaches by casting listener to ListenerWrapper. updateItem lets outside events set a
 * row's state by uid. The fragment fills items directly and sets noMoreData to steer the footer.
 */
package app.follow2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import app.session.UserProfile;

import app.dialog6.TextValidator;

import app.service.provider.ProviderFacade;

import app.chat.util.ChatUtils;

import app.params.ViewHelper;

import app.text3.ViewUtils;

import app.ui8.WebViewActivity;

import app.list2.ListPresenter;

import app.json5.ListItem;

import app.request18.SignedStringRequest;

import callback3.HandlerCallbackB;

import com.app.immsg.msg.base.BaseContent;
import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import viplevel.VipBadgeView;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Holds data rows only; the footer is not stored here, so any position p below items.size()
     * maps to items.get(p).
     */
    public List<ListItem> items = new ArrayList<>();
    /**
     * Set by UserListFragment. The follow click casts it to ListenerWrapper, so it must be that
     * type whenever it is non-null.
     */
    public ItemActionListener listener;
    /**
     * When true, the footer shows its end text instead of the progress bar.
     */
    public boolean noMoreData = false;

    public interface ItemActionListener {
    }

    public UserListAdapter(String ownerUid, Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // One more than the data size, for the footer row, so an empty list still has a count of
        // 1.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer and gets view type 1. Data rows get
        // RecyclerView.Adapter's default type, 0.
        if (position == (getItemCount() - 1)) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    /**
     * Appends the item and redraws the whole list rather than notifying a single insertion.
     */
    public void addItem(ListItem entry) {
        items.add(entry);
        notifyDataSetChanged();
    }

    /**
     * Matches by uid and copies only the follow state from entry into the stored item, as 1 or 0,
     * stopping at the first match. The stored item's other fields stay unchanged, and the list is
     * redrawn even when no uid matched.
     */
    public void updateItem(ListItem entry) {
        if (items != null) {
            for (ListItem item : items) {
                if (item != null && TextUtils.equals(item.uid, entry.uid)) {
                    if (entry.isFollowed()) {
                        item.followState = 1;
                    } else {
                        item.followState = 0;
                    }
                    break;
                }
            }
            this.notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FootViewHolder) {
            FootViewHolder footItemHolder = (FootViewHolder) holder;
            // A count of 1 means there are no data rows, so the footer shows nothing.
            if (getItemCount() == 1) {
                footItemHolder.footText.setVisibility(View.GONE);
                footItemHolder.progressBar.setVisibility(View.GONE);
            } else {
                // The progress bar shows only while more data may come and there are at least five
                // data rows (count >= 6). Example: 3 items give a count of 4, so the end text
                // shows even when noMoreData is false.
                if (!noMoreData && getItemCount() >= 6) {
                    footItemHolder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    footItemHolder.progressBar.setVisibility(View.GONE);
                    footItemHolder.footText.setVisibility(View.VISIBLE);
                }
            }
        } else if (holder instanceof UserViewHolder) {
            UserViewHolder itemHolder = (UserViewHolder) holder;
            final ListItem item = items.get(position);
            // Holders are reused across rows, so the age text, gender block and badge are hidden
            // first and re-shown only when this item has the data. Otherwise an earlier row's
            // values would stay visible.
            itemHolder.ageText.setVisibility(View.GONE);
            itemHolder.genderLayout.setVisibility(View.GONE);
            itemHolder.badgeView.setVisibility(View.GONE);
            itemHolder.nameText.setAppText(item.nickname);
            itemHolder.avatarView.loadImage(item.avatarUrl, R.drawable.bzj);
            // The gender block needs a positive sex value and the ProviderFacade flag. Its text,
            // background and icon all come from TextValidator for that value.
            if (item.sex > 0 && ProviderFacade.isEnabledFlag()) {
                itemHolder.genderLayout.setVisibility(View.VISIBLE);
                itemHolder.locationText.setAppText(TextValidator.getSexText(item.sex));
                itemHolder.genderLayout.setBackgroundResource(TextValidator.getSexBackgroundRes(item.sex));
                itemHolder.rankIcon.setImageResource(TextValidator.getSexIconRes(item.sex));
            }
            if (item.age > 0) {
                itemHolder.ageText.setVisibility(View.VISIBLE);
                TextValidator.setAgeText(itemHolder.ageText, item.age);
            }
            int avatarIcon = UserProfile.getIdentityIcon(item.rank);
            // A result of -1 from getIdentityIcon means there is no badge for this rank.
            if (avatarIcon != -1) {
                itemHolder.badgeView.setVisibility(View.VISIBLE);
                itemHolder.badgeView.setSrcResIdAndShow(avatarIcon);
            }

            // The button's background, text color and label follow isFollowed(); each branch uses
            // its own drawable, color and string.
            if (!item.isFollowed()) {
                itemHolder.followButton.setBackgroundResource(R.drawable.das);
                ViewHelper.setTextColorRes(R.color.kz, itemHolder.followButton);
                ViewUtils.setTextWithID(R.string.hsk, itemHolder.followButton);
            } else {
                itemHolder.followButton.setBackgroundResource(R.drawable.dar);
                ViewHelper.setTextColorRes(R.color.re, itemHolder.followButton);
                ViewUtils.setTextWithID(R.string.hsl, itemHolder.followButton);
            }
            // The medal view is shown in every case. medalType 1 and 0 each pick their own
            // drawable, and any other value uses a third one.
            if (item.medalType == 1) {
                itemHolder.medalView.setVisibility(View.VISIBLE);
                itemHolder.medalView.setSrcResIdAndShow(R.drawable.dfm);
            } else if (item.medalType == 0) {
                itemHolder.medalView.setVisibility(View.VISIBLE);
                itemHolder.medalView.setSrcResIdAndShow(R.drawable.dej);
            } else {
                itemHolder.medalView.setVisibility(View.VISIBLE);
                itemHolder.medalView.setSrcResIdAndShow(R.drawable.dif);
            }
            final BaseContent.VipLevelInfo vipLevelInfo = item.vipInfo;
            // The VIP view is hidden when there is no level info, so a reused holder does not keep
            // an earlier row's badge.
            if (vipLevelInfo != null) {
                itemHolder.vipView.setVipLevelInfo(vipLevelInfo);
                itemHolder.vipView.setVisibility(View.VISIBLE);
                itemHolder.vipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(vipLevelInfo.vipIcon)) {
                            // Opens vipIcon, with the suffix ChatUtils.appendSuffix adds for 2008,
                            // in WebViewActivity. An empty vipIcon opens nothing, but the click is
                            // still tracked.
                            String appendUrl = ChatUtils.appendSuffix(vipLevelInfo.vipIcon, 2008);
                            WebViewActivity.startWithFlag(context, appendUrl, true);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                itemHolder.vipView.setVisibility(View.GONE);
            }
            itemHolder.followButton.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Nothing happens without a listener. The new state is written into the item
                    // before the request is sent, so the row already holds the requested state
                    // while the request is in flight, and the callback gets this same item object.
                    if (listener != null) {
                        item.followState = item.isFollowed() ? 0 : 1;
                        ListenerWrapper wrapper = (ListenerWrapper) listener;
                        // Send the new follow state for this user
                        if (item != null && !TextUtils.isEmpty(item.uid)) {
                            UserListFragment fragment = wrapper.fragment;
                            ListPresenter presenter = fragment.presenter;
                            String userId = fragment.userId;
                            ((UserListFragment) presenter.view).startRefreshing();
                            // The request carries the new followState and the target uid.
                            // HandlerCallbackB receives the presenter's repository, the presenter,
                            // the list owner's userId and this item to handle the reply.
                            SignedStringRequest request = new SignedStringRequest(item.followState, item.uid,
                                    new HandlerCallbackB(presenter.repository, presenter, userId, item));
                            HttpManager.getInstance().enqueue(request);
                        }
                    }
                    // Every click is reported to the Sensors Data auto-track helper, whether or
                    // not a request was sent.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 inflates the footer layout; every other type inflates the user row layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.atx, parent, false);
            FootViewHolder holder = new FootViewHolder(view);
            return holder;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.bbw, parent, false);
            UserViewHolder holder = new UserViewHolder(view);
            return holder;
        }

    }

    /**
     * Looks up the row's child views once per holder, so that binding a reused holder needs no
     * view lookups.
     */
    public static class UserViewHolder extends RecyclerView.ViewHolder {
        public ShapeImageView avatarView;
        public ShapeImageView badgeView;
        public LMTextView nameText;
        public LMTextView ageText;
        public LinearLayout genderLayout;
        public BitmapGuardImageView rankIcon;
        public LMTextView locationText;
        public LMTextView followButton;
        public ShapeImageView medalView;
        public VipBadgeView vipView;

        public UserViewHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.htl);
            badgeView = view.findViewById(R.id.htn);
            nameText = view.findViewById(R.id.htm);
            ageText = view.findViewById(R.id.hts);
            genderLayout = view.findViewById(R.id.fuo);
            rankIcon = view.findViewById(R.id.hgz);
            locationText = view.findViewById(R.id.hha);
            followButton = view.findViewById(R.id.htj);
            medalView = view.findViewById(R.id.hto);
            vipView = view.findViewById(R.id.mfx);
        }
    }

    /**
     * The footer row holds a progress bar and an end text, which onBindViewHolder toggles from the
     * item count and noMoreData.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup container;
        public ProgressBar progressBar;
        public TextView footText;

        public FootViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.aag);
            progressBar = view.findViewById(R.id.hvb);
            footText = view.findViewById(R.id.gfi);
        }
    }

}
