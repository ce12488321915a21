/*
 * Wraps a list row's view and keeps the LiveActionView found by its id, so binding code reads it
 * from the field.
 */
package live.widgets;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.plusme.live.R;

public class LiveActionHolder extends RecyclerView.ViewHolder {

    public LiveActionView action;

    public LiveActionHolder(@NonNull View itemView) {
        super(itemView);
        action = (LiveActionView) itemView.findViewById(R.id.action);
    }
}
