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
    public FrameLayout layoutContainer;
    public FrameLayout frameTwo;
    public FrameLayout frameThree;
    public FrameLayout frameFour;
    public FrameLayout frameFive;
    public AnchorView iconOne;
    public AnchorView iconTwo;
    public AnchorView iconThree;
    public AnchorView iconFour;
    public AnchorView iconFive;

    public LMTextView badgeText;
    public AppCompatSeekBar progressSeekBar;

    public LMTextView titleOne;//标题
    public LMTextView titleTwo;//标题
    public LMTextView titleThree;//标题
    public LMTextView titleFour;//标题
    public LMTextView titleFive;//标题
    public LMTextView descOne;//介绍
    public LMTextView descTwo;//介绍
    public LMTextView descThree;//介绍
    public LMTextView descFour;//介绍
    public LMTextView descFive;//介绍

    public FilterViewHolder(View itemView) {
        super(itemView);

        LinearLayout ll = itemView.findViewById(R.id.ll_filter_items);

        layoutContainer = itemView.findViewById(R.id.layout_container);
        frameTwo = itemView.findViewById(R.id.frame_two);
        frameThree = itemView.findViewById(R.id.frame_three);
        frameFour = itemView.findViewById(R.id.frame_four);
        frameFive = itemView.findViewById(R.id.frame_five);

        titleOne = itemView.findViewById(R.id.tv_photo_filter_one_title);
        titleTwo = itemView.findViewById(R.id.tv_photo_filter_two_title);
        titleThree = itemView.findViewById(R.id.tv_photo_filter_three_title);
        titleFour = itemView.findViewById(R.id.tv_photo_filter_four_title);
        titleFive = itemView.findViewById(R.id.tv_photo_filter_five_title);

        descOne = itemView.findViewById(R.id.tv_photo_filter_one_desc);
        descTwo = itemView.findViewById(R.id.tv_photo_filter_two_desc);
        descThree = itemView.findViewById(R.id.tv_photo_filter_three_desc);
        descFour = itemView.findViewById(R.id.tv_photo_filter_four_desc);
        descFive = itemView.findViewById(R.id.tv_photo_filter_five_desc);

        iconOne = itemView.findViewById(R.id.iv_photo_filter_one);
        iconTwo = itemView.findViewById(R.id.iv_photo_filter_two);
        iconThree = itemView.findViewById(R.id.iv_photo_filter_three);
        iconFour = itemView.findViewById(R.id.iv_photo_filter_four);
        iconFive = itemView.findViewById(R.id.iv_photo_filter_five);

        progressSeekBar = itemView.findViewById(R.id.progress_anim);

        badgeText = itemView.findViewById(R.id.badge_text);
    }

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
