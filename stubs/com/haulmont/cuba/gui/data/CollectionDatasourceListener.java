// Stand-in for CUBA Platform's CollectionDatasourceListener: how a collection changed.
package com.haulmont.cuba.gui.data;

public interface CollectionDatasourceListener {
    enum Operation { REFRESH }
}
