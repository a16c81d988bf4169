// Stand-in for the material-dialogs library (not served): the dialog's action buttons.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEGATIVE, NEUTRAL
}
