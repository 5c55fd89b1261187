package me.toptas.fancyshowcase.listener;

/** Stand-in for the FancyShowCaseView library (not served): told when the overlay closes. */
public interface DismissListener {
    void onDismiss(String id);

    void onSkipped(String id);
}
