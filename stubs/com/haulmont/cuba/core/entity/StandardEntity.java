// Stand-in for CUBA Platform's StandardEntity: a UUID id, property access and change events.
package com.haulmont.cuba.core.entity;

import com.haulmont.cuba.gui.data.Datasource;

import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.util.UUID;

import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public abstract class StandardEntity implements Serializable {
    @Id
    protected UUID id = UUID.randomUUID();

    public transient Datasource<StandardEntity> datasource;

    public UUID getId() {
        return id;
    }

    public Object getValue(String property) throws Exception {
        // Reads through the bean getter and declares a checked Exception, unlike CUBA's getValue,
        // which throws none.
        return new PropertyDescriptor(property, getClass()).getReadMethod().invoke(this);
    }

    public void setValue(String property, Object value) throws Exception {
        new PropertyDescriptor(property, getClass()).getWriteMethod().invoke(this, value);
    }

    public void propertyChanged(String property, Object prev, Object value) {
        if (datasource != null)
            datasource.valueChanged(this, property, prev, value);
    }
}
