/*
 * Turns a list of apply entries into list rows. getView inflates one of two row layouts depending
 * on the mic-mode flag, caches the row's views in a ViewHolder2 stored as the row tag, and then
 * binds the avatar, name and level badge. The caller assigns applyUsers and listener directly.
 * getCount tolerates a null list, but getItem, getItemId and getView index into it, so the list
 * must be set before they run. When a listener is set, a tap on the avatar passes through it,
 * which must be an OwnerHolder, up to the room fragment to show a user card.
 */
package app.vcall.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.livechat.LiveChatFragment;
import app.async.pool.ParamEncoder;
import app.card.UserCardInfo;
import app.dialog6.TextValidator;
import app.flash.FlashTextView;
import app.flash2.FlashStyle;
import app.service.provider.ProviderFacade;
import app.session.UserManager;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import com.app.immsg.bean.GroupLiveApplyOrCancelData;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.vcall.basebeam.BaseVcallControl;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Objects;

public class ApplyUserAdapter extends BaseAdapter {
    /**
     * Avatar taps cast this to OwnerHolder, so it must be that type. When it is null, a tap only
     * records click tracking.
     */
    public ApplyActionListener listener;
    /**
     * Stays null until the caller assigns a list; until then getCount reports zero rows.
     */
    public List<GroupLiveApplyOrCancelData.ApplyUserInfo> applyUsers = null;
    public Activity activity;
    public boolean isMicMode;

    /**
     * isMicMode picks the layout and action visibility only when a row is first inflated. Changing
     * it later affects the name color of every bind, but recycled rows keep the layout they were
     * built with.
     */
    public ApplyUserAdapter(Activity context, boolean isMicMode) {
        this.activity = context;
        this.isMicMode = isMicMode;
        ParamEncoder.prepare(context);
    }

    @Override
    public int getCount() {
        List<GroupLiveApplyOrCancelData.ApplyUserInfo> users = applyUsers;
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return applyUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the entry's hashCode rather than its position, so two distinct entries
        // can share an id.
        return applyUsers.get(position).hashCode();
    }

