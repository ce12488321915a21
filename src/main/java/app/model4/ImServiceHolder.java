package app.model4;

import common.ImServiceImpl;

/** Holds the app's IM service implementation that the other modules reach through getInstance(). */
public class ImServiceHolder {
    private static ImServiceHolder instance;

    public ImService service = new ImServiceImpl();

    public static ImServiceHolder getInstance() {
        if (instance == null) {
            synchronized (ImServiceHolder.class) {
                if (instance == null) {
                    instance = new ImServiceHolder();
                }
            }
        }
        return instance;
    }
}
