/*
 * Plain holder wrapping a list of Tag objects.
 */
package app.ranking;

import java.util.List;

public class TagList {
    public List<Tag> tags;
}
