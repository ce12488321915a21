package app.analytics;

/** An analytics plugin that the start-up loads by its class and switches on. */
public interface Plugin {
    void enable();
}
