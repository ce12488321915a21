/*
 * Frame view that lists guild rooms in a vertical RecyclerView and relays every row action to one
 * outside listener. It installs itself as the GuildRoomAdapter's listener, so row callbacks pass
 * through its four forwarding methods; each one is dropped silently when no outside listener is
 * set. It also creates a RequestSender with itself as the RoomView. A SectionDecoration reserves a
 * left gutter and draws each item's text labels in it.
 */
package app.guild.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs2.DetailItem;
import app.dialogs2.RequestSender;
import app.dialogs2.RoomView;
import app.util3.ScreenUtils;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class GuildRoomListView extends FrameLayout implements GuildRoomAdapter.OnRoomActionListener, RoomView {
    public RecyclerView recyclerView;
    public GuildRoomAdapter adapter;
    /**
     * Outside receiver set through setOnGuildRoomClickListener; it may stay null.
     */
    public GuildRoomAdapter.OnRoomActionListener itemListener;
    /**
     * Created with this view as its RoomView, after the adapter is wired.
     */
    public RequestSender presenter;

    public GuildRoomListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs,0);
        View.inflate(getContext(), R.layout.bla, this);
        recyclerView = this.findViewById(R.id.fcm);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SectionDecoration());
        adapter = new GuildRoomAdapter();
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        presenter = new RequestSender(this);
    }

    @Override
    public void onRoomLongPress(View view, int position, DetailItem item) {
        if(itemListener != null) itemListener.onRoomLongPress(view, position, item);
    }

    @Override
    public void onRoomAction(View view, int position, DetailItem item) {
        if(itemListener != null) itemListener.onRoomAction(view, position, item);
    }

    @Override
    public void onRoomClick(View view, int position, DetailItem item) {
        if(itemListener != null) itemListener.onRoomClick(view, position, item);
    }

    @Override
    public void onRoomSelect(View view, int position, DetailItem item) {
        if(itemListener != null) itemListener.onRoomSelect(view, position, item);
    }

    public void setOnGuildRoomClickListener(GuildRoomAdapter.OnRoomActionListener listener) {
        this.itemListener = listener;
    }


    /**
     * Gives every row a 60dp left gutter, plus 30dp above the first row and 30dp below the last.
     * It draws each row's content text in that gutter beside the row's top edge, and the last
     * row's remark beside its bottom edge.
     */
    public class SectionDecoration extends RecyclerView.ItemDecoration {
        public Paint paint;
        public SectionDecoration(){
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            // Label colour: each byte is XORed with the key byte at its index modulo 2, and the
            // UTF-8 result is parsed by Color.parseColor, which throws if it is not a colour
            // string.
            byte[] encrypted = new byte[] {-44, -78, -50, -78, -50, -78, -50};
            byte[] key = new byte[] {-9, -117};
            byte[] decrypted = new byte[encrypted.length];
            int j = 0;
            for(int i = 0; i < encrypted.length; i++) {
                if(j >= key.length) j = 0;
                decrypted[i] = (byte)(encrypted[i] ^ key[j]);
                j++;
            }
            paint.setColor(Color.parseColor(new String(decrypted, StandardCharsets.UTF_8)));
            // Label size is 14sp, converted to pixels.
            paint.setTextSize(ScreenUtils.toSpPixels(14.0f));
        }

        public final void drawLabel(Canvas canvas, String label, int left, int top){
            if(paint != null && !TextUtils.isEmpty(label) && canvas != null){
                canvas.save();
                float labelWidth = paint.measureText(label);
                float labelHeight = paint.descent() - paint.ascent();
                // Right-aligns the label 8dp left of the given x and puts its baseline a quarter
                // of the text height below y. Example: left 180px, label width 90px and 8dp as
                // 24px give x = 180 - 90 - 24 = 66px.
                canvas.drawText(label, left - labelWidth - ScreenUtils.dpToPixelsRounded(8.0f), top +  labelHeight / 4, paint);
                canvas.restore();
            }
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // A one-item list matches position 0 first, so that item gets the top inset but not
            // the bottom one.
            if(parent.getChildAdapterPosition(view) == 0) {
                outRect.set(ScreenUtils.dpToPixelsRounded(60.0f),ScreenUtils.dpToPixelsRounded(30.0f), 0, 0);
            }else if(parent.getChildAdapterPosition(view) == state.getItemCount()-1) {
                outRect.set(ScreenUtils.dpToPixelsRounded(60.0f), 0, 0, ScreenUtils.dpToPixelsRounded(30.0f));
            } else {
                outRect.set(ScreenUtils.dpToPixelsRounded(60.0f), 0, 0, 0);
            }
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDraw(c, parent, state);

            // shouldDraw is true exactly when there is nothing to draw: the adapter or its list is
            // null or empty.
            boolean shouldDraw = adapter == null || adapter.items == null || adapter.items.isEmpty();
            if(!shouldDraw) {
                int count = parent.getChildCount();

                List<DetailItem> items = adapter.items;

                for (int i = 0; i < count; i++) {
                    View child = parent.getChildAt(i);
                    if (child == null) continue;
                    // Labels are looked up by adapter position, not child index, because the
                    // children are only the visible, recycled rows.
                    int position = parent.getChildAdapterPosition(child);
                    DetailItem detailItem = items.get(position);
                    if (detailItem != null) {
                        int left = child.getLeft();
                        int top = child.getTop();
                        drawLabel(c, detailItem.content, left, top);
                        // Only the row at the final adapter position also gets its remark drawn at
                        // its bottom edge.
                        if (position == state.getItemCount() -1) {
                            drawLabel(c, detailItem.remark, left, child.getBottom());
                        }
                    }
                }

            }
        }
    }
}
