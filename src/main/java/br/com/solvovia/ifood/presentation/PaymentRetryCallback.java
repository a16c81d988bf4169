/*
 * Drives the order sending request on the preview payment screen. It disables sending and shows a
 * wait message on start, updates the message on progress and hides it on finish. On error it
 * branches on the failed order's first payment type code. For "1" it shows a dialog whose buttons
 * cancel, edit the card or resend, and each button's listener reaches back here for the activity
 * and the order. Any other code gets the generic error dialog with orderRequest.
 */
package br.com.solvovia.ifood.presentation;

import android.app.AlertDialog;
import android.content.DialogInterface;

import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.order.Order;

class PaymentRetryCallback extends WebCallback {

	final PreviewPaymentActivity activity;
	/**
	 * The order that was sent; the edit and repeat listeners use it to prefill the card and to
	 * resend.
	 */
	final Order order;
	
	PaymentRetryCallback(PreviewPaymentActivity activity, Order order) {
		this.activity = activity;
		this.order = order;
	}
	
	@Override
	public void onProgress(String... msg) {
		activity.updateLoadingMessage(msg);
	}

	@Override
	public void onStart() {
		// Sending stays off until something re-enables it, such as PaymentSuccessHandler after a
		// reply.
		activity.setSendEnabled(false);
		activity.showLoadingMessage(activity.getString(R.string.preview_payment_dialog_wait));
	}

	@Override
	public void onFinish(JSONResponse response) {
		activity.hideLoading();
	}

	@Override
	public void onError(String code, String msg) {
		// The comparison ignores case. The chain expects the order to have a first payment with an
		// option and a type.
		if (order
				.getPayment()
				.get(0)
				.getPaymentOption()
				.getPaymentType().getCode().equalsIgnoreCase("1")) {
			AlertDialog dialog = new AlertDialog.Builder(activity).create();
			// No title is set, so the dialog shows only the error message.
			dialog.setTitle(null);
			dialog.setMessage(msg);
			
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.preview_payment_dialog_cancel), new DialogDismissListener(this));
			dialog.setButton(DialogInterface.BUTTON_NEUTRAL, activity.getString(R.string.preview_payment_dialog_edit), new EditCardClickListener(this));
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.preview_payment_dialog_repeat), new RepeatPaymentClickListener(this));
			dialog.show();
		
		} else {
			activity.showErrorDialog(code, msg, activity.orderRequest);
		}

		
	}

}
