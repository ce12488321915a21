/*
 * Shows a centered dialog, 80% of the screen wide, describing one LiveTaskItem. onCreate inflates
 * the layout, binds the views and routes the close button through ClickDispatcher. It then fills
 * the views from appInfo. Type 30 items load their url and build the title and message from
 * subtitle. Other items take their title from the taskInfo code and pick an icon source from the
 * status code, loading it with loadWithRetry. The constructor only stores the item, and onCreate
 * is the only place it is read.
 */
package app.dialog10;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.widget.RetryImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import app.dialog9.ClickDispatcher;
import app.dialog9.SafeDialog;

import app.res.ResourceProvider;

import app.util3.ScreenUtils;

import app.live.model.LiveTaskItem;

import model3.TaskStatus;

public class AppInfoDialog extends SafeDialog {

    public Callback2 listener;
    public LiveTaskItem appInfo;


    public LMTextView titleText;
    public RetryImageView actionView;
    public LMTextView messageText;
    public LMTextView closeButton;
    public LMTextView appNameText;

    /**
     * appInfo is read only in onCreate, so replacing it after the dialog has been created does not
     * change what is shown.
     */
    public AppInfoDialog(@NonNull Context context, LiveTaskItem appInfo) {
        super(context, R.style.ain);
        this.appInfo = appInfo;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires requestWindowFeature before setContentView, so these two calls cannot
        // be swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sp);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            // The width is a fixed share of the screen, for example 1080 px wide gives (int)(1080
            // * 0.80f) = 864 px, while the height follows the content.
            lp.width = (int) (ScreenUtils.getScreenWidth() * 0.80f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }

        closeButton =  findViewById(R.id.hce);

        actionView =  findViewById(R.id.bzy);

        titleText =  findViewById(R.id.ldx);
        messageText = (LMTextView) findViewById(R.id.kfq);
        appNameText = (LMTextView) findViewById(R.id.kdf);
        // The click is handed to ClickDispatcher together with this dialog and the value 2; the
        // dialog itself handles no click here.
        closeButton.setOnClickListener(new ClickDispatcher(this, 2));

        setCanceledOnTouchOutside(true);

        RetryImageView iconView = actionView;
        LiveTaskItem appInfo = this.appInfo;
        // With no item the views stay bound and the close button still works, but the layout's
        // default text and image remain.
        if (appInfo == null) {
            return;
        }
        appNameText.setAppText(LiveTaskItem.getRemainingText(appInfo));
        // For type 30 the icon comes straight from appInfo.url, and both texts are built from
        // subtitle plus string resources.
        if (appInfo.type == 30) {
            iconView.loadUrl(appInfo.url, 0);
            titleText.setAppText(appInfo.subtitle + " " + ResourceProvider.getInstance().getString(R.string.gyn));
            messageText.setText(ResourceProvider.getInstance().getFormattedString(R.string.gyl, appInfo.subtitle));
        } else {

            // Without taskInfo the title keeps its layout default, and the early return below also
            // skips the icon.
            if (appInfo.taskInfo != null) {
                titleText.setAppText(appInfo.taskInfo.code + " " + ResourceProvider.getInstance().getString(R.string.cjh));
            }

            messageText.setText(R.string.cjd);

            TaskStatus status = appInfo.taskInfo;
            if (iconView == null || status == null) {
                return;
            }

            // Status codes 100 and 500 share one image source and 200 uses another; any other code
            // returns and leaves the icon unchanged.
            switch (status.code) {
                case 100:
                case 500: {
                    // Each data byte is XORed with key[keyIndex], and keyIndex wraps from 2 back
                    // to 0, so the two key bytes alternate.
                    byte[] data = {};
                    byte[] key = {63, -4};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < 43) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    // The decoded bytes are read as UTF-8, and the resulting string is passed to
                    // loadWithRetry with 3 as its second argument.
                    iconView.loadWithRetry(new String(data, StandardCharsets.UTF_8), 3);
                    break;
                }
                case 200: {
                    byte[] data = {};
                    byte[] key = {-122, -53};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < 39) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    iconView.loadWithRetry(new String(data, StandardCharsets.UTF_8), 3);
                    break;
                }
                default:
                    return;
            }
        }
    }

    /**
     * Type of the public listener field; it declares no methods.
     */
    public interface Callback2 {
    }

}
