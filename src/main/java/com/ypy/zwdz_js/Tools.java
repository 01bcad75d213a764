/*
 * Static helpers shared by the game: bounded random numbers, logging and vibration that are
 * switched by Config, and loading of textures, regions and atlases from internal files. It also
 * reads text resources, does literal string replacement, computes the angle between two points in
 * degrees and reads asset tables of floats and UTF strings. Its only state is one Random seeded
 * from the clock when the class loads. The region loaders build on loadTexture, and vibrate logs
 * through log.
 */
package com.ypy.zwdz_js;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Random;

/**
 * 关于工具类
 */
public class Tools {
	/**
	 * Seeded once from the current time, so the sequence differs between runs.
	 */
	private static Random rnd = new Random(System.currentTimeMillis());

	/**
	 * 取随机数[m,n]
	 * 
	 * @param m
	 * @param n
	 * @return int
	 */
	public static int getRandom(int m, int n) {
		// The remainder of a signed int lies in -(n-m)..(n-m); its absolute value lies in 0..n-m
		// and is then shifted by m. Example: m=3, n=5 gives a remainder in -2..2, abs 0..2, result
		// 3..5, both ends included.
		return Math.abs(rnd.nextInt() % ((n - m) + 1)) + m;
	}
	/**
	 * 取数组内随机数，各元素等概率；
	 * @param num
	 * @return
	 */
	public static int getRandom(int [] num){
		// The same remainder step picks an index in 0..length-1; an empty array makes the modulo
		// divide by zero.
		return num[Math.abs(rnd.nextInt() % num.length)];
	}

	/**
	 * Console.log打印信息
	 * 
	 * @param str
	 *            void
	 */
	public static void log(String str) {
		// Messages are dropped entirely unless debug is enabled in Config.
		if (Config.isDebug) {
			Gdx.app.log("debug", str);
		}
	}

	/**
	 * Console.log打印信息
	 * 
	 * @param tag
	 * @param str
	 *            void
	 */
	public static void log(String tag, String str) {
		if (Config.isDebug) {
			Gdx.app.log(tag, str);
		}
	}

	/**
	 * 加载游戏中的资源图片
	 * 
	 * @param fileName
	 * @return Texture
	 */
	public static Texture loadTexture(String fileName) {

		// Each call creates a new Texture from an internal file, which the caller owns and must
		// dispose.
		return new Texture(Gdx.files.internal(fileName));

	}

	public static TextureRegion loadTextureRegion(String fileName) {
		Texture texture = loadTexture(fileName);
		// The region covers the whole texture; a fresh texture is loaded on every call, so two
		// calls for one file give two textures.
		return new TextureRegion(texture, 0, 0, texture.getWidth(),
				texture.getHeight());
	}

	public static TextureRegion loadTextureRegion(String fileName, int x,
			int y, int width, int height) {
		Texture texture = loadTexture(fileName);
		return new TextureRegion(texture, x, y, width, height);
	}

	public static TextureAtlas loadTextureAtlas(String direction,
			String pngName) {
		// The pack path is direction plus base name plus .pack, and its page images are looked up
		// in direction, so direction must end with a separator.
		TextureAtlas packer = new TextureAtlas(Gdx.files.internal(direction
				+ pngName + ".pack"), Gdx.files.internal(direction));
		return packer;
	}

