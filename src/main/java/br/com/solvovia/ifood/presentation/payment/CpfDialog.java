/*
 * Single-field numeric dialog for the CPF document, pre-filled from the cached order. As in the
 * campaign dialog, onStart swaps the ok button's plain dismiss for CpfValidateListener. That
 * listener passes a valid value to cpfListener, which comes only through the constructor.
 */
package br.com.solvovia.ifood.presentation.payment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.Button;
import android.widget.TextView;

import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.model.order.Order;

public class CpfDialog extends BaseDialogFragment {
	TextView cpfField;
	CpfListener cpfListener;
	
	public CpfDialog(CpfListener cpfListener){
		this.cpfListener = cpfListener;
	}
	
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_Dialog);

		dialog.setContentView(R.layout.dialog_singlefield);
		
		((TextView)dialog.findViewById(R.id.title)).setText("CPF");
		
		cpfField = (TextView)dialog.findViewById(R.id.field);
		cpfField.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Input is limited to numeric keys and 14 characters; CpfValidateListener still decides
		// whether the value is accepted.
		cpfField.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(14)});
		
		Order currentOrder = OrderCache.getInstance().getOrder();
			
		if(currentOrder != null && currentOrder.getCPF() != null && !"".equals(currentOrder.getCPF())){
			cpfField.setText(currentOrder.getCPF());
		}
		
		Button ok = (Button)dialog.findViewById(R.id.ok);
		// Replaced in onStart, so this plain dismiss only applies before the dialog starts.
		ok.setOnClickListener(new CpfOkListener(this, dialog));
		
		Button cancel = (Button)dialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new CpfCancelListener(this, dialog));
		
		return dialog;
	}
	
	@Override
	public void onStart() {
	    super.onStart();

	    Dialog dialog = getDialog();

	    // Skipped when there is no dialog, since there is no button to rewire.
	    if (dialog != null){
			Button positive = (Button)dialog.findViewById(R.id.ok);
			positive.setOnClickListener(new CpfValidateListener(this));
	    }
	}
}
