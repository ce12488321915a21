/*
 * Rotates link messages through an AdapterViewFlipper, one every three seconds, each shown as a
 * formatted line that can carry a small image loaded from the link's url. setMessageList stops
 * flipping, clears the shared messages list, refills it in reverse order with the entries that
 * have a url, and restarts flipping only when something remains. MessageAdapter builds its rows
 * from that same list. The view hides itself whenever there is nothing to show, and flipping stops
 * when it is detached.
 */
package app.follow3;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beldetia.live.utils.classload.ImageUtils;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.model14.Link;
import app.popup3.ImageLoadSpanner;
import app.res.ResourceProvider;
import app.util3.ScreenUtils;

/**
 * 描述：轮播的滚动消息
 */
public class MessageFlipper extends FrameLayout {
    public final Context context;
    public AdapterViewFlipper flipper;
    /**
     * Shared by setMessageList and MessageAdapter. It is final and only ever cleared and refilled,
     * so the adapter always reads the current contents.
     */
    public final List<Link> messages = new ArrayList<>();
    public MessageAdapter adapter;

    public MessageFlipper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ccr, this, true);
        flipper = (AdapterViewFlipper) findViewById(R.id.gco);
    }

    /**
     * 布局消失时停止轮播消息
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (flipper != null) {
            flipper.stopFlipping();
        }
    }

    /**
     * 刷新新数据
     */
    public void setMessageList(List<Link> linkList) {
        if (context == null) {
            return;
        }

        // 不开放滚动消息播放的时候，不设置数据
        if (this.getVisibility() == View.GONE) {
            return;
        }

        // Flipping stops before the list is cleared and the adapter is notified right after, so
        // the flipper never asks for a position that has just been removed.
        if (flipper != null) {
            flipper.stopFlipping();
        }

        if (messages != null) {
            messages.clear();
        }

        // 清空旧有消息
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // The view stays hidden until a usable message is found. Because of the GONE check above,
        // a call that leaves it hidden makes later calls return early until something makes it
        // visible again.
        setVisibility(View.GONE);

        if (linkList == null) {
            return;
        }

        // The loop runs from the end, so messages play in reverse of the given order, and entries
        // that are null or have an empty url are dropped. For example, [A, B without url, C]
        // becomes [C, A].
        for (int i = linkList.size() - 1; i >= 0; i--) {
            Link enabledLinkModel = linkList.get(i);
            if (enabledLinkModel != null && !TextUtils.isEmpty(enabledLinkModel.url)) {
                messages.add(enabledLinkModel);
            }
        }

        if (messages.size() == 0) {
            return;
        }

        // The adapter and the interval are set up once, on the first non-empty list; later calls
        // only notify the existing adapter.
        if (adapter == null) {
            adapter = new MessageAdapter();
            if (flipper != null) {
                flipper.setAdapter(adapter);
                flipper.setFlipInterval(3000);
            }
        }

        if (flipper != null) {
            setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            flipper.startFlipping();
        }

    }

    public class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cacheView;
            TextView messageText;
            // A recycled row is a FrameLayout built in the branch below, so its text view is found
            // again by the id assigned there.
            if (convertView instanceof FrameLayout) {
                cacheView = (FrameLayout) convertView;
                messageText = (TextView) cacheView.findViewById(R.id.kbq);
            } else {
                Context context = parent.getContext();

                cacheView = new FrameLayout(context);

                // The row is 28 dp high and wraps its content in width, with the text centred
                // vertically at the start edge.
                int padding = ScreenUtils.dpToPixelsRounded(28);
                FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, padding);
                fl.gravity = Gravity.CENTER_VERTICAL | Gravity.START;

                messageText = new LMTextView(parent.getContext());
                messageText.setTextColor(Color.WHITE);
                messageText.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
                messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                messageText.setId(R.id.kbq);

                cacheView.addView(messageText, fl);
            }

            Link enabledLinkModel = null;
            // A position outside the list shows an empty line instead of throwing.
            if (position >= 0 && position < messages.size()) {
                enabledLinkModel = messages.get(position);
            }

            if (enabledLinkModel == null) {
                if (messageText != null) {
                    messageText.setText("");
                }
            } else {
                // XOR-decodes the placeholder marking where the icon goes
                byte[] flagBytes = {-38, 19, -60, 5, -42, 17, -46, 41, -34, 21, -40, 24};
                byte[] flagKey = {-73, 118};
                // Repeating-key XOR: byte i is combined with flagKey[i % 2], because k wraps back
                // to 0 after each key byte.
                for (int i = 0, k = 0; i < flagBytes.length; i++, k++) {
                    if (k >= flagKey.length) {
                        k = 0;
                    }
                    flagBytes[i] ^= flagKey[k];
                }
                String flag = new String(flagBytes, StandardCharsets.UTF_8);

                int iconSize = ScreenUtils.dpToPixelsRounded(6);
                // The formatted string takes the link's name. If it contains the placeholder, the
                // placeholder's index marks where the image goes.
                String text = ResourceProvider.getInstance().getFormattedString(R.string.fss, enabledLinkModel.name);
                SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                int start = ssb.toString().indexOf(flag);
                // end is the index just past the placeholder and means something only when start
                // is not -1.
                int end = start + flag.length();
                if (start >= 0) {
                    if (messageText != null && text != null) {
                        // The text is shown at once with the placeholder removed, while
                        // ImageLoadSpanner is handed the untouched builder, the placeholder range,
                        // the icon size and the text view for when the image arrives.
                        messageText.setText(text.replace(flag, ""));
                    }
                    ImageUtils.loadImage(enabledLinkModel.url, -1, -1,
                            new ImageLoadSpanner(MessageFlipper.this, iconSize, ssb, start, end, messageText));
                } else {
                    // With no placeholder, the message is shown as plain text and no image is
                    // loaded.
                    if (messageText != null) {
                        messageText.setText(ssb);
                    }
                }
            }

            return cacheView;
        }
    }
}
