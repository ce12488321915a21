/*
 * Click listener for the share dialog's submit button, where hasText chooses between two paths. On
 * the text path, it starts an upload through the presenter when shareHelper exists and is enabled,
 * and logs an event otherwise. On the other path, it needs the presenter to be sharing; it then
 * reports result code 101 to the presenter's callback and starts the share through shareHelper,
 * and logs an event otherwise. Both paths then dismiss the dialog and report the click to
 * SensorsData.
 */
package app.share3;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.connection.FileLogger;
import app.main.GameItem;
import app.share.BaseFragmentConfig;
import app.share.MessageTextProvider;
import app.widget.RemoteImageView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class SubmitClickListener implements View.OnClickListener {

    public final ShareController presenter;
    public final boolean hasText;
    public final EditText input;
    public final GameItem account;
    public final RemoteImageView avatar;

    public SubmitClickListener(ShareController presenter, boolean hasText, EditText input, GameItem account, RemoteImageView avatar) {
        this.presenter = presenter;
        this.hasText = hasText;
        this.input = input;
        this.account = account;
        this.avatar = avatar;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        Bitmap icon;
        if (hasText) {
            if (presenter.shareHelper != null && presenter.shareHelper.isEnabled()) {
                String inputText = input.getText().toString();
                MessageTextProvider.EmptyPlaceholder emptyTxt = new MessageTextProvider.EmptyPlaceholder();

                // requireNonNull throws NullPointerException for a null account before the name is
                // checked.
                if (Objects.requireNonNull(account).name == null || TextUtils.isEmpty(account.name)) {
                    inputText = BaseFragmentConfig.defaultText;
                }

                // The avatar bitmap is taken only when the drawable is a BitmapDrawable; any other
                // drawable gives null.
                icon = avatar.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) (avatar.getDrawable())).getBitmap() :
                        null;

                // The upload receives the empty placeholder built above.
                presenter.startUpload(emptyTxt);
            } else {
                FileLogger.logEvent(xorString(new byte[]{}, new byte[]{96, -107}, 5),
                        xorString(new byte[]{}, new byte[]{23, -82}, 53));
            }
        } else {
            if (presenter.isSharing()) {
                String inputText = input.getText().toString();
                MessageTextProvider.EmptyPlaceholder emptyTxt = new MessageTextProvider.EmptyPlaceholder();
                icon = null;
                Objects.requireNonNull(account);

                if (avatar.getDrawable() != null && avatar.getDrawable() instanceof BitmapDrawable) {
                    icon = ((BitmapDrawable) (avatar.getDrawable())).getBitmap();
                }

                // The callback and the helper are null-checked separately, so either can be
                // missing without blocking the other.
                if (presenter.callback != null)
                    presenter.callback.onResult(true, 101);

                if (presenter.shareHelper != null)
                    presenter.shareHelper.onShareStart(emptyTxt, presenter.request, presenter.extraText);

            } else {
                FileLogger.logEvent(xorString(new byte[]{}, new byte[]{-114, -93}, 5),
                        xorString(new byte[]{}, new byte[]{-64, 57}, 52));
            }
        }

        // Dismissal runs on every path, including the ones that only log an event.
        presenter.dismissDialog();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // XORs the first count bytes of data with the repeating key and reads it as UTF-8
    private static String xorString(byte[] data, byte[] key, int count) {
        for (int i = 0, k = 0; i < count; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
