package simon.arpe.viewer.lite;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.Matrix;
import android.util.Log;

import java.io.IOException;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import simon.arpe.viewer.browser.AbstractBrowseElement;

/**
 * Renders the mesh, grid and axes. Other code sets the public drag, scale and flag fields, and
 * each frame reads them and resets them. The flags XY, XZ, YZ and RESET are one-shot: each is
 * cleared after it is applied.
 */
public class GLRenderer implements GLSurfaceView.Renderer {
	public int widthX;
	public int heightY;
	public float drag;
	public float mDragX; // horizontal amount by which drag occurred
	public float mDragY; // vertical amount by which drag occurred
	public float mDeltaX;//il drag calcolato dall'esterno
	public float mDeltaY;//il drag calcolato dall'esterno
	         /**
	          * dx and dy hold the inertial rotation in degrees, computed at the end of each frame
	          * and applied on the next one.
	          */
	         public float dx=0,dy=0;//il drag aggiornato nell'onDraw
	private long lastMillis;
	Context context; // Application's context
	float angleX = 0; // rotation angle
	float angleY = 0; // rotation angle
	float speedX = 0; // rotation speed
	float speedY = 0; // rotation speed
	float z = -6.0f; // depth into the screen
	/**
	 * Each new rotation is multiplied on the left of this matrix, so rotations always turn about
	 * screen-fixed axes, not the model's own axes.
	 */
	private final float[] mAccumulatedRotation = new float[16];//accumula tutte le trasformazioni di rotazione
	private final float[] mAccumulatedTranslateDrag = new float[16];
	private final float[] mCurrentRotation = new float[16];
	public Mesh mesh = null;
	int AXES = 1;
	private float[] mTemporaryMatrix = new float[16];
	private float[] mModelMatrix = new float[16];
	public float scale;
	/**
	 * Running product of every accepted zoom step. The zoom bounds apply to this value.
	 */
	public float scaleTot = 1;
	/**
	 * scaleTot*scale must stay strictly between limitInf and limitSup. A step that would leave the
	 * range is dropped whole, not clamped.
	 */
	private float limitInf = 0.02f;
	private float limitSup = 7.7f;
	public int GRID = 1;
	public int XY = 0;
	public int XZ = 0;
	public int YZ = 0;
	public int RESET = 0;
	public int LOADTEX = 0;
	public int WIREFRAME = 0;
	public Grid lines;
	public Axes axes;
	private float[] mCurrentDragTranslate = new float[16];
	 public float dxSpeed = 0;
	 public float dySpeed = 0;
	 /**
	  * Damping rate per millisecond used by dampenSpeed.
	  */
	 private float RES = 0.006f;
	 public GL10 gl;// contesto GL corrente
	 private Viewer1Activity activity;
	/**
	 * element may be null, leaving mesh null. Every use of mesh checks for null.
	 */
	public GLRenderer(Viewer1Activity act, AbstractBrowseElement element ) throws ModelLoadException  {
		activity = act;
		if(element != null)
			mesh = element.getMesh();	
		
		scale = 1;
		lines = new Grid();
		axes = new Axes();

		// The accumulated matrices start as identity. The per-frame matrices are rebuilt on every
		// frame.
		Matrix.setIdentityM(mAccumulatedRotation, 0);

		Matrix.setIdentityM(mAccumulatedTranslateDrag, 0);

	}
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		this.gl = gl;

		// set the background color to grey
		gl.glClearColor(.45f, .45f, .45f, 1);

