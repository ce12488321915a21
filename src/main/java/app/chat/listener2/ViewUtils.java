/*
 * Static helpers used by the chat fragments, dialogs and activities. They build dialogs from a
 * builder, XOR-decode byte arrays into a map or string builder, look up views by resource type and
 * name, apply strings and drawables from the resource provider, and append text to a caller's
 * StringBuilder before passing the result to a logger, a settings writer or a tagged log. Each
 * builder-taking method appends to the caller's builder and leaves the appended text there.
 */
package app.chat.listener2;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ObservableField;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.config.exception.SenceConfigParseException;
import com.lorbenix.lmlivecorecomponent.LMLiveLog;
import com.melvono.fragment.EllatiaTogetherCheckFragment;

import app.media.thumb.HostActivity;
import app.crypto.XorCodec;
import app.dialog16.DialogHost;
import app.logging3.Logger2;
import app.promo.PromoMap;
import app.res.ResourceProvider;
import app.settings3.SettingsWriter;
import app.helper.ResourceHelper;
import app.util.AppUtils;
import app.util3.ToastUtils;
import chat.ui.SettingsFragment;
import chat.ui.ToolbarFragment;
import codec.ByteDecoder;

import java.nio.charset.StandardCharsets;

public final class ViewUtils {
    /**
     * Applies the layout and the outside-touch choice to the builder, then builds the dialog.
     */
    public static Dialog2 applyDialogConfig(Dialog2.BaseBuilder builder, int layoutResId, boolean enabled) {
        builder.layoutResId = layoutResId;
        // The view is cleared so the dialog is built from the layout id alone.
        builder.view = null;
        builder.width = -1000;
        builder.height = -1000;
        // The enabled flag is stored as 1 when true and 2 when false, not as a boolean.
        if (enabled) {
            builder.canceledOnTouchOutside = 1;
        } else {
            builder.canceledOnTouchOutside = 2;
        }

        return builder.build();
    }

