/*
 * AdapterView that creates a view for every adapter item at once in fill, with no recycling.
 * onLayout lays the items out left to right, shifted by scrollX. A GestureDetector turns drags
 * into changes of scrollX, each followed by a new layout, and turns taps into item clicks.
 * Children are rebuilt only when setAdapter is called. Selection is not supported: getSelectedView
 * returns null and setSelection does nothing.
 */
package dorlenor.touchbar.girlfriendphotoeditor.girlfriend.GirlFriendPhotoFrame;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Shows all of its adapter's item views in one row that scrolls sideways with a drag; a tap on an
 * item is passed on as an item click.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Pixels scrolled, kept between 0 and the content width minus the view width.
     */
    private int scrollX;
    private final GestureDetector gestureDetector;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Taking the down event is what lets the detector receive the rest of the gesture
                // through onTouchEvent.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Adding scrollX back undoes the shift, giving the content's full width. With 10
                // items of 100px and scrollX 150, the last child's right edge is 850, so right is
                // 1000.
                int right = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight() + scrollX;
                // distanceX is positive when the finger moves left, which scrolls the content
                // left. With right 1000 and width 400, the limit is 600, so scrollX 580 plus 40 is
                // clamped to 600. When the content is narrower than the view, scrolling stays at
                // 0.
                scrollX = Math.max(0, Math.min(Math.max(0, right - getWidth()), scrollX + (int) distanceX));
                // No scrollTo is used; onLayout re-places the children at the new offset.
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Rect hit = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(hit);
                    // Hit rectangles are in this view's coordinates, the same as the event's,
                    // because the children are laid out at their scrolled positions.
                    if (hit.contains((int) e.getX(), (int) e.getY())) {
                        // Notifies the OnItemClickListener with the child's position and id.
                        return performItemClick(child, i, adapter.getItemId(i));
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // A new adapter starts from the left end.
        scrollX = 0;
        fill();
    }

    private void fill() {
        removeAllViewsInLayout();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Passing null as convertView creates a fresh view for every item on each fill.
            View child = adapter.getView(i, null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // The true flag stops each child from requesting its own layout; one request follows
            // the loop. Items without layout params get WRAP_CONTENT by MATCH_PARENT.
            addViewInLayout(child, -1, params != null ? params : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The width spec is unspecified, so children take their own width (e.g. FrameAdapter's
            // 64dp) whatever this view's width is. The height spec follows this view's.
            child.measure(getChildMeasureSpec(MeasureSpec.UNSPECIFIED, 0, child.getLayoutParams().width),
                    getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The width comes from the parent's spec; the height is the tallest child's, resolved
        // against the parent's spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = -scrollX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child sits at the top edge at its measured size, directly after the previous
            // one with no gap.
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
