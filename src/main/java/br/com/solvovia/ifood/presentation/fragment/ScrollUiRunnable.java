/*
 * Hides the adapter's loading row. ScrollResponseRunnable runs it through runOnUiThread after a
 * page has been handled.
 */
package br.com.solvovia.ifood.presentation.fragment;

class ScrollUiRunnable implements Runnable {

	final ScrollResponseRunnable runnable;

	ScrollUiRunnable(ScrollResponseRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void run() {
		// Oculta o indicador de carregamento
		this.runnable.callback.listener.fragment.adapter.hideLoadingItem();
	}
}
