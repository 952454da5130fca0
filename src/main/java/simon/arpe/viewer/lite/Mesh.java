package simon.arpe.viewer.lite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Holds direct, native-order buffers for vertices, normals, colors, texture coordinates and short
 * indices, and draws them through GL10 client arrays scaled to the screen.
 */
public class Mesh {
	
	private FloatBuffer verticesBuffer = null;  				//buffer holding the vertices
	
	private ShortBuffer indicesBuffer = null;   				//buffer holding the indices
	
	private int indexCount = -1;  		   			            //Index buffer length 
	
	private FloatBuffer colorBuffer = null;					    //buffer holding the colors
	
	private FloatBuffer texBuffer;
	
	int[] textureIDs = new int[1];
	
	public int TEXEMPTY=0;
	
	private Context context;
	
	/**
	 * min and max must be set before setTriangles and calcMeshDiag, which both read them.
	 */
	public Vertex min, mid, max;
	
	private float coeff;
	
	private FloatBuffer normalsBuffer;

	private float diagonalMesh;
	
	public float diagonalScreen;
	
	float radius;

	//The default constructor
	public Mesh(Context context) 
	{
		this.context=context;
	}
	// The object own drawing function.
	// Called from the renderer to redraw this instance
	// with possible changes in values.
	public void draw(GL10 gl) 
	{	
		// Recomputed on every frame, so a new diagonalScreen takes effect at the next draw.
		// calcMeshDiag must have run first: with a zero diagonalMesh the float division gives
		// infinity or NaN instead of throwing.
		calcCoeff();

		
		// Nothing is drawn until the activity has a browseElement. context must be a
		// Viewer1Activity or this cast throws.
		if(((Viewer1Activity)context).browseElement!=null)
		{
			gl.glFrontFace(GL10.GL_CCW);

			gl.glDisable(GL10.GL_CULL_FACE);


			//Enable the vertex array state
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

			//Point out the where the vertex buffer is
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBuffer);

			//TEX
			if (texBuffer != null) 
			{
				// Enable texture-coords-array
				gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texBuffer);
			}

			if (normalsBuffer != null) {
				gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
				gl.glNormalPointer(GL10.GL_FLOAT, 0, normalsBuffer);
			}

