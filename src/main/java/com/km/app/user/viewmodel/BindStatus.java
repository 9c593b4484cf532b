/*
 * Mutable holder pairing a message string, empty by default, with an enabled flag that starts
 * false, exposed only through plain getters and setters.
 */
package com.km.app.user.viewmodel;

public class BindStatus {
    String message = "";
    boolean enabled = false;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
