/*
 * Recharge dialog that hosts recharge pages in its R.id.cnm container. On provider type codes 1
 * and 8, show opens RechargeActivity instead of the dialog. initView sizes the dialog by
 * cancelable and writes extras into the host activity's intent. It then configures and starts a
 * DialogTask controller. The controller calls back through controllerListener, which gives a
 * recharge page a ResultBridge or gives a web page a dismiss-on-finish listener, then swaps that
 * page into the container. Pages report back through the bridge to resultCallback, and release
 * drops the controller.
 */
package app.live.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.callback4.ActivityResultHandler;
import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.dialog.listener.DismissOnFinishListener;
import app.profile.SdkConstants;
import app.promo.DialogTask;
import app.service.provider.ProviderFacade;
import app.share.LiveWebFragment;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.galvatix.money.RechargeBaseDialogFragment;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class RechargeDialogFragment extends RechargeBaseDialogFragment implements ActivityResultHandler {

    /**
     * Created in initView and set back to null by release; refresh and forwardActivityResult check
     * it first.
     */
    public DialogTask controller = null;
    public View contentView;
    public int sourceType;
    public String sourceValue;
    /**
     * True gives full height and no blur; false gives wrap-content height and a blurred
     * background. isActive also reports this value.
     */
    public boolean cancelable = true;
    /**
     * Set through setResultCallback and read by recharge pages through ResultBridge.owner().
     */
    public RechargeBaseDialogFragment.ResultCallback resultCallback;
    public RechargeBaseDialogFragment.WeeklyDiscountCallback weeklyDiscountCallback;

    public DialogTask.Listener controllerListener = new DialogTask.Listener() {
        @Override
        public void onDialog(RechargeBaseFragment rechargeFragment) {
            // The bridge is set before the page is shown, so its callbacks can reach this dialog
            // from the first call.
            rechargeFragment.bridge = new ResultBridge();
            RechargeDialogFragment.showFragment(RechargeDialogFragment.this, rechargeFragment);
        }

        @Override
        public void onResult(final LiveWebFragment liveWebFragment) {
            RechargeDialogFragment.showFragment(RechargeDialogFragment.this, liveWebFragment);
        }

        @Override
        public boolean isActive() {
            return cancelable;
        }

        @Override
        public void setLoading(boolean pLoading) {
            if (contentView != null) {
                // Loading shows contentView; otherwise contentView is hidden.
                contentView.setVisibility(pLoading ? View.VISIBLE : View.GONE);
            }
        }
    };

    // Lets a hosted recharge page reach this dialog's result callback.
    public class ResultBridge implements RechargeBaseFragment.DialogBridge {
        /**
         * Recharge pages cast their bridge to this type and call owner() to reach resultCallback.
         */
        public RechargeDialogFragment owner() {
            return RechargeDialogFragment.this;
        }

        @Override
        public RechargeBaseDialogFragment.WeeklyDiscountCallback getWeeklyDiscountCallback() {
            return weeklyDiscountCallback;
        }

        @Override
        public Context getContext() {
            return context;
        }
    }

    public static void showFragment(final RechargeDialogFragment pRootFargment, final Fragment pFragment) {
        // Nothing is shown once the dialog is destroyed.
        if (!pRootFargment.destroyed) {
            if (pFragment instanceof LiveWebFragment) {
                ((LiveWebFragment) pFragment).finishListener = new DismissOnFinishListener(pRootFargment);
            }
            FragmentManager fm = pRootFargment.fragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // Replaces the current page in the container; the back-stack entry lets a page's close
            // button pop back to the previous one.
            transaction.replace(R.id.cnm, pFragment);
            transaction.addToBackStack(null);
            // Committing while allowing state loss avoids the IllegalStateException a plain commit
            // throws after state is saved.
            transaction.commitAllowingStateLoss();
        }
    }

    public static RechargeDialogFragment newInstance(int pType, String pSource) {
        // Returns null when the token check fails, so callers must handle a null result.
        if (DialogTask.verifyToken()) {
            RechargeDialogFragment cd = new RechargeDialogFragment();
            System.currentTimeMillis();
            cd.sourceType = pType;
            cd.sourceValue = pSource;
            return cd;
        }
        return null;
    }

    public static RechargeDialogFragment newInstance(int pType, String pSource, boolean pPause, boolean pCancelable) {
        if (DialogTask.verifyToken()) {
            RechargeDialogFragment cd = new RechargeDialogFragment();
            System.currentTimeMillis();
            cd.sourceType = pType;
            cd.sourceValue = pSource;
            // Unlike the shorter factory, this one also sets cancelable; pPause is not stored.
            cd.cancelable = pCancelable;
            return cd;
        }
        return null;
    }

    @Override
    public void show(FragmentManager pManager, String pTag) {
        // For type codes 1 or 8, when at least one activity is listed, RechargeActivity is started
        // from the first one and the dialog is not shown; with no activities listed, the normal
        // show runs.
        if (ProviderFacade.getTypeCode() == 1 || ProviderFacade.getTypeCode() == 8) {
            List<Activity> activities = AppManager.activities;
            if (activities != null && activities.size() > 0) {
                Activity a = AppManager.activities.get(0);
                RechargeActivity.start(a, -1, 2, sourceType, sourceValue);
                return;
            }
        }
        super.show(pManager, pTag);
    }

    @Override
    public void onShortEvent(short code) {

    }

    @Override
    public void refresh() {
        if (controller != null && controller.dialogView != null) {
            // Passes the refresh to the controller's current dialog view through onAction.
            controller.dialogView.onAction();
        }
    }

    @Override
    public void setResultCallback(RechargeBaseDialogFragment.ResultCallback pCallback) {
        resultCallback = pCallback;
    }

    @Override
    public Dialog2 buildDialog(Context pContext) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(pContext);
        // XOR-decode the dialog id
        byte[] data = {};
        byte[] key = {110, 0};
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
        builder.id = new String(data, StandardCharsets.UTF_8);
        builder.setLayoutRes(R.layout.alc);

        // The base builder is wrapped with mode 2, and a non-cancelable dialog gets a blurred
        // background.
        Dialog2.DialogBuilder build = new Dialog2.DialogBuilder(builder, 2);
        build.blurBackground = !cancelable;
        return build.build();
    }

    @Override
    public void forwardActivityResult(int pI, int pRes, Intent pData) {
        // Only request codes that fit in the low 16 bits are passed on: 100 >> 16 is 0 and is
        // forwarded, while 0x10001 >> 16 is 1 and -1 >> 16 is -1, so both are ignored.
        if (pI >> 16 != 0)
            return;
        if (controller != null && controller.dialogView != null) {
            controller.dialogView.onActivityResult(pI, pRes, pData);
        }
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        if (cancelable) {
            // Only the cancelable dialog is stretched to full height, and the cast requires the
            // host to be a WindowHelper.
            WindowHelper w = (WindowHelper) getDialogHost();
            w.getDialogView().getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        contentView = findView(R.id.ffu);
        // Type 2, the current time, sourceType and sourceValue are written into the host
        // activity's intent under decoded keys.
        if (context instanceof Activity && ((Activity) context).getIntent() != null) {
            Intent intent = ((Activity) context).getIntent();
            XorCodec decoder = ChatUtils.decoder;
            intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), 2);
            intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
            intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), sourceType);
            intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), sourceValue);
        }
        ViewGroup group = (ViewGroup) findView(R.id.cnm);
        if(group!=null && group.getLayoutParams()!=null){
            // The container follows the dialog height: full height when cancelable, wrap-content
            // otherwise.
            group.getLayoutParams().height = cancelable ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        controller = new DialogTask((Activity) context, controllerListener, true, null);
        controller.type = 2;
        // The controller is configured before start(): type 2, plus the source, key, level and
        // extra values held by the dialog.
        controller.source = sourceName;
        controller.key = fromName;
        controller.level = sourceType;
        controller.extra = extra;
        controller.start();
        SdkConstants.initSdk();
    }

    @Override
    public void release() {
        // Null checking makes repeated calls harmless; the controller is released once and then
        // dropped.
        if (controller != null) {
            controller.release();
            controller = null;
        }
    }
}
