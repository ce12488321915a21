package app.image;

/** Why an image failed to load: the error that stopped it, or null when it is not known. */
public class LoadFailReason {
    public final Throwable cause;

    public LoadFailReason(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public String toString() {
        return "LoadFailReason{" + cause + '}';
    }
}
