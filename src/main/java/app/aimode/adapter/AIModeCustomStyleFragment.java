/*
 * Fragment that loads editable AppInfo entries for one mode and lets the user submit the ones they
 * filled in. onCreateView inflates and wires the views once, reads mode from the arguments and
 * starts a ListFetchRequest whose answer comes back through c0_2. updateSubmitState counts the
 * entries whose text differs from their default content, then enables, recolours and prices the
 * submit controls. The static submit method throttles repeated taps, checks the age-style numeric
 * entry, and sends the non-blank entries in a DetailFetchRequest. showLimitIfExceeded compares the
 * user's balance with a cost and reports a shortfall through callback and a toast.
 */
package app.aimode.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.common.c0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.aimode.model.DetailFetchRequest;
import app.aimode.model.ListFetchRequest;
import app.aimode.ui.ClickDispatcher;
import app.aitools.listeners.CallbackDispatcher;
import app.async.MainHandler;
import app.camera2.DispatchTask2;
import app.model10.ItemInfo2;
import app.model12.AppInfo;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.tasks.UiTask;
import app.util3.ToastUtils;
import ui.banner.listeners.CollapseClickListener;

import com.beldetia.common.http.HttpManager;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.live.lmaimode.dialog.AICustomStyleTestDialog;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;

public class AIModeCustomStyleFragment extends BaseFra {

    public CustomContentAdapter adapter;
    public final Handler mainHandler10 = new Handler(Looper.getMainLooper());
    /**
     * Entries read by submit and updateSubmitState; this is a separate list from adapter.items.
     */
    public final ArrayList<AppInfo> items = new ArrayList<>();
    public CustomStyleCallback callback;
    public ItemInfo2 style;
    public static int MODE_CUSTOM = 1;
    public static int MODE_DEFAULT = 2;
    /**
     * Bundle key for the mode argument, filled by the static block below.
     */
    public static String modeArgKey;
    /**
     * Time in milliseconds of the last submit that passed the fast-click check.
     */
    public long lastSubmitTime;
    public RecyclerView recyclerView;
    public View rootView;
    public AICustomStyleTestDialog testDialog;
    public ConstraintLayout submitContainer;
    public LMTextView submitLabel;
    public LMTextView countLabel;
    /**
     * Computed in updateSubmitState from perItemCount and the number of changed entries.
     */
    public int totalCount;
    public int perItemCount;
    public LMTextView submitButton;
    public LMEditText inputEdit;
    public boolean editing = false;

