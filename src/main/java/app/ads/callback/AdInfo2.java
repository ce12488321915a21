/*
 * Holds five public, mutable ad fields that the constructor fills directly, with no checks or
 * defaults.
 */
package app.ads.callback;

public class AdInfo2 {


    public String adId;
    public String adUnit;
    public String label;
    public String imageUrl;
    /**
     * Boxed Integer, so a null passed to the constructor is kept as null.
     */
    public Integer priority;

    public AdInfo2(String adId, String adUnit, String label, String imageUrl, Integer priority) {
        this.adId = adId;
        this.adUnit = adUnit;
        this.label = label;
        this.imageUrl = imageUrl;
        this.priority = priority;
    }
}
