package app.util3;

public class TextHolder {
    public static String textA = "";
    public static String textB = "";
}
