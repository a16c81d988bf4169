// Stand-in for the material-dialogs library (not served): obfuscated name of DialogAction.
package com.afollestad.materialdialogs;

public enum c {
    POSITIVE, NEGATIVE, NEUTRAL
}
