// Stand-in for the material-dialogs library (not served): a plain AlertDialog built from the Builder's settings.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Extends AlertDialog in this stub, so it can be cast to AlertDialog and shadowed as one. The
 * library's MaterialDialog is a plain Dialog subclass, not an AlertDialog.
 */
public class MaterialDialog extends AlertDialog implements DialogInterface.OnClickListener {

    final Builder b;

    MaterialDialog(Builder builder) {
        super(builder.context);
        b = builder;
        setTitle(b.title);
        setMessage(b.content);
        setCancelable(b.cancelable);
        for (int i = 0; i < 3; i++) {
            if (b.texts[i] != null) {
                setButton(which(i), b.texts[i], this);
            }
        }
    }

    /** AlertDialog's BUTTON_POSITIVE/NEGATIVE/NEUTRAL are -1/-2/-3, in the enums' order. */
    static int which(int action) {
        return -1 - action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (b.backgroundColor != 0) {
            getWindow().setBackgroundDrawable(new ColorDrawable(b.backgroundColor));
        }
        color(getContext().getResources().getIdentifier("alertTitle", "id", "android"), b.titleColor);
        color(android.R.id.message, b.contentColor);
        for (int i = 0; i < 3; i++) {
            tint(i);
        }
    }

    private void color(int id, int color) {
        View v = id == 0 ? null : findViewById(id);
        if (color != 0 && v instanceof TextView) {
            ((TextView) v).setTextColor(color);
        }
    }

    private void tint(int action) {
        Button button = getButton(which(action));
        if (button != null && b.colors[action] != 0) {
            button.setTextColor(b.colors[action]);
        }
    }

    /** Sets an action button's text, also after the dialog is shown. */
    public void setActionButton(DialogAction action, CharSequence text) {
        setAction(action.ordinal(), text);
    }

    private void setAction(int action, CharSequence text) {
        b.texts[action] = text;
        setButton(which(action), text, this);
        Button button = getButton(which(action));
        if (button != null) {
            button.setText(text);
            button.setVisibility(View.VISIBLE);
            tint(action);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A neutral click calls nothing in this stub, unlike the library, whose ButtonCallback
        // also has onNeutral.
        if (which == BUTTON_POSITIVE) {
            if (b.callback != null) {
                b.callback.onPositive(this);
            }
        } else if (which == BUTTON_NEGATIVE) {
            if (b.callback != null) {
                b.callback.onNegative(this);
            }
        }
    }

    public static class ButtonCallback {
        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }
    }

    public static class Builder {
        final Context context;
        CharSequence title;
        CharSequence content;
        boolean cancelable = true;
        int backgroundColor;
        int titleColor;
        int contentColor;
        /** Indexed by action ordinal: positive, negative, neutral. */
        final CharSequence[] texts = new CharSequence[3];
        final int[] colors = new int[3];
        ButtonCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder title(int res) {
            return title(context.getText(res));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder titleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder content(int res) {
            return content(context.getText(res));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder contentColor(int color) {
            contentColor = color;
            return this;
        }

        public Builder positiveText(int res) {
            return positiveText(context.getText(res));
        }

        public Builder positiveText(CharSequence text) {
            texts[0] = text;
            return this;
        }

        public Builder positiveColor(int color) {
            colors[0] = color;
            return this;
        }

        public Builder negativeText(int res) {
            return negativeText(context.getText(res));
        }

        public Builder negativeText(CharSequence text) {
            texts[1] = text;
            return this;
        }

        public Builder negativeColor(int color) {
            colors[1] = color;
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
