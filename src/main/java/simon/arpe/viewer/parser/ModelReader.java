package simon.arpe.viewer.parser;

import android.content.Context;

import java.io.InputStream;

import simon.arpe.viewer.lite.Mesh;
import simon.arpe.viewer.lite.ModelLoadException;

/**
 * Base of the model file readers: each turns a stream into a Mesh built on the given context.
 */
public abstract class ModelReader {

    protected Context context;

    public ModelReader(final Context context) {
        this.context = context;
    }

    public abstract Mesh readMesh(InputStream is) throws ModelLoadException;
}
