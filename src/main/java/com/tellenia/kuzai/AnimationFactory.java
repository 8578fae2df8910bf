/*
 * Builds frame-by-frame AnimationDrawable objects for numeric tags. Frame images come either from
 * files in a fixed folder on external storage or from the app's assets. A caller passes a tag to
 * getAnimationByTag or getAssetAnimationByTag, and a switch hands it to one private builder. Most
 * builders first check that external storage is mounted and that every file they need exists, then
 * add frames with fixed durations; they return null if any check fails. getWidthByTag and
 * getHeightByTag give a fixed size per tag, while the two blink builders are called directly. A
 * single shared instance comes from getInstance, and every frame is loaded through the Context it
 * stores.
 */
package com.tellenia.kuzai;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;

import com.tellenia.kuzai.util.AssetBitmapLoader;
import com.tellenia.kuzai.util.FileBitmapLoader;
import com.tellenia.kuzai.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Keeps no per-call state: each builder makes a new AnimationDrawable and loads new frame
 * drawables on every call, so two calls with the same tag return separate objects.
 */
public class AnimationFactory {
	
	private AnimationDrawable cachedAnimation = null;
	private AnimationDrawable cachedAlternateAnimation = null;
	
	/**
	 * Context handed to FileBitmapLoader and AssetBitmapLoader for every frame; set once in the
	 * constructor and never replaced.
	 */
	private Context context;
	
	/**
	 * Shared instance created lazily by getInstance; once set it is returned unchanged on every
	 * later call.
	 */
	private static AnimationFactory instance;

	
	/**
	 * Creates the shared instance on the first call and returns it afterwards. Only the context
	 * from that first call is stored; context arguments passed on later calls are ignored.
	 */
	public static AnimationFactory getInstance(Context context) {
		if (instance == null) {
			instance = new AnimationFactory(context);
		}
		
		return instance;
	}
	
