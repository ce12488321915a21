package app.ui8;

// The dialog manager a home fragment keeps; the fragments only hold it.
public class FragmentDialogManager {
}
