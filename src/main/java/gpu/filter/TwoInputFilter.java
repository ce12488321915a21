/*
 * Draws a full-screen quad sampling two textures, sTexture with coordinates transformed by
 * uTexMatrix and sTexture2 with the same coordinates transformed by uTexMatrix2; subclasses supply
 * only the fragment shader that combines them. onInit looks up attribute and uniform locations and
 * builds the quad and coordinate buffers, after which drawWithTextures renders into the inherited
 * framebuffer. setTexture2Transform turns an android.graphics.Matrix into texMatrix2 so the second
 * input can be moved, scaled or skewed relative to the first. Because onInit resets texMatrix2 to
 * identity, the transform must be set after initialization.
 */
package gpu.filter;

import android.graphics.Matrix;
import android.opengl.GLES20;

import androidx.media3.common.f0_2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class TwoInputFilter extends GlFilter {
    public Matrix transform;
    /**
     * Column-major 4x4 applied to the first input's coordinates; starts as identity.
     */
    public float[] texMatrix;
    public int texMatrixUniform;

    /**
     * Attribute and uniform locations stay -1 until onInit finds them.
     */
    public int positionAttrib;
    public int texCoordAttrib;
    public int textureUniform;
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;

    public float[] texMatrix2;
    public int texCoord2Attrib;
    public int texMatrix2Uniform;
    public int texture2Uniform;
    {
        this.positionAttrib = -1;
        this.texCoordAttrib = -1;
        this.texMatrixUniform = -1;
        this.textureUniform = -1;
        this.texMatrix = new float[]{1.0f, 0.0f, 0.0f, 0.0f,0.0f, 1.0f, 0.0f, 0.0f,0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f};
        this.texCoord2Attrib = -1;
        this.texMatrix2Uniform = -1;
        this.texture2Uniform = -1;
        this.texMatrix2 = new float[]{1.0f, 0.0f, 0.0f, 0.0f,0.0f, 1.0f, 0.0f, 0.0f,0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f};
        this.transform = new Matrix();
        this.vertexBuffer = null;
        this.textureBuffer = null;
    }


    public TwoInputFilter(String fragmentShader) {
        // aTexCoord and aTexCoord2 receive only x and y from the buffers, so z defaults to 0 and w
        // to 1, which lets the fourth column of each matrix act as a translation.
        super("uniform mat4 uTexMatrix;\nuniform mat4 uTexMatrix2;\nattribute vec4 aPosition;\nattribute vec4 aTexCoord;\nattribute vec4 aTexCoord2;\nvarying vec2 vTexCoord;\nvarying vec2 vTexCoord2;\nvoid main() {\n    vTexCoord = (uTexMatrix * aTexCoord).xy;\n    vTexCoord2 = (uTexMatrix2 * aTexCoord2).xy;\n    gl_Position = aPosition;\n}\n", fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Without a built program, locations stay -1 and both buffers stay null.
        if (programHandle < 0) {
            return;
        }
        this.positionAttrib = GLES20.glGetAttribLocation(this.programHandle, "aPosition");
        this.texCoordAttrib = GLES20.glGetAttribLocation(programHandle, "aTexCoord");
        this.texMatrixUniform = GLES20.glGetUniformLocation(programHandle, "uTexMatrix");
        this.textureUniform = GLES20.glGetUniformLocation(programHandle, "sTexture");
        this.texCoord2Attrib = GLES20.glGetAttribLocation(programHandle, "aTexCoord2");
        this.texMatrix2Uniform = GLES20.glGetUniformLocation(programHandle, "uTexMatrix2");
        this.texture2Uniform = GLES20.glGetUniformLocation(programHandle, "sTexture2");
        this.vertexBuffer = f0_2.j(ByteBuffer.allocateDirect(32));
        ((Buffer) this.vertexBuffer.put(new float[]{-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f})).position(0);
        this.textureBuffer = f0_2.j(ByteBuffer.allocateDirect(32));
        ((Buffer) this.textureBuffer.put(new float[]{0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f})).position(0);
        // Overwrites any transform set through setTexture2Transform before onInit ran.
        android.opengl.Matrix.setIdentityM(this.texMatrix2, 0);
    }

    public void drawWithTextures(int texture1, int texture2) {
        // Negative texture ids, a missing program or an uninitialized filter draw nothing and
        // leave GL state untouched.
        if (texture1 >= 0 && texture2 >= 0) {
            if (programHandle < 0) {
                return;
            }
            if (!this.initialized) {
                return;
            }
            GLES20.glBindFramebuffer(36160, this.framebuffer);
            // Clears to transparent black and disables blending so the shader output replaces the
            // target instead of blending with it.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(16640);
            GLES20.glDisable(3042);
            GLES20.glUseProgram(programHandle);
            // texture1 goes to unit 0 for sTexture and texture2 to unit 1 for sTexture2; the
            // sampler uniforms take unit indices, not texture ids.
            GLES20.glActiveTexture(33984);
            GLES20.glBindTexture(3553, texture1);
            GLES20.glUniform1i(this.textureUniform, 0);
            GLES20.glActiveTexture(33985);
            GLES20.glBindTexture(3553, texture2);
            GLES20.glUniform1i(this.texture2Uniform, 1);
            GLES20.glEnableVertexAttribArray(this.positionAttrib);
            ((Buffer) this.vertexBuffer).position(0);
            // Two floats per vertex with an 8-byte stride; the preceding rewind makes GL read from
            // the first vertex.
            GLES20.glVertexAttribPointer(this.positionAttrib, 2, 5126, false, 8, this.vertexBuffer);
            GLES20.glEnableVertexAttribArray(this.texCoordAttrib);
            ((Buffer) this.textureBuffer).position(0);
            GLES20.glVertexAttribPointer(this.texCoordAttrib, 2, 5126, false, 8, this.textureBuffer);
            GLES20.glUniformMatrix4fv(this.texMatrixUniform, 1, false, this.texMatrix, 0);
            GLES20.glEnableVertexAttribArray(this.texCoord2Attrib);
            ((Buffer) this.textureBuffer).position(0);
            // Both coordinate attributes read the same textureBuffer, so the two inputs differ
            // only through texMatrix and texMatrix2.
            GLES20.glVertexAttribPointer(this.texCoord2Attrib, 2, 5126, false, 8, this.textureBuffer);
            GLES20.glUniformMatrix4fv(this.texMatrix2Uniform, 1, false, this.texMatrix2, 0);
            // Four vertices drawn as a triangle strip cover the whole target.
            GLES20.glDrawArrays(5, 0, 4);
            GLES20.glDisableVertexAttribArray(this.positionAttrib);
            GLES20.glDisableVertexAttribArray(this.texCoordAttrib);
            GLES20.glDisableVertexAttribArray(this.texCoord2Attrib);
            GLES20.glUseProgram(0);
            GLES20.glBindFramebuffer(36160, 0);
        }
    }

    public void setTexture2Transform(Matrix matrix) {
        if (matrix != null) {
            // The matrix is copied, so later changes by the caller have no effect; null resets the
            // stored transform to identity.
            this.transform = new Matrix(matrix);
        } else if (this.transform != null) {
            this.transform.reset();
        }
        // expand the 3x3 transform into the column-major 4x4 texture matrix
        float[] newValues = new float[9];
        this.transform.getValues(newValues);
        // Android stores the 3x3 row-major while the GL index is column*4+row, and the third
        // column, translation, lands in column 3. Example: a translation of 0.5 in x sets
        // texMatrix2[12] to 0.5, so vTexCoord2.x becomes x + 0.5.
        this.texMatrix2[0] = newValues[0];
        this.texMatrix2[4] = newValues[1];
        this.texMatrix2[8] = 0.0f;
        this.texMatrix2[12] = newValues[2];
        this.texMatrix2[1] = newValues[3];
        this.texMatrix2[5] = newValues[4];
        this.texMatrix2[9] = 0.0f;
        this.texMatrix2[13] = newValues[5];
        // The z row and column are zeroed; the shader keeps only .xy of the result.
        this.texMatrix2[2] = 0.0f;
        this.texMatrix2[6] = 0.0f;
        this.texMatrix2[10] = 0.0f;
        this.texMatrix2[14] = 0.0f;
        this.texMatrix2[3] = newValues[6];
        this.texMatrix2[7] = newValues[7];
        this.texMatrix2[11] = 0.0f;
        this.texMatrix2[15] = newValues[8];
    }
}
