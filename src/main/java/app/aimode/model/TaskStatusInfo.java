/*
 * Holds the state of one generated entry: name, type, level, url, tags, title, a numeric status
 * and a position. The status checks test fixed codes: 4 for isCompleted, 0 or 2 for isPending and
 * 1 for isQueued. Any other code matches none of them.
 */
package app.aimode.model;

import java.util.ArrayList;

public class TaskStatusInfo {
    public String name;
    public int type;
    public int level;
    public String url;
    public ArrayList<String> tags;
    public String title;
    public int status;
    public int index;
    public boolean selected = false;

    /**
     * Each constructor sets a single field and leaves the rest at Java defaults. status therefore
     * starts at 0, and isPending is true until setStatus changes it.
     */
    public TaskStatusInfo(String name2) {
        name = name2;
    }

    public boolean isCompleted() {
        return status == 4;
    }

    // States 0 and 2 are the ones still being made.
    public boolean isPending() {
        return status == 0 || status == 2;
    }

    public boolean isQueued() {
        return status == 1;
    }

    public void setUrl(String url2) {
        url = url2;
    }

    public void setIndex(int index2) {
        index = index2;
    }

    public void setTitle(String title2) {
        title = title2;
    }

    public void setTags(ArrayList<String> tags2) {
        tags = tags2;
    }

    public void setStatus(int status2) {
        status = status2;
    }

    public void setType(int type2) {
        type = type2;
    }

    public void setLevel(int level2) {
        level = level2;
    }

    public TaskStatusInfo(int i) {
        level = i;
    }
}
