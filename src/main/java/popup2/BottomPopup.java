/*
 * Builds a bottom popup window from one of two layouts and closes it on an upward swipe. The first
 * constructor shows an image, a formatted title and a button that opens a live room, and sizes the
 * window to its content. The second shows an image and a name with a followers link, reports a
 * metrics event and uses a fixed height. Both end in initPopup, which creates the gesture detector
 * and window the other methods use, and the listener classes share state through the public
 * fields.
 */
package popup2;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.media3.common.f0_2;

import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.util3.ScreenUtils;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.stream.MetricsReporter;
import app.util.CryptoTables;
import app.widget.EventPopupWindow;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class BottomPopup implements GestureDetector.OnGestureListener,
        View.OnTouchListener {
    public View contentView;
    public Activity activity;
    public PopupWindow popupWindow;
    /**
     * Set only by the first constructor; SwipeDismissTouchListener compares upward travel against
     * it.
     */
    public float touchSlop;
    public float touchStartY;
    /**
     * Created in initPopup; onTouch forwards every contentView event to it, so it must exist
     * before touches arrive.
     */
    public GestureDetector gestureDetector;
    public BottomPopup(Activity context, String pic, String name, String channel, String pic_inter, ActionCallback listener) {
        this.activity = context;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        Application application = AppManager.application;
        // 异或解码系统服务名
        byte[] serviceName = {};
        byte[] serviceKey = {-74, -42};
        int i = 0;
        int j = 0;
        while (i < 15) {
            if (j >= 2) {
                j = 0;
            }
            serviceName[i] ^= serviceKey[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        contentView = ((LayoutInflater) application.getSystemService(new String(serviceName, charset)))
                .inflate(R.layout.bow, null);
        // The swipe listener consumes every event on irk, so touches there never reach the gesture
        // detector.
        contentView.findViewById(R.id.irk).setOnTouchListener(new SwipeDismissTouchListener(this));
        RemoteImageView iv = (ShapeImageView) contentView.findViewById(R.id.irq);
        LMTextView title = contentView.findViewById(R.id.iro);
        TextView button = (LMTextView) contentView.findViewById(R.id.irn);
        TextView button2 = (LMTextView) contentView.findViewById(R.id.irm);

        ChatUtils.reportAppUsage((byte) 1, (byte) 1, (byte) 0, UserManager.instance.getAccount().accountName, channel, name, 4);

        // The open button reports usage again, may open a live room, then dismisses the popup.
        button2.setOnClickListener(new OpenActivityClickListener(this, channel, name, listener));
        iv.loadImage(pic, R.drawable.bzd);
        String positionStr = ResourceProvider.getInstance().getFormattedString(R.string.lbe, pic_inter);
        String zkStr = ResourceProvider.getInstance().getString(R.string.dwv);
        title.setAppText(positionStr);
        button.setText(zkStr);
        contentView.setOnTouchListener(this);
        initPopup(0);
    }
    /**
     * Has no methods; OpenActivityClickListener casts any non-null instance to
     * PromptHelper.EnterRoomCallback, so any other type makes the tap throw ClassCastException.
     */
    public interface ActionCallback {
    }

    /**
     * Unlike the first constructor, this one sets no touchSlop or swipe listener, and it assigns
     * activity only after reporting.
     */
    public BottomPopup(Activity context, String pic, String name, String channel) {
        Application application = AppManager.application;
        byte[] serviceName = {};
        XorCodec codec = CryptoTables.codec;
        contentView = ((LayoutInflater)
                application.getSystemService(codec.decode(serviceName, new byte[]{}))).inflate(R.layout.bov,
                null);
        RemoteImageView img = (ShapeImageView) contentView.findViewById(R.id.dqu);
        LMTextView contentText = contentView.findViewById(R.id.lmd);
        LMTextView clickText = contentView.findViewById(R.id.lmo);
        clickText.setOnClickListener(new DismissClickListener(this, channel));
        contentView.setOnClickListener(new TrackingClickListener(this));
        img.loadImage(pic, R.drawable.bzd);
        contentText.setAppText(name);
        contentView.setOnTouchListener(this);

        MetricsReporter report = MetricsReporter.newSendOnly(codec.decode(new byte[]{}, new byte[]{}));
        // A null channel or nickname is sent as an empty string.
        report.putString(codec.decode(new byte[]{}, new byte[]{}), channel == null ? "" : channel);
        String accountKey = codec.decode(new byte[]{}, new byte[]{});
        String accountName = UserManager.instance.getCurrentUser().nickname;
        report.putString(accountKey, accountName != null ? accountName : "");
        String typeKey = codec.decode(new byte[]{}, new byte[]{});
        f0_2.l(1, report.params, typeKey, report);
        activity = context;
        // A positive height selects the fixed-height branch of initPopup.
        int h = ScreenUtils.dpToPixelsRounded(58);
        initPopup(h);
    }

    /**
     * Closes the window only while it is showing and the activity is alive, and swallows any
     * exception. The fields are cleared either way, so later calls do nothing and isShowing
     * returns false.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            if (activity != null && !activity.isFinishing() &&!activity.isDestroyed()) {
                try {
                    popupWindow.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        popupWindow = null;
        activity = null;
    }

    /**
     * A height above 0 gives a window of that height on an empty BitmapDrawable; 0 or less gives a
     * content-height window on a transparent ColorDrawable.
     */
    public final void initPopup(int height) {
        gestureDetector = new GestureDetector(this);
        if (height > 0) {
            popupWindow = new EventPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            popupWindow = new EventPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            ColorDrawable dw = new ColorDrawable(0x00000000);
            popupWindow.setBackgroundDrawable(dw);
        }

        // setFocusable(false) overrides the true passed to the constructor, and update applies the
        // flags.
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.update();
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }


    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * An upward swipe gives a negative distanceY, and the velocities are ignored. Example: from
     * (100, 300) to (120, 200), distanceX is 20 and distanceY is -100, which is mostly vertical
     * and below -70, so the popup is dismissed.
     */
    @Override
    public boolean onFling(MotionEvent and, MotionEvent mImageRawOriginValues, float v, float i) {
        float distanceX = mImageRawOriginValues.getX() - and.getX();
        float distanceY = mImageRawOriginValues.getY() - and.getY();
        if (Math.abs(distanceY) > Math.abs(distanceX)) {
            if (distanceY < -70) {
                // 以纵向为主且向上滑动超过 70 像素时关闭弹窗
                dismiss();
                return (true);
            }
        }
        return false;
    }

    /**
     * Returns the detector's result, which onFling makes true after a qualifying swipe.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
