/*
 * Binds a home-page card that shows two games side by side, with a score bar, a status line and
 * optional avatar detail rows. onCreateViewHolder inflates the row, and CardHolder looks up its
 * child views once and stores itself as the root view's plain tag. onBindViewHolder fetches the
 * PageEntry for a position from the HomePageDataMgr singleton and passes it to bindView. bindView
 * first calls unbindView and then fills both sides, installing click handlers that report the
 * tapped game to listener and socialListener. Both bindView and unbindView find the holder only
 * through getTag(), so they depend on CardHolder having set that tag.
 */
package app.homecard;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;
import app.widget.RemoteImageView;
import app.widget.FrescoImageView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.user.social.fragment.SubSocialFragment;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import rendabex.ScoreProgressView;

import app.main.GameItem;

import app.chat3.PaintFactory;

import app.res.ResourceProvider;

import java.util.ArrayList;

import app.match.MatchInfo;

import social.SocialListener;

import app.cache4.PageEntry;

import app.util3.ScreenUtils;

public class HomeCard extends BaseCard {

    @Override
    public void unbindView(View convertView) {
        if (convertView == null) {
            return;
        }
        Object tag = convertView.getTag();
        if (!(tag instanceof CardHolder)) {
            return;
        }

        CardHolder holder = (CardHolder) tag;
        BaseCard.prepareImageView(holder.leftCard, BaseCard.defaultImageConfig);
        BaseCard.prepareImageView(holder.rightCard, BaseCard.defaultImageConfig);
    }

