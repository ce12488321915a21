package intent;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * 启动来源的标记：打开页面的Intent在 EXTRA_KEY 下带一个来源值
 */
public class IntentUtils {
    public static final String EXTRA_KEY = "launch_source";
    /**
     * 从桌面图标或快捷方式启动
     */
    public static final String EXTRA_VALUE = "shortcut";
    /**
     * 从推送通知启动
     */
    public static final String EXPECTED_VALUE = "push";
    /**
     * 从外部链接启动
     */
    public static final String DEEP_LINK_VALUE = "deep_link";

    public static Intent createIntent(Context context, Class<?> cls) {
        return new Intent(context, cls);
    }

    public static PendingIntent createBroadcastIntent(Context context, int requestCode, Intent intent) {
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static String getSource(Intent intent) {
        return intent == null ? null : intent.getStringExtra(EXTRA_KEY);
    }

    public static boolean isPushIntent(Intent intent) {
        return EXPECTED_VALUE.equals(getSource(intent));
    }

    public static boolean isFromNotification(Intent intent) {
        return isPushIntent(intent);
    }

    public static boolean isShortcutIntent(Intent intent) {
        return EXTRA_VALUE.equals(getSource(intent));
    }

    /**
     * 外部链接打开的页面由链接处理
     */
    public static boolean isHandled(Intent intent) {
        return DEEP_LINK_VALUE.equals(getSource(intent));
    }
}
