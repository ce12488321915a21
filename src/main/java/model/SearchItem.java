package model;

public class SearchItem {
    public int id;
    public String name;
    public String image;
    public String description;
    public String extra;
    public String link;
    public String keyword;

    public String userId;
    public String nickname;
    public String avatarUrl;
    public int followState;
    public String roomId;
    public String roomLink;
    public String statsTag;

    public String reportId;
    public String reportName;
    public String reportType;
    public String reportExtra;
}
