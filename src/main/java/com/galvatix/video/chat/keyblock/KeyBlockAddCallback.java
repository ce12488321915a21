/*
 * Handles the result of adding a key-block item, posting all UI work through the add dialog's
 * handler. On success it inserts the new item into the owning KeyBlockDialog's page, putting level
 * 0 first and every other level last, refreshes that dialog's list and dismisses the add dialog.
 * On failure it reads an integer code from a JSON error string and chooses one of two toasts.
 * dialog.listener, when set, must be a KeyBlockAddDialogListener.
 */
package com.galvatix.video.chat.keyblock;

import android.widget.Toast;

import com.plusme.live.R;

import app.media2.ResultCallback;
import app.util3.ToastUtils;
import keyblock.KeyBlockItem;
import keyblock.KeyBlockPage;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyBlockAddCallback implements ResultCallback {
    public final KeyBlockAddDialog dialog;

    public KeyBlockAddCallback(KeyBlockAddDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(int err, Object result) {
        // Success needs both err 1 and a KeyBlockItem result; any other combination takes the
        // error branch.
        if(err == 1 && result instanceof KeyBlockItem) {
            dialog.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Without a listener the page is left as it is, but the add dialog is still
                    // dismissed.
                    if (dialog.listener != null) {
                        KeyBlockDialog keyBlockDialog = ((KeyBlockAddDialogListener) dialog.listener).dialog;
                        KeyBlockPage keyBlockPage = keyBlockDialog.page;
                        if (keyBlockPage != null) {
                            List<KeyBlockItem> items = keyBlockPage.items;
                            if (items == null) {
                                items = new ArrayList<>();
                            }
                            // A level-0 item goes to index 0, so it shows at the top; for example,
                            // items [A, B] plus a new level-0 item C become [C, A, B].
                            if (((KeyBlockItem) result).level == 0) {
                                items.add(0, (KeyBlockItem) result);
                            } else {
                                items.add((KeyBlockItem) result);
                            }
                            // The refresh is handed the page object itself, so it sees the list
                            // that was just changed.
                            keyBlockDialog.refreshList(keyBlockDialog.page);
                        }
                    }
                    dialog.dismiss();
                }
            });
        } else {
            // The code stays 0 when the result is not a String or the JSON cannot be parsed, which
            // leads to the generic toast.
            int code = 0;
            if (result instanceof String) {
                try {
                    JSONObject jsonData = new JSONObject((String)result);
                    byte[] keyBytes = {};
                    byte[] mask = {-103, -13};
                    int index = 0;
                    int maskIndex = 0;
                    // XOR-decode the obfuscated key
                    while (index < 6) {
                        if (maskIndex >= 2) {
                            maskIndex = 0;
                        }
                        keyBytes[index] ^= mask[maskIndex];
                        index++;
                        maskIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    // optInt returns 0 when the decoded key is absent or not numeric.
                    code = jsonData.optInt(new String(keyBytes, charset));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The code is copied into a final local so the posted Runnable can read it.
            final int finalCode = code;
            dialog.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Code 50005 shows message dxw; every other code, including 0, shows iqn.
                    if (finalCode == 50005) {
                        ToastUtils.showToast(dialog.context, R.string.dxw, Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.showToast(dialog.context, R.string.iqn, Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }
}
