// Stand-in for CUBA Platform's Table: shows the rows of its datasource as of its last refresh.
package com.haulmont.cuba.gui.components;

import com.haulmont.cuba.gui.data.CollectionDatasource;

import java.util.List;

public class Table {
    public CollectionDatasource datasource;
    public String[] columns;
    public List<Object> rows = List.of();

    public void refresh() {
        rows = List.copyOf(datasource.getItems());
    }

    public Object getSingleSelected() {
        return datasource.getItem();
    }
}
