/*
 * Loads a binary animation description from an asset stream into flat short arrays: tiles, frame
 * compositions, and motions with per-step collision boxes. It then attaches atlas sprites whose
 * sizes are written back into the tile table. Loading runs load or loadByAssetManager, then
 * myLoadAnimation and newLoadAnimation, then loadTileInPKG, which looks up atlas regions named
 * from the raw tile ids, and formatTileInfo. Optional tables from loadChange let change and
 * recover swap values in frame entries in place and back again. getBox turns a stored box into
 * scaled, flipped coordinates through a Cartoon, and other helpers decode images from files or
 * from a palette format.
 */
package cartoons;

import android.app.Activity;
import android.graphics.Bitmap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.StreamUtils;

import entrance.MyGame;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import myTools.UtilTool;

public class Animation {
	/**
	 * Number of shorts per change pair (from value, to value) in a cdat table; change and recover
	 * step through tables by this amount.
	 */
	public static final byte EXTEND_PER_CHANGE = 2;
	/**
	 * Shorts per tile in pdat: slots 0-2 come from the file, slots 3-4 hold the sprite width and
	 * height, and slots 5-6 depend on refer.
	 */
	public static final byte EXTEND_PER_TILE = 7;
	/**
	 * Shorts per box, used by getBox in order as x offset, y offset, width and height.
	 */
	public static final byte EXTEND_PER_BOX = 4;
	/**
	 * Shorts per frame entry in fdat: slot 0 comes from an unsigned byte and slots 1-7 come from
	 * shorts.
	 */
	public static final byte EXTEND_PER_FRAME = 8;
	public static final byte EXTEND_PER_MOTION = 2;
	/**
	 * Header string that loadChange compares against before it reads any change tables.
	 */
	public static final String version = "CartoonEditV1.0.0";	

	public Bitmap[] tile;

	/**
	 * Seven shorts per tile, in the same order as the tiles were read.
	 */
	public short[] pdat; 
	/**
	 * After loading, maps a tile id to its position in the tile list.
	 */
	public short[] tileIndex;

	/**
	 * One array per frame, with EXTEND_PER_FRAME shorts per entry; slot 1 of each entry is the
	 * value that change and recover rewrite.
	 */
	public short[][] fdat; 

	/**
	 * Indexed as [motion][step][box group]; each innermost array holds EXTEND_PER_BOX shorts per
	 * box.
	 */
	public short[][][][] boxdat;

	/**
	 * mdat and ddat run in parallel per motion step: a short and an unsigned byte that are read
	 * together.
	 */
	public short[][] mdat; 
	public short[][] ddat; 

	/**
	 * Change tables from loadChange, each a flat list of (from, to) pairs.
	 */
	public short[][] cdat;

	/**
	 * Selects how pdat slots 5-6 are filled; newLoadAnimation sets it to 1, so those slots are
	 * skipped.
	 */
	public byte refer;

	public int frameLength;

	public int motionLength;

	public int tileLength;

	public Sprite[] tileSprite;

	/**
	 * Set true once sprite or bitmap sizes have been written into pdat.
	 */
	public boolean haveTile;


