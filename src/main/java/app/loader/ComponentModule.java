package app.loader;

import android.content.Context;

import com.bumptech.glide.Glide;

import image.DecoderHolder;

public interface ComponentModule {
    void registerComponents(Context context, Glide glide);
    void configure(Context context, DecoderHolder builder);
}
