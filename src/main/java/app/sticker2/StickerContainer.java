/*
 * Hosts sticker views, each centered and sized from the container width, and looks them up by
 * sticker id. A height drop of more than a quarter of the real screen height is treated as the
 * keyboard opening, and the presenter's sticker layer is hidden. On the next size change the layer
 * is shown again unless the host hides or disables stickers.
 */
package app.sticker2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.async.MainHandler;
import app.keyboard.KeyBoardListener;
import app.util3.ScreenUtils;

import com.galvatix.video.chat.presenter.sticker.watch.StickerWatchPresenter;

import java.util.ArrayList;
import java.util.List;

import animation2.TaskRunnable;

public class StickerContainer extends ViewGroup {


    /**
     * This is computed once per instance. With a real screen height of 2400 it is 600, so a height
     * change from 2000 to 1200 counts as opening.
     */
    public final int keyBoardThreshold = ScreenUtils.getRealHeight() / 4;

    public Context context;

    public OnKeyBoardListener keyBoardListener;
    public boolean keyBoardShown;

    public StickerContainer(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        this.context = context;
    }

    /**
     * Ids come in child order; nothing here filters nulls or duplicates.
     */
    public List<String> getAllStickerIds() {
        List<String> ids = new ArrayList<>();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof StickerItemView) {
                StickerItemView stickerItemView = (StickerItemView) child;
                ids.add(stickerItemView.getStickerId());
            }
        }
        return ids;
    }

    // 0: empty id, 1: not found, 2: already shown
    public final int getStickerState(String id) {

        // TextUtils.isEmpty also treats null as empty, so a null id gives 0.
        if (TextUtils.isEmpty(id)) {
            return 0;
        }

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof StickerItemView) {
                if (id.equals(((StickerItemView) child).getStickerId())) {
                    return 2;
                }
            }
        }
        return 1;
    }

    /**
     * Returns the first child whose id matches. id must be non-null, since id.equals is called on
     * it.
     */
    public final StickerItemView findStickerView(String id) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof StickerItemView) {
                if (id.equals(((StickerItemView) child).getStickerId())) {
                    return (StickerItemView) child;
                }
            }
        }
        return null;
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == View.GONE) {
                continue;
            }
            if (view instanceof StickerItemView) {
                int parentWidth = getMeasuredWidth();
                int parentHeight = getMeasuredHeight();
                // Each sticker is centered in the container; children that are not StickerItemView
                // are neither measured nor laid out here.
                int left = (parentWidth - view.getMeasuredWidth()) / 2;
                int top = (parentHeight - view.getMeasuredHeight()) / 2;

                androidx.appcompat.view.menu.a_2.z(view, top, left, top, left + view.getMeasuredWidth());
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Both sticker sides scale with the container width from a 375-wide reference: width 750
        // gives 320 by 100, and width 375 gives 160 by 50.
        int newWidth = 160 * width / 375;
        int newHeight = 50 * width / 375;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == View.GONE) {
                continue;
            }
            if (view instanceof StickerItemView) {
                view.measure(MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY));
            }
        }
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if ((oldh - h) > keyBoardThreshold) {
            keyBoardShown = true;
            if (keyBoardListener != null) {
                // The listener must be a KeyBoardListener, because it is cast to reach the
                // presenter's sticker layer.
                ViewGroup stickerLayer = ((KeyBoardListener) keyBoardListener).presenter.stickerContainer;
                if (stickerLayer != null) {
                    // INVISIBLE, unlike GONE, keeps the layer's layout space.
                    stickerLayer.setVisibility(View.INVISIBLE);
                }
            }
        } else if (keyBoardShown) {
            keyBoardShown = false;
            if (keyBoardListener != null) {
                KeyBoardListener listener = (KeyBoardListener) keyBoardListener;
                StickerWatchPresenter presenter = listener.presenter;
                if (presenter.stickerContainer != null && !presenter.host.isStickerHidden()
                        && !listener.presenter.host.isStickerDisabled()) {
                    listener.presenter.stickerContainer.setVisibility(View.VISIBLE);
                    if (listener.presenter.pendingStickers != null) {
                        // The follow-up task runs 100 ms later on the main handler, and only when
                        // the presenter has stickers waiting to be shown.
                        MainHandler.postDelayed(new TaskRunnable(listener, 8), 100L);
                    }
                }
            }
        }
    }


    /**
     * This interface has no methods; the container reaches the presenter by casting to
     * KeyBoardListener.
     */
    public interface OnKeyBoardListener {
    }

    public void setOnKeyBordListener(OnKeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;

    }
}
