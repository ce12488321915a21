package app.base;

// Shared text of the base layer; the error reporter reads it after saving an error message.
public class BaseStrings {
    public static String value = "";
}
