/*
 * Navigation target built from a notification. The caller gives the page, the source is always
 * NOTIFICATION and the type is always INNER.
 */
package app.navigation2;

import com.beldetia.live.utils.GotoStaticUtil;
import com.beldetia.live.utils.GotoStaticUtil;

public class NotificationEntry implements NavigationTarget {

    public int page;

    public NotificationEntry(int page) {
        this.page = page;
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public GotoStaticUtil.SOURCE getSource() {
        return GotoStaticUtil.SOURCE.NOTIFICATION;
    }

    @Override
    public GotoStaticUtil.TYPE getType() {
        return GotoStaticUtil.TYPE.INNER;
    }
}
