/*
 * Shows a row of tab buttons under a row of arrow markers, one marker per tab, with only the
 * current tab's marker visible. Tabs 0 and 1 use bundled images. Further tabs come from the
 * "kuzai_navi_buttons_pref" preferences, whose keys are numeric tab ids and whose values hold two
 * image URLs; each is added only once both of its images are cached on external storage, and
 * otherwise a background download starts. Touching a button shows its highlight, releasing it
 * selects the tab and reports its id to the listener, and animateArrowTo slides the marker to
 * another tab.
 */
package com.tellenia.kuzai;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tellenia.kuzai.net.EventTracker;
import com.tellenia.kuzai.net.FileDownloader;
import com.tellenia.kuzai.util.AssetBitmapLoader;
import com.tellenia.kuzai.util.FileBitmapLoader;
import com.tellenia.kuzai.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TabNavigationBar extends LinearLayout implements View.OnTouchListener {
    /**
     * addTab fills tabLayouts and tabIds together, so position i in one matches position i in the
     * other and in arrowLayouts.
     */
    private List tabLayouts = new ArrayList();
    private TabSelectListener listener = null;
    private LinearLayout buttonContainer = null;
    private LinearLayout arrowContainer;
    private List arrowLayouts = new ArrayList();
    private Context context;
    private Map buttonConfig;
    /**
     * This is the position of the visible marker in arrowLayouts, not a tab id.
     */
    private int currentIndex;
    private List tabIds = new ArrayList();

    public TabNavigationBar(Context context) {
        super(context);
        this.context = context;

        arrowContainer = new LinearLayout(this.context);
        buttonContainer = new LinearLayout(this.context);
        StateListDrawable listBackground = new StateListDrawable();
        listBackground.addState(new int[] { android.R.attr.state_pressed }, AssetBitmapLoader.loadDrawable(context, "infinituszai_res/app_type_pressed_btn.png"));
        listBackground.addState(new int[] { android.R.attr.state_selected }, AssetBitmapLoader.loadDrawable(context, "infinituszai_res/app_type_pressed_btn.png"));
        listBackground.addState(new int[] { android.R.attr.state_enabled }, AssetBitmapLoader.loadDrawable(context, "infinituszai_res/app_type_default_btn.png"));
        // Tab ids double as tags on each tab's frame, and onTouch and selectTab read them back.
        addTab(0, listBackground);

        StateListDrawable gameBackground = new StateListDrawable();
        gameBackground.addState(new int[] { android.R.attr.state_pressed }, AssetBitmapLoader.loadDrawable(context, "infinituszai_res/game_type_pressed_btn.png"));
        gameBackground.addState(new int[] { android.R.attr.state_selected }, AssetBitmapLoader.loadDrawable(context, "infinituszai_res/game_type_pressed_btn.png"));
        gameBackground.addState(new int[] { android.R.attr.state_enabled }, AssetBitmapLoader.loadDrawable(context, "infinituszai_res/game_type_default_btn.png"));
        addTab(1, gameBackground);

        EventTracker.track(this.context);

        // Saved tabs must be added before initArrows, which makes one marker for each entry
        // already in tabIds; tabs added later get no marker.
        loadSavedTabs();

        setOrientation(VERTICAL);
        // getCurrentTab is used here as a list position, while animateArrowTo takes a tab id.
        initArrows(AppUtils.getCurrentTab(this.context));
        addView(arrowContainer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        arrowContainer.setBackgroundColor(Color.WHITE);
        buttonContainer.setBackgroundColor(-16156481);
        addView(buttonContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        buttonContainer.setPadding(0, 5, 0, 0);
    }

    /**
     * Works like the one-argument constructor, then sets the listener that onTouch notifies on
     * release.
     */
    public TabNavigationBar(Context context, TabSelectListener listener) {
        this(context);
        this.listener = listener;
    }

    // Uses the cached tab images if both exist, otherwise starts downloading them and returns null.
    private StateListDrawable loadTabDrawable(String id, String resources) {
        // The normal image "<id>_n.png.dat" and the pressed/selected image "<id>_p.png.dat" sit
        // under download/ads/tabpic on external storage, the same paths downloadTabImages writes.
        File normalFile = new File(Environment.getExternalStorageDirectory(), "download/ads/tabpic/" + id + "_n.png.dat");
        File selectedFile = new File(Environment.getExternalStorageDirectory(), "download/ads/tabpic/" + id + "_p.png.dat");

        StateListDrawable drawable;
        if ((normalFile.exists()) && (selectedFile.exists())) {
            drawable = new StateListDrawable();
            // The _p image serves both the pressed and selected states, and it is listed before
            // the enabled state so that it wins whenever one of those matches.
            drawable.addState(new int[] { android.R.attr.state_pressed }, FileBitmapLoader.loadDrawable(context, selectedFile.getAbsolutePath()));
            drawable.addState(new int[] { android.R.attr.state_selected }, FileBitmapLoader.loadDrawable(context, selectedFile.getAbsolutePath()));
            drawable.addState(new int[] { android.R.attr.state_enabled }, FileBitmapLoader.loadDrawable(context, normalFile.getAbsolutePath()));
        } else {
            // The tab is skipped for now; this class adds saved tabs only from the constructor, so
            // a later instance is needed to show it.
            new IconDownloadThread(this, id, resources).start();
            drawable = null;
        }
        return drawable;
    }

    private void loadSavedTabs() {
        SharedPreferences prefs = context.getSharedPreferences("kuzai_navi_buttons_pref", Context.MODE_PRIVATE);
        // Every entry in this file is treated as a tab. Keys must parse as integers and values
        // must be strings, or Integer.valueOf throws NumberFormatException or the cast throws
        // ClassCastException. Tabs are added in the map's iteration order, which Map does not
        // define.
        buttonConfig = prefs.getAll();
        Logger.log(Integer.valueOf(buttonConfig.size()));
        if (buttonConfig.size() >= 1) {
            Iterator keys = buttonConfig.keySet().iterator();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                int id = Integer.valueOf(key).intValue();
                StateListDrawable drawable = loadTabDrawable(key, (String) buttonConfig.get(key));
                if (drawable != null) {
                    addTab(id, drawable);
                }
            }
        }
    }

    /**
     * resources must split on commas into exactly two URLs, normal first and then selected, for
     * example "u1,u2"; any other count downloads nothing.
     */
    final void downloadTabImages(String id, String resources) {
        String[] images = resources.split(",");
        if ((images != null) && (images.length == 2)) {
            File normalFile = new File(Environment.getExternalStorageDirectory(), "download/ads/tabpic/" + id + "_n.png.dat");
            if (!normalFile.getParentFile().exists()) {
                normalFile.getParentFile().mkdirs();
            }
            new FileDownloader(images[0], normalFile, 0).download();
            File selectedFile = new File(Environment.getExternalStorageDirectory(), "download/ads/tabpic/" + id + "_p.png.dat");
            if (!selectedFile.getParentFile().exists()) {
                selectedFile.getParentFile().mkdirs();
            }
            new FileDownloader(images[1], selectedFile, 0).download();
        }
    }

    /**
     * Matches by tab id, not by position, and marks the Button (child 0) selected so its
     * selected-state image shows; an unknown id clears every tab.
     */
    public void selectTab(int tab) {
        Iterator layouts = tabLayouts.iterator();

        while (layouts.hasNext()) {
            FrameLayout layout = (FrameLayout) layouts.next();
            if (((Integer) layout.getTag()).intValue() == tab)
                layout.getChildAt(0).setSelected(true);
            else
                layout.getChildAt(0).setSelected(false);
        }
    }

    /**
     * Each tab is a frame holding the Button at child 0 and a hidden highlight image at child 1;
     * onTouch and selectTab rely on that order.
     */
    public void addTab(int id, StateListDrawable background) {
        FrameLayout layout = new FrameLayout(context);
        Button bt = new Button(context);
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        fp.gravity = Gravity.CENTER;
        bt.setBackgroundDrawable(background);

        layout.addView(bt, fp);

        // The touch listener sits on the Button, so onTouch finds the tab frame as the view's
        // parent.
        bt.setOnTouchListener(this);
        ImageView iv = new ImageView(context);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.CENTER;
        Drawable focusDrawable = AssetBitmapLoader.loadDrawable(context, "infinituszai_res/btn_highlight.png");
        iv.setBackgroundDrawable(focusDrawable);
        iv.setVisibility(View.GONE);
        layout.addView(iv, flp);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 shares the row's width evenly among the tabs.
        lp.weight = 1.0F;
        lp.gravity = Gravity.CENTER;
        buttonContainer.addView(layout, lp);
        layout.setTag(Integer.valueOf(id));
        tabLayouts.add(layout);
        tabIds.add(Integer.valueOf(id));
    }

    /**
     * Appends one marker for each tab id present now. currentTab is a position, and a value
     * outside 0 to size-1 leaves every marker hidden.
     */
    public void initArrows(int currentTab)
    {
        for (int i = 0; i < tabIds.size(); i++) {
            LinearLayout layout = new LinearLayout(context);
            ImageView iv = new ImageView(context);
            iv.setBackgroundDrawable(AssetBitmapLoader.loadDrawable(context, "infinituszai_res/fling_arrow.png"));
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            layout.addView(iv, 15, 8);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0F);
            arrowContainer.addView(layout, llp);
            if (i != currentTab)
                layout.setVisibility(View.INVISIBLE);
            arrowLayouts.add(layout);
        }
        currentIndex = currentTab;
    }

    /**
     * Takes a tab id, maps it to a position with indexOf and slides the old marker by the
     * horizontal distance between the two markers. An id not in tabIds gives -1, and
     * arrowLayouts.get then throws IndexOutOfBoundsException. For example, markers at x = 40 and x
     * = 280 give a 240-pixel move over 200 ms.
     */
    public void animateArrowTo(int newIndex) {
        // The old marker must be read before currentIndex is overwritten.
        LinearLayout currentLayout = (LinearLayout) arrowLayouts.get(currentIndex);
        currentIndex = tabIds.indexOf(Integer.valueOf(newIndex));
        int[] loc = new int[2];
        currentLayout.getLocationOnScreen(loc);

        int x1 = loc[0];

        LinearLayout newLayout = (LinearLayout) arrowLayouts.get(currentIndex);
        int[] newLoc = new int[2];
        newLayout.getLocationOnScreen(newLoc);

        int x2 = newLoc[0];
        TranslateAnimation ta = new TranslateAnimation(0.0F, x2 - x1, 0.0F, 0.0F);
        ta.setDuration(200L);

        // Only the old marker animates; the listener receives both markers for whatever happens
        // when the animation ends.
        ta.setAnimationListener(new TabAnimationListener(this, currentLayout, newLayout));
        currentLayout.startAnimation(ta);
    }

    public boolean onTouch(View view, MotionEvent event) {
        FrameLayout layout = (FrameLayout) view.getParent();
        int tag = ((Integer) layout.getTag()).intValue();
        Iterator iterator;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                iterator = tabLayouts.iterator();

                while (iterator.hasNext()) {
                    FrameLayout l = (FrameLayout) iterator.next();
                    if (((Integer) l.getTag()).intValue() == tag) {
                        // After the first touch, the highlights switch between VISIBLE and
                        // INVISIBLE rather than the GONE that addTab sets.
                        l.getChildAt(1).setVisibility(View.VISIBLE);
                    } else {
                        l.getChildAt(1).setVisibility(View.INVISIBLE);
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
            default:
                break;
            case MotionEvent.ACTION_UP:
                iterator = tabLayouts.iterator();
                while (iterator.hasNext()) {
                    FrameLayout l = (FrameLayout) iterator.next();
                    l.getChildAt(1).setVisibility(View.INVISIBLE);
                }

                iterator = tabLayouts.iterator();

                while (iterator.hasNext()) {
                    FrameLayout l = (FrameLayout) iterator.next();
                    if (((Integer) l.getTag()).intValue() == tag) {
                        l.getChildAt(0).setSelected(true);
                    } else {
                        l.getChildAt(0).setSelected(false);
                    }
                }
                if (listener != null)
                    listener.onTabSelected(tag);
                // falls through to hide the highlights
            case MotionEvent.ACTION_CANCEL:
                iterator = tabLayouts.iterator();

                while (iterator.hasNext()) {
                    FrameLayout l = (FrameLayout) iterator.next();
                    l.getChildAt(1).setVisibility(View.INVISIBLE);
                }

        }

        // Returning false leaves the event unconsumed, so the Button's own handling still runs and
        // shows its pressed image.
        return false;
    }
}
