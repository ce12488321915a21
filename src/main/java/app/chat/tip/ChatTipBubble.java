/*
 * Shows queued chat messages one at a time in a tip bubble inside a container, and sends an
 * analytics event at each step. Callers add BaseContent items to contents and set callback and
 * container, then call refresh. On its first run with content, refresh inflates the tip view, then
 * binds the first queued item, updates the count and close button, and manages a five-second
 * auto-hide timer. Clicking the dismiss view hides the bubble and clears the queue; clicking the
 * close view drops the head item and refreshes. Every event goes through report, which attaches
 * payload holding the session id.
 */
package app.chat.tip;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chat.message2.ChatControllerListener;
import app.dialog3.HighlightTextView;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.stream.MetricsReporter;
import app.util.CryptoTables;
import app.util3.ScreenUtils;

import com.app.immsg.msg.base.BaseContent;
import com.galvatix.video.chat.msgcontent.ChatMessageListController;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the click listener for its own dismiss and close views, which onClick tells apart by
 * reference.
 */
public class ChatTipBubble implements View.OnClickListener {
    /**
     * Bubble height in pixels, rounded from 106 dp once when the class loads.
     */
    public static final int tipHeight = ScreenUtils.dpToPixelsRounded(106.0f);
    /**
     * FIFO queue of messages; refresh binds index 0 and the close click removes index 0, which
     * LinkedList does in constant time.
     */
    public final List<BaseContent> contents = new LinkedList<>();
    public final String sessionId;
    /**
     * Filled once in the constructor; report serializes it into the last field of every event.
     */
    public final JSONObject payload;
    /**
     * refresh does nothing while this is null, and it casts this to ChatControllerListener to
     * reach the list controller, so it must be one.
     */
    public Callback2 callback;
    /**
     * Pending auto-hide runnable posted on tipView, kept so a later refresh can cancel it before
     * posting a new one.
     */
    public Runnable hideTask;
    /**
     * Set true only by dismiss and never reset here.
     */
    public boolean dismissed = false;
    /**
     * Set true by any refresh that has content and a callback, even when no view gets built, and
     * false by dismiss.
     */
    public boolean visible = false;
    /**
     * Inflated on the first refresh that has content, callback and container; once non-null, the
     * same view is reused and never rebuilt.
     */
    public View tipView;
    /**
     * Must be set before the first refresh and must produce RelativeLayout.LayoutParams for its
     * children, because refresh casts the inflated view's params to that type; it must also
     * contain R.id.ing.
     */
    public ViewGroup container;
    public HighlightTextView bubbleView;
    public TextView countText;
    public View dismissView;
    public View closeView;