	/**
	 * Parses the stream in a fixed order: tile count and tiles, then frame count and frames, then
	 * motion count and motions. A truncated stream throws EOFException, and a negative signed
	 * count makes an array allocation throw.
	 */
	private static final Animation newLoadAnimation(DataInputStream dis) throws IOException {
		Animation anim = new Animation();

		anim.tileLength = dis.readShort();
		anim.refer = 1;

		anim.tileIndex = new short[anim.tileLength];
		anim.pdat = new short[anim.tileLength * EXTEND_PER_TILE];
		// store is true here, so every tile id is read as a full short.
		boolean store = true;
		for(int tileI=0,pdatIndex=0,tempPdatIndex; tileI<anim.tileLength; tileI++) {
			if(store) {
				anim.tileIndex[tileI] = dis.readShort();
			} else {
				anim.tileIndex[tileI] = (short) (dis.readByte() & 0xff);
			}
			anim.pdat[pdatIndex++] = dis.readShort();
			anim.pdat[pdatIndex++] = dis.readShort();
			anim.pdat[pdatIndex++] = dis.readShort();
			anim.pdat[pdatIndex++] = dis.readShort();
			anim.pdat[pdatIndex++] = dis.readShort();
			// With refer fixed at 1, the case-1 branch only steps past slots 5 and 6, which keeps
			// each tile at exactly seven slots.
			switch(anim.refer) {
			case 0:
			case 5:
				anim.pdat[pdatIndex++] = dis.readShort();
				anim.pdat[pdatIndex++] = dis.readShort();
				break;
			case 1:
				pdatIndex+=2;
				break;
			case 2:
				pdatIndex++;
				tempPdatIndex = pdatIndex-2;
				anim.pdat[pdatIndex++] = (short) (anim.pdat[tempPdatIndex] - 1);
				break;
			case 3:
				pdatIndex++;
				tempPdatIndex = pdatIndex-2;
				anim.pdat[pdatIndex++] = (short) (anim.pdat[tempPdatIndex] - 1);
				tempPdatIndex = pdatIndex-2;
				anim.pdat[pdatIndex] = (short) (anim.pdat[tempPdatIndex] - 1);
				break;
			case 4:
				pdatIndex+=2;
				tempPdatIndex = pdatIndex-2;
				anim.pdat[pdatIndex] = (short) (anim.pdat[tempPdatIndex] - 1);
				break;
			}
		}

		anim.frameLength = dis.readShort();

		anim.fdat = new short[anim.frameLength][];
		int tempTileLength;
		for(int frameI=0,countTile,tempCountTile; frameI<anim.frameLength; frameI++) {
			countTile = 0;
			// The stored count is in entries and is scaled to shorts, so a count of 3 gives a
			// 24-short array.
			tempTileLength = dis.readShort() * EXTEND_PER_FRAME;
			anim.fdat[frameI] = new short[tempTileLength];
			while(countTile < tempTileLength) {
				tempCountTile = countTile;
				anim.fdat[frameI][countTile++] = (short) (dis.readByte() & 0xff);
				anim.fdat[frameI][countTile++] = dis.readShort();
				anim.fdat[frameI][countTile++] = dis.readShort();
				anim.fdat[frameI][countTile++] = dis.readShort();
				anim.fdat[frameI][countTile++] = dis.readShort();
				anim.fdat[frameI][countTile++] = dis.readShort();
				anim.fdat[frameI][countTile++] = dis.readShort();
				anim.fdat[frameI][countTile++] = dis.readShort();
				// Resets the offset to the entry start plus eight, the same as the eight
				// increments above, so each pass advances exactly one entry.
				countTile = tempCountTile + EXTEND_PER_FRAME;
			}
		}

		// Local count; the three motion arrays are all sized from it.
		short motionLength = dis.readShort();
		anim.mdat = new short[motionLength][];
		anim.ddat = new short[motionLength][];
		anim.boxdat = new short[motionLength][][][];
		for(int i=0,j,k,frameLengthInMotion,boxIndexLength,tempCountBox,tempBoxLength; i<motionLength; i++) {
			frameLengthInMotion = dis.readShort();
			anim.mdat[i] = new short[frameLengthInMotion];
			anim.ddat[i] = new short[frameLengthInMotion];
			anim.boxdat[i] = new short[frameLengthInMotion][][];
			for(j=0; j<frameLengthInMotion; j++) {
				anim.mdat[i][j] = dis.readShort();
				anim.ddat[i][j] = (short) (dis.readByte() & 0xff);
				boxIndexLength = dis.readShort();
				anim.boxdat[i][j] = new short[boxIndexLength][];
				for(k=0; k<boxIndexLength; k++) {
					tempCountBox = 0;
					// The box count is scaled to shorts, so 2 boxes give 8 shorts, read in groups
					// of four.
					tempBoxLength = dis.readShort() * EXTEND_PER_BOX;
					anim.boxdat[i][j][k] = new short[tempBoxLength];
					while(tempCountBox < tempBoxLength) {
						anim.boxdat[i][j][k][tempCountBox] = dis.readShort();
						anim.boxdat[i][j][k][tempCountBox+1] = dis.readShort();
						anim.boxdat[i][j][k][tempCountBox+2] = dis.readShort();
						anim.boxdat[i][j][k][tempCountBox+3] = dis.readShort();
						tempCountBox += EXTEND_PER_BOX;
					}
				}
			}
		}
		// Keeps the ids in file order for naming atlas regions, before tileIndex is replaced by
		// the id-to-position lookup.
		anim.oTileIndex = anim.tileIndex;
		anim.tileIndex = formatTileIndex(anim.tileIndex);


		return anim;
	}  

