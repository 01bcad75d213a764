package myTools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import cartoons.Animation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;

import java.io.IOException;
import java.io.InputStream;

public class UtilTool {
	/** Anchor bits: 1 centres horizontally, 2 vertically; 20 (top-left) moves nothing. */
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;

	static ShapeRenderer shapeRenderer;

	/**
	 * "/gameres/a.png" reads the internal asset gameres/a.png.
	 */
	public static TextureRegion loadTextureRegion(String path) {
		return Animation.loadTextureRegion(path);
	}

	public static TextureAtlas loadTextureAtlas(String path, String name, boolean flip) {
		return new TextureAtlas(Gdx.files.internal(path + name + ".pack"), Gdx.files.internal(path), flip);
	}

	/**
	 * The first three values are always 255; the last three are red, green and blue.
	 */
	public static Color getColor(int a1, int a2, int a3, int r, int g, int b) {
		return new Color(r / 255f, g / 255f, b / 255f, 1f);
	}

	/**
	 * Returns null when the asset can't be read.
	 */
	public static Bitmap loadImage(Activity activity, String path) {
		try {
			InputStream is = activity.getAssets().open(path);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void drawImage(Canvas canvas, Paint paint, Bitmap bitmap, float x, float y, int anchor) {
		if ((anchor & HCENTER) != 0)
			x -= bitmap.getWidth() / 2f;
		if ((anchor & VCENTER) != 0)
			y -= bitmap.getHeight() / 2f;
		canvas.drawBitmap(bitmap, x, y, paint);
	}

	/**
	 * Boxes are x, y, width, height; boxes that only touch do not collide.
	 */
	public static boolean isWithCollision(float x1, float y1, float w1, float h1, float x2, float y2, float w2,
			float h2) {
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	public static boolean isWithCollision(float[] box1, float[] box2) {
		return isWithCollision(box1[0], box1[1], box1[2], box1[3], box2[0], box2[1], box2[2], box2[3]);
	}

	/**
	 * color is 0xRRGGBB.
	 */
	public static void fillRect(float x, float y, float width, float height, int color) {
		if (shapeRenderer == null)
			shapeRenderer = new ShapeRenderer();
		shapeRenderer.begin(ShapeType.Filled);
		shapeRenderer.setColor(((color >> 16) & 0xff) / 255f, ((color >> 8) & 0xff) / 255f, (color & 0xff) / 255f, 1f);
		shapeRenderer.rect(x, y, width, height);
		shapeRenderer.end();
	}
}