	/**
	 * Public, so callers can build their own instances besides the shared one; each stores the
	 * given context as it is.
	 */
	public AnimationFactory(Context context) {
		this.context = context;
	}
	
	
	/**
	 * True only when the storage state equals MEDIA_MOUNTED. A read-only mount, removed media or
	 * unmounted media all give false, and the builders that check it then return null before
	 * creating any File.
	 */
	private boolean isExternalStorageMounted() {
		return (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()));
	}
	
	/**
	 * Fixed width per tag: 480 for 102 and 104, 150 for 101, 219 for 103, and 73 for every other
	 * tag, including the animation tags below 100. The four named tags are the same ones
	 * getAssetAnimationByTag handles.
	 */
	public int getWidthByTag(int tag) {
		switch (tag) {
			case 102:
			case 104:
				return 480;
			case 101:
				return 150;
			case 103:
				return 219;
			default:
				return 73;
		}
	}
	
	/**
	 * Pairs with getWidthByTag: 102 gives 480 by 550, 104 gives 480 by 282, 101 gives 150 by 151,
	 * 103 gives 219 by 102, and any other tag falls back to 73 by 100.
	 */
	public int getHeightByTag(int tag) {
		switch (tag) {
			case 102:
				return 550;
			case 104:
				return 282;
			case 101:
				return 151;
			case 103:
				return 102;
			default:
				return 100;
		}
	}
	
	/**
	 * Maps a tag to a file-based builder and returns its drawable. It returns null when no case
	 * matches or when the builder's storage and file checks fail. Several tags share a builder:
	 * 32, 34 and 37 all give the eat sequence, and 33 and 36 both give the smile sequence. Each
	 * call rebuilds and reloads every frame, because the builders cache nothing.
	 */
	public AnimationDrawable getAnimationByTag(int tag) {
		// Logs every request, including tags that match no case.
		Logger.log("getAnimByTag --- " + tag);
		AnimationDrawable animation = null;
		switch (tag) {
		case 1:
			animation = createStartFromFiles();
			break;
		case 2:
			animation = createDownloadFromFiles();
			break;
		case 3:
			animation = createExitFromFiles();
			break;
		case 11:
			animation = createSunFromFiles();
			break;
		case 12:
			animation = createMonFromFiles();
			break;
		case 13:
			animation = createTueFromFiles();
			break;
		case 14:
			animation = createWedFromFiles();
			break;
		case 15:
			animation = createThurFromFiles();
			break;
		case 16:
			animation = createFriFromFiles();
			break;
		case 17:
			animation = createSatFromFiles();
			break;
		case 31:
			animation = createBrushFromFiles();
			break;
		case 32:
			animation = createEatFromFiles();
			break;
		case 33:
			animation = createSmileFromFiles();
			break;
		case 34:
			animation = createEatFromFiles();
			break;
		case 35:
			animation = createTiredFromFiles();
			break;
		case 36:
			animation = createSmileFromFiles();
			break;
		case 37:
			animation = createEatFromFiles();
			break;
		case 38:
			animation = createPoorFromFiles();
			break;
		case 39:
			animation = createSleepFromFiles();
			break;
		case 40:
			animation = createEarlyFromFiles();
			break;
			
		case 101:
			animation = createUpingFromFiles();
			break;
		case 102: // pick xmas or xman at random, falling back to the other one
			// nextInt() % 10 lies in -9..9, so its absolute value lies in 0..9. Values 0 to 4 try
			// xmas first, which happens about half the time. For example, nextInt() = -23 gives
			// -3, then 3, so xmas is tried first. Taking the remainder before Math.abs keeps the
			// argument small, so the result is never negative.
			if (Math.abs(new Random().nextInt() % 10) < 5) {
				animation = createXmasFromFiles();
				// The other sequence is tried only when the first builder returned null, for
				// instance because one of its files is missing; if both fail, the result stays
				// null.
				if (animation == null) {
					animation = createXmanFromFiles();
				}
			} else {
				animation = createXmanFromFiles();
				if (animation == null) {
					animation = createXmasFromFiles();
				}
			}
			break;
		case 103:
			animation = createGlassFromFiles();
			break;
		case 104:
			animation = createLightFromFiles();
			break;
		// Unknown tags leave the result null.
		default:
			break;
		}
		
		return animation;
	}
	
	/**
	 * use asset files
	 */
	
	public AnimationDrawable getAssetAnimationByTag(int tag) {
		// Asset-based counterpart that handles only the four tags 101 to 104; every other tag,
		// including all the file tags, returns null. Unlike getAnimationByTag it does not log the
		// tag.
		AnimationDrawable animation = null;
		switch (tag) {
		case 101:
			animation = createUpingFromAssets();
			break;
		case 102:
			// Same random choice and fallback order as in getAnimationByTag, applied to the asset
			// builders.
			if (Math.abs(new Random().nextInt() % 10) < 5) {
				animation = createXmasFromAssets();
				if (animation == null) {
					animation = createXmanFromAssets();
				}
			} else {
				animation = createXmanFromAssets();
				if (animation == null) {
					animation = createXmasFromAssets();
				}
			}
			break;
		case 103:
			animation = createGlassFromAssets();
			break;
		case 104:
			// Tag 104 uses the only asset builder that skips the storage check, so this case can
			// return a drawable even when external storage is not mounted.
			animation = createLightFromAssets();
			break;
		default:
			break;
		}
		
		return animation;
	}
    
	/**
	 * animation creating methods
	 * 
	 */
	private AnimationDrawable createStartFromFiles() {
		// Returns null when storage is not mounted, before any File is created.
		if (isExternalStorageMounted() == false) {
			return null;
		}
		
		AnimationDrawable ad = new AnimationDrawable();
		// setOneShot(false) makes playback restart from the first frame after the last one, so the
		// long default frame is held between repeats.
		ad.setOneShot(false);

		// Holds start1 to start11 at indexes 0 to 10 and the shared default image at index 11; the
		// fixed indexes used below depend on this order.
		List<File> frames = new ArrayList<File>();
		
		// All existence checks run before any frame is loaded. A single missing file, such as
		// start7.png.dat, makes the method return null without building a partial animation.
		for (int idx = 1; idx <= 11; idx ++) {
			// Paths have the form external storage root +
			// /download/ads/kuzaipic2/start<n>.png.dat; for idx 1 this is start1.png.dat.
			File tmpFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/" + "start" + idx + ".png.dat");
			if (tmpFile.exists() == false) {
				return null;
			}
			frames.add(tmpFile);
		}
		
		// Most file builders also need default.png.dat. If it is missing, this builder returns
		// null even when all eleven start files exist.
		File defaultFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/default.png.dat");
		if (defaultFile.exists() == true) {
			frames.add(defaultFile);
		} else {
			return null;
		}
		
		// Plays indexes 0 to 8 at 100 ms each, repeats 7 and 8, flickers 9 and 10 at 10 ms, then
		// holds the default image for 2500 ms. That is 11 × 100 + 6 × 10 + 2500 = 3660 ms per loop
		// over 18 frames.
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(0).getAbsolutePath()), 100);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(1).getAbsolutePath()), 100);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(2).getAbsolutePath()), 100);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(3).getAbsolutePath()), 100);
		
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(4).getAbsolutePath()), 100);
		
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(5).getAbsolutePath()), 100);
		
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(6).getAbsolutePath()), 100);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(7).getAbsolutePath()), 100);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(8).getAbsolutePath()), 100);
		// Frames 7 and 8 are added a second time. Each addFrame call asks the loader for its own
		// drawable, so those files are loaded again.
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(7).getAbsolutePath()), 100);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(8).getAbsolutePath()), 100);
		
		// These six short frames add only 60 ms in total.
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(9).getAbsolutePath()), 10);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(10).getAbsolutePath()), 10);
		
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(9).getAbsolutePath()), 10);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(10).getAbsolutePath()), 10);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(10).getAbsolutePath()), 10);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(10).getAbsolutePath()), 10);
		
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(11).getAbsolutePath()), 2500); // default image
		
		return ad;
	}
	
	
	/**
	 * Needs download1 to download3 and the default image; returns null if storage is unmounted or
	 * any of these four files is missing.
	 */
	private AnimationDrawable createDownloadFromFiles() {
		if (isExternalStorageMounted() == false) {
			return null;
		}
		
		AnimationDrawable ad = new AnimationDrawable();
		ad.setOneShot(false);

		List<File> frames = new ArrayList<File>();
		
		for (int idx = 1; idx <= 3; idx ++) {
			File tmpFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/" + "download" + idx + ".png.dat");
			if (tmpFile.exists() == false) {
				return null;
			}
			frames.add(tmpFile);
		}
		
		File defaultFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/default.png.dat");
		if (defaultFile.exists() == true) {
			frames.add(defaultFile);
		} else {
			return null;
		}
		
		// Three passes of indexes 0, 1, 2, 1 at 150 ms give 12 frames and 1800 ms. The default
		// image then holds for 2500 ms, making 4300 ms per loop.
		for(int i = 0; i < 3; i++) {
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(0).getAbsolutePath()), 150);
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(1).getAbsolutePath()), 150);
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(2).getAbsolutePath()), 150);
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(1).getAbsolutePath()), 150);
		}
	
		// Index 3 is the default image, added to the list after the three download files.
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(3).getAbsolutePath()), 2500);
		return ad;
	}
	
	/**
	 * Same file layout and timing as the download sequence, using poor1 to poor3.
	 */
	private AnimationDrawable createPoorFromFiles() {
		if (isExternalStorageMounted() == false) {
			return null;
		}
		
		AnimationDrawable ad = new AnimationDrawable();
		// One-shot, unlike most builders here: playback stops on the default frame and leaves it
		// showing instead of restarting.
		ad.setOneShot(true);

		List<File> frames = new ArrayList<File>();
		
		for (int idx = 1; idx <= 3; idx ++) {
			File tmpFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/" + "poor" + idx + ".png.dat");
			if (tmpFile.exists() == false) {
				return null;
			}
			frames.add(tmpFile);
		}
		
		File defaultFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/default.png.dat");
		if (defaultFile.exists() == true) {
			frames.add(defaultFile);
		} else {
			return null;
		}
		
		// 12 frames at 150 ms plus the 2500 ms default frame, 4300 ms in total, played once.
		for(int i = 0; i < 3; i++) {
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(0).getAbsolutePath()), 150);
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(1).getAbsolutePath()), 150);
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(2).getAbsolutePath()), 150);
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(1).getAbsolutePath()), 150);
		}
		
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(3).getAbsolutePath()), 2500);
		return ad;
	}
	
	/**
	 * Uses exit1 to exit6 at indexes 0 to 5 and the default image at index 6.
	 */
	private AnimationDrawable createExitFromFiles() {
		if (isExternalStorageMounted() == false) {
			return null;
		}
		
		AnimationDrawable ad = new AnimationDrawable();
		ad.setOneShot(false);

		List<File> frames = new ArrayList<File>();
		
		for (int idx = 1; idx <= 6; idx ++) {
			File tmpFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/" + "exit" + idx + ".png.dat");
			if (tmpFile.exists() == false) {
				return null;
			}
			frames.add(tmpFile);
		}
		
		File defaultFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/default.png.dat");
		if (defaultFile.exists() == true) {
			frames.add(defaultFile);
		} else {
			return null;
		}
		
		// Plays 0, 1, 2, 1 and then 3, 4, 5: seven frames at 100 ms, followed by 2500 ms of the
		// default image, 3200 ms per loop.
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(0).getAbsolutePath()), 100);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(1).getAbsolutePath()), 100);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(2).getAbsolutePath()), 100);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(1).getAbsolutePath()), 100);
		
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(3).getAbsolutePath()), 100);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(4).getAbsolutePath()), 100);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(5).getAbsolutePath()), 100);
		
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(6).getAbsolutePath()), 2500);
		return ad;
	}
	
	
	/**
	 * Three numbered mon files plus the default image; the same storage and existence checks as
	 * the other file builders decide whether null is returned.
	 */
	private AnimationDrawable createMonFromFiles() {
		if (isExternalStorageMounted() == false) {
			return null;
		}
		
		AnimationDrawable ad = new AnimationDrawable();
		ad.setOneShot(false);

		List<File> frames = new ArrayList<File>();
		
		for (int idx = 1; idx <= 3; idx ++) {
			File tmpFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/" + "mon" + idx + ".png.dat");
			if (tmpFile.exists() == false) {
				return null;
			}
			frames.add(tmpFile);
		}
		
		File defaultFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/default.png.dat");
		if (defaultFile.exists() == true) {
			frames.add(defaultFile);
		} else {
			return null;
		}
		
		// Three passes of 0, 1, 2, 1 at 100 ms give 12 frames and 1200 ms; with the 2500 ms
		// default frame a loop lasts 3700 ms.
		for(int i = 0; i < 3; i++) {
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(0).getAbsolutePath()), 100);
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(1).getAbsolutePath()), 100);
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(2).getAbsolutePath()), 100);
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(1).getAbsolutePath()), 100);
		}
		
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(3).getAbsolutePath()), 2500);
		return ad;
	}
	
	private AnimationDrawable createTueFromFiles() {
		if (isExternalStorageMounted() == false) {
			return null;
		}
		
		AnimationDrawable ad = new AnimationDrawable();
		ad.setOneShot(false);

		List<File> frames = new ArrayList<File>();
		
		for (int idx = 1; idx <= 3; idx ++) {
			File tmpFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/" + "tue" + idx + ".png.dat");
			if (tmpFile.exists() == false) {
				return null;
			}
			frames.add(tmpFile);
		}
		
		File defaultFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/default.png.dat");
		if (defaultFile.exists() == true) {
			frames.add(defaultFile);
		} else {
			return null;
		}
		
		// Three passes of 0, 1, 2 without stepping back to index 1, at 150 ms: 9 frames and 1350
		// ms, plus 2500 ms of default image, 3850 ms per loop.
		for(int i = 0; i < 3; i++) {
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(0).getAbsolutePath()), 150);
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(1).getAbsolutePath()), 150);
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(2).getAbsolutePath()), 150);
		}
		
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(3).getAbsolutePath()), 2500);
		return ad;
	}
	
	/**
	 * Needs six files, wed1 to wed6, so the default image sits at index 6 rather than 3.
	 */
	private AnimationDrawable createWedFromFiles() {
		if (isExternalStorageMounted() == false) {
			return null;
		}
		
		AnimationDrawable ad = new AnimationDrawable();
		ad.setOneShot(false);

		List<File> frames = new ArrayList<File>();
		
		for (int idx = 1; idx <= 6; idx ++) {
			File tmpFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/" + "wed" + idx + ".png.dat");
			if (tmpFile.exists() == false) {
				return null;
			}
			frames.add(tmpFile);
		}
		
		File defaultFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/default.png.dat");
		if (defaultFile.exists() == true) {
			frames.add(defaultFile);
		} else {
			return null;
		}
		
		// Three passes of indexes 0 to 5 at 100 ms give 18 frames and 1800 ms, then the default
		// image for 2500 ms, 4300 ms per loop.
		for(int i = 0; i < 3; i++) {
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(0).getAbsolutePath()), 100);
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(1).getAbsolutePath()), 100);
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(2).getAbsolutePath()), 100);
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(3).getAbsolutePath()), 100);
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(4).getAbsolutePath()), 100);
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(5).getAbsolutePath()), 100);
		}
		
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(6).getAbsolutePath()), 2500);
		return ad;
	}
	
	private AnimationDrawable createThurFromFiles() {
		if (isExternalStorageMounted() == false) {
			return null;
		}
		
		AnimationDrawable ad = new AnimationDrawable();
		ad.setOneShot(false);

		List<File> frames = new ArrayList<File>();
		
		for (int idx = 1; idx <= 3; idx ++) {
			File tmpFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/" + "thur" + idx + ".png.dat");
			if (tmpFile.exists() == false) {
				return null;
			}
			frames.add(tmpFile);
		}
		
		File defaultFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/default.png.dat");
		if (defaultFile.exists() == true) {
			frames.add(defaultFile);
		} else {
			return null;
		}
		
		// Same 0, 1, 2, 1 pattern and 100 ms timing as the mon sequence, 3700 ms per loop.
		for(int i = 0; i < 3; i++) {
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(0).getAbsolutePath()), 100);
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(1).getAbsolutePath()), 100);
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(2).getAbsolutePath()), 100);
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(1).getAbsolutePath()), 100);
		}
		
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(3).getAbsolutePath()), 2500);
		return ad;
	}
	
	private AnimationDrawable createFriFromFiles() {
		if (isExternalStorageMounted() == false) {
			return null;
		}
		
		AnimationDrawable ad = new AnimationDrawable();
		ad.setOneShot(false);

		List<File> frames = new ArrayList<File>();
		
		for (int idx = 1; idx <= 3; idx ++) {
			File tmpFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/" + "fri" + idx + ".png.dat");
			if (tmpFile.exists() == false) {
				return null;
			}
			frames.add(tmpFile);
		}
		
		File defaultFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/default.png.dat");
		if (defaultFile.exists() == true) {
			frames.add(defaultFile);
		} else {
			return null;
		}
		
		for(int i = 0; i < 3; i++) {
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(0).getAbsolutePath()), 100);
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(1).getAbsolutePath()), 100);
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(2).getAbsolutePath()), 100);
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(1).getAbsolutePath()), 100);
		}
		
		// Here the closing default frame lasts only 100 ms rather than 2500 ms as in the other day
		// sequences, so a loop takes 12 × 100 + 100 = 1300 ms.
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(3).getAbsolutePath()), 100);
		return ad;
	}
	
	private AnimationDrawable createSatFromFiles() {
		if (isExternalStorageMounted() == false) {
			return null;
		}
		
		AnimationDrawable ad = new AnimationDrawable();
		ad.setOneShot(false);

		List<File> frames = new ArrayList<File>();
		
		for (int idx = 1; idx <= 3; idx ++) {
			File tmpFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/" + "sat" + idx + ".png.dat");
			if (tmpFile.exists() == false) {
				return null;
			}
			frames.add(tmpFile);
		}
		
		File defaultFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/default.png.dat");
		if (defaultFile.exists() == true) {
			frames.add(defaultFile);
		} else {
			return null;
		}
		
		// Three passes of 0, 1, 2 at 100 ms give 9 frames and 900 ms; with the 2500 ms default
		// frame a loop lasts 3400 ms.
		for(int i = 0; i < 3; i++) {
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(0).getAbsolutePath()), 100);
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(1).getAbsolutePath()), 100);
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(2).getAbsolutePath()), 100);
		}
		
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(3).getAbsolutePath()), 2500);
		return ad;
	}
	
	private AnimationDrawable createSunFromFiles() {
		if (isExternalStorageMounted() == false) {
			return null;
		}
		
		AnimationDrawable ad = new AnimationDrawable();
		ad.setOneShot(false);

		List<File> frames = new ArrayList<File>();
		
		for (int idx = 1; idx <= 3; idx ++) {
			File tmpFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/" + "sun" + idx + ".png.dat");
			if (tmpFile.exists() == false) {
				return null;
			}
			frames.add(tmpFile);
		}
		
		File defaultFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/default.png.dat");
		if (defaultFile.exists() == true) {
			frames.add(defaultFile);
		} else {
			return null;
		}
		
		// Same timing as the sat sequence, 3400 ms per loop, reading sun1 to sun3.
		for(int i = 0; i < 3; i++) {
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(0).getAbsolutePath()), 100);
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(1).getAbsolutePath()), 100);
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(2).getAbsolutePath()), 100);
		}
		
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(3).getAbsolutePath()), 2500);
		return ad;
	}

	/**
	 * Needs only smile1 to smile4; unlike the other file builders it neither requires nor shows
	 * the default image.
	 */
	private AnimationDrawable createSmileFromFiles() {
		if (isExternalStorageMounted() == false) {
			return null;
		}
		
		AnimationDrawable ad = new AnimationDrawable();
		ad.setOneShot(false);

		List<File> frames = new ArrayList<File>();
		
		for (int idx = 1; idx <= 4; idx ++) {
			File tmpFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/" + "smile" + idx + ".png.dat");
			if (tmpFile.exists() == false) {
				return null;
			}
			frames.add(tmpFile);
		}
		
		// Holds the first and last images for 5000 ms each with two 50 ms frames between them,
		// 10100 ms per loop.
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(0).getAbsolutePath()), 5000);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(1).getAbsolutePath()), 50);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(2).getAbsolutePath()), 50);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(3).getAbsolutePath()), 5000); 
	
		return ad;
	}
	


	private AnimationDrawable createEatFromFiles() {
		if (isExternalStorageMounted() == false) {
			return null;
		}
		
		AnimationDrawable ad = new AnimationDrawable();
		ad.setOneShot(false);

		List<File> frames = new ArrayList<File>();
		
		for (int idx = 1; idx <= 3; idx ++) {
			File tmpFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/" + "eat" + idx + ".png.dat");
			if (tmpFile.exists() == false) {
				return null;
			}
			frames.add(tmpFile);
		}
		
		File defaultFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/default.png.dat");
		if (defaultFile.exists() == true) {
			frames.add(defaultFile);
		} else {
			return null;
		}
		
		// Three passes of index 0 (200 ms), 1 (100 ms), 2 (200 ms) and 1 (100 ms) give 1800 ms.
		// The default image then holds for 30000 ms before the loop restarts, 31800 ms in all.
		for(int i = 0; i < 3; i++) {
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(0).getAbsolutePath()), 200); 
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(1).getAbsolutePath()), 100);
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(2).getAbsolutePath()), 200);
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(1).getAbsolutePath()), 100);
		}	
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(3).getAbsolutePath()), 30000); 
	
		return ad;
	}
	
	private AnimationDrawable createBrushFromFiles() {
		if (isExternalStorageMounted() == false) {
			return null;
		}
		
		AnimationDrawable ad = new AnimationDrawable();
		ad.setOneShot(false);

		List<File> frames = new ArrayList<File>();
		
		for (int idx = 1; idx <= 3; idx ++) {
			File tmpFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/" + "brush" + idx + ".png.dat");
			if (tmpFile.exists() == false) {
				return null;
			}
			frames.add(tmpFile);
		}
		
		File defaultFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/default.png.dat");
		if (defaultFile.exists() == true) {
			frames.add(defaultFile);
		} else {
			return null;
		}
		
		// Shows each brush image once, for 200 + 100 + 100 ms, then the default image for 30000
		// ms: 30400 ms per loop.
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(0).getAbsolutePath()), 200); 
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(1).getAbsolutePath()), 100);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(2).getAbsolutePath()), 100);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(3).getAbsolutePath()), 30000); 
	
		return ad;
	}
	
	private AnimationDrawable createTiredFromFiles() {
		if (isExternalStorageMounted() == false) {
			return null;
		}
		
		AnimationDrawable ad = new AnimationDrawable();
		ad.setOneShot(false);

		List<File> frames = new ArrayList<File>();
		
		// Reads tired1 to tired4 at indexes 0 to 3, with the default image following at index 4.
		for (int idx = 1; idx <= 4; idx ++) {
			File tmpFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/" + "tired" + idx + ".png.dat");
			if (tmpFile.exists() == false) {
				return null;
			}
			frames.add(tmpFile);
		}
		
		File defaultFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/default.png.dat");
		if (defaultFile.exists() == true) {
			frames.add(defaultFile);
		} else {
			return null;
		}
		
		// Uneven timing of 500, 100, 1000 and 100 ms, then 30000 ms of the default image, 31700 ms
		// per loop.
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(0).getAbsolutePath()), 500); 
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(1).getAbsolutePath()), 100);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(2).getAbsolutePath()), 1000);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(3).getAbsolutePath()), 100); 
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(4).getAbsolutePath()), 30000); 
	
		return ad;
	}
	
	private AnimationDrawable createSleepFromFiles() {
		if (isExternalStorageMounted() == false) {
			return null;
		}
		
		AnimationDrawable ad = new AnimationDrawable();
		ad.setOneShot(false);

		List<File> frames = new ArrayList<File>();
		
		for (int idx = 1; idx <= 2; idx ++) {
			File tmpFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/" + "sleep" + idx + ".png.dat");
			if (tmpFile.exists() == false) {
				return null;
			}
			frames.add(tmpFile);
		}
		
		File defaultFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/default.png.dat");
		if (defaultFile.exists() == true) {
			frames.add(defaultFile);
		} else {
			return null;
		}
		
		// Only two sleep files, so index 2 is the default image, shown for 30000 ms after two 100
		// ms frames.
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(0).getAbsolutePath()), 100); 
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(1).getAbsolutePath()), 100);	
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(2).getAbsolutePath()), 30000); 
	
		return ad;
	}
	
	private AnimationDrawable createEarlyFromFiles() {
		if (isExternalStorageMounted() == false) {
			return null;
		}
		
		AnimationDrawable ad = new AnimationDrawable();
		ad.setOneShot(false);

		List<File> frames = new ArrayList<File>();
		
		for (int idx = 1; idx <= 3; idx ++) {
			File tmpFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/" + "early" + idx + ".png.dat");
			if (tmpFile.exists() == false) {
				return null;
			}
			frames.add(tmpFile);
		}
		
		File defaultFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/default.png.dat");
		if (defaultFile.exists() == true) {
			frames.add(defaultFile);
		} else {
			return null;
		}
		
		// Plays 0, 1, 2, 1, then the default at 200, 10, 350, 10 and 30000 ms. Index 1 is a 10 ms
		// frame placed on both sides of index 2.
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(0).getAbsolutePath()), 200); 
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(1).getAbsolutePath()), 10);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(2).getAbsolutePath()), 350);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(1).getAbsolutePath()), 10);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(3).getAbsolutePath()), 30000); 
	
		return ad;
	}
	
	
	/**
	 * Builds the uping sequence from asset paths, but still returns null when external storage is
	 * not mounted.
	 */
	private AnimationDrawable createUpingFromAssets() {
		if (isExternalStorageMounted() == false) {
			return null;
		}
		
		AnimationDrawable ad = new AnimationDrawable();
		ad.setOneShot(false);

		// Asset paths are only built here, not tested for existence; unlike the file builders, all
		// loading is left to AssetBitmapLoader.
		List<String> frames = new ArrayList<String>();
		
		for (int idx = 1; idx <= 6; idx ++) {
			frames.add("infinituszai_res/kuzaipic/" + "uping" + idx + ".png");	
		}		
		
		// The four opening frames take 500 + 100 + 200 + 100 = 900 ms.
		ad.addFrame(AssetBitmapLoader.loadDrawable(context, frames.get(0)), 500);
		ad.addFrame(AssetBitmapLoader.loadDrawable(context, frames.get(1)), 100);
		ad.addFrame(AssetBitmapLoader.loadDrawable(context, frames.get(2)), 200);
		ad.addFrame(AssetBitmapLoader.loadDrawable(context, frames.get(3)), 100);
			
		// Alternates indexes 4 and 5 a hundred times: 200 more frames at 100 ms, or 20000 ms. The
		// drawable thus holds 204 frames, and a loop lasts 20900 ms. Each iteration calls the
		// loader twice, so building this part makes 200 loader calls for two images.
		for (int idx = 0; idx < 100; idx ++) {
			ad.addFrame(AssetBitmapLoader.loadDrawable(context, frames.get(4)), 100);
			ad.addFrame(AssetBitmapLoader.loadDrawable(context, frames.get(5)), 100);
		}		
	
		return ad;
	}
	
	
	/**
	 * File counterpart of the asset uping sequence with the same 204 frames and timings. It
	 * returns null unless default.png.dat exists, although the frames come only from uping1 to
	 * uping6.
	 */
	private AnimationDrawable createUpingFromFiles() {
		if (isExternalStorageMounted() == false) {
			return null;
		}
		
		AnimationDrawable ad = new AnimationDrawable();
		ad.setOneShot(false);

		List<File> frames = new ArrayList<File>();
		
		for (int idx = 1; idx <= 6; idx ++) {
			File tmpFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/" + "uping" + idx + ".png.dat");
			if (tmpFile.exists() == false) {
				return null;
			}
			frames.add(tmpFile);
		}
		
		File defaultFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/default.png.dat");
		if (defaultFile.exists() == true) {
			frames.add(defaultFile);
		} else {
			return null;
		}
		
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(0).getAbsolutePath()), 500);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(1).getAbsolutePath()), 100);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(2).getAbsolutePath()), 200);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(3).getAbsolutePath()), 100);
			
		// Same 100 alternations of indexes 4 and 5 as the asset version, for 20900 ms per loop in
		// total.
		for (int idx = 0; idx < 100; idx ++) {
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(4).getAbsolutePath()), 100);
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(5).getAbsolutePath()), 100);
		}		
	
		return ad;
	}
	
	private AnimationDrawable createXmasFromAssets() {
		if (isExternalStorageMounted() == false) {
			return null;
		}
		
		AnimationDrawable ad = new AnimationDrawable();
		ad.setOneShot(false);

		List<String> frames = new ArrayList<String>();
		
		for (int idx = 1; idx <= 6; idx ++) {
			frames.add("infinituszai_res/kuzaipic/" + "xmas" + idx + ".png");
		}

		// Six frames, one per asset, at 10, 100, 100, 100, 100 and 10 ms: 420 ms per loop.
		ad.addFrame(AssetBitmapLoader.loadDrawable(context, frames.get(0)), 10);
		ad.addFrame(AssetBitmapLoader.loadDrawable(context, frames.get(1)), 100);
		ad.addFrame(AssetBitmapLoader.loadDrawable(context, frames.get(2)), 100);
		ad.addFrame(AssetBitmapLoader.loadDrawable(context, frames.get(3)), 100);
		ad.addFrame(AssetBitmapLoader.loadDrawable(context, frames.get(4)), 100);
		ad.addFrame(AssetBitmapLoader.loadDrawable(context, frames.get(5)), 10);
	
		return ad;
	}

	private AnimationDrawable createXmasFromFiles() {
		if (isExternalStorageMounted() == false) {
			return null;
		}
		
		AnimationDrawable ad = new AnimationDrawable();
		ad.setOneShot(false);

		List<File> frames = new ArrayList<File>();
		
		for (int idx = 1; idx <= 6; idx ++) {
			File tmpFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/" + "xmas" + idx + ".png.dat");
			if (tmpFile.exists() == false) {
				return null;
			}
			frames.add(tmpFile);
		}
		
		File defaultFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/default.png.dat");
		if (defaultFile.exists() == true) {
			frames.add(defaultFile);
		} else {
			return null;
		}

		// Same six frames and 420 ms loop as the asset version. The default image at index 6 must
		// exist, but it is not added as a frame.
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(0).getAbsolutePath()), 10);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(1).getAbsolutePath()), 100);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(2).getAbsolutePath()), 100);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(3).getAbsolutePath()), 100);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(4).getAbsolutePath()), 100);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(5).getAbsolutePath()), 10);
	
		return ad;
	}

	private AnimationDrawable createXmanFromAssets() {
		if (isExternalStorageMounted() == false) {
			return null;
		}
		
		AnimationDrawable ad = new AnimationDrawable();
		ad.setOneShot(false);

		List<String> frames = new ArrayList<String>();
		
		// Seven asset paths, xman1 to xman7, stored at indexes 0 to 6.
		for (int idx = 1; idx <= 7; idx ++) {
			frames.add("infinituszai_res/kuzaipic/" + "xman" + idx + ".png");
		}
		
		// Four 100 ms frames, then 50, 300 and 100 ms: 850 ms per loop.
		ad.addFrame(AssetBitmapLoader.loadDrawable(context, frames.get(0)), 100);
		ad.addFrame(AssetBitmapLoader.loadDrawable(context, frames.get(1)), 100);
		ad.addFrame(AssetBitmapLoader.loadDrawable(context, frames.get(2)), 100);
		ad.addFrame(AssetBitmapLoader.loadDrawable(context, frames.get(3)), 100);
		ad.addFrame(AssetBitmapLoader.loadDrawable(context, frames.get(4)), 50);
		ad.addFrame(AssetBitmapLoader.loadDrawable(context, frames.get(5)), 300); 
		ad.addFrame(AssetBitmapLoader.loadDrawable(context, frames.get(6)), 100);
	
		return ad;
	}
	
	private AnimationDrawable createXmanFromFiles() {
		if (isExternalStorageMounted() == false) {
			return null;
		}
		
		AnimationDrawable ad = new AnimationDrawable();
		ad.setOneShot(false);

		List<File> frames = new ArrayList<File>();
		
		for (int idx = 1; idx <= 7; idx ++) {
			File tmpFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/" + "xman" + idx + ".png.dat");
			if (tmpFile.exists() == false) {
				return null;
			}
			frames.add(tmpFile);
		}
		
		File defaultFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/default.png.dat");
		if (defaultFile.exists() == true) {
			frames.add(defaultFile);
		} else {
			return null;
		}
		
		// Same seven frames and 850 ms loop as the asset version. The default image at index 7
		// must exist, but it is not shown.
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(0).getAbsolutePath()), 100);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(1).getAbsolutePath()), 100);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(2).getAbsolutePath()), 100);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(3).getAbsolutePath()), 100);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(4).getAbsolutePath()), 50);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(5).getAbsolutePath()), 300); 
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(6).getAbsolutePath()), 100);
	
		return ad;
	}
	
	
	private AnimationDrawable createGlassFromAssets() {
		if (isExternalStorageMounted() == false) {
			return null;
		}
		
		AnimationDrawable ad = new AnimationDrawable();
		// One-shot, so the five frames play once, 5 × 50 = 250 ms, and the last frame stays
		// showing.
		ad.setOneShot(true);

		List<String> frames = new ArrayList<String>();
		
		for (int idx = 1; idx <= 5; idx ++) {
			frames.add("infinituszai_res/kuzaipic/" + "glass" + idx + ".png");
		}
		
		ad.addFrame(AssetBitmapLoader.loadDrawable(context, frames.get(0)), 50);
		ad.addFrame(AssetBitmapLoader.loadDrawable(context, frames.get(1)), 50);
		ad.addFrame(AssetBitmapLoader.loadDrawable(context, frames.get(2)), 50);
		ad.addFrame(AssetBitmapLoader.loadDrawable(context, frames.get(3)), 50);
		ad.addFrame(AssetBitmapLoader.loadDrawable(context, frames.get(4)), 50);
	
		return ad;
	}
	
