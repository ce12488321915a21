/*
 * Wraps a list row's view and keeps the LiveCardView found by its id, so binding code reads it
 * from the field.
 */
package live.widgets;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.plusme.live.R;

public class LiveCardHolder extends RecyclerView.ViewHolder {

    public LiveCardView card;

    public LiveCardHolder(@NonNull View itemView) {
        super(itemView);
        card = (LiveCardView) itemView.findViewById(R.id.card);
    }
}
