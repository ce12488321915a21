package service;

/** A service of the call module that a ComponentProvider resolves by its key. */
public interface Service {
}
