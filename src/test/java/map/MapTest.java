/*
 * Builds a small binary map in memory, writes it to a temp file and reads it with Map. An
 * anonymous subclass collects each finished layer from initMapDateTypeEnd. The test checks the map
 * size, the pixel layer's tiles and flips, the big image, the data layer and the collision boxes.
 * A copy cut short by three bytes must make the read return false.
 */
package map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Binary tile maps. */
public class MapTest {

	/**
	 * Each value is written as a two-byte big-endian short.
	 */
	static void shorts(DataOutputStream out, int... values) throws Exception {
		for (int value : values)
			out.writeShort(value);
	}

	/** A 2x3 map: a pixel layer, a big-image layer, a data layer and a collision layer, in the documented order. */
	static byte[] mapFile() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeUTF("test");
		shorts(out, 2, 3, 16, 16, 0); // rows, columns, down index, up index, floor
		shorts(out, 1, 7); // big images
		shorts(out, 0); // big animations
		shorts(out, 4); // layers
		// The byte before each layer selects its kind: 0 pixel, 1 big image, 2 data, 3 collision.
		out.writeByte(0);
		shorts(out, 2, 3, 0, 0);
		for (int cell = 0; cell < 6; cell++) {
			// Each cell is a tile short then a flip byte, so row 1 holds tiles 13, 14, 15 with
			// flips 1, 0, 1.
			out.writeShort(cell + 10);
			out.writeByte(cell % 2);
		}
		out.writeByte(1);
		// The test expects type 4, flip 1 and position (20, 30) from this image entry.
		shorts(out, 1, 99, 4, 1, 20, 30);
		out.writeByte(2);
		// The test expects tileW 8 and first row -1, 0, -57 from these values.
		shorts(out, 1, 3, 0, 0, 8, 8, 0, 1, 200);
		out.writeByte(3);
		shorts(out, 1, 5);
		out.writeBoolean(true);
		// Two boxes follow; the second is expected at x 5, y 6, width 7, height 8.
		shorts(out, 2, 1, 2, 3, 4, 5, 6, 7, 8);
		return bytes.toByteArray();
	}

	static File write(byte[] data) throws Exception {
		File file = File.createTempFile("map", ".bin");
		file.deleteOnExit();
		Files.write(file.toPath(), data);
		return file;
	}

	@Test
	public void readsEveryKindOfLayer() throws Exception {
		final List<MapLayer> layers = new ArrayList<MapLayer>();
		// 32 and 20 are tile width and height: 3 columns × 32 = 96 wide, 2 rows × 20 = 40 high.
		Map map = new Map(32, 20) {
			public void initMapDateTypeEnd(MapLayer layer) {
				layers.add(layer);
			}
		};
		assertTrue(map.initMapDateType(write(mapFile()).getPath()));
		assertEquals(4, layers.size());
		assertEquals(96, map.getMapWid(), 0);
		assertEquals(40, map.getMapHight(), 0);

		MapLayer pixels = layers.get(0);
		assertEquals(0, pixels.layerID);
		assertArrayEquals(new short[] { 13, 14, 15 }, pixels.pixelLayer.data[1]);
		assertArrayEquals(new byte[] { 1, 0, 1 }, pixels.pixelLayer.flipData[1]);

		MapLayer.BigImage image = layers.get(1).bigImagesV.get(0);
		assertEquals(4, image.type);
		assertEquals(1, image.flipInfo);
		assertEquals(20, image.x, 0);
		assertEquals(30, image.y, 0);

		MapLayer data = layers.get(2);
		assertEquals(8, data.dataLayer.tileW);
		assertArrayEquals(new int[] { -1, 0, -57 }, data.dataLayer.data[0]);

		List<MapLayer.PengZhuangData> boxes = layers.get(3).pengZhuangDataV;
		assertEquals(2, boxes.size());
		assertEquals(5, boxes.get(1).type);
		assertEquals(Arrays.asList(5f, 6f, 7f, 8f), Arrays.asList(boxes.get(1).x, boxes.get(1).y, boxes.get(1).wid, boxes.get(1).height));
	}

	@Test
	public void aShortFileGivesFalse() throws Exception {
		byte[] data = mapFile();
		// Dropping the last three bytes cuts into the last box, so the read fails.
		assertFalse(new Map(32, 20).initMapDateType(write(Arrays.copyOf(data, data.length - 3)).getPath()));
	}
}
