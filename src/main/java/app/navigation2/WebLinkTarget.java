/*
 * A navigation target built straight from a page code, with source WEB_LINK and type always INNER;
 * getPage returns the code unchanged, with no table or range check.
 */
package app.navigation2;

import com.beldetia.live.utils.GotoStaticUtil;
import com.beldetia.live.utils.GotoStaticUtil;

public class WebLinkTarget implements NavigationTarget {
    public int code;

    public WebLinkTarget(int i) {
        this.code = i;
    }

    @Override
    public GotoStaticUtil.SOURCE getSource() {
        return GotoStaticUtil.SOURCE.WEB_LINK;
    }

    @Override
    public GotoStaticUtil.TYPE getType() {
        return GotoStaticUtil.TYPE.INNER;
    }

    @Override
    public int getPage() {
        return this.code;
    }
}
