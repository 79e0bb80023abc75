// Sustituto (stand-in) del SDK de publicidad de AdMob: no pide anuncios a ningún servidor. Muestra
// una franja sólida del tamaño pedido; al cargar avisa onReceiveAd, y al tocarla abre y cierra en el
// acto su pantalla completa (onPresentScreen y onDismissScreen).
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View implements Ad {
	private final AdSize tamano;
	private AdListener listener;

	public AdView(Activity activity, AdSize tamano, String idEditor) {
		super(activity);
		this.tamano = tamano;
		setBackgroundColor(Color.rgb(255, 193, 7));
		setOnClickListener(v -> {
			listener.onPresentScreen(this);
			listener.onDismissScreen(this);
		});
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		// Calls onReceiveAd at once on the caller's thread, while AdMob's AdView reports it later,
		// after a network request.
		listener.onReceiveAd(this);
	}

	public void destroy() {
		// No hay pedidos ni refrescos que parar: el sustituto no tiene trabajo en curso.
	}

	@Override
	protected void onMeasure(int anchoPedido, int altoPedido) {
		float densidad = getResources().getDisplayMetrics().density;
		setMeasuredDimension(Math.round(tamano.ancho * densidad), Math.round(tamano.alto * densidad));
	}
}
