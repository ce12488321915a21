/*
 * Shows a list of quick reply texts with one extra leading row, and routes taps to the
 * ChatTipWindow reached through the listener. Row 0, when the array is not empty, hides both of
 * its views and carries a listener that closes the quick panel, reports events and switches the
 * list type. Every later row shows the text one index below its position. When tapped, it sends
 * that text through the owning window, or, when a paid message dialog is showing with a forward
 * pending, through the tip window of that dialog's room. The listener must be a
 * ChatTipWindow.QuickReplyListener for either tap to work.
 */
package com.beldetia.letter.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.media3.common.f0_2;
import androidx.recyclerview.widget.RecyclerView;

import account.AccountManager;
import app.ui13.ChatTipWindow;
import app.ui13.PaidMessageDialogListener;
import app.crypto.XorCodec;
import app.stream.MetricsReporter;
import strings.Decoders;
import app.im.bridge.ViewUtils;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class IMQuickTextAdapter extends RecyclerView.Adapter {

    public String[] texts;

    public TextClickListener listener;

    public interface TextClickListener {
    }

    public IMQuickTextAdapter(String[] texts) {
        this.texts = texts;
    }


    @Override
    public int getItemCount() {
        // One more than the array length because position 0 is reserved for the leading row; a
        // null array gives no rows.
        return texts == null ? 0 : texts.length + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder is a plain ViewHolder, so the views are looked up again on every bind.
        final TextView textView = (TextView) holder.itemView.findViewById(R.id.kwt);
        View topView = holder.itemView.findViewById(R.id.gbr);
        if (position == 0 && texts.length != 0) {
            topView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            topView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        ChatTipWindow.QuickReplyListener replyListener = (ChatTipWindow.QuickReplyListener) listener;
                        ViewGroup panel = replyListener.this$0.quickList;
                        // Only a visible quick panel is hidden, reported and switched to list type
                        // 2; the event below is built on every tap while a listener is set.
                        if (panel != null && panel.getVisibility() == View.VISIBLE) {
                            replyListener.this$0.hideQuickPanel();
                            MetricsReporter reporter = MetricsReporter.getInstance();
                            byte[] encoded = {};
                            byte[] xorKey = {-85, 75};
                            int i = 0;
                            int k = 0;
                            while (i < 16) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                encoded[i] ^= xorKey[k];
                                i++;
                                k++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            reporter.report(new String(encoded, charset), replyListener.this$0.quickTextSource);
                            replyListener.this$0.setQuickListType(2);
                        }
                        byte[] nameBytes = {};
                        XorCodec decoder = Decoders.decoder;
                        MetricsReporter event = MetricsReporter.create(decoder.decode(nameBytes, new byte[]{}));
                        String paramKey = decoder.decode(new byte[]{}, new byte[]{});
                        event.params.put(paramKey, Integer.valueOf(310));
                        String flagKey = decoder.decode(new byte[]{}, new byte[]{});
                        f0_2.l(AccountManager.instance.isActive() ? 1 : 0, event.params, flagKey, event);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            topView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            // Text rows are shifted by one for the leading row: position 3 shows texts[2].
            int textPos = position - 1;
            // Keeps the index inside the array for any position past its end.
            if(textPos<texts.length) {
                final int textPos2 = textPos == -1 ? position : textPos;
                textView.setText(this.texts[textPos2]);

                // Rebinding replaces the listener, so it always sends the text at this row's
                // current index.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            String text = texts[textPos2];
                            ChatTipWindow.QuickReplyListener replyListener = (ChatTipWindow.QuickReplyListener) listener;
                            ChatTipWindow.TextForwarder forwarder = replyListener.this$0.forwarder;
                            // The forwarder is expected to be a PaidMessageDialogListener; a
                            // pending forward is only honoured while it is showing.
                            if (forwarder != null && ((PaidMessageDialogListener) forwarder).isShowing()) {
                                ChatTipWindow window = replyListener.this$0;
                                // a pending text goes to the forwarder's panel once
                                if (window.pendingForward) {
                                    ChatTipWindow target = ((PaidMessageDialogListener) window.forwarder).room.tipWindow;
                                    if (target != null) {
                                        // The target's pending flag is set before its send call;
                                        // this window's flag is cleared afterwards even when the
                                        // room has no tip window, in which case the text is not
                                        // sent.
                                        target.pendingForward = true;
                                        target.sendQuickMessage(text);
                                    }
                                    replyListener.this$0.pendingForward = false;
                                } else {
                                    replyListener.this$0.sendQuickMessage(text);
                                }
                            } else {
                                replyListener.this$0.sendQuickMessage(text);
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = ViewUtils.inflate2(parent, R.layout.byk, parent, false);
        // RecyclerView.ViewHolder is abstract, so an anonymous subclass is needed; it adds nothing
        // but a toString that defers to the parent.
        return new RecyclerView.ViewHolder(itemView) {
            @Override
            public String toString() {
                return super.toString();
            }
        };
    }
}
