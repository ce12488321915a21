/*
 * A Runnable with three jobs, chosen by kind and typed by casting the generic fields. Kind 0
 * applies a pin submission's result to a PinPanel on the main thread. Kind 1 reads a value for
 * CallChatFragment from a JSON reply and passes it to a Consumer. Kind 2 writes new pin fields
 * into the matching chat message of a ChatNavigator's adapter and redraws that row.
 */
package app.limit;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.res.ResourceProvider;
import app.ui13.ChatAdapter;
import app.ui13.ChatMessage;
import app.ui13.ChatNavigator;
import app.util3.ToastUtils;

import com.beldetia.legionmodel.PinInfoModel;
import com.misatec.fragment.CallChatFragment;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class PinTask implements Runnable {
    /**
     * PinPanel, CallChatFragment or ChatNavigator, matching kind.
     */
    public final Object owner;
    public final int code;
    /**
     * Reply marker string for kind 0, JSON reply for kind 1, message id for kind 2.
     */
    public final Object text;
    /**
     * PinInfoModel for kind 0, a shared AtomicInteger for kind 1, pin name for kind 2.
     */
    public final Object pin;
    /**
     * ResultCallback for kind 0, Consumer for kind 1, pin code string for kind 2.
     */
    public final Object callback;
    public final int kind;

    public PinTask(Object owner, int code, Object text, Object pin, Object callback, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.code = code;
        this.text = text;
        this.pin = pin;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                PinPanel pinPanel = (PinPanel) owner;
                int i = code;
                String str = (String) text;
                PinInfoModel pinInfoModel = (PinInfoModel) pin;
                ResultCallback resultCallback = (ResultCallback) callback;
                Objects.requireNonNull(pinPanel);
                // Code 1 is the success reply. Its text is compared with a one-byte marker built
                // at run time.
                if (i == 1) {
                    // decode the expected result marker
                    byte[] data = {-69};
                    byte[] key = {-118, -52};
                    int j = 0;
                    int k = 0;
                    // Each data byte is XORed with the key bytes in turn, wrapping the key index
                    // at 2; with one data byte only the first key byte is used.
                    while (j < 1) {
                        if (k >= 2) {
                            k = 0;
                        }
                        data[j] ^= key[k];
                        j++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    // A match shows the success toast and applies the pin; any other text shows
                    // the tip toast and hides the pin.
                    if (new String(data, charset).equals(str)) {
                        ToastUtils.showToastText(pinPanel.activity, ResourceProvider.getInstance().getString(R.string.request_success), 0);
                        pinPanel.updatePin(pinInfoModel);
                    } else {
                        ToastUtils.showToastText(pinPanel.activity, ResourceProvider.getInstance().getString(R.string.chat_limit_public_term_un_vip_tip), 0);
                        pinPanel.hidePin(pinInfoModel);
                    }
                } else if (i == 1423) {
                    // decode the expected result marker
                    byte[] data = {39};
                    byte[] key = {21, -38};
                    int j = 0;
                    int k = 0;
                    while (j < 1) {
                        if (k >= 2) {
                            k = 0;
                        }
                        data[j] ^= key[k];
                        j++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    // On a match the request-failed toast is shown. An empty pinId then hides the
                    // pin, and a non-empty one is applied as an update. Codes other than 1 and
                    // 1423 change no UI.
                    if (new String(data, charset).equals(str)) {
                        ToastUtils.showToastText(pinPanel.activity, ResourceProvider.getInstance().getString(R.string.request_failed), 0);
                        if (TextUtils.isEmpty(pinInfoModel.pinId)) {
                            pinPanel.hidePin(pinInfoModel);
                        } else {
                            pinPanel.updatePin(pinInfoModel);
                        }
                    }
                }
                // The caller's callback receives the code and model whatever branch ran above.
                if (resultCallback != null) {
                    resultCallback.onResult(i, pinInfoModel);
                }
                return;
            }
            case 1: {
                CallChatFragment callChatFragment = (CallChatFragment) owner;
                int i2 = code;
                Object obj = text;
                AtomicInteger atomicInteger = (AtomicInteger) pin;
                Consumer consumer = (Consumer) callback;
                String str2 = CallChatFragment.USER_INFO_ARG;
                Objects.requireNonNull(callChatFragment);
                // Only a code-1 JSON reply is parsed. Anything else falls back to the fragment's
                // current balance from moneyManager.
                if (i2 == 1 && (obj instanceof JSONObject)) {
                    JSONObject jSONObject = (JSONObject) obj;
                    XorCodec decoder = ChatUtils.decoderC;
                    // The AtomicInteger is shared with the caller, so the value read here stays
                    // visible after the run. optInt gives 0 for a missing key.
                    atomicInteger.set(jSONObject.optInt(decoder.decode(new byte[]{}, new byte[]{})));
                    // The number read first picks which field is passed to the consumer: 1, 2 or
                    // any other value.
                    if (atomicInteger.get() == 1) {
                        consumer.accept(jSONObject.optInt(decoder.decode(new byte[]{}, new byte[]{})));
                    } else if (atomicInteger.get() == 2) {
                        consumer.accept(jSONObject.optInt(decoder.decode(new byte[]{}, new byte[]{})));
                    } else {
                        consumer.accept(jSONObject.optInt(decoder.decode(new byte[]{}, new byte[]{})));
                    }
                } else {
                    consumer.accept(callChatFragment.moneyManager.getBalance());
                }
                return;
            }
            default: {
                ChatNavigator chatNavigator = (ChatNavigator) owner;
                String str3 = (String) text;
                int i3 = code;
                String str4 = (String) pin;
                String str5 = (String) callback;
                ChatAdapter chatAdapter = chatNavigator.adapter;
                // A null adapter or an empty message id leaves the list untouched.
                if (chatAdapter != null && !TextUtils.isEmpty(str3)) {
                    int i4 = chatAdapter.getItemCount() - 1;
                    // search from the newest message for the matching id
                    while (true) {
                        if (i4 < 0) {
                            // No match ends the search at -1, and nothing is changed.
                            i4 = -1;
                            break;
                        }
                        if (!TextUtils.isEmpty(chatAdapter.items.get(i4).msgId) && chatAdapter.items.get(i4).msgId.equals(str3)) {
                            // Scanning from the end means the newest message with that id is the
                            // one updated.
                            break;
                        }
                        i4--;
                    }
                    if (i4 > -1) {
                        ChatMessage chatMessage = chatAdapter.items.get(i4);
                        chatMessage.pinName = str4;
                        chatMessage.statusCode = i3;
                        chatMessage.pinCode = str5;
                        // Redraws only the changed row rather than the whole list.
                        chatAdapter.notifyItemChanged(i4);
                    }
                    return;
                }
                return;
            }
        }
    }

    /**
     * Kind 2 mapping: str is the message id, i the status code, str2 the pin name, str3 the pin
     * code.
     */
    public PinTask(ChatNavigator chatNavigator, String str, int i, String str2, String str3) {
        this.kind = 2;
        this.owner = chatNavigator;
        this.text = str;
        this.code = i;
        this.pin = str2;
        this.callback = str3;
    }
}
