/*
 * Builds a help screen: it hides two header views, sets the title and wires a close button. It
 * then shows the loading state and sends a request for the current user, and the response goes to
 * a PlayStateListener holding this activity. The image view gets a refresh click listener.
 */
package app.ui8;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.plusme.live.R;

import app.listeners2.CloseClickListener;
import app.listeners2.RefreshClickListener;
import app.listeners2.RequestHelper;
import app.live.room.BaseActivity;
import app.res.ResourceProvider;
import app.session.UserManager;
import ui.statusbar.StatusBarHelper;

public class HelpActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    public ImageView imageView;
    public FrameLayout contentFrame;
    public boolean isReady = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bk);
        StatusBarHelper.setStatusBarColor(this, Color.WHITE);

        // Hide the top-left views
        findViewById(R.id.jvu).setVisibility(View.GONE);
        findViewById(R.id.jvy).setVisibility(View.GONE);

        // Set the top title
        TextView titleView = (TextView) findViewById(R.id.jvn);
        titleView.setText(ResourceProvider.getInstance().getString(R.string.gps));

        findViewById(R.id.fjm).setOnClickListener(new CloseClickListener(this));

        imageView = (ImageView) findViewById(R.id.yu);
        contentFrame = (FrameLayout) findViewById(R.id.cgt);

        // The loading state is raised first so it covers the request. The request carries the
        // token of the user currently held by UserManager.
        showLoading();
        RequestHelper.sendSimpleRequest(UserManager.instance.getToken(), new PlayStateListener(this));

        // The refresh listener is attached after the first request has been sent, so a tap can
        // only start a later request.
        imageView.setOnClickListener(new RefreshClickListener(this));
    }
}
