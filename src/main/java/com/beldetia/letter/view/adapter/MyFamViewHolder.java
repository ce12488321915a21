/*
 * Caches the child views of one MyFamAdapter row, looking up only those in the layout for the
 * given view type, so every other field stays null. Types 3 and 5 share the card container, the
 * avatar and the name, tag and subtitle views. Type 3 adds the time badge, member row, four member
 * icons and action button, while type 5 adds the remark and more views. Type 4 looks up nothing,
 * and the adapter reads only the fields that match the row's type.
 */
package com.beldetia.letter.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class MyFamViewHolder extends RecyclerView.ViewHolder {
    /**
     * Type 1 only.
     */
    public LMTextView levelView;

    /**
     * Type 2 only; it shows the invite text and takes its click.
     */
    public LMTextView textView;

    /**
     * Types 3 and 5: the card root whose background and click the adapter set.
     */
    public View itemContainer;

    public ShapeImageView avatar;

    public View avatarContainer;
    public LMTextView nameView;
    public LMTextView tagView;
    public LMTextView subtitleView;
    /**
     * This field and the rest down to actionView exist for type 3 only.
     */
    public LMTextView countView;
    public ViewGroup memberRow;
    public ShapeImageView memberIcon1;
    public ShapeImageView memberIcon2;
    public ShapeImageView memberIcon3;
    public ShapeImageView memberIcon4;

    public LMTextView actionView;

    /**
     * Type 5 only, like moreView.
     */
    public LMTextView remarkView;

    public LMTextView moreView;

    public MyFamViewHolder(View itemView, int type) {
        super(itemView);

        if (type == 1) {
            levelView = (LMTextView) itemView.findViewById(R.id.grr);
        } else if (type == 2) {
            textView = (LMTextView) itemView.findViewById(R.id.grj);
        } else if (type == 3) {
            itemContainer = itemView.findViewById(R.id.grp);
            avatar = (ShapeImageView) itemView.findViewById(R.id.grm);
            avatarContainer = itemView.findViewById(R.id.grn);

            bindNameViews(itemView);

            countView = (LMTextView) itemView.findViewById(R.id.cyz);
            memberRow = (ViewGroup) itemView.findViewById(R.id.czp);
            memberIcon1 = (ShapeImageView) itemView.findViewById(R.id.dbr);
            memberIcon2 = (ShapeImageView) itemView.findViewById(R.id.dbs);
            memberIcon3 = (ShapeImageView) itemView.findViewById(R.id.dbt);
            memberIcon4 = (ShapeImageView) itemView.findViewById(R.id.dbu);

            actionView = (LMTextView) itemView.findViewById(R.id.czj);
        } else if (type == 4) {

        } else if (type == 5) {
            itemContainer = itemView.findViewById(R.id.grp);
            avatar = (ShapeImageView) itemView.findViewById(R.id.grm);
            avatarContainer = itemView.findViewById(R.id.grn);

            bindNameViews(itemView);

            remarkView = (LMTextView) itemView.findViewById(R.id.das);
            moreView = (LMTextView) itemView.findViewById(R.id.dak);
        }
    }

    /**
     * Assigns the name, tag and subtitle fields shared by types 3 and 5, so it must run in the
     * constructor before the adapter binds the row.
     */
    public final void bindNameViews(View itemView) {
        nameView = (LMTextView) itemView.findViewById(R.id.dap);
        tagView = (LMTextView) itemView.findViewById(R.id.dbc);
        subtitleView = (LMTextView) itemView.findViewById(R.id.daq);
    }
}
