package dorlenor.touchbar.girlfriendphotoeditor.girlfriend;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

public class DialogUtils {

    /**
     * A dialog that shows only a progress spinner and can't be cancelled by the user.
     */
    public static Dialog getProgressDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        // Back and outside taps can't close it; whoever shows it must dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }
}
