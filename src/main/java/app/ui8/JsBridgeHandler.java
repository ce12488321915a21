/*
 * Receives callbacks from the page shown in WebViewActivity through JsInterfaceBase.Callback2, and
 * turns each into a native action on the single activity held in the activity field. Many
 * callbacks wrap their work in MainHandler.post2 or the activity's mainHandler, because they touch
 * views, dialogs or the activity lifecycle. Results go back to the page through
 * FileUtils.evaluateScript: a callback name from the page is paired with a JSON string built here,
 * and both are evaluated in the activity's webView. The payment callbacks each create a fresh
 * PaymentManager with channel 501 and attach a listener that reports to the page. Several
 * callbacks also finish the activity after passing an object to le0.c_2.c().j.
 */
package app.ui8;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentManager;

import anchor.subscription.SubscriptionEvent;

import app.async.MainHandler;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.data.ProductInfo;
import app.home2.ChatLauncher;
import app.listeners2.SendCallbackAdapter;
import app.listeners2.ShowAlertTask;
import app.model6.Node;
import app.navigation.SessionManager;
import billing.OrderRequest;
import app.pay.PaymentPresenter;
import app.payment.FixedValueProvider;
import app.payment.PaymentCallback;
import app.payment.PaymentManager;
import app.payment.PaymentUtils;
import app.obvidex.EllatiaTask;
import app.profile.Base64Util;
import app.runnable.DispatchRunnable;
import app.session.UserInfo2;
import app.session.UserManager;
import app.session.UserProfile;
import app.state.StateChange;
import app.tasks.ProfileTask;
import app.text.FileUtils;
import app.util.ActivityLauncher;
import app.util.AppUtils;
import app.util.CryptoTables;
import app.util.DeviceChecks;

import com.beldetia.livesdk.JsInterfaceBase;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmpaymentcomponent.LMPaymentPlatformType;
import com.galvatix.money.util.Base64DecoderException;
import com.galvatix.video.chat.presenter.aitools.dialog.AIToolShareDialog;

