/*
 * A native-code activity that builds one helper object per platform feature, exposes each through
 * a getter and forwards lifecycle events to them. The helpers are field initializers, so each gets
 * this activity before onCreate runs, and MobileDownloads starts its worker thread then. onCreate
 * fixes portrait orientation and calls the app store helper. onResume and onPause reach the ads
 * and audio helpers, and onActivityResult goes to ads. onStop and onDestroy shut down the store
 * helper, download thread and audio.
 */
package com.oblalor.infinityrun;

import android.app.NativeActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import com.oblalor.gamemobile.MobileAds;
import com.oblalor.gamemobile.MobileAppTracker;
import com.oblalor.gamemobile.MobileAppstore;
import com.oblalor.gamemobile.MobileAudioGapless;
import com.oblalor.gamemobile.MobileDownloads;
import com.oblalor.gamemobile.MobileSplash;
import com.oblalor.gamemobile.MobileUtils;

public class Bh_mobileActivity extends NativeActivity {
	        	
    private MobileAppTracker m_appTracker = new MobileAppTracker(this);
    private MobileAds m_ads = new MobileAds(this);
    private MobileUtils m_utils = new MobileUtils(this);
    private MobileDownloads m_downloads = new MobileDownloads(this);
    private MobileAppstore m_appstore = new MobileAppstore(this);
    private MobileAudioGapless m_audioGapless = new MobileAudioGapless(this);
    private MobileSplash m_splash = new MobileSplash(this);

    static {
        // Repeat loads of the same library name are ignored, so loading it here and in
        // MobileDownloader is harmless.
        System.loadLibrary("bh_mobile");
    }
    
    /**
     * Each getter returns the single instance built with the activity and never creates another.
     */
    public MobileAppTracker GetMobileAppTracker() {
    	return m_appTracker;
    }
    
    public MobileAds GetMobileAds() {
    	return m_ads;
    }
    
    public MobileUtils GetMobileUtils() {
    	return m_utils;
    }
    
    public MobileDownloads GetMobileDownloads() {
    	return m_downloads;
    }
    
    public MobileAppstore GetMobileAppstore() {
    	return m_appstore;
    }
    
    public MobileAudioGapless GetMobileAudioGapless() {
    	return m_audioGapless;
    }
    
    public MobileSplash GetMobileSplash() {
    	return m_splash;
    }
    
    private void Log(final String s) {
        Log.i("NativeActivity", "TEST - " + s);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Requested in code after the layout is set, so the activity stays portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
 	    m_appstore.OnCreate();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	m_ads.OnActivityResult(requestCode, resultCode, data);
    }
    
	@Override
	protected void onPause() {
		super.onPause();
		m_audioGapless.OnPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		m_ads.OnResume();
		m_audioGapless.OnResume();
	}

    @Override
    protected void onStop() {
        super.onStop();
 	   	// Runs on every stop, not only at destroy. A later restart does not call onCreate again,
 	   	// so m_appstore.OnCreate() is not repeated.
 	   	m_appstore.OnDestroy();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The interrupt is only checked at the top of the worker loop, so the thread exits after
        // any current download.
        m_downloads.OnDestroy();
        m_audioGapless.OnDestroy();
    }
}
