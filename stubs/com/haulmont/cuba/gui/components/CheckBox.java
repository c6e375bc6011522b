// Stand-in for CUBA Platform's CheckBox: a field of a Boolean property.
package com.haulmont.cuba.gui.components;

public class CheckBox extends Field {
}
