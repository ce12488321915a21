/*
 * Binds each CardInfo in items to a user row for a ListView. Each bind fills the avatar, name,
 * badge, visit count, display name and VIP mark from the card's profile. It sets the check mask
 * from the card's state and shows the live-status block only when ProviderFacade.isEnabledFlag()
 * is set. It also wires three click listeners: the live-room block, the follow area and the row
 * itself. CheckToggleListener writes back into the same CardInfo, so state survives recycling.
 */
package app.feed.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.dialog15.DebugFlags;
import app.dialog6.TextValidator;
import app.res.ResourceProvider;
import app.service.provider.ProviderFacade;
import app.session.CardInfo;
import app.session.UserProfile;
import app.share3.ErrorReporter;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;
import user.list.UserTag;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends BaseAdapter {
    public Context context;
    /**
     * Callers replace or fill this list directly; getCount reads it on every layout, so changes
     * need notifyDataSetChanged.
     */
    public List<CardInfo> items = new ArrayList();
    public UserListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        // Always returns null, and getItemId always 0, so ListView callbacks relying on them get
        // no row data.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Reuses a recycled row when given one; otherwise inflates a fresh one without a parent.
        if (view == null) {
            view = View.inflate(this.context, R.layout.apr, null);
        }
        if (view != null) {
            // Out-of-range positions return the row unchanged, possibly still showing a previous
            // card's data.
            if (i >= this.items.size()) return view;
            if (i < 0) return view;
            CardInfo cardInfo = this.items.get(i);
            if (cardInfo != null) {
                UserProfile profile = cardInfo.profile;
                ((ShapeImageView) view.findViewById(R.id.deh)).loadImage(profile.avatar, R.drawable.bzd);
                ((ShapeImageView) view.findViewById(R.id.deh)).setVirefiedType(profile.age);
                ((LMTextView) view.findViewById(R.id.del)).setAppText(DebugFlags.format(profile.nickname));
                TextValidator.setBadge((BitmapGuardImageView) view.findViewById(R.id.lsw), (int) profile.badgeType);

                ((LMTextView) view.findViewById(R.id.lsx)).setText("");
                ((LMTextView) view.findViewById(R.id.dek)).setText(String.valueOf(profile.visitorCount));

                ((LMTextView) view.findViewById(R.id.dei)).setText(UserProfile.fallbackIfMasked(profile.signature, ResourceProvider.getInstance().getString(R.string.jgq)));

                ((LMTextView) view.findViewById(R.id.ckq)).setVisibility(profile.vipVisible?0:8);

                ImageView mask = (BitmapGuardImageView) view.findViewById(R.id.cli);
                // Only state 1 shows the mask; any other value hides it, keeping the row aligned
                // with CheckToggleListener's writes.
                if (cardInfo.state == 1) {
                    mask.setVisibility(0);
                }else {
                    mask.setVisibility(4);
                }
                View liveRoomRoot = view.findViewById(R.id.fuo);
                AppCompatImageView liveRoomContentImage = (BitmapGuardImageView) view.findViewById(R.id.hgz);
                TextView liveRoomContentText = (LMTextView) view.findViewById(R.id.hha);

                // Listeners are recreated on every bind so a recycled row always acts on its
                // current profile and card.
                liveRoomRoot.setOnClickListener(new AdapterItemClickListener(this, profile));

                // When the flag is off the whole block is gone, though its click listener stays
                // set.
                if (ProviderFacade.isEnabledFlag()) {
                    liveRoomRoot.setVisibility(View.VISIBLE);
                    int liveStatus = profile.liveCount;
                    String logTag = ErrorReporter.appTag;
                    liveRoomContentImage.setImageResource(TextValidator.getLiveStatusIcon(liveStatus));
                    liveRoomContentText.setText(TextValidator.getLiveStatusText(profile.liveCount));
                }else {
                    liveRoomRoot.setVisibility(View.GONE);
                }

                View followMask = view.findViewById(R.id.ckd);
                UserTag tag = new UserTag();
                // The tag mirrors the card state at bind time; the toggle listener flips it in
                // place.
                tag.isFollowed = cardInfo.state == 1 ? true : false;
                tag.userId = profile.userId;
                followMask.setTag(tag);
                followMask.setOnClickListener(new CheckToggleListener(this, cardInfo));
                // Row taps open a chat, while taps inside the follow and live-room views go to
                // their own listeners.
                view.setOnClickListener(new LinkClickListener(this, profile));
            }
        }
        return view;
    }
}
