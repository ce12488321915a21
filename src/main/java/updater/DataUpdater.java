package updater;

/** Data that tells its listeners when it has changed. */
public class DataUpdater {

    public interface UpdateListener {
        void update();
    }
}
