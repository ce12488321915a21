package app.nodes;

// The settings a node list or tree helper is built with
public interface Configuration {
}
