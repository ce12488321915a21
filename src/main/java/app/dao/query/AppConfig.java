package app.dao.query;

import java.util.List;

import de.greenrobot.dao.Property;

/** A condition of a query's WHERE clause: its SQL, and the values bound to its placeholders. */
public interface AppConfig {

    void appendTo(StringBuilder builder, String table);

    void appendValuesTo(List<Object> values);

    /** A condition on one property of the entity; QueryBuilder checks that the property is the DAO's. */
    abstract class ClickCallback implements AppConfig {
        public final Property property;

        public ClickCallback(Property property) {
            this.property = property;
        }
    }
}
