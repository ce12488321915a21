/*
 * Glide plug-in contract: one hook registers components on Glide, the other configures its
 * builder.
 */
package app.loader;

import android.content.Context;

import com.bumptech.glide.Glide;

import com.bumptech.glide.GlideBuilder;

public interface ComponentModule {
    void registerComponents(Context context, Glide glide);
    void configure(Context context, GlideBuilder builder);
}
