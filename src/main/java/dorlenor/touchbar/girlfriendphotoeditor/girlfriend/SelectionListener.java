package dorlenor.touchbar.girlfriendphotoeditor.girlfriend;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hears of the touches that a MultiTouchListener receives: onDown when a touch starts, and onTouch
 * for every event before the listener moves the view itself (returning true stops it there).
 */
public interface SelectionListener {
    void onDown(View view);

    /**
     * Also gets the down event itself, right after onDown.
     */
    boolean onTouch(View view, MotionEvent motionEvent);
}
