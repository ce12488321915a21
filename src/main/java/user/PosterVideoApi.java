package user;

/** The poster video service: the request code its picks come back with. */
public final class PosterVideoApi {

    public static int requestCode;

    private PosterVideoApi() {
    }
}
