/*
 * Checks whether bit flag is set in Logger2.markConfig; flags with several bits, like 6, throw
 * NotFoundException.
 */
package app.sobot.task;

import android.content.res.Resources;

import app.ads.query.Logger2;

public class MarkConfigUtil {
    public static boolean hasFlag(int flag) {
        if ((flag & (flag - 1)) != 0) {
            throw new Resources.NotFoundException("markConfig 必须为2的指数次幂");
        }
        return (Logger2.markConfig & flag) == flag;
    }
}
