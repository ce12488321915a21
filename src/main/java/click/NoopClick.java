package click;

import android.view.View;

// A click listener that swallows clicks, so taps on a panel do not reach the views under it.
public final class NoopClick implements View.OnClickListener {

    public static final NoopClick INSTANCE = new NoopClick();

    private NoopClick() {
    }

    @Override
    public void onClick(View v) {
    }
}
