/*
 * Opens hand-written OFF files in the viewer through openWith and checks what reaches GL. It looks
 * at the vertex, normal, colour and index buffers and at how headers, comments and polygons are
 * read. It also checks the model's scale and the broken files that show a toast and finish. drawn
 * writes the file, starts the viewer and renders two frames so that the buffers get recorded.
 */
package simon.arpe.viewer.lite;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class OpenModelTest extends ViewerTest {

    private Viewer1Activity drawn(String name, String off) throws IOException {
        Viewer1Activity activity = start(openWith(write(name, off)));
        firstFrame(activity);
        frame(activity);
        return activity;
    }

    @Test
    public void openWithBuildsTheMeshBuffersAndDrawsItsTriangles() throws IOException {
        // The triangle's vertices carry their own colours, with alpha 1 unless given (the second
        // vertex gives 0.5). The quad over vertices 3 to 6 fans into (3,4,5) and (3,5,6), and its
        // face colour 1 1 0 0.25 is on all six of its corners, giving nine indices in all.
        drawn("colours.off", "OFF\n7 2 0\n"
                + "0 0 0 1 0 0\n1 0 0 0 1 0 0.5\n0 1 0 0 0 1 1\n"
                + "1 0 0\n1 2 0\n1 2 2\n1 0 2\n"
                + "3 0 1 2\n4 3 4 5 6 1 1 0 0.25\n");
        assertTrue(drewElements(GL10.GL_TRIANGLES, 9));
        assertArrayEquals(new float[]{0, 0, 0, 1, 0, 0, 0, 1, 0, 1, 0, 0, 1, 2, 0, 1, 2, 2, 1, 0, 0, 1, 2, 2, 1, 0, 2},
                buffer("glVertexPointer"), 0);
        // Each corner gets its face's normal. The triangle in the XY plane gives +Z, and the quad
        // in the plane x=1 gives (0,2,0) cross (0,2,2) = (4,0,0), which normalises to +X.
        assertArrayEquals(new float[]{0, 0, 1, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0},
                buffer("glNormalPointer"), 1e-6f);
        assertArrayEquals(new float[]{1, 0, 0, 1, 0, 1, 0, 0.5f, 0, 0, 1, 1,
                1, 1, 0, 0.25f, 1, 1, 0, 0.25f, 1, 1, 0, 0.25f, 1, 1, 0, 0.25f, 1, 1, 0, 0.25f, 1, 1, 0, 0.25f},
                buffer("glColorPointer"), 0);
        assertArrayEquals(new float[]{0, 1, 2, 3, 4, 5, 6, 7, 8}, buffer("glDrawElements"), 0);
    }

    @Test
    public void offRulesHeaderCommentsDefaultAlphasAndFan() throws IOException {
        drawn("rules.off", "# made by hand\nsome header OFF\n\n# counts follow\n5 1 0\n"
                + "0 0 0 0.2 0.4 0.6 # a comment\n# a whole comment line\n1 0 0\n\n2 1 0\n1 2 0\n0 1 0\n"
                + "5 0 1 2 3 4 0.1 0.2 0.3 # face\n");
        // the pentagon fans out from its first corner: (0,1,2), (0,2,3), (0,3,4)
        assertArrayEquals(new float[]{0, 0, 0, 1, 0, 0, 2, 1, 0, 0, 0, 0, 2, 1, 0, 1, 2, 0, 0, 0, 0, 1, 2, 0, 0, 1, 0},
                buffer("glVertexPointer"), 0);
        // the face colour, with alpha 0.75 when it gives none, is on every corner
        float[] colors = buffer("glColorPointer");
        // Floats 32 to 35 are the ninth corner's colour, since each of the 9 corners holds 4
        // floats.
        assertArrayEquals(new float[]{0.1f, 0.2f, 0.3f, 0.75f}, java.util.Arrays.copyOfRange(colors, 32, 36), 0);

        drawn("alpha.off", "OFF\n3 1 0\n0 0 0 0.2 0.4 0.6\n1 0 0\n0 1 0\n3 0 1 2\n");
        // a vertex colour without alpha is opaque; a vertex without colour is gray
        assertArrayEquals(new float[]{0.2f, 0.4f, 0.6f, 1, 0.5f, 0.5f, 0.5f, 1, 0.5f, 0.5f, 0.5f, 1},
                buffer("glColorPointer"), 0);
    }

    @Test
    public void theScaleFollowsTheModelsSizeWhereverItLies() throws IOException {
        drawn("origin.off", "OFF\n3 1 0\n0 0 0\n1 0 0\n0 1 0\n3 0 1 2\n");
        // The first glScalef call for the triangle at the origin must appear again for the same
        // triangle moved to 5, 5, so the scale follows the model's size rather than its position.
        String scale = calls.stream().filter(c -> c.startsWith("glScalef[")).findFirst().get();
        // the same triangle away from the origin, all its coordinates above 0
        drawn("far.off", "OFF\n3 1 0\n5 5 0\n6 5 0\n5 6 0\n3 0 1 2\n");
        assertTrue(scale, calls.contains(scale));
    }

    private void failsWith(String name, String off, String message) throws IOException {
        ActivityController<Viewer1Activity> controller =
                Robolectric.buildActivity(Viewer1Activity.class, openWith(write(name, off))).create();
        // A failed load finishes the activity during create, before any GL view exists, and the
        // toast carries the error's message.
        assertTrue(controller.get().isFinishing());
        assertNull(controller.get().glView);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(message));
        controller.destroy();
    }

    @Test
    public void brokenFilesTellTheUserWhereAndFinish() throws IOException {
        failsWith("empty.off", "", "line 1 (");
        failsWith("missing.off", "OFF\n3 1 0\n0 0 0\n1 0 0\n0 1 0\n3 0 1 5\n", "line 6: \"3 0 1 5\"");
        failsWith("triangles.off", "OFF\n2 0 0\n0 0 0\n1 0 0\n", "no triangles read");
    }
}
