package com.dw.widget;

/**
 * Lets an implementer report through one boolean whether it is ready.
 */
public interface Hideable {
    boolean isReady();
}
