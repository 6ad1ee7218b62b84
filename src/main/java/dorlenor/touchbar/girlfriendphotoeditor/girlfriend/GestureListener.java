package dorlenor.touchbar.girlfriendphotoeditor.girlfriend;

import android.view.GestureDetector;

/**
 * Listener of the photo frame's GestureDetector; it takes no gesture of its own.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {
}
