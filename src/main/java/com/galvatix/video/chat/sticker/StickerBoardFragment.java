package com.galvatix.video.chat.sticker;

import android.content.Context;

import androidx.fragment.app.Fragment;

import records.RecordInfo;

/** The room's sticker board; a sticker picked on it is sent through the adapter's listener. */
public class StickerBoardFragment extends Fragment {

    /** The room side that the board reports to. */
    public interface StickerListener {
    }

    public interface StickerSentListener {
        void onStickerSent(RecordInfo record);
    }

    public StickerListener listener;

    /** The board's stickers and whom a picked one is sent to. */
    public static class StickerBoardAdapter {
        public final Context context;
        public StickerSentListener listener;

        public StickerBoardAdapter(Context context, StickerSentListener listener) {
            this.context = context;
            this.listener = listener;
        }
    }
}
