package tab;

/** What gives a page its tabs; kept in ConfigHolder's secondary slot. */
public interface TabProvider {
}
