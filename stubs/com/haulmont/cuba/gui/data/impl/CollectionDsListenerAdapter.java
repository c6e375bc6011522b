// Stand-in for CUBA Platform's CollectionDsListenerAdapter: also ignores collection changes.
package com.haulmont.cuba.gui.data.impl;

import com.haulmont.cuba.gui.data.CollectionDatasource;
import com.haulmont.cuba.gui.data.CollectionDatasourceListener;

import java.util.List;

public class CollectionDsListenerAdapter<T> extends DsListenerAdapter<T> {
    public void collectionChanged(CollectionDatasource ds, CollectionDatasourceListener.Operation operation, List<T> items) {
    }
}
