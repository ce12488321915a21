package app.tag;

/** Who the tag list adapters report to. */
public interface TagListener {
}
