package simon.arpe.viewer.lite;

import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.Window;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Helpers for the viewer's tests: they start activities as Android does and play the GL surface. */
abstract class ViewerTest {

    /** Every GL call of the frames played, as "name[arguments]". */
    final List<String> calls = new ArrayList<String>();

    /** The GL10 stand-in: it records each call and draws nothing. */
    final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (proxy, method, args) -> {
                calls.add(method.getName() + Arrays.deepToString(args));
                return method.getReturnType() == int.class ? 0 : null;
            });

    static File write(String name, String text) throws IOException {
        File file = new File(android.os.Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(file)) {
            w.write(text);
        }
        return file;
    }

    static ActivityController<Viewer1Activity> open(File model) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(model));
        return Robolectric.buildActivity(Viewer1Activity.class, intent);
    }

    /** The surface is created, sized and draws one frame; the calls hold only that frame's. */
    void firstFrame(Viewer1Activity activity) {
        activity.glView.renderer.onSurfaceCreated(gl, null);
        activity.glView.renderer.onSurfaceChanged(gl, 480, 800);
        frame(activity);
    }

    void frame(Viewer1Activity activity) {
        calls.clear();
        activity.glView.renderer.onDrawFrame(gl);
    }

    boolean called(String name, Object... args) {
        return calls.contains(name + Arrays.deepToString(args));
    }

    /** Picks a menu item as a user does, through the options panel. */
    static boolean pick(Viewer1Activity activity, int id) {
        return activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0);
    }
}
