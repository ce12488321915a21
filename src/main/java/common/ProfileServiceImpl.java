package common;

import service.ProfileService;

/** The app's profile service, registered in the service registry. */
public class ProfileServiceImpl implements ProfileService {
}
