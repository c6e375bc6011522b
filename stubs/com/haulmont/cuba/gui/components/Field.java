// Stand-in for CUBA Platform's Field: an editor field bound to a property of its datasource's item.
package com.haulmont.cuba.gui.components;

import java.util.ArrayList;
import java.util.List;

public class Field {
    public interface Validator {
        void validate(Object value) throws ValidationException;
    }

    public String property;
    public String caption;
    public boolean editable;
    public final List<Validator> validators = new ArrayList<>();

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void addValidator(Validator validator) {
        validators.add(validator);
    }
}
