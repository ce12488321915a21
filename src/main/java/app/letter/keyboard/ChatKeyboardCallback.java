package app.letter.keyboard;

// What a letter chat's input bar reports to: the screen that sends its text and follows its
// keyboard
public interface ChatKeyboardCallback {
}
