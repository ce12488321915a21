package com.beldetia.user.account.person;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.plusme.live.R;

import app.click2.DialogClickListener;

/**
 * Lists the emotional states a profile can show; tapping one closes the dialog and hands the
 * state to the callback, which the caller reads back.
 */
public class LMEmotionDialog extends Dialog {

    /** The states in list order: the index a profile stores and the text shown for it. */
    public enum EmotionType {
        SINGLE(1, R.string.emotion_single),
        IN_LOVE(2, R.string.emotion_in_love),
        MARRIED(3, R.string.emotion_married),
        SECRET(4, R.string.emotion_secret);

        private final int emotionIndex;
        private final int emotionText;

        EmotionType(int emotionIndex, int emotionText) {
            this.emotionIndex = emotionIndex;
            this.emotionText = emotionText;
        }

        public int getEmotionIndex() {
            return emotionIndex;
        }

        public int getEmotionText() {
            return emotionText;
        }
    }

    /** One state's row; a tap on it is handled by DialogClickListener's case 27. */
    public static class EmotionViewHolder extends RecyclerView.ViewHolder {
        public final LMEmotionDialog owner;

        public EmotionViewHolder(LMEmotionDialog owner, TextView itemView) {
            super(itemView);
            this.owner = owner;
        }
    }

    public final Object callback;

    public LMEmotionDialog(Activity activity, Object callback) {
        super(activity);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new RecyclerView.Adapter<EmotionViewHolder>() {
            @NonNull
            @Override
            public EmotionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                EmotionViewHolder holder = new EmotionViewHolder(LMEmotionDialog.this, row);
                row.setOnClickListener(new DialogClickListener(holder, 27));
                return holder;
            }

            @Override
            public void onBindViewHolder(@NonNull EmotionViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(EmotionType.values()[position].getEmotionText());
            }

            @Override
            public int getItemCount() {
                return EmotionType.values().length;
            }
        });
        setContentView(list);
    }

    public void showDialog() {
        show();
    }
}
