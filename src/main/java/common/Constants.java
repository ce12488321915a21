package common;

/** Constants shared by the letter pages; TAG is their log tag. */
public class Constants {
    public static final String TAG = "Constants";
}