	/**
	 * Drops references to the main arrays so they can be collected; ddat, cdat and the sprites are
	 * left as they are.
	 */
	public static void freeAnimation(Animation anim) {
		anim.pdat = null;
		anim.tileIndex = null;
		anim.fdat = null;
		anim.boxdat = null;
		anim.mdat = null;
		System.gc();
	}

	
	/**
	 * A group's box count is its length shifted right by two, so a 12-short group holds 3 boxes.
	 * An out-of-range group index gives 0, but motionId and frameId are not checked.
	 */
	public static int getBoxNum(Animation anim,int motionId,int frameId,int boxId) {
		if((boxId<anim.boxdat[motionId][frameId].length && boxId>=0))
			return (anim.boxdat[motionId][frameId][boxId].length>>2);
		else return 0;
	}

	static long startTime = -1L;
	static long timeTaken = -1L;
	public static int[] tempBox = new int[4];
	/**
	 * Writes x, y, width and height into box, each scaled by the cartoon's zoom. A horizontal flip
	 * subtracts offset plus width from ax. A vertical flip puts y at ay plus offset plus height;
	 * without it, y is ay minus offset. With offsets {10,20,30,40}, zoom 1 and anchor (100,200),
	 * no flip gives x 110 and y 180; a horizontal flip gives x 60; a vertical flip gives y 260. An
	 * out-of-range, null or empty group leaves box untouched.
	 */
	public static void getBox(Cartoon cartoon,int motionId,int frameId,int dataId,int boxId,float ax,float ay,boolean ahf,boolean avf,float[] box) {
		if(dataId < cartoon.anim.boxdat[motionId][frameId].length) {
			final short[] temp = cartoon.anim.boxdat[motionId][frameId][dataId];
			if(temp!=null && temp.length!=0) {
				// Start of the requested box within the group's flat array; boxId itself is not
				// range-checked.
				int i = boxId * 4;
				if (ahf) {
					if (avf) {
						box[0] = ax - temp[i] * cartoon.getZoomX() - temp[i + 2] * cartoon.getZoomX();
						box[1] = ay + temp[i + 1] * cartoon.getZoomY() + temp[i + 3] * cartoon.getZoomY();
						box[2] = temp[i + 2] * cartoon.getZoomX();
						box[3] = temp[i + 3] * cartoon.getZoomY();
					} else {
						box[0] = ax - temp[i] * cartoon.getZoomX() - temp[i + 2] * cartoon.getZoomX();
						box[1] = ay - temp[i + 1] * cartoon.getZoomY();
						box[2] = temp[i + 2] * cartoon.getZoomX();
						box[3] = temp[i + 3] * cartoon.getZoomY();
					}
				} else {
					if (avf) {
						box[0] = ax + temp[i] * cartoon.getZoomX();
						box[1] = ay + temp[i + 1] * cartoon.getZoomY() + temp[i + 3] * cartoon.getZoomY();
						box[2] = temp[i + 2] * cartoon.getZoomX();
						box[3] = temp[i + 3] * cartoon.getZoomY();
					} else {
						box[0] = ax + temp[i] * cartoon.getZoomX();
						box[1] = ay - temp[i + 1] * cartoon.getZoomY();
						box[2] = temp[i + 2] * cartoon.getZoomX();
						box[3] = temp[i + 3] * cartoon.getZoomY();
					}
				}
			}
		}
	}


