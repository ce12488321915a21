package app.hint;

public class HintHelper {
}
