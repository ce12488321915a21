/*
 * Turns a splash StatusMessage into a navigation target whose source is always SPLASH and whose
 * type is always INNER. The page comes from the message's code.
 */
package app.navigation2;

import com.beldetia.live.utils.GotoStaticUtil;
import com.beldetia.live.utils.GotoStaticUtil;

import app.model23.StatusMessage;

public class SplashTarget implements NavigationTarget {
    public StatusMessage data;

    public SplashTarget(StatusMessage statusMessage) {
        this.data = statusMessage;
    }

    @Override
    public GotoStaticUtil.SOURCE getSource() {
        return GotoStaticUtil.SOURCE.SPLASH;
    }

    @Override
    public GotoStaticUtil.TYPE getType() {
        return GotoStaticUtil.TYPE.INNER;
    }

    @Override
    public int getPage() {
        // Codes above 100 pass through unchanged; codes 0 to 6 go through the table (for example 3
        // gives 4 and 6 gives 40); any other value, negatives included, gives -1.
        int i = this.data.code;
        if (i > 100) {
            return i;
        }
        switch (i) {
            case 0:
                return 7;
            case 1:
                return 5;
            case 2:
                return 2;
            case 3:
                return 4;
            case 4:
                return 8;
            case 5:
                return 10;
            case 6:
                return 40;
            default:
                return -1;
        }
    }
}
