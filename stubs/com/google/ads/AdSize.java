// Sustituto (stand-in) del SDK de publicidad de AdMob: el tamaño de un anuncio, en dp.
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	final int ancho;
	final int alto;

	private AdSize(int ancho, int alto) {
		this.ancho = ancho;
		this.alto = alto;
	}
}
