package simon.arpe.viewer.lite;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The X, Y and Z axes as three lines through the origin, drawn red, green and blue.
 */
public class Axes {

    private FloatBuffer vertexBuffer;

    private float vertices[] = {
            -3.0f, 0.0f, 0.0f,   3.0f, 0.0f, 0.0f,   // X
            0.0f, -3.0f, 0.0f,   0.0f, 3.0f, 0.0f,   // Y
            0.0f, 0.0f, -3.0f,   0.0f, 0.0f, 3.0f,   // Z
    };

    public Axes() {
        ByteBuffer vertexByteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
        vertexByteBuffer.order(ByteOrder.nativeOrder());
        vertexBuffer = vertexByteBuffer.asFloatBuffer();
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);
    }

    public void draw(GL10 gl) {
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glLineWidth(3.6f);
        gl.glColor4f(1f, 0f, 0f, 1f);
        gl.glDrawArrays(GL10.GL_LINES, 0, 2);
        gl.glColor4f(0f, 1f, 0f, 1f);
        gl.glDrawArrays(GL10.GL_LINES, 2, 2);
        gl.glColor4f(0f, 0f, 1f, 1f);
        gl.glDrawArrays(GL10.GL_LINES, 4, 2);
        // back to white, as Grid leaves it
        gl.glColor4f(1f, 1f, 1f, 1f);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    }
}
