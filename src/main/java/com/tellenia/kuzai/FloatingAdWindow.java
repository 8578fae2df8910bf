/*
 * Keeps one overlay window at the bottom center of the screen, holding a progress animation and a
 * glass image stacked in a frame. getInstance creates it on first use. The constructor adds it to
 * the WindowManager at once, but hidden. show, hide, showGlass, showProgress and hideProgress then
 * change what it displays, and showGlass and showProgress resize a child and ask the WindowManager
 * to relayout.
 */
package com.tellenia.kuzai;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tellenia.kuzai.util.Logger;
import com.tellenia.kuzai.util.AssetBitmapLoader;

public class FloatingAdWindow extends FrameLayout {
	private WindowManager windowManager = null;
	private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

	/**
	 * getInstance is not synchronized and keeps the Context from its first call; later calls
	 * ignore their argument.
	 */
	private static FloatingAdWindow instance = null;
	public static boolean created = false;
	private ImageView glassView;
	private ImageView progressView;
	private Context context;
	private int screenWidth;
	private int screenHeight;

	public FloatingAdWindow(Context context) {
		super(context);
		this.context = context;

		windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
		windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		windowParams.format = PixelFormat.RGBA_8888;
		// The window never takes key focus, and touches outside its bounds go to the windows
		// behind it.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		windowParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		// The screen size is cached here and read again in getAnchorRect, so that method picks up
		// rotation changes.
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();

		FrameLayout.LayoutParams plp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		plp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		progressView = new ImageView(this.context);
		// Tag 104 may give null; the view is still added, just empty.
		AnimationDrawable progress = AnimationFactory.getInstance(this.context).getAnimationByTag(104);
		if (progress != null) {
			progressView.setImageDrawable(progress);
		}
		addView(progressView, plp);

		// Posting defers the runnable through the view's queue, so it runs on the UI thread after
		// this call returns.
		progressView.post(new PreviewAnimStart(this, progress));

		FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		glassView = new ImageView(this.context);
		glassView.setImageDrawable(AssetBitmapLoader.loadDrawable(this.context,
				"infinituszai_res/kuzaipic/glass1.png"));
		addView(glassView, llp);

		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.x = 0;
		windowParams.y = 0;

		// Adding to the WindowManager here means each creation puts a window on screen; created
		// records that this has happened.
		windowManager.addView(this, windowParams);
		setVisibility(View.GONE);
		created = true;
	}

	public static FloatingAdWindow getInstance(Context context) {
		if (instance == null) {
			instance = new FloatingAdWindow(context);
		}
		return instance;
	}

	/**
	 * Assumes the window sits centered at the bottom, as its gravity requests. For a 720x1280
	 * screen and a 200x150 view it returns (260, 1130, 460, 1280). Before layout, getWidth and
	 * getHeight are 0, which gives a zero-size rect at the bottom center.
	 */
	public Rect getAnchorRect() {
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();

		int x1 = screenWidth / 2 - getWidth() / 2;
		int y1 = screenHeight - getHeight();
		int y2 = screenHeight;
		int x2 = screenWidth / 2 + getWidth() / 2;

		return new Rect(x1, y1, x2, y2);
	}

	public void show() {
		// The glass image is loaded again if its drawable has been cleared.
		if (glassView.getDrawable() == null) {
			glassView.setImageDrawable(AssetBitmapLoader.loadDrawable(context,
					"infinituszai_res/kuzaipic/glass1.png"));
		}
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	public void showGlass() {
		if (glassView != null) {
			AnimationDrawable hint = AnimationFactory.getInstance(context).getAnimationByTag(103);
			int w = AnimationFactory.getInstance(context).getWidthByTag(103);
			int h = AnimationFactory.getInstance(context).getHeightByTag(103);

			Logger.log("w and h is " + w + "   " + h);
			// The tag's size is scaled to two thirds before dip conversion; for example, w = 90
			// gives 60 dip.
			FrameLayout.LayoutParams hlp = new FrameLayout.LayoutParams(
					AppUtils.dipToPx(context, (int) (w / 1.5F)), AppUtils.dipToPx(context,
							(int) (h / 1.5F)));
			hlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			glassView.setLayoutParams(hlp);
			glassView.setImageDrawable(hint);

			try {
				// The relayout lets the WRAP_CONTENT window resize to the new child size; any
				// failure is ignored and the animation is still posted.
				windowManager.updateViewLayout(this, windowParams);
			} catch (Exception e) {
			}

			glassView.post(new HintAnimStart(this, hint));
		}
	}

	public void showProgress() {
		if (progressView != null) {
			progressView.setVisibility(View.VISIBLE);
			AnimationDrawable progress = AnimationFactory.getInstance(context).getAnimationByTag(104);
			int w = AnimationFactory.getInstance(context).getWidthByTag(104);
			int h = AnimationFactory.getInstance(context).getHeightByTag(104);

			Logger.log("w and h is " + w + "   " + h);

			FrameLayout.LayoutParams hlp = new FrameLayout.LayoutParams(
					AppUtils.dipToPx(context, (int) (w / 1.5F)), AppUtils.dipToPx(context,
							(int) (h / 1.5F)));
			hlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			progressView.setLayoutParams(hlp);
			progressView.setImageDrawable(progress);

			try {
				windowManager.updateViewLayout(this, windowParams);
			} catch (Exception e) {
			}

			progressView.post(new IconAnimStart(this, progress));
		}
	}

	public void hideProgress() {
		if (progressView != null)
			progressView.setVisibility(View.GONE);
	}
}
