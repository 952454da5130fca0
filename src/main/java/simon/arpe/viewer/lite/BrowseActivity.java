/*
 * Browses the device's external storage as a list. onCreate lists the root, entries gathers the
 * folders (with ".." below the root) and then the accepted files, and list installs an adapter
 * that draws each row. A tap on ".." goes up, a tap on a folder goes into it, and a tap on a file
 * passes it to open. open starts Viewer1Activity with an ExternalBrowseElement for .off files and
 * shows a toast for anything else. current holds the shown folder so that ".." can find its
 * parent, and subclasses change what is listed and opened through accept, entries and open.
 */
package simon.arpe.viewer.lite;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import simon.arpe.viewer.browser.ExternalBrowseElement;

/**
 * Lists the folders, then the files, of a folder of the device's storage; ".." goes up, but not
 * above the storage's root. A tapped .off file opens in the viewer, which starts above this
 * browser.
 */
public class BrowseActivity extends ListActivity {

    protected File root = Environment.getExternalStorageDirectory();
    protected File current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browse_activity);
        list(root);
    }

    /** Whether a file of the folder is listed. */
    protected boolean accept(File file) {
        return true;
    }

    protected List<File> entries(File dir) {
        List<File> folders = new ArrayList<File>();
        List<File> files = new ArrayList<File>();
        // Below the root, a ".." entry heads the folders; it is a File named ".." inside dir, and
        // onListItemClick recognises it by that name alone.
        if (!dir.equals(root))
            folders.add(new File(dir, ".."));
        // listFiles returns null when dir is not a readable directory, so such a folder lists only
        // "..".
        File[] content = dir.listFiles();
        if (content != null) {
            // Sorting the array before splitting it keeps both folders and files in name order;
            // accept filters only files, never folders.
            Arrays.sort(content);
            for (File f : content) {
                if (f.isDirectory())
                    folders.add(f);
                else if (accept(f))
                    files.add(f);
            }
        }
        folders.addAll(files);
        return folders;
    }

    protected void list(File dir) {
        current = dir;
        setListAdapter(new ArrayAdapter<File>(this, R.layout.list_row, entries(dir)) {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                if (row == null)
                    row = getLayoutInflater().inflate(R.layout.list_row, parent, false);
                File f = getItem(position);
                String name = f.getName();
                // lastIndexOf returns -1 for a name without a dot, so the whole name becomes the
                // extension; for example, "README" gives "readme".
                String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
                boolean folder = f.isDirectory();
                // Even positions use row_main and odd ones use row_alt, so the rows alternate in
                // colour.
                row.setBackgroundColor(getResources().getColor(position % 2 == 0 ? R.color.row_main : R.color.row_alt));
                int icon = folder ? R.drawable.folder : extension.equals("off") ? R.drawable.off
                        : extension.equals("obj") ? R.drawable.obj : extension.equals("png") ? R.drawable.png : R.drawable.unknown;
                ((ImageView) row.findViewById(R.id.icon)).setImageResource(icon);
                ((TextView) row.findViewById(R.id.topLeftText)).setText(name);
                ((TextView) row.findViewById(R.id.bottomLeftText)).setText(folder ? "folder" : extension + " file");
                // a bundled texture is no file: it has no size or date
                ((TextView) row.findViewById(R.id.topRightText)).setText(f.isFile() ? f.length() + " bytes" : "");
                ((TextView) row.findViewById(R.id.bottomRightText)).setText(
                        f.exists() ? DateFormat.getDateInstance().format(new Date(f.lastModified())) : "");
                return row;
            }
        });
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        File f = (File) l.getItemAtPosition(position);
        if (f.getName().equals(".."))
            list(current.getParentFile());
        else if (f.isDirectory())
            list(f);
        else
            open(f);
    }

    protected void open(File file) {
        if (file.getName().toLowerCase().endsWith(".off")) {
            Intent intent = new Intent(this, Viewer1Activity.class);
            intent.putExtra("browseElement", new ExternalBrowseElement(this, file.getPath()));
            startActivity(intent);
        } else
            Toast.makeText(this, file.getName() + " is not an OFF model", Toast.LENGTH_SHORT).show();
    }
}
