/*
 * Tests EditActivity, reached from StartActivity by pressing the photo editor button and answering
 * its pick with the two-coloured picture. Tests press controls, send raw single and two-pointer
 * touches, and sample what views draw. They cover backgrounds, stickers, text, effects, opacity,
 * dragging, pinching, cropping a second photo, flipping and saving. click() idles after each
 * press, so posted work has run before each check.
 */
package dorlenor.touchbar.girlfriendphotoeditor.girlfriend.GirlFriendPhotoEditor;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.AppTestBase;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.GirlFriendPhotoFrame.HorizontalListView;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.NewStickerView.MyAppStickerView;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.R;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.StartActivity;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.Text.StickerImageView;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.Text.TextActivity;

public class EditActivityTest extends AppTestBase {
    private EditActivity edit;

    @Before
    public void openFromStart() throws Exception {
        // Answers the picker with picture()'s Uri, then builds the editor that start launches
        // next.
        StartActivity start = launch();
        start.findViewById(R.id.photo_editor).performClick();
        answer(start, Activity.RESULT_OK, new Intent().setData(picture()));
        edit = next(start, EditActivity.class);
    }

    private void click(int id) {
        edit.findViewById(id).performClick();
        idle();
    }

    private FrameLayout frame() {
        return edit.findViewById(R.id.mainframe);
    }

    private View last() {
        // The frame's last child is the one added most recently.
        return frame().getChildAt(frame().getChildCount() - 1);
    }

    private int centre(View view) {
        // Samples what the view draws, so alpha, matrix and effects count, not only the bitmap.
        Bitmap drawn = draw(view);
        return drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
    }

    private static boolean bordered(ViewGroup sticker) {
        // A VISIBLE child 1 counts as a border; INVISIBLE or GONE counts as none.
        return sticker.getChildAt(1).getVisibility() == View.VISIBLE;
    }

    private MyAppStickerView pickGirl(int tab) {
        click(R.id.stickers);
        // Chooses the front or back tab; position 0 of girl_stricker is then clicked.
        click(tab);
        ((HorizontalListView) edit.findViewById(R.id.girl_stricker)).performItemClick(null, 0, 0);
        idle();
        return (MyAppStickerView) last();
    }

    /** The picked photo is shown; back closes the editor. */
    @Test
    public void opensWithThePhotoAndBackCloses() {
        // The photo must be the same object the start screen kept, not a copy.
        assertSame(StartActivity.photo, ((BitmapDrawable) edit.imgcrop.getDrawable()).getBitmap());
        click(R.id.fback);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void backgroundPickSetsTheBackground() {
        click(R.id.bgbtn);
        HorizontalListView list = edit.findViewById(R.id.bglistview);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, list.getChildCount());
        View second = list.getChildAt(1);
        // A raw DOWN and UP five pixels into the second thumbnail, so the list's own tap handling
        // chooses item 1.
        touch(list, ACTION_DOWN, second.getLeft() + 5, 5);
        touch(list, ACTION_UP, second.getLeft() + 5, 5);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(Color.rgb(227, 242, 253), draw(edit.bitmpbg).getPixel(3, 3));
    }

    /** Front and back stickers land centred with a border; touching one clears the other's. */
    @Test
    public void girlStickersArePlacedCentredAndTouchMovesTheBorder() {
        MyAppStickerView front = pickGirl(R.id.frontfacegirl);
        MyAppStickerView back = pickGirl(R.id.backfacegirl);
        assertEquals(View.GONE, edit.findViewById(R.id.girls_str).getVisibility());
        // Stickers are 140 dp square: 140 px at density 1, 420 px at density 3.
        int size = EditActivity.dpToPx(edit, 140);
        assertEquals(size, front.getWidth());
        // Checked within 1 px: left edge plus half the size must land on the frame's middle, e.g.
        // a 720-wide frame gives x = 290.
        assertEquals(frame().getWidth() / 2f, front.getX() + size / 2f, 1);
        assertEquals(frame().getHeight() / 2f, back.getY() + size / 2f, 1);
        // The front and back pictures are told apart by their centre colours.
        assertEquals(Color.rgb(229, 57, 53), centre(front));
        assertEquals(Color.rgb(253, 216, 53), centre(back));
        assertTrue(bordered(front) && bordered(back));
        // Touching the front sticker's centre keeps its border and clears the back one's.
        touch(front, ACTION_DOWN, size / 2f, size / 2f);
        assertTrue(bordered(front));
        assertFalse(bordered(back));
    }

