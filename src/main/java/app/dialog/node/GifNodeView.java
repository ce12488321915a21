/*
 * Works like the image node but on RetryImageView: it stores the node and Rect for
 * DialogLayoutView, then loads the trimmed node.d.
 */
package app.dialog.node;

import android.content.Context;
import android.graphics.Rect;

import app.widget.RetryImageView;

import com.app.activitedialog.bean.UINodeBean;

public class GifNodeView extends RetryImageView implements LayoutNode {

    public final UINodeBean node;

    public final Rect rect;

    public GifNodeView(Context context, UINodeBean node, Rect rect) {
        super(context, null);
        this.node = node;
        this.rect = rect;
        // With node.e null nothing is loaded, and the view still reports its rect.
        if (node.e == null) {
            return;
        }
        String url = node.d;
        if (url != null) {
            url = url.trim();
        }
        loadUrlWithFallback(url, 0);
    }

    @Override
    public Rect getRect() {
        return rect;
    }

    public Type getType() {
        return Type.GIF;
    }
}
