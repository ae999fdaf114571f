/*
 * Stand-in for the ad service's banner view. The ad service is not rebuilt here: this view only
 * lets activity_main inflate and MainActivity call loadAd; it shows an empty banner space.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain View here; the library's AdView is a ViewGroup.
 */
public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** No ad is fetched. */
	public void loadAd(AdRequest adRequest) {
	}
}
