package simon.arpe.viewer.lite;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.Window;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;

/** Helpers for the viewer's tests: they start activities as Android does and play the GL surface. */
abstract class ViewerTest {

    /** Every GL call played, as "name[arguments]", and its arguments. */
    final List<String> calls = new ArrayList<String>();
    final List<Object[]> args = new ArrayList<Object[]>();

    /** The GL10 stand-in: it records each call and draws nothing. */
    final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (proxy, method, arguments) -> {
                args.add(arguments == null ? new Object[0] : arguments);
                calls.add(method.getName() + Arrays.deepToString(args.get(args.size() - 1)));
                return method.getReturnType() == int.class ? 0 : null;
            });

    static File write(String name, String text) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(file)) {
            w.write(text);
        }
        return file;
    }

    /** "Open with" on a file: the ACTION_VIEW intent Android hands the viewer. */
    static Intent openWith(File model) {
        return new Intent(Intent.ACTION_VIEW, Uri.fromFile(model));
    }

    static Viewer1Activity start(Intent intent) {
        return Robolectric.buildActivity(Viewer1Activity.class, intent).setup().get();
    }

    /** Two triangles: the model the tests open. */
    static Viewer1Activity startWithModel() throws IOException {
        return start(openWith(write("model.off", "OFF\n4 2 0\n0 0 0\n1 0 0\n1 1 0\n0 1 0\n4 0 1 2 3\n")));
    }

    /** The surface is created and sized, and draws its first frame. */
    void firstFrame(Viewer1Activity activity) {
        activity.glView.renderer.onSurfaceCreated(gl, null);
        activity.glView.renderer.onSurfaceChanged(gl, 480, 800);
        activity.glView.renderer.onDrawFrame(gl);
    }

    /** The next frame; the calls then hold only its own. */
    void frame(Viewer1Activity activity) {
        calls.clear();
        args.clear();
        activity.glView.renderer.onDrawFrame(gl);
    }

    boolean called(String name, Object... arguments) {
        return calls.contains(name + Arrays.deepToString(arguments));
    }

    /** Whether the frame drew elements in that mode, with that many indices. */
    boolean drewElements(int mode, int count) {
        return calls.stream().anyMatch(c -> c.startsWith("glDrawElements[" + mode + ", " + count + ", "));
    }

    /** The buffer last handed to the named call, as floats. */
    float[] buffer(String name) {
        Buffer buffer = null;
        for (int i = 0; i < calls.size(); i++)
            if (calls.get(i).startsWith(name + "["))
                for (Object a : args.get(i))
                    if (a instanceof Buffer)
                        buffer = (Buffer) a;
        float[] values = new float[buffer.limit()];
        for (int i = 0; i < values.length; i++)
            values[i] = buffer instanceof FloatBuffer ? ((FloatBuffer) buffer).get(i) : ((ShortBuffer) buffer).get(i);
        return values;
    }

    /** Picks a menu item as a user does, through the options panel. */
    static boolean pick(Viewer1Activity activity, int id) {
        return activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0);
    }
}
