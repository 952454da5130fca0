/*
 * Drives the storage browser under Robolectric. The test writes a folder, a model and a text file,
 * then opens the browser from the viewer's load item. It then checks the rows, walks into and out
 * of the folder, checks the toast for a non-model, and opens the model. The write, start, pick,
 * firstFrame, frame and drewElements helpers come from ViewerTest.
 */
package simon.arpe.viewer.lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends ViewerTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Asks the adapter for a fresh row (null means nothing is recycled), so each check sees
     * exactly what getView produces for that position.
     */
    private static View row(BrowseActivity browser, int position) {
        ListView list = browser.getListView();
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * performItemClick reaches onListItemClick with the given position; the view is passed as null
     * because the browser reads only the position.
     */
    private static void tap(BrowseActivity browser, int position) {
        browser.getListView().performItemClick(null, position, position);
    }

    @Test
    public void loadListsStorageOpensFoldersAndModels() throws IOException {
        write("shapes/inner.off", "OFF\n3 1 0\n0 0 0\n1 0 0\n0 1 0\n3 0 1 2\n");
        File model = write("square.off", "OFF\n4 2 0\n0 0 0\n1 0 0\n1 1 0\n0 1 0\n4 0 1 2 3\n");
        write("todo.txt", "not a model");

        // Picking load finishes the viewer and starts the browser, and that started Intent is used
        // to build the browser, which lists the storage root.
        Viewer1Activity viewer = start(new Intent());
        assertTrue(pick(viewer, R.id.load));
        assertTrue(viewer.isFinishing());
        Intent started = shadowOf(viewer).getNextStartedActivity();
        BrowseActivity browser = Robolectric.buildActivity(BrowseActivity.class, started).setup().get();

        ListView list = browser.getListView();
        assertEquals(3, list.getCount());
        View folder = row(browser, 0);
        assertEquals("shapes", text(folder, R.id.topLeftText));
        assertEquals("folder", text(folder, R.id.bottomLeftText));
        assertEquals(R.drawable.folder, shadowOf(((ImageView) folder.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        View off = row(browser, 1);
        assertEquals("square.off", text(off, R.id.topLeftText));
        assertEquals(model.length() + " bytes", text(off, R.id.topRightText));
        assertFalse(text(off, R.id.bottomRightText).isEmpty());
        assertEquals(R.drawable.off, shadowOf(((ImageView) off.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        // Position 1 is odd, so the model row has the row_alt background.
        assertEquals(browser.getResources().getColor(R.color.row_alt), ((ColorDrawable) off.getBackground()).getColor());
        View txt = row(browser, 2);
        assertEquals("todo.txt", text(txt, R.id.topLeftText));
        assertEquals(R.drawable.unknown, shadowOf(((ImageView) txt.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());

        tap(browser, 0);
        assertEquals(2, list.getCount());
        assertEquals("..", text(row(browser, 0), R.id.topLeftText));
        assertEquals("inner.off", text(row(browser, 1), R.id.topLeftText));
        tap(browser, 0);
        assertEquals(3, list.getCount());
        assertEquals("shapes", text(row(browser, 0), R.id.topLeftText));

        tap(browser, 2);
        assertEquals("todo.txt is not an OFF model", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(browser).getNextStartedActivity());

        // Tapping the .off row starts the viewer without finishing the browser, and the
        // two-triangle square draws six indices.
        tap(browser, 1);
        assertFalse(browser.isFinishing());
        Viewer1Activity opened = start(shadowOf(browser).getNextStartedActivity());
        firstFrame(opened);
        frame(opened);
        assertTrue(drewElements(GL10.GL_TRIANGLES, 6));
    }
}
