/*
 * Fills a ViewGroup with one inflated row per tag, after removing the rows it already held. Each
 * row gets a rounded background, an icon chosen by the tag's type and the tag text. Click
 * listeners on the icon and the text both call back through the listener field with the tag's
 * index in the list.
 */
package app.topic.tag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core3.AppManager;
import app.model17.NameItem;
import app.reporting.ReportHelper;
import app.res.ResourceProvider;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;

import callback4.TopicFlowListener;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.List;

/**
 * 标签列表渲染器
 */
public class TagListRenderer {

    /**
     * Read by both click listener classes when a click happens, which cast it to TopicFlowView.
     */
    public TopicFlowListener listener;

    public void renderTags(List<NameItem> list, ViewGroup parent, Context context) {
        // Returns without clearing the parent if any argument is null, so earlier rows stay on
        // screen.
        if (null == list || parent == null || context == null) return;
        // Clearing first lets repeated calls replace the rows instead of appending to them.
        parent.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            NameItem tagInfo = list.get(i);
            if (tagInfo != null) {
                GradientDrawable g = new GradientDrawable();//创建drawable
                // Corner radius of 18 dp, rounded to whole pixels.
                int radius = app.util3.ScreenUtils.dpToPixelsRounded(18);
                g.setCornerRadius(radius);
                g.setColor(Color.parseColor(null));

                // Inflating with a null parent applies no layout params from the layout file, so
                // the next line sets wrap-content width and a 36 dp height.
                View view = LayoutInflater.from(AppManager.application).inflate(R.layout.ctc, null);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPixelsRounded(36f)));
                view.setBackground(g);
                app.widget.BitmapGuardImageView ivName = view.findViewById(R.id.jzq);
                // The index passed on is the position in the list, not the child position. For the
                // list [a, null, b], b reports 2 although it is the second child.
                ivName.setOnClickListener(new TagIconClickListener(this, i));

                TextView tv_name = (LMTextView) view.findViewById(R.id.jzs);
                tv_name.setOnClickListener(new TagTextClickListener(this, i));

                // Type 1 selects one icon, and every other type value selects the second.
                if (tagInfo.type == 1) {
                    ivName.setImageDrawable(app.res.ResourceProvider.getInstance().getDrawable(R.drawable.hak));
                } else {
                    ivName.setImageDrawable(app.res.ResourceProvider.getInstance().getDrawable(R.drawable.hba));
                }
                // The tag text is passed through ReportHelper.addPrefix before it is shown.
                tv_name.setText(ReportHelper.addPrefix(tagInfo.text));
                parent.addView(view);
            }
        }
    }
}
