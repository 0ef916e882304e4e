// Stand-in for the app framework's dialog base kept in the support package: a plain Dialog.
package android.support.v4.app;

import android.app.Dialog;
import android.content.Context;

public class KwaiDialog extends Dialog {

    public KwaiDialog(Context context) {
        super(context);
    }

    public KwaiDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
