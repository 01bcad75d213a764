/*
 * Moves and zooms an orthographic camera over a map centred on the origin, keeping the view inside
 * the map bounds. The step methods move the camera a limited amount per call and report arrival,
 * so they are meant to be called repeatedly, such as once per frame, until they return true.
 * setCameraPosition does the bounds clamping for moves, and mapWid and mapHight must be set first
 * because the clamp reads them.
 */
package myTools;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Rectangle;

import entrance.MyGame;

import java.util.Vector;

public class CameraManager {
    Vector<SaveCamera> saveCamerasV = new Vector<SaveCamera>();
    public float oldCameraY;
    public float oldCameraX;
    // 保存未改变前的缩放参数
    public float oldZoom;
    public float mapHight;
    public float mapWid;
    private float maxZoom;
    private float minZoom;
    OrthographicCamera camera;

    public CameraManager(OrthographicCamera camera, float maxZoom, float minZoom) {
        this.maxZoom = maxZoom;
        this.minZoom = minZoom;
        this.camera = camera;
    }

    /**
     * Moves zoom toward newZoom by at most 0.05 per call, e.g. zoom 1.0 toward 0.8 gives 0.95;
     * returns true only when zoom already equals newZoom exactly, and the step ignores minZoom and
     * maxZoom.
     */
    public boolean changCamToNewZoom(float newZoom) {
        boolean z = false;
        if ((camera.zoom - newZoom) == 0) {
            z = true;
        } else {
            float zc = camera.zoom - newZoom;
            if (zc > 0.05f) {
                zc = 0.05f;
            } else if (zc < -0.05f) {
                zc = -0.05f;
            }
            float endZ = camera.zoom - zc;
            camera.zoom = endZ;
        }
        return z;
    }

    /**
     * Steps the position toward (x, y) by at most 25 units on each axis, then clamps to the map;
     * returns true when the clamped position did not change, which covers both arrival and being
     * held at a map edge.
     */
    public boolean moveCamPositionToXY(float x, float y) {
        boolean z = false;
        float xc = camera.position.x - x;
        float yc = camera.position.y - y;

        if (xc > 25) {
            xc = 25;
        } else if (xc < -25) {
            xc = -25;
        }
        if (yc > 25) {
            yc = 25;
        } else if (yc < -25) {
            yc = -25;
        }

        float endX = camera.position.x - xc;
        float endY = camera.position.y - yc;

        boolean isChanged = setCameraPosition(endX, endY, 0);

        z = !isChanged;
        return z;
    }

    /* 返回 如果相机得位置真的发生了变化 */
    public boolean setCameraPosition(float x, float y, float z) {
        // The valid centre range keeps half the zoomed viewport inside the map, e.g. mapWid 1000,
        // viewportWidth 400 and zoom 1 allow x from -300 to 300; y works the same way with the
        // height.
        float leftX = -mapWid / 2 + camera.viewportWidth * camera.zoom / 2;
        float rightX = mapWid / 2 - camera.viewportWidth * camera.zoom / 2;
        float topY = -mapHight / 2 + camera.viewportHeight * camera.zoom / 2;
        float downY = mapHight / 2 - camera.viewportHeight * camera.zoom / 2;
        if (x < leftX) {
            x = leftX;
        } else if (x > rightX) {
            x = rightX;
        }
        if (y < topY) {
            y = topY;
        } else if (y > downY) {
            y = downY;
        }
        boolean isChanged;
        if (camera.position.x != x || camera.position.y != y) {
            isChanged = true;
        } else {
            isChanged = false;
        }
        camera.position.set(x, y, z);
        return isChanged;
    }

    /**
     * Bounds use the stage size rather than the viewport size, scaled by zoom and centred on the
     * camera position.
     */
    public Rectangle getRectangle() {

        return new Rectangle(camera.position.x - MyGame.STAGE_WIDTH * camera.zoom / 2, camera.position.y
                - MyGame.STAGE_HEIGHT * camera.zoom / 2, MyGame.STAGE_WIDTH * camera.zoom, MyGame.STAGE_HEIGHT
                * camera.zoom);
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * Unlike setZoom and changCamToNewZoom, this clamps the result to the range minZoom to
     * maxZoom.
     */
    public void addZoom(float addZoom) {
        camera.zoom += addZoom;
        if (camera.zoom > maxZoom) {
            camera.zoom = maxZoom;
        } else if (camera.zoom < minZoom) {
            camera.zoom = minZoom;
        }
    }

    public void setZoom(float newZoom) {
        camera.zoom = newZoom;
    }

    public void setWidth(float width) {
        this.mapWid = width;
    }

    public void setHight(float hight) {
        this.mapHight = hight;
    }

    public float getCamPositionX() {
        return camera.position.x;
    }

    public float getCamPositionY() {
        return camera.position.y;
    }

    public float getZoom() {
        return camera.zoom;
    }

    /**
     * Named snapshot of a zoom and camera position.
     */
    public static class SaveCamera {
        public float oldCameraY;
        public float oldCameraX;
        // 保存未改变前的缩放参数
        public float oldZoom;
        String name;

        public SaveCamera(String name, float newZoom, float newCameraX, float newCameraY) {
            this.name = name;
            save(newZoom, newCameraX, newCameraY);
        }

        public void save(float newZoom, float newCameraX, float newCameraY) {
            // 保存未改变前的缩放参数
            this.oldCameraX = newCameraX;
            this.oldCameraY = newCameraY;
            this.oldZoom = newZoom;
        }
    }
}
