/*
 * Checks the entered number when ok is tapped; the number is accepted when either
 * DocumentValidator check passes.
 */
package br.com.solvovia.ifood.presentation.payment;

import android.view.View;
import android.widget.Toast;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.mechanism.DocumentValidator;

class CpfValidateListener implements View.OnClickListener {
	private final CpfDialog owner;
	
	CpfValidateListener(CpfDialog owner){
		this.owner = owner;
	}
			
	@Override
	public void onClick(View view) {
		String cpf = owner.cpfField.getText().toString();
		
		// On rejection the field is cleared and the dialog stays open. On acceptance the listener
		// is called first and the dialog is dismissed afterwards.
		if(!DocumentValidator.isValidCpf(cpf) && !DocumentValidator.isValidCnpj(cpf)){
			Toast.makeText(owner.getActivity(), R.string.cpf_invalid, Toast.LENGTH_SHORT).show();
			owner.cpfField.setText("");
		}else{
			owner.cpfListener.onCpfEntered(cpf);
			
			owner.dismiss();
		}
	}
}
