/*
 * Shows a check screen before a watch-together session starts and turns the outcome into toasts, a
 * pay dialog or a switch to the session fragment. On view creation it sends one request: a token
 * request by userId when mode is 0, otherwise a status request by roomId and code. Results arrive
 * at the main-thread handler as messages: what 1 or 3 carry a CountdownExtra, and what 2 carries
 * an Integer status code. A 200 status sends a profile request by roomId. The host must be an
 * EllatiaTogetherCheckHolder, because a successful countdown message casts it to reach the hosting
 * WatchTogetherActivity.
 */
package com.melvono.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.widget.AnchorView;

import app.session.ApiClient;

import app.chat.listener2.ViewUtils;

import app.core3.AppManager;

import app.countdown3.CountdownExtra;

import app.selvitec.ClickRouter;

import app.ellatia.WatchTogetherActivity;

import app.ellatia.listener.EllatiaTogetherCheckHolder;

import app.ellatia.listener.EllatiaTogetherListener;

import app.obvidex.TogetherCheckDialogListener;
import app.obvidex.TogetherCheckMessageOne;
import app.obvidex.TogetherCheckMessageTwo;
import app.obvidex.TogetherCheckMessageThree;

import api.request5.EllatiaStatusRequest;
import api.request5.ProfileRequest;
import api.request5.TokenRequest;

