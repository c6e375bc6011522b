// Stand-in for CUBA Platform's CollectionDatasource: the items of a JPQL query, one selected.
package com.haulmont.cuba.gui.data;

import com.haulmont.cuba.core.entity.StandardEntity;
import com.haulmont.cuba.gui.ConsoleClient;
import com.haulmont.cuba.gui.data.impl.CollectionDsListenerAdapter;
import com.haulmont.cuba.gui.data.impl.DsListenerAdapter;

import java.util.List;

public class CollectionDatasource<T, K> extends Datasource<T> {
    public String query;
    protected List<T> items = List.of();

    public void refresh() {
        // Hands the query text straight to JPA, so CUBA's ds$, param$ and custom$ query parameters
        // are never bound.
        items = ConsoleClient.transaction(em -> em.createQuery(query, entityClass).getResultList());
        for (DsListenerAdapter<T> listener : listeners)
            if (listener instanceof CollectionDsListenerAdapter<T> collectionListener)
                collectionListener.collectionChanged(this, CollectionDatasourceListener.Operation.REFRESH, items);
    }

    public List<T> getItems() {
        return items;
    }

    public T getItemNN(K id) {
        return items.stream().filter(item -> ((StandardEntity) item).getId().equals(id)).findFirst().orElseThrow();
    }
}
