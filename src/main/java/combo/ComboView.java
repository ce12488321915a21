package combo;

/** The dialog that shows the running gift combo. */
public interface ComboView {
}
