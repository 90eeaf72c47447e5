/*
 * An implementation receives a SwipeMenu and adds SwipeMenuItem buttons to it with addMenuItem.
 */
package com.ats.android.util.swipe;

/**
 * Fills the menu that a list row shows when it is swiped.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