import data.model2.ModelHolder;
import data.model2.ServerResponse;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeHandler extends JsInterfaceBase.Callback2 {
    /**
     * Every callback reads or changes this activity, including its webView, titleText,
     * rightButton, extraData and hideTitleBar2 fields.
     */
    public final WebViewActivity activity;

    public JsBridgeHandler(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public void onFamilyActEnd2(String str) {
        // Passes the page string on unchanged. The only difference from onFamilyActStart2 is the
        // second ServerResponse argument: 1 here, 0 there.
        le0.c_2.c().j(new ServerResponse(str, 1));
    }

    @Override
    public void onFamilyActStart2(String str) {
        le0.c_2.c().j(new ServerResponse(str, 0));
    }

    @Override
    public void onToggleFlag(boolean flag) {
        // The flag argument is ignored. A SubscriptionEvent is sent first, then the screen closes.
        le0.c_2.c().j(new SubscriptionEvent());
        this.activity.finish();
    }

    @Override
    public void openBoZhuPage2(final String str) {
        // TextUtils.isEmpty is true for both null and "", so neither posts anything.
        if (!TextUtils.isEmpty(str)) {
            MainHandler.post2(new Runnable() {
                @Override
                public void run() {
                    // requireNonNull throws inside the posted runnable if the session is null, and
                    // the cast throws if it is not an ActivityLauncher. Either way, openUrl3 is
                    // never reached for that call.
                    Objects.requireNonNull((ActivityLauncher) SessionManager.getInstance().session);
                    ChatLauncher.openUrl3(JsBridgeHandler.this.activity, str, null, 0, true);
                }
            });
        }
    }

    @Override
    public void openRechargePage(String str) {
        try {
            Integer.parseInt(str);
        } catch (Exception unused) {
        }
        byte[] data = {};
        byte[] key = {-11, 21};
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
        new String(data, charset);
        try {
            // AppManager.activities may be null or empty, and then no presenter is created.
            List<Activity> list = AppManager.activities;
            if (list != null && list.size() > 0) {
                // Chooses the host for the PaymentPresenter. If the top activity is a
                // WebViewActivity and another lies beneath it, the one beneath is used. Otherwise
                // the top one is used. Example: a stack of [home, web] gives home, and a stack of
                // [web] alone gives web. The presenter's pay dialog then gets channel 501.
                new PaymentPresenter(list.size() > 1 && (list.get(list.size() - 1) instanceof WebViewActivity) ? list.get(list.size() - 2) : list.get(list.size() - 1)).payDialog.channel = 501;
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            byte[] data2 = {};
            byte[] key2 = {-90, 24};
            int i2 = 0;
            int k2 = 0;
            while (i2 < 59) {
                if (k2 >= 2) {
                    k2 = 0;
                }
                data2[i2] ^= key2[k2];
                i2++;
                k2++;
            }
            // Any failure in choosing or building the presenter is not rethrown. Its toString text
            // is appended to a fixed prefix and written through AppUtils.logInfo.
            AppUtils.logInfo(sb.append(new String(data2, StandardCharsets.UTF_8)).append(e.toString()).toString());
        }
    }

    @Override
    public void openLegionPage2(String str) {
        // Hands this handler, the page string and the number 19 to EllatiaTask, which runs on the
        // main thread.
        MainHandler.post2(new EllatiaTask(this, str, 19));
    }

    @Override
    public void openLegionTask2(final String str) {
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                // The result Intent carries the page string as its only extra, under a key built
                // below.
                Intent intent = new Intent();
                byte[] data = {};
                byte[] key = {97, 62};
                int length = data.length;
                int keyLength = key.length;
                int i = 0;
                int k = 0;
                // Each byte is XORed with the key bytes in turn, and the key index starts over at
                // the first key byte after the last one.
                while (i < length) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                    i++;
                    k++;
                }
                intent.putExtra(new String(data, StandardCharsets.UTF_8), str);
                // -1 is Activity.RESULT_OK, so whoever started this activity for a result receives
                // the string before the screen closes.
                JsBridgeHandler.this.activity.setResult(-1, intent);
                JsBridgeHandler.this.activity.finish();
            }
        });
    }

    @Override
    public void onPairEvent(final String str, final String str2) {
        // Nothing happens once the activity is destroyed, because its fragment manager can no
        // longer show the input. An empty first argument also skips the input.
        if (!this.activity.isDestroyed()) {
            if (!TextUtils.isEmpty(str)) {
                // The first argument goes to showTextInput, and the second is kept as the page
                // callback that receives the answer.
                AppManager.service.showTextInput(this.activity.getSupportFragmentManager(), str, new Consumer<String>() {
                    @Override
                    public void accept(String result) {
                        try {
                            // The reply object holds two fields: the original str and the text the
                            // user entered. It is then evaluated under the callback name str2.
                            JSONObject jSONObject = new JSONObject();
                            byte[] data = {};
                            byte[] key = {75, -2};
                            int i = 0;
                            int k = 0;
                            while (i < 6) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                data[i] ^= key[k];
                                i++;
                                k++;
                            }
                            jSONObject.put(new String(data, StandardCharsets.UTF_8), str);
                            byte[] data2 = {};
                            byte[] key2 = {-85, 2};
                            int i2 = 0;
                            int k2 = 0;
                            while (i2 < 7) {
                                if (k2 >= 2) {
                                    k2 = 0;
                                }
                                data2[i2] ^= key2[k2];
                                i2++;
                                k2++;
                            }
                            jSONObject.put(new String(data2, StandardCharsets.UTF_8), result);
                            FileUtils.evaluateScript(JsBridgeHandler.this.activity.webView, str2, null, jSONObject.toString());
                        } catch (JSONException unused) {
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onCloseEvent(String str, String str2) {
        // Both arguments are ignored. Unlike closePage2, finish is called directly rather than
        // posted through MainHandler.
        this.activity.finish();
    }

    @Override
    public void showProfileCard(String str) {
        try {
            // Malformed JSON skips the profile card and only prints the stack trace. optString
            // returns an empty string for a missing key, so absent fields become "" and never
            // null.
            JSONObject jSONObject = new JSONObject(str);
            UserProfile userProfile = new UserProfile();
            byte[] bArr = {};
            byte[] key = {-99, 6};
            XorCodec xorCodec = CryptoTables.tableL;
            userProfile.userId = jSONObject.optString(xorCodec.decode(bArr, key));
            userProfile.nickname = jSONObject.optString(xorCodec.decode(new byte[]{}, new byte[]{}));
            userProfile.avatar = jSONObject.optString(xorCodec.decode(new byte[]{}, new byte[]{}));
            // The filled profile, this handler and the number 27 go to ProfileTask on the
            // activity's mainHandler.
            this.activity.mainHandler.post(new ProfileTask(this, userProfile, 27));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openShareMenu2(final String str) {
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                // handleJsAction is static and takes the activity explicitly. Posting it keeps the
                // share action on the main thread.
                WebViewActivity.handleJsAction(JsBridgeHandler.this.activity, str);
            }
        });
    }

    @Override
    public void changeTitle2(final String str) {
        if (!TextUtils.isEmpty(str)) {
            MainHandler.post2(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The page sends the title Base64-encoded. new String(byte[]) decodes the
                        // bytes with the platform default charset, and invalid Base64 leaves the
                        // title unchanged.
                        JsBridgeHandler.this.activity.titleText.setAppText(new String(Base64Util.decode(str)));
                    } catch (Base64DecoderException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void closePage2(String str) {
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                // Posted so that finish runs on the main thread even when the bridge calls in from
                // another thread.
                JsBridgeHandler.this.activity.finish();
            }
        });
    }

    @Override
    public void openTarotResultShare2(final String str) {
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                // The share dialog gets true and the page string, and is shown with a tag built
                // below.
                LMDialogFragmentProxy proxy = new AIToolShareDialog(true, str);
                FragmentManager supportFragmentManager = JsBridgeHandler.this.activity.getSupportFragmentManager();
                byte[] data = {};
                byte[] key = {-58, 113};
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
                proxy.show2(supportFragmentManager, new String(data, StandardCharsets.UTF_8));
            }
        });
    }

    @Override
    public void postDataToNative2(String str) {
        // The fully qualified name selects app.core3.DispatchRunnable, not the imported
        // app.runnable.DispatchRunnable. It receives the string and the number 6.
        MainHandler.post2(new app.core3.DispatchRunnable(str, 6));
    }

    @Override
    public void onNoticeEvent(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            byte[] data = {};
            byte[] key = {-89, -10};
            int length = data.length;
            int keyLength = key.length;
            int k = 0;
            int i = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            // The first field read from the page JSON is the value passed to FixedValueProvider
            // for the order query. When it is empty, no PaymentManager is created.
            String optString = jSONObject.optString(new String(data, StandardCharsets.UTF_8));
            byte[] data2 = {};
            byte[] key2 = {37, 88};
            int length2 = data2.length;
            int keyLength2 = key2.length;
            int i2 = 0;
            int k2 = 0;
            while (i2 < length2) {
                if (k2 >= keyLength2) {
                    k2 = 0;
                }
                data2[i2] ^= key2[k2];
                i2++;
                k2++;
            }
            // The second field is the page callback name that receives the order id.
            final String optString2 = jSONObject.optString(new String(data2, StandardCharsets.UTF_8));
            if (!TextUtils.isEmpty(optString)) {
                WebViewActivity webViewActivity = this.activity;
                PaymentManager paymentManager = new PaymentManager(webViewActivity);
                paymentManager.channel = 501;
                LMPaymentPlatformType type = PaymentUtils.getPlatformType();
                paymentManager.queryOrders(new FixedValueProvider(paymentManager, optString), 0, type);
                paymentManager.listener = new PaymentCallback.PaymentCallbackStub() {
                    @Override
                    public void onProductsLoaded(List<OrderRequest> list) {
                        // Only the first OrderRequest is used. A null or empty list, or a null
                        // first entry, sends nothing back to the page.
                        if (list != null && list.size() > 0) {
                            OrderRequest orderRequest = list.get(0);
                            if (orderRequest != null) {
                                try {
                                    JSONObject jSONObject = new JSONObject();
                                    byte[] data3 = {};
                                    byte[] key3 = {16, -96};
                                    int length3 = data3.length;
                                    int keyLength3 = key3.length;
                                    int i3 = 0;
                                    int k3 = 0;
                                    while (i3 < length3) {
                                        if (k3 >= keyLength3) {
                                            k3 = 0;
                                        }
                                        data3[i3] ^= key3[k3];
                                        i3++;
                                        k3++;
                                    }
                                    // The reply contains a single field holding the order id, and
                                    // is evaluated under the callback name read from the page.
                                    jSONObject.put(new String(data3, StandardCharsets.UTF_8), orderRequest.orderId);
                                    FileUtils.evaluateScript(JsBridgeHandler.this.activity.webView, optString2, null, jSONObject.toString());
                                } catch (JSONException unused) {
                                }
                            }
                        }
                    }

                    @Override
                    public void onCheckResult(boolean z, String str) {
                    }

                    @Override
                    public void onError(int code, String str) {
                    }
                };
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public void sendGift2(ProductInfo product) {
        // The product goes into a ModelHolder with 0 as its second argument.
        le0.c_2.c().j(new ModelHolder(product, 0));
    }

    @Override
    public void showShareMenu2(String str) {
        // With the title bar hidden there is no share button to reveal, so the call does nothing.
        if (!this.activity.hideTitleBar2) {
            try {
                if (!TextUtils.isEmpty(str)) {
                    // The raw string is stored in extraData before parsing, so it is kept even
                    // when parsing fails afterwards.
                    this.activity.extraData = str;
                    JSONObject jSONObject = new JSONObject(str);
                    byte[] data = {};
                    byte[] key = {-25, -99};
                    int i = 0;
                    int k = 0;
                    while (i < 11) {
                        if (k >= 2) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                        i++;
                        k++;
                    }
                    // optBoolean gives false for a missing or non-boolean field, and the button
                    // then stays as it was.
                    if (jSONObject.optBoolean(new String(data, StandardCharsets.UTF_8))) {
                        MainHandler.postDelayed2(new Runnable() {
                            @Override
                            public void run() {
                                ImageView shareButton = JsBridgeHandler.this.activity.rightButton;
                                if (shareButton != null) {
                                    // 0 is View.VISIBLE. The 300 ms delay defers showing the
                                    // button, and a null rightButton is skipped.
                                    shareButton.setVisibility(0);
                                }
                            }
                        }, 300L);
                    }
                }
            } catch (Exception unused) {
            }
        }
    }

    @Override
    public void startNativePaymentAction2(String str) {
        // Native payment runs only when the settings mode is 3, or when it is 2 and
        // DeviceChecks.isFlagQ0() is true. Example: mode 2 with the check false returns without
        // doing anything.
        int i = UserManager.instance.getSettings().config.mode;
        if ((i == 2 && DeviceChecks.isFlagQ0()) || i == 3) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                byte[] data = {};
                byte[] key = {110, 10};
                int length = data.length;
                int keyLength = key.length;
                int j = 0;
                int k = 0;
                while (j < length) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    data[j] ^= key[k];
                    j++;
                    k++;
                }
                // str is reused to hold the product id read from the JSON. A parse error turns it
                // into "", which the check below then rejects.
                str = jSONObject.optString(new String(data, StandardCharsets.UTF_8));
            } catch (JSONException e) {
                e.printStackTrace();
                str = "";
            }
            if (TextUtils.isEmpty(str)) {
                return;
            }
            WebViewActivity webViewActivity = this.activity;
            PaymentManager paymentManager = new PaymentManager(webViewActivity);
            paymentManager.channel = 501;
            // Both callbacks send the page a JSON object whose first field tells them apart: 0
            // from onOrderStatus, with two more zero fields, and 1 from onItemUpdated, with its i2
            // and i values.
            paymentManager.listener = new PaymentCallback.PaymentCallbackAdapter() {
                @Override
                public void onOrderStatus(String str, boolean z, int i, String str2) {
                    try {
                        JSONObject jSONObject = new JSONObject();
                        byte[] bArr = {};
                        byte[] key = {-123, -106};
                        XorCodec xorCodec = CryptoTables.tableL;
                        jSONObject.put(xorCodec.decode(bArr, key), 0);
                        jSONObject.put(xorCodec.decode(new byte[]{}, new byte[]{}), 0);
                        jSONObject.put(xorCodec.decode(new byte[]{}, new byte[]{}), 0);
                        FileUtils.evaluateScript(JsBridgeHandler.this.activity.webView, xorCodec.decode(new byte[]{}, new byte[]{}), null, jSONObject.toString());
                    } catch (JSONException unused) {
                    }
                }

                @Override
                public void onItemUpdated(int i, int i2, OrderRequest orderRequest, Node node) {
                    try {
                        JSONObject jSONObject = new JSONObject();
                        byte[] bArr = {};
                        byte[] key = {-90, 7};
                        XorCodec xorCodec = CryptoTables.tableL;
                        jSONObject.put(xorCodec.decode(bArr, key), 1);
                        jSONObject.put(xorCodec.decode(new byte[]{}, new byte[]{}), i2);
                        jSONObject.put(xorCodec.decode(new byte[]{}, new byte[]{}), i);
                        FileUtils.evaluateScript(JsBridgeHandler.this.activity.webView, xorCodec.decode(new byte[]{}, new byte[]{}), null, jSONObject.toString());
                    } catch (JSONException unused) {
                    }
                }

                @Override
                public void onCheckResult(boolean z, String str) {
                }
            };
            LMPaymentPlatformType type = PaymentUtils.getPlatformType();
            byte[] data = {};
            byte[] key = {27, 15};
            int length = data.length;
            int keyLength = key.length;
            int j = 0;
            int k = 0;
            while (j < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[j] ^= key[k];
                j++;
                k++;
            }
            // Payment starts only after the listener is attached, so the status callbacks above
            // can reach the page.
            paymentManager.pay(str, true, 0, type, new String(data, StandardCharsets.UTF_8));
        }
    }

    @Override
    public void startPayment(String productId, String remark, String orderNo, String callbackName) {
        WebViewActivity webViewActivity = this.activity;
        // With no product id, no payment starts. ShowAlertTask receives the callback name on the
        // main thread instead.
        if (!TextUtils.isEmpty(productId)) {
            PaymentManager paymentManager = new PaymentManager(webViewActivity);
            paymentManager.channel = 501;
            // remark and orderNo are set before pay, so this payment carries them.
            paymentManager.remark = remark;
            paymentManager.orderNo = orderNo;
            // SendCallbackAdapter reports the payment outcome to the page callback named by
            // callbackName.
            paymentManager.listener = new SendCallbackAdapter(webViewActivity, callbackName);
            LMPaymentPlatformType type = PaymentUtils.getPlatformType();
            byte[] data = {};
            byte[] key = {-121, -72};
            int i = 0;
            int k = 0;
            while (i < 6) {
                if (k >= 2) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            paymentManager.pay(productId, true, 0, type, new String(data, StandardCharsets.UTF_8));
        } else {
            MainHandler.post2(new ShowAlertTask(webViewActivity, callbackName));
        }
    }

    @Override
    public void onRefresh() {
        // A StatusEvent is sent before the screen closes, so it goes out even though the activity
        // is finishing.
        le0.c_2.c().j(new StateChange.StatusEvent());
        this.activity.finish();
    }
}
