/*
 * A bottom dialog that shows a caller-supplied list of message templates in a grid and, when one
 * is tapped, requests that template's fields. initData finds the footer, grid and title views and
 * wires the footer and grid clicks to this dialog. bindViews then builds the adapter from the
 * stored list once. A tap passes the template id to the API owned by the listener's callback and
 * closes the dialog, while a footer tap only closes it.
 */
package app.dialog16;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sobot.chat.api.model.SobotPostMsgTemplate;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.sobot.adapter.TemplateAdapter;

import app.sobot.postmsg.TemplateFieldsCallback;
import app.sobot.postmsg.TemplateSelectHandler;

import app.crypto.XorCodec;

import app.util.CryptoTables;

import app.dialog18.BottomDialog;

import app.task2.ResultCallback;

import app.helper.ResourceHelper;

public class TemplatePickerDialog extends BottomDialog implements AdapterView.OnItemClickListener, View.OnClickListener {
    public GridView templateGrid;
    public TemplateAdapter templateAdapter;
    public LinearLayout footerLayout;
    public TemplateSelectListener listener;
    /**
     * Shown as given; bindViews hands it to the adapter only on its first call.
     */
    public ArrayList<SobotPostMsgTemplate> templates;
    public LinearLayout linearLayout;

    /**
     * Has no methods. onItemClick casts the listener to TemplateSelectHandler, so any other
     * implementation fails there with a ClassCastException.
     */
    public interface TemplateSelectListener {
    }

    public TemplatePickerDialog(Activity context, ArrayList<SobotPostMsgTemplate> templates, TemplateSelectListener listener) {
        super(context);
        this.templates = templates;
        this.listener = listener;
    }

    // XORs the bytes with the repeating key and reads them as UTF-8
    private static String decode(byte[] data, byte[] key) {
        // Works in place: each data byte is XORed with the key byte at the running key index,
        // which wraps back to 0 at the key's end.
        int dataIndex = 0;
        int keyIndex = 0;
        while (dataIndex < data.length) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[dataIndex] ^= key[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public View createContentView() {
        if (this.linearLayout == null) {
            // Looked up once and cached, so later calls return the same LinearLayout.
            this.linearLayout = (LinearLayout) findViewById(ResourceHelper.getResId(getContext(), "", decode(new byte[]{}, new byte[]{-108, -29})));
        }
        return this.linearLayout;
    }

    @Override
    public String getLayoutName() {
        return decode(new byte[]{}, new byte[]{-30, -4});
    }

    @Override
    public void dismiss() {
        try {
            // Calls the parent only while showing and swallows any exception, so repeated calls
            // are harmless.
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void bindViews() {
        // Guarded so repeated calls keep the first adapter. templateGrid must already be assigned
        // by initData.
        if (this.templateAdapter == null) {
            this.templateAdapter = new TemplateAdapter(getContext(), templates);
            this.templateGrid.setAdapter(this.templateAdapter);
        }
    }

    @Override
    public void initData() {
        XorCodec codec = CryptoTables.codec;
        this.footerLayout = (LinearLayout) findViewById(ResourceHelper.getResId(getContext(), "", codec.decode(new byte[]{}, new byte[]{})));
        this.templateGrid = (GridView) findViewById(ResourceHelper.getResId(getContext(), "", codec.decode(new byte[]{}, new byte[]{})));
        this.templateGrid.setOnItemClickListener(this);
        this.footerLayout.setOnClickListener(this);
        ((TextView) findViewById(ResourceHelper.getResId(getContext(), "", codec.decode(new byte[]{}, new byte[]{})))).setText(ResourceHelper.getResString(getContext(), codec.decode(new byte[]{}, new byte[]{})));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == this.footerLayout) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.listener != null) {
            // The template is chosen by grid position. Its id, with the owner's tag and the
            // callback's key, goes to getTemplateFields, and a new TemplateFieldsCallback for the
            // same owner and key receives the answer.
            SobotPostMsgTemplate template = (SobotPostMsgTemplate) (this.templateAdapter.items != null ? this.templateAdapter.items.get(position) : null);
            ResultCallback resultCallback = ((TemplateSelectHandler) this.listener).callback;
            resultCallback.owner.api.getTemplateFields(resultCallback.owner.tag, resultCallback.key, template.getTemplateId(), new TemplateFieldsCallback(resultCallback.owner, resultCallback.key));
            // Closes right after the request is sent, without waiting for the fields to arrive.
            dismiss();
        }
        // Analytics tracking runs on every item click, whether or not a listener is set.
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }
}
