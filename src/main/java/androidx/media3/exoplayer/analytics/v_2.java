package androidx.media3.exoplayer.analytics;

import android.os.Looper;
import android.text.TextUtils;

import androidx.media3.common.MediaItem;
import androidx.media3.common.util.ListenerSet;

import app.widget.RetryImageView;

import com.app.halloween.HalloweenActiveDialog;
import com.applovin.exoplayer2.ab_2;
import com.beldetia.live.utils.classload.ImageUtils;
import com.plusme.live.R;

import app.bag.BagGoodsFragment;
import app.dratanix.ui.MessageActionTask;
import app.cos.net.CosClient;
import app.request13.TokenRequest2;
import app.res.ResourceProvider;
import app.util3.ToastUtils;
import app.ui13.ChatNavigator;
import app.media2.ResultCallback;
import anchor.subscribe.pay.DispatchTask;
import halloween.dialog.DialogPlaybackTask;

import org.json.JSONObject;

public final class v_2 implements ListenerSet.Event, ImageUtils.LayoutListener, com.applovin.exoplayer2.l.p_2.a_2, ResultCallback {

    /** Selects which of the merged callbacks this instance runs. */
    public final int c;

    public final Object e;

    /**
     * Used as the position or index in onResult, the int handed to the player helpers in invoke,
     * and the image argument in onChecked.
     */
    public final int d;

    public final Object f;

    public v_2(Object first, Object second, int value, int kind) {
        this.c = kind;
        this.e = first;
        this.f = second;
        this.d = value;
    }

    public v_2(BagGoodsFragment fragment, int position, String name) {
        this.c = 0;
        this.e = fragment;
        this.d = position;
        this.f = name;
    }

    public v_2(ChatNavigator navigator, Object payload, int position) {
        this.c = 1;
        this.e = navigator;
        this.f = payload;
        this.d = position;
    }

    /**
     * Kind 0 passes the event time, the media item and the int to the Media3 collector helper;
     * other kinds pass the same shape to the other player's helper.
     */
    @Override
    public void invoke(Object listener) {
        switch (this.c) {
            case 0:
                DefaultAnalyticsCollector.V((AnalyticsListener.EventTime) this.e, (MediaItem) this.f, this.d, (AnalyticsListener) listener);
                break;
            default:
                com.applovin.exoplayer2.a.a_2.e0((com.applovin.exoplayer2.a.b_2.a_2) this.e, (ab_2) this.f, this.d, (com.applovin.exoplayer2.a.b_2) listener);
                break;
        }
    }

    @Override
    public void onResult(int i, Object obj) {
        switch (this.c) {
            case 0:
                BagGoodsFragment bagGoodsFragment = (BagGoodsFragment) this.e;
                int position = this.d;
                String name = (String) this.f;
                String tag = BagGoodsFragment.TAG;
                // Fragment, position, name, code and result are posted together to the fragment's
                // main handler.
                bagGoodsFragment.mainHandler.post(new MessageActionTask(bagGoodsFragment, position, name, i, obj));
                break;
            default:
                ChatNavigator chatNavigator = (ChatNavigator) this.e;
                Object payload = this.f;
                int index = this.d;
                String navigatorTag = ChatNavigator.TAG;
                boolean flag = true;
                // Success code 1 with a token result hands navigation to a runnable on the main
                // handler. Every other response is read as a JSON string that carries an error
                // code.
                if (i == 1 && (obj instanceof TokenRequest2.ResultInfo)) {
                    chatNavigator.mainHandler.post(new DispatchTask(chatNavigator, obj, payload, index));
                } else {
                    try {
                        // A result that is not a string, or is malformed JSON, throws here and is
                        // caught below, so no message is shown.
                        JSONObject jSONObject = new JSONObject((String) obj);
                        String decode = CosClient.decoderJ.decode(new byte[0], new byte[]{100, -112});
                        int optInt = jSONObject.optInt(decode);
                        String message;
                        // Each known error code picks a localized string resource. An unknown code
                        // yields an empty message, which the posted runnable skips.
                        if (optInt != 688) {
                            if (optInt != 10047) {
                                if (optInt != 50800) {
                                    if (optInt != 50802) {
                                        if (optInt != 10044) {
                                            message = optInt != 10045 ? "" : ResourceProvider.getInstance().getString(R.string.khr);
                                        } else {
                                            // For code 10044, if a payment state exists and the
                                            // response holds the nested object, the state's amount
                                            // becomes that object's integer as text. enabled
                                            // becomes true only when the other integer equals 1.
                                            if (chatNavigator.paymentState != null) {
                                                JSONObject optJSONObject = jSONObject.optJSONObject(CosClient.decoderJ.decode(new byte[0], new byte[0]));
                                                if (optJSONObject != null) {
                                                    int amount = optJSONObject.optInt(CosClient.decoderJ.decode(new byte[0], new byte[0]));
                                                    chatNavigator.paymentState.amount = String.valueOf(amount);
                                                    chatNavigator.paymentState.enabled = optJSONObject.optInt(CosClient.decoderJ.decode(new byte[0], new byte[0])) != 1 ? false : flag;
                                                }
                                            }
                                            message = ResourceProvider.getInstance().getString(R.string.gwq);
                                        }
                                    } else {
                                        message = ResourceProvider.getInstance().getString(R.string.ion);
                                    }
                                } else {
                                    message = ResourceProvider.getInstance().getString(R.string.iol);
                                }
                            } else {
                                message = ResourceProvider.getInstance().getString(R.string.ejg);
                            }
                        } else {
                            message = ResourceProvider.getInstance().getString(R.string.fsc);
                        }
                        final String shown = message;
                        // The refusal's reason, when it has one, is shown on the chat page.
                        chatNavigator.mainHandler.post(() -> {
                            if (!TextUtils.isEmpty(shown)) {
                                ToastUtils.showToastText(chatNavigator, shown, 0);
                            }
                        });
                    } catch (Exception e) {
                        // Errors are only printed to the stack trace, and no toast is posted.
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * On the main thread, a passing check binds the stored URL to the dialog's image, while a
     * failing check loads an empty URL with the stored int. Off the main thread, the same values
     * are posted to the dialog's handler instead.
     */
    @Override
    public void onChecked(boolean success) {
        HalloweenActiveDialog halloweenActiveDialog = (HalloweenActiveDialog) this.e;
        String str = (String) this.f;
        int i = this.d;
        String tag = HalloweenActiveDialog.TAG;
        if (Looper.getMainLooper() == Looper.myLooper()) {
            RetryImageView retryImageView = halloweenActiveDialog.imageView;
            if (success) {
                halloweenActiveDialog.bindImage(retryImageView, str, null);
                return;
            } else {
                retryImageView.loadUrlWithListener("", i, null, true);
                return;
            }
        }
        halloweenActiveDialog.handler.post(new DialogPlaybackTask(halloweenActiveDialog, str, i, success));
    }
}
