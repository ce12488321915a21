/*
 * Plain holder of five strings with setters, whose equality depends on name alone.
 */
package app.condition;

import java.util.Objects;

public class Token {
    public String value;
    public String name;
    public String category;
    public String label;
    public String description;

    public void setValue(String value) {
        this.value = value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Two tokens with the same name are equal even if value, category, label or description
     * differ. Two null names are equal too, and a subclass instance never equals a Token.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || Token.class != object.getClass()) return false;
        Token token = (Token) object;
        return Objects.equals(name, token.name);
    }
}
