/*
 * Builds the player view for the floating window from a layout. It creates a SurfaceView for video
 * and places it at full size in the container. The play and toggle buttons forward to the magnet
 * listener, which they reach through the action handler set by setOnViewClickListener. The
 * constructor also runs a token check that shows or hides the error layout, then saves the current
 * token to Preferences.
 */
package com.beldetia.live.view.floating;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.chat11.CommonHelpers;
import app.core3.AppManager;
import app.floating.FloatingMagnetListener;
import app.dialog3.CommonHelper;
import app.live.widget.BounceBarView;
import app.support2.Preferences;
import app.session.UserManager;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class PlayerFloatingView extends FrameLayout {

    // --- UI Komponenten ---
    public final ViewGroup container;
    public ShapeImageView titleView;
    public LinearLayout errorLayout;
    public View controlLayer;
    public SurfaceView surfaceView;
    public BounceBarView progressBar;
    public Bitmap cover;
    public OnPlayerActionListener clickListener;
    public boolean isPlaying = false;
    /**
     * Callback registered on the surface holder; a release method elsewhere may need it to
     * unregister the same instance.
     */
    public SurfaceHolder.Callback surfaceCallback;

    public interface OnPlayerActionListener {
    }

    public PlayerFloatingView(Context context, SurfaceHolder.Callback surfaceHolderCallback) {
        super(context);
        this.surfaceCallback = surfaceHolderCallback;
        inflate(context, R.layout.afn, this);
        container = findViewById(R.id.hrk);
        titleView = findViewById(R.id.dgz);
        errorLayout = findViewById(R.id.den);
        controlLayer = (ViewGroup) findViewById(R.id.ftr);
        progressBar = findViewById(R.id.cjk);
        titleView = findViewById(R.id.dgz);
        errorLayout = findViewById(R.id.den);
        controlLayer.setVisibility(View.VISIBLE);
        progressBar.setOrientation(1);

        // surfaceView is unset at this point in construction, so the surface is always created
        // here, with the supplied callback added to its holder.
        if (surfaceView == null) {
            surfaceView = new SurfaceView(getContext());
            SurfaceHolder holder = surfaceView.getHolder();
            holder.addCallback(surfaceCallback);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        if (container != null) {
            // In an ordinary layout container only the MATCH_PARENT width and height of these
            // params apply; type, flags and format are window fields that matter only for windows
            // added through a WindowManager.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            params.format = PixelFormat.TRANSLUCENT;
            params.windowAnimations = 0;
            params.type = 2005;
            params.gravity = android.view.Gravity.TOP | android.view.Gravity.START;

            container.addView(surfaceView, params);
        }

        RemoteImageView playButton = findViewById(R.id.auc);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (PlayerFloatingView.this.clickListener != null) {
                    // clickListener must be a PlayerFloatingWindowViewGroup.PlayerActionHandler,
                    // because both buttons cast it to reach the outer magnetListener.
                    FloatingMagnetListener listener = ((PlayerFloatingWindowViewGroup.PlayerActionHandler) PlayerFloatingView.this.clickListener).outer.magnetListener;
                    if (listener != null) {
                        listener.onDragStart();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        final RemoteImageView toggleButton = findViewById(R.id.grb);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Flips isPlaying first and passes the new value, so the listener and the icon
                // both see the state after the click.
                boolean playing = isPlaying = !isPlaying;
                if (PlayerFloatingView.this.clickListener != null) {
                    FloatingMagnetListener listener = ((PlayerFloatingWindowViewGroup.PlayerActionHandler) PlayerFloatingView.this.clickListener).outer.magnetListener;
                    if (listener != null) {
                        listener.onMoveStateChanged(playing);
                    }
                }
                toggleButton.setSrcResIdAndShow(isPlaying ? R.drawable.cqd : R.drawable.cqc);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        Preferences prefs = Preferences.getInstance(AppManager.getAppContext());
        String currentToken = UserManager.instance.getToken();

        // The builder from newBuilderFor, the decoded string, the current token and prefs all go
        // into appendAndTest, whose result alone decides whether the error layout shows.
        StringBuilder sb = CommonHelper.newBuilderFor(prefs);
        // XOR-decode the stored key bytes
        byte[] data = {};
        byte[] key = {-98, -27};
        int i = 0;
        int keyIndex = 0;
        while (i < 25) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String str = new String(data, charset);

        boolean valid = CommonHelpers.appendAndTest(sb, str, currentToken, prefs,
                false);
        if (!valid) {
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            errorLayout.setVisibility(View.GONE);
        }
        // The current token is saved after the test, whatever its result.
        Preferences.getInstance(AppManager.getAppContext()).saveToken(UserManager.instance.getToken());
    }

    public void setOnViewClickListener(OnPlayerActionListener listener) {
        this.clickListener = listener;
    }

}
