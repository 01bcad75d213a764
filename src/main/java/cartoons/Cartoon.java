/*
 * Plays a frame-based animation as a scene2d actor. An action is a list of pages, and each page
 * shows one frame for ddat+1 ticks; the seven-slot actions array holds the playback cursor.
 * setAction must run before anything is drawn, because it fills the page and tick counts that
 * drawAction checks. Each drawAction call then draws the current frame through newDrawCar and,
 * unless paused, advances one tick with nextFrame. Position lives in screenX, screenY and screenZ,
 * and getScreenY folds Z into Y; collision queries refill the shared box array one box at a time
 * for the current action and page.
 */
package cartoons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import myTools.UtilTool;

/**
 * 动画类
 */
public class Cartoon extends Actor {

    /**
     * {@link #actions} 下标定义 帧(图层)下标
     */
    public static final int FRAME = 0;

    /**
     * {@link #actions} 下标定义 动作ID
     */
    public static final int ACTION = 1;

    /**
     * {@link #actions} 下标定义 页(一组影响)下标
     */
    public static final int PAGE = 2;

    /**
     * {@link #actions} 下标定义 当前页已播放的帧数
     */
    public static final int DELAY = 3;

    /**
     * {@link #actions} 下标定义 整个动画当前帧数
     */
    public static final int FRAMEINDEX = 4;

    /**
     * {@link #actions} 下标定义 当前动作总帧数
     */
    public static final int ACTIONLENGTH = 5;

    /**
     * {@link #actions} 下标定义 当前动作页数
     */
    public static final int PAGELENGTH = 6;

    /**
     * 动画播放状态, 下标见上述常量
     */
    public int[] actions = new int[7];

    /**
     * 碰撞盒 (x, y, 宽, 高)
     */
    public float[] box = new float[4];

    /**
     * 动画数据集
     */
    public Animation anim;

    /**
     * 骨骼动画在屏幕上的坐标(X:左右)
     */
    public float screenX;

    /**
     * 骨骼动画在屏幕上的坐标(Y:高度)
     */
    public float screenY;

    /**
     * 骨骼动画在屏幕上的坐标(Z:近远)
     */
    public float screenZ;

    /**
     * 是否暂停
     */
    private boolean pause;

    /**
     * 是否播完
     */
    private boolean isOver;

    /**
     * 是否变身模式
     */
    private boolean isChange;

    /**
     * 变身
     */
    private int curChangeID;

    /**
     * 翻转
     */
    public boolean flipX;
    /**
     * Vertical flip used by draw, getBox and the collision checks; drawAction itself takes its
     * flip flags as arguments.
     */
    public boolean flipY;

    /**
     * 角度
     */
    public int angle = 0;

    /**
     * X轴缩放
     */
    public float zoomX = 1;

    /**
     * Y轴缩放
     */
    public float zoomY = 1;

    /**
     * 透明度
     */
    private float alaph = 1;

    /**
     * Leaves anim null, so setAnim or setAnimation must supply data before setAction or getBox,
     * which read anim's tables.
     */
    public Cartoon() {

    }

    /**
     * @param anim
     *            动画所需数据集 <br/>
     */
    public Cartoon(Animation anim) {
        this.anim = anim;
    }

