package app.helper;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Looks resources up by type and name in the calling context's package, as the customer-service
 * screens name their layouts, ids, strings and drawables.
 */
public class ResourceHelper {

    public static int getIdentifier(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResId(Context context, String type, String name) {
        return getIdentifier(context, type, name);
    }

    public static int getResourceId(Context context, String type, String name) {
        return getIdentifier(context, type, name);
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, "layout", name);
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, "drawable", name);
    }

    public static int getTitle(Context context, String name) {
        return getDrawableId(context, name);
    }

    public static String getString(Context context, String name) {
        int id = getIdentifier(context, "string", name);
        return id == 0 ? name : context.getResources().getString(id);
    }

    public static String getResString(Context context, String name) {
        return getString(context, name);
    }

    public static String resolveText(Context context, String name) {
        return getString(context, name);
    }

    public static Toast makeToast(Context context, String text, int durationMillis) {
        return Toast.makeText(context, text, durationMillis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static Toast makeToast(Context context, String text, int durationMillis, int iconId) {
        Toast toast = makeToast(context, text, durationMillis);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        if (iconId != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconId);
            layout.addView(icon);
        }
        TextView message = new TextView(context);
        message.setText(text);
        layout.addView(message);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    public static Toast makeIconToast(Context context, String text, int durationMillis, int iconId) {
        return makeToast(context, text, durationMillis, iconId);
    }
}
