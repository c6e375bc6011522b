// Stand-in for CUBA Platform's ValidationException: a field validator's refusal.
package com.haulmont.cuba.gui.components;

public class ValidationException extends Exception {
    public ValidationException(String message) {
        super(message);
    }
}
