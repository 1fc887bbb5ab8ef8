// Stand-in for the ad SDK's request: carries nothing, as no ad is ever fetched.
package com.google.android.gms.ads;

public final class AdRequest {
	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
