/*
 * Draws a full-viewport quad with OpenGL ES 2.0, either by sampling a 2D texture across the whole
 * viewport or by filling it with transparent black. Both draw methods build the two shader
 * programs lazily on their first call and share them through the init flag. release deletes the
 * programs, and the next draw builds them again. Every method issues GL calls, so each must run on
 * a thread whose GL context is current.
 */
package com.kwai.video.editorsdk2;

import android.opengl.GLES20;

import com.kwai.video.editorsdk2.logger.EditorSdkLogger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import static android.opengl.GLES20.*;

public class AnimatedDrawer {
    /**
     * Clip-space quad with three floats (x, y, z) per vertex, ordered bottom-left, bottom-right,
     * top-left, top-right, so GL_TRIANGLE_STRIP with 4 vertices covers the viewport with two
     * triangles.
     */
    private static final float[] VERTEX_COORDS = new float[]{
            -1.0f, -1.0f, 0.0f, 1.0f, -1.0f, 0.0f, -1.0f, 1.0f, 0.0f,
            1.0f, 1.0f, 0.0f
    };
    /**
     * One (s, t) pair per vertex of VERTEX_COORDS; the bottom-left vertex gets t = 1 and the
     * top-left gets t = 0, so texture row t = 0 lands at the top of the viewport.
     */
    private static final float[] TEXTURE_COORDS = new float[]{
            0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f
    };

    /**
     * -1 means the program is not built; drawTexture draws nothing while this is -1.
     */
    private int textureProgram = -1;
    private int texturePositionLocation = -1;
    private int textureCoordLocation = -1;
    private int textureSamplerLocation = -1;

    private int backgroundProgram = -1;
    private int backgroundPositionLocation = -1;

    /**
     * initPrograms sets this even when a program failed to build, so a failed build is not retried
     * until release clears it.
     */
    private boolean init = false;

    /**
     * glGetError returns 0 when no error is pending; a nonzero code is only logged and never
     * thrown.
     */
    private static void checkGlError(String op) {
        int err = glGetError();
        if (err != 0) {
            EditorSdkLogger.e("EditorSdk2AnimatedDrawer", "Operation:" + op + " fail, error code:" + err);
        }
    }

