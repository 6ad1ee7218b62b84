/*
 * Uses a plain ImageView as its content and places itself from a MyAppComponentmodel. It passes
 * null for the base class's OnTouchSticker and reports touches through its own listener instead.
 * It hooks into touched and deleted so the listener is told at the right moment. The touch-down
 * notice comes before the base class shows the controls; the delete notice comes after the view
 * has left its parent.
 */
package dorlenor.touchbar.girlfriendphotoeditor.girlfriend.NewStickerView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.Text.DemoStickerView;

/**
 * A movable sticker placed from a MyAppComponentmodel. Its TouchEventListener hears of touch down
 * (after which the sticker shows its border), touch up and delete.
 */
public class MyAppStickerView extends DemoStickerView {

    public interface TouchEventListener {
        void onEdit(View v, String value);

        void onTouchDown(View v);

        void onTouchUp(View v);

        void onDelete();
    }

    private TouchEventListener touchEventListener;
    private MyAppComponentmodel componentInfo;

    public MyAppStickerView(Context context) {
        // The ImageView becomes mainView, filling the sticker inside its padding.
        super(context, null, new ImageView(context));
    }

    public void setComponentInfo(MyAppComponentmodel componentInfo) {
        this.componentInfo = componentInfo;
        ((ImageView) mainView).setImageBitmap(componentInfo.BITMAP);
        // Replaces the WRAP_CONTENT params set by the base constructor. The size covers the whole
        // sticker, so the picture gets WIDTH minus 24dp of padding.
        setLayoutParams(new ViewGroup.LayoutParams(componentInfo.WIDTH, componentInfo.HEIGHT));
        // x and y are offsets in the parent's coordinates, applied on top of the layout position.
        setX(componentInfo.POS_X);
        setY(componentInfo.POS_Y);
        setRotation(componentInfo.ROTATION);
    }

    public void setOnTouchCallbackListener(TouchEventListener touchEventListener) {
        this.touchEventListener = touchEventListener;
    }

    public void setBorderVisibility(boolean visible) {
        setControlItemsHidden(!visible);
    }

    public String getColorType() {
        // setComponentInfo must have been called first; until then componentInfo is null.
        return componentInfo.COLORTYPE;
    }

    @Override
    protected void touched(boolean down) {
        if (touchEventListener != null) {
            if (down) {
                // super.touched shows the controls afterwards, so a listener that hides every
                // sticker's border on touch down still leaves this one shown.
                touchEventListener.onTouchDown(this);
            } else {
                touchEventListener.onTouchUp(this);
            }
        }
        super.touched(down);
    }

    @Override
    protected void deleted() {
        // The sticker is removed from its parent before onDelete, so the listener sees the parent
        // without it.
        super.deleted();
        if (touchEventListener != null) {
            touchEventListener.onDelete();
        }
    }
}
