package br.com.solvovia.ifood.presentation.fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import java.util.List;

class DialogConfirmCallback extends MaterialDialog.ButtonCallback {
    final AddressListFragment fragment;
    final List items;

    DialogConfirmCallback(AddressListFragment addressListFragment, List list) {
        super();
        fragment = addressListFragment;
        items = list;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        // Removal starts only when `canRemove` is set. The stored list becomes the pending queue
        // consumed by `deleteNextAddress`.
        if (fragment.canRemove) {
            fragment.pendingRemovals = items;
            fragment.deleteNextAddress();
        }
        // The dialog is dismissed whether or not removal started.
        dialog.dismiss();
    }
}
