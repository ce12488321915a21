/*
 * Frame view that inflates its layout into itself in the constructor and exposes as public fields
 * the inner content frame, lists of child views and profiles, a current index, several animator
 * sets and per-slot delay values for other code to drive. The view itself starts no animation and
 * reads none of these fields after construction.
 */
package app.widget6;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.recommend.ItemListHolder;
import app.session.UserProfile;

import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

public class AnimatedFrameView extends FrameLayout{
    public List<View> childViews = new ArrayList<>();
    public List<UserProfile> items = new ArrayList<>();
    public FrameLayout contentView;
    public int currentIndex = DEFAULT_INDEX;
    public AnimatorSet showAnimator = new AnimatorSet();
    public AnimatorSet hideAnimator = new AnimatorSet();
    public AnimatorSet[] pulseAnimators = {new AnimatorSet(),new AnimatorSet(), new AnimatorSet(), new AnimatorSet()};
    public Context context;
    public int[] delays = {0, 100, 200, 200};
    public ItemListHolder callback;

    public static final int DEFAULT_INDEX = 0;

    public AnimatedFrameView(Context context) {
        super(context);
        // Allocated but never kept
        new AnimatorSet();
        new AnimatorSet();
        new AnimatorSet();
        new AnimatorSet();
        new AnimatorSet();
        new AnimatorSet();
        new AnimatorSet();
        new AnimatorSet();
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.afp, this);
        // contentView is looked up only after the inflate call above, because findViewById
        // searches the children that inflate attached to this frame; before that call the lookup
        // would find nothing.
        contentView = (FrameLayout)findViewById(R.id.ckg);
        currentIndex = DEFAULT_INDEX;
    }
}
