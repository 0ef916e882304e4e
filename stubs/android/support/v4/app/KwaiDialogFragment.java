// Stand-in for the app framework's dialog fragment base kept in the support package: a plain DialogFragment.
package android.support.v4.app;

public class KwaiDialogFragment extends DialogFragment {
}
