/*
 * Starts the viewer without a model and checks the first screen: the ad banner above the GL view,
 * and a grid and coloured axes drawn with no mesh. It also checks the options menu's visible
 * items, its group titles, and the hidden texture and wireframe items.
 */
package simon.arpe.viewer.lite;

import static org.junit.Assert.*;

import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ViewerTest {

    @Test
    public void launcherShowsBannerGridAxesAndMenuWithoutModel() {
        Viewer1Activity activity = Robolectric.buildActivity(Viewer1Activity.class).setup().get();
        assertNull(activity.glView.renderer.mesh);

        View banner = ((RelativeLayout) activity.glView.getParent()).getChildAt(0);
        assertTrue(banner instanceof AdView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.glView.getLayoutParams();
        // The GL view is laid out below the banner, which is the layout's first child.
        assertEquals(banner.getId(), params.getRule(RelativeLayout.BELOW));

        firstFrame(activity);
        frame(activity);
        // The 40 grid vertices, the red X axis and the Z axis at vertices 4 and 5 are drawn, but
        // nothing is drawn by index because there is no mesh.
        assertTrue(called("glDrawArrays", GL10.GL_LINES, 0, 40));
        assertTrue(called("glColor4f", 1f, 0f, 0f, 1f));
        assertTrue(called("glDrawArrays", GL10.GL_LINES, 4, 2));
        assertFalse(calls.toString().contains("glDrawElements"));

        activity.openOptionsMenu();
        Menu menu = activity.mymenu;
        for (int id : new int[]{R.id.grid, R.id.load, R.id.axes, R.id.about, R.id.exit, R.id.north, R.id.solid, R.id.view_xy, R.id.reset})
            assertTrue(menu.findItem(id).isVisible());
        // Sub-menus are found by the plain ids 111, 222 and 444; 333 is absent, and so is
        // texturefile.
        assertEquals("Lights", menu.findItem(111).getTitle());
        assertEquals("Viewport Shading", menu.findItem(222).getTitle());
        assertEquals("Set View", menu.findItem(444).getTitle());
        assertFalse(menu.findItem(R.id.texture).isVisible());
        assertFalse(menu.findItem(R.id.wireframe).isVisible());
        assertNull(menu.findItem(333));
        assertNull(menu.findItem(R.id.texturefile));
    }
}
