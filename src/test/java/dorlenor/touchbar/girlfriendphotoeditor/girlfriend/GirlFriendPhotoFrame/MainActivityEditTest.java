/*
 * Tests the frame flow: the start screen's frame button opens FrameSelectActivity, its first frame
 * starts a pick, and answering with the test picture opens MainActivity_Edit. Opening waits 500 ms
 * of looper time, then runs the paused AsyncTasks so the frame's hole is measured and the picture
 * placed. Tests then check the hole and the placement, swapping the picture through a chooser and
 * cropper, other frames, effects, opacity, flipping, dragging, back, stickers, text and saving.
 */
package dorlenor.touchbar.girlfriendphotoeditor.girlfriend.GirlFriendPhotoFrame;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.AppTestBase;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.R;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.StartActivity;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.Text.StickerImageView;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.Text.TextActivity;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.ViewState;

public class MainActivityEditTest extends AppTestBase {
    private FrameSelectActivity frameSelect;

    private FrameSelectActivity pickFrame() {
        StartActivity start = launch();
        start.findViewById(R.id.photo_frame).performClick();
        frameSelect = next(start, FrameSelectActivity.class);
        // The frame list is the content's first child; item 0 is chosen.
        ViewGroup content = frameSelect.findViewById(android.R.id.content);
        ((AdapterView<?>) content.getChildAt(0)).performItemClick(null, 0, 0);
        return frameSelect;
    }

    private MainActivity_Edit open() throws Exception {
        answer(pickFrame(), RESULT_OK, new Intent().setData(picture()));
        MainActivity_Edit main = next(frameSelect, MainActivity_Edit.class);
        // Advances the main looper's clock by 500 ms so delayed posts run before the background
        // tasks.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        measure();
        return main;
    }

    private void measure() {
        // Runs the queued background work; idle() then delivers what those tasks post back.
        background.runAll();
        idle();
    }

    private static void assertHole(MainActivity_Edit main, int x0, int x1, int y0, int y1) {
        View frame = main.findViewById(R.id.ivMainPic);
        // The frame bitmap is 300 x 400, so sx and sy turn its pixels into view pixels; a 600 x
        // 800 view gives 2 for both.
        float sx = frame.getWidth() / 300f, sy = frame.getHeight() / 400f;
        TransparentRect r = main.transparentRect;
        near(x0 * sx, r.getLeft());
        near(y0 * sy, r.getTop());
        // Columns x0 to x1 are inclusive, so the hole spans x1 + 1 - x0 pixels and the rect's
        // width is one less; e.g. 60 to 239 at sx 1 gives left 60 and width 179.
        near((x1 + 1 - x0) * sx - 1, r.getWidth());
        near((y1 + 1 - y0) * sy - 1, r.getHeight());
        assertEquals(1, main.rlIconsContainer.getChildCount());
        View pic = main.rlIconsContainer.getChildAt(0);
        // The picture's centre must sit at the hole's, e.g. (60 + 239 + 1) / 2 = 150 frame pixels
        // across.
        near((x0 + x1 + 1) / 2f * sx, pic.getLeft() + pic.getWidth() / 2);
        near((y0 + y1 + 1) / 2f * sy, pic.getTop() + pic.getHeight() / 2);
    }

    private static void near(float expected, int actual) {
        // The expected value is rounded and may be off by 2 px after scaling and integer layout.
        assertEquals(Math.round(expected), actual, 2);
    }

