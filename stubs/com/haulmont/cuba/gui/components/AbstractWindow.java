// Stand-in for CUBA Platform's AbstractWindow: a screen, its components, dialog and notification.
package com.haulmont.cuba.gui.components;

import java.util.LinkedHashMap;
import java.util.Map;

public class AbstractWindow implements IFrame {
    public final Map<String, Object> components = new LinkedHashMap<>();
    public String dialog;
    public Action[] dialogActions;
    public String notification;

    public void init(Map<String, Object> params) {
    }

    /**
     * Returns the key itself, where CUBA looks it up in the screen's message pack.
     */
    public String getMessage(String key) {
        return key;
    }

    public void showOptionDialog(String title, String message, MessageType type, Action[] actions) {
        dialog = message;
        dialogActions = actions;
    }

    public void showNotification(String caption, NotificationType type) {
        notification = caption;
    }
}
