/*
 * Helpers over the activity: read the display rotation, and launch view intents for a URL or for
 * this app's store page.
 */
package com.oblalor.gamemobile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Display;

public class MobileUtils {
	
	private Activity m_activity = null;

	public MobileUtils(final Activity activity) {
		m_activity = activity;
	}
	
	public int GetDisplayOrientation() {
		final Display display = m_activity.getWindowManager().getDefaultDisplay();
		// Returns a Surface.ROTATION_* constant (0 to 3), not degrees.
		return display.getRotation();
	}
	
	public void OpenURL(final String url) {
	    final Intent i = new Intent(Intent.ACTION_VIEW);	    
	    i.setData(Uri.parse(url));
	    m_activity.startActivity(i);
	}
	
	public void RateApp() {
        // The market: scheme with the package name opens this app's store listing.
        Uri uri = Uri.parse("market://details?id=" + m_activity.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        m_activity.startActivity(goToMarket);
	}
}
