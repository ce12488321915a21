package common;

import app.model4.ImService;

/** The app's IM service, registered in the IM service holder. */
public class ImServiceImpl implements ImService {
}