	// Builds a lookup from tile id to its position in the tile list
	private static short[] formatTileIndex(short[] titleIndex) {
		// Uses the largest id as the bound so the lookup can be indexed directly by id. Ids
		// {5,2,9} give a length-10 array with [5]=0, [2]=1, [9]=2 and 0 elsewhere. An empty list
		// yields a one-entry array, and a negative id throws.
		int formatTitleLength = 0;
		for(int i=titleIndex.length - 1; i>=0; i--) {
			if(titleIndex[i] > formatTitleLength){
				formatTitleLength = titleIndex[i];
			}
		}
		short[] formatTitleIndex = new short[formatTitleLength + 1];
		for(short i=0; i<titleIndex.length; i++) {
			// When an id repeats, the later position overwrites the earlier one.
			formatTitleIndex[titleIndex[i]] = i;
		}
		return formatTitleIndex;
	}
	/**
	 * Copies each bitmap's width and height into pdat slots 3 and 4 of the matching tile; tile1
	 * must not be longer than the tile count.
	 */
	public static void setTile(Animation anim, Bitmap[] tile1,Bitmap[] tile2) {
		for(int i=0; i<tile1.length; i++) {
			int temp = i*EXTEND_PER_TILE;
			anim.pdat[temp+3] = (short) (tile1[i].getWidth());
			anim.pdat[temp+4] = (short) (tile1[i].getHeight());
		}
		anim.haveTile = true;
	}

	/**
	 * The .pack atlas must already be loaded into the AssetManager, because get does not load it;
	 * the .ct file is read separately from Android assets.
	 */
	public static final Animation loadByAssetManager(String path,String name,AssetManager assetManager) {
		Animation anim = myLoadAnimation(path+name+".ct");
		TextureAtlas atlas = assetManager.get(path+name+".pack", TextureAtlas.class);
		anim.tileSprite = loadTileInPKG(anim, atlas,"f");
		formatTileInfo(anim, anim.tileSprite);
		anim.haveTile = true;
		return anim;
	} 
	/**
	 * Follows the same sequence as loadByAssetManager, but the atlas comes from UtilTool.
	 */
	public static final Animation load(String path,String name) {
		Animation anim = myLoadAnimation(path+name+".ct");
		TextureAtlas atlas = UtilTool.loadTextureAtlas(path, name, false);
		anim.tileSprite = loadTileInPKG(anim, atlas,"f");
		formatTileInfo(anim, anim.tileSprite);
		anim.haveTile = true;
		return anim;
	} 
	
	/**
	 * Opens the .ct file through MyGame.app's Android assets, and try-with-resources closes the
	 * stream either way. On an IOException it prints the trace and a message, then returns null.
	 */
	public static final Animation myLoadAnimation(String fileName) {
		Animation animation = null;
		try (InputStream is = MyGame.app.getAssets().open(fileName)) {
			DataInputStream dis=new DataInputStream(is); 
			animation = newLoadAnimation(dis);
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("加载ct时有错误");
		}
		return animation;
	} 
	
	/**
	 * Region names are tileName, a dash and the raw id, so prefix "f" with id 12 gives "f-12".
	 * Sprites line up with tile positions, so sprite i sizes pdat tile i.
	 */
	public static final Sprite[] loadTileInPKG(Animation anim,TextureAtlas pkgPath,String tileName) {
		String[] tempName = new String[anim.tileLength];
		for(int i=0; i<anim.tileLength; i++) {
			tempName[i] = tileName + "-" +anim.oTileIndex[i];
		}
		Sprite[] tempImage = loadSprite_file1(pkgPath,tempName);
		formatTileInfo(anim, tempImage);
		anim.haveTile = true;
		return tempImage;
	} 

