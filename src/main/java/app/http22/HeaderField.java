package app.http22;

/** One header of an HTTP/2 header block. */
public final class HeaderField {
    public final String name;
    public final String value;

    public HeaderField(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}
