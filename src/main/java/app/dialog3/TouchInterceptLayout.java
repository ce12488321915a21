/*
 * Captures touches for a floating input window while that window is expanded. If so,
 * dispatchTouchEvent hands every event to the window's onTouch and keeps it from the children.
 * Otherwise the layout dispatches as usual.
 */
package app.dialog3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.homefeed.callbacks.FloatingInputWindow;
import app.homefeed.callbacks.InputCallback;

public class TouchInterceptLayout extends RelativeLayout {
    public TouchCallBack callBack;


    public TouchInterceptLayout(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
        TouchCallBack callBack = this.callBack;
        boolean shouldIntercept=false;
        if(callBack!=null){
            // The callback must be an InputCallback with a non-null owner, or the cast or the
            // field access throws.
            FloatingInputWindow owner=((InputCallback)callBack).owner;
            if(owner.expanded){
                owner.onTouch(this,paramMotionEvent);
                shouldIntercept=true;
            }
        }
        if (shouldIntercept) {
            // Returning true without calling super means child views never see events while the
            // window is expanded.
            return true;
        }
        return super.dispatchTouchEvent(paramMotionEvent);
    }

    public void setCallBack(TouchCallBack paramTouchCallBack) {
        this.callBack = paramTouchCallBack;
    }

    /**
     * Empty marker type. The dispatch code reaches the window only through the InputCallback cast.
     */
    public static abstract interface TouchCallBack {}
}
