/*
 * Launcher with two buttons from the layout. The editor button opens the gallery picker, decodes
 * the chosen photo at full size into the static field photo, and only then starts EditActivity.
 * The frame button goes straight to FrameSelectActivity.
 */
package dorlenor.touchbar.girlfriendphotoeditor.girlfriend;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.GirlFriendPhotoEditor.EditActivity;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.GirlFriendPhotoFrame.FrameSelectActivity;

/**
 * Launcher: the photo editor starts with a photo picked from the gallery, which it reads from
 * photo; the photo frame starts with its frame list.
 */
public class StartActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static so the next screen reads the bitmap without an Intent extra. It keeps the last picked
     * photo until a new pick replaces it.
     */
    public static Bitmap photo;
    /**
     * Matches the picker's result in onActivityResult.
     */
    private static final int PICK_PHOTO = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.photo_editor).setOnClickListener(this);
        findViewById(R.id.photo_frame).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_editor:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
                break;
            case R.id.photo_frame:
                startActivity(new Intent(this, FrameSelectActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a Uri, does nothing and stays on this screen.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                // If decoding throws, the editor is not started and photo keeps its previous
                // value.
                photo = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                startActivity(new Intent(this, EditActivity.class));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