	/**
	 * Any exception that escapes the loop makes the whole result null instead of a partly filled
	 * array.
	 */
	public static final Sprite[] loadSprite_file(String filePath,String[] tilename) {
		Sprite[] img = new Sprite[tilename.length];
		try{
			for(int i = 0; i < tilename.length; i++) {
				img[i] = loadSprite_file(filePath, tilename[i]);
			}
			return img;
		}catch(Exception e){
			img = null;
			e.printStackTrace();
		}
		return img;
	} 
	/**
	 * Any exception, such as one caused by a region that is not found, discards every sprite
	 * loaded so far and returns null.
	 */
	public static final Sprite[] loadSprite_file1(TextureAtlas atlas,String[] tilename) {
		Sprite[] img = new Sprite[tilename.length];
		try{
			for(int i = 0; i < tilename.length; i++) {
				TextureRegion r = atlas.findRegion(tilename[i]);
				if(r==null) {
					System.out.println("aaaaaaaaaaa");
				}
				img[i] = new Sprite(r);
				if(img[i]==null) {
					System.out.println("kkkkkkkkkk");
				}
			}
			return img;
		}catch(Exception e){
			img = null;
			e.printStackTrace();
		}
		return img;
	} 
	/**
	 * The path is filePath, a slash and the name; a failure prints the trace and yields null.
	 */
	public static final Sprite loadSprite_file(String filePath,String tilename) {
		String path = filePath + "/" + tilename;
		Sprite img = null;
		try {
			img = new Sprite(loadTextureRegion(path));
		} catch(Exception e) {
			e.printStackTrace();
		}
		return img;
	} 
	
	/**
	 * The texture is rounded up to powers of two, so a 100x60 image gets a 128x64 texture whose
	 * region covers only the top-left 100x60. The Pixmap is disposed after the copy, and the
	 * Texture lives on through the region. Any failure, including null bytes, returns null.
	 */
	public static TextureRegion loadTextureRegion(String str) {
		TextureRegion region = null;
		try {

			byte[] bytes = loadImgByte(str);
			Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
			int width = pixmap.getWidth(), height = pixmap.getHeight();
			int preferWidth = MathUtils.nextPowerOfTwo(width), preferHeight = MathUtils.nextPowerOfTwo(height);
			Texture texture = new Texture(preferWidth, preferHeight, pixmap.getFormat());
			texture.draw(pixmap, 0, 0);
			pixmap.dispose();
			region = new TextureRegion(texture, 0, 0, width, height);
		} catch (Exception e) {
			return region;
		}
		return region;
	}
	
	public static byte[] loadImgByte(String path) {
		InputStream is = null;
		byte[] bytes = new byte[1024];
		ByteArrayOutputStream out = null;
		int length = 0;
		try {
			// Drops the first character, so "/dir/name" becomes the relative internal path
			// "dir/name".
			path = path.substring(1);
			FileHandle fh = Gdx.files.internal(path);

			is = fh.read();
			out = new ByteArrayOutputStream();

			while ((length = is.read(bytes)) != -1) {
				out.write(bytes, 0, length);
			}
			is.close();
			out.flush();
			return out.toByteArray();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			StreamUtils.closeQuietly(is);
		}
		// Reached only after an IOException, so callers receive null.
		return null;
	}
	
