/*
 * Drags, pinch-zooms and twists the view it is attached to by changing the view's translation,
 * scale and rotation. Each event is reduced to one point (the first finger, or the midpoint of the
 * first two) and, with two fingers, their distance and angle. These values are kept in fields, and
 * the next move applies the difference. The optional selection listener sees each event first and
 * can take it over.
 */
package dorlenor.touchbar.girlfriendphotoeditor.girlfriend.CommanActivity;

import android.view.MotionEvent;
import android.view.View;

import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.SelectionListener;

/**
 * Moves its view with one finger, and zooms and rotates it with two. A SelectionListener, when set,
 * hears of each touch first.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private SelectionListener selectionListener;
    private float lastX, lastY, lastSpan, lastAngle;

    public MultiTouchListener setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
        return this;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (selectionListener != null) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                selectionListener.onDown(view);
            }
            if (selectionListener.onTouch(view, event)) {
                return true;
            }
        }
        // In the parent's coordinates, which stay put while the view moves, turns and scales.
        MotionEvent parentEvent = MotionEvent.obtain(event);
        // The view's matrix maps the view's own coordinates into its parent's. Without this step,
        // moving the view would shift the reported finger position and feed back into the drag.
        parentEvent.transform(view.getMatrix());
        int pointers = parentEvent.getPointerCount();
        float x = parentEvent.getX(0), y = parentEvent.getY(0);
        float span = 0, angle = 0;
        // Only pointers 0 and 1 are used; a third finger is ignored.
        if (pointers > 1) {
            x = (x + parentEvent.getX(1)) / 2;
            y = (y + parentEvent.getY(1)) / 2;
            float dx = parentEvent.getX(1) - parentEvent.getX(0), dy = parentEvent.getY(1) - parentEvent.getY(0);
            span = (float) Math.hypot(dx, dy);
            angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                view.setTranslationX(view.getTranslationX() + x - lastX);
                view.setTranslationY(view.getTranslationY() + y - lastY);
                // lastSpan is 0 right after a touch down or a finger lift, which skips a scale
                // against a stale distance and also avoids dividing by zero. Fingers moving from
                // 100px to 150px apart multiply the scale by 1.5.
                if (pointers > 1 && lastSpan > 0) {
                    float scale = view.getScaleX() * span / lastSpan;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setRotation(view.getRotation() + angle - lastAngle);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays takes over as the one that drags.
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                x = parentEvent.getX(stay);
                y = parentEvent.getY(stay);
                // Zero here disables scaling and rotation for the next move, until a fresh
                // two-finger span is recorded.
                span = 0;
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        lastSpan = span;
        lastAngle = angle;
        // Returns the copy taken by obtain to the pool; the original event is left untouched.
        parentEvent.recycle();
        // Returning true keeps the rest of the gesture coming to this listener.
        return true;
    }
}