    @Override
    public void bindView(View convertView, PageEntry entry, int position, Context context) {
        // The reset runs and cardData is assigned before any check, so both still happen when
        // binding stops early below.
        this.unbindView(convertView);
        this.cardData = entry;
        Object tag = convertView.getTag();
        if (tag == null || !(tag instanceof CardHolder)) {
            return;
        }

        ArrayList<GameItem> games = entry.children;
        // At least two children are needed. Only indexes 0 and 1 are shown, so with three children
        // the third is ignored, and with one child nothing is bound.
        if (games == null || games.size() <= 1) {
            return;
        }

        CardHolder holder = (CardHolder) tag;
        GameItem leftGame = entry.children.get(0);
        GameItem rightGame = entry.children.get(1);

        holder.leftCard.setType(2);
        FrescoImageView.ImageSpec leftSpec = PaintFactory.createSpec(holder.leftCard, true);
        leftSpec.url = leftGame.imageUrl;
        // Each image request carries the adapter position as its type and the bind time as its
        // timestamp.
        leftSpec.type = position;
        leftSpec.timestamp = System.currentTimeMillis();
        holder.leftCard.setIsVisibleToUser(this.isVisibleToUser());
        holder.leftCard.setSource(2);
        holder.leftCard.loadImageWithRequest(leftSpec, null);
        // A tap takes the bitmap currently shown by the tapped view and reports the left game with
        // side index 0. socialListener is cast to SubSocialFragment.GameCardListener, so any
        // object assigned to it must implement that interface or the click throws
        // ClassCastException.
        holder.leftCard.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Bitmap cap = ((FrescoImageView) view).getCapture();
                if (HomeCard.this.listener != null) {
                    HomeCard.this.listener.onItemCaptured(leftGame, cap, 0);
                }
                if (socialListener != null) {
                    ((SubSocialFragment.GameCardListener) socialListener).onGameClick(leftGame, cap, 0);
                }

                // The click is recorded by the tracking helper after both callbacks have run.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        FrescoImageView.ImageSpec rightSpec = PaintFactory.createSpec(holder.rightCard, true);
        rightSpec.url = rightGame.imageUrl;
        rightSpec.type = position;
        rightSpec.timestamp = System.currentTimeMillis();
        holder.rightCard.setIsVisibleToUser(this.isVisibleToUser());
        holder.rightCard.loadImageWithRequest(rightSpec, null);
        // Same as the left handler, but it reports rightGame with side index 1.
        holder.rightCard.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Bitmap cap = ((FrescoImageView) view).getCapture();
                if (HomeCard.this.listener != null) {
                    HomeCard.this.listener.onItemCaptured(rightGame, cap, 1);
                }
                if (socialListener != null) {
                    ((SubSocialFragment.GameCardListener) socialListener).onGameClick(rightGame, cap, 1);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        holder.leftName.setAppText(leftGame.displayName);
        holder.rightName.setAppText(rightGame.displayName);

        // entry.payload must be a MatchInfo. Any other type throws ClassCastException here, and
        // null throws at the next line.
        MatchInfo scoreInfo = (MatchInfo) entry.payload;
        holder.scoreView.updateScores(scoreInfo.leftScore, scoreInfo.rightScore);

        String leftAvatar = scoreInfo.leftAvatar;
        String rightAvatar = scoreInfo.rightAvatar;
        String leftName = scoreInfo.leftName;
        String rightName = scoreInfo.rightName;

        // True only when all four strings are non-empty. For example, a missing rightName makes it
        // false, which hides both detail rows; in state 0 the result icons are then shown instead.
        boolean hasSpecials = !TextUtils.isEmpty(leftAvatar) && !TextUtils.isEmpty(rightAvatar)
                && !TextUtils.isEmpty(leftName) && !TextUtils.isEmpty(rightName);

        // State 0 gets the hhu text and other states get hkq, each with a trailing space. When
        // hasSpecials is true in state 0, the icons' visibility and images are not set in this
        // block.
        if (scoreInfo.state == 0) {
            holder.statusText.setAppText(ResourceProvider.getInstance().getString(R.string.hhu) + " ");

            if (!hasSpecials) {
                holder.leftIcon.setVisibility(View.VISIBLE);
                holder.rightIcon.setVisibility(View.VISIBLE);
                // An empty winnerKey puts the gbh drawable on both sides. Otherwise
                // leftGame.gameKey is compared with winnerKey to choose the drawables.
                if (TextUtils.isEmpty(scoreInfo.winnerKey)) {
                    holder.leftIcon.setImageResource(R.drawable.gbh);
                    holder.rightIcon.setImageResource(R.drawable.gbh);
                } else if (leftGame.gameKey.equals(scoreInfo.winnerKey)) {
                    holder.leftIcon.setImageResource(R.drawable.gcu);
                    holder.rightIcon.setImageResource(R.drawable.gco);
                } else {
                    holder.leftIcon.setImageResource(R.drawable.gcu);
                    holder.rightIcon.setImageResource(R.drawable.gco);
                }
            }
        } else {
            // Any non-zero state hides both result icons, whatever hasSpecials is.
            holder.statusText.setAppText(ResourceProvider.getInstance().getString(R.string.hkq) + " ");
            holder.leftIcon.setVisibility(View.GONE);
            holder.rightIcon.setVisibility(View.GONE);
        }

        // The avatar and name rows appear only when all four strings were present; each avatar
        // loads with -1 as its second argument.
        if (hasSpecials) {
            holder.leftDetail.setVisibility(View.VISIBLE);
            holder.rightDetail.setVisibility(View.VISIBLE);

            holder.leftAvatar.loadImage(leftAvatar, -1);
            holder.leftDesc.setAppText(leftName);
            holder.rightAvatar.loadImage(rightAvatar, -1);
            holder.rightDesc.setAppText(rightName);
        } else {
            holder.leftDetail.setVisibility(View.GONE);
            holder.rightDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves the entry from the shared HomePageDataMgr list selected by dataKey and delegates to
     * bindView. A null holder, item view or context does nothing.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String dataKey) {

        if (holder == null || holder.itemView == null || context == null) {
            return;
        }

        String dataKey1 = HomePageDataMgr.TAG;
        HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
        int size = dataMgr.getDataList(HomePageDataMgr.DataType.HOME_PAGE, dataKey).size();

        // Accepts only 0 to size-1, so with 5 entries position 5 or -1 returns without binding,
        // and an empty list rejects every position.
        if (position < 0 || position > size - 1) {
            return;
        }

        PageEntry entry = (PageEntry) dataMgr.getDataList(HomePageDataMgr.DataType.HOME_PAGE, dataKey).get(position);
        bindView(holder.itemView, entry, position, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String dataKey) {
        // attachToRoot is false because RecyclerView attaches the row itself. The card is stored
        // under the R.id.ahw key, which keeps it apart from the plain tag that CardHolder sets.
        View view = LayoutInflater.from(context).inflate(R.layout.aum, parent, false);
        view.setTag(R.id.ahw, this);
        return new CardHolder(view);
    }


    /**
     * Caches the row's child views so binding does no lookups, and registers itself as the row's
     * plain tag.
     */
    public static class CardHolder extends RecyclerView.ViewHolder {
        public final FrescoImageView leftCard;
        public final FrescoImageView rightCard;
        public final BitmapGuardImageView leftIcon;
        public final ShapeImageView rightIcon;
        public final ScoreProgressView scoreView;
        public final LMTextView statusText;
        public final LMTextView leftName;
        public final LMTextView rightName;

        public LinearLayout leftDetail;
        public LinearLayout rightDetail;

        public RemoteImageView leftAvatar;
        public RemoteImageView rightAvatar;
        public LMTextView leftDesc;
        public LMTextView rightDesc;

        public CardHolder(View cardView) {
            super(cardView);

            this.leftCard = cardView.findViewById(R.id.dvb);
            this.rightCard = cardView.findViewById(R.id.dve);
            this.leftIcon = cardView.findViewById(R.id.dtz);
            this.rightIcon = cardView.findViewById(R.id.dub);

            cardView.findViewById(R.id.dvh);
            cardView.findViewById(R.id.dvi);
            cardView.findViewById(R.id.dvj);
            cardView.findViewById(R.id.dvk);
            cardView.findViewById(R.id.dvl);
            cardView.findViewById(R.id.dvm);

            this.statusText = cardView.findViewById(R.id.loj);
            this.leftName = cardView.findViewById(R.id.jrw);
            this.rightName = cardView.findViewById(R.id.jrx);
            this.scoreView = cardView.findViewById(R.id.hvm);

            // Both game images get the default config at creation, matching what unbindView
            // restores on every rebind.
            BaseCard.prepareImageView(this.leftCard, BaseCard.defaultImageConfig);
            BaseCard.prepareImageView(this.rightCard, BaseCard.defaultImageConfig);

            // Each name is capped at half the screen width minus dpToPixelsRounded(22). If that
            // call returns 66 px on a 1080 px screen, the cap is 540 - 66 = 474 px.
            this.leftName.setMaxWidth(ScreenUtils.getScreenWidth() / 2 - ScreenUtils.dpToPixelsRounded(22.0F));
            this.rightName.setMaxWidth(ScreenUtils.getScreenWidth() / 2 - ScreenUtils.dpToPixelsRounded(22.0F));

            this.leftDetail = (LinearLayout) cardView.findViewById(R.id.fjk);
            this.leftAvatar = (RemoteImageView) cardView.findViewById(R.id.fjj);
            this.leftDesc = (LMTextView) cardView.findViewById(R.id.fjl);

            this.rightDetail = (LinearLayout) cardView.findViewById(R.id.iko);
            this.rightAvatar = (RemoteImageView) cardView.findViewById(R.id.ikn);
            this.rightDesc = (LMTextView) cardView.findViewById(R.id.ikp);

            // The tag is set after every field is assigned, and it is what bindView and unbindView
            // cast back to CardHolder.
            cardView.setTag(this);
        }
    }

    /**
     * Receives game taps alongside listener; the click handlers cast it to
     * SubSocialFragment.GameCardListener.
     */
    public SocialListener socialListener;
}
