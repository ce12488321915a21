/*
 * Shows one image in a zoomable PhotoView page. newInstance stores the URL in the argument bundle,
 * and onViewCreated reads it back and passes it to CommonsSDK.loadImage with an ImageLoadListener
 * bound to this fragment. Leaving the user's view resets the zoom. Tapping the image fades the
 * hosting ImageBrowserActivity's background and starts its dismiss animation.
 */
package app.media;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.gallery.listeners.ImageLoadListener;
import app.share3.ErrorReporter;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.user.fra.BaseFra;
import com.github.chrisbanes.photoview.PhotoView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class PhotoViewerFragment extends BaseFra implements View.OnClickListener {
    public PhotoView photoView;
    public String imageUrl;

    public static PhotoViewerFragment newInstance(String imageUrl) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(decode(new byte[]{}, new byte[]{-50, 66}), imageUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // contentView is inflated only once and then reused whenever the view is recreated.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.amg, container, false);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Intentionally empty: keeps the root view clickable.
                }
            });
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are looked up on contentView, so onCreateView must have run first.
        photoView = (PhotoView) contentView.findViewById(R.id.dnu);
        photoView.setOnClickListener(this);
        Bundle args = getArguments();
        if (args != null) {
            // An absent key gives an empty string. With no arguments at all, imageUrl stays null
            // and is still passed to loadImage.
            imageUrl = args.getString(decode(new byte[]{}, new byte[]{-126, -86}, 3), "");
        }
        String reporterTag = ErrorReporter.tag;
        CommonsSDK.loadImage(imageUrl, new ImageLoadListener(this));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a page leaving view is reset, and only when photoView is bound and the flag checked
        // here is set, so it reopens at scale 1.
        if (!isVisibleToUser) {
            if (photoView != null && photoView.e.D) {
                photoView.setScale(1F);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only taps on the photo itself act. The activity comes from its static instance holder
        // and may be gone, so both it and its gestureView are null-checked before the dismiss.
        if (v == photoView) {
            ImageBrowserActivity activity = null;
            if (ImageBrowserActivity.instance != null) {
                activity = ImageBrowserActivity.instance.get();
            }
            if (activity != null) {
                activity.backgroundLayout.setAlpha(0);
                if (activity.gestureView != null) {
                    activity.gestureView.animateDismiss(1, 1);
                }
            }
        }
    }

    private static String decode(byte[] data, byte[] key) {
        return decode(data, key, data.length);
    }

    // XORs the first count bytes with the repeating key and reads the result as UTF-8.
    private static String decode(byte[] data, byte[] key, int count) {
        for (int i = 0, k = 0; i < count; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
