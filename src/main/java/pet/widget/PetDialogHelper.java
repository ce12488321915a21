package pet.widget;

import android.view.View;
import android.widget.TextView;

import app.obvidex.EllatiaTask;
import app.async.MainHandler;

/**
 * The two-title header of the pet dialog: one of the two titles is picked at a time, and the text
 * shown under it belongs to the picked one. The picked title's colour is set on the main thread.
 */
public class PetDialogHelper {
    public static final int TYPE = 0;

    public enum PetState {
        FIRST,
        SECOND;

        public static final PetState PRIMARY = FIRST;
        public static final PetState SECONDARY = SECOND;
    }

    public final View contentView;
    public final TextView firstTitle;
    public final TextView secondTitle;
    public final TextView firstText;
    public final TextView secondText;
    public PetState state = PetState.FIRST;

    public PetDialogHelper(View contentView, TextView firstTitle, TextView secondTitle, TextView firstText, TextView secondText) {
        this.contentView = contentView;
        this.firstTitle = firstTitle;
        this.secondTitle = secondTitle;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    public void setState(PetState state) {
        this.state = state;
        MainHandler.post2(new EllatiaTask(this, state, 9));
    }

    public void showText(String first, String second) {
        firstText.setText(first);
        secondText.setText(second);
    }
}
