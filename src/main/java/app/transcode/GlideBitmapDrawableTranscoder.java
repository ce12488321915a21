package app.transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;

import pool.BitmapPool2;
import app.resource.Resource;
import app.image.AppBitmapDrawable;
import app.image.BitmapDrawableResource;

/**
 * Turns a bitmap resource into a drawable resource. The bitmap is put in an
 * AppBitmapDrawable.State, the drawable is built with the stored Resources, and the result is
 * returned inside a BitmapDrawableResource that also holds the stored bitmap pool.
 */
public class GlideBitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, AppBitmapDrawable> {
    public final BitmapPool2 bitmapPool;
    public final Resources resources;

    public GlideBitmapDrawableTranscoder(Resources resources, BitmapPool2 bitmapPool) {
        this.resources = resources;
        this.bitmapPool = bitmapPool;
    }

    @Override // app.transcode.ResourceTranscoder
    public Resource<AppBitmapDrawable> transcode(Resource<Bitmap> toTranscode) {
        // Each call builds a new state, drawable and resource around the bitmap taken from the
        // input.
        return new BitmapDrawableResource(new AppBitmapDrawable(this.resources, new AppBitmapDrawable.State(toTranscode.get())), this.bitmapPool);
    }

    @Override // app.transcode.ResourceTranscoder
    public String getId() {
        return "GlideBitmapDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
    }
}
