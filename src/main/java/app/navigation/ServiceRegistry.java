package app.navigation;

import app.util.ActivityLauncher;

import cache.ProductCache;

import common.ProfileServiceImpl;

import login.LoginService;

import loginimpl.LoginServiceImpl;

import service.ProfileService;

/** Holds the app's service implementations that the other modules reach through getInstance(). */
public class ServiceRegistry {
    private static ServiceRegistry instance;

    public LoginService loginService = new LoginServiceImpl();
    public ProfileService profileService = new ProfileServiceImpl();
    public Object productService = new ProductCache();
    public ActivityHelper activityHelper = ActivityLauncher.getInstance();
    public ActivityHelper launcher = ActivityLauncher.getInstance();

    public static ServiceRegistry getInstance() {
        if (instance == null) {
            synchronized (ServiceRegistry.class) {
                if (instance == null) {
                    instance = new ServiceRegistry();
                }
            }
        }
        return instance;
    }
}
