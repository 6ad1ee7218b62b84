/*
 * Builds a screen in code, an EditText over a Done button, and on Done renders the trimmed text
 * into a transparent bitmap cut to the text's size. The bitmap is left in the static
 * finalBitmapText, and the activity finishes with RESULT_OK and no data intent, so a caller reads
 * the field once the result arrives.
 */
package dorlenor.touchbar.girlfriendphotoeditor.girlfriend.Text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Takes a text and draws it on a transparent bitmap just big enough for it, kept in
 * finalBitmapText for the screen that started this one.
 */
public class TextActivity extends AppCompatActivity {
    /**
     * Static, so it outlives this activity; only done() writes it.
     */
    public static Bitmap finalBitmapText;
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editText = new EditText(this);
        editText.setHint("Type your text");
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(editText);
        root.addView(done);
        setContentView(root);
    }

    private void done() {
        String text = editText.getText().toString().trim();
        // Empty or whitespace-only input keeps the screen open, with no bitmap and no result set.
        if (text.isEmpty()) {
            Toast.makeText(this, "Please enter some text", Toast.LENGTH_SHORT).show();
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 40 dp in pixels, e.g. 40 at density 1 and 120 at density 3.
        paint.setTextSize(40 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.rgb(233, 30, 99));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The height spans ascent to descent, rounded up plus one spare pixel, as is the width;
        // e.g. ascent -37.1 and descent 9.8 give ceil(46.9) + 1 = 48.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)) + 1,
                (int) Math.ceil(metrics.descent - metrics.ascent) + 1, Bitmap.Config.ARGB_8888);
        // A baseline at y = -ascent puts the top of the ascent on row 0.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        finalBitmapText = bitmap;
        setResult(RESULT_OK);
        finish();
    }
}
