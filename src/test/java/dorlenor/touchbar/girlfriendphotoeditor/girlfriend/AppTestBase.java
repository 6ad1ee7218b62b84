/*
 * Shared Robolectric base for the screen tests. Before each test it routes AsyncTasks to a paused
 * executor, and a shadow makes MediaStore decode real streams. Its helpers make a two-coloured
 * picture, answer and build started activities, send touches, render views and check saving. Tests
 * chain launch(), answer() on a pick and next() to reach a screen, calling idle() or
 * background.runAll() between steps so that queued work has run before they assert.
 */
package dorlenor.touchbar.girlfriendphotoeditor.girlfriend;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.CommanActivity.ShareActivity;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.Splashexit10.TokanData.Glob;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.Text.TextActivity;

/** Helpers of the screen tests: pictures of our own, picks, touches and drawing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.DecodingMedia.class)
public abstract class AppTestBase {
    /**
     * Tests compare drawn pixels with these exact colours, so mirrors, crops and effects show up
     * as colour changes.
     */
    protected static final int LEFT = Color.rgb(200, 40, 40), RIGHT = Color.rgb(40, 60, 200);
    /**
     * AsyncTasks queue here instead of running; a test calls runAll() and then idle() for their
     * results to reach the views.
     */
    protected PausedExecutorService background;

    @Before
    public void overrideAsyncTasks() {
        // A new executor for each test, shut down afterwards, so queued tasks don't carry into the
        // next test.
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void stopAsyncTasks() {
        background.shutdownNow();
    }

    /** Robolectric's own MediaStore shadow hands out a blank bitmap; this one decodes, as Android does. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // file: Uris from picture() open through the resolver; decodeStream returns null
            // instead of throwing when the bytes are not an image.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    protected static void idle() {
        // Runs the tasks already due on the paused main looper, such as posted runnables; delayed
        // ones stay queued.
        shadowOf(getMainLooper()).idle();
    }

    /** An 80x60 PNG, its left half LEFT and its right half RIGHT, as a file: Uri. */
    protected static Uri picture() throws IOException {
        // Columns 0 to 39 keep the erase colour, and the loop paints 40 to 79, so sampling either
        // side tells a mirror or a crop.
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(LEFT);
        for (int x = 40; x < 80; x++) {
            for (int y = 0; y < 60; y++) {
                bitmap.setPixel(x, y, RIGHT);
            }
        }
        // Each call overwrites the same cache file, so every call returns the same Uri.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    protected static Bitmap draw(View view) {
        // The view must be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    protected static void touch(View view, int action, float x, float y) {
        // Coordinates are in the view's own space; the event goes straight to the view and is
        // recycled into the pool afterwards.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Answers the activity that from started for a result, and returns that request. */
    protected static Intent answer(Activity from, int resultCode, Intent data) {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        // startActivityForResult is recorded in the plain started queue as well, so the same
        // intent is dropped there and a later next() finds what this answer starts.
        shadowOf(from).getNextStartedActivity();
        shadowOf(from).receiveResult(request.intent, resultCode, data);
        // Lets work that onActivityResult posts run before the caller checks the screen.
        idle();
        return request.intent;
    }

    /** Builds the activity that from started last, checking that it is of the given class. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Types text in the TextActivity that intent starts and presses Done. */
    protected static TextActivity writeText(Intent intent, String text) {
        TextActivity activity = Robolectric.buildActivity(TextActivity.class, intent).setup().get();
        // Child 0 of the content frame is TextActivity's LinearLayout, holding the EditText at 0
        // and Done at 1, in the order onCreate adds them.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText(text);
        // Runs done() at once, so unless the text trims to empty, finalBitmapText and the result
        // are set when this returns.
        root.getChildAt(1).performClick();
        return activity;
    }

    /** The JPEG under external storage / Edit_Folder_name is what view shows, and the share screen shows it. */
    protected static void assertSavedAsShown(Activity editor, View view) {
        File saved = new File(Glob._url);
        assertEquals(new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name), saved.getParentFile());
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        Bitmap shown = draw(view);
        assertEquals(shown.getWidth(), jpeg.getWidth());
        // The grid starts at 5 and steps by a seventh of the size, e.g. a 700-wide view gives x =
        // 5, 105, ..., 605.
        for (int x = 5; x < shown.getWidth(); x += shown.getWidth() / 7) {
            for (int y = 5; y < shown.getHeight(); y += shown.getHeight() / 7) {
                int a = shown.getPixel(x, y), b = jpeg.getPixel(x, y);
                // JPEG shifts colours slightly, so the three channel differences may add up to 19.
                assertTrue(Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                        + Math.abs(Color.blue(a) - Color.blue(b)) < 20);
            }
        }
        ShareActivity share = next(editor, ShareActivity.class);
        ViewGroup root = (ViewGroup) ((ViewGroup) share.findViewById(android.R.id.content)).getChildAt(0);
        // The share screen's first content view must hold the very bitmap object in
        // Glob.bmpFinalSave.
        assertSame(Glob.bmpFinalSave, ((BitmapDrawable) ((ImageView) root.getChildAt(0)).getDrawable()).getBitmap());
    }

    /** Where the folder can't be made, saving says so and shares nothing. */
    protected static void assertUnsavedNotShared(Activity editor, View save) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name);
        // A plain file where the folder belongs makes creating the folder fail; true also proves
        // that nothing was there before.
        assertTrue(folder.createNewFile());
        save.performClick();
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        // Removes the file so that a later save in the same test can create the folder.
        assertTrue(folder.delete());
    }

    protected static StartActivity launch() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        return start;
    }
}
