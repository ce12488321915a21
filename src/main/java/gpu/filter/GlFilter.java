package gpu.filter;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * The base GL filter: a program built from a vertex and a fragment shader (by default one that
 * draws its input texture as it is), the output size, the framebuffer it draws into, and the
 * tasks queued to run on the GL thread before the next draw. Subclasses add their uniforms in
 * onInit and free their GL objects in onDestroy. programHandle, program and programId all hold
 * the program id (-1 while there is none).
 */
public class GlFilter {

    private static final String TAG = "GlFilter";

    public static final String NO_FILTER_VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}\n";

    public static final String NO_FILTER_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}\n";

    private final LinkedList<Runnable> pendingTasks = new LinkedList<>();
    public final String vertexShader;
    public final String fragmentShader;
    public int programHandle = -1;
    public int program = -1;
    public int programId = -1;
    public int attribPosition = -1;
    public int attribTextureCoordinate = -1;
    public int uniformTexture = -1;
    public int outputWidth;
    public int outputHeight;
    /** The framebuffer that a filter group or the renderer has this filter draw into. */
    public int framebuffer;
    public boolean initialized;

    public GlFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GlFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /** Builds the program on the current GL context. */
    public final void init() {
        onInit();
        initialized = true;
    }

    /** Builds the program unless it is built already. */
    public void onInitialized() {
        if (!initialized) {
            init();
        }
    }

    public void onInit() {
        int id = loadProgram(vertexShader, fragmentShader);
        programHandle = id;
        program = id;
        programId = id;
        if (id < 0) {
            return;
        }
        attribPosition = GLES20.glGetAttribLocation(id, "position");
        attribTextureCoordinate = GLES20.glGetAttribLocation(id, "inputTextureCoordinate");
        uniformTexture = GLES20.glGetUniformLocation(id, "inputImageTexture");
    }

    /** Frees the program and whatever the subclass made. */
    public final void destroy() {
        initialized = false;
        if (programHandle >= 0) {
            GLES20.glDeleteProgram(programHandle);
        }
        programHandle = -1;
        program = -1;
        programId = -1;
        onDestroy();
    }

    public void release() {
        destroy();
    }

    public void onDestroy() {
    }

    public void setOutputSize(int width, int height) {
        onOutputSizeChanged(width, height);
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /** Queues a task (such as a uniform upload) for the GL thread, run before the next draw. */
    public void runOnDraw(Runnable task) {
        synchronized (pendingTasks) {
            pendingTasks.addLast(task);
        }
    }

    /** Runs the queued tasks. */
    public void prepareDraw() {
        while (true) {
            Runnable task;
            synchronized (pendingTasks) {
                task = pendingTasks.poll();
            }
            if (task == null) {
                return;
            }
            task.run();
        }
    }

    public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        onDraw(textureId, cubeBuffer, textureBuffer);
    }

    /** Draws the texture over the quad given by the two buffers (two floats per vertex). */
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (programHandle < 0) {
            return;
        }
        GLES20.glUseProgram(programHandle);
        prepareDraw();
        if (!initialized || textureId < 0) {
            return;
        }
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(attribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(attribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(attribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(attribTextureCoordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(uniformTexture, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(attribPosition);
        GLES20.glDisableVertexAttribArray(attribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /** Compiles and links the two shaders; -1 when either fails. */
    public static int loadProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertex == 0) {
            return -1;
        }
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fragment == 0) {
            GLES20.glDeleteShader(vertex);
            return -1;
        }
        int id = GLES20.glCreateProgram();
        GLES20.glAttachShader(id, vertex);
        GLES20.glAttachShader(id, fragment);
        GLES20.glLinkProgram(id);
        int[] status = new int[1];
        GLES20.glGetProgramiv(id, GLES20.GL_LINK_STATUS, status, 0);
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        if (status[0] == 0) {
            Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(id));
            GLES20.glDeleteProgram(id);
            return -1;
        }
        return id;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
