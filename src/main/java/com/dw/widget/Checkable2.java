package com.dw.widget;

/**
 * Declares only isChecked(); there is no setter or toggle.
 */
public interface Checkable2 {

    /**
     * @return The current checked state of the view
     */
    boolean isChecked();
    
}
