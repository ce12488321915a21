/*
 * Holds one GL program id with two attribute-location and two uniform-location slots, and offers
 * helpers to compile a shader, point a float attribute at a client buffer and bind a 2D texture to
 * a sampler uniform. Helpers return zero or a positive handle on success and a negative code on
 * failure. Code groups reuse values such as -10 and -20, so a code only means something next to
 * the method that returned it. The slot methods refuse to run while isEmpty() is true, which
 * holds until program is positive and positionLocation is non-negative; release() returns the object
 * to that state.
 */
package app.render;

import android.opengl.GLES20;
import android.text.TextUtils;

import java.nio.Buffer;

public class GlProgramHelper {

  public int program;

  public int positionLocation = -1;

  // Shader initialization error
  public final static int SHADER_INVALID = -1;
  public final static int SHADER_SOURCE_ERROR = -2;
  public final static int SHADER_CREATE_FAILED = -10;
  public final static int SHADER_COMPILE_ERROR = -20;

  // Vertex attribute / texture initialization error
  public final static int ATTRIB_LOCATION_INVALID = -10;
  public final static int ATTRIB_SIZE_INVALID = -11;
  public final static int ATTRIB_STRIDE_INVALID = -12;
  public final static int UNIFORM_TEX_LOCATION_INVALID = -10;

  public final static int SET_VB_FAILED = -20;

  // Number of attribute / uniform location slots
  public final static int INDEX_INOUT = 2;

  /**
   * Indexed by slot 0..INDEX_INOUT-1, where -1 marks a location that has not been stored yet.
   */
  public final int[] texCoordLocations = new int[INDEX_INOUT];
  public final int[] samplerLocations = new int[INDEX_INOUT];

  public GlProgramHelper() {
    for (int i = 0; i < INDEX_INOUT; i++) {
      texCoordLocations[i] = -1;
      samplerLocations[i] = -1;
    }
  }

  /**
   * On a failed compile the shader is deleted before the error code is returned, so callers never
   * hold a broken handle.
   */
  public static int loadShader(int type, String shaderCode) {
    if (GLES20.GL_VERTEX_SHADER != type && GLES20.GL_FRAGMENT_SHADER != type) {
      return SHADER_INVALID;
    }

    if (TextUtils.isEmpty(shaderCode)) {
      return SHADER_SOURCE_ERROR;
    }

    final int shader = GLES20.glCreateShader(type);
    if (shader <= 0) {
      return SHADER_CREATE_FAILED;
    }
    GLES20.glShaderSource(shader, shaderCode);
    GLES20.glCompileShader(shader);

    final int[] compileStatus = new int[1];
    GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);

    if (compileStatus[0] == 0) {
      GLES20.glGetShaderInfoLog(shader);
      GLES20.glDeleteShader(shader);
      return SHADER_COMPILE_ERROR;
    }
    return shader;
  }

  public static int setVertexAttrib(int attrib, int coordsPerVertex, int vertexStride, Buffer vertexBuf) {
    if (attrib < 0) {
      return ATTRIB_LOCATION_INVALID;
    } else if (coordsPerVertex < 2 || coordsPerVertex > 6) {
      // coord num should always > 1
      return ATTRIB_SIZE_INVALID;
    }

    // Stride is in bytes, and 0 means tightly packed; any other stride must fit one whole vertex,
    // so 2 floats need at least 4*2 = 8 bytes.
    if (vertexStride != 0 && vertexStride < 4 * coordsPerVertex) {
      return ATTRIB_STRIDE_INVALID;
    }

    GLES20.glVertexAttribPointer(attrib, coordsPerVertex, GLES20.GL_FLOAT, false, vertexStride, vertexBuf);
    GLES20.glEnableVertexAttribArray(attrib);
    int err = GlUtil.checkGlError("glVertexAttribPointer");
    if (err != GLES20.GL_NO_ERROR) {
      return SET_VB_FAILED;
    }
    return GLES20.GL_NO_ERROR;
  }

  public int setTexCoords(int attrib, Buffer buffer) {
    if (attrib < 0 || attrib >= INDEX_INOUT) {
      return -1;
    }
    if (isEmpty()) {
      return -1;
    }
    // Feeds the slot's stored location as 2 floats with an 8-byte stride, the smallest nonzero
    // stride the check accepts.
    return setVertexAttrib(texCoordLocations[attrib], 2, 8, buffer);
  }

  public int bindTexture(int uniform, int textureInput, int textureId) {
    if (uniform < 0 || uniform >= INDEX_INOUT) {
      return -1;
    }
    if (isEmpty()) {
      return -2;
    }

    int iUniformLoc = samplerLocations[uniform];
    if (iUniformLoc < 0) {
      return UNIFORM_TEX_LOCATION_INVALID;
    } else if (textureInput <= 0) {
      return ATTRIB_SIZE_INVALID;
    } else if (textureId < 0 || textureId > 31) {
      return ATTRIB_STRIDE_INVALID;
    }

    // A textureId of 3 activates GL_TEXTURE0 + 3; the 0..31 check keeps the unit within the
    // GL_TEXTURE0..GL_TEXTURE31 range.
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureId);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureInput);
    GLES20.glUniform1i(iUniformLoc, 0);
    int err = GlUtil.checkGlError("glActiveTexture");
    if (err != GLES20.GL_NO_ERROR) {
      return SET_VB_FAILED;
    }
    return 0;
  }

  public void release() {
    // Zeroing the id makes a second release() skip the GL delete.
    if (program > 0) {
      GLES20.glDeleteProgram(program);
      program = 0;
    }
    positionLocation = -1;
    for (int i = 0; i < INDEX_INOUT; i++) {
      texCoordLocations[i] = -1;
      samplerLocations[i] = -1;
    }
  }

  public boolean isEmpty() {
    if (program <= 0) {
      return true;
    }
    return positionLocation < 0;
  }

  @Override
  public void finalize() throws Throwable {
    super.finalize();
  }
}
