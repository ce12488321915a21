/*
 * Holds the five views of one list row, looked up once by id when the row is created, so that
 * binding does not search the view tree again.
 */
package app.letter.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.ShapeImageView;

import com.plusme.live.R;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    public final ShapeImageView avatarView;
    public final AppCompatTextView nameView;
    public final AppCompatTextView contentView;
    public final AppCompatTextView timeView;
    public final ShapeImageView iconView;

    public ItemViewHolder(@NonNull View itemView) {
        super(itemView);
        // Each cast assumes the row layout declares that id with that view type. A wrong type
        // fails here with ClassCastException.
        this.avatarView = (ShapeImageView) itemView.findViewById(R.id.elx);
        this.nameView = (AppCompatTextView) itemView.findViewById(R.id.lft);
        this.timeView = (AppCompatTextView) itemView.findViewById(R.id.kxf);
        this.iconView = (ShapeImageView) itemView.findViewById(R.id.eqx);
        this.contentView = (AppCompatTextView) itemView.findViewById(R.id.kxb);
    }
}
