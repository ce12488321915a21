package service;

/** The key that a ComponentProvider resolves a Service under. */
public interface ServiceKey {
}
