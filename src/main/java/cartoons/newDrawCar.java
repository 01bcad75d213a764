/*
 * Renders one animation frame tile by tile. newDrawCartoonEditFrame walks the frame's 8-short
 * records, resolves each tile's sprite, and folds the cartoon's flip flags into the tile
 * transform, offset and angle before handing the tile to DrawRegion2. DrawRegion2 sets the shared
 * sprite's origin, scale, colour, flip and rotation, places the sprite's centre at the zoomed
 * offset rotated around (getX, getScreenY) by the actor's rotation, draws it, and then restores
 * flip, rotation and scale for the next tile.
 */
package cartoons;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class newDrawCar {
    public static void newDrawCartoonEditFrame(Cartoon cartoon, SpriteBatch spriteBatch, Sprite[] image,
                                                Animation anim, int frameIndex, float X, float Y, boolean flipX,
                                                boolean flipY) {
        // -1 is the frame setAction stores for an action with no pages.
        if (frameIndex == -1) {
            return;
        }
        short[] frameData = anim.fdat[frameIndex];
        // Each tile uses 8 shorts: transform bits, tile ID, x and y offsets, a rotation step, two
        // sizes halved for centring, and a scale step.
        for (int i = 0; i < frameData.length; i += 8) {
            int tileType = frameData[i];
            int tileIndex = frameData[i + 1];
            tileIndex = anim.tileIndex[tileIndex];
            int pdatIndex = tileIndex * 7;
            int tileW = anim.pdat[pdatIndex + 3];
            int tileH = anim.pdat[pdatIndex + 4];
            int referenceX = anim.pdat[pdatIndex + 5];
            int referenceY = anim.pdat[pdatIndex + 6];
            // Bit 0 is horizontal and bit 1 vertical, so a cartoon flip toggles the tile's own
            // flip; a type 1 tile drawn with flipX becomes type 0.
            if (flipX) {
                tileType ^= 1;
            }
            if (flipY) {
                tileType ^= 2;
            }
            // Each rotation step is 5 degrees in the opposite direction: a step of 3 gives -15.
            int r = -frameData[i + 4] * 5;
            int trans = 0;
            // Tile type maps to DrawRegion2's transform with the codes swapped: type 1 becomes 2,
            // a horizontal flip, and type 2 becomes 1, a vertical flip.
            switch (tileType) {
                case 0:
                    trans = 0;
                    break;
                case 1:
                    int fx = tileW - referenceX - 1;
                    trans = 2;
                    break;
                case 2:
                    int fy = tileH - referenceY - 1;
                    trans = 1;
                    break;
                case 3:
                    fx = tileW - referenceX - 1;
                    fy = tileH - referenceY - 1;
                    trans = 3;
                    break;
                default:
                    break;
            }
            referenceX = 0;
            referenceY = 0;
            float tempX, tempY;
            if (flipX) {
                tempX = X - frameData[i + 2] - frameData[i + 5] / 2 - referenceX;
            } else {
                tempX = frameData[i + 2] + X + frameData[i + 5] / 2 - referenceX;
            }
            if (flipY) {
                tempY = frameData[i + 3] + Y + frameData[i + 6] / 2 - referenceY;
            } else {
                tempY = -frameData[i + 3] + Y - frameData[i + 6] / 2 - referenceY;
            }
            // 图块中心相对于动画原点的偏移
            float titX, titY;
            if (flipX) {
                titX = -frameData[i + 2] - frameData[i + 5] / 2f;
            } else {
                titX = frameData[i + 2] + frameData[i + 5] / 2f;
            }
            if (flipY) {
                titY = frameData[i + 3] + frameData[i + 6] / 2;
            } else {
                titY = -frameData[i + 3] - frameData[i + 6] / 2;
            }
            if (flipX) {
                r = -r;
            }
            // With flipY the angle becomes 360 - r, so -15 turns into 375, which is 15 degrees.
            if (flipY) {
                r = 360 - r;
            }
            DrawRegion2(cartoon, spriteBatch, image[tileIndex], tempX, tempY, titX, titY, trans, r,
                    1 + frameData[i + 7] * 0.02f);
        }
    }

    /**
     * 按动画的位置、缩放、旋转与透明度绘制一个图块
     *
     * @param cartoon     所属动画
     * @param spriteBatch 画笔
     * @param src         图块
     * @param screanX     X坐标
     * @param screanY     Y坐标
     * @param titX        相对动画原点的X偏移
     * @param titY        相对动画原点的Y偏移
     * @param transform   翻转方式
     * @param angle       角度
     * @param bili        缩放
     */
    public static void DrawRegion2(Cartoon cartoon, SpriteBatch spriteBatch, Sprite src, float screanX, float screanY,
                                    float titX, float titY, int transform, int angle, float bili) {
        float lastAngle = src.getRotation();
        float width_src = src.getWidth();
        float height_src = src.getHeight();
        float lastScaleX = src.getScaleX();
        float lastScaleY = src.getScaleY();
        float Bx = titX * cartoon.getZoomX();
        float By = titY * cartoon.getZoomY();

        src.setOrigin(width_src / 2, height_src / 2);
        src.setScale(cartoon.getZoomX() * bili, cartoon.getZoomY() * bili);
        src.setColor(1, 1, 1, cartoon.getAlaph());
        switch (transform) {
            case 0:// 正常
                break;
            case 1:// 垂直方向翻转
                src.flip(false, true);
                break;
            case 2:// 水平方向翻转
                src.flip(true, false);
                break;
            case 3:// 水平垂直方向翻转
                src.rotate(180);
                break;
            default:
                break;
        }
        float yuanX = cartoon.getX();
        float yuanY = cartoon.getScreenY();

        // The actor's rotation is converted from degrees to radians and rotates the zoomed offset
        // around the cartoon origin; at 90 degrees an offset (10, 0) becomes (0, 10).
        double c = Math.cos(cartoon.getRotation() / 360.0f * 2 * Math.PI);
        double s = Math.sin(cartoon.getRotation() / 360.0f * 2 * Math.PI);
        double X = (Bx * c - By * s);
        double Y = (By * c + Bx * s);

        X += yuanX;
        Y += yuanY;

        src.setPosition(((float) X - width_src / 2f), (float) Y
                - height_src / 2);

        src.rotate(angle);
        src.rotate(cartoon.getRotation());

        src.draw(spriteBatch);
        // flip toggles, so flipping exactly the axes that are now flipped leaves the sprite
        // unflipped; origin and colour keep the values set above.
        src.flip(src.isFlipX(), src.isFlipY());
        src.setRotation(lastAngle);
        src.setScale(lastScaleX, lastScaleY);
    }
}
