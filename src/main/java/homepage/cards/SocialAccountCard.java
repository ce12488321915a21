/*
 * Binds a home-page profile card with a bio line, an occupation line and social-account icons that
 * open their links in a web view. createViewHolder inflates the layout and a SocialAccountHolder
 * stores itself as the view's tag; bindViewHolder finds the PageEntry for the position in the
 * shared HomePageDataMgr list and passes it to bindView. The text lines come from the info field,
 * which must be set before binding for them to change, while the icons come from the entry's
 * payload, a list of SnsAccountBO. Each icon keeps its account link as its view tag, and its click
 * listener reads the link back from there.
 */
package homepage.cards;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;
import app.res.ResourceProvider;
import app.session.UserProfile;
import app.ui8.WebViewActivity;
import app.util.StatsReporter;
import app.widget.ShapeImageView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.user.account.social.presenter.util.SocialConst;
import com.beldetia.user.account.social.presenter.util.SocialNameUtil;
import com.beldetia.user.account.social.view.BO.SnsAccountBO;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class SocialAccountCard extends BaseCard {
    /**
     * Profile whose bio and occupation fill the two text lines; while it is null, both lines stay
     * as the layout or an earlier bind left them.
     */
    public UserProfile info;

    /** XOR-decodes an obfuscated UTF-8 string, repeating the key as needed. */
    private static String decode(byte[] data, byte[] key) {
        // Cycles the key bytes over the data with XOR, wrapping k to 0 at the key's end, and
        // changes the data array in place before reading it as UTF-8.
        int i = 0;
        int k = 0;
        while (i < data.length) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Four icon slots are looked up, but bindView only ever changes slots 0 to 2.
     */
    public static class SocialAccountHolder extends RecyclerView.ViewHolder {
        public View divider;
        public LMTextView subtitleView;
        public LMTextView titleView;
        public ShapeImageView[] socialIcons = new ShapeImageView[4];

        public SocialAccountHolder(View view) {
            super(view);
            this.titleView = (LMTextView) view.findViewById(R.id.tr);
            this.subtitleView = (LMTextView) view.findViewById(R.id.ts);
            this.divider = view.findViewById(R.id.atb);
            LMTextView userRelevantLinkView = (LMTextView) view.findViewById(R.id.tt);
            this.socialIcons[0] = (ShapeImageView) view.findViewById(R.id.dpy);
            this.socialIcons[1] = (ShapeImageView) view.findViewById(R.id.duh);
            this.socialIcons[2] = (ShapeImageView) view.findViewById(R.id.dri);
            this.socialIcons[3] = (ShapeImageView) view.findViewById(R.id.dvn);
            // bindView reads the holder from this tag; a view without it is left unbound.
            view.setTag(this);
        }
    }

    @Override
    public void bindView(View view, PageEntry entry, int position, final Context context) {
        this.cardData = entry;
        Object tag = view.getTag();
        if (tag instanceof SocialAccountHolder) {
            SocialAccountHolder socialHolder = (SocialAccountHolder) tag;
            // The payload must be a List of SnsAccountBO or null; the cast is unchecked.
            List<SnsAccountBO> data = (List) entry.payload;
            if (this.info != null) {
                // The bio shows only when it is not hidden and not empty, placed into a formatted
                // string resource; otherwise titleView keeps the visibility it had before.
                if (!this.info.hideBio) {
                    String bio = this.info.signature;
                    if (!(bio == null || TextUtils.isEmpty(bio))) {
                        socialHolder.titleView.setVisibility(0);
                        socialHolder.titleView.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.guv, this.info.signature));
                    }
                }
                // occupationType maps 1 to 12 to fixed string resources. Any other positive value
                // leaves occupation null, and the empty check below hides the subtitle again, so a
                // type of 13 shows nothing.
                if (!this.info.hideOccupation && this.info.occupationType > 0) {
                    socialHolder.subtitleView.setVisibility(0);
                    String occupation = null;
                    if (this.info.occupationType > 0) {
                        switch (this.info.occupationType) {
                            case 1:
                                occupation = ResourceProvider.getInstance().getString(R.string.bog);
                                break;
                            case 2:
                                occupation = ResourceProvider.getInstance().getString(R.string.bok);
                                break;
                            case 3:
                                occupation = ResourceProvider.getInstance().getString(R.string.bol);
                                break;
                            case 4:
                                occupation = ResourceProvider.getInstance().getString(R.string.bom);
                                break;
                            case 5:
                                occupation = ResourceProvider.getInstance().getString(R.string.bon);
                                break;
                            case 6:
                                occupation = ResourceProvider.getInstance().getString(R.string.boo);
                                break;
                            case 7:
                                occupation = ResourceProvider.getInstance().getString(R.string.bop);
                                break;
                            case 8:
                                occupation = ResourceProvider.getInstance().getString(R.string.boq);
                                break;
                            case 9:
                                occupation = ResourceProvider.getInstance().getString(R.string.bor);
                                break;
                            case 10:
                                occupation = ResourceProvider.getInstance().getString(R.string.boh);
                                break;
                            case 11:
                                occupation = ResourceProvider.getInstance().getString(R.string.boi);
                                break;
                            case 12:
                                occupation = ResourceProvider.getInstance().getString(R.string.boj);
                                break;
                        }
                    }
                    if (TextUtils.isEmpty(occupation)) {
                        socialHolder.subtitleView.setVisibility(8);
                    } else {
                        socialHolder.subtitleView.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.guw, occupation));
                    }
                }
            }
            if (data != null) {
                if (data.size() > 0) {
                    // snsType must not be null. Accounts are matched against SNS_TYPES entries 0,
                    // 1 and 3 and store their link on slot 2, 1 or 0; types 1 and 3 also make
                    // their slot visible, while type 0 sets slot 2 GONE. Other types are ignored,
                    // and a later account of the same type overwrites the earlier link.
                    for (int i = 0; i < data.size(); i++) {
                        SnsAccountBO snsAccount = (SnsAccountBO) data.get(i);
                        if (snsAccount.snsType.equals(SocialConst.SNS_TYPES[0])) {
                            socialHolder.socialIcons[2].setVisibility(View.GONE);
                            socialHolder.socialIcons[2].setTag(snsAccount.link);
                        } else if (snsAccount.snsType.equals(SocialConst.SNS_TYPES[1])) {
                            socialHolder.socialIcons[1].setVisibility(View.VISIBLE);
                            socialHolder.socialIcons[1].setTag(snsAccount.link);
                        } else if (snsAccount.snsType.equals(SocialConst.SNS_TYPES[3])) {
                            socialHolder.socialIcons[0].setVisibility(View.VISIBLE);
                            socialHolder.socialIcons[0].setTag(snsAccount.link);
                        }
                    }
                    // The divider becomes visible once any of slots 0 to 2 is visible; nothing
                    // here hides it, so with an empty list it keeps its earlier visibility.
                    if (socialHolder.socialIcons[0].getVisibility() == View.VISIBLE || socialHolder.socialIcons[1].getVisibility() == View.VISIBLE || socialHolder.socialIcons[2].getVisibility() == View.VISIBLE) {
                        socialHolder.divider.setVisibility(View.VISIBLE);
                    }
                }
                // Listeners go on slots 0 and 1 whenever data is non-null, even when no account
                // has set their tag. A click opens the tag as the web view's URL, with a subtitle
                // from SocialNameUtil.toSnsName on a decode result, then reports stat 4004.
                socialHolder.socialIcons[0].setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        WebViewActivity.startWithSubtitle(context, (String) view.getTag(), SocialNameUtil.toSnsName(decode(new byte[]{38, -111, 38}, new byte[]{23, -95})));
                        StatsReporter.report(4004, "");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                socialHolder.socialIcons[1].setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        WebViewActivity.startWithSubtitle(context, (String) view.getTag(), SocialNameUtil.toSnsName(decode(new byte[]{100, -89, 102}, new byte[]{85, -105})));
                        StatsReporter.report(4004, "");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        }
    }

    /**
     * Reads the list under the cardType argument and binds only when position is in 0..size-1 and
     * holder, item view and context are non-null; the list is fetched twice, once for its size and
     * once for the entry.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Context context, String cardType) {
        if (viewHolder != null && viewHolder.itemView != null && context != null) {
            HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
            HomePageDataMgr.DataType type = HomePageDataMgr.DataType.HOME_PAGE;
            int size = dataMgr.getCardList(type, cardType).size();
            if (position >= 0 && position <= size - 1) {
                PageEntry entry = (PageEntry) dataMgr.getCardList(type, cardType).get(position);
                bindView(viewHolder.itemView, entry, position, context);
            }
        }
    }

    /**
     * The root holds this card under R.id.ahw, and the holder then sets itself as the view's plain
     * tag, which bindView relies on.
     */
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String cardType) {
        View item = LayoutInflater.from(context).inflate(R.layout.cjm, parent, false);
        item.setTag(R.id.ahw, this);
        return new SocialAccountHolder(item);
    }
}
