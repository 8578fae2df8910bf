/*
 * Owns one MobileDownloader and its thread, started in the constructor. Download() waits until the
 * worker is idle, then hands it the next URL and request ID.
 */
package com.oblalor.gamemobile;

import android.app.Activity;
import android.util.Log;

public class MobileDownloads {

	private Activity m_activity = null;
	private Thread m_thread = null;
	private MobileDownloader m_downloader = null;

	public MobileDownloads(final Activity activity) {
		m_activity = activity;
		m_downloader = new MobileDownloader();
		m_thread = new Thread(m_downloader);
		m_thread.start();
	}

	// Ends the worker; a download under way is finished first.
	public void OnDestroy() {
		m_thread.interrupt();
	}
	
	public void Download(final String url, final int requestID) {
		try {
			// Spins on the caller's thread so setup() is not ignored.
			while (m_downloader.isRunning()) 
			{};
			m_downloader.setup(url, requestID);
		} catch(Exception e) {
			Log.i("TEST", "TEST - e - " + e.toString());
			
		}
	}
}
