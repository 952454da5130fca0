package simon.arpe.viewer.lite;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import simon.arpe.viewer.browser.AbstractBrowseElement;
import simon.arpe.viewer.browser.ExternalBrowseElement;

public class Viewer1Activity extends Activity implements AdListener {

    public GestureDetector gestureDetector = null;
    private OptionHandler optionHandler = null;
    public AbstractBrowseElement browseElement = null;
    public simon.arpe.viewer.browserTexture.AbstractBrowseElement browseElementTexture = null;

    //variabile per il display
    public int densityDpi;

    //giri x;y settati a 1giro
    public int NORTH = 1;
    public int SOUTH = 1;
    public int WEST = 1;
    public int EAST = 1;

    public int LOADTEX = 0;

    public SurfaceView glView;

    //per il menù prima di tutto devo creare il menù
    public Menu mymenu;
    public SubMenu submenu;
    public SubMenu submenu2;
    public SubMenu submenu3;

    public SubMenu submenu4;

    /**
     * Divisor for fling velocities; larger values give slower rotation speeds.
     */
    private static float INERTIA=1500;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i("GD", "creazione gesture detector");
        gestureDetector = new GestureDetector(new ModelViewGestureDetector(this));

        this.optionHandler = new OptionHandler(this);

        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();

        Log.d("browseElement", "^ Launch action: " + action);
        // When the activity is launched with both an action and data, saved state is not consulted
        // for the model; the extras are still tried below if nothing was built.
        if(action != null && data != null) {
            // Model has been opened via "Application chooser" (Open option)
            if(action.equals(Intent.ACTION_VIEW))
            {
                String path = data.toString().replace("file:/", "");
                browseElement = new ExternalBrowseElement(this, path);
            }
        }
        else if(savedInstanceState != null) {
            browseElement = (AbstractBrowseElement) savedInstanceState.get("browseElement");
        }

        // The extras are the fallback both for a fresh launch and for saved state that carries no
        // model.
        if(browseElement == null)
        {
            Bundle extras = getIntent().getExtras();
            if(extras != null) {
                browseElement = (AbstractBrowseElement) extras.get("browseElement");
            }
        }

        // A missing model is only logged, so later code must cope with a null browseElement.
        if(browseElement == null)
            Log.e("browseElement", "^ browseElement is null!");
        else
            browseElement.setContext(this);

        // The texture element is looked up in saved state first and then in the extras,
        // independently of the model.
        if(savedInstanceState != null) {
            browseElementTexture = (simon.arpe.viewer.browserTexture.AbstractBrowseElement) savedInstanceState.get("browseElementTexture");
        }

        if(browseElementTexture == null)
        {
            Bundle extras = getIntent().getExtras();
            if(extras != null) {
                browseElementTexture = (simon.arpe.viewer.browserTexture.AbstractBrowseElement) extras.get("browseElementTexture");
            }
        }

        if(browseElementTexture == null)
            Log.e("browseElement", "^ browseElement is null!");
        else
            browseElementTexture.setContext(this);

        // LOADTEX stays 0 unless the extras carry it, and it is passed to the surface view when
        // the view is created.
        Bundle b = this.getIntent().getExtras();
        if(b != null) {
            LOADTEX = b.getInt("LOADTEX", 0);
        }

