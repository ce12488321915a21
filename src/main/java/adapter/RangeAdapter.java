package adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Shows the numbers from start to end, both included, one row each. */
public class RangeAdapter extends RecyclerView.Adapter<RangeAdapter.NumberHolder> {
    public final int start;
    public final int end;

    public RangeAdapter(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public int getItemCount() {
        return end < start ? 0 : end - start + 1;
    }

    @NonNull
    @Override
    public NumberHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new NumberHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NumberHolder holder, int position) {
        holder.textView.setText(String.valueOf(start + position));
    }

    public static class NumberHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public NumberHolder(@NonNull TextView view) {
            super(view);
            this.textView = view;
        }
    }
}
