/*
 * Shows a list of payment types to choose from and reports the pick through PaymentTypeListener.
 * onCreateDialog inflates one row for each type that has payment options. The row's label and icon
 * come from the type's first option. Each row is tagged with its PaymentType, and one shared
 * PaymentItemClickListener reads that tag to dismiss the dialog and pass the type on. Cancel only
 * dismisses.
 */
package br.com.solvovia.ifood.presentation.payment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.model.restaurant.PaymentOption;
import com.miretec.webservice.model.restaurant.PaymentType;

import br.com.solvovia.ifood.text.StringFormatter;

import java.util.List;

public class PaymentTypeDialog extends BaseDialogFragment {

    PaymentTypeListener listener;
    private List<PaymentType> paymentTypes;
    private LinearLayout optionsList;
    /**
     * A single instance serves every row; the row's tag tells the rows apart.
     */
    private View.OnClickListener itemClickListener = new PaymentItemClickListener(this);

    /**
     * paymentTypes must not be null, because onCreateDialog loops over it.
     */
    public PaymentTypeDialog(PaymentTypeListener listener, List<PaymentType> paymentTypes){
        super();
        this.listener = listener;
        this.paymentTypes = paymentTypes;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_Dialog);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.dialog_ticket_selection, null);
        optionsList = (LinearLayout) dialogView.findViewById(R.id.dialog_ticket_payment_list);

        for(PaymentType pt : paymentTypes){
            // Types with null options get no row; only the first option of the others is shown.
            if (pt.getPaymentOptions() != null) {
                final PaymentOption po = pt.getPaymentOptions().get(0);
                View view = inflater.inflate(R.layout.view_payment_item_row, null);


                RadioButton name = (RadioButton) view.findViewById(R.id.payment_name_check);
                ImageView image = (ImageView) view.findViewById(R.id.payment_image);

                // The instruction, when present, is added after a space following the capitalised
                // description.
                String instruction = po.getInstruction() != null ? " " + po.getInstruction() : "";
                name.setText(StringFormatter.capitalizeWords(po.getDescription()) + instruction);
                // The icon URL is the content URL plus "icones/", the option code and ".png".
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(StringFormatter.getContentUrl(getActivity()) + "icones/" + po.getCode() + ".png", image);


                view.setTag(pt);
                view.setOnClickListener(itemClickListener);
                optionsList.addView(view);
            }
        }

        // The content must be set before the cancel button can be found through the dialog.
        dialog.setContentView(dialogView);

        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

}
