package catalog;

/** One tag of a catalog list: its name, its id and its two colours. */
public class TagInfo {
    public final String name;
    public final String id;
    public final String color;
    public final String secondColor;

    public TagInfo(String name, String id, String color, String secondColor) {
        this.name = name;
        this.id = id;
        this.color = color;
        this.secondColor = secondColor;
    }

    public com.app.immsg.msg.base.BaseContent.TagBean toTagBean() {
        com.app.immsg.msg.base.BaseContent.TagBean bean = new com.app.immsg.msg.base.BaseContent.TagBean();
        bean.tagId = id;
        bean.tagText = name;
        bean.tagColor = color;
        return bean;
    }
}
