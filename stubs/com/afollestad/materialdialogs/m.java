// Stand-in for the material-dialogs library (not served): obfuscated name of MaterialDialog.Builder.
package com.afollestad.materialdialogs;

import android.content.Context;

public class m extends MaterialDialog.Builder {
    public m(Context context) {
        super(context);
    }
}
