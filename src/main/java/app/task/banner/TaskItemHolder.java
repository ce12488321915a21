/*
 * Holds a list of TaskItem entries. The TaskItem constructor takes thirteen arguments but keeps
 * only the first five: image URL, link URL, title, subtitle and extra. The other arguments are
 * discarded.
 */
package app.task.banner;

import java.util.ArrayList;

public class TaskItemHolder {
    public ArrayList<TaskItem> items = null;

    public TaskItemHolder() {
        this.items = new ArrayList<TaskItem>();
    }

    public static class TaskItem {
        public String imageUrl;
        public String linkUrl;
        public String title;
        public String subtitle;
        public String extra;

        public TaskItem(String imageUrl, String linkUrl, String title, String subtitle, String extra, String imageSize,
                        String backgroundColor, String reserved2, String reserved, String reserved3, int type, String reserved4, int timestamp) {
            this.imageUrl = imageUrl;
            this.linkUrl = linkUrl;
            this.title = title;
            this.subtitle = subtitle;
            this.extra = extra;

        }
    }

}
