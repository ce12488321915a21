/*
 * Consumer that switches on the kind fixed at construction to run one of four unrelated jobs, with
 * the three object slots holding different types for each. Kind 0 stores a play result and clears
 * the dispatcher's current task. Kind 1 builds and starts a payment order for a product matched by
 * platform id. Kind 2 logs a boolean outcome and, when it is true, sends an AppsFlyer event. Any
 * other kind records a call status on room info and posts a letter message on the message bus.
 */
package app.animation6;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.Consumer;
import androidx.media3.exoplayer.analytics.r_2;

import app.analytics.Logger2;
import app.animation.player.AnimationPlayer;
import app.animation.player.PlayResult;
import app.billing.config.PurchaseChannel;
import app.billing.config.PurchaseConfig;
import app.billing.config.PurchaseItem;
import app.billing2.BillingFlow;
import app.event.MessageBus;
import app.session.UserManager;
import app.session3.LoginTracker;
import app.util.CryptoTables;
import app.ads.query.MessageUtils;
import app.letter2.LetterHolder;
import app.res.ResourceProvider;

import com.appsflyer.AppsFlyerLib;
import com.beldetia.animation.AnimationManager;
import com.beldetia.animation.dispatcher.AnimationDispatcher;
import com.beldetia.animation.dispatcher.AnimationTaskState;
import com.beldetia.animation.resource.LMResourceAnimationPlayer;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.LetterMsg;
import com.beldetia.letter.message.rong.MessageJsonCodec;
import com.lorbenix.lmpaymentcomponent.LMPaymentPlatformType;
import com.lorbenix.lmpaymentcomponent.PaymentConfig;
import com.lorbenix.lmpaymentcomponent.PaymentOrder;
import com.misatec.fragment.CallChatFragment;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskCallback implements Consumer {

    public final int kind;

    public final Object primary;

    public final Object secondary;

    public final Object tertiary;

    public TaskCallback(
            Object parent,
            Object callback,
            Object params,
            int i
    ) {
        this.kind = i;
        this.primary = parent;
        this.secondary = callback;
        this.tertiary = params;
    }

    @Override
    public final void accept(Object value) {
        // The casts in each branch assume the slots were filled to match the kind; a mismatch
        // throws ClassCastException.
        switch (kind) {
            case 0:
                LMResourceAnimationPlayer player = (LMResourceAnimationPlayer) this.primary;
                AnimationPlayer animationPlayer = (AnimationPlayer) this.secondary;
                AnimationManager animationManager = (AnimationManager) this.tertiary;
                PlayResult playResult1 = (PlayResult) value;
                String TAG = LMResourceAnimationPlayer.TAG;
                Objects.requireNonNull(player);
                // The result is attached to the player before the lock is taken, so it is already
                // in place when the state is worked out below.
                animationPlayer.result = playResult1;

                AnimationDispatcher dispatcher = animationManager.dispatcher;
                synchronized (dispatcher.lock) {
                    PlayResult result = animationPlayer.result;
                    // Only a non-null, successful result maps to FINISHED; a null or failed result
                    // maps to FAILED.
                    AnimationTaskState state = (result != null && result.isSuccess())
                            ? AnimationTaskState.FINISHED
                            : AnimationTaskState.FAILED;

                    // The dispatcher's current task is cleared only when it is this very player,
                    // and the check and clear happen under the dispatcher lock. Any other player
                    // does not return here and goes on to the error path below.
                    if (dispatcher.task == animationPlayer) {
                        dispatcher.task = null;
                        return;
                    }

                    // XOR-decode the assertion message
                    byte[] bs = {};
                    byte[] key = {-113, -9};
                    int i = 0;
                    int j = 0;
                    while (i < 31) {
                        if (j >= 2) {
                            j = 0;
                        }
                        bs[i] ^= key[j];
                        i++;
                        j++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    throw new AssertionError(new String(bs, charset));
                }
            case 1:
                BillingFlow billingFlow = (BillingFlow) this.primary;
                String targetPlatformId = (String) this.secondary;
                Consumer consumer6 = (Consumer) this.tertiary;
                PurchaseConfig platformBind = (PurchaseConfig) value;
                // Each missing piece along the way (cached config, matching product, its sku, a
                // first channel) ends the flow with emitResult code 4 to the stored consumer, and
                // no payment is started.
                PurchaseConfig catalogConfig = billingFlow.cachedConfig;
                if (catalogConfig == null) {
                    billingFlow.emitResult(consumer6, 4);
                    return;
                }
                List<PurchaseItem> productList2 = catalogConfig.products;
                // Picks the first product whose platformId equals the target; TextUtils.equals
                // also matches two nulls. A null or empty list gives null.
                PurchaseItem selectedCatalog = productList2 == null ? null : productList2.isEmpty() ? null : productList2.stream()
                        .filter(entry -> TextUtils.equals(
                                targetPlatformId,
                                entry.platformId
                        ))
                        .findFirst()
                        .orElse(null);
                if (selectedCatalog == null) {
                    billingFlow.emitResult(consumer6, 4);
                    return;
                }
                PurchaseItem.Sku itemConfig = selectedCatalog.sku;
                if (itemConfig == null) {
                    billingFlow.emitResult(consumer6, 4);
                    return;
                }
                PurchaseConfig cacheConfig = billingFlow.cachedConfig;
                // Only the first channel in the cached config is used; any later channels are
                // ignored.
                PurchaseChannel firstPlatform = cacheConfig == null ? null : cacheConfig.channels == null ? null : cacheConfig.channels.isEmpty() ? null : cacheConfig.channels.get(0);
                if (firstPlatform == null) {
                    billingFlow.emitResult(consumer6, 4);
                    return;
                }
                // The order is for a count of 1 of the sku's product id, with platform type
                // GOOGLE, and uses the current session token as the user id.
                PaymentOrder.Builder orderBuilder = new PaymentOrder.Builder(
                        2,
                        new String[]{itemConfig.productId}
                );
                orderBuilder.platformType = LMPaymentPlatformType.GOOGLE;
                orderBuilder.count = 1;
                orderBuilder.appId = CryptoTables.tableL.decode(
                        new byte[]{},
                        new byte[]{}
                );
                orderBuilder.userId = UserManager.instance.getToken();
                // The extras carry, in order, the channel id, channel name, config id, item code,
                // the flow's request parameter and the target platform id, each under a key from
                // tableL.
                orderBuilder.extras.put(
                        CryptoTables.tableL.decode(
                                new byte[]{},
                                new byte[]{}
                        ),
                        firstPlatform.channelId
                );
                orderBuilder.extras.put(
                        CryptoTables.tableL.decode(
                                new byte[]{},
                                new byte[]{}
                        ),
                        firstPlatform.channelName
                );
                orderBuilder.extras.put(
                        CryptoTables.tableL.decode(
                                new byte[]{},
                                new byte[]{}
                        ),
                        billingFlow.cachedConfig.configId
                );
                orderBuilder.extras.put(
                        CryptoTables.tableL.decode(
                                new byte[]{},
                                new byte[]{}
                        ),
                        selectedCatalog.itemCode
                );
                orderBuilder.extras.put(
                        CryptoTables.tableL.decode(
                                new byte[]{},
                                new byte[]{}
                        ),
                        BillingFlow.REQUEST_PARAM
                );
                orderBuilder.extras.put(
                        CryptoTables.tableL.decode(
                                new byte[]{},
                                new byte[]{}
                        ),
                        targetPlatformId
                );
                /**
                 * 下单
                 */
                PaymentOrder paymentOrder = new PaymentOrder(orderBuilder);
                // Starts payment on the flow's activity; this branch returns without emitting a
                // result itself.
                PaymentConfig.startPayment(billingFlow.activity, paymentOrder, new r_2(
                        billingFlow,
                        consumer6,
                        11
                ));
                return;
            case 2:
                Context context2 = (Context) this.primary;
                String eventName = (String) this.secondary;
                Map<String, Object> params3 = (Map<String, Object>) this.tertiary;
                Boolean isOk = (Boolean) value;
                String logTag3 = LoginTracker.eventPrefix;
                // The outcome is logged first, whatever its value, so a false outcome is recorded
                // too.
                Logger2.logWithReport(logTag3, CryptoTables.tableI.decode(
                        new byte[]{},
                        new byte[]{}
                ) +
                        isOk, true);
                // A false outcome stops here with no event sent, and a null value fails when it is
                // unboxed.
                if (!isOk) return;
                // Sends the named event with the stored params map for the given context, then
                // logs the event name.
                AppsFlyerLib.getInstance().logEvent(
                        context2,
                        eventName,
                        params3
                );
                Logger2.logWithReport(logTag3, CryptoTables.tableI.decode(
                        new byte[]{},
                        new byte[]{}
                        ) +
                        eventName + CryptoTables.tableI.decode(
                        new byte[]{},
                        new byte[]{}
                ), true);
                return;
            default:
                break;
        }
        // Reached by any kind other than 0, 1 or 2. The value is an Integer status, stored as
        // callerStatus when the counter reads 2 and as calleeStatus otherwise.
        AtomicInteger status = (AtomicInteger) this.primary;
        MessageJsonCodec.RoomInfo roomInfo = (MessageJsonCodec.RoomInfo) this.secondary;
        UserInfo opUserInfo = (UserInfo) this.tertiary;
        Integer result = (Integer) value;
        String anchorUserId = CallChatFragment.USER_INFO_ARG;
        // For example, a counter at 2 with a value of 5 sets callerStatus to 5 and leaves
        // calleeStatus as it was.
        if (status.get() == 2) {
            roomInfo.callerStatus = result;
        } else {
            roomInfo.calleeStatus = result;
        }
        LetterHolder goEvent = new LetterHolder();
        int to = 72;
        // The message is built from 72 and the other user's info. It then gets the encoded room
        // info as its extra and a fixed string resource as its content before it is posted.
        LetterMsg letterMsg = MessageUtils.buildLetterMsg(
                to,
                opUserInfo
        );
        // The room info is encoded after the status update above, so the posted message carries
        // the new status.
        letterMsg.extra = MessageJsonCodec.encodeRoomInfo(roomInfo, letterMsg);
        letterMsg.content = ResourceProvider.getInstance().getString(R.string.kqz);
        goEvent.letterMsg = letterMsg;
        MessageBus.getDefault().post(goEvent);
    }
}
