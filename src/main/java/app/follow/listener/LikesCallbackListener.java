/*
 * Sends an item click in the likes list to the same onListInteraction hook the touch listener
 * uses; the view and position are ignored, so every item behaves alike.
 */
package app.follow.listener;

import android.view.View;

import com.beldetia.follow.fragment.LikesFragment;

import app.recycler2.OnItemClickListener;

public class LikesCallbackListener implements OnItemClickListener {
    public final LikesFragment likesFragment;

    public LikesCallbackListener(LikesFragment likesFragment) {
        this.likesFragment = likesFragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        likesFragment.onListInteraction();
    }
}
