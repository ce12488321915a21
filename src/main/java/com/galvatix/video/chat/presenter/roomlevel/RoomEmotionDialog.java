/*
 * Shows the emoji panel for a room as a dialog and reports that it was opened. The constructor
 * stores the room id, handler and EmojiHost. initView hands the handler and host to the
 * EmojiPanelView and starts its data load. It then sends one stats event whose params JSON holds
 * the room id.
 */
package com.galvatix.video.chat.presenter.roomlevel;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;

import app.crypto.XorCodec;

import emoji.EmojiHost;

import emoji.adapter.EmojiPanelView;

import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.StatsReporter;

public class RoomEmotionDialog extends LMDialogFragmentProxy {
    public String roomId;
    public EmojiHost listener;
    public Handler handler;

    // XOR-decode with a repeating key; the result is not used
    static {
        byte[] bytes = {};
        byte[] key = {-55, -40};
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            bytes[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bytes, charset);
    }

    /**
     * The tag argument is accepted but not stored.
     */
    public RoomEmotionDialog(String tag, String roomId, Handler handler, EmojiHost emojiHost) {
        this.roomId = roomId;
        this.listener = emojiHost;
        this.handler = handler;
    }

    /**
     * Builds from the zo layout with dimAmount set to 0.0; the builder id comes from the loop
     * below.
     */
    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder dialogBasebuilder = new Dialog2.BaseBuilder<>(context);
        byte[] bytes = {};
        byte[] key = {91, 56};
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        // XOR-decode with a repeating key
        while (i < length) {
            // Same repeating-key step as the static block: the key index resets to zero once it
            // reaches the key length.
            if (j >= keyLength) {
                j = 0;
            }
            bytes[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        dialogBasebuilder.id = new String(bytes, charset);
        dialogBasebuilder.setLayoutRes(R.layout.zo);
        Dialog2.DialogBuilder dialogBuilder = new Dialog2.DialogBuilder(dialogBasebuilder, 2);
        dialogBuilder.dimAmount = 0.0f;
        return dialogBuilder.build();
    }

    @Override
    public void initView(Bundle bundle) {
        EmojiPanelView emojiPanelView = (EmojiPanelView) findViewById2(R.id.ini);
        Handler handler = this.handler;
        EmojiHost emojiHost = this.listener;
        // Handler and host are assigned before loadData, so the panel has both when loading
        // starts.
        emojiPanelView.handler = handler;
        emojiPanelView.callback = emojiHost;
        emojiPanelView.loadData();
        byte[] bytes = {};
        XorCodec xorCodec = CryptoTables.tableL;
        String oLogString = xorCodec.decode(bytes, new byte[]{});
        String secondLogString = xorCodec.decode(new byte[]{}, new byte[]{});
        JSONObject jsonObject = new JSONObject();
        // Params default to the empty string, so a JSONException still sends the event, with empty
        // params.
        String params = "";
        try {
            // If roomId is null, JSONObject.put removes the key rather than failing.
            jsonObject.put(xorCodec.decode(new byte[]{}, new byte[]{}), this.roomId);
            params = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent once per initView call, with the two event strings decoded above.
        StatsReporter.report(oLogString, secondLogString, params);
    }
}
