/*
 * Watches the card month field and moves the focus to the dialog's year field as soon as the month
 * holds two or more characters.
 */
package br.com.solvovia.ifood.presentation.payment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Moves the focus to the year once the month has two digits.
 */
class CreditCardMonthWatcher implements TextWatcher {

    final CreditCardDialog dialog;

    CreditCardMonthWatcher(CreditCardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Length decides, not value: "1" keeps the focus, while "12" or a pasted "123" moves it.
        if (s != null && s.length() >= 2) {
            dialog.yearField.requestFocus();
        }
    }
}
