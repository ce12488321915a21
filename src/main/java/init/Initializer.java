package init;

public interface Initializer {
}
