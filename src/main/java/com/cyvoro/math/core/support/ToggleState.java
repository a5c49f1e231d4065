package com.cyvoro.math.core.support;

/**
 * A single flag; maa sets it when the app went to the background.
 */
public class ToggleState {

    private boolean enabled = false;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
