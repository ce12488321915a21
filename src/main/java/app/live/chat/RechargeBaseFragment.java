/*
 * Base class for recharge pages that sit inside a RechargeDialogFragment or a recharge activity.
 * The constructor builds a RechargePresenter and passes this fragment as its two callbacks. Check
 * results update the mask and status text, while order, item and coin updates go through the
 * bridge to the owning dialog's resultCallback. The lifecycle registers with the event dispatcher
 * in onCreate and queries products once the view exists. Each resume posts a refresh for 1.5 s
 * later, and onDestroy cancels the presenter's work, clears its references and dismisses its
 * dialogs. closeClickListener closes whichever container is hosting the page.
 */
package app.live.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.dialog.listener.ActionCallback;
import events.EventDispatcher;
import app.live.room.BaseActivity;
import app.model6.Node;
import billing.OrderRequest;
import app.pay.PayStateEvent;
import app.payment.PaymentCallback;
import app.payment4.PaymentManager;
import app.promo.DialogTask;
import app.promo.RechargePresenter;
import app.promo.RefreshTask;
import app.promo.TaskCallback;
import app.session.UserManager;
import app.task.PendingTask;

import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmdialogcomponent.LMDialogFragment;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.galvatix.money.RechargeBaseDialogFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class RechargeBaseFragment extends BaseFra implements ActionCallback, PaymentCallback {
    public RechargePresenter presenter;
    public AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * closeClickListener casts this to DialogTask, so any value set here must be a DialogTask.
     */
    public RechargeActivity.Callback listener;
    public View contentView = null;
    public View maskView = null;
    public TextView statusText = null;
    /**
     * Set by RechargeDialogFragment before the page is shown; the callbacks below cast it to
     * RechargeDialogFragment.ResultBridge, so any other DialogBridge implementation fails the
     * cast.
     */
    public DialogBridge bridge;
    public String sourceTag;
    public String fromTag;
    public interface DialogBridge {
        RechargeBaseDialogFragment.WeeklyDiscountCallback getWeeklyDiscountCallback();

        Context getContext();
    }

    public RechargeBaseFragment(Activity activity, boolean auto, Handler handler, int showType, int level, String key, String sourceTag, String fromTag) {
        // This fragment is passed twice, once for each callback interface it implements.
        this.presenter = new RechargePresenter(activity, handler, auto, showType, level, key, fromTag, sourceTag, this, this);
        this.fromTag = fromTag;
        this.sourceTag = sourceTag;
    }

    @Override
    public void onCheckResult(boolean valid, String hint) {
        if (maskView != null) {
            // The mask shows only while the check is valid; the status text shows the hint either
            // way.
            maskView.setVisibility(valid ? View.VISIBLE : View.GONE);
        }
        if (statusText != null) {
            statusText.setText(hint);
        }
    }

    @Override
    public void onOrderStatus(String productId, boolean success, int errorCode, String message) {
        // Both the bridge and the owner's callback may be null, and then nothing is reported; the
        // error code goes out as text, for example 0 becomes "0".
        if (bridge != null && ((RechargeDialogFragment.ResultBridge) bridge).owner().resultCallback != null) {
            ((RechargeDialogFragment.ResultBridge) bridge).owner().resultCallback.onResult(errorCode + "", message);
        }
    }

    @Override
    public void onItemUpdated(int type, int maxCount, OrderRequest req, Node response) {
        if (bridge != null && ((RechargeDialogFragment.ResultBridge) bridge).owner().resultCallback != null) {
            ((RechargeDialogFragment.ResultBridge) bridge).owner().resultCallback.onItemUpdated(type, maxCount);
        }
    }

    @Override
    public void onAction() {
        if (bridge != null) {
            // The current user's maxCoins is read on each call and pushed to the callback when one
            // is set.
            int maxCoins = UserManager.instance.getCurrentUser().maxCoins;
            RechargeBaseDialogFragment.ResultCallback callback = ((RechargeDialogFragment.ResultBridge) bridge).owner().resultCallback;
            if (callback != null) {
                callback.onCoinsChanged(maxCoins);
            }
        }
    }
    public View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // While the DialogTask listener is ready, closing pops the back stack and clears
            // ready, so the next close falls through to closing the container itself.
            if (listener != null && ((DialogTask) listener).ready) {
                getFragmentManager().popBackStack();
                ((DialogTask) listener).ready = false;
            } else if (isActivityAlive()) {
                // The container is chosen in this order: a parent LMDialogFragment whose proxy is
                // a RechargeDialogFragment is dismissed, a RechargeActivity is finished, and any
                // other BaseActivity is finished.
                if (getParentFragment() != null && (getParentFragment() instanceof LMDialogFragment)
                        && ((LMDialogFragment) getParentFragment()).proxy instanceof RechargeDialogFragment) {
                    ((RechargeDialogFragment) ((LMDialogFragment) getParentFragment()).proxy).dismiss();
                } else if (getActivity() instanceof RechargeActivity) {
                    ((RechargeActivity) getActivity()).finish();
                } else if (getActivity() instanceof BaseActivity) {
                    getActivity().finish();
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call at the end of onDestroy.
        EventDispatcher.get().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Products are queried each time the view is created, and the TaskCallback passes the
        // response on to the presenter.
        PaymentManager.SingletonHolder.instance.queryProducts(false, new TaskCallback(presenter));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // Each resume posts a fresh RefreshTask 1500 ms later; onDestroy clears all pending
            // posts on this handler.
            presenter.handler.postDelayed(new RefreshTask(presenter), 1500);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is copied into a local, and every presenter step below works on that
        // reference.
        RechargePresenter presenter = this.presenter;
        if (presenter != null) {
            PendingTask pendingTask = presenter.pendingTask;
            if (pendingTask != null) {
                // The pending task is cancelled first, before the handler is cleared and the
                // dialogs are dismissed.
                pendingTask.cancel();
            }
            // Unregisters the presenter; the fragment itself is unregistered separately at the
            // end.
            EventDispatcher.get().unregister(presenter);
            if (presenter.activity != null) {
                presenter.activity = null;
            }
            Handler handler = presenter.handler;
            if (handler != null) {
                // A null token removes every pending callback and message, including the delayed
                // refreshes from onResume.
                handler.removeCallbacksAndMessages(null);
            }
            LMDialogProxy dialog = presenter.loadingDialog;
            if (dialog != null) {
                // Both presenter dialogs are dismissed so neither outlives the page.
                dialog.dismiss();
            }
            LMDialogProxy secondDialog = presenter.resultDialog;
            if (secondDialog != null) {
                secondDialog.dismiss();
            }
        }
        if (listener != null) {
            listener = null;
        }
        if (bridge != null) {
            bridge = null;
        }
        EventDispatcher.get().unregister(this);
    }

    /**
     * Leaves presenter null; onResume and onDestroy check for that.
     */
    public RechargeBaseFragment() {
    }

    /**
     * Called for each PayStateEvent delivered through the dispatcher registration; it takes no
     * action.
     */
    public void onEventMainThread(PayStateEvent event) {
    }
}
