/*
 * Receives the CPF typed into CpfDialog, stores it on the cached order and shows it beside a
 * checked cpfNoteCheck. It is the reverse of CpfCheckClickListener's removal path.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.presentation.payment.CpfListener;

class CpfDialogCallback implements CpfListener {

    final CpfCheckClickListener parent;

    CpfDialogCallback(CpfCheckClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCpfEntered(String cpf) {
        OrderCache.getInstance().getOrder().setCPF(cpf);
        parent.activity.cpfNoteCheck.setChecked(true);
        parent.activity.cpfNoteValue.setVisibility(View.VISIBLE);
        parent.activity.cpfNoteValue.setText(cpf);
    }

}
