/*
 * Draws 106 landmark points as red 10-pixel points with OpenGL ES 2.0, taking x,y pairs that are
 * already in clip space. The constructor only allocates a direct buffer. init, draw and release
 * must run on a thread with a current GL context, and init must come before draw because it
 * creates the program and vertex buffer. updateVertices fills the client buffer, and each draw
 * uploads that buffer into the vertex buffer.
 */
package com.teldatra.hm.hyperlandmark;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class LandmarkDrawer {
    private FloatBuffer vertexData;
    /**
     * 106 points times two floats times four bytes gives 848 bytes.
     */
    private int bufferSize = 106 * 2 * 4;
    private int programHandle = -1;
    private String fragmentShaderSource =
            "void main() {\n" +
            "    gl_FragColor = vec4(1.0,0.0,0.0,1.0);\n" +
            "}";
    private String vertexShaderSource =
            "attribute vec2 aPosition;\n" +
            "void main() {\n" +
            "    gl_Position = vec4(aPosition,0.0,1.0);\n" +
            "    gl_PointSize = 10.0;\n" +
            "}";
    private int positionLocation;
    private int[] vertexBuffers;

    public LandmarkDrawer(){
        vertexData = ByteBuffer.allocateDirect(bufferSize)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) vertexData).position(0);
    }

    public void init(){
        programHandle = ShaderUtils.createProgram(vertexShaderSource, fragmentShaderSource);
        positionLocation = GLES20.glGetAttribLocation(programHandle,"aPosition");

        vertexBuffers = new int[1];
        GLES20.glGenBuffers(1, vertexBuffers,0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffers[0]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER,bufferSize,vertexData,GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER,0);
    }

    public void updateVertices(float[] data){
        ((Buffer) vertexData).rewind();
        // Data longer than 212 floats overflows the buffer; shorter data leaves older coordinates
        // in the remaining slots.
        vertexData.put(data);
        ((Buffer) vertexData).position(0);
    }

    public void draw(){
        GLES20.glUseProgram(programHandle);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffers[0]);
        // All 848 bytes are copied each frame, read from position 0, which updateVertices
        // restores.
        GLES20.glBufferSubData(GLES20.GL_ARRAY_BUFFER,0,bufferSize,vertexData);

        GLES20.glEnableVertexAttribArray(positionLocation);
        // With a buffer bound, the last argument is a byte offset into it, and the attribute keeps
        // that buffer after it is unbound.
        GLES20.glVertexAttribPointer(positionLocation,2,GLES20.GL_FLOAT,false,0,0);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER,0);
        GLES20.glDrawArrays(GLES20.GL_POINTS,0,106);
    }

    public void release(){
        GLES20.glDeleteProgram(programHandle);
        GLES20.glDeleteBuffers(1,vertexBuffers,0);
    }
}
