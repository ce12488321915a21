package app.hint;

public class HintController {
}