    @Test
    public void categoryFillsTheListAndAPickPlacesASticker() {
        click(R.id.love);
        HorizontalListView list = edit.findViewById(R.id.allstrlist);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.sticker_option).getVisibility());
        assertEquals(2, list.getChildCount());
        // Picks the second of the two love items; picking also hides the option panel.
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle();
        assertEquals(View.GONE, edit.findViewById(R.id.sticker_option).getVisibility());
        assertEquals(Color.rgb(124, 179, 66), centre(last()));
    }

    @Test
    public void textFromTheTextScreenIsPlaced() {
        click(R.id.textbtn);
        ShadowActivity.IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
        // The text screen is opened with request code 5.
        assertEquals(5, request.requestCode);
        int stickers = frame().getChildCount();
        // A cancelled result must add no child to the frame.
        shadowOf(edit).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(stickers, frame().getChildCount());
        TextActivity text = writeText(request.intent, "Hello");
        // Types Hello, presses Done, then hands the editor that activity's own result code and
        // data.
        shadowOf(edit).receiveResult(request.intent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        idle();
        // Child 0 of the new StickerImageView must show the very bitmap that TextActivity made.
        ImageView content = (ImageView) ((StickerImageView) last()).getChildAt(0);
        assertSame(TextActivity.finalBitmapText, ((BitmapDrawable) content.getDrawable()).getBitmap());
    }

    /** Every preview differs; an effect recolours the photo, None restores it, the cross closes. */
    @Test
    public void effectsPreviewAndApplyToThePhoto() {
        click(R.id.ibEffects);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.effects_scroll).getVisibility());
        Set<Integer> previews = new HashSet<>();
        for (int i = 1; i <= 23; i++) {
            // Ids effect1 to effect23 are looked up by name; 23 distinct centre colours in the set
            // mean no two previews look alike.
            previews.add(centre(edit.findViewById(edit.getResources().getIdentifier("effect" + i, "id", edit.getPackageName()))));
        }
        assertEquals(23, previews.size());
        // Five pixels left of the middle falls in the LEFT half, e.g. a 200-wide view gives x =
        // 95.
        int x = edit.imgcrop.getWidth() / 2 - 5, y = edit.imgcrop.getHeight() / 2;
        click(R.id.effect2);
        int grey = draw(edit.imgcrop).getPixel(x, y);
        assertNotEquals(LEFT, grey);
        // Effect 2 changes the LEFT pixel into one with equal red and blue.
        assertEquals(Color.red(grey), Color.blue(grey));
        click(R.id.effect1);
        // Effect 1 brings back the exact original colour.
        assertEquals(LEFT, draw(edit.imgcrop).getPixel(x, y));
        click(R.id.iv_effect_cross);
        assertEquals(View.GONE, edit.findViewById(R.id.effects_scroll).getVisibility());
    }

    @Test
    public void opacitySliderSetsThePhotoAlpha() {
        click(R.id.ibbrighhtness);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ll_frame_opacity_seekbar).getVisibility());
        ((SeekBar) edit.findViewById(R.id.sbFrameOpacity)).setProgress(40);
        // Progress 40 gives alpha 0.4, so the progress is read as a percentage.
        assertEquals(0.4f, edit.imgcrop.getAlpha(), 0.001f);
    }

    /** The photo only follows a drag after it was tapped. */
    @Test
    public void tappedPhotoFollowsADrag() {
        touch(edit.imgcrop, ACTION_DOWN, 50, 50);
        touch(edit.imgcrop, ACTION_MOVE, 80, 70);
        touch(edit.imgcrop, ACTION_UP, 80, 70);
        // Without a tap first, the drag leaves the photo where it was.
        assertEquals(0, edit.imgcrop.getTranslationX(), 0);
        edit.imgcrop.performClick();
        touch(edit.imgcrop, ACTION_DOWN, 50, 50);
        touch(edit.imgcrop, ACTION_MOVE, 80, 70);
        // After a tap, DOWN at (50, 50) and MOVE to (80, 70) translate the photo by the
        // difference, (30, 20).
        assertEquals(30, edit.imgcrop.getTranslationX(), 0.5);
        assertEquals(20, edit.imgcrop.getTranslationY(), 0.5);
    }

    /** The photo's two-finger gesture: spreading the fingers zooms, turning them rotates. */
    @Test
    public void twoFingersZoomAndRotateThePhoto() {
        edit.findViewById(R.id.crop_img).performClick();
        touch(edit.imgcrop, ACTION_DOWN, 100, 100);
        // Pointer index 1 goes down at (140, 100): the fingers are 40 px apart on a horizontal
        // line.
        pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 140, 100);
        // Moving it to (100, 180) puts them 80 px apart on a vertical line: scale 80 / 40 = 2,
        // angle 0° to 90°.
        pinch(ACTION_MOVE, 100, 100, 100, 180);
        assertEquals(2, edit.imgcrop.getScaleX(), 0.05);
        assertEquals(90, edit.imgcrop.getRotation(), 1);
    }

    private void pinch(int action, float x0, float y0, float x1, float y1) {
        // Ids 0 and 1 keep the same fingers tracked across the DOWN, POINTER_DOWN and MOVE events.
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        // Two pointers, precision 1 on both axes, with no meta state, buttons, edge flags, device
        // or flags.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        edit.imgcrop.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A gallery photo, cropped to its left half, shows in glrygirl. */
    @Test
    public void galleryPhotoIsCroppedIntoTheSecondPhoto() throws Exception {
        click(R.id.setgirlfc);
        answer(edit, Activity.RESULT_OK, new Intent().setData(picture()));
        // Answering the gallery pick makes the editor start CropImgActivity1 for a result.
        ShadowActivity.IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
        CropImgActivity1 crop = Robolectric.buildActivity(CropImgActivity1.class, request.intent).setup().get();
        idle();
        ViewGroup root = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        ImageView image = (ImageView) root.getChildAt(0);
        RectF shown = new RectF(0, 0, 80, 60);
        // The bitmap's 80 x 60 rect, mapped through the ImageView's matrix, gives where the
        // picture appears on screen.
        image.getImageMatrix().mapRect(shown);
        touch(image, ACTION_DOWN, shown.left, shown.top);
        // A drag from the shown top-left corner to the bottom middle covers the left half.
        touch(image, ACTION_MOVE, shown.centerX(), shown.bottom);
        root.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The result carries no data, so the crop reaches the editor through
        // EditActivity.photogirl.
        shadowOf(edit).receiveResult(request.intent, Activity.RESULT_OK, null);
        Bitmap girl = ((BitmapDrawable) edit.glrygirl.getDrawable()).getBitmap();
        assertSame(EditActivity.photogirl, girl);
        assertEquals(40, girl.getWidth(), 1);
        assertEquals(60, girl.getHeight(), 1);
        // The bottom-right pixel is still LEFT, so the crop stayed inside the left half.
        assertEquals(LEFT, girl.getPixel(girl.getWidth() - 1, 59));
    }

    @Test
    public void flipMirrorsThePhoto() {
        click(R.id.imgflip);
        Bitmap flipped = ((BitmapDrawable) edit.imgcrop.getDrawable()).getBitmap();
        // After a horizontal mirror of the 80-wide picture, column 1 shows RIGHT and column 78
        // LEFT.
        assertEquals(RIGHT, flipped.getPixel(1, 30));
        assertEquals(LEFT, flipped.getPixel(78, 30));
    }

    /** A photo with a sticker is saved as shown and shared. */
    @Test
    public void saveWritesWhatTheFrameShowsAndOpensSharing() throws Exception {
        assertUnsavedNotShared(edit, edit.findViewById(R.id.save));
        // After the failed save, the first smiley sticker is placed before saving again.
        click(R.id.smiley);
        ((HorizontalListView) edit.findViewById(R.id.allstrlist)).performItemClick(null, 0, 0);
        edit.findViewById(R.id.save).performClick();
        assertSavedAsShown(edit, frame());
        // Saving leaves the newest sticker without its border.
        assertFalse(bordered((ViewGroup) last()));
    }
}
