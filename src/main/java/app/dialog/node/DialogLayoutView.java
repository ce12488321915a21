/*
 * Lays out a dialog from a configuration bean at absolute positions. setActiveConfigBean scales
 * the design width to the screen width and turns each positioned node into a text, image or GIF
 * child that holds its scaled Rect. onMeasure then sizes each child exactly to that Rect, and
 * onLayout places it there. Only children implementing LayoutNode are measured and placed, and the
 * view's own size is the scaled content size, whatever the parent's specs.
 */
package app.dialog.node;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.list.ClickDispatchListener;
import app.util3.ScreenUtils;

import com.app.activitedialog.bean.ActiveConfigBean;
import com.app.activitedialog.bean.UINodeBean;

import java.util.Iterator;
import java.util.List;

public class DialogLayoutView extends ViewGroup {

    /**
     * Ratio of screen width to design width, applied to every node rect and to the content height.
     */
    public float scale;
    public DialogListener dialogListener;
    public String label;
    public String hint;
    public int contentWidth;
    public int contentHeight;

    public static final int BASE_INDEX = 0;

    /**
     * Nodes whose g is 0 get no listener; all others route clicks to ClickDispatchListener with
     * this layout, the node and its position index.
     */
    public final void bindClick(View v, UINodeBean bean, int index) {
        if (bean.g == 0) {
            return;
        }
        v.setOnClickListener(new ClickDispatchListener(this, bean, index, 11));
    }

    public DialogLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0, size = getChildCount(); i < size; i++) {
            View child = getChildAt(i);
            if (child instanceof LayoutNode) {
                LayoutNode nodeView = (LayoutNode) child;
                Rect bounds = nodeView.getRect();
                if (bounds != null) {
                    child.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0, size = getChildCount(); i < size; i++) {
            View child = getChildAt(i);
            if (child instanceof LayoutNode) {
                LayoutNode nodeView = (LayoutNode) child;
                Rect rect = nodeView.getRect();
                if (rect != null) {
                    child.measure(
                        MeasureSpec.makeMeasureSpec(rect.width(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(rect.height(), MeasureSpec.EXACTLY));
                }
            }
        }
        // The incoming specs are ignored: the size is whatever setActiveConfigBean computed.
        setMeasuredDimension(contentWidth, contentHeight);
    }


    public void setActiveConfigBean(ActiveConfigBean bean) {
        // Old children are dropped first, so each call rebuilds the whole dialog.
        removeAllViews();
        this.contentWidth = (bean == null || bean.e <= 0) ? 0 : bean.e;
        this.contentHeight = (bean == null || bean.f <= 0) ? 0 : bean.f;
        // Example: a 540 px design width on a 1080 px screen gives scale 2, so a design height of
        // 300 becomes 600; with no usable width the scale is 1.
        float scaleX = contentWidth > 0 ? ScreenUtils.displayMetrics.widthPixels / (float) contentWidth : 1f;
        this.scale = scaleX;
        // Width is always the screen width, even for a null bean, whose height stays 0.
        contentWidth = ScreenUtils.displayMetrics.widthPixels;
        contentHeight = (int) (contentHeight * scale + 0.5f);
        if (bean == null) {
            requestLayout();
            return;
        }
        List<UINodeBean> nodeBeanList = bean.g;
        if (nodeBeanList == null || nodeBeanList.size() == 0) {
            requestLayout();
            return;
        }

        int btnIndex = BASE_INDEX;
        for (Iterator<UINodeBean> iterator = nodeBeanList.iterator(); iterator.hasNext(); ) {
            UINodeBean node = iterator.next();
            Rect rect = node.e;
            if (rect == null) {
                continue;
            }
            // The casts truncate, so a scaled left of 10.7 lands at 10; the scaled values are
            // written back into the node's own Rect, which the child view then holds.
            int left = (int) (rect.left * scale);
            int top = (int) (rect.top * scale);
            int right = (int) (rect.right * scale);
            int bottom = (int) (rect.bottom * scale);
            rect.set(left, top, right, bottom);

            View layout = null;
            int type = node.f;
            if (type == 1) {
                TextNodeView textNodeView = new TextNodeView(getContext(), node, rect);
                layout = textNodeView;
                bindClick(layout, node, btnIndex);
                addView(layout);
            } else if (type == 2) {
                ImageNodeView imageNodeView = new ImageNodeView(getContext(), node, rect);
                layout = imageNodeView;
                bindClick(layout, node, btnIndex);
                addView(layout);
            } else if (type == 3) {
                GifNodeView gifNodeView = new GifNodeView(getContext(), node, rect);
                layout = gifNodeView;
                bindClick(layout, node, btnIndex);
                addView(layout);
            }

            // Nodes of an unknown type create no view but still use up an index, while nodes with
            // a null rect were skipped above without using one.
            btnIndex++;
        }
        requestLayout();
    }

    public interface DialogListener {
    }

    public void setDialogInterface(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }
}