    @Override
    public View getView(int position,
                        View convertView, ViewGroup parent) {
        final GroupLiveApplyOrCancelData.ApplyUserInfo info = applyUsers.get(position);
        ViewHolder2 holder;
        View retView;

        // A row is built only when the list view has nothing to recycle. Otherwise the holder is
        // read back from the recycled view's tag.
        if (convertView == null) {
            // The one-argument constructor ignores its argument, so this behaves like the empty
            // constructor.
            holder = new ViewHolder2(null);
            if (isMicMode) {
                retView = LayoutInflater.from(activity).inflate(
                        R.layout.cnx, parent, false);
            } else {
                retView = LayoutInflater.from(activity).inflate(
                        R.layout.chu, parent, false);
            }
            holder.avatarView = retView.findViewById(R.id.na);
            holder.avatarImage = (ShapeImageView) retView.findViewById(R.id.mv);
            holder.nameText = (FlashTextView) retView.findViewById(R.id.my);
            holder.badgeLayout = (LinearLayout) retView.findViewById(R.id.mk);
            holder.levelImage = (BitmapGuardImageView) retView.findViewById(R.id.hgz);
            holder.tagText = (LMTextView) retView.findViewById(R.id.hha);
            holder.actionText = (LMTextView) retView.findViewById(R.id.mh);
            LMTextView subnameText = (LMTextView) retView.findViewById(R.id.mo);
            // The action text is visible only in mic mode; in the other mode it is removed from
            // the layout.
            if (!isMicMode) {
                holder.actionText.setVisibility(View.GONE);
            } else {
                holder.actionText.setVisibility(View.VISIBLE);
            }
            // Storing the holder as the tag lets the recycle branch get the views back without any
            // further lookups.
            retView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
            retView = convertView;
        }

        // If the entry at this position is null, the row is returned unbound, so a recycled row
        // keeps whatever it showed before.
        if (holder != null && info != null) {

            // A new listener is built on every bind so that it captures this position's entry. The
            // avatar and the action text share it and are told apart by view id.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (v.getId() == R.id.mv) {
                        ApplyActionListener actionListener = ApplyUserAdapter.this.listener;
                        if (actionListener != null) {
                            GroupLiveApplyOrCancelData.ApplyUserInfo clicked = info;
                            // The owner dialog is dismissed before the card is built, so the card
                            // replaces the dialog rather than stacking over it.
                            OwnerHolder panelAction = (OwnerHolder) actionListener;
                            panelAction.owner.dismissDialog();
                            String userId;
                            UserCardInfo cardInfo = new UserCardInfo(userId = clicked.userId, clicked.nickname, clicked.avatarUrl, null, 2, 0);
                            TextUtils.equals(userId, UserManager.instance.getToken());
                            GroupApplyDialog.ApplyCallback panelListener = panelAction.owner.callback;
                            if (panelListener != null) {
                                // The room callback is reached through a ListenerAdapter. The card
                                // is shown only when that callback exists and the fragment reports
                                // itself active.
                                BaseVcallControl.Callback host = ((ListenerAdapter) panelListener).host.roomCallback;
                                if (host != null) {
                                    LiveChatFragment fragment = (LiveChatFragment) host;
                                    if (fragment.isActive()) {
                                        fragment.showUserCard(cardInfo);
                                    }
                                }
                            }
                        }
                    } else if (v.getId() == R.id.mh) {
                        ApplyActionListener actionListener = ApplyUserAdapter.this.listener;
                        if (actionListener != null) {
                            Objects.requireNonNull(actionListener);
                        }
                    }
                    // Click tracking runs for every click, whichever view was tapped and whether
                    // or not a listener is set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            };
            holder.avatarImage.setOnClickListener(clickListener);
            holder.actionText.setOnClickListener(clickListener);
            holder.avatarImage.loadImage(info.avatarUrl, R.drawable.bzd);
            holder.avatarImage.setVirefiedType(info.verifiedType);
            String nickname = info.nickname;
            // A null nickname becomes empty text so that a recycled row does not keep the previous
            // user's name.
            if (nickname != null) {
                holder.nameText.setText(nickname);
            } else {
                holder.nameText.setText("");
            }
            // The name color depends on the mode. It is passed as the fallback next to the
            // medal-based style.
            int nameColor = isMicMode ? -1 : -13421773;
            holder.nameText.setFlashConfigWithFallback(FlashStyle.ofBra(info.medal), FlashStyle.ofColor(nameColor));

            // The badge is filled only when the provider flag is on. Otherwise it is hidden, which
            // also clears any badge left on a recycled row.
            if (ProviderFacade.isEnabledFlag()) {
                int levelFrame = TextValidator.getLevelBackground(info.level);
                holder.badgeLayout.setBackgroundResource(levelFrame);
                holder.badgeLayout.setVisibility(View.VISIBLE);
                int levelIcon = TextValidator.getLevelIcon(info.level);
                holder.levelImage.setImageResource(levelIcon);
                String levelText = TextValidator.getLevelText(info.level);
                holder.tagText.setAppText(levelText);
            } else {
                holder.badgeLayout.setVisibility(View.GONE);
            }
        }
        return retView;
    }

    public interface ApplyActionListener {
    }

    /**
     * Holds the views of one row, looked up once at inflation and reused on every later bind of
     * that row.
     */
    public static class ViewHolder2 {
        public View avatarView;
        public ShapeImageView avatarImage;
        public FlashTextView nameText;
        public LinearLayout badgeLayout;
        public BitmapGuardImageView levelImage;
        public LMTextView tagText;
        public TextView actionText;

        public ViewHolder2() {}

        /**
         * Ignores its argument and behaves the same as the empty constructor.
         */
        public ViewHolder2(com.google.android.gms.measurement.internal.a_2 unused) {}
    }
}
