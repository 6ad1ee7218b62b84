/*
 * Screen built in code: an ImageView that outlines box in yellow, and a Done button. Touch down
 * puts both corners of box at the finger, and every later event moves only the right/bottom
 * corner. Because of this, box can be inside out until crop sorts it. crop maps box through the
 * inverse of the image matrix into bitmap pixels, clips it to the bitmap, and replaces
 * EditActivity.photogirl with the cut.
 */
package dorlenor.touchbar.girlfriendphotoeditor.girlfriend.GirlFriendPhotoEditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Crops EditActivity.photogirl: dragging over the picture marks a rectangle, and Done cuts the
 * picture to it. Back leaves the picture as it was.
 */
public class CropImgActivity1 extends AppCompatActivity {
    /**
     * Held in the ImageView's coordinates, not the bitmap's, and possibly with left > right or top
     * > bottom.
     */
    private final RectF box = new RectF();
    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.YELLOW);
        image = new ImageView(this) {
            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                // Drawn after super.onDraw, so the outline lies on top of the picture.
                canvas.drawRect(box, paint);
            }
        };
        image.setImageBitmap(EditActivity.photogirl);
        image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    box.set(event.getX(), event.getY(), event.getX(), event.getY());
                } else {
                    box.right = event.getX();
                    box.bottom = event.getY();
                }
                // Redraws the view so the outline follows the finger.
                v.invalidate();
                return true;
            }
        });
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(done);
        setContentView(root);
    }

    /**
     * Maps the marked rectangle from the view onto the picture and cuts it out; with nothing
     * marked, the picture stays whole.
     */
    private void crop() {
        Bitmap photo = EditActivity.photogirl;
        RectF area = new RectF(box);
        // A drag up and to the left from (300,400) to (100,200) gives (100,200,300,400) after
        // sorting.
        area.sort();
        Matrix toBitmap = new Matrix();
        // The image matrix maps bitmap pixels to view pixels; its inverse maps them back. If the
        // picture is shown at half size with no offset, view x 100 becomes bitmap x 200.
        image.getImageMatrix().invert(toBitmap);
        toBitmap.mapRect(area);
        Rect cut = new Rect();
        area.round(cut);
        // intersect clips the cut to the bitmap and returns false when the two don't overlap.
        // isEmpty rejects a tap with no drag, which gives a zero-sized cut.
        if (photo != null && cut.intersect(0, 0, photo.getWidth(), photo.getHeight()) && !cut.isEmpty()) {
            // createBitmap needs the rectangle to lie inside the source, which the clip above
            // guarantees.
            EditActivity.photogirl = Bitmap.createBitmap(photo, cut.left, cut.top, cut.width(), cut.height());
        }
        // RESULT_OK is returned even when nothing was cut.
        setResult(RESULT_OK);
        finish();
    }
}
