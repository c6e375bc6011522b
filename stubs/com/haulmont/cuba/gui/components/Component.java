// Stand-in for CUBA Platform's Component: anything a screen holds.
package com.haulmont.cuba.gui.components;

public interface Component {
}
