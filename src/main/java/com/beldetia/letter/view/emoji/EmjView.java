package com.beldetia.letter.view.emoji;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.callback.EmojiClickCallback;
import app.emoji.EmojiClickListener;

/** One emoji of a panel, shown as its text; a tap goes to the panel's click handler. */
public class EmjView extends AppCompatTextView {
    public EmojiClickCallback clickCallback;

    public EmjView(Context context) {
        this(context, null);
    }

    public EmjView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new EmojiClickListener(this));
    }
}
