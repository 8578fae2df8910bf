/*
 * Builds one app row in code: an icon with an installed badge, a column of name, type, version and
 * size that takes the spare width, and a download button with a caption. The setters fill in the
 * texts and the icon. showDownload, showDownloading, showInstalled and showOpen each swap in a
 * fresh StateListDrawable from assets and set the caption and clickability, so the last one called
 * decides the button's state.
 */
package com.tellenia.kuzai;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellenia.kuzai.util.AssetBitmapLoader;

public class AppItemView extends LinearLayout {
	private TextView nameView;
	private StateListDrawable buttonDrawable;
	private ImageView iconView;
	private TextView versionView;
	private TextView typeView;
	private ImageView installedBadge;
	private TextView sizeView;
	private ImageButton downloadButton;
	private TextView buttonText;
	/**
	 * This is the default icon loaded from assets; setIcon replaces the image on the view but does
	 * not change this field.
	 */
	private Drawable icon;
	private Context context;
	private int index;

	public AppItemView(Context context) {
		super(context);
		this.context = context;

		setOrientation(HORIZONTAL);
		setPadding(AppUtils.dipToPx(context, 6), AppUtils.dipToPx(context, 6),
				AppUtils.dipToPx(context, 6), AppUtils.dipToPx(context, 6));
		icon = AssetBitmapLoader.loadDrawable(context, "infinituszai_res/icon.png");

		FrameLayout iconLayout = new FrameLayout(context);
		iconView = new ImageView(context);
		iconView.setImageDrawable(icon);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				AppUtils.dipToPx(context, 46), AppUtils.dipToPx(context, 46));
		lp.gravity = Gravity.CENTER;
		iconLayout.addView(iconView, lp);

		installedBadge = new ImageView(context);
		installedBadge.setImageDrawable(AssetBitmapLoader.loadDrawable(context,
				"infinituszai_res/installed.png"));

		FrameLayout.LayoutParams badgeLayout = new FrameLayout.LayoutParams(
				AppUtils.dipToPx(context, 18), AppUtils.dipToPx(context, 18));
		badgeLayout.gravity = Gravity.TOP | Gravity.RIGHT;

		iconLayout.addView(installedBadge, badgeLayout);
		// The badge is hidden until setInstalled(true) is called.
		installedBadge.setVisibility(View.INVISIBLE);

		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER;
		addView(iconLayout, llp);

		LinearLayout descLayout = new LinearLayout(context);
		// This left padding is in raw pixels, unlike the dip-converted sizes used elsewhere in the
		// row.
		descLayout.setPadding(10, 0, 0, 0);
		descLayout.setOrientation(LinearLayout.VERTICAL);

