package simon.arpe.viewer.lite;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;

/**
 * Turns touches into renderer state: one finger rotates, two zoom, three drag. More than three
 * sets OVER, which ignores movement until the last finger lifts.
 */
public class SurfaceView extends GLSurfaceView {

	private Viewer1Activity activity;
	public GLRenderer renderer;
	public DisplayMetrics displayMetrics = new DisplayMetrics();

	float x;
	float y;

	float sx;
	float sy;

	// Some arbitrary integer codes
	int mode;
	int ZOOM = 1;
	int ROT = 0;
	int DRAG = 2;
	
    /**
     * Set when a finger lifts during a drag. It freezes mode selection and rotate/zoom movement
     * until ACTION_UP, so a drag that drops to fewer fingers keeps dragging instead of turning
     * into a rotation or zoom.
     */
    boolean BLOCK = false;
    
    boolean OVER = false;

	private float oldDist;
	private float newDist;
	
	private float deltaX;

	private float deltaY;

	
	public float mDensity;
	
    private float mPreviousX;
    private float mPreviousY;
    private static final int INVALID_POINTER_ID = -1;
    private int mActivePointerId = INVALID_POINTER_ID;
    
	Context context;

	public SurfaceView(Viewer1Activity activity, int LOADTEX) throws ModelLoadException {

		super(activity);

		this.activity = activity;
		renderer = new GLRenderer(activity, activity.browseElement);
		
		// LOADTEX is set before setRenderer, which starts the rendering thread.
		renderer.LOADTEX = LOADTEX;
		
		setRenderer(renderer);
		mode = ROT;
		requestFocus();
		setFocusableInTouchMode(true);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
	
		// The gesture detector sees each event first, and events it consumes skip all handling
		// below.
		if (!activity.gestureDetector.onTouchEvent(event)) 
		{

			// action still carries the pointer index bits, and the switch masks them off.
			int action = event.getAction();

			//only one finger => rot
			//two fingers => zoom
			//three fingers => trans
			if (event.getPointerCount() == 2 && BLOCK==false) {
				this.mode = ZOOM;
			} else if (event.getPointerCount() == 1 && BLOCK==false) {
				this.mode = ROT;
				
			} 
			else if (event.getPointerCount() == 3 && BLOCK==false)
			{
				this.mode = DRAG;
			}
			else if (event.getPointerCount() > 3)
			{
				OVER = true;
			}




			switch (action & MotionEvent.ACTION_MASK) {

			//only one finger pressed

			case MotionEvent.ACTION_DOWN:
			{

				// A new touch zeroes dxSpeed and dySpeed so earlier motion stops.
				renderer.dxSpeed=0;
				renderer.dySpeed=0;

				mPreviousX = event.getX();
		        mPreviousY = event.getY();
		        
		        // Save the ID of this pointer              
				mActivePointerId = event.getPointerId(0);
				return true;
			}
			//at least two fingers pressed
			//determine the mode
			case MotionEvent.ACTION_POINTER_DOWN: 
			{

				// While BLOCK or OVER holds, extra fingers change nothing.
				if (BLOCK || OVER) 
					return true;
				
				//two fingers
				if (this.mode == ZOOM) {
					// Save the first distance
					oldDist = spacing(event);
					Log.i("SPACING","sono dentro ACTION_POINTER_DOWN");

					// if the two fingers are too close, fall back to rotation
					if (oldDist > 10f) {
						// Fingers closer than 10 px fall back to rotation. The zoom on the next
						// move divides by no such near-zero distance.
						this.mode = ZOOM;
					} else {
						mode = ROT;
					}
					return true;
				} 
				//more than two fingers
				else if (this.mode == DRAG) {

					// Save the ID of this pointer              
					
					
					mPreviousX = event.getX(2);
			        mPreviousY = event.getY(2);
					mActivePointerId = event.getPointerId(2);
					return true;

				}

				break;

			}



			// A non-primary finger was lifted
			case (MotionEvent.ACTION_POINTER_UP): {


				if (OVER)
					return true;

				else if(mode==DRAG)
				{
					BLOCK=true;	
	                // The lifted pointer's index sits in the action bits: 0x0106 masked with
	                // 0xff00 and shifted right by 8 gives index 1.
	                final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	                Log.i("POINTER_MASK", "ACTION_POINTER_INDEX_MASK: "+MotionEvent.ACTION_POINTER_INDEX_MASK);
	                Log.i("POINTER_MASK", "ACTION_POINTER_INDEX_SHIFT: "+MotionEvent.ACTION_POINTER_INDEX_SHIFT);
	                Log.i("POINTER_MASK", "pointerIndex: "+pointerIndex);
	                final int pointerId = event.getPointerId(pointerIndex);
	                // During ACTION_POINTER_UP the lifted pointer is still counted. If it was the
	                // tracked one, tracking moves to a remaining index: with three pointers one of
	                // the other two, with two the other one.
	                if (pointerId == mActivePointerId && event.getPointerCount()==3) {
	                    // This was our active pointer going up. Choose a new
	                    // active pointer and adjust accordingly.
	                    final int newPointerIndex;
	                    if(pointerIndex==0)
	                    	newPointerIndex = 1;
	                    else if(pointerIndex==1)
	                    	newPointerIndex=0;
	                    else if(pointerIndex==2)
	                    	newPointerIndex=1;
	                    else
	                    	newPointerIndex=-1;
	                    
	                    
	                    mPreviousX = event.getX(newPointerIndex);
	                    mPreviousY = event.getY(newPointerIndex);
	                    mActivePointerId = event.getPointerId(newPointerIndex);

	                }
	                else if(pointerId==mActivePointerId && event.getPointerCount()==2)
	                {
	                	final int newPointerIndex;
	                    if(pointerIndex==0)
	                    	newPointerIndex = 1;
	                    else if(pointerIndex==1)
	                    	newPointerIndex=0;
	                    else
	                    	newPointerIndex = -1;
	                    
	                    
	                    mPreviousX = event.getX(newPointerIndex);
	                    mPreviousY = event.getY(newPointerIndex);
	                    mActivePointerId = event.getPointerId(newPointerIndex);
	                    
	                }
	            
				}

				// Outside a drag, the first remaining finger becomes the reference (index 1 if
				// index 0 lifted, otherwise 0). Its position resets the previous point so rotation
				// does not jump.
				if(!BLOCK)
				{
					
					 final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		                Log.i("POINTER_MASK", "ACTION_POINTER_INDEX_MASK: "+MotionEvent.ACTION_POINTER_INDEX_MASK);
		                Log.i("POINTER_MASK", "ACTION_POINTER_INDEX_SHIFT: "+MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		                Log.i("POINTER_MASK", "pointerIndex: "+pointerIndex);
		                final int pointerId = event.getPointerId(pointerIndex);
		                if (pointerId == mActivePointerId) {
		                    // This was our active pointer going up. Choose a new
		                    // active pointer and adjust accordingly.
		                    final int newPointerIndex;
		                    if(pointerIndex==0)
		                    	newPointerIndex = 1;
		                    else
		                    	newPointerIndex=0;
		                    
		                    Log.i("POINTER_MASK", "newPointerIndex: "+newPointerIndex);
		                    
		                    mPreviousX = event.getX(newPointerIndex);
		                    mPreviousY = event.getY(newPointerIndex);
		                    mActivePointerId = event.getPointerId(newPointerIndex);
		                    return true;

		                }
		                else
		                {
		                	final int newPointerIndex;
		                 if(pointerIndex==0)
		                	 newPointerIndex = 1;
		                 else
		                	 newPointerIndex=0;
		                 
		                 Log.i("POINTER_MASK", "newPointerIndex: "+newPointerIndex);
		                 
		                 mPreviousX = event.getX(newPointerIndex);
		                 mPreviousY = event.getY(newPointerIndex);
		                 return true;
		                	
		                }			
				}
				
			
				
				return true;
			}

			case MotionEvent.ACTION_UP: 
			{

				// The last finger is up, so BLOCK and OVER are cleared for the next gesture.
				mActivePointerId = INVALID_POINTER_ID;
				BLOCK = false;
				OVER = false;
			
				return true;
			}


			case MotionEvent.ACTION_CANCEL: 
			{

				// A cancelled gesture gets no ACTION_UP, so BLOCK and OVER are cleared here too.
				mActivePointerId = INVALID_POINTER_ID;
				BLOCK = false;
				OVER = false;

				return true;
			}

			case MotionEvent.ACTION_MOVE: 
			{
				// Movement is handled below
				break;

			}

			// Other actions are consumed without moving anything.
			default:
				return true;
		}


		if (!OVER)
		{
			if (event.getPointerCount() == 1 && this.mode == ROT && !BLOCK) 
			{

				// Pointer indices shift as fingers lift, so the tracked id is mapped to its
				// current index.
				final int pointerIndex = event.findPointerIndex(mActivePointerId);
                final float x = event.getX(pointerIndex);
                final float y = event.getY(pointerIndex);

                // Calculate the distance moved
                deltaX = (x - mPreviousX)/mDensity/2f;
                
                // Movement is divided by density and halved: 100 px at density 2 adds 25 to
                // mDeltaX.
                deltaY = (y - mPreviousY)/mDensity/2f;

                renderer.mDeltaX += deltaX;
                renderer.mDeltaY += deltaY;

                // Remember this touch position for the next move event
                mPreviousX = x;
                mPreviousY = y;
                
                // Request the system to update the view
                invalidate();  

				

			} else if (event.getPointerCount() == 2 && this.mode == ZOOM && !BLOCK) 
			{
				
				// Distances under 10 px are ignored. A ratio within 1 % counts as 1 to hold still
				// against jitter, and growth gets an extra 2 %, so 220 / 200 = 1.1 becomes 1.122.
				newDist = spacing(event);
	
					if (newDist > 10f) 
					{

						// Fingers that came down 10 px or less apart start the zoom here.
						float scale = oldDist > 10f ? newDist / oldDist : 1;

						if (scale <= 1.01f && scale >= 0.99f)
							scale = 1;
						else if (scale > 1) {
							scale = 1.02f * scale;
						}

						Log.i("SCALE", "scaleTot:\n" + renderer.scaleTot);

						renderer.scale = scale;

						// oldDist follows each move, so every scale is relative to the previous
						// event, not to the start of the gesture.
						oldDist = newDist;

					}
				
	
			} 
			else if (this.mode == DRAG) 
			{

				final int pointerIndex = event.findPointerIndex(mActivePointerId);
                final float x = event.getX(pointerIndex);
                final float y = event.getY(pointerIndex);

                // Calculate the distance moved
                deltaX = (x - mPreviousX)/mDensity/200.0f;
                // Drag steps are much finer than rotation: 400 px at density 2 adds 1.0 to mDragX.
                deltaY = (y - mPreviousY)/mDensity/200.0f;

          	   renderer.mDragX+=deltaX;
          	   renderer.mDragY+=deltaY;

                // Remember this touch position for the next move event
                mPreviousX = x;
                mPreviousY = y;
                
                // Request the system to update the view
                invalidate(); 

			}

		}

	}
		// Returning true keeps this view receiving the rest of the gesture.
		return true;

	}



	/**
	 * Requires at least two pointers. Points (0, 0) and (30, 40) are 50 apart.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

}
