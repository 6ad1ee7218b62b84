package dorlenor.touchbar.girlfriendphotoeditor.girlfriend.Text;

import android.content.Context;

import java.util.ArrayList;

import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.CommanActivity.FrameAdapter;

/**
 * Sticker thumbnails from asset paths, shown as FrameAdapter shows them.
 */
public class StickerAdapter extends FrameAdapter {
    /**
     * FrameAdapter takes the paths first and the context second, the reverse of this constructor's
     * order.
     */
    public StickerAdapter(Context context, ArrayList<String> assetPaths) {
        super(assetPaths, context);
    }
}
