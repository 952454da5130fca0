package simon.arpe.viewer.browser;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import simon.arpe.viewer.lite.Mesh;
import simon.arpe.viewer.lite.ModelLoadException;
import simon.arpe.viewer.parser.OffReader;

/**
 * A model the user chose. It travels in Intent extras, so the context is set again by the
 * activity that receives it; Mesh.draw expects that context to be the Viewer1Activity.
 */
public abstract class AbstractBrowseElement implements Serializable {

    protected transient Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    protected abstract InputStream open() throws IOException;

    public Mesh getMesh() throws ModelLoadException {
        InputStream is;
        try {
            is = open();
        } catch (IOException e) {
            throw new ModelLoadException(e);
        }
        return new OffReader(context).readMesh(is);
    }
}
