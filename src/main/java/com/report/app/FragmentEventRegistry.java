/*
 * Lets listeners register for the fragment events an activity relays.
 */
package com.report.app;

public interface FragmentEventRegistry {
    void addListener(FragmentEventListener listener);

    void removeListener(FragmentEventListener listener);
}
