/*
 * Mutable holder with package-private fields, so MyAppStickerView in the same package reads them
 * directly. Values come in through the setters only; nothing checks them.
 */
package dorlenor.touchbar.girlfriendphotoeditor.girlfriend.NewStickerView;

import android.graphics.Bitmap;

/**
 * What a MyAppStickerView shows and where: position and size in pixels, rotation in degrees.
 */
public class MyAppComponentmodel {
    /**
     * MyAppStickerView turns POS_X and POS_Y into the view's x and y, ROTATION into its rotation,
     * and WIDTH and HEIGHT into its layout size.
     */
    float POS_X, POS_Y, ROTATION;
    int WIDTH, HEIGHT, RES_ID;
    Bitmap BITMAP;
    String COLORTYPE, TYPE;

    public void setPOS_X(float POS_X) {
        this.POS_X = POS_X;
    }

    public void setPOS_Y(float POS_Y) {
        this.POS_Y = POS_Y;
    }

    public void setWIDTH(int WIDTH) {
        this.WIDTH = WIDTH;
    }

    public void setHEIGHT(int HEIGHT) {
        this.HEIGHT = HEIGHT;
    }

    public void setROTATION(float ROTATION) {
        this.ROTATION = ROTATION;
    }

    public void setRES_ID(int RES_ID) {
        this.RES_ID = RES_ID;
    }

    public void setBITMAP(Bitmap BITMAP) {
        this.BITMAP = BITMAP;
    }

    public void setCOLORTYPE(String COLORTYPE) {
        this.COLORTYPE = COLORTYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }
}
