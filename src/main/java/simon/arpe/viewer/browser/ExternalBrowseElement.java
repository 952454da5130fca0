/*
 * Opens a model file on device storage by its path. open returns a FileInputStream on that path,
 * and the base class's getMesh hands it to the OFF reader.
 */
package simon.arpe.viewer.browser;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A model file on the device's storage.
 */
public class ExternalBrowseElement extends AbstractBrowseElement {

    private final String path;

    public ExternalBrowseElement(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    @Override
    protected InputStream open() throws IOException {
        return new FileInputStream(path);
    }
}
