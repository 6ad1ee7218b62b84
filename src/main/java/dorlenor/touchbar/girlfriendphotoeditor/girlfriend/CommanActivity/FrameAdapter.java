/*
 * Adapter that turns a list of asset paths into square thumbnails. Each item is the path string,
 * and its id is its position. Every getView call opens and decodes the asset again; nothing is
 * cached between calls.
 */
package dorlenor.touchbar.girlfriendphotoeditor.girlfriend.CommanActivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Thumbnails of asset pictures, given as "folder/name" paths: each item an ImageView showing the
 * picture scaled down to fit 64dp.
 */
public class FrameAdapter extends BaseAdapter {
    private final ArrayList<String> assetPaths;
    private final Context context;

    public FrameAdapter(ArrayList<String> assetPaths, Context context) {
        this.assetPaths = assetPaths;
        this.context = context;
    }

    @Override
    public int getCount() {
        return assetPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return assetPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is already an ImageView.
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // 64dp converted to pixels, e.g. 128 at density 2; the padding below is a sixteenth of
        // that.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new AbsListView.LayoutParams(size, size));
        view.setPadding(size / 16, size / 16, size / 16, size / 16);
        // Clearing the image first means a reused view doesn't keep showing the previous item's
        // picture when this asset fails to open or decode.
        view.setImageBitmap(null);
        // try-with-resources closes the stream even when decoding fails.
        try (InputStream stream = context.getAssets().open(assetPaths.get(position))) {
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            if (bitmap != null) {
                // The longer side is scaled to size: an 800x400 picture with size 128 gives scale
                // 0.16, so it becomes 128x64.
                float scale = (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight());
                // Math.max(1, …) keeps a very thin picture from rounding to a width or height of
                // 0, which createScaledBitmap rejects.
                view.setImageBitmap(Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return view;
    }
}