		// enable smooth shading of color
		gl.glShadeModel(GL10.GL_SMOOTH); 
		// Perspective correct colors, smooth shading is faster with GL_FASTEST
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);

		// enable clearing of the depth buffer
		gl.glClearDepthf(1.0f); 	// sets a clear value for the depth buffer. Since depth = length into the screen,
		// the depth buffer values will range from 0 to some postive value (the higer, the "deeper"
		// your 3D scene)
		gl.glEnable(GL10.GL_DEPTH_TEST);
		// Specifies how to test for depth. Texture pixels are drawn only if they're closer
		// to the viewer than any texture pixels that were previously drawn
		gl.glDepthFunc(GL10.GL_LEQUAL);

		gl.glEnable(GL10.GL_RESCALE_NORMAL);
		gl.glEnable(GL10.GL_LIGHTING);

		gl.glEnable(GL10.GL_LIGHT0);
		gl.glEnable(GL10.GL_LIGHT1);
		gl.glEnable(GL10.GL_LIGHT2);
		gl.glEnable(GL10.GL_LIGHT3);
		gl.glEnable(GL10.GL_LIGHT4);

		gl.glEnable(GL10.GL_COLOR_MATERIAL);

		// If the texture fails to load, the IOException is ignored and the rest of the setup still
		// runs.
		if(mesh!=null)
			try {
				mesh.loadTexture(gl, activity);
			} catch (IOException e) {
			}
		//light 0 ---> TOP
		float lightAmbient0[] = new float[]{ 0, 0, 0, 1}; 
		// Luce ambiente stabilita in gradazioni RGB e la trasparenza Alfa.

		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, lightAmbient0, 0);

		float lightDiffuse0[] = new float[]{0.5f ,0.5f , 0.5f, 1};
		// Luce diffusa stabilita in gradazioni RGB e la trasparenza Alfa.

		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, lightDiffuse0, 0);

		float lightSpecular0[] = new float[]{1, 1, 1, 1};
		// Luce speculare stabilita in gradazioni RGB e la trasparenza Alfa.

		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_SPECULAR, lightSpecular0, 0);
		// Material state is shared by all lights, not kept per light. Each block below overwrites
		// it, so the values left in force are the last ones set.
		float[] matAmbient = new float[]{1f,1f,1f,1f};
		float[] matDiffuse = new float[]{1f,1f,1f,1f};
		float[] matSpecular = new float[]{1f,1f,1f,1f};
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK,GL10.GL_AMBIENT,matAmbient,0);
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK,GL10.GL_DIFFUSE,matDiffuse,0);
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK,GL10.GL_SPECULAR,matSpecular,0);

		/** Setup the spot light */
		if(mesh!=null){
			// This position is set only here and is transformed by the modelview current at this
			// call. Light 0 therefore stays fixed relative to the camera while the model rotates.
			float[] LightPosition0 = new float[]{mesh.mid.vertex[Vertex.X],
					mesh.mid.vertex[Vertex.Y],
					1000,
					1.0f };
			float[] axis0 = new float[]{-mesh.mid.vertex[Vertex.X],
					-mesh.mid.vertex[Vertex.Y],
					-1000};//asse della conica
			gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, LightPosition0, 0);//posizione cono di luce
			gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_SPOT_DIRECTION, axis0, 0);
			// A cutoff of 180 makes this an ordinary point light, so the spot direction has no
			// effect.
			gl.glLightf(GL10.GL_LIGHT0, GL10.GL_SPOT_CUTOFF, 180f);
		}

		//light 1 ---> NORTH
		float lightAmbient1[] = new float[]{ 0, 0, 0, 1}; 
		// Luce ambiente stabilita in gradazioni RGB e la trasparenza Alfa.

		gl.glLightfv(GL10.GL_LIGHT1, GL10.GL_AMBIENT, lightAmbient1, 0);

		float lightDiffuse1[] = new float[]{0.5f ,0.5f , 0.5f, 1};
		// Luce diffusa stabilita in gradazioni RGB e la trasparenza Alfa.

		gl.glLightfv(GL10.GL_LIGHT1, GL10.GL_DIFFUSE, lightDiffuse1, 0);

		float lightSpecular1[] = new float[]{0, 0, 0, 1};
		// Luce speculare stabilita in gradazioni RGB e la trasparenza Alfa.

		gl.glLightfv(GL10.GL_LIGHT1, GL10.GL_SPECULAR, lightSpecular1, 0);
		float[] matAmbientN = new float[]{0f,0f,0f,1f};
		float[] matDiffuseN = new float[]{1f,1f,1f,1f};
		float[] matSpecularN = new float[]{0f,0f,0f,1f};
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK,GL10.GL_AMBIENT,matAmbientN,0);
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK,GL10.GL_DIFFUSE,matDiffuseN,0);
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK,GL10.GL_SPECULAR,matSpecularN,0);

		//light 2 ---> SOUTH
		float lightAmbient2[] = new float[]{ 0, 0, 0, 1}; 
		// Luce ambiente stabilita in gradazioni RGB e la trasparenza Alfa.

		gl.glLightfv(GL10.GL_LIGHT2, GL10.GL_AMBIENT, lightAmbient2, 0);

		float lightDiffuse2[] = new float[]{0.5f ,0.5f , 0.5f, 1};
		// Luce diffusa stabilita in gradazioni RGB e la trasparenza Alfa.

		gl.glLightfv(GL10.GL_LIGHT2, GL10.GL_DIFFUSE, lightDiffuse2, 0);

		float lightSpecular2[] = new float[]{0, 0, 0, 1};
		// Luce speculare stabilita in gradazioni RGB e la trasparenza Alfa.

		gl.glLightfv(GL10.GL_LIGHT2, GL10.GL_SPECULAR, lightSpecular2, 0);
		float[] matAmbientS = new float[]{0f,0f,0f,1f};
		float[] matDiffuseS = new float[]{1f,1f,1f,1f};
		float[] matSpecularS = new float[]{0f,0f,0f,1f};
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK,GL10.GL_AMBIENT,matAmbientS,0);
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK,GL10.GL_DIFFUSE,matDiffuseS,0);
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK,GL10.GL_SPECULAR,matSpecularS,0);

		//light 3--> EAST
		float lightAmbient3[] = new float[]{ 0, 0, 0, 1}; 
		// Luce ambiente stabilita in gradazioni RGB e la trasparenza Alfa.

		gl.glLightfv(GL10.GL_LIGHT3, GL10.GL_AMBIENT, lightAmbient3, 0);

		float lightDiffuse3[] = new float[]{0.5f ,0.5f , 0.5f, 1};
		// Luce diffusa stabilita in gradazioni RGB e la trasparenza Alfa.

		gl.glLightfv(GL10.GL_LIGHT3, GL10.GL_DIFFUSE, lightDiffuse3, 0);

		float lightSpecular3[] = new float[]{0, 0, 0, 1};
		// Luce speculare stabilita in gradazioni RGB e la trasparenza Alfa.

		gl.glLightfv(GL10.GL_LIGHT3, GL10.GL_SPECULAR, lightSpecular3, 0);
		float[] matAmbientE = new float[]{0f,0f,0f,1f};
		float[] matDiffuseE = new float[]{1f,1f,1f,1f};
		float[] matSpecularE = new float[]{0f,0f,0f,1f};
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK,GL10.GL_AMBIENT,matAmbientE,0);
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK,GL10.GL_DIFFUSE,matDiffuseE,0);
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK,GL10.GL_SPECULAR,matSpecularE,0);


		//light 4 ---> WEST
		float lightAmbient4[] = new float[]{ 0, 0, 0, 1}; 
		// Luce ambiente stabilita in gradazioni RGB e la trasparenza Alfa.

		gl.glLightfv(GL10.GL_LIGHT4, GL10.GL_AMBIENT, lightAmbient4, 0);

		float lightDiffuse4[] = new float[]{0.5f ,0.5f , 0.5f, 1};
		// Luce diffusa stabilita in gradazioni RGB e la trasparenza Alfa.

		gl.glLightfv(GL10.GL_LIGHT4, GL10.GL_DIFFUSE, lightDiffuse4, 0);

		float lightSpecular4[] = new float[]{0, 0, 0, 1};
		// Luce speculare stabilita in gradazioni RGB e la trasparenza Alfa.

		gl.glLightfv(GL10.GL_LIGHT4, GL10.GL_SPECULAR, lightSpecular4, 0);
		float[] matAmbientW = new float[]{0f,0f,0f,1f};
		float[] matDiffuseW = new float[]{1f,1f,1f,1f};
		float[] matSpecularW = new float[]{0f,0f,0f,1f};
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK,GL10.GL_AMBIENT,matAmbientW,0);
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK,GL10.GL_DIFFUSE,matDiffuseW,0);
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK,GL10.GL_SPECULAR,matSpecularW,0);

		gl.glEnable(GL10.GL_TEXTURE_2D);			//Enable Texture Mapping
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// These fields are stored before the zero-height guard, so heightY can still be 0.
		widthX = width;
		heightY = height;
		scaleTot = 1;
		
	    if(height == 0) //Prevent A Divide By Zero By
		{
			height = 1; //Making Height Equal One
		}


        // Example: 1080x1920 gives a ratio of 0.5625.
        float ratio = (float) width / height;

        // Example: 1080x1920 gives a pixel diagonal of about 2202.9, which is then divided by
        // activity.densityDpi.
        if(mesh!=null)
       	 mesh.diagonalScreen = (float)Math.sqrt(width*width+height*height)/(activity.densityDpi);//diagonale Surface View

		gl.glViewport(0, 0, width, height);

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// The model sits at z = -6, inside the 0.1 to 100 depth range.
		GLU.gluPerspective(gl, 45.0f, ratio, 0.1f, 100f); 	// Set our perspective. This is very important to have a realistic looking scene.
		// The angle is set to 45 degrees (try 90 to see the difference). Play also with the near (here 0.1f)
		// and far (here 100f) values. Far distance is how far into the screen the renderer still renders.
		// Beyond the far value (into the screen), the renderer won't render.
		// The same is true for a near value (the distance into the screen from the view location), anything closer
		// won't get rendered

		// select model view before we leave
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}


	@Override
	public void onDrawFrame(GL10 gl) {
		// Texturing needs both a mesh and LOADTEX == 1.
		if(mesh!=null && LOADTEX ==1)
		{	gl.glEnable(GL10.GL_TEXTURE_2D); 
		Log.i("TEXTURE", "sono dentro LOADTEXT");
		}else  gl.glDisable(GL10.GL_TEXTURE_2D);

		// A value of 0 switches the light off. Any other value switches it on.
		if(activity.NORTH==0)
			gl.glDisable(GL10.GL_LIGHT1);
		else gl.glEnable(GL10.GL_LIGHT1);
		if(activity.SOUTH==0)
			gl.glDisable(GL10.GL_LIGHT2);
		else gl.glEnable(GL10.GL_LIGHT2);
		if(activity.EAST==0)
			gl.glDisable(GL10.GL_LIGHT3);
		else gl.glEnable(GL10.GL_LIGHT3);
		if(activity.WEST==0)
			gl.glDisable(GL10.GL_LIGHT4);
		else gl.glEnable(GL10.GL_LIGHT4);
		
		
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT); 	// clears the screen and depth buffer.
		// mModelMatrix holds the matrix built at the end of the previous frame, so input shows up
		// one frame later. Before the first frame has finished it is still all zeros.
		gl.glLoadMatrixf(FloatBuffer.wrap(mModelMatrix));    
		if(XY==1){
			Matrix.setIdentityM(mAccumulatedRotation, 0);
			XY=0;
		}
		// The preset views replace the accumulated rotation but keep pan and zoom. XZ tilts 90
		// degrees about X.
		if(XZ==1){
			Matrix.setIdentityM(mAccumulatedRotation, 0);
			Matrix.rotateM(mAccumulatedRotation, 0,90f,1f,0f,0f);
			XZ=0;
		}
		// YZ applies the XZ tilt, then turns -90 degrees about Z.
		if(YZ==1){
			Matrix.setIdentityM(mAccumulatedRotation, 0);
			Matrix.rotateM(mAccumulatedRotation, 0,90f,1f,0f,0f);    //mette y perpendicolare allo schermo
			Matrix.rotateM(mAccumulatedRotation, 0,-90f,0f,0f,1f); 		//ruota di -90° attorno a Z
			YZ=0;
		}
		// RESET is the only flag that also clears pan and zoom.
		if(RESET==1){
			Matrix.setIdentityM(mAccumulatedRotation, 0); 
			Matrix.setIdentityM(mAccumulatedTranslateDrag, 0);
			scaleTot=1;
			RESET=0;
		}
		// griglia e assi disegnati senza luci né texture
		gl.glDisable(GL10.GL_TEXTURE_2D);
		// Lighting is switched off so the grid and axes keep their flat colours. It is switched
		// back on before the mesh is drawn.
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glDisable(GL10.GL_LIGHT0);
		if(GRID ==1) lines.draw(gl);
		if(AXES ==1)axes.draw(gl);
		// Unlike the check at the top of the frame, this re-enables texturing without checking for
		// a mesh.
		if(LOADTEX ==1)gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_LIGHTING);
		gl.glEnable(GL10.GL_LIGHT0);


		if(mesh!=null){
			mesh.draw(gl);//draw Mesh
			
		}

		//light 1 ---> NORD
		if(mesh!=null){
			// Lights 1 to 4 are positioned after the mesh is drawn, using the model matrix loaded
			// at frame start. They therefore move with the model and take effect on the next
			// frame.
			float[] LightPosition1 = new float[]{mesh.mid.vertex[Vertex.X],
					1000,
					mesh.mid.vertex[Vertex.Z],
					1.0f };
			float[] axis1 = new float[]{-mesh.mid.vertex[Vertex.X],
					-1000,
					-mesh.mid.vertex[Vertex.Z]};//asse della conica
			gl.glLightfv(GL10.GL_LIGHT1, GL10.GL_POSITION, LightPosition1, 0);//posizione cono di luce
			gl.glLightfv(GL10.GL_LIGHT1, GL10.GL_SPOT_DIRECTION, axis1, 0);
			gl.glLightf(GL10.GL_LIGHT1, GL10.GL_SPOT_CUTOFF, 180f);
		}

		//light 2 ---> SUD
		if(mesh!=null){
			float[] LightPosition2 = new float[]{mesh.mid.vertex[Vertex.X],//sinistra-destra
					-1000,//basso
					mesh.mid.vertex[Vertex.Z],//fronte-retro
					1.0f };//se 0 è direzionale, se 1 posizionale
			float[] axis2 = new float[]{-mesh.mid.vertex[Vertex.X],
					1000,
					-mesh.mid.vertex[Vertex.Z]};//asse della conica
			gl.glLightfv(GL10.GL_LIGHT2, GL10.GL_POSITION, LightPosition2, 0);//posizione cono di luce
			gl.glLightfv(GL10.GL_LIGHT2, GL10.GL_SPOT_DIRECTION, axis2, 0);
			gl.glLightf(GL10.GL_LIGHT2, GL10.GL_SPOT_CUTOFF, 180f);
		}
		//light 3 ---> Est
		if(mesh!=null){
			float[] LightPosition3 = new float[]{1000,//sinistra-destra
					mesh.mid.vertex[Vertex.Y],//alto-basso
					mesh.mid.vertex[Vertex.Z],//fronte-retro
					1.0f };//se 0 è direzionale, se 1 posizionale
			float[] axis3 = new float[]{-1000,
					-mesh.mid.vertex[Vertex.Y],
					-mesh.mid.vertex[Vertex.Z]};//asse della conica
			gl.glLightfv(GL10.GL_LIGHT3, GL10.GL_POSITION, LightPosition3, 0);//posizione cono di luce
			gl.glLightfv(GL10.GL_LIGHT3, GL10.GL_SPOT_DIRECTION, axis3, 0);
			gl.glLightf(GL10.GL_LIGHT3, GL10.GL_SPOT_CUTOFF, 180f);
		}
		//light 4 ---> Ovest
		if(mesh!=null){
			float[] LightPosition4 = new float[]{-1000,//sinistra-destra
					mesh.mid.vertex[Vertex.Y],//alto-basso
					mesh.mid.vertex[Vertex.Z],//fronte-retro
					1.0f };//se 0 è direzionale, se 1 posizionale
			float[] axis4 = new float[]{1000,
					-mesh.mid.vertex[Vertex.Y],
					-mesh.mid.vertex[Vertex.Z]};//asse della conica
			gl.glLightfv(GL10.GL_LIGHT4, GL10.GL_POSITION, LightPosition4, 0);//posizione cono di luce
			gl.glLightfv(GL10.GL_LIGHT4, GL10.GL_SPOT_DIRECTION, axis4, 0);
			gl.glLightf(GL10.GL_LIGHT4, GL10.GL_SPOT_CUTOFF, 180f);
		}

		// The final model matrix is T(-6) * accumulated drag/zoom * accumulated rotation. Rotation
		// happens about the model origin, before any pan.
		Matrix.setIdentityM(mModelMatrix, 0);
		Matrix.translateM(mModelMatrix, 0, 0, 0, z);

		Matrix.setIdentityM(mCurrentRotation, 0);    
		Matrix.setIdentityM(mCurrentDragTranslate, 0);    
		Matrix.translateM(mCurrentDragTranslate, 0,mDragX,0f,0f);
		// Y is negated because screen Y grows downward while GL Y grows upward.
		Matrix.translateM(mCurrentDragTranslate, 0,0f,-mDragY,0f);
		mDragX=0;
		mDragY=0;
		// A horizontal drag (mDeltaX, dy) turns about Y. A vertical drag (mDeltaY, dx) turns about
		// X.
		Matrix.rotateM(mCurrentRotation, 0, mDeltaX+dy, 0.0f, 1.0f, 0.0f);//rotazione Y
		Matrix.rotateM(mCurrentRotation, 0, mDeltaY+dx, 1.0f, 0.0f, 0.0f);//rotazione X
		mDeltaX = 0;
		mDeltaY = 0;

		// Example: scaleTot 7.0 and scale 1.2 give 8.4, which is above 7.7. The step is skipped
		// and scaleTot stays 7.0.
		if (scaleTot*scale> this.limitInf&&scaleTot*scale<this.limitSup){//limiti di scala
			Matrix.scaleM(mCurrentDragTranslate, 0, scale , scale , scale );
			scaleTot *= scale;
		}
		scale = 1;
		// The new step is multiplied on the left, so zoom scales about the view centre and also
		// scales earlier pan distances.
		Matrix.multiplyMM(mTemporaryMatrix, 0, mCurrentDragTranslate, 0,mAccumulatedTranslateDrag, 0);//modifica le matrici	
		System.arraycopy(mTemporaryMatrix, 0, mAccumulatedTranslateDrag, 0, 16);//sovrascrive e inizializza
		Matrix.multiplyMM(mTemporaryMatrix, 0, mModelMatrix, 0, mAccumulatedTranslateDrag, 0);
		System.arraycopy(mTemporaryMatrix, 0, mModelMatrix, 0, 16);

		Matrix.multiplyMM(mTemporaryMatrix, 0, mCurrentRotation, 0,mAccumulatedRotation, 0);//modifica le matrici	
		System.arraycopy(mTemporaryMatrix, 0, mAccumulatedRotation, 0, 16);//sovrascrive e inizializza
		Matrix.multiplyMM(mTemporaryMatrix, 0, mModelMatrix, 0, mAccumulatedRotation, 0);
		System.arraycopy(mTemporaryMatrix, 0, mModelMatrix, 0, 16);

		// rotazione inerziale
		long currentMillis = System.currentTimeMillis();
		// On the first frame lastMillis is 0, so there is no dt and no inertia.
		if (lastMillis != 0) {
			long dt = currentMillis - lastMillis;
			// Speed is in degrees per millisecond. Example: 0.05 over 16 ms gives 0.8 degrees.
			dx = dxSpeed * dt;
			dy = dySpeed * dt;
			dampenSpeed(dt);			
		}
		lastMillis = currentMillis;
		

	}
	/**
	 * Scales both speeds by (1 - RES*dt), or by 0 once that goes below 0, and snaps them to zero
	 * once below 0.001, so inertia stops after a finite time.
	 */
	void dampenSpeed(long dt) {
		if (dxSpeed != 0) {
			// Example: for a 16 ms frame the factor is 1 - 0.006*16 = 0.904.
			dxSpeed *= Math.max(0, 1 - RES * dt);
			if (Math.abs(dxSpeed) < 0.001f) {
				dxSpeed = 0;
			} 
		}

		if (dySpeed != 0) {
			dySpeed *= Math.max(0, 1 - RES * dt);
			if (Math.abs(dySpeed) < 0.001f) {
				dySpeed = 0;
			} 
		}
	}
}
