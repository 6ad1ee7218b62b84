package dorlenor.touchbar.girlfriendphotoeditor.girlfriend;

import android.app.Activity;
import android.widget.Toast;

public class ViewUtil {

    /**
     * Shows the message at the bottom of the screen (a Toast: the Material library isn't here).
     */
    public static void showSnackbar(Activity activity, String message) {
        // Needs a live Activity. The message uses the long toast duration.
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
