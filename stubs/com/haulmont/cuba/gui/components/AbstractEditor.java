// Stand-in for CUBA Platform's AbstractEditor: a screen editing the item of its datasource.
package com.haulmont.cuba.gui.components;

import com.haulmont.cuba.gui.data.Datasource;

public class AbstractEditor<T> extends AbstractWindow {
    public Datasource<T> itemDs;

    public T getItem() {
        return itemDs.getItem();
    }
}
