package banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.session.UserProfile;

/**
 * The banner that leads from a list page into its scene. A tap tells the bound listener that the
 * scene may open, once a user is bound.
 */
public class SceneBannerView extends FrameLayout implements View.OnClickListener {

    /** The page the banner stands on. */
    public enum Scene {
        DISCOVER,
        NEARBY
    }

    /** Told when the banner's scene is to open. */
    public interface SceneReadyListener {
        void onSceneReady();
    }

    public Scene scene;
    public UserProfile user;
    public SceneReadyListener listener;

    public SceneBannerView(Context context) {
        this(context, null);
    }

    public SceneBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setScene(Scene scene) {
        this.scene = scene;
    }

    public void bindUser(UserProfile user, SceneReadyListener listener) {
        this.user = user;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (user != null && listener != null) {
            listener.onSceneReady();
        }
    }
}
