/*
 * Holds a page's name, title and URL. The constructor copies all three fields from a Builder whose
 * public fields are set directly.
 */
package app.livechat;

public class PageInfo {

    public String pageName;
    public String pageTitle;
    public String pageUrl;

    public PageInfo(Builder builder) {
        pageName = builder.pageName;
        pageTitle = builder.pageTitle;
        pageUrl = builder.pageUrl;
    }

    public static class Builder {
        public String pageName;
        public String pageTitle;
        public String pageUrl;
    }

}
