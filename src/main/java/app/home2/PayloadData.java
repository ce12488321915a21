package app.home2;

/** The items of a paged content list, as ResultListener reads them from the answer. */
public class PayloadData {

    /** One content item of the list. */
    public static class PayloadInfo {
        public String contentUrl;
        public String itemNavigate;
        public String desc;
        public int status;
        public int maxBrowse;
        public String contentGo;
        public int isTop;
        public String digns;
        public long createTime;
        public int cut;
        public int memNone;
        public int memIns;
        public String row64;
        public String tag;
        /** The url of the list's next page, the same for every item of one answer. */
        public String moreUrl;
    }
}
