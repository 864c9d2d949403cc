package com.dw.widget;

/**
 * Declares only isChecked(); there are no enable or disable methods.
 */
public interface Enableable {

    /**
     * @return The current checked state of the view
     */
    boolean isChecked();
    
}
