/*
 * Fixed at construction and stored as an origin plus a size; callers add width to left and height
 * to top to get the far edges.
 */
package dorlenor.touchbar.girlfriendphotoeditor.girlfriend.GirlFriendPhotoFrame;

/**
 * The transparent hole of a frame, in the frame view's pixels.
 */
public class TransparentRect {
    private final int left, top, width, height;

    public TransparentRect(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
