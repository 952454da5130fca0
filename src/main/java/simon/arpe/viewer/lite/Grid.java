package simon.arpe.viewer.lite;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A flat 6x6 grid at y = 0 with lines every 0.6 units. The two lines through the origin are stored
 * last so they can be drawn thicker.
 */
public class Grid {
  
  private FloatBuffer vertexBuffer;  // buffer holding the vertices
  /**
   * 44 vertices in total: 20 for the lines parallel to X, 20 for those parallel to Z (neither set
   * includes 0), then 4 for the centre lines. The counts passed to draw depend on this order.
   */
  private float vertices[] = {
	            // lines parallel to the X axis
	    		-3.0f, 0.0f, -3.0f,
	             3.0f, 0.0f, -3.0f,
	            -3.0f, 0.0f, -2.4f,
	             3.0f, 0.0f, -2.4f,
	            -3.0f, 0.0f, -1.8f,
	             3.0f, 0.0f, -1.8f,
	            -3.0f, 0.0f, -1.2f,
	             3.0f, 0.0f, -1.2f,
	            -3.0f, 0.0f, -0.6f,
	             3.0f, 0.0f, -0.6f,
	            -3.0f, 0.0f, 0.6f,
	             3.0f, 0.0f, 0.6f,
	            -3.0f, 0.0f, 1.2f,
	             3.0f, 0.0f, 1.2f,
	            -3.0f, 0.0f, 1.8f,
	             3.0f, 0.0f, 1.8f,
	            -3.0f, 0.0f, 2.4f,
	             3.0f, 0.0f, 2.4f,
	            -3.0f, 0.0f, 3.0f,
	             3.0f, 0.0f, 3.0f,
	            
	            // lines parallel to the Z axis
	            -3.0f, 0.0f, -3.0f,
	            -3.0f, 0.0f, 3.0f,
	            
	            -2.4f, 0.0f, -3.0f,
	            -2.4f, 0.0f, 3.0f,
	            
	            -1.8f, 0.0f, -3.0f,
	            -1.8f, 0.0f, 3.0f,
	            
	            -1.2f, 0.0f, -3.0f,
	            -1.2f, 0.0f, 3.0f,
	            
	             -0.6f, 0.0f, -3.0f,
	            -0.6f, 0.0f, 3.0f,
	            
	             0.6f, 0.0f, -3.0f,
	            0.6f, 0.0f, 3.0f,
	            
	             1.2f, 0.0f, -3.0f,
	            1.2f, 0.0f, 3.0f,
	            
	             1.8f, 0.0f, -3.0f,
	            1.8f, 0.0f, 3.0f,
	            
	             2.4f, 0.0f, -3.0f,
	            2.4f, 0.0f, 3.0f,
	            
	             3.0f, 0.0f, -3.0f,
	            3.0f, 0.0f, 3.0f,
	            
	            
	            // central lines, drawn thicker
	            0.0f, 0.0f, -3.0f,
	            0.0f, 0.0f, 3.0f,
	            -3.0f, 0.0f, 0.0f,
	            3.0f, 0.0f, 0.0f,
			                   
		};
  
  public Grid() {
    // a float has 4 bytes so we allocate for each coordinate 4 bytes
    ByteBuffer vertexByteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
    // GL reads the buffer in native byte order, so the buffer must use it too.
    vertexByteBuffer.order(ByteOrder.nativeOrder());
    
    // allocates the memory from the byte buffer
    vertexBuffer = vertexByteBuffer.asFloatBuffer();
    
    // fill the vertexBuffer with the vertices
    vertexBuffer.put(vertices);         
    
    // set the cursor position to the beginning of the buffer
    vertexBuffer.position(0);           
  }
  
  /**
   * The object own drawing function.
   * Called from the renderer to redraw this instance
   * with possible changes in values.
   * 
   * @param gl - The GL Context
   */
  public void draw(GL10 gl) {
    // Set the face rotation
    gl.glFrontFace(GL10.GL_CCW);
    
    // Point to our vertex buffer
    gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
    // Three floats per vertex. A stride of 0 means the vertices are tightly packed.
    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
    
    // Draw the vertices as lines
    gl.glLineWidth(1.8f);
    gl.glColor4f(0.5f, 0.5f, 0.5f, 0.8f);
    // Vertices 0 to 39 form the 20 thin lines.
    gl.glDrawArrays(GL10.GL_LINES, 0, 40);  
    gl.glLineWidth(3.6f);
    // Vertices 40 to 43 form the two centre lines.
    gl.glDrawArrays(GL10.GL_LINES, 40, 4);  
    // The current colour is restored to white. With GL_COLOR_MATERIAL enabled, a grey left here
    // would tint whatever is drawn next.
    gl.glColor4f(1f, 1f, 1f, 1f);

    //Disable the client state before leaving
    gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
  }
}
