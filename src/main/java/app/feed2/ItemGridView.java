/*
 * Shows a list of SessionRecord entries as a two-column grid of cards, using a RecyclerView that
 * fills this FrameLayout. The owner sets items and currentUserId and then calls
 * adapter.notifyDataSetChanged(), because every bind reads both fields directly. Each card's root
 * carries its record as a tag and sends clicks to this view's onClick. For the current user's
 * unranked card, onClick shows a toast; for any other card, it calls GroupManager.setMuted with
 * that card's user id.
 */
package app.feed2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.payload.SessionRecord;
import app.res.ResourceProvider;
import app.params.ViewHelper;
import app.text.TextBuilder;
import app.util3.ToastUtils;
import app.core3.AppManager;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class ItemGridView extends FrameLayout implements View.OnClickListener {
    /**
     * Compared with each record's userId to choose the own-card label and the unranked state.
     * Under TextUtils.equals, a null value matches only a null userId.
     */
    public String currentUserId;
    public RecyclerView recycler;
    public ItemAdapter adapter;
    /**
     * The adapter reads this field directly, so after changing it or its contents the owner must
     * call a notify method on adapter before the grid shows the change.
     */
    public List<SessionRecord> items;
    /**
     * Read only once, when the constructor builds the GridLayoutManager, so assigning it later
     * does not change the column count.
     */
    public int spanCount = 2;

    // Decodes a masked string; the result is not used.
    static {
        byte[] data = {45, 106, 36, 103, 50, 106, 57, 84, 47, 110, 59, 121, 56, 120, 53, 84, 58, 121, 60, 111, 56};
        byte[] mask = {93, 11};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            data[i] ^= mask[k];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    public ItemGridView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        ResourceProvider.getInstance();
        recycler = new RecyclerView(context);
        recycler.setClipChildren(false);
        // -1 is MATCH_PARENT, so the list fills this frame in both directions.
        LayoutParams layoutParams = new LayoutParams(-1,
                -1);
        addView(this.recycler, layoutParams);
        // With no item animator, notifyDataSetChanged and item changes redraw cards at once, with
        // no animation.
        this.recycler.setItemAnimator(null);
        RecyclerView.LayoutManager lm = new GridLayoutManager(getContext(), spanCount);
        this.recycler.setLayoutManager(lm);
        this.adapter = new ItemAdapter(context);
        this.recycler.setAdapter(adapter);
    }

    public class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        public LayoutInflater inflater;

        public ItemAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Cards are inflated without being attached to parent, because RecyclerView adds them
            // itself.
            View view = inflater.inflate(R.layout.afd, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder viewHolder, int position) {
            if (viewHolder == null) {
                return;
            }
            final SessionRecord item = items.get(position);
            // A recycled holder keeps the visibility from its last bind, so the rank text and
            // content layer are reset here before the cases below may change them.
            viewHolder.rankText.setVisibility(View.GONE);
            viewHolder.contentLayer.setVisibility(View.VISIBLE);
            // The title branch below repeats this active test; active records get their own
            // background and title label.
            if (item.isActive()) {
                viewHolder.root.setBackgroundResource(R.drawable.cnm);
            } else {
                viewHolder.root.setBackgroundResource(R.drawable.cno);
            }

            if (item.isActive()) {
                viewHolder.titleText.setVisibility(View.VISIBLE);
                viewHolder.titleText.setAppText(R.string.cnf);
                viewHolder.titleText.setBackgroundResource(R.drawable.cnl);
            } else if(TextUtils.equals(item.userId, currentUserId)) {
                viewHolder.titleText.setVisibility(View.VISIBLE);
                viewHolder.titleText.setAppText(R.string.cmm);
                viewHolder.titleText.setBackgroundResource(R.drawable.cnk);
                if (item.rank == -1) {
                    viewHolder.rankText.setVisibility(View.VISIBLE);
                    viewHolder.contentLayer.setVisibility(View.GONE);
                }
            } else {
                // INVISIBLE rather than GONE keeps the space the title takes up in the card.
                viewHolder.titleText.setVisibility(View.INVISIBLE);
            }

            viewHolder.avatarView.bind(item);

            // This is false only in the own-card, rank -1 case above, and then none of the stats
            // are filled.
            if (viewHolder.contentLayer.getVisibility() == View.VISIBLE) {
                // rank is turned into text and passed as the single argument of the R.string.cmv
                // format string.
                viewHolder.levelText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.cmv, TextBuilder.appendIntAndString(new StringBuilder(), item.rank, "")));
                // Progress is closedAt as a whole percent of openedAt, truncated. For example,
                // closedAt 30 and openedAt 120 give 30*100/120 = 25. A zero openedAt skips the
                // division and shows 0.
                if (item.openedAt != 0) {
                    viewHolder.progressBar.setProgress((int) (item.closedAt * 100f / item.openedAt));
                    viewHolder.progressBar.setMax(100);
                } else {
                    viewHolder.progressBar.setProgress(0);
                }
                viewHolder.coinText.setAppText(item.closedAt + "");
                byte[] openedPrefix = {-52};
                byte[] openedMask = {-29, 117};
                // k runs 0,1,0,1…, so byte i is XORed with mask[i % 2]. The resulting bytes become
                // the text placed before openedAt.
                for (int i = 0, k = 0; i < openedPrefix.length; i++, k++) {
                    if (k >= openedMask.length) {
                        k = 0;
                    }
                    openedPrefix[i] ^= openedMask[k];
                }
                viewHolder.contributionText.setAppText(new StringBuilder(new String(openedPrefix, StandardCharsets.UTF_8)).append(item.openedAt).toString());
                viewHolder.goldText.setAppText(item.expiresAt + "");
                // Same XOR scheme as above, producing the text placed before updatedAt.
                byte[] updatedPrefix = {19};
                byte[] updatedMask = {60, -55};
                for (int i = 0, k = 0; i < updatedPrefix.length; i++, k++) {
                    if (k >= updatedMask.length) {
                        k = 0;
                    }
                    updatedPrefix[i] ^= updatedMask[k];
                }
                viewHolder.giftText.setAppText(new StringBuilder(new String(updatedPrefix, StandardCharsets.UTF_8)).append(item.updatedAt).toString());
                // The badge shows only for a positive sequence; zero or a negative value hides it.
                if (item.sequence > 0) {
                    viewHolder.badgeView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.badgeView.setVisibility(View.GONE);
                }

                // Coin and gold text colors follow the same active test as the card background.
                if (item.isActive()) {
                    ViewHelper.setTextColorRes(R.color.mv, viewHolder.coinText);
                    ViewHelper.setTextColorRes(R.color.mv, viewHolder.goldText);
                } else {
                    ViewHelper.setTextColorRes(R.color.mu, viewHolder.coinText);
                    ViewHelper.setTextColorRes(R.color.mu, viewHolder.goldText);
                }
            }

            // onClick reads the record back from this tag, so the tag must be set on the same view
            // that receives the listener.
            viewHolder.root.setTag(item);
            viewHolder.root.setOnClickListener(ItemGridView.this);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder viewHolder, int position, List payloads) {
            if (payloads == null || payloads.isEmpty()) {
                onBindViewHolder(viewHolder, position);
            } else {
                for (Object payload: payloads) {
                    if (payload != null && payload instanceof String) {
                        String key = (String) payload;
                        if (items != null && items.size() > position) {
                            SessionRecord item = items.get(position);
                        }
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // While items is null the grid has no rows, so binding is never called.
            return items != null ? items.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            // The adapter position is used as the item id.
            return position;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only card roots, whose id is R.id.ayi as found in the holder, are handled; any other
        // view only gets the click tracking below.
        if (view.getId() == R.id.ayi) {
            if (view.getTag() instanceof SessionRecord) {
                SessionRecord item = (SessionRecord) view.getTag();
                // The current user's unranked card shows a long toast instead of changing the mute
                // state.
                if (TextUtils.equals(item.userId, currentUserId) && item.rank == -1) {
                    ToastUtils.showToast(AppManager.application, R.string.cmy, Toast.LENGTH_LONG);
                } else {
                    // Passes the opposite of isActive(): an active record sends false and an
                    // inactive one sends true.
                    GroupManager.getInstance().setMuted(item.userId, !item.isActive());
                }
            }
        }
        // Runs on every click, whichever branch was taken.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Looks up every child view once per inflated card, so binding never searches the view tree.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public LMTextView titleText;
        public ProfileInputView avatarView;
        public LMTextView rankText;
        public View contentLayer;
        public LMTextView levelText;
        public LMTextView coinText;
        public LMTextView goldText;
        public LMTextView contributionText;
        public LMTextView giftText;
        public ProgressBar progressBar;
        public View badgeView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.ayi);
            titleText = itemView.findViewById(R.id.jly);
            avatarView = itemView.findViewById(R.id.bzm);
            rankText = itemView.findViewById(R.id.bzl);
            // contentLayer holds all the stats views below, and onBindViewHolder hides it as one
            // unit for the unranked own card.
            contentLayer = itemView.findViewById(R.id.bzk);
            levelText = itemView.findViewById(R.id.byq);

            progressBar = itemView.findViewById(R.id.hus);

            coinText = itemView.findViewById(R.id.byr);
            goldText = itemView.findViewById(R.id.iqi);

            contributionText = itemView.findViewById(R.id.byt);
            giftText = itemView.findViewById(R.id.iqj);

            badgeView = itemView.findViewById(R.id.byp);

        }
    }
}
