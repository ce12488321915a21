package app.dialog20;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.selvitec.ClickRouter;

import com.beldetia.common.http.HttpManager;
import com.beldetia.follow.bean.PicInfo;
import com.plusme.live.R;

import java.util.HashMap;
import java.util.List;

/**
 * Asks whether to report a picture or video of a profile. The caller fills params with what names
 * it (the picture list, or the media key, id and time); confirming sends them, and either button
 * closes the dialog.
 */
public class PicReportDialog extends Dialog implements View.OnClickListener {
    public final HashMap<String, String> params = new HashMap<>();
    public List<PicInfo> picList;

    public PicReportDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pic_report);
        findViewById(R.id.pic_report_confirm).setOnClickListener(new ClickRouter(this, 4));
        findViewById(R.id.pic_report_cancel).setOnClickListener(new ClickRouter(this, 4));
    }

    @Override
    public void onClick(View v) {
        if (v != null && v.getId() == R.id.pic_report_confirm) {
            HttpManager.getInstance().send(new PicReportRequest(new HashMap<>(params), null));
        }
        dismiss();
    }
}
