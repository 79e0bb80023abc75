// Sustituto (stand-in) del SDK de publicidad de AdMob, que ningún registro sirve: un anuncio.
package com.google.ads;

public interface Ad {
}
