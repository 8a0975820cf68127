/*
 * Attribute id arrays for two styleables plus index constants into them. Gallery_spacing = 2, for
 * example, selects the third Gallery element.
 */
package com.obdevan.res;

public final class StyleableIds {
    public static final int[] AbsSpinner = { 0x7f010000 };
    public static final int[] Gallery = { 0x7f010001, 0x7f010003, 0x7f010004, 0x7f010005 };
    public static final int AbsSpinner_entries = 0;
    public static final int Gallery_animationDuration = 1;
    public static final int Gallery_gravity = 0;
    public static final int Gallery_spacing = 2;
    public static final int Gallery_unselectedAlpha = 3;
}
