/*
 * Screen built in code: the saved picture above and a Share button below. The button sends an
 * ACTION_SEND image/jpeg intent through a chooser. Glob's fields must be filled before this screen
 * starts.
 */
package dorlenor.touchbar.girlfriendphotoeditor.girlfriend.CommanActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.Splashexit10.TokanData.Glob;

/**
 * Shows the saved picture and shares its file: the media scanner's Uri once it has one, else the
 * saved file itself.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setImageBitmap(Glob.bmpFinalSave);
        Button share = new Button(this);
        share.setText("Share");
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Uri is read at click time, so a testuri that arrives after the screen opened
                // is still used. When testuri is null, _url must hold the path.
                Uri uri = Glob.testuri != null ? Glob.testuri : Uri.fromFile(new File(Glob._url));
                Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(send, "Share image"));
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 gives the picture all the height the button leaves free.
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(share);
        setContentView(root);
    }
}
