/*
 * Turns options-menu selections into actions on the viewer. Some items open another activity, some
 * show a dialog, and others flip integer flags on Viewer1Activity or its renderer. Every handled
 * id returns true, and unknown ids return false. On/off options flip between 0 and 1 with (x+1)%2,
 * while the view and reset items only set a flag to 1.
 */
package simon.arpe.viewer.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;

/**
 * Maps menu item ids to flags on the Viewer1Activity and its renderer. Every branch except load,
 * about and exit casts the activity to Viewer1Activity.
 */
public class OptionHandler {

	private Activity activity;
	static final int PREFERENCES_REQUEST = 0;
	
	public OptionHandler(Activity activity)
	{
		this.activity=activity;
	}
	
	public boolean handle(MenuItem item) {
		switch(item.getItemId())
		{
			case R.id.load:
				Intent intent = new Intent(activity, BrowseActivity.class);
				activity.startActivity(intent);
				// Finishing after starting the browser removes this viewer from the back stack.
				activity.finish();
				return true;
			case R.id.about:
				new AlertDialog.Builder(activity)
				.setTitle("About")
				.setMessage("-- Author --\n"+activity.getString(R.string.author)+"\n\n-- E-mail --\n"+activity.getString(R.string.email)+"\n\n" +
						"-- Version --\n"+activity.getString(R.string.version))
				.setPositiveButton(activity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
			// The OK listener is empty because an AlertDialog button dismisses the dialog by
			// itself.
			return true;
			case R.id.exit:
				activity.finish();
				return true;
			case R.id.north:
				// The check mark is flipped by hand, and the flag follows the same toggle: 0
				// becomes 1 and 1 becomes 0. Afterwards the menu item with id 111 is triggered on
				// the activity's stored menu.
				if(item.isChecked())
					item.setChecked(false);
				else 
					item.setChecked(true);

				 ((Viewer1Activity) activity).NORTH = (((Viewer1Activity)activity).NORTH + 1) % 2; 
				 ((Viewer1Activity) activity).mymenu.performIdentifierAction(111, 0);
			return true;
			case R.id.south: 
				if(item.isChecked())
					item.setChecked(false);
				else 
					item.setChecked(true);
				 ((Viewer1Activity) activity).SOUTH = (((Viewer1Activity)activity).SOUTH + 1) % 2;
				 ((Viewer1Activity) activity).mymenu.performIdentifierAction(111, 0);
			return true;
			case R.id.east: 
				if(item.isChecked())
					item.setChecked(false);
				else 
					item.setChecked(true);
				 ((Viewer1Activity) activity).EAST = (((Viewer1Activity)activity).EAST + 1) % 2; 
				((Viewer1Activity) activity).mymenu.performIdentifierAction(111, 0);
				return true;
			case R.id.west: 
				if(item.isChecked())
					item.setChecked(false);
				else 
					item.setChecked(true);
				 ((Viewer1Activity) activity).WEST = (((Viewer1Activity)activity).WEST + 1) % 2;
				 ((Viewer1Activity) activity).mymenu.performIdentifierAction(111, 0);
			return true;
			// Grid and axes flip only the renderer flag and leave the item's check state alone.
			case R.id.grid:
				 ((Viewer1Activity) activity).glView.renderer.GRID = (((Viewer1Activity)activity).glView.renderer.GRID + 1) % 2; 
			return true;
			case R.id.axes:
				 ((Viewer1Activity) activity).glView.renderer.AXES = (((Viewer1Activity)activity).glView.renderer.AXES + 1) % 2; 
				return true;
			
			// Texture, solid and wireframe are exclusive modes, each written as a
			// LOADTEX/WIREFRAME pair: texture is (1,0), solid is (0,0) and wireframe is (0,1).
			// Mesh.draw draws triangles when WIREFRAME is 0 and a line loop otherwise.
			case R.id.texture:
				 item.setChecked(true);
				

				((Viewer1Activity) activity).glView.renderer.LOADTEX = 1;
				((Viewer1Activity)activity).glView.renderer.WIREFRAME=0;

			return true;
			
			case R.id.solid:
				
				item.setChecked(true);

				((Viewer1Activity) activity).glView.renderer.LOADTEX = 0;
				((Viewer1Activity)activity).glView.renderer.WIREFRAME=0;

			return true;
			
			case R.id.wireframe:
				
				item.setChecked(true);

				((Viewer1Activity) activity).glView.renderer.LOADTEX = 0;
				((Viewer1Activity)activity).glView.renderer.WIREFRAME=1;

			return true;

			// While browseElementTexture is null, Mesh.loadTexture uses the bundled default
			// drawable. The viewer then restarts with the same model and LOADTEX 1.
			case R.id.textureDefault:

				((Viewer1Activity)activity).browseElementTexture=null;
			
				Intent viewerIntent = new Intent(activity, Viewer1Activity.class);
				viewerIntent.putExtra("browseElement", ((Viewer1Activity)activity).browseElement);
				viewerIntent.putExtra("LOADTEX", 1);
				
				activity.startActivity(viewerIntent);
				activity.finish();
				return true;

			case R.id.texturefile:
			
				// The current model and LOADTEX 1 go along, so the texture browser gets both.
				Intent textureBrowserIntent = new Intent(activity, BrowseActivityTexture.class);
				textureBrowserIntent.putExtra("browseElement", ((Viewer1Activity)activity).browseElement);
				textureBrowserIntent.putExtra("LOADTEX", 1);
				activity.startActivity(textureBrowserIntent);
				activity.finish();
				return true;
			// The view presets and reset only raise a renderer flag to 1; nothing here lowers it
			// again.
			case R.id.view_xy:
                ((Viewer1Activity)activity).glView.renderer.XY = 1; 
                return true;
			case R.id.view_xz:
                ((Viewer1Activity)activity).glView.renderer.XZ = 1; 
                return true;
			case R.id.view_yz:
                ((Viewer1Activity)activity).glView.renderer.YZ = 1; 
                return true;
			case R.id.reset:
				((Viewer1Activity)activity).glView.renderer.RESET = 1;
				return true;


		}
		
		// Ids not matched above return false, so the caller can handle them.
		return false;
	}

	}
