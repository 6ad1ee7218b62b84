package dorlenor.touchbar.girlfriendphotoeditor.girlfriend.CommanActivity;

import android.content.Context;

import java.util.ArrayList;

/**
 * Sticker thumbnails from asset paths, shown as FrameAdapter shows them.
 */
public class StickerNewAdapter extends FrameAdapter {
    /**
     * The list is kept as given, not copied.
     */
    public StickerNewAdapter(ArrayList<String> assetPaths, Context context) {
        super(assetPaths, context);
    }
}