        try {
            glView = new SurfaceView(this,LOADTEX);
        }
        catch (ModelLoadException e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        //prendo i DisplayMetrics
        getWindowManager().getDefaultDisplay().getMetrics(glView.displayMetrics);

        //salvo la densità dello schermo dentro la variabile mDensity del SurfaceView
        glView.mDensity = glView.displayMetrics.density;
        Log.i("DENSITY", "la densità è:"+glView.mDensity);

        //prendo il valore in DPI del display per calcolare la velocità di scorrimento del fling
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        densityDpi=dm.densityDpi;
        Log.i("DIAGONAL","\ndisplay"+densityDpi);

        AdView adView = new AdView(this, AdSize.SMART_BANNER, "YOUR_AD_UNIT_ID");

        //Effetutta una generica richiesta per la pubblicità
        AdRequest request = new AdRequest();

        adView.loadAd(request);

        // The BELOW rule for the GL view points to this id.
        adView.setId(74565);

        RelativeLayout layout = new RelativeLayout(this);

        //How the AdLayout view will be added to the layout
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        //How the GLSurfaceView will be added to the layout
        RelativeLayout.LayoutParams glLayoutParams =new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The ad view's id must be set before this rule reads it, otherwise the GL view cannot be
        // placed below the banner.
        glLayoutParams.addRule(RelativeLayout.BELOW,adView.getId());

        layout.addView(adView,adParams);
        layout.addView(glView, glLayoutParams);
        setContentView(layout);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change forces portrait orientation again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onPause() {
        super.onPause();

        //chiamo il metodo onPause reimplementato di GLSurfaceView
        glView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Ridisegno l'activity con le modifiche fatte
        glView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (glView != null)
            glView.destroyDrawingCache();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Update rendering mode.
     * Pay attention to performance:
     * GLSurfaceView.RENDERMODE_WHEN_DIRTY    means that surface is rendered only when client request rendering;
     * GLSurfaceView.RENDERMODE_CONTINUOUSLY  means that surface is rendered continuously.
     * @param renderMode
     */

    public void setRenderMode(int renderMode) {
        glView.setRenderMode(renderMode);
    }


    /**
     * Override onCreateOptionsMenu method
     * Called when the option menu of the activity is being created. Inflates the menu resources.
     * Riscrivo il metodo della classe Activity onCreateOptionsMenu
     * chiamato quando viene fatta la richiesta di creare il menù
     *
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Opzione di default
        super.onCreateOptionsMenu(menu);

        //creo un aggregatore di menu
        MenuInflater inflater = getMenuInflater();
        //aggancio il mio file xml al menu
        inflater.inflate(R.menu.menu, menu);
        //creo una copia così posso modificarlo di volta in volta
        mymenu = menu;

        //aggirno le sottovoci
        submenu = menu.addSubMenu(Menu.NONE, 111, 1, "Lights");
        inflater.inflate(R.menu.submenu, submenu);

        submenu2 = menu.addSubMenu(Menu.NONE, 222, 1, "Viewport Shading");
        inflater.inflate(R.menu.submenu2, submenu2);
        // Item 0 of the shading submenu is checked only when a mesh exists and the renderer's
        // LOADTEX is 1.
        if(glView.renderer.mesh != null)
        {
            if(glView.renderer.LOADTEX == 1){
                submenu2.getItem(0).setChecked(true);
            }
        }

        // submenu3 stays null when there is no mesh or when the mesh has no texture.
        if((glView.renderer.mesh != null) && (!glView.renderer.mesh.texIsEmpty()))
        {
            submenu3 = menu.addSubMenu(Menu.NONE, 333, 1, "Load Texture");
            inflater.inflate(R.menu.submenu3, submenu3);
        }

        //Gestisco il caso nel quale avevo caricato una mesh e textureView non va bene
        if (glView.renderer.mesh==null) {
            //setto le voce che non mi vanno bene su: render with texture e non toglibile
            submenu2.getItem(0).setVisible(false);
            submenu2.getItem(2).setVisible(false);
        }else if (glView.renderer.mesh.texIsEmpty()) {
            Log.i("MENU", "nessuna texture");
            //setto la viewport su texture non cliccabile e la voce render with texture non toglibile
            submenu2.getItem(0).setVisible(false);
        }
        Log.i("MENU","optionMenu creato correttamente");

        //setViews
        submenu4 = menu.addSubMenu(Menu.NONE, 444, 1, "Set View");
        inflater.inflate(R.menu.submenu4, submenu4);

        return true;
    }

    /**
     * Override onOptionsItemSelected method
     * Called when an item of the option menu is selected.
     * Riscrivo il metodo della classe Activity onOptionsItemSelected
     * chiamato quando viene selezionata un opzione del menù
     *
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // All menu actions are delegated to optionHandler, and its result is returned unchanged.
        return optionHandler.handle(item);
    }

    /**
     * GestureDetector utilizzato per...
     * entro in quiesto caso quando devo fare un FLING
     */
    private static class ModelViewGestureDetector extends GestureDetector.SimpleOnGestureListener {

        private Viewer1Activity activity;

        ModelViewGestureDetector(Viewer1Activity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Continuous rendering is switched on so the view keeps redrawing without further
            // render requests.
            activity.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            Log.i("FLING", "sono dentro fling!!");
            // Speeds are set only in ROT mode; in other modes the fling only changes the render
            // mode.
            if (activity.glView.mode==activity.glView.ROT) {
                //velx e vel sono fissi perchè dipendono dalla velocità con cui viene fatto lo swip
                //devo personalizzare questo parametro
                activity.glView.renderer.dySpeed = velocityX/ INERTIA;
                activity.glView.renderer.dxSpeed = velocityY/ INERTIA;
            }
            // SimpleOnGestureListener returns false here, so the fling is not reported as
            // consumed.
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    //Impletazione metodi di ADlistener
    @Override
    public void onDismissScreen(Ad arg0) {

    }
    @Override
    public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {

    }
    @Override
    public void onLeaveApplication(Ad arg0) {

    }
    @Override
    public void onPresentScreen(Ad arg0) {

    }
    @Override
    public void onReceiveAd(Ad arg0) {

    }

}
