package app.panel1;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.helper.ResourceHelper;

/**
 * The upload panel of the customer-service input: a row of buttons, one an upload action (picture,
 * camera), whose clicks go to the callback with the action's name.
 */
public class UploadPanel extends BasePanel {
    public static final String[] ACTIONS = {"sobot_upload_picture", "sobot_upload_camera"};

    public LinearLayout layout;
    public Bundle bundle;

    public UploadPanel(Context context) {
        super(context);
    }

    @Override
    public View createView(Context context) {
        layout = new LinearLayout(context);
        layout.setTag(context.getResources().getResourceEntryName(ResourceHelper.getResourceId(context, "id", "sobot_btn_upload_view")));
        return layout;
    }

    @Override
    public void create() {
        layout.setOrientation(LinearLayout.HORIZONTAL);
        for (String action : ACTIONS) {
            Button button = new Button(context);
            button.setText(ResourceHelper.getString(context, action));
            button.setTag(action);
            layout.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    @Override
    public void initViews() {
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setOnClickListener(v -> {
                if (callback != null) {
                    callback.onUploadClick((String) v.getTag());
                }
            });
        }
    }

    @Override
    public void update(Bundle bundle) {
        this.bundle = bundle;
        layout.setVisibility(View.VISIBLE);
    }
}
