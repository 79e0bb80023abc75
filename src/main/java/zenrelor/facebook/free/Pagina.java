/*
 * Wraps the mobile site in a full-screen WebView activity with home and reload buttons, an options
 * menu of fixed pages, a back-key handler and an optional banner. onCreate sets up the WebView and
 * its client first, then inflates main and inserts the WebView at index 0 of the contenedor
 * layout, so it is drawn under the buttons, progress bar and ad container. Each navigation started
 * by the activity shows the progress bar, and onPageFinished hides it. The static
 * mostrarPublicidad flag decides whether a banner is added, and onDismissScreen clears it.
 */
package zenrelor.facebook.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class Pagina extends Activity implements AdListener {
	/**
	 * Null unless onCreate built a banner, which is why onDestroy checks it before destroying.
	 */
	private AdView adView;
	/**
	 * Of this instance alone, so a finished Activity and its WebView are not kept; onDestroy frees it.
	 */
	WebView pag=null;
	ProgressBar cargando;
	ImageButton btnReload;
	ImageButton btnHome;
	boolean botonesVisibles;
	LinearLayout publicidad;
	/**
	 * Static, so once onDismissScreen clears it, any later instance created in the same process
	 * skips the banner.
	 */
	public static boolean mostrarPublicidad=true;
	/**
	 * Fixed pages loaded by the home button, the error-screen retry and the menu items.
	 */
	static final String URL_WEB_HOME="https://m.facebook.com";
	static final String URL_WEB_MESSAGES="https://m.facebook.com/messages/";
	static final String URL_WEB_CHAT="https://m.facebook.com/chat.php#!/buddylist.php";
	static final String URL_WEB_EVENTS="https://m.facebook.com/events";
	static final String URL_WEB_FRIENDS="https://m.facebook.com/friends.php";
	static final String URL_WEB_NOTI="https://m.facebook.com/notifications";
	static final String URL_WEB_PROFILE="https://m.facebook.com/profile.php";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Al crear, muestro popup loading.
		Toast.makeText(getApplicationContext(), getString(R.string.cargando),Toast.LENGTH_LONG).show();
		//Ocultar barra notificaciones. 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//Ocultar title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//Seteo volumen multimedia.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		//Marco los botones inicialmente como visibles. 
		botonesVisibles=true;
		//Webview
		pag=new WebView(this);
		pag.getSettings().setJavaScriptEnabled(true);
		pag.canGoBack();
		pag.setWebViewClient(new WebViewClient(){
			// Any load error replaces the whole screen with the error layout; its button reloads
			// home and brings back the main view tree, which holds the WebView and the bound controls.
			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl)
			{

				//Cargo layout de error
				setContentView(R.layout.main_error);
				//Ajusto listener al botón
				final ImageButton btnReloadError=(ImageButton)findViewById(R.id.btn_reload_error);
				btnReloadError.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v){
						//Muestro popup loading.
						Toast.makeText(getApplicationContext(), getString(R.string.cargando),Toast.LENGTH_LONG).show();
						//Vuelve a cargar url principal
						pag.loadUrl(URL_WEB_HOME);
						//Vuelven a cargarse controles.
						setContentView((View)pag.getParent());
					}
				});
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			@Override
			public void onPageFinished(WebView view, String url)
			{
				// ocultamos el progress
				cargando.setVisibility(View.INVISIBLE);
				super.onPageFinished(view, url);
			}            
		});
		// Loading starts before the layout exists; onPageFinished touches cargando, which is
		// assigned below, but the callback runs on the UI thread only after onCreate returns.
		pag.loadUrl(URL_WEB_HOME);
		// Inflated only after requestWindowFeature, since requesting a window feature once content
		// is set throws; every findViewById below depends on this layout.
		setContentView(R.layout.main);
		//Loading
		cargando=(ProgressBar)findViewById(R.id.progress);
		//Reload
		btnReload=(ImageButton)findViewById(R.id.btn_reload); 
		// Reload shows the spinner and re-requests the current page rather than going home.
		btnReload.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				//Muestro loading.
				cargando.setVisibility(View.VISIBLE);
				//Muestro popup loading.
				Toast.makeText(getApplicationContext(), getString(R.string.cargando),Toast.LENGTH_LONG).show();
				pag.reload();
			}
		});
		//Home 
		btnHome=(ImageButton)findViewById(R.id.btn_home); 
		btnHome.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				//Muestro popup loading.
				Toast.makeText(getApplicationContext(), getString(R.string.cargando),Toast.LENGTH_LONG).show();
				//Muestro loading.
				cargando.setVisibility(View.VISIBLE);
				pag.loadUrl(URL_WEB_HOME);
			}
		});
		//Muestro u oculto botones según botonesVisibles.
		if(botonesVisibles){
			// Same rule as mostrarOcultarBotones, applied once to the freshly inflated buttons.
			if((btnHome!=null)&&(btnReload!=null)){
				btnHome.setVisibility(View.VISIBLE);
				btnReload.setVisibility(View.VISIBLE);
			}
		}else{
			if((btnHome!=null)&&(btnReload!=null)){
				btnHome.setVisibility(View.INVISIBLE);
				btnReload.setVisibility(View.INVISIBLE);
			}
		}
		// Index 0 puts the WebView first among the container's children, so the buttons, spinner
		// and banner drawn after it stay on top.
		RelativeLayout contenedor=(RelativeLayout)findViewById(R.id.contenedor);
		contenedor.addView(pag, 0);
		//Publicidad.
		if(mostrarPublicidad){
			//Inicializo layout de publicidad.
			publicidad=(LinearLayout)findViewById(R.id.publicidad);
			// Crear  una publicidad en banner.
			adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
			// Escuchar eventos de publicidad.
			adView.setAdListener(this);
			// Añadir anúncio
			AdRequest request=new AdRequest();
			// The banner is centred in the publicidad container and requested before it is
			// attached.
			adView.setVisibility(View.VISIBLE);
			adView.loadAd(request);
			publicidad.setGravity(Gravity.CENTER_HORIZONTAL);
			publicidad.addView(adView);
		}
	}
	//Al destruir, libero el banner y el WebView.
	@Override
	protected void onDestroy() {
		// The WebView is removed from its parent before being destroyed; on the error screen its
		// parent is still the detached contenedor, so getParent is not null there.
		if(adView!=null){
			adView.destroy();
		}
		((ViewGroup)pag.getParent()).removeView(pag);
		pag.destroy();
		super.onDestroy();
	}
	//Defino que hacer al pulsar la tecla back.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView history with the spinner shown; with no history left it
		// opens the exit dialog instead.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if(pag.canGoBack()){
				cargando.setVisibility(View.VISIBLE);
				pag.goBack();
			}else{
				showDialog(0);
			}
		}
		return false;
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		// Activity keeps the dialog made here for showDialog, so later back presses reuse it; the
		// id is not checked, so every id gets this exit prompt.
		Dialog dialog=new AlertDialog.Builder(this)
		.setIcon(R.drawable.ic_luncher)
		.setTitle(getString(R.string.seguro))
		.setMessage(getString(R.string.salir))
		.setPositiveButton(getString(R.string.si), new DialogInterface.OnClickListener() {
			// Yes ends the activity, which runs onDestroy and frees the banner and WebView.
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
			}
		})
		.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				/* User clicked Cancel */
			}
		})
		.create();

		return dialog;
	}
	//Puntos de extensión relacionados con los menúes.
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater=getMenuInflater();
		inflater.inflate(R.menu.menu1, menu);
		return true;
	}
	//Menu items.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled items return true; any other id is passed to the superclass and its result
		// returned.
		boolean resultado=true;
		Intent intent=null;
		switch(item.getItemId()){
		case R.id.menu_home:		
			cargarUrl(URL_WEB_HOME);
			break;
		// Both store entries open a store page through ACTION_VIEW, leaving this activity
		// underneath.
		case R.id.get_pro:
			intent=new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=zenrelor.facebook"));
			startActivity(intent);
			break;
		case R.id.rate:
			intent=new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=zenrelor.facebook.free"));
			startActivity(intent);
			break;
		case R.id.menu_notis:		
			cargarUrl(URL_WEB_NOTI);
			break;
		case R.id.menu_profile:	
			cargarUrl(URL_WEB_PROFILE);
			break;
		case R.id.menu_mensajes:		
			cargarUrl(URL_WEB_MESSAGES);
			break;
		case R.id.menu_chat:		
			cargarUrl(URL_WEB_CHAT);
			break;
		case R.id.menu_eventos:		
			cargarUrl(URL_WEB_EVENTS);
			break;
		case R.id.menu_amigos:		
			cargarUrl(URL_WEB_FRIENDS);
			break;
		// Toggles the home and reload buttons without touching the WebView.
		case R.id.menu_botones:	
			mostrarOcultarBotones();
			break;
		default:
			resultado=super.onOptionsItemSelected(item);
		break;
		}
		return resultado;
	}

	/**
	 * Flips the flag first, then applies it; if either button is null the flag still changes but
	 * nothing is shown or hidden.
	 */
	private void mostrarOcultarBotones(){
		botonesVisibles=!botonesVisibles;
		if(botonesVisibles){
			if((btnHome!=null)&&(btnReload!=null)){
				btnHome.setVisibility(View.VISIBLE);
				btnReload.setVisibility(View.VISIBLE);
			}
		}else{
			if((btnHome!=null)&&(btnReload!=null)){
				btnHome.setVisibility(View.INVISIBLE);
				btnReload.setVisibility(View.INVISIBLE);
			}
		}
	}
	/**
	 * Shared by the menu items: toast, spinner, then the load, whose finish hides the spinner
	 * again.
	 */
	private void cargarUrl(String urlWeb){
		//Muestro popup loading.
		Toast.makeText(getApplicationContext(), getString(R.string.cargando),Toast.LENGTH_LONG).show();
		cargando.setVisibility(View.VISIBLE);
		pag.loadUrl(urlWeb);
	}
	/**
	 * Runs after the ad's full-screen view closes: hides the banner area and moves the buttons to
	 * the bottom corners.
	 */
	@Override
	public void onDismissScreen(Ad ad) {
		mostrarPublicidad=false;
		// INVISIBLE, not GONE, so the container keeps its space in the layout.
		publicidad.setVisibility(View.INVISIBLE);
		//Creo nuevos parametros para modificar tamaño, y posición.
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(btnHome.getWidth(), btnHome.getHeight());
		lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(btnReload.getWidth(), btnReload.getHeight());
		lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		//Seteo parámetros nuevos a botones.
		btnHome.setLayoutParams(lp1);
		btnReload.setLayoutParams(lp2);
	}
	/**
	 * Load failures and other ad events change nothing, so a failed banner leaves the container as
	 * it was.
	 */
	@Override
	public void onFailedToReceiveAd(Ad ad, ErrorCode error) {

	}
	@Override
	public void onLeaveApplication(Ad ad) {

	}
	@Override
	public void onPresentScreen(Ad ad) {

	}
	@Override
	public void onReceiveAd(Ad ad) {

	}
}
