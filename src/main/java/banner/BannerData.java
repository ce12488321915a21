package banner;

/**
 * A banner's data; Detail is the entry a popup shows.
 */
public class BannerData {

    public static class Detail {
        public String title;
    }
}
