// Stand-in for the Android Image Cropper library's crop screen (not served by Maven Central): it
// cuts the largest centred rectangle of the asked ratio out of the source picture, writes it to
// the cache folder and returns its Uri; a source that can't be read returns the error code.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Intent result = new Intent();
        try {
            Bitmap source;
            try (InputStream stream = getContentResolver().openInputStream((Uri) in.getParcelableExtra(CropImage.EXTRA_SOURCE))) {
                source = BitmapFactory.decodeStream(stream);
            }
            if (source == null) {
                throw new IOException("Cannot decode the picture");
            }
            int ratioX = in.getIntExtra(CropImage.EXTRA_RATIO_X, source.getWidth());
            int ratioY = in.getIntExtra(CropImage.EXTRA_RATIO_Y, source.getHeight());
            int width = source.getWidth();
            int height = width * ratioY / ratioX;
            if (height > source.getHeight()) {
                height = source.getHeight();
                width = height * ratioX / ratioY;
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                    (source.getHeight() - height) / 2, width, height);
            File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                // The output is PNG at full quality, whereas the library writes JPEG at quality 90
                // by default.
                cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            setResult(RESULT_OK, result.putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(file)));
        } catch (IOException | RuntimeException e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result.putExtra(CropImage.EXTRA_ERROR, e));
        }
        finish();
    }
}
