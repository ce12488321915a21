package receiver;

/** Receives the switch of a remote flag; the config's readers log under its tag. */
public class FlagToggleReceiver {
    public static final String TAG = "FlagToggleReceiver";
}