		nameView = new TextView(context);
		nameView.setTextColor(-14974791);
		nameView.setTextSize(16.0F);
		descLayout.addView(nameView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		typeView = new TextView(context);
		typeView.setTextColor(Color.GRAY);
		descLayout.addView(typeView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		LinearLayout secondRowLayout = new LinearLayout(context);
		secondRowLayout.setOrientation(LinearLayout.HORIZONTAL);

		versionView = new TextView(context);
		versionView.setTextColor(Color.GRAY);
		versionView.setTextSize(14.0F);
		// The version text is capped at 100 dip on a single line so that a long version does not
		// push the size text off the row.
		versionView.setMaxWidth(AppUtils.dipToPx(context, 100));
		versionView.setSingleLine(true);
		secondRowLayout.addView(versionView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		sizeView = new TextView(context);
		sizeView.setTextColor(Color.GRAY);
		sizeView.setTextSize(14.0F);
		LinearLayout.LayoutParams sizeTextLayout = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		sizeTextLayout.leftMargin = 10;

		secondRowLayout.addView(sizeView, sizeTextLayout);

		descLayout.addView(secondRowLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		LinearLayout.LayoutParams descllp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the description column take the remaining width, which pushes the button
		// column to the right edge.
		descllp.weight = 1.0F;
		addView(descLayout, descllp);

		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setOrientation(LinearLayout.VERTICAL);
		downloadButton = new ImageButton(context);
		buttonDrawable = new StateListDrawable();
		// The pressed state is added before the enabled one because a StateListDrawable uses the
		// first entry that matches; a pressed button is also enabled, so in the reverse order the
		// pressed image would never show.
		buttonDrawable.addState(new int[] { android.R.attr.state_pressed },
				AssetBitmapLoader.loadDrawable(context,
						"infinituszai_res/download_btn_pressed.png"));
		buttonDrawable.addState(new int[] { android.R.attr.state_enabled },
				AssetBitmapLoader.loadDrawable(context,
						"infinituszai_res/download_btn.png"));
		downloadButton.setBackgroundDrawable(buttonDrawable);
		// Keeping the button unfocusable lets a containing list row still receive focus and row
		// clicks.
		downloadButton.setFocusable(false);
		LinearLayout.LayoutParams bulp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bulp.gravity = Gravity.CENTER;
		buttonLayout.addView(downloadButton, bulp);

		buttonText = new TextView(context);
		buttonText.setText("下载");
		buttonText.setTextColor(Color.GRAY);

		LinearLayout.LayoutParams bllp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bllp.gravity = Gravity.CENTER;
		buttonLayout.addView(buttonText, bllp);

		addView(buttonLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// The whole button column, caption included, starts hidden.
		buttonLayout.setVisibility(View.GONE);
	}

	/**
	 * Values above 1024 are divided by 1024, truncated (not rounded) to two decimals and given the
	 * suffix "M"; other values are rounded up and given "K". For example, 1234 gives 1.2050781,
	 * then 120, then "1.2M"; 1536 gives "1.5M"; 1024 itself gives "1024K"; and 500.3 gives "501K".
	 */
	private String formatSize(float rawSize) {
		if (rawSize > 1024.0F) {
			rawSize /= 1024.0F;
			rawSize = (int) (rawSize * 100.0F) / 100.0F;
			return rawSize + "M";
		}
		return (int) Math.ceil(rawSize) + "K";
	}

	/**
	 * Only an enabled state is registered, so the downloading image shows whether or not the
	 * button is pressed. Clicks stay off until another show call turns them back on. The caption
	 * reads "Downloading".
	 */
	protected void showDownloading() {
		buttonDrawable = new StateListDrawable();
		buttonDrawable.addState(new int[] { android.R.attr.state_enabled },
				AssetBitmapLoader.loadDrawable(context,
						"infinituszai_res/downloading.png"));
		downloadButton.setBackgroundDrawable(buttonDrawable);
		downloadButton.setClickable(false);
		buttonText.setText("下载中");
	}

	protected void setSize(int size) {
		// The prefix reads "Size:", and the number is formatted by formatSize.
		sizeView.setText("大小：" + formatSize(size));
	}

	protected void setIcon(Drawable icon) {
		iconView.setImageDrawable(icon);
	}

	protected void setOnButtonClick(View.OnClickListener l) {
		downloadButton.setOnClickListener(l);
	}

	protected void setName(String name) {
		nameView.setText(name);
	}

	/**
	 * The badge overlays the top-right corner of the icon inside the icon frame.
	 */
	protected void setInstalled(boolean installed) {
		if (installed)
			installedBadge.setVisibility(View.VISIBLE);
		else
			installedBadge.setVisibility(View.INVISIBLE);
	}

	/**
	 * Switches to the downloaded-button images with the caption "Install" and turns clicks back
	 * on.
	 */
	protected void showInstalled() {
		buttonDrawable = new StateListDrawable();
		buttonDrawable
				.addState(
						new int[] { android.R.attr.state_pressed },
						AssetBitmapLoader.loadDrawable(context,
								"infinituszai_res/downloaded_btn_pressed.png"));
		buttonDrawable.addState(new int[] { android.R.attr.state_enabled },
				AssetBitmapLoader.loadDrawable(context,
						"infinituszai_res/downloaded_btn.png"));
		downloadButton.setBackgroundDrawable(buttonDrawable);

		downloadButton.setClickable(true);
		buttonText.setText("安装");
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * The prefix reads "Type:"; a null type becomes the text "null" through string concatenation.
	 */
	protected void setType(String type) {
		typeView.setText("类型：" + type);
	}

	/**
	 * Switches to the installed-button images with the caption "Open".
	 */
	protected void showOpen() {
		buttonDrawable = new StateListDrawable();
		buttonDrawable.addState(new int[] { android.R.attr.state_pressed },
				AssetBitmapLoader.loadDrawable(context,
						"infinituszai_res/installed_btn_pressed.png"));
		buttonDrawable.addState(new int[] { android.R.attr.state_enabled },
				AssetBitmapLoader.loadDrawable(context,
						"infinituszai_res/installed_btn.png"));
		downloadButton.setBackgroundDrawable(buttonDrawable);
		downloadButton.setClickable(true);
		buttonText.setText("打开");
	}

	/**
	 * The prefix reads "Version:".
	 */
	protected void setVersion(String version) {
		versionView.setText("版本：" + version);
	}

	/**
	 * Restores the "Download" look that the constructor sets up, with clicks enabled.
	 */
	public void showDownload() {
		buttonDrawable = new StateListDrawable();
		buttonDrawable.addState(new int[] { android.R.attr.state_pressed },
				AssetBitmapLoader.loadDrawable(context,
						"infinituszai_res/download_btn_pressed.png"));
		buttonDrawable.addState(new int[] { android.R.attr.state_enabled },
				AssetBitmapLoader.loadDrawable(context,
						"infinituszai_res/download_btn.png"));
		downloadButton.setBackgroundDrawable(buttonDrawable);

		downloadButton.setClickable(true);
		buttonText.setText("下载");
	}
}
