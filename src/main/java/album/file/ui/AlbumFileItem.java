/*
 * One row of the album grid, holding its type, payload, position and selected flag; equals decides
 * whether DiffUtil treats a row's contents as changed.
 */
package album.file.ui;

import com.app.album.file.AlbumFileType;

import java.util.Objects;

public class AlbumFileItem {
    public AlbumFileType type;
    public Object payload;
    public int position;
    public boolean selected;

    @Override
    public int hashCode() {
        return Objects.hash(type, payload);
    }
    @Override
    public boolean equals(Object o) {
        AlbumFileItem item;
        if (this == o) return true;
        if (o == null || AlbumFileItem.class != o.getClass()) return false;
        item = (AlbumFileItem)o;
        // Image and video rows must match in type, payload, position and selected, so toggling
        // selection counts as a content change. Rows of any other type, such as MORE, are compared
        // by type alone.
        if (type == AlbumFileType.ITEM_TYPE_IMAGE) {
            return type == item.type && Objects.equals(item.payload,this.payload) && this.position == item.position && this.selected == item.selected;
        } else if (this.type == AlbumFileType.ITEM_TYPE_VIDEO) {
            return type == item.type && Objects.equals(item.payload,this.payload) && this.position == item.position && this.selected == item.selected;
        } else {
            return type == item.type;
        }
    }
}
