package app.sheet;

/**
 * A bottom sheet of up to three options and a cancel entry.
 */
public class ActionSheet {

    /** Told which entry of the sheet was picked. */
    public interface ActionSheetCallback {
        void onOptionOne();

        void onOptionTwo();

        void onOptionThree();

        void cancel();
    }
}
