package dorlenor.touchbar.girlfriendphotoeditor.girlfriend.GirlFriendPhotoFrame;

import android.widget.SeekBar;

/**
 * A SeekBar listener whose subclasses write only onProgressChanged.
 */
public abstract class ShortSeekBar implements SeekBar.OnSeekBarChangeListener {
    /**
     * Tracking start and stop are ignored; only progress changes matter.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
