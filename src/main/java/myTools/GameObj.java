/*
 * Basic game object with a centre position, size and speed; getBox turns the centre into an
 * axis-aligned box, and draw does nothing here.
 */
package myTools;

import android.graphics.Canvas;
import android.graphics.Paint;

public class GameObj {
    float winX;
    float winY;
    float wid;
    float hei;
    int objType = -1;
    float speedX = 0;
    float speedY = 0;
    public boolean beDid;
    boolean did = false;

    /**
     * Returns the minimum corner, then width and height; e.g. winX 10 and wid 4 give x 8.
     */
    public float[] getBox() {
        float[] box = {winX - wid / 2, winY - hei / 2, wid, hei};
        return box;
    }

    public void draw(Canvas g, Paint p) {

    }

    public float getCurMapX() {
        return winX;
    }

    public float getCurMapY() {
        return winY;
    }

    public void setWinX(float x) {
        winX = x;
    }

    public void setWinY(float y) {
        winY = y;
    }

    public void setWinXYFromeQun(float x, float y) {
        winX = x;
        winY = y;
    }
}
