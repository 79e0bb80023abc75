/*
 * Runs the app under Robolectric as the device would at power-on and launch, and prints what it
 * sees instead of asserting. abrir finds the launcher activity in the manifest, brings it to
 * resumed and drains the main looper. Draining also delivers the BOOT_COMPLETED broadcast the test
 * queued first. PaginaTest opens its activity through the same method.
 */
package zenrelor.facebook.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Arranque de la app con Robolectric como anfitrión: hace lo que hace el sistema (BOOT_COMPLETED al
 * encender, y la actividad que resuelve el intent MAIN/LAUNCHER del manifest) e imprime lo que sale.
 * Su nombre lo deja fuera de la corrida de tests: se corre con -Dtest=Arrancar.
 */
@RunWith(RobolectricTestRunner.class)
public class Arrancar {

	/** Arranca la actividad del lanzador, como al tocar el ícono. */
	static Activity abrir() throws ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage finds the activity declaring MAIN/LAUNCHER; with none it gives
		// null and the next line throws.
		Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> clase = Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class);
		Activity actividad = Robolectric.buildActivity(clase, lanzador).setup().get();
		// Drains the tasks posted to the main looper, such as queued broadcasts and work the
		// activity posted while starting.
		shadowOf(Looper.getMainLooper()).idle();
		return actividad;
	}

	@Test
	public void arrancar() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Activity actividad = abrir();
		ViewGroup contenedor = actividad.findViewById(R.id.contenedor);
		// Expects the WebView as the first child of contenedor; the cast fails if the layout puts
		// anything ahead of it.
		System.out.println("URL: " + shadowOf((WebView) contenedor.getChildAt(0)).getLastLoadedUrl());
		System.out.println("Botón inicio visible: " + (actividad.findViewById(R.id.btn_home).getVisibility() == View.VISIBLE));
		System.out.println("Botón recargar visible: " + (actividad.findViewById(R.id.btn_reload).getVisibility() == View.VISIBLE));
		System.out.println("Banner: " + (((ViewGroup) actividad.findViewById(R.id.publicidad)).getChildCount() > 0));
		for (Notification notificacion : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
			System.out.println("Notificación: " + notificacion.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
	}
}
