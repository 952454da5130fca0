package simon.arpe.viewer.lite;

import android.content.Intent;

import java.io.File;
import java.io.IOException;
import java.util.List;

import simon.arpe.viewer.browserTexture.ImageBrowseElement;

/**
 * The browser for texture images: .png and .jpg files, and in the first list the textures bundled
 * in the app's "modelview" assets. A tapped image restarts the viewer on the model it was given.
 */
public class BrowseActivityTexture extends BrowseActivity {

    @Override
    protected boolean accept(File file) {
        String name = file.getName().toLowerCase();
        return name.endsWith(".png") || name.endsWith(".jpg");
    }

    @Override
    protected List<File> entries(File dir) {
        List<File> entries = super.entries(dir);
        if (dir.equals(root)) {
            try {
                for (String name : getAssets().list("modelview"))
                    entries.add(new File("/modelview/" + name));
            } catch (IOException e) {
            }
        }
        return entries;
    }

    @Override
    protected void open(File file) {
        Intent intent = new Intent(this, Viewer1Activity.class);
        intent.putExtra("browseElement", getIntent().getSerializableExtra("browseElement"));
        intent.putExtra("browseElementTexture", new ImageBrowseElement(file.getPath()));
        intent.putExtra("LOADTEX", 1);
        startActivity(intent);
        finish();
    }
}
