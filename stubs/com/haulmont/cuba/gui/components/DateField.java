// Stand-in for CUBA Platform's DateField: a field of a date property.
package com.haulmont.cuba.gui.components;

public class DateField extends Field {
}
