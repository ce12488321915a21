package sections;

import java.util.List;

// The channel block of a home page: which channel, how it is titled and where it leads
public class ChannelData {

    public int id;

    public String name;

    public String title;

    public int count;

    public String url;

    // how many items the block shows; -1 for no limit
    public int limit = -1;

    public List<String> tags;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
