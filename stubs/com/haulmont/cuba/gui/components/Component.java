// Stand-in for CUBA Platform's Component: what an action is performed on.
package com.haulmont.cuba.gui.components;

public interface Component {
}
