/*
 * Dialog that collects a credit card's holder name, number, expiry month and year, CVC, and a CPF
 * or CNPJ document. onCreateDialog builds the view and attaches text watchers to the month, year
 * and number fields, and onStart wires the OK and cancel buttons on each start. validate checks
 * every field, marks each failing one with an error, and stores the card type detected from the
 * number in cardType. A callback set through setCallback is told when the dialog is cancelled.
 */
package br.com.solvovia.ifood.presentation.payment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.mechanism.DocumentValidator;

import com.miretec.webservice.model.order.CreditCardOrder;

public class CreditCardDialog extends BaseDialogFragment {

    /**
     * Assigned in onCreateDialog; validate reads them, so it can only run after the dialog is
     * created.
     */
    EditText numberField,nameField,monthField,yearField,cvcField,cpfField;

    /**
     * May be null; onCancel checks it before calling.
     */
    CreditCardDialogListener callback;

    /**
     * Set by validate from the card number, and null when no type matches; an empty number leaves
     * the value from the previous call.
     */
    CreditCardOrder.Type cardType;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_Dialog);
        dialog.setContentView(R.layout.dialog_creditcard);

        TextView title = (TextView)dialog.findViewById(R.id.title);
        title.setText(R.string.dialog_title_creditcard);

        nameField = (EditText)dialog.findViewById(R.id.name);
        numberField = (EditText)dialog.findViewById(R.id.number);
        monthField = (EditText)dialog.findViewById(R.id.month);
        yearField = (EditText)dialog.findViewById(R.id.year);
        cvcField = (EditText)dialog.findViewById(R.id.cvc);
        cpfField = (EditText)dialog.findViewById(R.id.cpf);

        monthField.addTextChangedListener(new CreditCardMonthWatcher(this));
        yearField.addTextChangedListener(new CreditCardYearWatcher(this));
        numberField.addTextChangedListener(new CreditCardNumberWatcher(this));

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // getDialog may return null, so the buttons are wired only when there is a dialog.
        if (dialog != null)
        {
            Button positiveButton = (Button) dialog.findViewById(R.id.ok);
            positiveButton.setOnClickListener(new CreditCardSaveListener(this));

            Button negativeButton = (Button) dialog.findViewById(R.id.cancel);
            negativeButton.setOnClickListener(new CreditCardCancelListener(this));
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs when the dialog is cancelled, for example with the back key or a touch outside, not
        // when it is dismissed in code.
        super.onCancel(dialog);

        if (callback != null)
            callback.onCancel();
    }

    /**
     * Runs every check instead of stopping at the first failure, so each invalid field shows its
     * own error at once; returns true only if all checks pass.
     */
    final boolean validate() {

        boolean valid = true;

        // Old errors are cleared first, so a field fixed since the last call loses its message.
        nameField.setError(null); numberField.setError(null); monthField.setError(null); yearField.setError(null); cvcField.setError(null); cpfField.setError(null);

        if (nameField == null || nameField.getText() == null || nameField.getText().toString() == null || "".equals(nameField.getText().toString()))
        {
            nameField.setError(String.format(getString(R.string.error_fieldrequired), nameField.getHint()));
            valid = false;
        }

        // the document field accepts either a CPF or a CNPJ
        if (cpfField == null || cpfField.getText() == null || cpfField.getText().toString() == null || "".equals(cpfField.getText().toString()))
        {
            cpfField.setError(String.format(getString(R.string.error_fieldrequired), getString(R.string.cpf)));
            valid = false;
        } else if (!DocumentValidator.isValidCpf(cpfField.getText().toString()) && !DocumentValidator.isValidCnpj(cpfField.getText().toString())) {
                cpfField.setError(String.format(getString(R.string.cpf_invalid), getString(R.string.cpf)));
                valid = false;
        }

        if (numberField == null || numberField.getText() == null || numberField.getText().toString() == null || "".equals(numberField.getText().toString()))
        {
            numberField.setError(String.format(getString(R.string.error_fieldrequired), numberField.getHint()));
            valid = false;
        }
        else
        {
            // The type is derived from the number; null means no known card type matched.
            cardType = CreditCardOrder.getCreditCardTypeByNumber(numberField.getText().toString());
            if (cardType == null)
            {
                numberField.setError(getText(R.string.error_invalidnumber));
                valid = false;
            }
        }

        if (monthField == null || monthField.getText() == null || monthField.getText().toString() == null || "".equals(monthField.getText().toString()))
        {
            monthField.setError(String.format(getString(R.string.error_fieldrequired), monthField.getHint()));
            valid = false;
        }
        else
        {
            try
            {
                // Must parse to 1 through 12: "07" gives 7 and passes, while "13" or "ab" fail;
                // the catch covers text that is not a number.
                Integer month = Integer.parseInt(monthField.getText().toString());
                if (month < 1 || month > 12)
                {
                    monthField.setError(getText(R.string.error_invalidnumber));
                    valid = false;
                }
            } catch (Exception nfe)
            {
                monthField.setError(getText(R.string.error_invalidnumber));
                valid = false;
            }
        }

        // The year is only required to be non-empty.
        if (yearField == null || yearField.getText() == null || yearField.getText().toString() == null || "".equals(yearField.getText().toString()))
        {
            yearField.setError(String.format(getString(R.string.error_fieldrequired), yearField.getHint()));
            valid = false;
        }

        if (cvcField == null || cvcField.getText() == null || cvcField.getText().toString() == null || "".equals(cvcField.getText().toString()))
        {
            cvcField.setError(String.format(getString(R.string.error_fieldrequired), cvcField.getHint()));
            valid = false;
        }
        else if (cvcField.getText().length() < 3 || cvcField.getText().length() > 5)
        {
            cvcField.setError(String.format(getString(R.string.error_character_lenght), cvcField.getHint()));
            valid = false;
        }

        return valid;
    }

    /**
     * Replaces any earlier callback; passing null stops cancel notifications.
     */
    public void setCallback(CreditCardDialogListener callback) {
        this.callback = callback;
    }
}
