// Stand-in for the material-dialogs library (not served): obfuscated button callback, a = positive, b = negative.
package com.afollestad.materialdialogs;

public class n {
    public void a(h dialog) {
    }

    public void b(h dialog) {
    }
}