	/**
	 * Reads width, height, a format byte and a palette, then unpacks palette indices at the bit
	 * width the format selects. An unknown format returns null.
	 */
	private static final Bitmap createImage(DataInputStream dis) throws IOException {
		int width = dis.readInt();
		int height = dis.readInt();
		byte type = dis.readByte();
		int len = width * height;
		int len2 = dis.readInt();
		int[] palette = new int[len2];
		for(int i=0; i<len2; i++) {
			palette[i] = dis.readInt();
		}
		int[] pixel = new int[len];
		int temp = 0, i = 0;
		switch(type) {
		// Format 0: two 4-bit indices per byte, high nibble first; with an odd pixel count the
		// last low nibble is ignored.
		case 0:
			while(i < len) {
				temp = dis.readByte() & 0xff;
				pixel[i++] = palette[(temp>>4) & 0x0f];
				if(i >= len)
					break;
				pixel[i++] = palette[temp & 0x0f];
			}
			break;
		// Format 1: four 6-bit indices per three bytes, from bits 23-18, 17-12, 11-6 and 5-0.
		// tempIndex_one tracks which index comes next, and new bytes are read only at position 0.
		case 1:
			for(int tempIndex_one = 0; i < len; ) {
				switch(tempIndex_one) {
				case 0:
					temp = ((dis.readByte() & 0xff) << 16) | ((dis.readByte() & 0xff) << 8) | (dis.readByte() & 0xff);
					pixel[i++] = palette[(temp >> 18) & 0x3f];
					tempIndex_one = 1;
					break;
				case 1 :
					pixel[i++] = palette[(temp >> 12) & 0x3f];
					tempIndex_one = 2;
					break;
				case 2:
					pixel[i++] = palette[(temp >> 6) & 0x3f];
					tempIndex_one = 3;
					break;
				case 3:
					pixel[i++] = palette[temp & 0x3f];
					tempIndex_one = 0;
					break;
				}
			}
			break;
		// Format 2: one 8-bit index per byte.
		case 2:
			while(i < len) {
				temp = dis.readByte() & 0xff;
				pixel[i++] = palette[temp];
			}
			break;
		// Format 3: two 12-bit indices per three bytes, upper half first.
		case 3:
			while(i < len) {
				temp = ((dis.readByte() & 0xff) << 16) | ((dis.readByte() & 0xff) << 8) | (dis.readByte() & 0xff);
				pixel[i++] = palette[(temp >> 12) & 0x0fff];
				if(i >= len)
					break;
				pixel[i++] = palette[temp & 0x0fff];
			}
			break;
		// Format 4: one unsigned 16-bit index per short.
		case 4:
			while(i < len) {
				temp = (dis.readShort() & 0xffff);
				pixel[i++] = palette[temp];
			}
			break;
		default:
			return null;
		}
		return Bitmap.createBitmap(pixel, width, height, Bitmap.Config.RGB_565);
	}

	/**
	 * Steps through pdat seven slots per tile. It skips slots 0-2, writes the width and height
	 * into 3-4, then fills 5-6 from the size for refer 2, 3 or 4, or skips them otherwise. With
	 * refer 3, a 32x16 sprite gives 31 and 15. tempImage needs at least tileLength entries.
	 */
	public static final void formatTileInfo(Animation anim, Sprite[] tempImage) {
		for(int i=0,tempPdatIndex=0; i<anim.tileLength; i++) {
			tempPdatIndex+=3;
			anim.pdat[tempPdatIndex++] = (short) tempImage[i].getWidth();
			anim.pdat[tempPdatIndex++] = (short) tempImage[i].getHeight();
			switch(anim.refer) {
			case 2:
				anim.pdat[tempPdatIndex++] = (short) (tempImage[i].getWidth() - 1);
				anim.pdat[tempPdatIndex++] = 0;
				break;
			case 3:
				anim.pdat[tempPdatIndex++] = (short) (tempImage[i].getWidth() - 1);
				anim.pdat[tempPdatIndex++] = (short) (tempImage[i].getHeight() - 1);
				break;
			case 4:
				anim.pdat[tempPdatIndex++] = 0;
				anim.pdat[tempPdatIndex++] = (short) (tempImage[i].getHeight() - 1);
				break;
			default:
				tempPdatIndex+=2;
			}
		}
	}