    /**
     * Stores the session id and puts it into payload under a key built from a byte array; any
     * Exception inside the try is swallowed, so construction never fails on it.
     */
    public ChatTipBubble(String sessionId) {
        this.sessionId = sessionId;
        payload = new JSONObject();
        try {
            byte[] data = {};
            byte[] key = {-44, 125};
            int i = 0;
            int k = 0;
            while (i < 3) {
                if (k >= 2) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            payload.put(new String(data, charset), this.sessionId);
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns a prefix made from one byte XORed with the first key byte, followed by the current
     * user's id, read from UserManager.instance on each call.
     */
    public final String buildUrl() {
        StringBuilder builder = new StringBuilder();
        byte[] data = {-51};
        byte[] key = {-115, -1};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // Repeating-key XOR: byte i is XORed with key[k], and k wraps to 0 on reaching the key
        // length, so a three-byte input would use key indices 0, 1, 0.
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(data, charset))
                .append(UserManager.instance.getCurrentUser().userId)
                .toString();
    }

    /**
     * Hides the bubble and empties the queue, then reports the action; until new content is
     * queued, later refresh calls return early because contents is empty.
     */
    public final void dismiss() {
        visible = false;
        dismissed = true;
        contents.clear();
        tipView.setVisibility(View.GONE);
        byte[] data = {};
        byte[] key = {55, -85};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        report(new String(data, charset));
    }

    /**
     * Brings the view in line with the queue, returning early when there is nothing to show or no
     * callback.
     */
    public final void refresh() {
        if (contents.isEmpty() || callback == null) {
            return;
        }
        if (null != tipView) {
            visible = true;
        } else {
            visible = true;
            // Calls updateTipVisibility(false) on the controller's own tip when its content layout
            // is showing, before this tip is added.
            ChatMessageListController chatMessageController = ((ChatControllerListener) callback).controller;
            if (chatMessageController.contentLayout != null && chatMessageController.contentLayout.getVisibility() == View.VISIBLE) {
                ChatMessageListController.updateTipVisibility(chatMessageController, false);
            }
            // Without a container nothing is inflated, so the view fields stay null and the view
            // steps below are skipped, though visible is already true.
            if (null != container) {
                tipView = LayoutInflater.from(container.getContext()).inflate(R.layout.mo, container, false);
                dismissView = tipView.findViewById(R.id.aub);
                closeView = tipView.findViewById(R.id.gxw);
                bubbleView = (HighlightTextView) tipView.findViewById(R.id.goc);
                countText = (TextView) tipView.findViewById(R.id.kap);
                bubbleView.setManager(this);
                RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams) tipView.getLayoutParams();
                linearLayoutParams.topMargin = ScreenUtils.dpToPixelsRounded(1.0f);
                // Moves the R.id.ing child above R.id.alv; setLayoutParams is called again so the
                // new rule takes effect.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.findViewById(R.id.ing).getLayoutParams();
                params.addRule(RelativeLayout.ABOVE, R.id.alv);
                container.findViewById(R.id.ing).setLayoutParams(params);
                dismissView.setOnClickListener(this);
                closeView.setOnClickListener(this);
                // Added with the inflated params, whose top margin was set to 1 dp above.
                container.addView(tipView, linearLayoutParams);
                byte[] data = {};
                byte[] key = {88, -66};
                int i = 0;
                int k = 0;
                while (i < 4) {
                    if (k >= 2) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                report(new String(data, charset));
            }
        }

        // Binds only the head of the queue, passing its message text and sender name to the
        // controller.
        if (null != bubbleView) {
            BaseContent content = contents.get(0);
            ChatMessageListController controller = ((ChatControllerListener) callback).controller;
            String messageContent = content.getMessageContent();
            String senderUsername = content.getSenderUsername();
            byte[] data = {};
            byte[] key = {-83, 127};
            int i = 0;
            int k = 0;
            while (i < 7) {
                if (k >= 2) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            ChatMessageListController.bindTipMessage(controller, bubbleView, content, messageContent, senderUsername,
                    Color.parseColor(new String(data, charset)));
        }
        // The count shown is the whole queue size, formatted with R.string.bfe.
        int i = contents.size();
        if (null != countText) {
            countText.setText(ResourceProvider.getInstance().getFormattedString(R.string.bfe, i));
        }

        if (null != closeView) {
            // The close control shows only with two or more items; INVISIBLE keeps its space in
            // the layout, unlike GONE.
            closeView.setVisibility(i >= 2 ? View.VISIBLE : View.INVISIBLE);
        }

        // Size 0 cannot reach here because of the early return. With exactly one item, any earlier
        // timer is cancelled and a new five-second auto-hide is posted, so each refresh at size
        // one restarts the countdown; with more items the timer is cancelled and the bubble stays
        // until a click.
        if (contents.size() == 1) {
            if (null != hideTask && null != tipView) {
                tipView.removeCallbacks(hideTask);
            }
            hideTask = new Runnable() {

                @Override
                public void run() {
                    // dismiss sends its own event first, then a second event is built and sent
                    // here.
                    dismiss();
                    MetricsReporter eventReport = MetricsReporter.newSendOnly(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    eventReport.put(
                            CryptoTables.tableL.decode(new byte[]{}, new byte[]{}),
                            CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    eventReport.put(
                            CryptoTables.tableL.decode(new byte[]{}, new byte[]{}),
                            CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    eventReport.put(
                            CryptoTables.tableL.decode(new byte[]{}, new byte[]{}),
                            CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    eventReport.send();
                }
            };
            if (null != tipView) {
                // Runs after 5000 ms on the main thread through the view's handler; with no
                // tipView nothing is posted.
                tipView.postDelayed(hideTask, 5000);
            }
        } else {
            if (null != hideTask) {
                if (null != tipView) {
                    tipView.removeCallbacks(hideTask);
                }
            }
        }
    }

    /**
     * Sends one event with two fixed fields, the action (an empty string when action is null or
     * empty) and payload serialized as JSON.
     */
    public final void report(String action) {
        final MetricsReporter eventReporter = MetricsReporter.newSendOnly(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        eventReporter.put(
                CryptoTables.tableL.decode(new byte[]{}, new byte[]{}),
                CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        eventReporter.put(
                CryptoTables.tableL.decode(new byte[]{}, new byte[]{}),
                CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        eventReporter.put(
                CryptoTables.tableL.decode(new byte[]{}, new byte[]{}),
                TextUtils.isEmpty(action) ? "" : action
        );
        eventReporter.put(
                CryptoTables.tableL.decode(new byte[]{}, new byte[]{}),
                payload.toString() != null ? payload.toString() : ""
        );
        eventReporter.send();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Matched by identity against the views wired in refresh.
        if (v == dismissView) {
            dismiss();
        } else if (v == closeView) {
            // The close view shows only with two or more items, so removal leaves at least one;
            // for example, closing with two items leaves one, and refresh then hides the close
            // view and starts the auto-hide.
            if (!contents.isEmpty()) {
                contents.remove(0);
                refresh();
            }
            byte[] data = {};
            byte[] key = {105, 48};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            report(new String(data, charset));
        }
        // Every click goes to the Sensors Data auto-track helper, including clicks on views that
        // matched neither branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Declares no methods; refresh needs each instance to be a ChatControllerListener.
     */
    public interface Callback2 {
    }
}
