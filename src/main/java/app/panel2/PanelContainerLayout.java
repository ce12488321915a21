/*
 * Hosts switchable panels as children of a RelativeLayout, keyed by a panel id. showPanel encodes
 * the id into a tag with ParamEncoder, shows the child whose tag matches and hides the rest. It
 * then either builds the panel for that id or, if the panel is cached in panels, just feeds it the
 * new bundle. The cache means later calls for the same id reuse the same panel and view.
 */
package app.panel2;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.HashMap;

import app.panel1.BasePanel;
import app.panel1.EmoticonPanel;
import app.panel1.UploadPanel;
import app.helper.ResourceHelper;
import app.async.pool.ParamEncoder;

public class PanelContainerLayout extends RelativeLayout {

    public HashMap<Integer, BasePanel> panels = new HashMap<>();
    public String panelTag;

    public PanelContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public void showPanel(int panelId, final Bundle bundle, final BasePanel.PanelCallback callback) {
        // The visibility pass runs before a new panel's view is added, so a just-created view is
        // not touched by it.
        int count = getChildCount();

        this.panelTag = ParamEncoder.encode(getContext(), panelId);
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                // Every child needs a non-null tag, because getTag().toString() is called on each
                // one.
                if (child.getTag().toString().equals(panelTag)) {
                    child.setVisibility(View.VISIBLE);
                } else {
                    child.setVisibility(View.GONE);
                }
            }
        }

        // 初始化面板
        BasePanel panel = panels.get(panelId);
        if (panel == null) {
            Context context = getContext();
            // The two ids are resolved by resource name on every call that builds a panel.
            if (panelId == 0) {
                panel = null;
            } else if (panelId == ResourceHelper.getResourceId(context, "id", "sobot_btn_upload_view")) {
                panel = new UploadPanel(context);
            } else if (panelId == ResourceHelper.getResourceId(context, "id", "sobot_btn_emoticon_view")) {
                panel = new EmoticonPanel(context);
            }

            panels.put(panelId, panel);
            addView(panel.view);
            // On first use the order is create, initViews, setCallback, then update. The callback
            // is set only at creation, so later calls for a cached panel ignore their callback
            // argument.
            panel.create();
            panel.initViews();
            panel.setCallback(callback);
            panel.update(bundle);
        } else {
            panel.update(bundle);
        }
    }

    public String getPanelViewTag() {
        // Holds the tag from the latest showPanel call, or null before any call.
        return this.panelTag;
    }


}
