package app.dispatch3;

import app.service.ServiceSpi;

/** The app's built-in service implementation: the main-thread dispatcher's provider. */
public class ServiceImpl implements ServiceSpi {
}
