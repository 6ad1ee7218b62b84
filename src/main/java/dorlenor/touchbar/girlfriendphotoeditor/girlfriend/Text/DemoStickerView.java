/*
 * A FrameLayout that stacks the content view, a dashed border view and two small round text
 * controls. Padding of half a control on every side lets the controls, pulled outward by negative
 * margins, sit centred on the border's corners. Drags on the body use raw screen coordinates, so
 * moving the sticker doesn't disturb the deltas. The Turn control measures the finger from the
 * sticker's centre, also in screen coordinates. Subclasses react through touched and deleted, and
 * setControlItemsHidden shows or hides all three decorations together.
 */
package dorlenor.touchbar.girlfriendphotoeditor.girlfriend.Text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A movable sticker: its content view inside a border, with a delete control at the top left and
 * a control at the bottom right that scales and rotates it about its centre. Dragging the sticker
 * moves it; touching it tells the OnTouchSticker, then shows its own controls.
 */
public abstract class DemoStickerView extends FrameLayout {

    public interface OnTouchSticker {
        void onTouchedSticker();
    }

    /**
     * Protected so subclasses can fill the content; MyAppStickerView sets its bitmap here.
     */
    protected final View mainView;
    private final OnTouchSticker onTouchSticker;
    private final View border;
    private final TextView delete, scale;
    /**
     * Raw screen coordinates of the previous event, updated after every event.
     */
    private float lastX, lastY;
    /**
     * Tells a tap from a drag: only a touch that never moved calls performClick.
     */
    private boolean moved;
    /**
     * Scale, rotation, distance and angle captured when the Turn control is pressed; each move is
     * measured against them.
     */
    private float startScale, startRotation, startDistance, startAngle;

    protected DemoStickerView(Context context, OnTouchSticker onTouchSticker, View mainView) {
        super(context);
        this.onTouchSticker = onTouchSticker;
        this.mainView = mainView;
        // 24dp in pixels, e.g. 72 at density 3.
        int control = (int) (24 * getResources().getDisplayMetrics().density);
        // Half-control padding means a control with margin -size/2 starts at 12dp - 12dp = 0, so
        // its centre lands on the border's corner.
        setPadding(control / 2, control / 2, control / 2, control / 2);
        // Lets children draw in the padding, where the controls overhang the border.
        setClipToPadding(false);
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mainView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Takes no room of its own, so the sticker wraps its content; then fills it.
        border = new View(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
            }
        };
        GradientDrawable line = new GradientDrawable();
        // At a 72px control, this gives a 6px stroke with 18px dashes and 12px gaps. Math.max
        // keeps the stroke at least 1px on small screens.
        line.setStroke(Math.max(1, control / 12), Color.WHITE, control / 4f, control / 6f);
        border.setBackground(line);
        addView(border, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        delete = control(context, "Del", Color.rgb(211, 47, 47), control, Gravity.TOP | Gravity.START);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleted();
            }
        });
        scale = control(context, "Turn", Color.rgb(255, 160, 0), control, Gravity.BOTTOM | Gravity.END);
        scale.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onScaleTouch(event);
            }
        });
    }

    private TextView control(Context context, String word, int color, int size, int gravity) {
        TextView view = new TextView(context);
        view.setText(word);
        // 7sp keeps the label inside the 24dp circle.
        view.setTextSize(7);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        view.setBackground(circle);
        LayoutParams params = new LayoutParams(size, size, gravity);
        // Margins of minus half the size shift the control outward so its centre sits on the
        // corner of the padded area. The margins also cancel the control's size in FrameLayout
        // measuring, so the sticker does not grow.
        params.setMargins(-size / 2, -size / 2, -size / 2, -size / 2);
        addView(view, params);
        return view;
    }

    /**
     * Scales by the finger's distance from the centre and turns by its angle about it, both taken
     * relative to where the touch started on the control.
     */
    private boolean onScaleTouch(MotionEvent event) {
        // The sticker must be attached to a View parent before this runs.
        int[] parent = new int[2];
        ((View) getParent()).getLocationOnScreen(parent);
        // Raw coordinates are used because the control turns and scales with the sticker, which
        // would shift local coordinates under a still finger. Scale and rotation pivot on the
        // centre by default, so this centre point stays fixed.
        float dx = event.getRawX() - (parent[0] + getX() + getWidth() / 2f);
        float dy = event.getRawY() - (parent[1] + getY() + getHeight() / 2f);
        float distance = (float) Math.hypot(dx, dy);
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startScale = getScaleX();
            startRotation = getRotation();
            startDistance = distance;
            startAngle = angle;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && startDistance > 0) {
            setScaleX(startScale * distance / startDistance);
            setScaleY(startScale * distance / startDistance);
            setRotation(startRotation + angle - startAngle);
        }
        // Consuming every event keeps the gesture on the control, away from the sticker's own drag
        // handling.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                touched(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Once set, moved stays true for the rest of the gesture; even a one-pixel jitter
                // cancels the click.
                moved |= event.getRawX() != lastX || event.getRawY() != lastY;
                // Raw deltas are used because setX moves the view, which would shift getX under a
                // finger that hasn't moved.
                setX(getX() + event.getRawX() - lastX);
                setY(getY() + event.getRawY() - lastY);
                break;
            case MotionEvent.ACTION_UP:
                touched(false);
                if (!moved) {
                    performClick();
                }
                break;
            default:
                break;
        }
        // Updated after every event, including down, so the first move's delta starts at the
        // touch-down point.
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }

    /**
     * A touch went down on the sticker (down true) or came up.
     */
    protected void touched(boolean down) {
        if (down) {
            if (onTouchSticker != null) {
                onTouchSticker.onTouchedSticker();
            }
            // Only shows the controls; hiding is left to callers through setControlItemsHidden.
            setControlItemsHidden(false);
        }
    }

    /**
     * The delete control was pressed.
     */
    protected void deleted() {
        ((ViewGroup) getParent()).removeView(this);
    }

    public void setControlItemsHidden(boolean hidden) {
        // INVISIBLE controls also stop receiving touches, since a ViewGroup passes pointer events
        // only to visible children.
        int visibility = hidden ? View.INVISIBLE : View.VISIBLE;
        border.setVisibility(visibility);
        delete.setVisibility(visibility);
        scale.setVisibility(visibility);
    }
}
