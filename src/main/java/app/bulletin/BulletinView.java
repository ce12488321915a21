/*
 * A frame layout that shows one bulletin as an animated icon with title and content text, inflated
 * from a layout resource. showBulletin stores the bulletin in a volatile field and posts a
 * BulletinUpdater to a handler obtained for the context, so the widgets change when that handler
 * runs rather than during the call. It also holds two rectangles callers can read or replace, and
 * a touch callback.
 */
package app.bulletin;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.async.pool.ParamEncoder;
import app.core3.AppManager;
import app.util3.ScreenUtils;
import widget.GiftView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

/**
 * [公告]
 */
public class BulletinView extends FrameLayout {
    /**
     * volatile so the bulletin written by showBulletin is seen by the updater, which may run on
     * the handler's thread.
     */
    public volatile Bulletin bulletin;
    public Rect rectForPass;
    public Rect scopeRect;
    /**
     * Starts empty, so the updater writes a first non-empty title, then compares against it to
     * skip redundant updates.
     */
    public String lastText;

    public Handler handler;

    public GiftView animatedIcon;
    public LMTextView titleText, contentText;

    public BulletinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The initial scope spans from the origin to the two AppManager values, truncated to int.
        scopeRect = new Rect(0, 0, (int) AppManager.duration, (int) AppManager.position);
        // Computed in the constructor before any layout, so position and size are still their
        // initial values here; only the nav bar height shifts the vertical edges.
        rectForPass = new Rect(
                (int) getX(),
                (int) getY() + ScreenUtils.getNavBarHeight(),
                (int) (getX() + getWidth()),
                (int) (getY() + getHeight() + ScreenUtils.getNavBarHeight()));
        new Rect();
        lastText = "";
        handler = ParamEncoder.getHandler(context);

        LayoutInflater.from(context).inflate(R.layout.csi, this);
        animatedIcon = findViewById(R.id.up);
        titleText = findViewById(R.id.lii);
        contentText = findViewById(R.id.lij);
    }

    public void showBulletin(Bulletin bulletin, boolean scroll) {
        this.bulletin = bulletin;
        // The updater reads this.bulletin when it runs, so two calls before it runs both show the
        // newer bulletin.
        handler.post(new BulletinUpdater(this, scroll));
    }

    public Bulletin getBulletinInfo() {
        return bulletin;
    }

    public void setIsAnchor(boolean isAnchor) {
    }

    public void setIsEditable(boolean editable) {
    }

    public Rect getRectForPass() {
        return rectForPass;
    }

    public Rect getScopeRect() {
        return scopeRect;
    }

    public BulletinView.TouchCallback touchCallback;

    public void setOnTouchCallBack(BulletinView.TouchCallback callback) {
        this.touchCallback = callback;
    }

    public void setScopeRect(Rect scopeRect) {
        this.scopeRect = scopeRect;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public interface TouchCallback {
    }
}
