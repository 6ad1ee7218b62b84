package dorlenor.touchbar.girlfriendphotoeditor.girlfriend;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Tag of a placed picture's views: its bitmap, whether it is selected, and for the overlay view
 * the picture view that lies under the frame.
 */
public class ViewState {
    public Bitmap bitmap;
    public boolean selectionState;
    public View underView;

    /**
     * Keeps the references as given: the bitmap is shared with the caller, not copied.
     */
    public ViewState(Bitmap bitmap, boolean movable, boolean selectionState, View underView) {
        this.bitmap = bitmap;
        this.selectionState = selectionState;
        this.underView = underView;
    }
}
