package app.ui2;

import android.widget.TextView;

/**
 * A title whose text is painted with a linear gradient once it is laid out.
 */
public class GradientTitlePanel {
    public final TextView titleView;
    public final Holder holder = new Holder();

    public GradientTitlePanel(TextView titleView) {
        this.titleView = titleView;
    }

    public class Holder {
        public final GradientTitlePanel owner = GradientTitlePanel.this;

        /** The gradient spans the view's size, so it is applied after the next layout pass. */
        public void applyGradient() {
            owner.titleView.post(new GradientApplier(this));
        }
    }
}
