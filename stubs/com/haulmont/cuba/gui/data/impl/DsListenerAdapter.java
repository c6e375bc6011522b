// Stand-in for CUBA Platform's DsListenerAdapter: a listener ignoring every event.
package com.haulmont.cuba.gui.data.impl;

import com.haulmont.cuba.gui.data.Datasource;

public class DsListenerAdapter<T> {
    public void itemChanged(Datasource<T> ds, T prevItem, T item) {
    }

    public void stateChanged(Datasource<T> ds, Datasource.State prevState, Datasource.State state) {
    }

    public void valueChanged(T source, String property, Object prevValue, Object value) {
    }
}
