// Stand-in for the vvmedia gift-animation view (com.vvmedia.vvmedia.views), which no registry
// serves: the surface the runtime would draw into.
package com.vvmedia.vvmedia.views;

import android.content.Context;
import android.view.SurfaceView;

public class VVPlayerView extends SurfaceView {

    public VVPlayerView(Context context) {
        super(context);
    }
}