import com.beldetia.common.http.HttpManager;
import com.beldetia.user.fra.BaseFra;
import com.melvono.data.EllatiaData;
import com.melvono.dialog.PayWatchTogetherDialog;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class EllatiaTogetherCheckFragment extends BaseFra {
    public static final int DEFAULT_CODE = 0;

    static {
        // 异或解码，结果未被使用
        byte[] encoded = {};
        byte[] key = {0, 0};
        int length = encoded.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encoded, charset);
    }

    // 父页面
    public TogetherHost host;

    // 模式，没其他意思
    public int mode;

    // 数据
    public String code;
    /**
     * Sent with the token request; used only when mode is 0.
     */
    public String userId;
    /**
     * Used for the status and profile requests, and passed to the pay dialog under its user-id
     * key.
     */
    public String roomId;


    /**
     * Bound to the main looper, so toasts, dialogs and fragment transactions run on the UI thread
     * whatever thread posts the message.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    // Both what values are handled the same way: arg1 == 1 with a CountdownExtra
                    // swaps in the session fragment, any other arg1 shows a toast and closes, and
                    // any other obj finishes the activity.
                    case 1:
                    case 3:
                        if (msg.obj instanceof CountdownExtra) {
                            if (msg.arg1 == 1) {
                                CountdownExtra together = (CountdownExtra) msg.obj;
                                TogetherHost togetherHost = EllatiaTogetherCheckFragment.this.host;
                                if (togetherHost != null) {
                                    // The cast throws ClassCastException if the host is any other
                                    // TogetherHost.
                                    EllatiaTogetherCheckHolder holder = (EllatiaTogetherCheckHolder) togetherHost;
                                    EllatiaData ellatiaData = holder.ellatiaData;
                                    if (ellatiaData != null) {
                                        // Copies the title from the holder's data, when it has
                                        // any, before the extra is handed to the new fragment.
                                        together.title = ellatiaData.title;
                                    }
                                    WatchTogetherActivity activity = holder.activity;
                                    int countdown = together.countdown;
                                    // 未给出倒计时时默认 600
                                    activity.durationSeconds = countdown <= 0 ? 600 : countdown;
                                    activity.togetherFragment = new EllatiaTogetherFragment(together, holder.ellatiaData, holder.activity.type);
                                    WatchTogetherActivity hostActivity = holder.activity;
                                    // The listener is set before the transaction is committed, so
                                    // it is already on the fragment when the fragment is attached.
                                    hostActivity.togetherFragment.roomEventListener = new EllatiaTogetherListener(holder);
                                    // Replaces whatever fills container R.id.hro.
                                    // commitAllowingStateLoss does not throw if the activity state
                                    // is already saved, but the change can then be lost.
                                    hostActivity.getSupportFragmentManager().beginTransaction().replace(R.id.hro, holder.activity.togetherFragment)
                                            .commitAllowingStateLoss();
                                    // Set only after a successful swap.
                                    holder.activity.exitPending = true;
                                }
                            } else {
                                ViewUtils.showToastAndClose(R.string.ggl, AppManager.getAppContext(), 0, EllatiaTogetherCheckFragment.this);
                            }
                        } else {
                            EllatiaTogetherCheckFragment.this.finishActivity();
                        }
                        break;
                    // A status result needs arg1 == 1 and an Integer obj; a non-Integer obj
                    // finishes the activity.
                    case 2:
                        if (msg.arg1 == 1) {
                            if (msg.obj instanceof Integer) {
                                Integer code = (Integer) msg.obj;
                                // Autounboxing compares the int value. Any code not listed below
                                // falls through with no action, so the screen stays open.
                                if (code == 200) {
                                    // 查询用户资料
                                    ProfileRequest profileRequest = new ProfileRequest(roomId, new TogetherCheckMessageThree(EllatiaTogetherCheckFragment.this));
                                    HttpManager.getInstance().execute(profileRequest);
                                } else if (code == 440001) {
                                    ViewUtils.showToastAndClose(R.string.kwo, AppManager.getAppContext(), 0, EllatiaTogetherCheckFragment.this);
                                } else if (code == 440002) {
                                    ViewUtils.showToastAndClose(R.string.kwo, AppManager.getAppContext(), 0, EllatiaTogetherCheckFragment.this);
                                } else if (code == 440003) {
                                    ViewUtils.showToastAndClose(R.string.kwh, AppManager.getAppContext(), 0, EllatiaTogetherCheckFragment.this);
                                } else if (code == 444005) {
                                    ViewUtils.showToastAndClose(R.string.kwk, AppManager.getAppContext(), 0, EllatiaTogetherCheckFragment.this);
                                } else if (code == 444004) {
                                    ViewUtils.showToastAndClose(R.string.kwn, AppManager.getAppContext(), 0, EllatiaTogetherCheckFragment.this);
                                } else if (code == 444006) {
                                    ViewUtils.showToastAndClose(R.string.kwq, AppManager.getAppContext(), 0, EllatiaTogetherCheckFragment.this);
                                } else if (code == 440004) {
                                    // 弹出支付弹窗
                                    TogetherCheckDialogListener dialogListener = new TogetherCheckDialogListener(EllatiaTogetherCheckFragment.this);
                                    // For 440004 the pay dialog opens; its listener gets this
                                    // fragment so the payment outcome can come back here.
                                    PayWatchTogetherDialog dialog = new PayWatchTogetherDialog();
                                    dialog.listener = dialogListener;
                                    Bundle bundle = new Bundle();
                                    bundle.putInt(PayWatchTogetherDialog.payTypeKey, 2);
                                    // roomId goes under the user-id key and code under the
                                    // ellatia-id key.
                                    bundle.putString(PayWatchTogetherDialog.userIdKey, EllatiaTogetherCheckFragment.this.roomId);
                                    bundle.putString(PayWatchTogetherDialog.ellatiaIdKey, EllatiaTogetherCheckFragment.this.code);
                                    dialog.storeBundle(bundle);
                                    // The child fragment manager ties the dialog to this
                                    // fragment's lifecycle.
                                    dialog.showDialog(EllatiaTogetherCheckFragment.this.getChildFragmentManager(), PayWatchTogetherDialog.TAG);
                                }
                            } else {
                                EllatiaTogetherCheckFragment.this.finishActivity();
                            }
                        } else {
                            // arg1 other than 1 means the request failed: a toast is shown and the
                            // screen closes.
                            ViewUtils.showToastAndClose(R.string.ggl, AppManager.getAppContext(), 0, EllatiaTogetherCheckFragment.this);
                        }
                        break;
                }
            }
        }
    };

    /**
     * Fields are set here, not from arguments, and onViewCreated reads them to choose and build
     * the request.
     */
    public EllatiaTogetherCheckFragment(String code, String userId, String roomId, int mode, TogetherHost host) {
        this.code = code;
        this.userId = userId;
        this.roomId = roomId;
        this.mode = mode;
        this.host = host;
    }

    /**
     * getActivity() is null once the fragment is detached; the call then does nothing.
     */
    public final void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in contentView and returned again on later calls, so it is
        // inflated only once.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.anh, container, false);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            // FLAG_SECURE on the activity window blocks screenshots and display on non-secure
            // screens for the whole activity, not only this fragment.
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        AnchorView iconImageView = contentView.findViewById(R.id.gfp);
        AnchorView closeImageView = contentView.findViewById(R.id.auc);

        // The close click goes through ClickRouter with selector 30.
        closeImageView.setOnClickListener(new ClickRouter(EllatiaTogetherCheckFragment.this, 30));


        ApiClient.BaseRequest request = null;
        // Mode 0 selects the token request; any other value selects the status request.
        if (mode == 0) {
            request = new TokenRequest(userId, new TogetherCheckMessageOne(EllatiaTogetherCheckFragment.this));
        } else {
            request = new EllatiaStatusRequest(roomId, code, new TogetherCheckMessageTwo(EllatiaTogetherCheckFragment.this));
        }
        // Runs on every onViewCreated; because the view is reused, a recreated view sends the
        // request again.
        HttpManager.getInstance().execute(request);
    }

    /**
     * Declares no members; the handler relies on the host being an EllatiaTogetherCheckHolder.
     */
    public interface TogetherHost {

    }

}
