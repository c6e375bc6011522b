// Stand-in for CUBA Platform's IFrame: the kinds of dialogs and notifications a screen shows.
package com.haulmont.cuba.gui.components;

public interface IFrame {
    enum MessageType { CONFIRMATION }

    enum NotificationType { TRAY }
}
