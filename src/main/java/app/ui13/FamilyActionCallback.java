/*
 * Handles a ResultCallback result for FamilyListActivity. The result is posted to the host's
 * mainHandler, which dismisses the loading indicator and then branches on the result code. Code 1
 * shows the returned text in an info dialog, lowers the member count and refreshes the adapter.
 * Codes 8, 5 and 4 show fixed toasts, and 5 also clears the selection on this callback's entry.
 * Any other code goes to ToastHelper.showTip with a message that ends in the code.
 */
package app.ui13;

import callback.ResultCallback;
import app.dialog20.DialogHelper;
import app.res.ResourceProvider;
import app.ui.listeners2.ToastHelper;

import com.beldetia.letter.view.BO.MyFamInfo;
import com.beldetia.letter.view.adapter.MyFamAdapter;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class FamilyActionCallback implements ResultCallback {
    public final FamilyListActivity host;
    /**
     * The list entry this callback was created for; only the code 5 branch touches it, clearing
     * its selection flag.
     */
    public final MyFamInfo info;

    public FamilyActionCallback(FamilyListActivity a, MyFamInfo info) {
        host = a;
        this.info = info;
    }

    @Override
    public void onResult(final int resultCode, final Object obj) {
        // All dialog, toast and adapter work is posted to the host's mainHandler instead of
        // running in the caller's thread.
        host.mainHandler.post(new Runnable() {
            @Override
            public void run() {

                // The loading indicator is dismissed before the branch, so every outcome,
                // including the fallback, ends with it gone.
                host.dismissLoading();
                if (resultCode == 1) {
                    // Code 1 expects obj to be a String message; it is cast and shown before the
                    // member count changes.
                    DialogHelper.showInfoDialog(host, (String) obj).show();
                    host.relationInfo.memberCount--;
                    MyFamAdapter adapter = host.familyAdapter;
                    // Editing stays enabled only while the lowered count is positive; a count of 1
                    // becomes 0 here and turns editable off.
                    adapter.editable = host.relationInfo.memberCount > 0;
                    adapter.notifyDataSetChanged();
                } else if (resultCode == 8) {
                    host.showToast(R.string.dgc);
                } else if (resultCode == 5) {
                    // Only the entry held by this callback is deselected; notifyDataSetChanged
                    // then redraws the whole list to show it.
                    info.selected = false;
                    host.familyAdapter.notifyDataSetChanged();
                    host.showToastText(ResourceProvider.getInstance().getString(R.string.chf));
                } else if (resultCode == 4) {
                    host.showToast(R.string.dgb);
                } else {
                    // The tag and the message prefix are built the same way: each stored byte is
                    // XOR-ed with the key byte at the same position, the key index wrapping to 0
                    // past its end, and the result is decoded as UTF-8.
                    byte[] tagBytes = {86, 0};
                    byte[] tagKey = {18, 67};
                    int tagLength = tagBytes.length;
                    int tagKeyLength = tagKey.length;
                    int index = 0;
                    int keyIndex = 0;
                    while (index < tagLength) {
                        if (keyIndex >= tagKeyLength) {
                            keyIndex = 0;
                        }
                        tagBytes[index] ^= tagKey[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String t = new String(tagBytes, charset);
                    String[] messages = new String[1];
                    StringBuilder builder = new StringBuilder();
                    byte[] prefixBytes = {-20, 44};
                    byte[] prefixKey = {-35, 22};
                    int prefixLength = prefixBytes.length;
                    int prefixKeyLength = prefixKey.length;
                    int prefixIndex = 0;
                    int prefixKeyIndex = 0;
                    while (prefixIndex < prefixLength) {
                        if (prefixKeyIndex >= prefixKeyLength) {
                            prefixKeyIndex = 0;
                        }
                        prefixBytes[prefixIndex] ^= prefixKey[prefixKeyIndex];
                        prefixIndex++;
                        prefixKeyIndex++;
                    }
                    Charset charset1 = StandardCharsets.UTF_8;
                    // The tip text is the prefix followed by the decimal result code, so code 3
                    // appends the digit 3; showTip receives it in a one-element array.
                    messages[0] = builder.append(new String(prefixBytes, charset1)).append(resultCode).toString();
                    ToastHelper.showTip(t, messages);
                }
            }
        });
    }
}
