package app.options;

// The options a tree helper is built with, beside its configuration
public interface Options {
}
