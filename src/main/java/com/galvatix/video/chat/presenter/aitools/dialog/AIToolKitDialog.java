/*
 * Shows a list of AI tool switches and sends a request to flip the chosen tool's on/off state.
 * onCreate reads the item bean and session id from the arguments, binds the list and loading
 * views, and gives the adapter a listener built around this dialog. performItemAction runs a chain
 * of guards against the lock flags and the presenter reached through host, then sets isBusy and
 * shows the loader before enqueuing a StatusCheckRequest whose ToolItemCallback holds this dialog.
 * The two setting methods open follow-up dialogs for one row, gated by the same lock flags.
 */
package com.galvatix.video.chat.presenter.aitools.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.galvatix.video.chat.presenter.aitools.AIToolsPresenter.AIToolsPresenterBridge;
import com.galvatix.video.chat.presenter.aitools.adapter.AIToolKitAdapter;
import com.galvatix.video.chat.presenter.aitools.bean.AIToolsItemBean;
import com.galvatix.video.chat.presenter.aitools.bean.AIToolsItemInfoBean;
import com.plusme.live.R;

import app.aitools.listeners.ToolItemCallback;

import app.network.request2.StatusCheckRequest;

import app.core3.AppManager;
import app.live.view2.LiveRoomView;
import app.task.ListenerCallback;
import app.dialog.swipe.DelegatingListener;
import app.util3.ToastUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class AIToolKitDialog extends LMDialogFragmentProxy {
    public ToolKitListener listener;

    public static final String LOG_TAG = "AIToolKitDialog";
    /**
     * Bundle key under which onCreate reads the parcelable item bean; assigned once in the static
     * block below.
     */
    public static final String KEY_BEAN;
    /**
     * Bundle key for the session id, read in onCreate and also written into the tarot dialog's
     * arguments.
     */
    public static final String KEY_SESSION;

    static {
        // XOR-decode the argument keys
        byte[] beanData = {};
        byte[] beanMask = {37, 94};
        int beanDataLength = beanData.length;
        int beanMaskLength = beanMask.length;
        int beanIndex = 0;
        int beanMaskIndex = 0;
        // Each data byte is XORed with the mask byte at its index modulo the mask length; e.g.
        // with this two-byte mask, data indices 0, 1, 2, 3 use mask indices 0, 1, 0, 1.
        while (beanIndex < beanDataLength) {
            if (beanMaskIndex >= beanMaskLength) {
                beanMaskIndex = 0;
            }
            beanData[beanIndex] ^= beanMask[beanMaskIndex];
            beanIndex++;
            beanMaskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The static block runs once, so the key stays fixed for the life of the class.
        KEY_BEAN = new String(beanData, charset);
        byte[] sessionData = {};
        // Same repeating-mask loop as above, with its own mask, for the session key.
        byte[] sessionMask = {112, 83};
        int sessionDataLength = sessionData.length;
        int sessionMaskLength = sessionMask.length;
        int sessionIndex = 0;
        int sessionMaskIndex = 0;
        while (sessionIndex < sessionDataLength) {
            if (sessionMaskIndex >= sessionMaskLength) {
                sessionMaskIndex = 0;
            }
            sessionData[sessionIndex] ^= sessionMask[sessionMaskIndex];
            sessionIndex++;
            sessionMaskIndex++;
        }
        Charset sessionCharset = StandardCharsets.UTF_8;
        KEY_SESSION = new String(sessionData, sessionCharset);
    }

    public interface AIToolsHost {}

    public AIToolsItemBean itemBean;
    public String sessionId;
    public RecyclerView recyclerView;
    public View loadingView;
    public AIToolKitAdapter adapter;
    public AIToolsHost host;

    /**
     * Gates state 1 taps in performItemAction and, together with isSecondaryLocked, the two
     * setting dialogs.
     */
    public boolean isPrimaryLocked;
    /**
     * Gates state 2 taps in performItemAction.
     */
    public boolean isSecondaryLocked;
    /**
     * Main-thread handler; onDestroy drops all of its pending callbacks.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set just before a request is enqueued; while true, performItemAction ignores taps and
     * onCreate shows the loader.
     */
    public AtomicBoolean isBusy = new AtomicBoolean(false);
    public AtomicInteger requestCount = new AtomicInteger(0);

    /**
     * state selects which lock applies (1 primary, 2 secondary), and only state 1 meets the
     * room-view checks. Each failed guard shows a toast and returns without touching isBusy or the
     * loader.
     */
    public final void performItemAction(int position, int state) {
        // Ignoring taps while busy keeps a double tap from enqueuing two toggles for the same row.
        if (isBusy.get()) return;
        if (host == null) return;

        if (state == 1 && isPrimaryLocked) {
            androidx.appcompat.view.menu.a_2.x(R.string.fbw, context, 0);
            return;
        } else if (state == 2 && isSecondaryLocked) {
            androidx.appcompat.view.menu.a_2.x(R.string.eyw, context, 0);
            return;
        }

        // The limit check runs only when the presenter already has at least one active tool.
        if (host != null && ((AIToolsPresenterBridge) host).presenter.activeToolCount > 0) {
            if (((AIToolsPresenterBridge) host).presenter.isToolLimitReached()) {
                ToastUtils.showToast(AppManager.application, R.string.fcb, 0);
                return;
            }
        }

        if (host != null) {
            LiveRoomView roomView = ((AIToolsPresenterBridge) host).presenter.host;
            // A state 1 tap is refused while the room view reports a gift, follow or screen-on
            // state; state 2 passes this check.
            boolean isUIStateBusy = roomView != null && (roomView.isShowingGift() || roomView.isFollowing() || roomView.isScreenOn());
            if (isUIStateBusy && state == 1) {
                androidx.appcompat.view.menu.a_2.x(R.string.fca, context, 0);
                return;
            }
        }

        if (host != null) {
            LiveRoomView roomView = ((AIToolsPresenterBridge) host).presenter.host;
            // Also refused for state 1 once the room view reports that live has started.
            if (roomView != null && roomView.hasStartLive() && state == 1) {
                androidx.appcompat.view.menu.a_2.x(R.string.fcw, context, 0);
                return;
            }
        }

        // The loader and busy flag are set before the list lookup, so both are on whenever the
        // request below goes out.
        loadingView.setVisibility(View.VISIBLE);
        isBusy.set(true);

        List<AIToolsItemInfoBean> data = itemBean.infoList;
        // position must be inside infoList; e.g. with 3 items, positions 0 to 2 proceed and 3
        // enqueues nothing.
        if (!data.isEmpty() && data.size() > position) {
            AIToolsItemInfoBean selectedBean = data.get(position);

            // Tells the presenter that an off tool is being switched on by a state 1 tap.
            if (host != null && !selectedBean.isSwitchOn() && state == 1) {
                ((AIToolsPresenterBridge) host).presenter.enableRequested.set(true);
            }

            // The third argument is 1 when the tool is off and 0 when it is on: 1 ^ 0 = 1, 1 ^ 1 =
            // 0.
            StatusCheckRequest request = new StatusCheckRequest(
                    sessionId,
                    selectedBean.toolType,
                    1 ^ (selectedBean.isSwitchOn() ? 1 : 0), // request the opposite of the current state
                    new ToolItemCallback(this, selectedBean, data, position, state)
            );
            HttpManager.getInstance().enqueue(request);
        }
    }

    /**
     * Returns silently for an out-of-range position. When do_action is true, the new dialog gets a
     * ListenerCallback bound to this dialog and position. The bundle passed to it carries no
     * entries.
     */
    public final void showSettingDialog(int position, boolean do_action) {
        List<AIToolsItemInfoBean> data = itemBean.infoList;
        if (data.isEmpty() || data.size() <= position) return;

        AIToolsItemInfoBean selectedBean = data.get(position);
        // Opens unless a lock is set and the tool type is 2; e.g. isPrimaryLocked true with
        // toolType 2 is blocked, while toolType 1 opens regardless of the locks.
        if ((!isPrimaryLocked && !isSecondaryLocked) || selectedBean.toolType != 2) {
            AIAssistantSettingDialog dialog = new AIAssistantSettingDialog();
            Bundle bundle = new Bundle();

            if (do_action) {
                dialog.settingListener = new ListenerCallback(this, position, 4);
            }

            dialog.storeBundle(bundle);
            dialog.show(getFragmentManager(), "AIAssistantSettingDialog");
        }
    }

    /**
     * Opens unless a lock is set and the tool type is 1. Its arguments carry the session id and
     * the tool type as a decimal string, e.g. toolType 1 becomes "1".
     */
    public final void showTarotSettingDialog(int position, boolean do_action) {
        List<AIToolsItemInfoBean> data = itemBean.infoList;
        if (data.isEmpty() || data.size() <= position) return;

        AIToolsItemInfoBean selectedBean = data.get(position);
        if ((!isPrimaryLocked && !isSecondaryLocked) || selectedBean.toolType != 1) {

            TarotCardsSettingDialog dialog = new TarotCardsSettingDialog();
            Bundle bundle = new Bundle();
            bundle.putString(KEY_SESSION, sessionId);
            // XOR-decode the type key
            byte[] typeData = {};
            // The tool-type key is rebuilt on every call with the same repeating-mask loop.
            byte[] typeMask = {88, 62};
            int typeDataLength = typeData.length;
            int typeMaskLength = typeMask.length;
            int typeIndex = 0;
            int typeMaskIndex = 0;
            while (typeIndex < typeDataLength) {
                if (typeMaskIndex >= typeMaskLength) {
                    typeMaskIndex = 0;
                }
                typeData[typeIndex] ^= typeMask[typeMaskIndex];
                typeIndex++;
                typeMaskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            bundle.putString(new String(typeData, charset), String.valueOf(selectedBean.toolType));

            if (do_action) {
                dialog.listener = new androidx.core.view.inputmethod.a_2(this, position);
            }

            // host is set on every opening, whereas listener is set only when do_action is true.
            dialog.host = new DelegatingListener(this, 4);
            dialog.storeBundle(bundle);
            dialog.show(getFragmentManager(), TarotCardsSettingDialog.LOG_TAG);
        }
    }

    /**
     * Builds the dialog from layout pa with no dimming and dismissal on an outside touch; the id
     * comes from the mask loop below.
     */
    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);

        // XOR-decode the dialog id
        byte[] idBytes = {};
        byte[] idMask = {-60, -99};
        int idLength = idBytes.length;
        int idMaskLength = idMask.length;
        int idIndex = 0;
        int idMaskIndex = 0;
        while (idIndex < idLength) {
            if (idMaskIndex >= idMaskLength) {
                idMaskIndex = 0;
            }
            idBytes[idIndex] ^= idMask[idMaskIndex];
            idIndex++;
            idMaskIndex++;
        }
        builder.id = new String(idBytes, StandardCharsets.UTF_8);

        builder.setLayoutRes(R.layout.pa);
        Dialog2.DialogBuilder db = new Dialog2.DialogBuilder(builder, 2);

        db.dimAmount = 0f;
        db.setCanceledOnTouchOutside(true);
        return db.build();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The arguments must supply the item bean, because infoList is read below without a null
        // check.
        Bundle args = getArguments();
        if (args != null) {
            itemBean = (AIToolsItemBean) args.getParcelable(KEY_BEAN);
            sessionId = args.getString(KEY_SESSION);
        }

        recyclerView = (RecyclerView) findViewById2(R.id.ioi);

        loadingView = (View) findViewById2(R.id.hvk);
        // Shows the loader if a request was already marked busy on this instance.
        loadingView.setVisibility(isBusy.get() ? View.VISIBLE : View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        adapter = new AIToolKitAdapter(context);
        adapter.listener = new app.aitools.listeners.ToolKitListener(this);
        List<AIToolsItemInfoBean> data = itemBean.infoList;
        // Clearing before addAll makes the adapter mirror infoList exactly instead of appending to
        // earlier rows.
        adapter.items.clear();
        adapter.items.addAll(data);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback and message on mainHandler.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** The presenter side of the dialog (see AIToolsPresenter.ToolKitCallback). */
    public interface ToolKitListener {
    }
}
