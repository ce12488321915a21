/*
 * Starts a load for each preview image URL of an AI mode style change and saves each loaded bitmap
 * with the application context. Saving is posted to the primary handler thread. It is skipped when
 * the owner's activity is gone or the bitmap is null or recycled, and failed loads are ignored.
 */
package app.livechat;

import android.graphics.Bitmap;
import android.view.View;

import app.ads.query.RefreshLayoutHelper;
import app.core3.AppManager;
import app.util3.HandlerThreads;

import com.app.immsg.msg.AIModeStyleChangeContent;
import com.beldetia.live.utils.classload.ImageUtils;

/**
 * Loads the preview images of an AI mode style change and saves them.
 */
public class PreviewImageLoader implements Runnable{

    public final ChatFragment owner ;
    public final AIModeStyleChangeContent content ;

    public PreviewImageLoader(ChatFragment chatFragment, AIModeStyleChangeContent content){
        this.owner = chatFragment ;
        this.content = content ;
    }


    @Override
    public void run() {

        // Each URL gets its own listener, so one failed load does not stop the others from being
        // saved.
        for(int i=0;i<content.getPreviewImgs().size();i++){
            ImageUtils.load((String) content.getPreviewImgs().get(i), -1, -1, new ImageUtils.ImageLoadListener() {
                @Override
                public void onComplete(final String s, final View view, final Bitmap bitmap) {

                    HandlerThreads.postPrimary(new Runnable() {
                        @Override
                        public void run() {
                            // Any exception while saving is printed and swallowed, so one bad save
                            // does not affect the other images.
                            try {
                                if (!owner.isActivityAlive()) {
                                    return;
                                } else if (bitmap == null || bitmap.isRecycled()) {
                                    return;
                                }

                                ImageUtils.saveBitmap(AppManager.getAppContext(), bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onFailed(String s, View view, RefreshLayoutHelper failReason) {


                }
            });
        }

    }
}