    static {
        // XOR-decode the bundle key of the mode argument
        byte[] keyBytes = {-42, -70, -47, -81, -35, -83, -34, -68, -17, -72, -47, -81, -43};
        byte[] mask = {-80, -56};
        // k walks the mask alongside i and wraps to 0, so byte i is XORed with mask[i %
        // mask.length]; with a two-byte mask, byte 2 uses mask[0] again.
        for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            keyBytes[i] ^= mask[k];
        }
        modeArgKey = new String(keyBytes, StandardCharsets.UTF_8);
    }

    public static void submit(AIModeCustomStyleFragment fragment) {
        // A tap that CommonsSDK counts as too soon after the last accepted submit is dropped
        // before anything is checked or sent.
        if (CommonsSDK.isFastClick(fragment.lastSubmitTime)) {
            return;
        }
        // The timestamp is updated only after the check passes, so rejected taps do not push the
        // window forward.
        fragment.lastSubmitTime = System.currentTimeMillis();
        ArrayList<AppInfo> newItems = new ArrayList<>();
        for (AppInfo item : fragment.items) {
            // Null entries and entries that are empty after trimming are left out of the request.
            if (item == null || TextUtils.isEmpty(item.text.trim())) {
                continue;
            }
            // The entry named AppInfo.defaultText must hold a number: the first match of the
            // decoded pattern is removed, and the rest must parse to 18 through 90 inclusive. For
            // example "25" passes, while "17" shows a toast and aborts the whole submit, so
            // nothing is sent.
            if (TextUtils.equals(item.name, AppInfo.defaultText)) {
                try {
                    String original = item.text;
                    // XOR-decode the regex passed to replaceFirst
                    byte[] pattern = {44, 74, 88};
                    byte[] mask = {114, 122};
                    for (int i = 0, k = 0; i < pattern.length; i++, k++) {
                        if (k >= mask.length) {
                            k = 0;
                        }
                        pattern[i] ^= mask[k];
                    }
                    String text = original.replaceFirst(new String(pattern, StandardCharsets.UTF_8), "");
                    int age = Integer.parseInt(text);
                    if (age < 18 || age > 90) {
                        ToastUtils.showToast(fragment.getContext(), R.string.jp, 0);
                        return;
                    }
                    // The stripped text is written back into the entry itself before it is sent.
                    item.text = text;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            newItems.add(item);
        }
        // If every entry was blank, no request is sent.
        if (newItems.size() == 0) {
            return;
        }
        // The request carries the fragment's mode, and its answer goes to CallbackDispatcher with
        // code 1.
        HttpManager.getInstance().send(new DetailFetchRequest(fragment.mode, newItems, new CallbackDispatcher(fragment, 1)));
    }

    public void hideKeyboard(LMEditText edit) {
        // Does nothing when there is no edit field or the fragment has no context.
        if (edit == null || getContext() == null) {
            return;
        }
        try {
            Context context = getContext();
            // XOR-decode the system service name
            byte[] serviceName = {-121, 124, -98, 103, -102, 77, -125, 119, -102, 122, -127, 118};
            byte[] mask = {-18, 18};
            for (int i = 0, k = 0; i < serviceName.length; i++, k++) {
                if (k >= mask.length) {
                    k = 0;
                }
                serviceName[i] ^= mask[k];
            }
            // The service name comes from the decoded bytes. A null result or a failed cast inside
            // this try ends in the catch below instead of propagating.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(new String(serviceName, StandardCharsets.UTF_8));
            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated, wired and fetched for only once. Later calls return the cached
        // rootView and do not send a new list request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.aky, container, false);
            Bundle extras = this.getArguments();
            if (extras != null) {
                // Without arguments mode stays 0, which matches neither MODE_CUSTOM nor
                // MODE_DEFAULT, so the button stays visible as in the default branch.
                this.mode = extras.getInt(modeArgKey);
            }
            recyclerView = rootView.findViewById(R.id.ipc);
            submitButton = rootView.findViewById(R.id.kmt);
            submitContainer = rootView.findViewById(R.id.arl);
            submitLabel = rootView.findViewById(R.id.tv_save);
            countLabel = rootView.findViewById(R.id.kwf);
            adapter = new CustomContentAdapter(getContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
            // The adapter binds no rows until this listener is set.
            adapter.listener = new CustomContentListener(this);
            // XOR-decode the format argument of the count label
            byte[] countArg = {80};
            byte[] mask = {96, 52};
            for (int i = 0, k = 0; i < countArg.length; i++, k++) {
                if (k >= mask.length) {
                    k = 0;
                }
                countArg[i] ^= mask[k];
            }
            countLabel.setText(ResourceProvider.getInstance().getFormattedString(R.string.ju, new String(countArg, StandardCharsets.UTF_8)));
            submitContainer.setOnClickListener(new CollapseClickListener(this));
            // Both submit controls start disabled until updateSubmitState finds a changed entry.
            submitContainer.setEnabled(false);
            submitButton.setEnabled(false);
            submitButton.setOnClickListener(new ClickDispatcher(this, 17));
            // In custom mode only the container acts as the submit control; the separate button is
            // hidden.
            if (this.mode == MODE_CUSTOM) {
                submitButton.setVisibility(View.GONE);
            } else {
                submitButton.setVisibility(View.VISIBLE);
            }
            // The list loads asynchronously, and its result is delivered through c0_2 with code 2.
            HttpManager.getInstance().send(new ListFetchRequest(mode, new c0_2(this, 2)));
        }
        return rootView;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending message and runnable on mainHandler10 so none runs after the
        // fragment is destroyed.
        mainHandler10.removeCallbacksAndMessages(null);
    }
    /** Keeps the reply style picked on either page and redraws the entries under it. */
    public void applyStyle(ItemInfo2 style) {
        this.style = style;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    public final void updateSubmitState(boolean isEditing) {
        // While the user is editing, both submit controls are hidden and nothing is counted or
        // repainted.
        if (isEditing) {
            if (submitButton.getVisibility() == View.VISIBLE) {
                submitButton.setVisibility(View.GONE);
            }
            submitContainer.setVisibility(View.GONE);
            return;
        }
        if (mode == MODE_CUSTOM) {
            if (submitButton.getVisibility() == View.VISIBLE) {
                submitButton.setVisibility(View.GONE);
            }
        } else {
            submitButton.setVisibility(View.VISIBLE);
        }
        submitContainer.setVisibility(View.VISIBLE);
        // count entries whose text differs from the default content
        int count = 0;
        Iterator<AppInfo> iterator = items.iterator();
        while (iterator.hasNext()) {
            AppInfo item = iterator.next();
            // An entry counts as changed when its trimmed text differs from its trimmed default
            // content; null entries never count.
            if (item != null && !TextUtils.equals(item.text.trim(), item.content.trim())) {
                count++;
            }
        }
        if (count > 0) {
            if (mode == MODE_CUSTOM) {
                // Custom mode charges per changed entry: 3 changed entries at a perItemCount of 10
                // give a totalCount of 30. Default mode charges a flat perItemCount however many
                // entries changed.
                totalCount = count * perItemCount;
                MainHandler.post2(new DispatchTask2(this, 22));
            } else {
                totalCount = perItemCount;
                MainHandler.post2(new com.lanvitor.rtc.d_2(this, 19));
            }
            submitContainer.setBackgroundResource(R.drawable.du);
            submitContainer.setEnabled(true);
            // -1 is opaque white as an ARGB int, used for the enabled text.
            submitLabel.setTextColor(-1);
            countLabel.setTextColor(-1);
            submitButton.setBackgroundResource(R.drawable.du);
            submitButton.setEnabled(true);
            submitButton.setTextColor(-1);
        } else {
            // With no changed entry, task 5 is posted, both controls are disabled, and the dt
            // background and a fixed grey-level ARGB text colour are applied.
            MainHandler.post2(new UiTask(this, 5));
            submitContainer.setEnabled(false);
            submitContainer.setBackgroundResource(R.drawable.dt);
            submitLabel.setTextColor(-4868683);
            countLabel.setTextColor(-4868683);
            submitButton.setBackgroundResource(R.drawable.dt);
            submitButton.setEnabled(false);
            submitButton.setTextColor(-4868683);
        }
        // XOR-decode the format argument of the count label
        byte[] countArg = {106};
        byte[] mask = {90, -109};
        for (int i = 0, k = 0; i < countArg.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            countArg[i] ^= mask[k];
        }
        // The count label is re-set on every call with its decoded format argument.
        countLabel.setText(ResourceProvider.getInstance().getFormattedString(R.string.ju, new String(countArg, StandardCharsets.UTF_8)));
    }
    public interface CustomStyleCallback {
        void onBalanceNotEnough();
        void onStyleSelected(ItemInfo2 item);
        void onServerRejected();
    }
    public int mode;
    /**
     * Returns true and blocks when the user's balance is below freeCount. For example, a balance
     * of 5 against 10 notifies callback if one is set, shows a toast and returns true; a balance
     * of 10 returns false.
     */
    public static boolean showLimitIfExceeded(AIModeCustomStyleFragment fragment, int freeCount) {
        if (UserManager.instance.getUserInfo().balance < freeCount) {
            if (fragment.callback != null) {
                fragment.callback.onBalanceNotEnough();
            }
            ToastUtils.showToast(fragment.getContext(), R.string.jq, 0);
            return true;
        }
        return false;
    }
}