	/**
	 * 读取UTF文件
	 * 
	 * @param path
	 * @return String
	 */
	public static String readUTFFile(String path) {

		// Reads from the classpath root rather than through libGDX files; a missing resource gives
		// null.
		InputStream input = new Tools().getClass().getResourceAsStream("/"
				+ path);
		if (input == null) {
			return null;
		}
		// Chunks of 256 bytes are collected in memory and decoded as UTF-8 only once at the end,
		// so multi-byte characters split across chunks still decode correctly.
		byte b[] = new byte[256];
		ByteArrayOutputStream output = new ByteArrayOutputStream(256);
		try {
			for (int c = 0; (c = input.read(b)) != -1;) {
				// .cfg 文件每8字节中的第8字节需要还原
				if (path.toLowerCase().endsWith(".cfg")) {
					for (int i = 7; i < c; i += 8) {
						b[i] += 5;
					}
				}

				output.write(b, 0, c);
			}
		} catch (IOException e) {
			// A read failure is only printed; the bytes read so far are still decoded and
			// returned.
			e.printStackTrace();
		}
		byte[] c = output.toByteArray();
		try {
			input.close();
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String s = null;
		try {
			s = new String(c, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return s;
	}

	public static String replaceAll(String src, String oldStr, String newStr) {
		int oldStrLength = oldStr.length();
		StringBuffer dest = new StringBuffer();
		// Literal, non-regex replacement: the text before the first match is copied, then each
		// match appends newStr and the text up to the next match. Example: src a-b-c, old -, new +
		// gives a, +b, +c, so a+b+c; with no match, src comes back unchanged.
		int index = src.indexOf(oldStr);
		if (index == -1) {
			dest.append(src);
		} else {
			dest.append(src.substring(0, index));
		}
		while (index != -1) {
			dest.append(newStr);
			int beforeIndex = index;
			// The search resumes after the old match, so matches never overlap and text inserted
			// from newStr is never searched.
			index = src.indexOf(oldStr, index + oldStrLength);
			if (index == -1) {
				dest.append(src.substring(beforeIndex + oldStrLength));
			} else {
				dest.append(src.substring(beforeIndex + oldStrLength, index));
			}
		}
		return dest.toString();
	}

	public static void sendSms(String number, String content) {
	}

	/**
	 * 振动
	 * 
	 * @param time
	 *            振动时间，时间单位：毫秒
	 */
	public static void vibrate(int time) {
		// Vibration and its log line happen only when Config enables vibration.
		if (Config.isOpenVibrate) {
			log("vibrate", "time=" + time);
			Gdx.input.vibrate(time);
		}
	}

	/**
	 * 取两点之间的角度
	 * 
	 * @param myX
	 *            起点x
	 * @param myY
	 *            起点y
	 * @param x2
	 *            终点x
	 * @param y2
	 *            终点y
	 * @return float
	 */
	public static float getDigree(float myX, float myY, float x2, float y2) {
		// 57.29577951308232 converts radians to degrees. atan2 gives -180..180, so adding 630 (360
		// plus 270) keeps the sum positive before the modulo. Example: a target straight along +x
		// gives 0, and 630 mod 360 = 270; a target along +y gives 90, and 720 mod 360 = 0.
		double rr = 630 + Math.atan2(y2 - myY, x2 - myX)
				* 57.29577951308232;
		return (float) rr % 360;
	}
    /**
     * Asset layout: a row count stored as a float, then that many float rows, then that many
     * string rows, each row preceded by its length as a float. The float rows are read only to
     * reach the strings, which are returned. Any IOException, including a file that ends early, is
     * printed and gives null.
     */
    public static String[][] loadData_String(AndroidApplication act,String str){
    	// try-with-resources closes the asset stream on both return paths.
    	try (InputStream is = act.getAssets().open(str)) { // 打开文件，得到输入流
			DataInputStream dis = new DataInputStream(is); // 包装输入流
			float count = dis.readFloat();
			float[][] date_f = new float[(int)count][]; // 建立二维数组
			String[][] ss = new String[(int)count][];
			for (int i = 0; i < date_f.length; i++) { // 建立二维数组
				int count1 = (int) dis.readFloat(); // 读取第i行的列数
				date_f[i] = new float[count1];
				for (int j = 0; j < date_f[i].length; j++) {
					date_f[i][j] = dis.readFloat();
				}
			}

			for (int i = 0; i < ss.length; i++) { // 对二维数组中的元素赋值
				int count2 = (int) dis.readFloat(); // 读取第i行的列数
				ss[i] = new String[count2];
				for (int j = 0; j < ss[i].length; j++) {
					ss[i][j] = dis.readUTF();
				}
			}
			return ss;

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
    	
    }

    /**
     * Reads the same layout as loadData_String but returns the float rows. The string rows are
     * still read, so a file whose string section is cut short makes this return null even when the
     * floats were complete.
     */
    public static float[][] loadData_Float(AndroidApplication act,String str){
    	try (InputStream is = act.getAssets().open(str)) { // 打开文件，得到输入流
			DataInputStream dis = new DataInputStream(is); // 包装输入流
			
			float count = dis.readFloat();
			float[][] fs = new float[(int)count][]; // 建立二维数组
			String[][] date_S = new String[(int)count][];
			for (int i = 0; i < fs.length; i++) { // 建立二维数组
				int count1 = (int)dis.readFloat(); // 读取第i行的列数
				fs[i] = new float[count1];
				for (int j = 0; j < fs[i].length; j++) {
					fs[i][j] = dis.readFloat();
				}
			}

			for (int i = 0; i < date_S.length; i++) { // 建立二维数组
				int count1 = (int)dis.readFloat(); // 读取第i行的列数
				date_S[i] = new String[count1];
				for (int j = 0; j < date_S[i].length; j++) {
					date_S[i][j] = dis.readUTF();
				}
			}

			return fs;

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
    	
    }
	
}
