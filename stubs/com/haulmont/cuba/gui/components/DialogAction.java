// Stand-in for CUBA Platform's DialogAction: a dialog answer that does nothing unless overridden.
package com.haulmont.cuba.gui.components;

public class DialogAction implements Action {
    public enum Type { YES, NO }

    public final Type type;

    public DialogAction(Type type) {
        this.type = type;
    }

    @Override
    public void actionPerform(Component component) {
    }
}