    private static int centre(ImageView view) {
        // Reads the drawable's own bitmap, not what is drawn, to tell which icon is shown.
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static int png(MainActivity_Edit main, int id) {
        Bitmap b = BitmapFactory.decodeResource(main.getResources(), id);
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** A cancelled pick starts nothing; a picked picture opens the frame editor with its path. */
    @Test
    public void pickedPictureOpensTheFrameEditor() throws Exception {
        // Cleared first, so the size checks below only pass if this run set it.
        FrameSelectActivity.bmpback = null;
        Intent pick = answer(pickFrame(), RESULT_CANCELED, null);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick asks for images from external media storage.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        assertNull(shadowOf(frameSelect).getNextStartedActivity());
        MainActivity_Edit main = open();
        assertEquals(picture().getPath(), main.getIntent().getStringExtra("extra_image_path"));
        assertTrue(frameSelect.isFinishing());
        // The kept frame is 300 x 400, the size that assertHole scales from.
        assertEquals(300, FrameSelectActivity.bmpback.getWidth());
        assertEquals(400, FrameSelectActivity.bmpback.getHeight());
    }

    /** The hole is measured and the picture is centred on it. */
    @Test
    public void pictureIsPlacedInTheHole() throws Exception {
        // A hole of 180 x 200 frame pixels: columns 60 to 239 and rows 80 to 279.
        assertHole(open(), 60, 239, 80, 279);
    }

    /** The gallery button removes the selected picture, then picks, crops 1:1 and places one. */
    @Test
    public void galleryButtonRemovesAndAddsPicture() throws Exception {
        MainActivity_Edit main = open();
        main.ibGallery.performClick();
        // With a picture placed, the gallery button removes it and shows the gallery icon.
        assertEquals(0, main.rlIconsContainer.getChildCount());
        assertEquals(png(main, R.drawable.gallery), centre(main.ibGallery));
        main.deleteImageView();
        // Deleting with nothing placed only shows a toast.
        assertEquals("No view is added!", ShadowToast.getTextOfLatestToast());

        main.ibGallery.performClick();
        assertEquals(144, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        // Request 144 is answered with picture(); the request itself was a chooser.
        assertEquals(Intent.ACTION_CHOOSER, answer(main, RESULT_OK, new Intent().setData(picture())).getAction());
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        // The picked picture goes to the cropper under request code 203, and its result is handed
        // back unchanged.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        shadowOf(main).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle();
        assertEquals(1, main.rlIconsContainer.getChildCount());
        Bitmap placed = ((BitmapDrawable) main.ivChildPicture.getDrawable()).getBitmap();
        // A 1:1 crop of the 80 x 60 picture is 60 x 60, the shorter side.
        assertEquals(60, placed.getWidth());
        assertEquals(60, placed.getHeight());
        // With a picture placed again, the button shows the cancel icon.
        assertEquals(png(main, R.drawable.cancel), centre(main.ibGallery));
    }

    /** Another frame is measured and the picture moves to its hole. */
    @Test
    public void otherFrameReplacesThePicture() throws Exception {
        MainActivity_Edit main = open();
        main.findViewById(R.id.ibFrames).performClick();
        AdapterView<?> frames = main.findViewById(R.id.hlv_backg);
        assertEquals(View.VISIBLE, frames.getVisibility());
        frames.performItemClick(null, 1, 1);
        // Frame 1 must be measured again; its hole is columns 80 to 219 and rows 40 to 199.
        measure();
        assertHole(main, 80, 219, 40, 199);
    }

    /** Invert changes the drawn picture; effect 0 restores it. */
    @Test
    public void effectsChangeThePicture() throws Exception {
        MainActivity_Edit main = open();
        ImageView pic = main.ivChildPicture;
        // A quarter of the width falls in the LEFT half.
        int x = pic.getWidth() / 4, y = pic.getHeight() / 2;
        assertEquals(LEFT, draw(pic).getPixel(x, y));
        View root = main.getWindow().getDecorView();
        root.findViewWithTag("3").performClick();
        // Tag 3 inverts each channel: 255 minus (200, 40, 40) is (55, 215, 215).
        assertEquals(Color.rgb(55, 215, 215), draw(pic).getPixel(x, y));
        root.findViewWithTag("0").performClick();
        assertEquals(LEFT, draw(pic).getPixel(x, y));
    }

    /** The slider sets the picture's opacity. */
    @Test
    public void sliderSetsOpacity() throws Exception {
        MainActivity_Edit main = open();
        ((SeekBar) main.findViewById(R.id.sbFrameOpacity)).setProgress(30);
        // Progress 30 gives alpha 0.3.
        assertEquals(0.3f, main.ivChildPicture.getAlpha(), 0.001f);
    }

    /** Flip mirrors the pictures and back. */
    @Test
    public void flipMirrorsThePictures() throws Exception {
        MainActivity_Edit main = open();
        main.ibflip.performClick();
        assertEquals(180f, main.rlIconsContainer.getRotationY(), 0);
        main.ibflip.performClick();
        // Each flip adds 180° to rotationY, so two flips give 360, not 0.
        assertEquals(360f, main.rlIconsContainer.getRotationY(), 0);
    }

    /** Dragging the overlay selects it and moves the picture under the frame. */
    @Test
    public void dragSelectsAndMovesThePicture() throws Exception {
        MainActivity_Edit main = open();
        main.deselectCurrentView();
        // The overlay's ViewState tag records whether it is selected.
        View overlay = ((ViewGroup) main.findViewById(R.id.rlIconsContainerOverLay)).getChildAt(0);
        assertFalse(((ViewState) overlay.getTag()).selectionState);
        touch(overlay, MotionEvent.ACTION_DOWN, 50, 50);
        touch(overlay, MotionEvent.ACTION_MOVE, 80, 70);
        assertTrue(((ViewState) overlay.getTag()).selectionState);
        // A selected overlay draws red at its left edge, half way down.
        assertEquals(Color.RED, draw(overlay).getPixel(0, overlay.getHeight() / 2));
        View pic = main.rlIconsContainer.getChildAt(0);
        // The picture under the frame, not the overlay, takes the drag's (30, 20).
        assertEquals(30, pic.getTranslationX(), 1);
        assertEquals(20, pic.getTranslationY(), 1);
    }

    /** Back finishes the screen and opens the frame list. */
    @Test
    public void backOpensTheFrameList() throws Exception {
        MainActivity_Edit main = open();
        main.fback.performClick();
        assertTrue(main.isFinishing());
        // Back must also have started FrameSelectActivity.
        next(main, FrameSelectActivity.class);
    }

    private static StickerImageView lastSticker(MainActivity_Edit main) {
        ViewGroup content = main.findViewById(R.id.rl_content);
        return (StickerImageView) content.getChildAt(content.getChildCount() - 1);
    }

    /** A sticker pick adds a sticker; touching the content hides its controls. */
    @Test
    public void stickerIsAddedAndTouchingTheContentHidesItsControls() throws Exception {
        MainActivity_Edit main = open();
        main.findViewById(R.id.ibStickers).performClick();
        AdapterView<?> stickers = main.findViewById(R.id.hlv_sticker);
        assertEquals(View.VISIBLE, stickers.getVisibility());
        // Places item 2 of the sticker list.
        stickers.performItemClick(null, 2, 2);
        idle();
        StickerImageView sticker = lastSticker(main);
        assertEquals(Color.rgb(109, 76, 65), centre((ImageView) sticker.getChildAt(0)));
        // A new sticker's child 1, its controls, starts visible.
        assertEquals(View.VISIBLE, sticker.getChildAt(1).getVisibility());
        View content = main.findViewById(R.id.rl_content);
        // A touch two pixels inside the content's bottom-right corner makes the controls
        // INVISIBLE.
        touch(content, MotionEvent.ACTION_DOWN, content.getWidth() - 2, content.getHeight() - 2);
        assertEquals(View.INVISIBLE, sticker.getChildAt(1).getVisibility());
    }

    /** Text from the text screen is added as a sticker. */
    @Test
    public void textIsAddedAsASticker() throws Exception {
        MainActivity_Edit main = open();
        main.findViewById(R.id.ibText).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The text screen uses request code 133 here.
        assertEquals(133, request.requestCode);
        ViewGroup content = main.findViewById(R.id.rl_content);
        int stickers = content.getChildCount();
        shadowOf(main).receiveResult(request.intent, RESULT_CANCELED, null);
        assertEquals(stickers, content.getChildCount());
        TextActivity text = writeText(request.intent, "Love");
        shadowOf(main).receiveResult(request.intent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        // With no idle before it, the sticker must already be placed when receiveResult returns.
        assertSame(TextActivity.finalBitmapText, ((BitmapDrawable) ((ImageView) lastSticker(main).getChildAt(0)).getDrawable()).getBitmap());
    }

    /** Next saves the content as shown and opens sharing. */
    @Test
    public void nextSavesTheContentAndOpensSharing() throws Exception {
        MainActivity_Edit main = open();
        // The blocked-folder check runs first and removes its file; then Next saves, and
        // rl_content must match the JPEG.
        assertUnsavedNotShared(main, main.findViewById(R.id.ibNext));
        main.findViewById(R.id.ibNext).performClick();
        assertSavedAsShown(main, main.findViewById(R.id.rl_content));
    }
}
