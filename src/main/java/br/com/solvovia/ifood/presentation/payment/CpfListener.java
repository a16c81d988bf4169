/*
 * Callback that receives the document number once it passes validation.
 */
package br.com.solvovia.ifood.presentation.payment;

public interface CpfListener {
	public void onCpfEntered(String cpf);
}