	/**
	 * Reads tables only if the UTF header matches version; otherwise cdat is unchanged. The table
	 * count and pair counts are unsigned bytes, and a pair count of 3 reads 6 shorts. Errors are
	 * printed and swallowed, which can leave cdat partly filled.
	 */
	static public void loadChange(Activity app ,Animation anim,String fileName) {
		try (InputStream is = app.getAssets().open(fileName)) {
			DataInputStream dis = new DataInputStream(is);
			if(dis.readUTF().equals(version)) {
				short changeLength = (short) (dis.readByte() & 0xff);
				System.out.println("changeLength=="+changeLength);
				anim.cdat = new short[changeLength][];
				short dataLength;
				for(int i = 0,j; i < changeLength; i++) {
					dataLength = (short) ((dis.readByte() & 0xff) << 1);
					anim.cdat[i] = new short[dataLength];
					for(j = 0; j < dataLength; j++) {
						anim.cdat[i][j] = dis.readShort();
					}
				}
				dis.close();
				System.gc();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Rewrites slot 1 of each frame entry using table changeIndex: a value equal to a pair's first
	 * short becomes its second. Pairs run last to first against the current value, so with pairs
	 * (7,9) then (3,7), a 3 becomes 7 and then 9.
	 */
	static public void change(Animation anim,int changeIndex) {
		short[] tempc = anim.cdat[changeIndex];
		for(int i=anim.frameLength-1,j; i>=0;i--) {
			// Starting one past the last entry's start and stepping by EXTEND_PER_FRAME visits
			// slot 1 of every entry. An empty frame gives a negative start and is skipped.
			for(j=anim.fdat[i].length - EXTEND_PER_FRAME +1; j>=0; j-=EXTEND_PER_FRAME) {
				for(int k=tempc.length-EXTEND_PER_CHANGE; k>=0;k-=EXTEND_PER_CHANGE) {
					if(tempc[k] == anim.fdat[i][j]) {
						anim.fdat[i][j] =  tempc[k+1];
					}
				}
			}
		}
	}
	/**
	 * Inverse of change: it matches each pair's second short, from last pair to first, and writes
	 * back the first.
	 */
	public static void recover(Animation anim,int recoverIndex) {
		short[][] tempf = anim.fdat;
		short[] tempc = anim.cdat[recoverIndex];
		for(int i=anim.frameLength-1,j; i>=0; i--) {
			for(j=tempf[i].length-EXTEND_PER_FRAME +1; j>=0; j-=EXTEND_PER_FRAME) {
				for(int k=tempc.length-1; k>=0;k-=EXTEND_PER_CHANGE) {
					if(tempc[k] == tempf[i][j]) {
						tempf[i][j] = tempc[k-1];
					}
				}
			}
		}
	}
	/**
	 * Restores the values of table recoverIndex before applying table changeIndex.
	 */
	public static void change(Animation anim,int recoverIndex, int changeIndex) {
		recover(anim, recoverIndex);
		change(anim, changeIndex);
	}
	/**
	 * Nulls every array and inner array, including both tile-index arrays; tileSprite stays set.
	 */
	public void clear(){
		if(tile!=null){
			for(int i=0;i<tile.length;i++)
				tile[i]=null;
		}
		tile=null;
		pdat=null;
		tileIndex=oTileIndex=null;
		if(fdat!=null){
			for(int i=0;i<fdat.length;i++)
				fdat[i]=null;
		}
		fdat=null;
		if(boxdat!=null){
			for(int i=0;i<boxdat.length;i++){
				for(int j=0;j<boxdat[i].length;j++){
					for(int j2=0;j2<boxdat[i][j].length;j2++){
						boxdat[i][j][j2]=null;
					}
					boxdat[i][j]=null;
				}
				boxdat[i]=null;
			}
			
		}
		boxdat=null;

		if(mdat!=null){
			for(int i=0;i<mdat.length;i++)
				mdat[i]=null;
		}
		mdat=null;
		if(ddat!=null){
			for(int i=0;i<ddat.length;i++)
				ddat[i]=null;
		}
		ddat=null;
		if(cdat!=null){
			for(int i=0;i<cdat.length;i++)
				cdat[i]=null;
		}
		cdat=null;
	}
	
	public int sourceImgSum;

	/**
	 * Tile ids in file order as read, used to build atlas region names.
	 */
	public short[] oTileIndex;
}
