package background;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.HandlerThread;

import app.image.BitmapResource;
import app.resource.Resource;
import app.transform.Transformation2;

/**
 * A background thread with a handler for posting work to it; quitting the thread ends it. It also
 * gives the edge (size) and the round crop of the pictures a gift animation puts in its image keys.
 */
public class BackgroundWorker {
    public final HandlerThread thread;
    public Handler handler;
    public int size = Math.round(60 * Resources.getSystem().getDisplayMetrics().density);

    public BackgroundWorker() {
        thread = new HandlerThread("BackgroundWorker");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public Transformation2<Bitmap> getTransformation() {
        return new Transformation2<Bitmap>() {
            @Override
            public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
                Bitmap source = resource.get();
                int edge = Math.min(outWidth, outHeight);
                if (source == null || edge <= 0) {
                    return resource;
                }
                Bitmap result = Bitmap.createBitmap(edge, edge, Bitmap.Config.ARGB_8888);
                BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                float scale = Math.max((float) edge / source.getWidth(), (float) edge / source.getHeight());
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                matrix.postTranslate((edge - source.getWidth() * scale) / 2f, (edge - source.getHeight() * scale) / 2f);
                shader.setLocalMatrix(matrix);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setShader(shader);
                new Canvas(result).drawCircle(edge / 2f, edge / 2f, edge / 2f, paint);
                return BitmapResource.obtain(result, null);
            }

            @Override
            public String getId() {
                return "circle_crop";
            }
        };
    }
}
