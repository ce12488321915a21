/*
 * Holds one block entry. Equality and hash use only name, so items with the same name but a
 * different description or level count as equal, for example in a list remove.
 */
package keyblock;

import java.util.Objects;

public class KeyBlockItem {
    public String name;
    public String description;
    public int level;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || KeyBlockItem.class != obj.getClass()) {
            return false;
        }
        return Objects.equals(this.name, ((KeyBlockItem) obj).name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.name);
    }
}