			if (colorBuffer != null) {
				//Enable the color array state
				gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

				//Point out the where the color buffer is
				gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);
			}


			// The scale is pushed so it applies only to this mesh, and glPopMatrix below undoes
			// it.
			gl.glPushMatrix();
			gl.glScalef(coeff, coeff, coeff);

			gl.glCullFace(GL10.GL_BACK);

			// WIREFRAME 0 draws filled triangles. Any other value draws all indices as one closed
			// line loop.
			if(((Viewer1Activity)context).glView.renderer.WIREFRAME==0)
				gl.glDrawElements(GL10.GL_TRIANGLES, indexCount, GL10.GL_UNSIGNED_SHORT, indicesBuffer);
			else
			gl.glDrawElements(GL10.GL_LINE_LOOP, indexCount, GL10.GL_UNSIGNED_SHORT, indicesBuffer);
			
			//Disable the client states
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

			// Every array is disabled, including ones not enabled above, so later drawing never
			// reads this mesh's pointers.
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

			gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);


			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

			gl.glDisable(GL10.GL_CULL_FACE);

			gl.glPopMatrix();
		}
		
	}
	
	// Load an image into the bound GL texture
	public void loadTexture(GL10 gl,  Context con) throws FileNotFoundException {

		// Each call generates and binds a new texture name, and the upload below goes to whatever
		// is bound here.
		gl.glGenTextures(1, textureIDs, 0);

		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIDs[0]);


		// Neither filter uses mipmaps, so level 0 alone makes the texture complete.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);

		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

		// With no chosen texture, the bundled deftext drawable is used.
		if(((Viewer1Activity)con).browseElementTexture==null)
		{
			InputStream istream = con.getResources().openRawResource(R.drawable.deftext);
		    Bitmap bitmap;
		    try {
		        // Read bitmap
		        bitmap = BitmapFactory.decodeStream(istream);
		    } finally {
		        // A close failure is ignored because the bitmap has already been decoded.
		        try {
		            istream.close();
		        } catch(IOException e) {}
		    }
		    // Build Texture from loaded bitmap for the currently-bind texture id
		    GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		    // texImage2D has copied the pixels into GL, so the bitmap can be released at once.
		    bitmap.recycle();			
			gl.glFlush();
		}
		else
		{
			String path=((Viewer1Activity)con).browseElementTexture.getFullPath();
			// Paths under "/modelview" come from the APK assets, which take relative names, so
			// "/modelview/a.png" is opened as "modelview/a.png".
			if(path.startsWith("/modelview"))
			{
				path=path.substring(1, path.length());
				
				Log.i("BITMAP", "from modelview: "+path);
				
				try
				{
					InputStream is = con.getAssets().open(path);
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();

					GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap,0);
					bitmap.recycle();
					gl.glFlush();				
				}
				catch(IOException e){Log.e("BITMAP", "errore: "+e.getMessage());}

			}
			else
			{
				// Any other path is read straight from the file system.
				Log.i("BITMAP", "path from sd card"+path);
				Bitmap bitmap = BitmapFactory.decodeFile(path);
	
				// A file that is missing or not an image decodes to null and leaves the texture empty.
				if(bitmap == null)
					Log.e("BITMAP", "errore: cannot decode "+path);
				else
				{
					GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0,bitmap, 0);
					bitmap.recycle();
				}
				gl.glFlush();
			
			}
			
		}			
	}

	//Set's the loader shape
	public void setTriangles(List<Triangle> tris) 
	{
		//Will be used to hold temporally the values
		float[] floats;

		//Holds temporally the vertices
		floats = Triangle.toFloatArray(tris);

		//Copy the found values into the vertex buffer
		setVertices(floats);

		floats = null; //Force it for garbage collection

		float[] normals = Triangle.toNormals(tris);
		
		setNormals(normals); 
		
		normals=null;  //Force it for garbage collection
		
		int[] indices = Triangle.toIndices(tris);

		//Set the descriptor from which to read the vertices
		setIndices(indices);

		indices=null;  //Force it for garbage collection

		
		floats = Triangle.toColors(tris);

		//Copy the found values into the color buffer
		setColors(floats);

		floats=null;
		
		// mid is the centre of the min/max box, and the bounding radius is measured from it.
		mid=min.middle(max);
		
		radius=Triangle.boundingRadius(tris, mid);

	}


	/**
	 * Coordinates above 1 are divided by the larger component, one after the other. For (4, 2), u
	 * = 4/4 = 1, then v = 2/max(1, 2) = 1. The passed Vertex objects are modified in place.
	 */
	public void setTexture(List<Vertex> text) {

		float[] textureCoords=new float[2*text.size()];
		int j=0;
		for (int i = 0; i < text.size(); i++) {

			if(text.get(i).vertex[0]>1 || text.get(i).vertex[1]>1)
			{
				text.get(i).vertex[0]/=Math.max(text.get(i).vertex[0], text.get(i).vertex[1]);
				text.get(i).vertex[1]/=Math.max(text.get(i).vertex[0], text.get(i).vertex[1]);	
			}

			textureCoords[j++]=text.get(i).vertex[0];
			// v is flipped because the bitmap's top row is uploaded as t = 0.
			textureCoords[j++]=1-text.get(i).vertex[1];
			
		}


		// 32/8 = 4 bytes per float. The buffer is direct and native-order so GL can read it
		// without conversion.
		ByteBuffer vbb = ByteBuffer.allocateDirect(textureCoords.length*32/8);	
		vbb.order(ByteOrder.nativeOrder()); 					// Use native byte order
		texBuffer = vbb.asFloatBuffer(); 		// Convert from byte to float
		texBuffer.put(textureCoords);         		// Copy data into buffer       
		texBuffer.position(0);				// Rewind
		
		// An empty list still leaves a zero-length, non-null texBuffer. TEXEMPTY records that case
		// and is never reset here.
		if(text.size()==0)
		{
			TEXEMPTY=1;
			
		}
	}

	//The values from the variable is copied into the verticesBuffer
	private void setVertices(float [] vertices) 
	{
		//a float has 4 bytes so we allocate for each coordinate 4 bytes
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length*32/8);

		//Byte order set to nativeOrder()
		vbb.order(ByteOrder.nativeOrder());				   //Use the device hardware's native byte order

		//Create a floating point buffer from the ByteBuffer
		verticesBuffer = vbb.asFloatBuffer();

		//Add the vertices to the FloatBuffer
		verticesBuffer.put(vertices);

		//Set the Buffer to read the first coordinate
		verticesBuffer.position(0); 
	}
	private void setNormals(float [] normals) 
	{
		//a float has 4 bytes so we allocate for each coordinate 4 bytes
		ByteBuffer vbb = ByteBuffer.allocateDirect(normals.length*32/8);

		//Byte order set to nativeOrder()
		vbb.order(ByteOrder.nativeOrder());                //Use the device hardware's native byte order

		//Create a floating point buffer from the ByteBuffer
		normalsBuffer = vbb.asFloatBuffer();

		//Add the normals to the FloatBuffer
		normalsBuffer.put(normals);

		//Set the Buffer to read the first coordinate
		normalsBuffer.position(0); 
	}

	//The indices from the variable is copied into the indicesBuffer
	private void setIndices(int [] indices) 
	{
		//a short has 2 bytes so we allocate for each index 2 bytes
		ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length*16/8);

		//Byte order set to nativeOrder()
		ibb.order(ByteOrder.nativeOrder());  	     	       //Use the device hardware's native byte order

		//Create a short buffer from the ByteBuffer
		indicesBuffer = ibb.asShortBuffer();

		// GL reads these shorts as unsigned, so indices up to 65535 survive the cast: 40000 is
		// stored as -25536 and read back as 40000. Larger values wrap.
		short[] temp = new short[indices.length];

		for (int i = 0; i < temp.length; i++)
			temp[i] = (short) indices[i];

		//Add the indices to the ShortBuffer
		indicesBuffer.put(temp);
		temp=null;  //Force it for garbage collection

		//Set the Buffer to read the first coordinate
		indicesBuffer.position(0);

		//Hold numbers of indices
		indexCount = indices.length;
	}


	//The colors from the variable is copied into the colorBuffer
	private void setColors(float[] colors) 
	{
		// float has 4 bytes.
		ByteBuffer cbb = ByteBuffer.allocateDirect(colors.length*4);

		//Byte order set to nativeOrder()
		cbb.order(ByteOrder.nativeOrder());					//Use the device hardware's native byte order

		//Create a Floating point buffer from the ByteBuffer
		colorBuffer=cbb.asFloatBuffer();

		//Add the colors to the FloatBuffer
		colorBuffer.put(colors);

		//Set the Buffer to read the first color
		colorBuffer.position(0);
	}
	
	/**
	 * Only the x and y extents count and z is ignored, so min (0, 0) and max (3, 4) give 5.
	 */
	public void calcMeshDiag()
	{
		diagonalMesh = (float)Math.sqrt((max.vertex[Vertex.X]-min.vertex[Vertex.X])*(max.vertex[Vertex.X]-min.vertex[Vertex.X])+
							(max.vertex[Vertex.Y]-min.vertex[Vertex.Y])*(max.vertex[Vertex.Y]-min.vertex[Vertex.Y]));
	}
	
	/**
	 * The mesh is scaled so its diagonal spans half the screen diagonal. A screen diagonal of 1000
	 * and a mesh diagonal of 5 give 1000 / 5 / 2 = 100.
	 */
	public void calcCoeff()
	{
		coeff=diagonalScreen/diagonalMesh;
		
		coeff/=2;
	
	}
	
	public boolean texIsEmpty()
	{
		if(TEXEMPTY==1)
			return true;
		else
			return false;
	}
}
