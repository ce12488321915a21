package service;

/** The service that opens user profiles; the registry hands out its implementation. */
public interface ProfileService {
}
