/*
 * Receives calls from the Unity bridge and hands them to a MessageListener on a dedicated
 * background thread. The constructor registers this object with UnityBridge and starts a
 * HandlerThread. Each entry point wraps its arguments and posts a Message whose what code picks
 * the listener method: 1 for a message, 2 for a request, 3 for a report. A plain message whose
 * JSON carries a flag equal to 1 also has its callback saved in messageCallback.
 */
package app.unity;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import com.zenbevio.plugin.ILMUnityMessageCallBack;
import com.zenbevio.plugin.UnityBridge;
import com.zenbevio.plugin.UnityMessageCallBack;
import com.zenbevio.plugin.UnityRequestCallBack;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.json.JSONObject;

public class UnityMessenger implements ILMUnityMessageCallBack {
    /**
     * Built on the first getHandler call and bound to the worker thread's looper, then reused.
     */
    public Handler handler;
    /**
     * While this is null, dispatched items are dropped without error.
     */
    public MessageListener listener;
    /**
     * Holds the callback of the latest flagged message. Each later flagged message replaces it.
     */
    public UnityMessageCallBack messageCallback;
    public HandlerThread thread = null;

    public UnityMessenger() {
        // Registration comes before the thread field is set, so calls that arrive in between fail
        // the null checks below and are dropped.
        UnityBridge.setCallBack(this);
        byte[] bArr = {};
        byte[] bArr2 = {-35, -97};
        int length = bArr.length;
        int length2 = bArr2.length;
        // The thread name bytes are XOR-ed with the two key bytes in turn and read as UTF-8.
        for (int i = 0; i < length; i++) {
            bArr[i] = (byte) (bArr[i] ^ bArr2[i % length2]);
        }
        HandlerThread handlerThread = new HandlerThread(new String(bArr, StandardCharsets.UTF_8));
        this.thread = handlerThread;
        // The thread must be started before getHandler asks for its looper.
        // HandlerThread.getLooper waits until the looper is ready.
        handlerThread.start();
    }

    @Override // com.zenbevio.plugin.ILMUnityMessageCallBack
    public void LMSendMessageToNative(String str, String str2, UnityMessageCallBack unityMessageCallBack) {
        if (this.thread != null) {
            // A plain message is posted with what 1 and a null tag. The second argument becomes
            // the message text.
            getHandler().sendMessage(getHandler().obtainMessage(1, new BridgeMessage(str, null, str2, unityMessageCallBack)));
        }
    }

    @Override // com.zenbevio.plugin.ILMUnityMessageCallBack
    public void LMSendRequestToNative(String str, String str2, String str3, UnityRequestCallBack unityRequestCallBack) {
        if (this.thread != null) {
            // A request keeps its tag and is posted with what 2, with the request callback as its
            // last field.
            getHandler().sendMessage(getHandler().obtainMessage(2, new BridgeMessage(str, str2, str3, unityRequestCallBack)));
        }
    }

    @Override // com.zenbevio.plugin.ILMUnityMessageCallBack
    public void LMSendReportToNative(int i, String str) {
        if (this.thread != null) {
            // BridgeReport ignores the two empty strings. The code is set on the next line before
            // posting with what 3.
            BridgeReport bridgeReport = new BridgeReport("", "", str);
            bridgeReport.code = i;
            getHandler().sendMessage(getHandler().obtainMessage(3, bridgeReport));
        }
    }

    /**
     * Returns null until the thread exists, and after that always the same cached handler. The
     * entry points call it twice for each post, and the second call returns the handler the first
     * one created.
     */
    public Handler getHandler() {
        if (this.thread == null) {
            return null;
        }
        if (this.handler == null) {
            this.handler = new Handler(this.thread.getLooper()) {

                @Override
                public void handleMessage(@NonNull Message message) {
                    BridgeReport bridgeReport;
                    super.handleMessage(message);
                    UnityMessenger unityMessenger = UnityMessenger.this;
                    Objects.requireNonNull(unityMessenger);
                    // Dispatch by what. Unknown codes, or an obj of the wrong type, end in a
                    // silent return.
                    int i = message.what;
                    if (i != 1) {
                        if (i != 2) {
                            // instanceof is false for null, so the null test that follows the cast
                            // can only pass.
                            if (i == 3 && (message.obj instanceof BridgeReport) && (bridgeReport = (BridgeReport) message.obj) != null) {
                                MessageListener messageListener = unityMessenger.listener;
                                if (messageListener != null) {
                                    messageListener.onReport(bridgeReport);
                                    return;
                                }
                                return;
                            }
                            return;
                        } else if (message.obj instanceof BridgeMessage) {
                            BridgeMessage bridgeMessage = (BridgeMessage) message.obj;
                            if (bridgeMessage != null) {
                                MessageListener messageListener2 = unityMessenger.listener;
                                if (messageListener2 != null) {
                                    messageListener2.onRequest(bridgeMessage);
                                    return;
                                }
                                return;
                            }
                            return;
                        } else {
                            return;
                        }
                    } else if ((message.obj instanceof BridgeMessage)) {
                        BridgeMessage bridgeMessage2 = (BridgeMessage) message.obj;
                        String json = bridgeMessage2.getJson();
                        try {
                            // Any exception during parsing, including a null json, is printed. The
                            // listener is then skipped for that message.
                            JSONObject jSONObject = new JSONObject(json);
                            byte[] bArr = {};
                            byte[] bArr2 = {4, -106};
                            int length2 = bArr2.length;
                            // The JSON key bytes are XOR-ed with the two key bytes in turn, in the
                            // same pattern as the thread name.
                            for (int i2 = 0; i2 < 11; i2++) {
                                bArr[i2] = (byte) (bArr[i2] ^ bArr2[i2 % length2]);
                            }
                            // optInt gives 0 for a missing or non-numeric field, so only an
                            // explicit 1 saves the callback. The cast holds because what 1 is only
                            // posted with a UnityMessageCallBack.
                            if (jSONObject.optInt(new String(bArr, StandardCharsets.UTF_8)) == 1) {
                                unityMessenger.messageCallback = (UnityMessageCallBack) bridgeMessage2.getCallback();
                            }
                            if (bridgeMessage2 != null) {
                                // The listener is called after the callback is saved, so it can
                                // already use messageCallback.
                                MessageListener messageListener3 = unityMessenger.listener;
                                if (messageListener3 != null) {
                                    messageListener3.onMessage(bridgeMessage2);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
        }
        return this.handler;
    }
}
