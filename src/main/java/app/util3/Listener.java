package app.util3;

public interface Listener {
}
