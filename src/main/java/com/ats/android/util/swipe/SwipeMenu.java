/*
 * Collects the buttons for one swiped row; a SwipeMenuCreator fills it through addMenuItem.
 */
package com.ats.android.util.swipe;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one row's swipe menu, in the order they were added; that order is the index the
 * click listener receives.
 */
public class SwipeMenu {

    private final Context context;
    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    /**
     * Returns the live list, so later additions show up for every reader.
     */
    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