    /**
     * 载入整个float数据
     *
     * @param path
     *            数据文件路径
     * @return 读取失败时返回null
     */
    public static float[][] loadData_Float(String path) {
        // Reads, in order, a count stored as a float, then that many float arrays each preceded by
        // its length as a float, then that many string groups each preceded by its length as a
        // float and holding modified-UTF strings.
        FileHandle handle = Gdx.files.internal(path);
        // try-with-resources closes the stream whether reading succeeds or throws.
        try (InputStream ins = handle.read()) {
            DataInputStream dis = new DataInputStream(ins);
            // 两组数据共用同一个长度
            float count = dis.readFloat();
            // Counts and lengths are stored as floats and truncated by the int cast, so 2.9 gives
            // 2.
            float[][] pdat_c = new float[(int) count][];
            String[][] names = new String[(int) count][];
            for (int i = 0; i < pdat_c.length; i++) {
                pdat_c[i] = new float[(int) dis.readFloat()];
                for (int j = 0; j < pdat_c[i].length; j++) {
                    pdat_c[i][j] = dis.readFloat();
                }
            }
            for (int i = 0; i < names.length; i++) {
                names[i] = new String[(int) dis.readFloat()];
                for (int j = 0; j < names[i].length; j++) {
                    names[i][j] = dis.readUTF();
                }
            }
            return pdat_c;
        } catch (IOException e) {
            // Any read failure, including a file shorter than its counts promise, prints the stack
            // trace and falls through to the null return.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 是否暂停(false: 不暂停 ; true : 暂停)
     *
     * @param pause
     */
    public void isPause(boolean pause) {
        this.pause = pause;
    }

    /**
     * 是否暂停, true:暂停 ,false:不暂停
     */
    public boolean getIsPause() {
        return pause;
    }

    /**
     * 绘制当前帧
     */
    @Override
    public void draw(SpriteBatch spriteBatch, float arg) {
        // Uses the pause field and the stored flip flags and never hides, so each draw both
        // renders and advances one tick unless isPause(true) was called.
        drawAction(spriteBatch, pause, false, flipX, flipY);
    }

    /***
     * 绘制当前帧并推进动画
     *
     * @param spriteBatch
     * @param pause
     *            :true:不推进到下一帧
     * @param hide
     *            :true:不绘制
     * @param flipX
     *            :水平翻转
     * @param flipY
     *            :垂直翻转
     */
    public void drawAction(SpriteBatch spriteBatch, boolean pause,
                           boolean hide, boolean flipX, boolean flipY) {
        // ACTIONLENGTH stays 0 until setAction loads an action with pages, so a fresh Cartoon
        // neither draws nor advances.
        if (actions[ACTIONLENGTH] != 0) {
            if (!hide) {
                // The frame drawn is the one selected before this call's advance, and the Y passed
                // is getScreenY, which already includes Z.
                newDrawCar.newDrawCartoonEditFrame(this, spriteBatch, anim.tileSprite, anim,
                        actions[FRAME], this.getX(), getScreenY(), flipX, flipY);
            }
            if (!pause) {
                nextFrame();
            }
        }
    }

    /**
     * 下一帧数
     */
    private void nextFrame() {
        // DELAY counts ticks already spent on the current page; a page with ddat d is left once
        // DELAY reaches d+1, so with ddat {2, 0, 1} the pages stay for 3, 1 and 2 ticks.
        actions[DELAY]++;
        actions[FRAMEINDEX]++;
        // isOver is true only for the single tick on which the action wraps to page 0; the next
        // call clears it, so callers must poll it every tick.
        isOver = false;
        if (actions[DELAY] > anim.ddat[actions[ACTION]][actions[PAGE]]) {
            actions[PAGE]++;
            if (actions[PAGE] >= actions[PAGELENGTH]) {
                actions[PAGE] = 0;
                actions[FRAMEINDEX] = 0;
                isOver = true;
            }
            // FRAME changes only on a page change; within a page, only DELAY and FRAMEINDEX move.
            actions[FRAME] = getFrame(actions[ACTION], actions[PAGE]);
            actions[DELAY] = 0;
        }
    }

    /**
     * 当前可绘图片
     *
     * @param action
     * @param page
     */
    private int getFrame(int action, int page) {
        // Maps a page of an action to a frame index into anim.fdat, as read by newDrawCar.
        return anim.mdat[action][page];
    }

    /**
     * 设置动作下标
     *
     * @param actionID
     */
    public void setAction(int actionID, boolean in) {
        // With in false, choosing the action already playing keeps the current page and tick; with
        // in true the action always restarts.
        if ((actionID != this.actions[ACTION]) | in) {
            this.actions[ACTION] = actionID;
            this.actions[FRAMEINDEX] = this.actions[DELAY] = this.actions[PAGE] = 0;
            // nextFrame and setFrame rely on these stored lengths, so they hold only after this
            // call.
            this.actions[ACTIONLENGTH] = getActionLength(this.actions[ACTION]);
            this.actions[PAGELENGTH] = getPageLength(this.actions[ACTION]);
            // An action without pages gets FRAME -1, which newDrawCar treats as nothing to draw.
            this.actions[FRAME] = this.actions[PAGELENGTH] == 0 ? -1
                    : getFrame(this.actions[ACTION], this.actions[PAGE]);
            isOver = false;
        }
    }

    /**
     * Always restarts, even when actionID is the current action.
     */
    public void setAction(int actionID) {
        setAction(actionID, true);
    }

    /**
     * 设置帧显示
     *
     * @param pageID
     * @param delay
     */
    public void setFrame(int pageID, int delay) {
        if (actions[PAGELENGTH] != 0) {
            // pageID wraps by the page count, so with 3 pages a pageID of 4 selects page 1.
            actions[PAGE] = pageID % actions[PAGELENGTH];
            // A page lasts ddat+1 ticks, so delay wraps by ddat+1; a page with ddat 0 has a single tick.
            if (anim.ddat[actions[ACTION]][actions[PAGE]] == 0) {
                actions[DELAY] = 0;
            } else {
                actions[DELAY] = delay % (anim.ddat[actions[ACTION]][actions[PAGE]] + 1);
            }
            // FRAMEINDEX here is the 1-based tick number from getActionLength, whereas setAction
            // and the wrap in nextFrame set it to 0.
            actions[FRAMEINDEX] = getActionLength(actions[ACTION], pageID, delay);
            actions[FRAME] = actions[PAGELENGTH] == 0 ? -1 : getFrame(
                    actions[ACTION], actions[PAGE]);
            isOver = false;
        }
    }

    /**
     * 设置帧显示(按整个动画帧数)
     *
     * @param frameIndex
     */
    public void setFrame(int frameIndex) {
        if (actions[PAGELENGTH] != 0) {
            // frameIndex counts ticks from page 0, delay 0, wrapped by the ticks of the whole action.
            int fIndex = frameIndex % actions[ACTIONLENGTH];
            // The nested loops walk ticks in play order, delay 0 to ddat within each page, until
            // the counter reaches fIndex. With ddat {2, 0, 1} and frameIndex 4: page 0 covers
            // ticks 0 to 2, page 1 tick 3, and page 2 delay 0 is tick 4, so setFrame(2, 0) is
            // called.
            int tempPageId = 0;
            int tempDelay = 0;
            int tempFrameIndex = 0;
            boolean end = false;
            for (tempPageId = 0; tempPageId < actions[PAGELENGTH]; tempPageId++) {
                for (tempDelay = 0; tempDelay <= anim.ddat[actions[ACTION]][tempPageId]; tempDelay++) {
                    // The comparison happens before the increment, so the first tick visited
                    // matches an fIndex of 0.
                    if (fIndex == tempFrameIndex++) {
                        end = true;
                        break;
                    }
                }
                if (end) {
                    break;
                }
            }
            // If nothing matched, as for a negative frameIndex whose remainder stays negative, the
            // loops run out with tempPageId equal to PAGELENGTH, which setFrame wraps back to page
            // 0.
            setFrame(tempPageId, tempDelay);
        }
    }

    /**
     * 获取帧数(返回指定页且当前帧下)
     *
     * @param actionID
     * @param pageID
     * @param delay
     * @return int
     */
    public int getActionLength(int actionID, int pageID, int delay) {
        // Returns the 1-based position of (page, delay) within the action: the ddat of the earlier
        // pages, plus one tick for each page up to and including this one, plus delay. With ddat
        // {2, 0, 1}, page 2 and delay 1 give (2+0) + (2+1) + 1 = 6.
        int frameIndex = 0;
        // An action with no pages yields 0, which also avoids a modulo by zero below.
        if (anim.mdat[actionID].length != 0) {
            pageID = pageID % anim.mdat[actionID].length;
            // delay wraps by ddat+1, the same way setFrame wraps it.
            delay = anim.ddat[actionID][pageID] == 0 ? 0:delay % (anim.ddat[actionID][pageID] + 1);
            for (int i = 0; i < pageID; i++) {
                frameIndex += anim.ddat[actionID][i];
            }
            frameIndex += pageID + 1 + delay;
        }
        return frameIndex;
    }

    /**
     * 获取帧数(返回整个动画的帧数)
     *
     * @param actionID
     * @return int
     */
    public int getActionLength(int actionID) {
        // Total ticks in the action: each page lasts ddat+1 ticks, so the result is the sum of
        // ddat plus the page count; ddat {2, 0, 1} gives 3 + 3 = 6.
        int frameIndex = 0;
        for (int i = 0; i < anim.ddat[actionID].length; i++) {
            frameIndex += anim.ddat[actionID][i];
        }
        frameIndex += anim.mdat[actionID].length;
        return frameIndex;
    }

    /**
     * 获取页数
     *
     * @param actionID
     * @return int
     */
    public int getPageLength(int actionID) {
        return anim.mdat[actionID].length;
    }

    /**
     * 获取当前动作ID
     *
     * @return int
     */
    public int getCurActionID() {
        return actions[ACTION];
    }

    /**
     * 获取当前动作帧数
     *
     * @return int
     */
    public int getCurActionLength() {
        return actions[ACTIONLENGTH];
    }

    /**
     * 获取当前动作页序号
     *
     * @return int
     */
    public int getCurPageID() {
        return actions[PAGE];
    }

    /***
     * 获取当前动作页长
     *
     * @return int
     */
    public int getCurPageLength() {
        return actions[PAGELENGTH];
    }

    /**
     * 获取当前动作节拍
     *
     * @return int
     */
    public int getCurDelay() {
        return actions[DELAY];
    }

    /**
     * 获取当前动作运行帧
     *
     * @return int
     */
    public int getCurFrameIndex() {
        return actions[FRAMEINDEX];
    }

    /**
     * 是否播完
     */
    public boolean isOver() {
        return isOver;
    }

    /**
     * 是否处于变身
     */
    public boolean isChange() {
        return isChange;
    }

    /**
     * 获取盒子部分
     *
     * @param dataType
     *            :盒子类型
     * @param boxSeqNum
     *            :盒子序号 0以上
     */
    public float[] getBox(int dataType, int boxSeqNum) {
        // Fills the shared box array in place and returns that same array, so the next getBox or
        // collision check overwrites the result; the Y used is getScreenY, which includes Z.
        Animation.getBox(this, actions[ACTION], actions[PAGE], dataType, boxSeqNum,
                screenX, getScreenY(), flipX, flipY, box);
        return box;
    }

    /**
     * 获取盒子部分数量
     *
     * @param dataType
     *            :盒子类型
     */
    public int getBoxNum(int dataType) {
        return Animation.getBoxNum(anim, actions[ACTION], actions[PAGE], dataType);
    }

    /**
     * 为当前 box 设值
     *
     * @param dataType
     *            :盒子类型
     * @param boxSeqNum
     *            :盒子序号 0以上
     */
    private void setBox(int dataType, int boxSeqNum) {
        // Passes screenY rather than getScreenY, so boxes used by the collision checks ignore
        // screenZ.
        Animation.getBox(this, actions[ACTION], actions[PAGE], dataType, boxSeqNum,
                screenX, screenY, flipX, flipY, box);
    }

    /**
     * this是否与xywh碰撞,碰撞过程true返回
     *
     * @param dataType
     *            :盒子类型
     * @param x
     * @param y
     * @param width
     * @param height
     */
    public boolean isWithCollision(int dataType, int x, int y, int width,
                                   int height) {
        // Boxes are tested from the last index down, and the first overlap returns at once. If no
        // box overlaps, box ends holding box 0; if there are no boxes of this type, the loop is
        // skipped and false is returned.
        for (int i = getBoxNum(dataType) - 1; i >= 0; i--) {
            // 获取盒子部分
            setBox(dataType, i);
            // this是否与xywh碰撞,碰撞过程true返回
            if (UtilTool.isWithCollision(box[0], box[1], box[2], box[3], x, y,
                    width, height)) {
                return true;
            }
        }
        return false;
    }

    /**
     * this是否与rect碰撞,碰撞过程true返回
     *
     * @param dataType
     *            :盒子类型
     * @param rect
     */
    public boolean isWithCollision(int dataType, float[] rect) {
        for (int i = getBoxNum(dataType) - 1; i >= 0; i--) {
            // 获取盒子部分
            setBox(dataType, i);
            // this是否与rect碰撞,碰撞过程true返回
            if (UtilTool.isWithCollision(box, rect)) {
                return true;
            }
        }
        return false;
    }

    /**
     * this dataType1 是否与cartoon dataType2碰撞,碰撞过程true返回
     *
     * @param dataType1
     * @param dataType2
     * @param cartoon
     */
    public boolean isWithCollision(int dataType1, int dataType2,
                                   Cartoon cartoon) {
        // Every box of dataType1 is tested against every box of dataType2 on the other cartoon, so
        // n and m boxes cost up to n*m tests. Each side refills its own box array, so both arrays
        // end on the last pair examined.
        for (int i = getBoxNum(dataType1) - 1; i >= 0; i--) {
            // 获取盒子部分
            setBox(dataType1, i);
            for (int j = cartoon.getBoxNum(dataType2) - 1; j >= 0; j--) {
                // setBox is private, but Java lets this class call it on another instance.
                cartoon.setBox(dataType2, j);
                // 与其他部分的碰撞
                if (UtilTool.isWithCollision(box, cartoon.box)) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * 变身
     *
     * @param changeID
     *            变身ID
     */
    public void change(int changeID) {
        // The first change passes only the new ID; later ones also pass the ID currently applied,
        // and curChangeID records it for resetChange.
        if (isChange) {
            Animation.change(anim, curChangeID, changeID);
            curChangeID = changeID;
        } else {
            Animation.change(anim, changeID);
            curChangeID = changeID;
        }
        isChange = true;
    }

    /**
     * 化解变身
     */
    public void resetChange() {
        Animation.recover(anim, curChangeID);
        // Clearing the flag sends the next change call down the first-change path again.
        isChange = false;
    }

    /**
     * Draws every rectangle of one box entry, read as groups of four floats (x, y, width, height)
     * scaled by zoom. Placement comes from the parameters, not from the cartoon's own position or
     * flags.
     */
    public void drawBox(int actionID, int pageID, int boxID, int screenX,
                        int screenY, boolean flipX, boolean flipY) {
        int tempLength = anim.boxdat[actionID][pageID][boxID].length;
        for (int i = 0; i < tempLength; i += 4) {
            float X = 0;
            float Y = 0;
            // Mirroring puts the left edge at -(x + width): x 10 and width 20 at zoom 1 and
            // screenX 100 give X 70 instead of 110.
            if (flipX) {
                X = screenX - anim.boxdat[actionID][pageID][boxID][i + 2]
                        * getZoomX() - anim.boxdat[actionID][pageID][boxID][i]
                        * getZoomX();
            } else {
                X = screenX + anim.boxdat[actionID][pageID][boxID][i]
                        * getZoomX();
            }
            // With y 5 and height 10 at zoom 1 and screenY 50, Y is 65 when flipped and 45 when
            // not.
            if (flipY) {
                Y = screenY + anim.boxdat[actionID][pageID][boxID][i + 3]
                        * getZoomY()
                        + anim.boxdat[actionID][pageID][boxID][i + 1]
                        * getZoomY();
            } else {
                Y = screenY - anim.boxdat[actionID][pageID][boxID][i + 1]
                        * getZoomY();
            }
            float width = anim.boxdat[actionID][pageID][boxID][i + 2]
                    * getZoomX();
            float height = anim.boxdat[actionID][pageID][boxID][i + 3]
                    * getZoomY();
            UtilTool.fillRect(X, Y, width, height, 0);
        }
    }

    /**
     * 获取当前动画数据
     */
    public Animation getAnim() {
        return anim;
    }

    /**
     * 设置当前动画数据
     *
     * @param anim
     */
    public void setAnim(Animation anim) {
        this.anim = anim;
    }

    /**
     * 设置当前位(X,Y)
     *
     * @param putPositionX
     * @param putPositionY
     */
    public void setPostion(int putPositionX, int putPositionY) {
        // setX, setY, getX and getY are overridden to use these same fields.
        this.screenX = putPositionX;
        this.screenY = putPositionY;
    }

    /**
     * 设置X
     *
     * @param putPositionX
     */
    @Override
    public void setX(float putPositionX) {
        this.screenX = putPositionX;
    }

    /**
     * 设置Y
     *
     * @param putPositionY
     */
    @Override
    public void setY(float putPositionY) {
        this.screenY = putPositionY;
    }

    /**
     * 设置Z 类似仿3D
     *
     * @param z
     */
    public void setZ(float z) {
        this.screenZ = z;
    }

    /**
     * 设置X移动
     *
     * @param putPositionX
     */
    public void moveX(int putPositionX) {
        this.screenX += putPositionX;
    }

    /**
     * 设置Y移动
     *
     * @param putPositionY
     */
    public void moveY(int putPositionY) {
        this.screenY += putPositionY;
    }

    /**
     * 设置Z移动
     *
     * @param putPositionZ
     */
    public void moveZ(int putPositionZ) {
        this.screenZ += putPositionZ;
    }

    /**
     * 获取当前X位置
     */
    @Override
    public float getX() {
        return screenX;
    }

    /**
     * Z对Y的影响获得方法(包含Z)
     */
    public float getScreenY() {
        // Z shifts the drawn Y by screenZ scaled by zoomX: screenY 100, screenZ 20 and zoomX 0.5
        // give 110.
        return screenY + screenZ * getZoomX();
    }

    /**
     * 获取当前Y位置
     */
    @Override
    public float getY() {
        // Returns screenY without Z; getScreenY gives the drawn position.
        return screenY;
    }

    /**
     * 获取当前Z位置
     */
    public float getZ() {
        return screenZ;
    }

    /**
     * 设置翻转X
     *
     * @param flip
     */
    public void setFlipX(boolean flip) {
        this.flipX = flip;
    }

    /**
     * 设置翻转Y
     *
     * @param flip
     */
    public void setFlipY(boolean flip) {
        this.flipY = flip;
    }

    /**
     * 获取翻转X
     */
    public boolean getFlipX() {
        return this.flipX;
    }

    /**
     * 获取翻转Y
     */
    public boolean getFlipY() {
        return this.flipY;
    }

    /**
     * 设置当前数据集
     *
     * @param anim
     */
    public void setAnimation(Animation anim) {
        this.anim = anim;
    }

    /**
     * 清除
     */
    public void clear() {
        if (anim != null) {
            anim.clear();
        }
        // After this, anim must be set again before setAction, getBox or a draw on a loaded
        // action, since they read anim.
        anim = null;
    }

    /**
     * 设置X轴缩放
     *
     * @param zoomX
     */
    public void setZoomX(float zoomX) {
        // Negative zoom is clamped to 0 instead of mirroring; mirroring comes from flipX and
        // flipY.
        this.zoomX = zoomX < 0 ? 0 : zoomX;
    }

    /**
     * 获取X轴缩放
     */
    public float getZoomX() {
        return this.zoomX;
    }

    /**
     * 设置Y轴缩放
     *
     * @param zoomY
     */
    public void setZoomY(float zoomY) {
        this.zoomY = zoomY < 0 ? 0 : zoomY;
    }

    /**
     * 获取Y轴缩放
     */
    public float getZoomY() {
        return this.zoomY;
    }

    /**
     * 设置透明度
     *
     * @param alaph
     */
    public void setAlaph(float alaph) {
        this.alaph = alaph;
    }

    /**
     * 获取透明度
     */
    public float getAlaph() {
        // DrawRegion2 applies this alpha to each tile through the sprite colour.
        return this.alaph;
    }

}
