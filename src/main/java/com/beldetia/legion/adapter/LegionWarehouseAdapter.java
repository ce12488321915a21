package com.beldetia.legion.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.legionmodel.LegionDecorateModel;
import com.plusme.live.R;

import app.legion.ui.LegionInfoDialog;
import app.live.room2.AdapterClickListener;

/**
 * The rows of the legion warehouse: each decoration's name and the time it has left, counted down
 * and told to the result callback; a tap asks the listener to show the decoration's dialog.
 */
public class LegionWarehouseAdapter extends LegionBaseRecyclerAdapter<LegionDecorateModel> {
    public final Context context;
    public final LegionInfoDialog.ResultCallback<Object> resultCallback;
    public final DecorateDialogListener decorateDialogListener;

    public LegionWarehouseAdapter(Context context, LegionInfoDialog.ResultCallback<Object> resultCallback, final DecorateDialogListener decorateDialogListener) {
        this.context = context;
        this.resultCallback = resultCallback;
        this.decorateDialogListener = decorateDialogListener;
        this.itemClickListener = new OnItemClickListener<LegionDecorateModel>() {
            @Override
            public void onItemClick(LegionDecorateModel item, int position) {
                if (decorateDialogListener != null) {
                    decorateDialogListener.showDecorateDialog(item, position);
                }
            }
        };
    }

    public static class DecorateHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final TextView timeText;
        public CountDownTimer timer;

        public DecorateHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.legion_decorate_name);
            timeText = itemView.findViewById(R.id.legion_decorate_time);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DecorateHolder(LayoutInflater.from(context).inflate(R.layout.item_legion_decorate, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final DecorateHolder row = (DecorateHolder) holder;
        final LegionDecorateModel model = items.get(position);
        row.nameText.setText(model.name);
        row.itemView.setOnClickListener(new AdapterClickListener(this, position, model, 2));
        if (row.timer != null) {
            row.timer.cancel();
            row.timer = null;
        }
        row.timeText.setText("");
        if (model.remainSeconds > 0) {
            row.timer = new CountDownTimer(model.remainSeconds * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    row.timeText.setText(String.valueOf(millisUntilFinished / 1000L));
                    if (resultCallback != null) {
                        resultCallback.onResult(model, millisUntilFinished);
                    }
                }

                @Override
                public void onFinish() {
                    row.timeText.setText("");
                    if (resultCallback != null) {
                        resultCallback.onResult(model, 0L);
                    }
                }
            };
            row.timer.start();
        }
    }
}
