/*
 * Plain holder for a heading, its level, an expanded flag and child chapters.
 */
package app.model14;

import java.util.List;

public class Section {
    public List<Chapter> children;
    public boolean expanded;
    public String heading;
    public int level;
}
