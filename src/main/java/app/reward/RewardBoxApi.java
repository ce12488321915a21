package app.reward;

/** The legion reward box service. */
public final class RewardBoxApi {

    /** The answer to opening a box: its status and the gift it gave. */
    public static class OpenResult {
        public int status;
        public String id;
        public String name;
        public String icon;
    }
}