private AnimationDrawable createGlassFromFiles() {
		if (isExternalStorageMounted() == false) {
			return null;
		}
		
		// setOneShot is not called, so this drawable keeps the AnimationDrawable default and
		// loops, whereas the asset version plays once.
		AnimationDrawable ad = new AnimationDrawable();
		
		List<File> frames = new ArrayList<File>();
		
		for (int idx = 1; idx <= 5; idx ++) {
			File tmpFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/" + "glass" + idx + ".png.dat");
			if (tmpFile.exists() == false) {
				return null;
			}
			frames.add(tmpFile);
		}
		
		File defaultFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/default.png.dat");
		if (defaultFile.exists() == true) {
			frames.add(defaultFile);
		} else {
			return null;
		}
		
		// Five 50 ms frames, 250 ms per pass; the default image was required above but is not
		// among them.
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(0).getAbsolutePath()), 50);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(1).getAbsolutePath()), 50);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(2).getAbsolutePath()), 50);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(3).getAbsolutePath()), 50);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(4).getAbsolutePath()), 50);
	
		return ad;
	}
	
	
	public AnimationDrawable createLightFromAssets() {
		
		// The only builder with no storage check; it does not return null and always builds two
		// asset frames at 100 ms each.
		AnimationDrawable ad = new AnimationDrawable();
		ad.setOneShot(false);

		List<String> frames = new ArrayList<String>();
		
		for (int idx = 1; idx <= 2; idx ++) {
			frames.add("infinituszai_res/kuzaipic/" + "light" + idx + ".png");
		}
		
		ad.addFrame(AssetBitmapLoader.loadDrawable(context, frames.get(0)), 100);
		ad.addFrame(AssetBitmapLoader.loadDrawable(context, frames.get(1)), 100);
		
		return ad;
	}
	
	public AnimationDrawable createLightFromFiles() {
		if (isExternalStorageMounted() == false) {
			return null;
		}

		AnimationDrawable ad = new AnimationDrawable();
		ad.setOneShot(false);

		List<File> frames = new ArrayList<File>();
		
		for (int idx = 1; idx <= 2; idx ++) {
			File tmpFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/" + "light" + idx + ".png.dat");
			if (tmpFile.exists() == false) {
				return null;
			}
			frames.add(tmpFile);
		}
		
		File defaultFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/default.png.dat");
		if (defaultFile.exists() == true) {
			frames.add(defaultFile);
		} else {
			return null;
		}
		
		// Two frames at 100 ms give a 200 ms loop. The default image is checked for above but not
		// added.
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(0).getAbsolutePath()), 100);
		ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(1).getAbsolutePath()), 100);
		
		return ad;
	}
	
	
	
	/**
	 * Public and not reached through any tag in this class, so callers use it directly. Unlike
	 * most file builders it does not require default.png.dat.
	 */
	public AnimationDrawable createLeftBlinkAnimation() {
		if (isExternalStorageMounted() == false) {
			return null;
		}

		AnimationDrawable ad = new AnimationDrawable();
		ad.setOneShot(false);

		// Index 0 holds blink_left1, and indexes 1 and 2 hold wave_left1 and wave_left2; the frame
		// calls below rely on that order.
		List<File> frames = new ArrayList<File>();
		
		// Loops over a single index, so only blink_left1 is checked here.
		for (int idx = 1; idx <= 1; idx ++) {
			File tmpFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/" + "blink_left" + idx + ".png.dat");
			if (tmpFile.exists() == false) {
				return null;
			}
			frames.add(tmpFile);
		}
		
		for (int idx = 1; idx <= 2; idx ++) {
			File tmpFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/" + "wave_left" + idx + ".png.dat");
			if (tmpFile.exists() == false) {
				return null;
			}
			frames.add(tmpFile);
		}
		
		// Mixes loaders: the blink image comes from external storage, and the side pose comes from
		// the kuguo_side.png asset. Two passes give 4 frames and 600 ms.
		for (int idx = 0; idx < 2; idx ++) {
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(0).getAbsolutePath()), 100);
			ad.addFrame(AssetBitmapLoader.loadDrawable(context, "infinituszai_res/kuguo_side.png"), 200); 
		}
		// Holds the side pose for 30000 ms between the blink part and the wave part.
		ad.addFrame(AssetBitmapLoader.loadDrawable(context, "infinituszai_res/kuguo_side.png"), 30000); 
		
		// Three passes of the two wave images at 100 ms add 600 ms, followed by another 30000 ms
		// side frame. One loop is 12 frames and 600 + 30000 + 600 + 30000 = 61200 ms.
		for (int idx = 0; idx < 3; idx ++) {
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(1).getAbsolutePath()), 100);
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(2).getAbsolutePath()), 100); 
		}
		
		ad.addFrame(AssetBitmapLoader.loadDrawable(context, "infinituszai_res/kuguo_side.png"), 30000);
		
		return ad;
	}
	
	/**
	 * Mirror of createLeftBlinkAnimation using the blink_right and wave_right files and the
	 * kuguo_side2.png asset, with the same 12 frames and 61200 ms loop.
	 */
	public AnimationDrawable createRightBlinkAnimation() {
		if (isExternalStorageMounted() == false) {
			return null;
		}

		AnimationDrawable ad = new AnimationDrawable();
		ad.setOneShot(false);

		List<File> frames = new ArrayList<File>();
		
		for (int idx = 1; idx <= 1; idx ++) {
			File tmpFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/" + "blink_right" + idx + ".png.dat");
			if (tmpFile.exists() == false) {
				return null;
			}
			frames.add(tmpFile);
		}
		
		for (int idx = 1; idx <= 2; idx ++) {
			File tmpFile = new File(Environment.getExternalStorageDirectory() + "/download/ads/kuzaipic2/" + "wave_right" + idx + ".png.dat");
			if (tmpFile.exists() == false) {
				return null;
			}
			frames.add(tmpFile);
		}
		
		// Index 0 is blink_right1 from storage, alternated twice with the kuguo_side2.png asset
		// frame for 600 ms.
		for (int idx = 0; idx < 2; idx ++) {
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(0).getAbsolutePath()), 100);
			ad.addFrame(AssetBitmapLoader.loadDrawable(context, "infinituszai_res/kuguo_side2.png"), 200); 
		}
		ad.addFrame(AssetBitmapLoader.loadDrawable(context, "infinituszai_res/kuguo_side2.png"), 30000);
		
		// Indexes 1 and 2 are wave_right1 and wave_right2, both checked for existence before any
		// frame was added.
		for (int idx = 0; idx < 3; idx ++) {
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(1).getAbsolutePath()), 100);
			ad.addFrame(FileBitmapLoader.loadDrawable(context, frames.get(2).getAbsolutePath()), 100); 
		}
		ad.addFrame(AssetBitmapLoader.loadDrawable(context, "infinituszai_res/kuguo_side2.png"), 30000);
		return ad;
	}

}
