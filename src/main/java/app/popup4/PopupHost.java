/*
 * Holds the activity that shows popups and the listener through which popup messages reach it, and
 * defines the image popup dialog. The dialog takes an image address and a link, and sizes its
 * image area from the screen width. It then loads the image with a placeholder and wires the close
 * button, image click and load callbacks to this package's listener classes. imageView and
 * progressView are only assigned in onCreate, which is why the load callbacks check them for null.
 */
package app.popup4;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import app.dialog9.SafeDialog;
import app.util3.ScreenUtils;
import app.widget.SafeImageView;

import com.plusme.live.R;

// 弹窗消息接收回调的宿主类
// 持有宿主的回调监听

public class PopupHost {
    // 持有需要显示弹窗的页面实例
    public FragmentActivity activity;

    public PopupListener listener;

    public interface PopupListener {
    }

    public PopupHost(FragmentActivity parent) {
        activity = parent;
    }


    // 自定义内置的图片弹窗
    public static class ImageDialog extends SafeDialog {
        // 图片地址
        public String title = "";
        // 链接
        public String url = "";
        // 图片区域的尺寸
        public int imageSize;
        // 图片视图
        public SafeImageView imageView;
        // 进度视图
        public View progressView;

        /**
         * imageSize is fixed here, before onCreate: a real screen width of 1080 px gives
         * 1080*80/100 = 864 px, used as both minimum sides of the image until a bitmap arrives.
         */
        public ImageDialog(Context context, String t, String link) {
            super(context, R.style.zh);
            title = t;
            url = link;

            // 计算出弹窗里图片区域的尺寸
            imageSize = ScreenUtils.getRealWidth() * 80 / 100;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.aai);

            findViewById(R.id.atw).setOnClickListener(new DismissClickListener(ImageDialog.this));
            progressView = findViewById(R.id.progress);
            imageView = findViewById(R.id.dnj);
            imageView.setOnClickListener(new LinkClickListener(ImageDialog.this));
            imageView.loadUrlWithListener(title, R.drawable.apb, new ImageLoadListener(ImageDialog.this),
                    true);

            // 设置弹窗的尺寸
            Window w = getWindow();
            // Wrap content lets the window follow the image view's minimum size instead of a fixed
            // dialog size.
            WindowManager.LayoutParams wlp = w.getAttributes();
            wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            w.setAttributes(wlp);

            // 给图片设置宽高
            if (imageView != null) {
                imageView.setMinimumHeight(imageSize);
                imageView.setMinimumWidth(imageSize);
            }

            setCancelable(true);
        }
    }
}
