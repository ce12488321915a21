package record;

// One record of a list the server sends as json: a room's banner records, or a sticker placed on the screen
public class RecordInfo {
    public String id;
    public int type;
    public String title;
    public String subtitle;
    public String imageUrl;
    public String description;
    public String linkUrl;
    public float width;
    public float height;
    public int count;
    public String iconUrl;
    public String fileUrl;
    public String extra;
    public float offsetX;
    public float offsetY;
    public int order;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
