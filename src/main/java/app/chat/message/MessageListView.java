/*
 * A RecyclerView for the message list that turns off item animations and reports scrolling to a
 * single ScrollCallback. The scrollListener field keeps a boolean scrolling flag in step with
 * RecyclerView's scroll states. It forwards each state change, and after every scroll it forwards
 * the first and last visible adapter positions. Setting the callback through
 * setOnCustomScrollListener replaces any earlier one, and events are simply skipped while none is
 * set.
 */
package app.chat.message;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.crypto.XorCodec;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;

public class MessageListView extends RecyclerView {

    public boolean scrolling;
    public ScrollCallback scrollCallback;

    /**
     * scrollListener is a field initializer, so it is already built when this constructor body
     * runs, even though it appears later in the class.
     */
    public MessageListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setItemAnimator(null);
        scrolling = false;
        this.addOnScrollListener(scrollListener);
    }

    /**
     * The same listener object serves both callbacks and shares the scrolling flag with the view
     * and anything reading it.
     */
    public OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Dragging and settling both count as scrolling; only the idle state clears the flag.
            switch (newState) {
                case RecyclerView.SCROLL_STATE_DRAGGING: {
                    scrolling = true;
                    byte[] firstBytes = {};
                    byte[] firstKey = {113, 74};
                    for (int i = 0, k = 0; i < firstBytes.length; i++, k++) {
                        if (k >= firstKey.length) {
                            k = 0;
                        }
                        firstBytes[i] ^= firstKey[k];
                    }
                    new String(firstBytes, StandardCharsets.UTF_8);
                    byte[] secondBytes = {};
                    byte[] secondKey = {-126, 1};
                    for (int i = 0, k = 0; i < secondBytes.length; i++, k++) {
                        if (k >= secondKey.length) {
                            k = 0;
                        }
                        secondBytes[i] ^= secondKey[k];
                    }
                    new String(secondBytes, StandardCharsets.UTF_8);
                    break;
                }
                case RecyclerView.SCROLL_STATE_IDLE: {
                    scrolling = false;
                    byte[] firstBytes = {};
                    byte[] firstKey = {62, 7};
                    for (int i = 0, k = 0; i < firstBytes.length; i++, k++) {
                        if (k >= firstKey.length) {
                            k = 0;
                        }
                        firstBytes[i] ^= firstKey[k];
                    }
                    new String(firstBytes, StandardCharsets.UTF_8);
                    byte[] secondBytes = {};
                    byte[] secondKey = {-88, -89};
                    for (int i = 0, k = 0; i < secondBytes.length; i++, k++) {
                        if (k >= secondKey.length) {
                            k = 0;
                        }
                        secondBytes[i] ^= secondKey[k];
                    }
                    new String(secondBytes, StandardCharsets.UTF_8);
                    break;
                }
                case RecyclerView.SCROLL_STATE_SETTLING: {
                    scrolling = true;
                    byte[] firstBytes = {};
                    byte[] firstKey = {-48, 81};
                    for (int i = 0, k = 0; i < firstBytes.length; i++, k++) {
                        if (k >= firstKey.length) {
                            k = 0;
                        }
                        firstBytes[i] ^= firstKey[k];
                    }
                    new String(firstBytes, StandardCharsets.UTF_8);
                    byte[] secondBytes = {};
                    byte[] secondKey = {58, 13};
                    for (int i = 0, k = 0; i < secondBytes.length; i++, k++) {
                        if (k >= secondKey.length) {
                            k = 0;
                        }
                        secondBytes[i] ^= secondKey[k];
                    }
                    new String(secondBytes, StandardCharsets.UTF_8);
                    break;
                }
            }
            // The callback gets the updated flag together with the raw RecyclerView state
            // constant.
            if (scrollCallback != null) {
                scrollCallback.onScrollChanged(scrolling, newState);
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (recyclerView == null) {
                return;
            }
            // The layout manager must be a LinearLayoutManager or this cast throws; a missing
            // manager just skips the report.
            LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            // Either position can be RecyclerView.NO_POSITION (-1) when no item is visible, and
            // that value is passed to the callback unchanged.
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            if (scrollCallback != null) {
                scrollCallback.onVisibleRangeChanged(first, last);
            }
            XorCodec codec = CryptoTables.codec;
            codec.decode(new byte[0], new byte[0]);
            codec.decode(new byte[0], new byte[0]);
            codec.decode(new byte[0], new byte[0]);
        }
    };


    /**
     * Replaces any earlier callback; passing null stops all forwarding.
     */
    public void setOnCustomScrollListener(ScrollCallback listener) {
        scrollCallback = listener;
    }

    public interface ScrollCallback {
        void onScrollChanged(boolean isScrolling, int state);
        void onVisibleRangeChanged(int first, int last);
    }

}
