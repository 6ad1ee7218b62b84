/*
 * Recolours an ImageView by setting a ColorMatrixColorFilter on it; the bitmap itself is never
 * changed. Nineteen presets go through color, which builds a saturation matrix and
 * post-concatenates a per-channel scale and offset. The other three, applyEffect19 to 21, go
 * through channels, which builds a plain channel swap. Each call replaces the view's previous
 * filter, so effects never stack.
 */
package dorlenor.touchbar.girlfriendphotoeditor.girlfriend.CommanActivity;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour effects, each set on an ImageView as a ColorMatrix filter; applyEffectNone clears it.
 */
public class Effects {

    /**
     * Sets the saturation first, then scales the red, green and blue channels and adds offset
     * (0..255) to each.
     */
    private static void color(ImageView view, float saturation, float red, float green, float blue, float offset) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        // postConcat applies this scale after the saturation step, so it acts on colours that are
        // already greyed. ColorMatrix clamps results to 0..255. For example, applyEffect9 maps a
        // channel c to 1.7c - 90: 128 becomes 127.6, 200 becomes 250, and 50 becomes -5, which
        // clamps to 0.
        matrix.postConcat(new ColorMatrix(new float[]{
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0}));
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /**
     * Rearranges the channels: the new red, green and blue take the old channel of the given index
     * (0 red, 1 green, 2 blue).
     */
    private static void channels(ImageView view, int red, int green, int blue) {
        // Twenty entries make four rows of five (red, green, blue and alpha factors, then an
        // offset). Every entry starts at zero, so only the entries set below carry any colour.
        float[] matrix = new float[20];
        // For channels(view, 2, 1, 0), entries 2, 6 and 10 are set. New red then reads old blue,
        // green stays as it is, and new blue reads old red.
        matrix[red] = 1;
        matrix[5 + green] = 1;
        matrix[10 + blue] = 1;
        // Entry 18 copies alpha to alpha; without it every pixel's alpha would be 0 and the
        // picture would vanish.
        matrix[18] = 1;
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    public static void applyEffectNone(ImageView view) {
        view.clearColorFilter();
    }

    public static void applyEffect1(ImageView view) {
        // Saturation 0 with unit scale and no offset gives plain greyscale.
        color(view, 0, 1, 1, 1, 0);
    }

    public static void applyEffect2(ImageView view) {
        color(view, 0, 1.1f, 0.9f, 0.65f, 0);
    }

    public static void applyEffect3(ImageView view) {
        // Full saturation with a scale of -1 and an offset of 255 turns each channel c into 255 -
        // c, which inverts the colours.
        color(view, 1, -1, -1, -1, 255);
    }

    public static void applyEffect4(ImageView view) {
        color(view, 1, 1.4f, 0.8f, 0.8f, 0);
    }

    public static void applyEffect5(ImageView view) {
        color(view, 1, 0.8f, 1.4f, 0.8f, 0);
    }

    public static void applyEffect6(ImageView view) {
        color(view, 1, 0.8f, 0.8f, 1.4f, 0);
    }

    public static void applyEffect7(ImageView view) {
        color(view, 1, 1, 1, 1, 70);
    }

    public static void applyEffect8(ImageView view) {
        color(view, 1, 0.55f, 0.55f, 0.55f, 0);
    }

    public static void applyEffect9(ImageView view) {
        color(view, 1, 1.7f, 1.7f, 1.7f, -90);
    }

    public static void applyEffect10(ImageView view) {
        color(view, 1, 0.5f, 0.5f, 0.5f, 64);
    }

    public static void applyEffect11(ImageView view) {
        color(view, 2.2f, 1, 1, 1, 0);
    }

    public static void applyEffect12(ImageView view) {
        color(view, 0.35f, 1, 1, 1, 0);
    }

    public static void applyEffect13(ImageView view) {
        color(view, 1, 1.2f, 1.2f, 0.5f, 0);
    }

    public static void applyEffect14(ImageView view) {
        color(view, 1, 0.5f, 1.2f, 1.2f, 0);
    }

    public static void applyEffect15(ImageView view) {
        color(view, 1, 1.2f, 0.5f, 1.2f, 0);
    }

    public static void applyEffect16(ImageView view) {
        // The picture is greyed first, then each channel becomes 1.9c - 115: 100 becomes 75, and
        // 200 becomes 265, which clamps to 255. This raises the contrast.
        color(view, 0, 1.9f, 1.9f, 1.9f, -115);
    }

    public static void applyEffect17(ImageView view) {
        color(view, 0.5f, 1.1f, 1, 0.75f, 30);
    }

    public static void applyEffect18(ImageView view) {
        color(view, 0.8f, 0.8f, 1, 1.3f, 10);
    }

    public static void applyEffect19(ImageView view) {
        channels(view, 2, 1, 0);
    }

    public static void applyEffect20(ImageView view) {
        channels(view, 1, 0, 2);
    }

    public static void applyEffect21(ImageView view) {
        channels(view, 1, 2, 0);
    }

    public static void applyEffect22(ImageView view) {
        color(view, 0, 1.3f, 1.1f, 0.5f, 20);
    }
}
