// Stand-in for CUBA Platform's Button: runs its table action when enabled.
package com.haulmont.cuba.gui.components;

public class Button {
    public String action;
    public boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
