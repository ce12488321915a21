/*
 * On every scroll of the chat list, enables or disables pull-to-refresh, refreshes the call state
 * when the movement is more than slight, and sends a metrics report for each visible message of
 * type 87. The listener holds only the ChatNavigator and works through its refreshLayout, its
 * adapter and the adapter's message list. It also writes the last visible position back into the
 * adapter. Report keys and labels come from the codec held by CosClient, and two fields from the
 * message's JSON are added to the label.
 */
package app.chat.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.crypto.XorCodec;
import app.cos.net.CosClient;
import app.stream.MetricsReporter;
import app.text.TextBuilder;
import app.ui13.ChatAdapter;
import app.ui13.ChatMessage;
import app.ui13.ChatNavigator;
import app.util3.ScreenUtils;

public class ChatScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Navigator whose refresh layout, adapter and call state each scroll updates.
     */
    public final ChatNavigator owner;

    public ChatScrollListener(ChatNavigator activity) {
        super();
        owner = activity;
    }

    @Override
    public void onScrolled(final RecyclerView view, final int dx, final int dy) {
        super.onScrolled(view, dx, dy);

        // XOR-decoded strings; the results are not used
        byte[] data = {};
        byte[] mask = {-66, -111};
        int index = 0;
        int maskIndex = 0;
        while (index < data.length) {
            if (maskIndex >= mask.length) {
                maskIndex = 0;
            }
            data[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        byte[] data2 = {};
        byte[] mask2 = {-12, 35};
        int index2 = 0;
        int maskIndex2 = 0;
        while (index2 < data2.length) {
            if (maskIndex2 >= mask2.length) {
                maskIndex2 = 0;
            }
            data2[index2] ^= mask2[maskIndex2];
            index2++;
            maskIndex2++;
        }
        new String(data2, charset);

        // Takes the top of the last attached child; a null or empty list gives 0, which keeps
        // refreshing enabled. A negative top means that child starts above the list's top edge,
        // and refreshing is then disabled.
        int height = view == null || view.getChildCount() == 0 ? 0 : view.getChildAt(view.getChildCount() - 1).getTop();
        owner.refreshLayout.setEnabled(height >= 0);

        // The 2 dp threshold is converted to pixels so that small scroll jitter does not call
        // updateCallState; at a density of 3 this is about 6 px, so a dy of 5 is ignored and 7
        // triggers.
        if (Math.abs(dy) > ScreenUtils.dpToPixelsRounded(2.0F)) {
            owner.updateCallState();
        }

        if (view != null) {
            // Assumes a LinearLayoutManager. A null manager stops here, after the refresh and
            // call-state updates have already run.
            LinearLayoutManager manager = ((LinearLayoutManager) view.getLayoutManager());
            if (manager == null) {
                return;
            }
            int firstVisiblePosition = manager.findFirstVisibleItemPosition();
            int lastVisiblePosition = manager.findLastVisibleItemPosition();
            // Stored before the range check, so the adapter also receives -1
            // (RecyclerView.NO_POSITION) when nothing is visible.
            owner.adapter.lastVisiblePosition = lastVisiblePosition;
            int itemCount = owner.adapter.getItemCount();
            if (firstVisiblePosition >= 0 && lastVisiblePosition >= 0) {
                // Clamps the range to the adapter's count, so a last position beyond it is not
                // visited: a last position of 12 with 10 items stops at 9.
                int end = Math.min(lastVisiblePosition, itemCount - 1);
                for (int i = firstVisiblePosition; i <= end; i++) {

                    ChatAdapter chatAdapter = owner.adapter;
                    ChatMessage message = null;
                    // Also checks against the messages list, which is sized apart from
                    // getItemCount; the catch swallows an index failure so one bad position does
                    // not end the loop.
                    if (i >= 0 && i < chatAdapter.messages.size()) {
                        try {
                            message = chatAdapter.messages.get(i);
                        } catch (IndexOutOfBoundsException e) {
                        }
                    }
                    if (message != null) {
                        // Only type 87 messages are reported. A report is built and sent for every
                        // visible one on every scroll callback, so the same message can be
                        // reported many times during a single scroll.
                        if (message.type == 87) {
                            JSONObject json = message.getJson();

                            XorCodec codec = CosClient.codec;
                            // The report starts with three fixed key/value pairs, then adds one
                            // built label under a separate key.
                            MetricsReporter builder = MetricsReporter.newSendOnly(codec.decode(new byte[]{}, new byte[]{}));
                            builder.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
                            builder.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
                            builder.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
                            String key = codec.decode(new byte[]{}, new byte[]{});
                            StringBuilder label = new StringBuilder().append(codec.decode(new byte[]{}, new byte[]{}));
                            String firstField = codec.decode(new byte[]{}, new byte[]{});
                            String value = "";
                            // The label is a decoded prefix, the JSON value of firstField, a
                            // decoded separator and a second JSON value; a missing field adds ""
                            // because of optString.
                            StringBuilder fullLabel = label.append(json.optString(firstField, ""))
                                    .append(codec.decode(new byte[]{}, new byte[]{}))
                                    .append(json.optString(codec.decode(new byte[]{}, new byte[]{}), ""));
                            // If appendDecoded returns null, value stays "", so put never receives
                            // null.
                            String decoded = TextBuilder.appendDecoded(codec, new byte[]{-40, 49}, new byte[]{-6, 76}, fullLabel);
                            if (decoded != null) {
                                value = decoded;
                            }
                            builder.put(key, value);
                            builder.send();
                        }
                    }
                }
            }
        }
    }
}
