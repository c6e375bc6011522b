// Stand-in for CUBA Platform's Action: what a dialog answer runs.
package com.haulmont.cuba.gui.components;

public interface Action {
    void actionPerform(Component component);
}
