/*
 * Holds the views of one filter row with five slots, plus a badge text and a seek bar. Each slot
 * has a background frame, an icon, a title and a description text. The constructor looks the views
 * up once so binding code can read the public fields directly. applyState then sets a slot's look
 * from an integer state.
 */
package app.banner;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.AnchorView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class FilterViewHolder extends RecyclerView.ViewHolder {
    /**
     * firstStateBg is bound to R.id.layout_container, while the other four frames use frame_* ids,
     * so check all five when editing the layout.
     */
    public FrameLayout firstStateBg;
    public FrameLayout secondStateBg;
    public FrameLayout thirdStateBg;
    public FrameLayout fourthStateBg;
    public FrameLayout fifthStateBg;
    public AnchorView firstStateIcon;
    public AnchorView secondStateIcon;
    public AnchorView thirdStateIcon;
    public AnchorView fourthStateIcon;
    public AnchorView fifthStateIcon;

    public LMTextView badgeText;
    public AppCompatSeekBar progressBar;

    public LMTextView firstTitle;//标题
    public LMTextView secondTitle;//标题
    public LMTextView thirdTitle;//标题
    public LMTextView fourthTitle;//标题
    public LMTextView fifthTitle;//标题
    /**
     * Each *Amount field is bound to a *_desc text view of the same slot.
     */
    public LMTextView firstAmount;//介绍
    public LMTextView secondAmount;//介绍
    public LMTextView thirdAmount;//介绍
    public LMTextView fourthAmount;//介绍
    public LMTextView fifthAmount;//介绍

    public FilterViewHolder(View itemView) {
        super(itemView);

        LinearLayout ll = itemView.findViewById(R.id.ll_filter_items);

        firstStateBg = itemView.findViewById(R.id.layout_container);
        secondStateBg = itemView.findViewById(R.id.frame_two);
        thirdStateBg = itemView.findViewById(R.id.frame_three);
        fourthStateBg = itemView.findViewById(R.id.frame_four);
        fifthStateBg = itemView.findViewById(R.id.frame_five);

        firstTitle = itemView.findViewById(R.id.tv_photo_filter_one_title);
        secondTitle = itemView.findViewById(R.id.tv_photo_filter_two_title);
        thirdTitle = itemView.findViewById(R.id.tv_photo_filter_three_title);
        fourthTitle = itemView.findViewById(R.id.tv_photo_filter_four_title);
        fifthTitle = itemView.findViewById(R.id.tv_photo_filter_five_title);

        firstAmount = itemView.findViewById(R.id.tv_photo_filter_one_desc);
        secondAmount = itemView.findViewById(R.id.tv_photo_filter_two_desc);
        thirdAmount = itemView.findViewById(R.id.tv_photo_filter_three_desc);
        fourthAmount = itemView.findViewById(R.id.tv_photo_filter_four_desc);
        fifthAmount = itemView.findViewById(R.id.tv_photo_filter_five_desc);

        firstStateIcon = itemView.findViewById(R.id.iv_photo_filter_one);
        secondStateIcon = itemView.findViewById(R.id.iv_photo_filter_two);
        thirdStateIcon = itemView.findViewById(R.id.iv_photo_filter_three);
        fourthStateIcon = itemView.findViewById(R.id.iv_photo_filter_four);
        fifthStateIcon = itemView.findViewById(R.id.iv_photo_filter_five);

        // The seek bar uses the progress_anim id. If an id is missing from the layout, that field
        // is left null and nothing fails here.
        progressBar = itemView.findViewById(R.id.progress_anim);

        badgeText = itemView.findViewById(R.id.badge_text);
    }

    /**
     * State 0 dims the frame to half opacity, state 1 shows it fully, and state 2 shows it fully
     * with the selected icon; any other value changes nothing. States 0 and 1 don't reset the
     * icon, so a holder reused after state 2 keeps the selected image unless the caller sets
     * another one.
     */
    public final void applyState(FrameLayout frameOne, AnchorView selected, int state) {
        if (state == 0) {
            frameOne.setAlpha(0.5f);
        } else if (state == 1) {
            frameOne.setAlpha(1f);
        } else if (state == 2) {
            selected.setImageResource(R.drawable.filter_selected);
            frameOne.setAlpha(1f);
        }
    }
}
