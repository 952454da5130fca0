/*
 * Checks that both texture menu choices restart Viewer1Activity on the same model with LOADTEX 1,
 * and that the restarted renderer binds and enables a 2D texture. chosenInBrowser goes through the
 * texture browser: it opens it from the menu, clicks a file by name and hands the browser's next
 * intent to restarted. The default choice skips the browser and restarts with no texture element.
 */
package simon.arpe.viewer.lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import javax.microedition.khronos.opengles.GL10;

import simon.arpe.viewer.browser.AbstractBrowseElement;

@RunWith(RobolectricTestRunner.class)
public class TextureTest extends ViewerTest {

    /** The viewer the intent restarts: same model, LOADTEX 1, its texture uploaded and drawn. */
    private Viewer1Activity restarted(AbstractBrowseElement model, Intent intent) {
        // The restart has to target the viewer, ask for texture loading and carry the very model
        // object, not a copy.
        assertEquals(Viewer1Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("LOADTEX", 0));
        assertSame(model, intent.getSerializableExtra("browseElement"));
        Viewer1Activity viewer = start(intent);
        assertNotNull(viewer.glView.renderer.mesh);
        assertEquals(1, viewer.glView.renderer.LOADTEX);
        // Binding happens while the surface is set up and the first frame is drawn.
        firstFrame(viewer);
        assertTrue(called("glBindTexture", GL10.GL_TEXTURE_2D, 0));
        assertTrue(called("glFlush"));
        // frame clears the recorded calls first, so glEnable must come from this later frame
        // alone.
        frame(viewer);
        assertTrue(called("glEnable", GL10.GL_TEXTURE_2D));
        return viewer;
    }

    private Viewer1Activity chosenInBrowser(String name) throws IOException {
        Viewer1Activity viewer = startWithModel();
        shadowOf(viewer).clickMenuItem(R.id.texturefile);
        assertTrue(viewer.isFinishing());
        BrowseActivityTexture browser = Robolectric
                .buildActivity(BrowseActivityTexture.class, shadowOf(viewer).getNextStartedActivity()).setup().get();
        ListView list = browser.getListView();
        // Two entries are expected, bundled stone.png and stored wood.png, so skip.txt must be
        // filtered out.
        assertEquals(2, list.getCount());
        int position = 0;
        // The scan has no bound, so a name not in the list runs past its end.
        while (!((File) list.getItemAtPosition(position)).getName().equals(name))
            position++;
        list.performItemClick(null, position, position);
        assertTrue(browser.isFinishing());
        // The restart intent comes from the browser, not from the first viewer.
        return restarted(viewer.browseElement, shadowOf(browser).getNextStartedActivity());
    }

    @Test
    public void textureFromFileListsBundledAndStoredImagesAndUploadsTheChosenOne() throws IOException {
        // The app icon is copied in as wood.png so that storage holds a real image beside the text
        // file.
        File stored = new File(Environment.getExternalStorageDirectory(), "wood.png");
        try (InputStream png = org.robolectric.RuntimeEnvironment.getApplication()
                .getResources().openRawResource(R.drawable.icon)) {
            Files.copy(png, stored.toPath());
        }
        write("skip.txt", "not an image");

        assertEquals("/modelview/stone.png", chosenInBrowser("stone.png").browseElementTexture.getFullPath());
        assertEquals(stored.getPath(), chosenInBrowser("wood.png").browseElementTexture.getFullPath());
    }

    @Test
    public void defaultTextureRestartsTheViewerOnDeftext() throws IOException {
        Viewer1Activity viewer = startWithModel();
        shadowOf(viewer).clickMenuItem(R.id.textureDefault);
        assertTrue(viewer.isFinishing());
        // Choosing the default texture restarts the viewer with no texture element.
        assertNull(restarted(viewer.browseElement, shadowOf(viewer).getNextStartedActivity()).browseElementTexture);
    }
}
