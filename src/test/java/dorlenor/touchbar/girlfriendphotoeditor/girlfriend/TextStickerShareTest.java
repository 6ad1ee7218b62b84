/*
 * Checks three screens under Robolectric: the text screen, a sticker view hosted in a bare
 * Activity, and the share screen. The text test enters blank text and then real text through
 * writeText, and inspects the static bitmap that TextActivity leaves behind. The sticker test
 * drags the sticker, pulls its corner control to scale and turn it, and clicks its delete child.
 * It reaches each child by index: 1 shows after a touch, 2 deletes and 3 is the control. The share
 * test sets Glob's static bitmap, path and Uri before building ShareActivity, and sets testuri
 * back to null at the end.
 */
package dorlenor.touchbar.girlfriendphotoeditor.girlfriend;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.CommanActivity.ShareActivity;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.Splashexit10.TokanData.Glob;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.Text.DemoStickerView;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.Text.StickerImageView;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.Text.TextActivity;

public class TextStickerShareTest extends AppTestBase {

    /** Empty text is refused; Done draws the text on a transparent bitmap and returns. */
    @Test
    public void textScreenRendersTextAndRefusesEmptyText() {
        // Two spaces count as empty, so the screen stays open and only shows a toast.
        TextActivity empty = writeText(new Intent(), "  ");
        assertFalse(empty.isFinishing());
        assertEquals("Please enter some text", ShadowToast.getTextOfLatestToast());

        TextActivity text = writeText(new Intent(), "Hi");
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        // The rendered text is read from a static field rather than from the result Intent.
        Bitmap bitmap = TextActivity.finalBitmapText;
        int inked = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Only fully opaque pixels count as ink. The bounds require some text but at most
                // half the bitmap, and the width check keeps the bitmap under 200 px for two
                // letters.
                inked += Color.alpha(bitmap.getPixel(x, y)) == 255 ? 1 : 0;
            }
        }
        assertTrue(inked > 20 && inked < bitmap.getWidth() * bitmap.getHeight() / 2);
        assertTrue(bitmap.getWidth() < 200);
    }

    /** A sticker moves with a drag, its control scales and turns it, and delete removes it. */
    @Test
    public void stickerMovesScalesTurnsAndDeletes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        // A one-element array lets the anonymous listener count calls, since a captured local must
        // be effectively final.
        final int[] touched = {0};
        StickerImageView sticker = new StickerImageView(activity, new DemoStickerView.OnTouchSticker() {
            @Override
            public void onTouchedSticker() {
                touched[0]++;
            }
        });
        sticker.setImageBitmap(Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888));
        // The controls start hidden so the drag can be shown to make child 1 visible again.
        sticker.setControlItemsHidden(true);
        parent.addView(sticker);
        idle();

        // Moving from (60, 40) to (90, 50) is a 30 by 10 step, so the sticker, which starts at 0,
        // 0 in the FrameLayout, ends at X 30 and Y 10.
        touch(sticker, ACTION_DOWN, 60, 40);
        touch(sticker, ACTION_MOVE, 90, 50);
        touch(sticker, ACTION_UP, 90, 50);
        assertEquals(1, touched[0]);
        assertEquals(View.VISIBLE, sticker.getChildAt(1).getVisibility());
        assertEquals(30, sticker.getX(), 0);
        assertEquals(10, sticker.getY(), 0);
        Bitmap drawn = draw(sticker);
        int red = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                red += drawn.getPixel(x, y) == Color.rgb(211, 47, 47) ? 1 : 0;
            }
        }
        // More than 300 pixels of exactly rgb(211, 47, 47) must appear, so the delete circle is
        // drawn whole rather than clipped.
        assertTrue("the whole Del circle shows", red > 300);

        int[] origin = new int[2];
        parent.getLocationOnScreen(origin);
        // The centre is taken in the same coordinates the control's touches use: the parent's
        // screen origin plus the sticker's position plus half its size.
        float cx = origin[0] + sticker.getX() + sticker.getWidth() / 2f;
        float cy = origin[1] + sticker.getY() + sticker.getHeight() / 2f;
        View control = sticker.getChildAt(3);
        // Pulling the control from 50 px right of the centre to 100 px below it doubles the
        // distance (50 to 100) and turns it a quarter turn, hence a scale of 2 and a rotation of
        // 90 degrees.
        touch(control, ACTION_DOWN, cx + 50, cy);
        touch(control, ACTION_MOVE, cx, cy + 100);
        assertEquals(2, sticker.getScaleX(), 0.01);
        assertEquals(90, sticker.getRotation(), 0.5);

        sticker.getChildAt(2).performClick();
        // A click on child 2 must remove the sticker itself from the parent, leaving the parent
        // with no children.
        assertEquals(0, parent.getChildCount());
    }

    /** Share sends the saved file, or the media scanner's Uri once there is one. */
    @Test
    public void shareSendsTheSavedPicture() {
        Glob.bmpFinalSave = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Glob._url = "/sdcard/saved.jpeg";
        Glob.testuri = null;
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // The share button is found by position, as the second child of the layout's root view.
        View button = ((ViewGroup) ((ViewGroup) share.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        button.performClick();
        // The started Intent wraps the real send Intent under EXTRA_INTENT, so the send is read
        // from that extra.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // While testuri is null, the stream is a file Uri built from _url.
        assertEquals(Uri.fromFile(new File(Glob._url)), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Once testuri is set, it replaces the file Uri as the stream.
        Glob.testuri = Uri.parse("content://media/external/images/media/7");
        button.performClick();
        send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Glob.testuri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Reset so that later code reading Glob does not see this Uri.
        Glob.testuri = null;
    }
}
