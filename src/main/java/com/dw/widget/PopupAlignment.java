/*
 * Placement options for the section popup; only centring exists.
 */
package com.dw.widget;

/**
 * Where SectionPopup places its grid.
 */
enum PopupAlignment {
    CENTER
}
