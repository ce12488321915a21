package banner;

import java.util.List;

/**
 * The pages a banner shows, in order.
 */
public class BannerData2 {
    public List<BannerItem> data;
}
