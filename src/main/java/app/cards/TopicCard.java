package app.cards;

import java.util.ArrayList;
import java.util.List;

/** A topic card of the home feed: where it goes in the list, what it shows and the topic it opens. */
public class TopicCard {
    private int order;
    private String title;
    private String subtitle;
    private int style;
    private String imageUrl;
    private List<String> tags = new ArrayList<>();
    private int targetId = -1;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }
}
