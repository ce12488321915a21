package treasure;

public class GrabRequest {

    public static class GrabResult {
        public int type;
        public int amount;
        public int status;
        public int count;
        public String titleText;
        public String subtitleText;
        public String iconUrl;
        public String linkUrl;
        public String extraData;
    }
}
