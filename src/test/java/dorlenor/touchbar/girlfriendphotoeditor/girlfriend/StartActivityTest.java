/*
 * Drives the app's start screen under Robolectric through the helpers of AppTestBase. The first
 * test finds the launcher screen the way the system would, by resolving the package's MAIN and
 * LAUNCHER Intent. It then builds that screen, saves a PNG picture of its window and checks the
 * two editor buttons. The second test clicks the photo editor button twice. The first pick is
 * answered with a cancel and the second with a picture, and the test follows the started
 * EditActivity to check the crop view's pixels on each side of its centre.
 */
package dorlenor.touchbar.girlfriendphotoeditor.girlfriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.GirlFriendPhotoEditor.EditActivity;

public class StartActivityTest extends AppTestBase {

    /** The README's start command: the manifest's launcher, drawn to target/start.png. */
    @Test
    public void launcherOffersBothEditors() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        // Class.forName and asSubclass throw, failing the test, if the manifest's launcher names a
        // class that does not exist or is not an Activity.
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity start = Robolectric.buildActivity(type, main).setup().get();
        idle();
        View screen = start.getWindow().getDecorView();
        // The target folder must already exist, or FileOutputStream throws before any assertion
        // runs.
        try (FileOutputStream out = new FileOutputStream(new File("target/start.png"))) {
            draw(screen).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals("Photo editor", ((Button) start.findViewById(R.id.photo_editor)).getText().toString());
        assertEquals("Photo frame", ((Button) start.findViewById(R.id.photo_frame)).getText().toString());
        assertEquals(View.VISIBLE, start.findViewById(R.id.photo_frame).getVisibility());
    }

    /** A picked picture reaches the photo editor; a cancelled pick goes nowhere. */
    @Test
    public void pickedPhotoOpensTheEditor() throws Exception {
        StartActivity start = launch();
        start.findViewById(R.id.photo_editor).performClick();
        // answer receives the result code and data for the pending pick and returns the Intent the
        // screen started, which must be a pick request.
        assertEquals(Intent.ACTION_PICK, answer(start, Activity.RESULT_CANCELED, null).getAction());
        assertNull(shadowOf(start).getNextStartedActivity());

        start.findViewById(R.id.photo_editor).performClick();
        answer(start, Activity.RESULT_OK, new Intent().setData(picture()));
        EditActivity edit = next(start, EditActivity.class);
        View photo = edit.findViewById(R.id.imgcrop);
        Bitmap shown = draw(photo);
        // The pixels 5 px left and right of the centre must be LEFT and RIGHT in that order, so a
        // picture that reached the view mirrored or blank fails.
        assertEquals(LEFT, shown.getPixel(photo.getWidth() / 2 - 5, photo.getHeight() / 2));
        assertEquals(RIGHT, shown.getPixel(photo.getWidth() / 2 + 5, photo.getHeight() / 2));
    }
}
