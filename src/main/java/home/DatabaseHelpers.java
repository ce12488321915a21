package home;

public class DatabaseHelpers {

    /** One user of the nearby list. */
    public static class Item {
        public String subtitle;
        public String name;
        public String tag;
        public String note;
        public String cover;
        public String url;
        public String hash;
        public String sequence;
        public long timestamp;
        public int height;
        public int width;
        public int index;
        public int level;
        public int score;
        public int total;
    }
}
