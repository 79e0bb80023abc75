// Sustituto (stand-in) del SDK de publicidad de Leadbolt, que ningún registro sirve: no pide nada a
// ningún servidor; loadNotification publica una notificación simple que nombra la sección.
package com.Leadbolt;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public class AdController {
	private static final String CANAL = "publicidad";
	private final Context context;
	private final String seccion;

	public AdController(Context context, String seccion) {
		this.context = context;
		this.seccion = seccion;
	}

	/** Sin descarga que hacer, no hay tarea que pasar a otro hilo. */
	public void setAsynchTask(boolean asincrono) {
	}

	public void loadNotification() {
		NotificationManager manager = context.getSystemService(NotificationManager.class);
		manager.createNotificationChannel(new NotificationChannel(CANAL, "Publicidad", NotificationManager.IMPORTANCE_DEFAULT));
		manager.notify(seccion.hashCode(), new Notification.Builder(context, CANAL)
				.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle("Publicidad")
				.setContentText(seccion)
				.build());
	}
}
