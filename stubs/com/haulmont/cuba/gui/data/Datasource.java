// Stand-in for CUBA Platform's Datasource: one item, VALID once it is set, and its property changes.
package com.haulmont.cuba.gui.data;

import com.haulmont.cuba.core.entity.StandardEntity;
import com.haulmont.cuba.gui.data.impl.DsListenerAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class Datasource<T> {
    public enum State { INVALID, VALID }

    public Class<T> entityClass;
    protected final List<DsListenerAdapter<T>> listeners = new ArrayList<>();
    protected T item;

    public void addListener(DsListenerAdapter<T> listener) {
        listeners.add(listener);
    }

    public T getItem() {
        return item;
    }

    public void setItem(T item) {
        T prev = this.item;
        this.item = item;
        // The old item keeps its link too, unlike CUBA, which detaches its listener from the
        // previous item.
        if (item != null)
            ((StandardEntity) item).datasource = (Datasource<StandardEntity>) this;
        for (DsListenerAdapter<T> listener : listeners) {
            if (prev == null)
                listener.stateChanged(this, State.INVALID, State.VALID);
            listener.itemChanged(this, prev, item);
        }
    }

    public void valueChanged(Object source, String property, Object prev, Object value) {
        for (DsListenerAdapter<T> listener : listeners)
            listener.valueChanged((T) source, property, prev, value);
    }
}
