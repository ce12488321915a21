package user;

/** The poster image service: the request code its picks come back with. */
public final class PosterImageApi {

    public static int requestCode;

    private PosterImageApi() {
    }
}
