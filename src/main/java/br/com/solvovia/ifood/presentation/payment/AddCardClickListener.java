/*
 * Click handler for the add-card row: any tap asks the owning payment dialog to open the card
 * entry dialog.
 */
package br.com.solvovia.ifood.presentation.payment;

import android.view.View;

class AddCardClickListener implements View.OnClickListener{
	private final PaymentSelectionDialog owner;
	
	AddCardClickListener(PaymentSelectionDialog owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		owner.showAddCardDialog();
	}
}
