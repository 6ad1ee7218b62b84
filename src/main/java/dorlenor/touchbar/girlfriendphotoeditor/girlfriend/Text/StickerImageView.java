/*
 * Sticker view for a picture: it hands DemoStickerView a new ImageView as its content and later
 * sets bitmaps on it.
 */
package dorlenor.touchbar.girlfriendphotoeditor.girlfriend.Text;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A movable sticker that shows a picture.
 */
public class StickerImageView extends DemoStickerView {

    public StickerImageView(Context context, OnTouchSticker onTouchSticker) {
        // The casts below rely on mainView being this ImageView.
        super(context, onTouchSticker, new ImageView(context));
        ((ImageView) mainView).setAdjustViewBounds(true);
    }

    public void setImageBitmap(Bitmap bitmap) {
        ((ImageView) mainView).setImageBitmap(bitmap);
    }
}
