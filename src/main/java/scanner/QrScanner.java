package scanner;

/** A QR code scanner page that the app service creates and its callers add to their screens. */
public interface QrScanner {
}
