/*
 * Works in two steps. First it shows a three-column grid of the frames in the "girlfriendframe"
 * assets folder. Tapping a frame decodes it at full size into bmpback and opens the gallery
 * picker. When a picture comes back, its Uri is resolved to a file path, MainActivity_Edit starts
 * with that path as "extra_image_path", and this screen closes. The frame travels through the
 * static field and the photo through the extra.
 */
package dorlenor.touchbar.girlfriendphotoeditor.girlfriend.GirlFriendPhotoFrame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.CommanActivity.FrameAdapter;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.ImageFilePath;

/**
 * Lists the frames; a pick keeps the frame in bmpback, then a picture picked from the gallery
 * opens the frame editor with its file path.
 */
public class FrameSelectActivity extends AppCompatActivity {
    /**
     * Static so the next screen can read it without an Intent. It holds the last tapped frame even
     * when the picker is cancelled.
     */
    public static Bitmap bmpback;
    private static final int PICK_PICTURE = 102;
    private final ArrayList<String> frames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // list gives bare names, so the folder is put in front to make paths that
            // AssetManager.open and FrameAdapter accept. An IOException leaves the grid empty.
            for (String name : getAssets().list("girlfriendframe")) {
                frames.add("girlfriendframe/" + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new FrameAdapter(frames, this));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The frame is decoded again at full size, not taken from the thumbnail.
                try (InputStream stream = getAssets().open(frames.get(position))) {
                    bmpback = BitmapFactory.decodeStream(stream);
                    // The picker opens only after the frame asset has opened, so a frame that
                    // fails to open does not start it.
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PICTURE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        setContentView(grid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a Uri, leaves this screen open.
        if (requestCode == PICK_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // ImageFilePath.getPath returns null for Uris it can't resolve, and that null is
            // passed on as the extra.
            startActivity(new Intent(this, MainActivity_Edit.class)
                    .putExtra("extra_image_path", ImageFilePath.getPath(this, data.getData())));
            // Finishing here means Back from the editor skips the frame list.
            finish();
        }
    }
}
