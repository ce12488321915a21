package app.widget;

// The pay option dialog's listener type, which its owners implement.
public class PayOptionDialog {

    public interface OptionListener {
    }
}
