package br.com.solvovia.ifood.presentation;

class HomeDialogCallback extends com.afollestad.materialdialogs.n {

    final HomeActivity activity;

    HomeDialogCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.afollestad.materialdialogs.h dialog) {
        // The location retry starts before the superclass call.
        activity.fetchNearbyLocations();
        super.a(dialog);
    }
}
