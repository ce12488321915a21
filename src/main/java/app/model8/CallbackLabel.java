package app.model8;

public class CallbackLabel {
    public String text;
}
