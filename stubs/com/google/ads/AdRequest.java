// Sustituto (stand-in) del SDK de publicidad de AdMob: un pedido de anuncio, sin datos.
package com.google.ads;

public class AdRequest {
	/**
	 * Empty in this stub, unlike AdMob, whose ErrorCode has constants such as NO_FILL and
	 * NETWORK_ERROR.
	 */
	public enum ErrorCode {
	}
}
