package sections;

import java.util.List;

// A section block of a home page: which section, how it is titled, where it leads and its call cards
public class SectionData {

    public int id;

    public String name;

    public String title;

    public String url;

    public List<?> items;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setItems(List<?> items) {
        this.items = items;
    }
}
