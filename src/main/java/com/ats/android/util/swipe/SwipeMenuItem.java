/*
 * Holds the display settings for one swipe menu button. They are set through setters and read back
 * through getters, with no checks on the values.
 */
package com.ats.android.util.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: its title, background and size.
 */
public class SwipeMenuItem {

    private final Context context;
    private String title;
    private Drawable background;
    /**
     * width, titleSize and titleColor stay 0, and title and background stay null, until their
     * setters run.
     */
    private int width;
    private int titleSize;
    /**
     * Held as a single int, the form Android color values take.
     */
    private int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getBackground() {
        return background;
    }

    public int getWidth() {
        return width;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }
}
