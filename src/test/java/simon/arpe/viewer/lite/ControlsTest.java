/*
 * Checks the viewer's menu and touch controls under Robolectric. Each test picks items or sends
 * MotionEvents, then reads the renderer's fields and the GL calls recorded by the ViewerTest
 * helpers. The tests cover the grid and axes toggles, the four lights, shading modes, preset views
 * with reset, rotation, pinch zoom, three-finger pan and the fling spin. They also cover the about
 * dialog, exit, back and the portrait request. Each test that renders calls firstFrame before
 * frame.
 */
package simon.arpe.viewer.lite;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.view.InputDevice;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest extends ViewerTest {

    @Test
    public void gridAndAxesFlipAndTheNextFrameFollows() {
        Viewer1Activity activity = start(new android.content.Intent());
        firstFrame(activity);
        assertTrue(pick(activity, R.id.grid));
        assertTrue(pick(activity, R.id.axes));
        assertEquals(0, activity.glView.renderer.GRID);
        assertEquals(0, activity.glView.renderer.AXES);
        frame(activity);
        assertFalse(calls.toString().contains("glDrawArrays"));
        pick(activity, R.id.grid);
        frame(activity);
        assertTrue(called("glDrawArrays", GL10.GL_LINES, 0, 40));
        assertFalse(called("glDrawArrays", GL10.GL_LINES, 4, 2));
        pick(activity, R.id.axes);
        frame(activity);
        assertTrue(called("glDrawArrays", GL10.GL_LINES, 4, 2));
    }

    @Test
    public void lightsFlipFlagCheckMarkAndGlLight() throws IOException {
        Viewer1Activity activity = startWithModel();
        firstFrame(activity);
        int[] ids = {R.id.north, R.id.south, R.id.east, R.id.west};
        int[] lights = {GL10.GL_LIGHT1, GL10.GL_LIGHT2, GL10.GL_LIGHT3, GL10.GL_LIGHT4};
        // Each light item, picked once, becomes unchecked, and the next frame disables its
        // matching GL light, GL_LIGHT1 to GL_LIGHT4 in order.
        for (int i = 0; i < 4; i++) {
            assertTrue(pick(activity, ids[i]));
            assertFalse(activity.mymenu.findItem(ids[i]).isChecked());
            frame(activity);
            assertTrue(called("glDisable", lights[i]));
        }
        assertEquals(0, activity.NORTH + activity.SOUTH + activity.EAST + activity.WEST);
        // Picking east again turns it back on: the flag is 1, the item is checked, and GL_LIGHT3
        // is enabled while west's GL_LIGHT4 stays disabled.
        pick(activity, R.id.east);
        assertEquals(1, activity.EAST);
        assertTrue(activity.mymenu.findItem(R.id.east).isChecked());
        frame(activity);
        assertTrue(called("glEnable", GL10.GL_LIGHT3));
        assertTrue(called("glDisable", GL10.GL_LIGHT4));
    }

    @Test
    public void shadingDrawsSolidWireframeOrTextured() throws IOException {
        Viewer1Activity activity = startWithModel();
        firstFrame(activity);
        assertTrue(pick(activity, R.id.wireframe));
        frame(activity);
        // Wireframe draws the two-triangle model as line loops over six indices without texturing,
        // and solid goes back to triangles.
        assertTrue(drewElements(GL10.GL_LINE_LOOP, 6));
        assertFalse(called("glEnable", GL10.GL_TEXTURE_2D));
        assertTrue(pick(activity, R.id.solid));
        frame(activity);
        assertTrue(drewElements(GL10.GL_TRIANGLES, 6));
        // Texture mode still draws six triangle indices and also enables GL_TEXTURE_2D.
        org.robolectric.Shadows.shadowOf(activity).clickMenuItem(R.id.texture);
        frame(activity);
        assertTrue(drewElements(GL10.GL_TRIANGLES, 6));
        assertTrue(called("glEnable", GL10.GL_TEXTURE_2D));
    }

    /** The model matrix the frame after next loads, once the view item is picked. */
    private float[] viewAfter(Viewer1Activity activity, int id) {
        assertTrue(pick(activity, id));
        frame(activity);
        frame(activity);
        return buffer("glLoadMatrixf");
    }

    @Test
    public void setViewTurnsTheModelAndResetClearsPanAndZoom() throws IOException {
        Viewer1Activity activity = startWithModel();
        firstFrame(activity);
        activity.glView.renderer.mDeltaX = 30;
        frame(activity);
        // The expected matrices are column-major with the model 6 units back along -Z. view_xz
        // sends Y onto Z, a quarter turn about X, so the earlier 30-unit X rotation is gone.
        // view_yz sends X to -Z and Y to X.
        assertArrayEquals(new float[]{1, 0, 0, 0, 0, 0, 1, 0, 0, -1, 0, 0, 0, 0, -6, 1}, viewAfter(activity, R.id.view_xz), 1e-6f);
        assertArrayEquals(new float[]{0, 0, -1, 0, 1, 0, 0, 0, 0, -1, 0, 0, 0, 0, -6, 1}, viewAfter(activity, R.id.view_yz), 1e-6f);
        // A drag of 1 and a scale of 2 show up in view_xy as the diagonal 2s and an x translation
        // of 1. reset brings back the identity at -6 and sets scaleTot to 1.
        activity.glView.renderer.mDragX = 1;
        activity.glView.renderer.scale = 2;
        assertArrayEquals(new float[]{2, 0, 0, 0, 0, 2, 0, 0, 0, 0, 2, 0, 1, 0, -6, 1}, viewAfter(activity, R.id.view_xy), 1e-6f);
        assertArrayEquals(new float[]{1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, -6, 1}, viewAfter(activity, R.id.reset), 1e-6f);
        assertEquals(1, activity.glView.renderer.scaleTot, 0);
    }

    /**
     * Event times rise by 10 ms per touch, so each MotionEvent is later than the last.
     */
    private long time = 0;

    /**
     * Builds a touchscreen event with one finger pointer per x, y pair, with ids in order, and
     * asserts that the view consumed it.
     */
    private void touch(Viewer1Activity activity, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        time += 10;
        assertTrue(activity.glView.onTouchEvent(MotionEvent.obtain(0, time, action, n, properties, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0)));
    }

    private static int pointerDown(int index) {
        // Puts the pointer index into the action's index bits; for example, index 1 gives
        // ACTION_POINTER_DOWN plus 1 shifted by ACTION_POINTER_INDEX_SHIFT.
        return MotionEvent.ACTION_POINTER_DOWN | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    @Test
    public void touchesRotateZoomPanAndFlingSpins() throws Exception {
        Viewer1Activity activity = startWithModel();
        GLRenderer renderer = activity.glView.renderer;
        float density = activity.glView.mDensity;
        firstFrame(activity);

        touch(activity, MotionEvent.ACTION_DOWN, 100, 100);
        touch(activity, MotionEvent.ACTION_MOVE, 104, 106);
        touch(activity, MotionEvent.ACTION_UP, 104, 106);
        // A one-finger drag of 4 by 6 pixels becomes rotation deltas equal to the pixels divided
        // by density and then by 2.
        assertEquals(4 / density / 2, renderer.mDeltaX, 1e-5f);
        assertEquals(6 / density / 2, renderer.mDeltaY, 1e-5f);

        touch(activity, MotionEvent.ACTION_DOWN, 100, 100);
        touch(activity, pointerDown(1), 100, 100, 200, 100);
        touch(activity, MotionEvent.ACTION_MOVE, 100, 100, 300, 100);
        // In the pinch, the gap between the fingers grows from 100 to 200 pixels and scale reads
        // 2.04, which the next frame copies to scaleTot. Stretching the gap to 1000 pixels leaves
        // scaleTot at 2.04.
        assertEquals(2.04f, renderer.scale, 1e-5f);
        frame(activity);
        assertEquals(2.04f, renderer.scaleTot, 1e-5f);
        touch(activity, MotionEvent.ACTION_MOVE, 100, 100, 1100, 100);
        frame(activity);
        assertEquals(2.04f, renderer.scaleTot, 1e-5f);
        touch(activity, MotionEvent.ACTION_UP, 100, 100);

        touch(activity, MotionEvent.ACTION_DOWN, 100, 100);
        touch(activity, pointerDown(1), 100, 100, 200, 100);
        touch(activity, pointerDown(2), 100, 100, 200, 100, 300, 300);
        touch(activity, MotionEvent.ACTION_MOVE, 100, 100, 200, 100, 500, 400);
        // With three fingers down, moving the third by 200 by 100 pixels pans, and each drag value
        // is the move divided by density and then by 200.
        assertEquals(200 / density / 200, renderer.mDragX, 1e-5f);
        assertEquals(100 / density / 200, renderer.mDragY, 1e-5f);
        touch(activity, MotionEvent.ACTION_UP, 100, 100);
        frame(activity);

        touch(activity, MotionEvent.ACTION_DOWN, 100, 100);
        // A fast drag right and down followed by a lift switches the view to continuous rendering
        // with both spin speeds positive. Each later frame must turn the model and shrink
        // |dySpeed| until both speeds reach 0, in more than one frame and fewer than 1000.
        touch(activity, MotionEvent.ACTION_MOVE, 300, 110);
        touch(activity, MotionEvent.ACTION_MOVE, 500, 120);
        touch(activity, MotionEvent.ACTION_UP, 700, 130);
        assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, activity.glView.getRenderMode());
        assertTrue(renderer.dySpeed > 0 && renderer.dxSpeed > 0);
        float speed = renderer.dySpeed;
        int frames = 0;
        while (renderer.dySpeed != 0 || renderer.dxSpeed != 0) {
            Thread.sleep(16); // the renderer times frames by the wall clock
            frame(activity);
            assertNotEquals(0, renderer.dy, 0);
            assertTrue(Math.abs(renderer.dySpeed) < speed && ++frames < 1000);
            speed = Math.abs(renderer.dySpeed);
        }
        assertTrue(frames > 1);
    }

    @Test
    public void aboutShowsAuthorMailAndVersionExitAndBackFinish() throws IOException {
        Viewer1Activity activity = startWithModel();
        assertTrue(pick(activity, R.id.about));
        // The about dialog's message must contain the author, email and version strings.
        String message = org.robolectric.Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
        for (int id : new int[]{R.string.author, R.string.email, R.string.version})
            assertTrue(message.contains(activity.getString(id)));
        assertTrue(pick(activity, R.id.exit));
        assertTrue(activity.isFinishing());
        activity = startWithModel();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void configurationChangeAsksForPortrait() throws IOException {
        // A change to landscape leaves the activity requesting portrait orientation.
        ActivityController<Viewer1Activity> controller = Robolectric.buildActivity(Viewer1Activity.class).setup();
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, controller.get().getRequestedOrientation());
    }
}
