package gpu.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

// 查色表滤镜：从流里读出查色表图片，初始化时上传为纹理
public class LutTable extends GlFilter {
    public String param;
    public Bitmap lutBitmap;
    public int lutTexture = -1;

    public void setParam(String param) {
        this.param = param;
    }

    // reads the table image and closes the stream; a null stream leaves the table empty
    public void loadLut(InputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            lutBitmap = BitmapFactory.decodeStream(stream);
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        if (lutBitmap == null || lutBitmap.isRecycled()) {
            return;
        }
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        lutTexture = textures[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lutTexture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, lutBitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lutTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{lutTexture}, 0);
            lutTexture = -1;
        }
    }
}
