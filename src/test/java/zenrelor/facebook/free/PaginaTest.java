/*
 * Drives Pagina, the launcher activity, through Robolectric. Each test opens it with
 * Arrancar.abrir, plays the WebView callbacks, key presses, menu items and clicks the device
 * would, then checks views, toasts, dialogs and started intents. Robolectric loads no pages, so
 * the helpers read the last requested URL and call onPageFinished by hand on the client Pagina
 * installed. Tests share the static Pagina.mostrarPublicidad, which is why it is reset after each
 * one.
 */
package zenrelor.facebook.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaginaTest {

	@After
	public void restaurarPublicidad() {
		// Closing the banner turns this static off for every later Pagina (see the last test);
		// without the reset, tests after it would open with no AdView.
		Pagina.mostrarPublicidad = true;
	}

	private static Pagina abrir() throws Exception {
		// The cast holds only while the manifest's launcher activity is Pagina.
		return (Pagina) Arrancar.abrir();
	}

	private static String ultimaUrl(Pagina pagina) {
		return shadowOf(pagina.pag).getLastLoadedUrl();
	}

	private static void terminarCarga(Pagina pagina) {
		shadowOf(pagina.pag).getWebViewClient().onPageFinished(pagina.pag, ultimaUrl(pagina));
	}

	private static void atras(Pagina pagina) {
		// Calls onKeyDown directly, bypassing key dispatch, so only Pagina's own handling of the
		// back key is exercised.
		pagina.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void abrirMuestraLaWebDeInicioConSusBotones() throws Exception {
		Pagina pagina = abrir();
		// Opening shows the loading toast, so the toast counts in the tests below already start at
		// 1 before any action.
		assertEquals(pagina.getString(R.string.cargando), ShadowToast.getTextOfLatestToast());
		assertTrue((pagina.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(pagina.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue(pagina.pag.getSettings().getJavaScriptEnabled());
		assertEquals(Pagina.URL_WEB_HOME, ultimaUrl(pagina));
		assertSame(pagina.pag, ((ViewGroup) pagina.findViewById(R.id.contenedor)).getChildAt(0));
		assertEquals(View.VISIBLE, pagina.findViewById(R.id.progress).getVisibility());
		assertEquals(View.VISIBLE, pagina.findViewById(R.id.btn_home).getVisibility());
		assertEquals(View.VISIBLE, pagina.findViewById(R.id.btn_reload).getVisibility());
	}

	@Test
	public void alTerminarLaCargaSeOcultaElProgreso() throws Exception {
		Pagina pagina = abrir();
		terminarCarga(pagina);
		assertEquals(View.INVISIBLE, pagina.findViewById(R.id.progress).getVisibility());
	}

	@Test
	public void recargarVuelveACargarLaPagina() throws Exception {
		Pagina pagina = abrir();
		terminarCarga(pagina);
		pagina.findViewById(R.id.btn_reload).performClick();
		assertEquals(View.VISIBLE, pagina.findViewById(R.id.progress).getVisibility());
		// Two toasts: the one from opening and the one the reload shows.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(1, shadowOf(pagina.pag).getReloadInvocations());
	}

	@Test
	public void inicioCargaLaWebDeInicio() throws Exception {
		Pagina pagina = abrir();
		pagina.pag.loadUrl(Pagina.URL_WEB_FRIENDS);
		terminarCarga(pagina);
		pagina.findViewById(R.id.btn_home).performClick();
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(View.VISIBLE, pagina.findViewById(R.id.progress).getVisibility());
		assertEquals(Pagina.URL_WEB_HOME, ultimaUrl(pagina));
	}

	@Test
	public void errorDeCargaYReintentoVuelvenALaPantallaPrincipal() throws Exception {
		Pagina pagina = abrir();
		pagina.pag.loadUrl(Pagina.URL_WEB_FRIENDS);
		WebViewClient cliente = shadowOf(pagina.pag).getWebViewClient();
		// A load error swaps the whole content view, so contenedor no longer exists and the error
		// text takes its place.
		cliente.onReceivedError(pagina.pag, WebViewClient.ERROR_HOST_LOOKUP, "sin red", Pagina.URL_WEB_FRIENDS);
		assertNull(pagina.findViewById(R.id.contenedor));
		TextView texto = pagina.findViewById(R.id.texto_error);
		assertEquals(pagina.getString(R.string.error_coneccion), texto.getText().toString());

		// Retry restores the main layout, puts the same WebView back into the new contenedor and
		// loads the home URL.
		pagina.findViewById(R.id.btn_reload_error).performClick();
		assertEquals(Pagina.URL_WEB_HOME, ultimaUrl(pagina));
		assertSame(pagina.pag, ((ViewGroup) pagina.findViewById(R.id.contenedor)).getChildAt(0));
		// Reload is clicked on the button of the restored layout; one invocation shows its
		// listener was set again after the swap.
		pagina.findViewById(R.id.btn_reload).performClick();
		assertEquals(1, shadowOf(pagina.pag).getReloadInvocations());
		terminarCarga(pagina);
		assertEquals(View.INVISIBLE, pagina.findViewById(R.id.progress).getVisibility());
	}

	@Test
	public void atrasConHistorialVuelveUnaPagina() throws Exception {
		Pagina pagina = abrir();
		// Two history entries make canGoBack true, so back calls goBack and shows the progress
		// instead of asking to leave.
		shadowOf(pagina.pag).pushEntryToHistory(Pagina.URL_WEB_HOME);
		shadowOf(pagina.pag).pushEntryToHistory(Pagina.URL_WEB_FRIENDS);
		terminarCarga(pagina);
		atras(pagina);
		assertEquals(View.VISIBLE, pagina.findViewById(R.id.progress).getVisibility());
		assertEquals(1, shadowOf(pagina.pag).getGoBackInvocations());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void atrasSinHistorialPreguntaAntesDeSalir() throws Exception {
		Pagina pagina = abrir();
		atras(pagina);
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialogo.isShowing());
		assertEquals(R.drawable.ic_luncher, shadowOf(dialogo).getIconId());
		assertEquals(pagina.getString(R.string.seguro), shadowOf(dialogo).getTitle().toString());
		assertEquals(pagina.getString(R.string.salir), shadowOf(dialogo).getMessage().toString());

		// The dialog's buttons post their work to the main looper, so it is drained before
		// checking the result.
		dialogo.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialogo.isShowing());
		assertFalse(pagina.isFinishing());
		// The same dialog object shows again, so Pagina reuses one dialog rather than building a
		// new one on each back press.
		atras(pagina);
		assertTrue(dialogo.isShowing());
		dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(pagina.isFinishing());
	}

	@Test
	public void elMenuCargaCadaSeccion() throws Exception {
		Pagina pagina = abrir();
		terminarCarga(pagina);
		pagina.openOptionsMenu();
		Menu menu = shadowOf(pagina).getOptionsMenu();
		// Tied to the menu resource: adding or removing an item changes this count.
		assertEquals(10, menu.size());
		assertTrue(menu.performIdentifierAction(R.id.menu_amigos, 0));
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(View.VISIBLE, pagina.findViewById(R.id.progress).getVisibility());
		assertEquals("/friends.php", Uri.parse(ultimaUrl(pagina)).getPath());
	}

	@Test
	public void lasPaginasDeLaTiendaSeAbrenFuera() throws Exception {
		Pagina pagina = abrir();
		shadowOf(pagina).clickMenuItem(R.id.get_pro);
		Intent pro = shadowOf(pagina).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, pro.getAction());
		// The pro version and the rating both open a store page through ACTION_VIEW, told apart
		// only by the id query parameter: the paid package for get_pro, this app's package for
		// rate.
		assertEquals("zenrelor.facebook", pro.getData().getQueryParameter("id"));
		shadowOf(pagina).clickMenuItem(R.id.rate);
		assertEquals("zenrelor.facebook.free", shadowOf(pagina).getNextStartedActivity().getData().getQueryParameter("id"));
	}

	@Test
	public void unItemDesconocidoQuedaParaLaClaseBase() throws Exception {
		// android.R.id.home is not handled by Pagina, so it reaches the base class, which returns
		// false.
		assertFalse(shadowOf(abrir()).clickMenuItem(android.R.id.home));
	}

	@Test
	public void ocultarYMostrarBotones() throws Exception {
		Pagina pagina = abrir();
		shadowOf(pagina).clickMenuItem(R.id.menu_botones);
		assertEquals(View.INVISIBLE, pagina.findViewById(R.id.btn_home).getVisibility());
		assertEquals(View.INVISIBLE, pagina.findViewById(R.id.btn_reload).getVisibility());
		shadowOf(pagina).clickMenuItem(R.id.menu_botones);
		assertEquals(View.VISIBLE, pagina.findViewById(R.id.btn_home).getVisibility());
		assertEquals(View.VISIBLE, pagina.findViewById(R.id.btn_reload).getVisibility());
	}

	@Test
	public void elBannerOcupaSuTamano() throws Exception {
		Pagina pagina = abrir();
		View banner = ((ViewGroup) pagina.findViewById(R.id.publicidad)).getChildAt(0);
		// The stub AdView measures itself at 320 by 50 dp; with density 1.5 that is
		// Math.round(480.0) by Math.round(75.0), 480 by 75 pixels.
		float densidad = pagina.getResources().getDisplayMetrics().density;
		assertTrue(banner instanceof AdView);
		assertEquals(Math.round(320 * densidad), banner.getWidth());
		assertEquals(Math.round(50 * densidad), banner.getHeight());
		assertTrue(pagina.findViewById(R.id.btn_home).getHeight() > 0);
	}

	@Test
	public void alCerrarseLaPublicidadLosBotonesBajanYNoVuelveElBanner() throws Exception {
		Pagina pagina = abrir();
		ViewGroup publicidad = pagina.findViewById(R.id.publicidad);
		// The stub AdView answers a click with onPresentScreen and then onDismissScreen at once,
		// and that is what makes Pagina hide the banner area.
		publicidad.getChildAt(0).performClick();
		assertEquals(View.INVISIBLE, publicidad.getVisibility());
		int[] reglasInicio = ((RelativeLayout.LayoutParams) pagina.findViewById(R.id.btn_home).getLayoutParams()).getRules();
		int[] reglasRecargar = ((RelativeLayout.LayoutParams) pagina.findViewById(R.id.btn_reload).getLayoutParams()).getRules();
		// getRules is indexed by verb, and RelativeLayout.TRUE means the rule is set, so both
		// buttons now sit in the bottom corners.
		assertEquals(RelativeLayout.TRUE, reglasInicio[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(RelativeLayout.TRUE, reglasInicio[RelativeLayout.ALIGN_PARENT_LEFT]);
		assertEquals(RelativeLayout.TRUE, reglasRecargar[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(RelativeLayout.TRUE, reglasRecargar[RelativeLayout.ALIGN_PARENT_RIGHT]);

		// A second Pagina built after the close adds no AdView, because the static flag stays
		// false until @After resets it.
		assertEquals(0, ((ViewGroup) abrir().findViewById(R.id.publicidad)).getChildCount());
	}
}
