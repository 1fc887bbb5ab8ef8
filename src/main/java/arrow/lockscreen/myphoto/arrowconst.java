/*
 * Holds only two compile-time string constants and has no behaviour of its own.
 */
package arrow.lockscreen.myphoto;

/**
 * Ad unit ids for the settings screens: the ad network's published sample units.
 */
public class arrowconst {
	public static final String BANNER_AD_PUB_ID = "ca-app-pub-3940256099942544/6300978111";
	public static final String INTERSTITIAL_AD_PUB_ID = "ca-app-pub-3940256099942544/1033173712";
}
