/*
 * Shows a guide dialog with a sideways-scrolling grid of items fetched from the server. initView
 * sets up the optional tip, the close button and the adapter, then sends an ItemListRequest whose
 * GuideListUpdateCallback receives the list for this dialog. Item events from the adapter pass
 * through a CallDialogListenerProxy wrapping this dialog. Every call to dismiss posts a
 * Placeholder event on the default EventBus for its subscribers.
 */
package app.chatcall.guide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.greenrobot.event.EventBus;
import app.chatcall.listeners.DismissAfterActionClickListener;
import app.chatcall.listeners.DismissDialogClickListener;
import app.chatcall.listeners.GuideListUpdateCallback;
import app.chatcall.model.ListItem;
import app.net.request7.ItemListRequest;
import app.util.DeviceChecks;
import app.util.Placeholder;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.misatec.adapter.ChatCallGuideListAdapter;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class CallGuideDialog extends LMDialogProxy implements View.OnClickListener {

    public RecyclerView recyclerView;
    public ChatCallGuideListAdapter adapter;
    public GuideListener listener;
    public Handler handler = new Handler(Looper.getMainLooper());
    public LMTextView tipView;

    /**
     * Only mode 2 can show the tip view.
     */
    public int mode;

    public CallGuideDialog(Context c, int mode, int type) {
        super(c);
        this.mode = mode;
    }

    @Override
    public void dismiss() {
        // The event is posted after super.dismiss, so subscribers are notified once the dialog is
        // already closing.
        super.dismiss();
        EventBus.getDefault().post(new Placeholder());
    }

    @Override
    public Dialog2 buildDialog(Context context) {
        final Dialog2.BaseBuilder b = new Dialog2.BaseBuilder<>(context);
        // In-place XOR where byte i uses key[i % key.length], decoded as UTF-8 for the dialog id.
        byte[] bytes = {};
        byte[] key = {57, 127};
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        // XOR with the repeating key
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        b.id = new String(bytes, charset);
        b.gravity = Gravity.CENTER;
        b.setLayoutRes(R.layout.qy);
        return b.build();
    }

    @Override
    public void initView() {
        LMTextView titleView = (LMTextView) findView(R.id.jvl);
        tipView = (LMTextView) findView(R.id.ium);
        // The tip needs both mode 2 and the device check. For example, mode 1 hides it whatever
        // isTipEnabled returns.
        if (mode == 2 && DeviceChecks.isTipEnabled()) {
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }
        View closeBtn = findView(R.id.atv);
        // Close uses its own dismissing listener rather than this class's onClick.
        closeBtn.setOnClickListener(new DismissDialogClickListener(this));
        recyclerView = (RecyclerView) findView(R.id.ifv);
        // A span count of 2 with HORIZONTAL orientation lays items out in two rows that scroll
        // sideways. reverseLayout false keeps the first item at the start.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.HORIZONTAL, false));
        adapter = new ChatCallGuideListAdapter(mContext, new CallDialogListenerProxy(this));
        recyclerView.setAdapter(adapter);
        tipView.setOnClickListener(new DismissAfterActionClickListener(this));
        // The request is sent last, so the recycler view and adapter already exist when the
        // callback can update them.
        ItemListRequest request = new ItemListRequest(new GuideListUpdateCallback(this));
        HttpManager.getInstance().send(request);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // initView registers no view with this class as listener, so this runs only if other code
        // does. It only records the click.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Adapter-level events for one guide item: one when the item is exposed and one when it is
     * clicked.
     */
    public interface GuideListener{
        void onItemExpose(ListItem item);
        void onItemClick(ListItem item);
    }

}
