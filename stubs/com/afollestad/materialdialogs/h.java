// Stand-in for the material-dialogs library (not served): obfuscated name of MaterialDialog, the dialog the Builder shows.
package com.afollestad.materialdialogs;

public class h extends MaterialDialog {
    h(Builder builder) {
        super(builder);
    }
}