    /**
     * Returns the shader handle. After a compile failure it returns 0, having deleted the shader
     * first, and it returns -1 when glCreateShader gives no handle.
     */
    private static int loadShader(int type, String source) {
        int shader = glCreateShader(type);
        if (shader <= 0) {
            EditorSdkLogger.e("EditorSdk2AnimatedDrawer", "=== Create shader fail.");
            return -1;
        } else {
            glShaderSource(shader, source);
            glCompileShader(shader);
            int[] compiled = new int[1];
            glGetShaderiv(shader, GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {
                EditorSdkLogger.e("EditorSdk2AnimatedDrawer", "=== Compile shader fail, info:" + glGetShaderInfoLog(shader));
                glDeleteShader(shader);
                shader = 0;
            }

            return shader;
        }
    }

    /**
     * Attaches both shaders, links them into a new program, then deletes the shader objects;
     * because they stay attached, GL frees them only together with the program. Returns -1 when
     * glCreateProgram fails, after deleting both shaders.
     */
    private static int createProgram(String vertexShader, String fragmentShader) {
        int vertexShaderId = loadShader(GL_VERTEX_SHADER, vertexShader);
        int pixelShader = loadShader(GL_FRAGMENT_SHADER, fragmentShader);
        if (vertexShaderId != 0 && pixelShader != 0) {
            int program = glCreateProgram();
            if (program == 0) {
                EditorSdkLogger.e("EditorSdk2AnimatedDrawer", "==== Create program fail.");
                glDeleteShader(vertexShaderId);
                glDeleteShader(pixelShader);

                return -1;
            } else {
                glAttachShader(program, vertexShaderId);
                glAttachShader(program, pixelShader);
                glLinkProgram(program);
                glDeleteShader(vertexShaderId);
                checkGlError("glDeleteShader Vertex Shader");
                glDeleteShader(pixelShader);
                checkGlError("glDeleteShader Fragment Shader");
                return program;
            }
        } else {
            return -1;
        }
    }

    /**
     * textureProgram passes position and texture coordinate through and samples sTexture;
     * backgroundProgram writes transparent black (all four channels 0.0) everywhere. Locations are
     * looked up only for a program that was built.
     */
    private void initPrograms() {
        // draw texture
        String vertexShader = "attribute vec4 vPosition;" +
                "attribute vec2 aTexCoord;" +
                "varying vec2 vTexCoord;" +
                "void main() {" +
                "  gl_Position = vPosition;" +
                "  vTexCoord = aTexCoord;" +
                "}";
        String fragmentShader = "precision mediump float;" +
                "uniform sampler2D sTexture;" +
                "varying vec2 vTexCoord;" +
                "void main() {" +
                "  gl_FragColor = texture2D(sTexture, vTexCoord);" +
                "}";
        textureProgram = createProgram(vertexShader, fragmentShader);
        if (textureProgram != -1) {
            texturePositionLocation = glGetAttribLocation(textureProgram, "vPosition");
            textureCoordLocation = glGetAttribLocation(textureProgram, "aTexCoord");
            textureSamplerLocation = glGetUniformLocation(textureProgram, "sTexture");
        }

        // draw background
        vertexShader = "attribute vec4 vPosition;" +
                "void main() {" +
                "  gl_Position = vPosition;" +
                "}";

        fragmentShader = "precision mediump float;" +
                "void main() {" +
                "  gl_FragColor = vec4(0.0, 0.0, 0.0, 0.0);" +
                "}";
        backgroundProgram = createProgram(vertexShader, fragmentShader);
        if (backgroundProgram != -1) {
            backgroundPositionLocation = glGetAttribLocation(backgroundProgram, "vPosition");
        }

        init = true;
    }

    /**
     * Covers the viewport from (0, 0) to width by height with textureId, building the programs on
     * the first call. It leaves textureProgram in use and textureId bound to unit 0.
     */
    void drawTexture(int textureId, int width, int height) {
        if (!init) {
            initPrograms();
        }
        if (textureProgram != -1) {
            glViewport(0, 0, width, height);

            glUseProgram(textureProgram);

            // fill Vertex's data;
            ByteBuffer vBytes = ByteBuffer.allocateDirect(VERTEX_COORDS.length * 4);
            vBytes.order(ByteOrder.nativeOrder());
            FloatBuffer vertexBuffer = vBytes.asFloatBuffer();
            vertexBuffer.put(VERTEX_COORDS);
            // put leaves the position at the end, and rewinding to 0 makes GL read from the first
            // vertex.
            vertexBuffer.position(0);

            // fill Texture' data
            ByteBuffer tBytes = ByteBuffer.allocateDirect(TEXTURE_COORDS.length * Float.SIZE / Byte.SIZE);
            tBytes.order(ByteOrder.nativeOrder());
            FloatBuffer textureBuffer = tBytes.asFloatBuffer();
            textureBuffer.put(TEXTURE_COORDS);
            textureBuffer.position(0);

            // bind vertex buffer
            glBindBuffer(GL_ARRAY_BUFFER, 0);
            glVertexAttribPointer(texturePositionLocation, 3, GL_FLOAT, false, 0, vertexBuffer);
            glEnableVertexAttribArray(texturePositionLocation);

            // bind texture buffer
            glBindBuffer(GL_ARRAY_BUFFER, 0);
            glVertexAttribPointer(textureCoordLocation, 2, GL_FLOAT, false, 0, textureBuffer);
            glEnableVertexAttribArray(textureCoordLocation);

            // glUniform1i applies to the program made current above, and 0 points the sampler at
            // unit 0, which glActiveTexture selects before textureId is bound to it.
            glUniform1i(textureSamplerLocation, 0);
            glActiveTexture(GLES20.GL_TEXTURE0);
            glBindTexture(GL_TEXTURE_2D, textureId);
            glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
        }
    }

    /**
     * Draws the same quad with backgroundProgram, so every covered pixel gets transparent black
     * from the fragment shader rather than from a glClear.
     */
    void drawBlank(int width, int height) {
        if (!init) {
            initPrograms();
        }
        if (backgroundProgram != -1) {
            glViewport(0, 0, width, height);
            glUseProgram(backgroundProgram);
            // fill Vertex's data;
            ByteBuffer vBytes = ByteBuffer.allocateDirect(VERTEX_COORDS.length * 4);
            vBytes.order(ByteOrder.nativeOrder());
            FloatBuffer vertexBuffer = vBytes.asFloatBuffer();
            vertexBuffer.put(VERTEX_COORDS);
            vertexBuffer.position(0);
            glBindBuffer(GL_ARRAY_BUFFER, 0);
            glVertexAttribPointer(backgroundPositionLocation, 3, GL_FLOAT, false, 0, vertexBuffer);
            glEnableVertexAttribArray(backgroundPositionLocation);
            glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
        }
    }

    /**
     * Clears init so the next draw compiles the programs again; the same GL context must be
     * current as for drawing.
     */
    public void release() {
        if (textureProgram != -1) {
            glDeleteProgram(textureProgram);
            textureProgram = -1;
        }
        if (backgroundProgram != -1) {
            glDeleteProgram(backgroundProgram);
            backgroundProgram = -1;
        }
        init = false;
    }
}
