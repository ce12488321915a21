package app.recommend;

/** One page of recommended friends: the paging flag and cursor, the next page, and its extra and content. */
public class RecommendResult {
    public String flag;
    public String cursor;
    public String nextPage;
    public String extra;
    public String content;
}
