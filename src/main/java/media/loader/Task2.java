/*
 * A keyed unit of work holding its condition source, the filter items it waits on, and a state in
 * which 1 means finished.
 */
package media.loader;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import app.condition.ConditionNode;
import app.filter.download.FilterItem;

public class Task2 {

    public ConditionNode source;
    public String key;
    public List<FilterItem> listeners;
    public int state;
    public final Options options = new Options();

    // Whether the task's condition tree currently holds, read through its root node.
    public class Options {

        public boolean isEnabled() {

            return source != null && source.isEnable();
        }
    }

    public Task2() {

        listeners = new LinkedList<>();
    }

    public String getKey() {

        return key;
    }

    public void setState(int state) {

        // State 1 is final: once it is reached, later calls cannot move the task back to 0.
        if (this.state == 1) {

            return;
        }

        this.state = state;

    }

    @Override
    public boolean equals(Object object) {

        if (this == object) {
            return true;
        }

        // Equality depends only on key and exact class, so an instance of a subclass never equals
        // a Task2.
        if (null != object && Task2.class == object.getClass()) {

            Task2 bd = (Task2) object;
            return Objects.equals(key, bd.key);

        }

        return false;
    }
}
