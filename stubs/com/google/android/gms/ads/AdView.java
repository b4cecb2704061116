// Stand-in for the ad service's banner view: the real service is not served here, so this view
// loads and shows no ad. It keeps only the members that the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	String adUnitId;
	AdSize adSize;

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void loadAd(AdRequest request) {
		// No ad service: nothing is requested and the view stays empty.
	}

	public void destroy() {
		// No ad was loaded, so there is nothing to free.
	}
}
