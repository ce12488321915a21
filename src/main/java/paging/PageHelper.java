package paging;

import com.beldetia.homepage.presenter.HomePageDataMgr;

/**
 * The page a list has reached, kept in the home page data under the list's key (the prefix, the
 * channel id and the suffix).
 */
public class PageHelper {

    public static int currentPage(StringBuilder sb, int channelId, String suffix, HomePageDataMgr dataMgr) {
        sb.append(channelId);
        sb.append(suffix);
        return dataMgr.getPage(sb.toString());
    }
}