    /**
     * XORs data in place with the key repeated along it, stores the text under mapKey and returns
     * result unchanged. For example, five data bytes with a two-byte key use key bytes 0, 1, 0, 1,
     * 0.
     */
    public static Integer putDecodedEntry(byte[] data, byte[] key, PromoMap map, Integer mapKey, int result) {
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // XOR the data with the repeating key
        while (index < dataLength) {
            // Wrapping the key index lets a short key cover longer data; the key must not be empty
            // when data is not.
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            // The caller's array is changed; XOR undoes itself, so a second call on the same array
            // restores the original bytes.
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        map.put(mapKey, new String(data, StandardCharsets.UTF_8));
        // Returning the given value lets a call sit inside an expression that needs that value.
        return result;
    }

    /**
     * XORs data in place with the repeating key, appends the UTF-8 text to the builder and returns
     * the builder's whole contents, not just the appended part.
     */
    public static String appendDecoded(byte[] data, byte[] key, StringBuilder builder) {
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // XOR the data with the repeating key
        while (index < dataLength) {
            // The key index restarts at 0 after the last key byte, so the key is reused for as
            // long as there is data.
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        builder.append(new String(data, StandardCharsets.UTF_8));
        return builder.toString();
    }

    /**
     * Builds a page key from the builder's current text, the number and the suffix. For example, a
     * builder holding "p" with 3 and "_x" gives "p3_x", which is then passed to getPage.
     */
    public static int lookupPage(StringBuilder builder, int number, String suffix, HomePageDataMgr mgr) {
        builder.append(number);
        builder.append(suffix);
        return mgr.getPage(builder.toString());
    }

    /**
     * Resolves the id from the fragment's host context and searches only under root. findViewById
     * returns null when no view under root has that id.
     */
    public static View findSettingsView(SettingsFragment fragment, String type, String name, View root) {
        return root.findViewById(ResourceHelper.getResId(fragment.getHostContext(), type, name));
    }

    /**
     * The same lookup as the settings variant, using the toolbar fragment's host context.
     */
    public static View findToolbarView(ToolbarFragment fragment, String type, String name, View root) {
        return root.findViewById(ResourceHelper.getResId(fragment.getHostContext(), type, name));
    }

    /**
     * The name is decoded by the codec first, then resolved and looked up in the activity.
     */
    public static View findDecodedView(XorCodec codec, byte[] data, byte[] key, HostActivity activity, String type) {
        String name = codec.decode(data, key);
        return activity.findViewById(ResourceHelper.getResId(activity, type, name));
    }

    /**
     * Both the id lookup and the view search use the host itself.
     */
    public static View findHostView(DialogHost host, String type, String name) {
        Context context = host.getContext();
        return host.findViewById(ResourceHelper.getResId(context, type, name));
    }

    /**
     * The toast is shown on the given context before the fragment finishes its activity.
     */
    public static void showToastAndClose(int resId, Context context, int duration, EllatiaTogetherCheckFragment fragment) {
        String text = ResourceProvider.getInstance().getString(resId);
        ToastUtils.showToastText(context, text, duration);
        fragment.finishActivity();
    }

    /**
     * The drawable comes from the resource provider instance, not directly from the view's
     * context.
     */
    public static void setBackgroundFromConfig(int resId, View view) {
        Drawable background = ResourceProvider.getInstance().getDrawable(resId);
        view.setBackground(background);
    }

    /**
     * The field is set to the provider's string, which notifies any bindings observing it.
     */
    public static void setFieldFromConfig(int resId, ObservableField field) {
        String text = ResourceProvider.getInstance().getString(resId);
        field.set(text);
    }

    public static void appendConfigText(int resId, StringBuilder builder) {
        String text = ResourceProvider.getInstance().getString(resId);
        builder.append(text);
    }

    /**
     * The message is wrapped in a config parse exception and handed to logOrThrow.
     */
    public static void reportParseError(String message) {
        Logger2.logOrThrow(new SenceConfigParseException(message));
    }

    /**
     * The text is appended first, so the logged line holds everything in the builder.
     */
    public static void logBuilt(StringBuilder builder, String text) {
        builder.append(text);
        LMLiveLog.info(builder.toString());
    }

    /**
     * Despite the name, the joined text is saved through saveSetting under the given code, not
     * logged.
     */
    public static void logWithCode(StringBuilder builder, String text, int code) {
        builder.append(text);
        SettingsWriter.saveSetting(code, builder.toString());
    }

    /**
     * For example, a builder holding "a", with text "count=" and number 5, passes "acount=5" under
     * the tag.
     */
    public static void reportWithTag(StringBuilder builder, String text, int number, String tag) {
        builder.append(text);
        builder.append(number);
        AppUtils.logWithTag(tag, builder.toString());
    }

    /**
     * The decoded name is resolved to display text through the activity, and that text is set on
     * the view.
     */
    public static void setDecodedText(XorCodec codec, byte[] data, byte[] key, Activity activity, TextView view) {
        String name = codec.decode(data, key);
        String text = ResourceHelper.resolveText(activity, name);
        view.setText(text);
    }

    /**
     * Uses a ByteDecoder rather than an XorCodec; the decoded text is appended, then logged at
     * info level.
     */
    public static void logDecoded(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder) {
        String text = codec.decode(data, key);
        builder.append(text);
        LMLiveLog.info(builder.toString());
    }

    /**
     * Logs at debug level, not info as the other appenders do.
     */
    public static void logDebug(StringBuilder builder, String text) {
        builder.append(text);
        LMLiveLog.debug(builder.toString());
    }

    /**
     * Decodes with the codec, appends the text, then logs the whole builder at debug level.
     */
    public static void logDebugDecoded(XorCodec codec, byte[] data, byte[] key, StringBuilder builder) {
        String text = codec.decode(data, key);
        builder.append(text);
        LMLiveLog.debug(builder.toString());
    }
}
