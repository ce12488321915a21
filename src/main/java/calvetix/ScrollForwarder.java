/*
 * RecyclerView scroll listener that holds a PersonalHomeFragment. onScrolled only runs the default
 * implementation, so scrolling does not touch the fragment.
 */
package calvetix;

import androidx.recyclerview.widget.RecyclerView;

import app.personal.PersonalHomeFragment;

public class ScrollForwarder extends RecyclerView.OnScrollListener {
    public final PersonalHomeFragment delegate;

    public ScrollForwarder(PersonalHomeFragment fragment) {
        this.delegate = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
