/*
 * Drives the pressed highlight of a NumberPicker's up and down buttons by posting itself to the
 * picker. scheduleTapPress shows the highlight after the tap timeout. scheduleHoldPress flashes it
 * briefly by running at once and again after the pressed-state duration. reset removes pending
 * posts of this runnable and clears any highlight. Each schedule call resets first, so earlier
 * posts never overlap a new one.
 */
package com.dw.widget;

import android.view.ViewConfiguration;

final class PressRepeater implements Runnable {
    final NumberPicker picker;
    private int button;
    private final int downButton;
    /**
     * 0 is idle, 1 is a tap press and 2 is a hold press. button uses 1 for up and 2 for down,
     * matching upButton and downButton.
     */
    private int state;
    private final int upButton;

    PressRepeater(NumberPicker picker) {
        this.picker = picker;
        this.upButton = 1;
        this.downButton = 2;
    }

    public final void reset() {
        this.state = 0;
        this.button = 0;
        this.picker.removeCallbacks(this);
        if (this.picker.upButtonPressed) {
            this.picker.upButtonPressed = false;
            // The invalidated region is the up button's strip, from upButtonTop to the bottom; the
            // down button's strip is the top down to downButtonBottom.
            this.picker.invalidate(0, this.picker.upButtonTop, this.picker.getRight(), this.picker.getBottom());
        }
        if (this.picker.downButtonPressed) {
            this.picker.downButtonPressed = false;
            this.picker.invalidate(0, 0, this.picker.getRight(), this.picker.downButtonBottom);
        }
    }

    /**
     * Only button values 1 and 2 have an effect; any other value posts a run that does nothing.
     */
    public final void scheduleTapPress(int button) {
        reset();
        this.state = 1;
        this.button = button;
        this.picker.postDelayed(this, ViewConfiguration.getTapTimeout());
    }

    public final void scheduleHoldPress(int button) {
        reset();
        this.state = 2;
        this.button = button;
        this.picker.post(this);
    }

    @Override
    public final void run() {
        // State 1 shows the pressed highlight, state 2 toggles it once and reposts to clear it.
        switch (this.state) {
            case 1:
                switch (this.button) {
                    case 1:
                        this.picker.upButtonPressed = true;
                        this.picker.invalidate(0, this.picker.upButtonTop, this.picker.getRight(), this.picker.getBottom());
                        return;
                    case 2:
                        this.picker.downButtonPressed = true;
                        this.picker.invalidate(0, 0, this.picker.getRight(), this.picker.downButtonBottom);
                        return;
                    default:
                        return;
                }
            case 2:
                switch (this.button) {
                    case 1:
                        // First run: pressed is false, so it reposts and sets pressed to true.
                        // Second run: pressed is true, so it does not repost and sets pressed to
                        // false. The result is one flash of the highlight.
                        if (!this.picker.upButtonPressed) {
                            this.picker.postDelayed(this, ViewConfiguration.getPressedStateDuration());
                        }
                        this.picker.upButtonPressed = !this.picker.upButtonPressed;
                        this.picker.invalidate(0, this.picker.upButtonTop, this.picker.getRight(), this.picker.getBottom());
                        return;
                    case 2:
                        if (!this.picker.downButtonPressed) {
                            this.picker.postDelayed(this, ViewConfiguration.getPressedStateDuration());
                        }
                        this.picker.downButtonPressed = !this.picker.downButtonPressed;
                        this.picker.invalidate(0, 0, this.picker.getRight(), this.picker.downButtonBottom);
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }
}
