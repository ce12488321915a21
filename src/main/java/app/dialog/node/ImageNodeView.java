/*
 * Shows one dialog node's remote image stretched over the Rect it is given, which DialogLayoutView
 * reads through getRect for measuring and placement.
 */
package app.dialog.node;

import android.content.Context;
import android.graphics.Rect;
import android.widget.ImageView;

import app.widget.RemoteImageView;

import com.app.activitedialog.bean.UINodeBean;

public class ImageNodeView extends RemoteImageView implements LayoutNode {

    public final Rect rect;

    public final UINodeBean node;

    public ImageNodeView(Context context, UINodeBean node, Rect rect) {
        super(context, null);
        this.node = node;
        this.rect = rect;
        if (node.e == null) {
            return;
        }
        // FIT_XY ignores aspect ratio, so the image covers exactly the scaled rect.
        setScaleType(ImageView.ScaleType.FIT_XY);
        String url = node.d;
        if (url != null) {
            // Trimming strips surrounding whitespace; a null node.d reaches loadImage unchanged.
            url = url.trim();
        }
        loadImage(url, 0);
    }

    @Override
    public Rect getRect() {
        return rect;
    }

    public Type getType() {
        return Type.IMAGE;
    }
}
