// Stand-in for CUBA Platform's AbstractLookup: a browse screen.
package com.haulmont.cuba.gui.components;

public class AbstractLookup extends AbstractWindow {
}
