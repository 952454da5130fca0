package simon.arpe.viewer.browserTexture;

import android.content.Context;

import java.io.Serializable;

/**
 * A texture image the user chose. A full path under "/modelview" names one of the app's assets,
 * any other a file.
 */
public abstract class AbstractBrowseElement implements Serializable {

    protected transient Context context;
    protected String fullPath;

    public void setContext(Context context) {
        this.context = context;
    }

    public String getFullPath() {
        return fullPath;
    }
}
