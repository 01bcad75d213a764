/*
 * Serves byte arrays from a map over an HttpServer on a free local port and points
 * NetUtils.Url_Head at it. XML lists are written under c:/xml, which the tear-down empties and
 * removes. The tests write a list with XmlManage, serve it, download it and parse it back. They
 * also check that downfile keeps or replaces an existing file and leaves none after a cut
 * transfer. The last test reads private files and images and writes SD card files through
 * HttpDownloader and FileUtils.
 */
package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import entrance.MyGame;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import obj.GameData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** XML file lists written, downloaded from a small HTTP server here and read back; other downloads. */
@RunWith(RobolectricTestRunner.class)
public class XmlDownloadTest {
	Activity activity;
	HttpServer http;
	/**
	 * Response bodies by request path; any path not in the map gets a 404.
	 */
	Map<String, byte[]> served = new ConcurrentHashMap<String, byte[]>();
	String url;

	@Before
	public void serve() throws Exception {
		activity = Robolectric.setupActivity(Activity.class);
		MyGame.app = activity;
		GameData.netData = new NetData(activity);
		// Port 0 lets the system choose a free port, which is read back to build the url.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", exchange -> {
			byte[] body = served.get(exchange.getRequestURI().getPath());
			// A length of -1 sends no body for a 404; otherwise the exact byte count is sent.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null)
				exchange.getResponseBody().write(body);
			exchange.close();
		});
		http.start();
		url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		NetUtils.Url_Head = url;
		// XmlManage writes its lists into this folder, where the test reads list.xml back.
		new File("c:/xml").mkdirs();
	}

	@After
	public void stop() throws Exception {
		http.stop(0);
		// Files go first because a folder is only deleted when empty.
		for (File file : new File("c:/xml").listFiles())
			file.delete();
		new File("c:/xml").delete();
		new File("c:").delete();
	}

	static FileBean bean(String url, String time) {
		FileBean bean = new FileBean();
		bean.setFileUrl(url);
		bean.setFileTime(time);
		return bean;
	}

	static String text(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void aWrittenListIsDownloadedAndReadBack() throws Exception {
		// Two addInfo calls append to the same list, one entry then two more, three in all.
		XmlManage.createXml("list");
		XmlManage.addInfo("list", new ArrayList<FileBean>(List.of(bean("u1", "t1"))));
		XmlManage.addInfo("list", new ArrayList<FileBean>(List.of(bean("u2", "t2"), bean("u3", "t3"))));
		// Served at the path downXML builds from 4, 1, 3 and a: game4, then 1, then 3_a.xml.
		served.put("/xml/game4/1/3_a.xml", Files.readAllBytes(new File("c:/xml/list.xml").toPath()));
		HttpDownloader downloader = new HttpDownloader(activity);
		// 0 means the download succeeded.
		assertEquals(0, downloader.downXML("4", "1", "3", "a"));
		List<FileBean> files = XmlManage.analysisXml(activity, "4", "1", "3", "a");
		assertEquals(3, files.size());
		assertEquals("u2 t2", files.get(1).getFileUrl() + " " + files.get(1).getFileTime());
		assertEquals("u3 t3", files.get(2).getFileUrl() + " " + files.get(2).getFileTime());

		// A hand-made list: the unknown other tag, whitespace and the comment are skipped, and the
		// missing time reads as null.
		served.put("/xml/game4/1/3_a.xml", ("<Files>\n <File><url>u3</url><path>p</path><name>n</name><other>x</other>"
				+ "</File>\n <!-- one -->\n</Files>").getBytes(StandardCharsets.UTF_8));
		// This download replaces the earlier local copy, since only the one new entry is read
		// back.
		downloader.downXML("4", "1", "3", "a");
		files = XmlManage.analysisXml(activity, "4", "1", "3", "a");
		assertEquals(1, files.size());
		assertEquals("u3 p n null", files.get(0).getFileUrl() + " " + files.get(0).getFilePath() + " "
				+ files.get(0).getFileName() + " " + files.get(0).getFileTime());
	}

	@Test
	public void downloadsKeepOrReplaceWhatIsThere() throws Exception {
		HttpDownloader downloader = new HttpDownloader(activity);
		String dir = HttpDownloader.getImagePath() + HttpDownloader.Root_Directory;
		served.put("/a", "one".getBytes(StandardCharsets.UTF_8));
		// Without overwrite an existing file is kept and 1 is returned; with overwrite it is
		// replaced and 0 is returned.
		assertEquals(0, downloader.downfile(url + "a", "/img", "a.txt", false));
		served.put("/a", "two".getBytes(StandardCharsets.UTF_8));
		assertEquals(1, downloader.downfile(url + "a", "/img", "a.txt", false));
		assertEquals("one", text(dir + "img/a.txt"));
		assertEquals(0, downloader.downfile(url + "a", "/img", "a.txt", true));
		assertEquals("two", text(dir + "img/a.txt"));
		// An empty sub-path writes straight into the root folder.
		assertEquals(0, downloader.downfile(url + "a", "", "b.txt", false));
		assertEquals("two", text(dir + "b.txt"));

		// Sends part of a body and then throws, so the client sees the transfer cut short.
		http.createContext("/cut", exchange -> {
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write("par".getBytes(StandardCharsets.UTF_8));
			exchange.getResponseBody().flush();
			throw new IOException("connection dropped");
		});
		downloader.downfile(url + "cut", "/img", "c.txt", false);
		assertFalse("a cut download leaves no file", new File(dir + "img/c.txt").exists());
	}

	@Test
	public void privateAndSdFiles() throws Exception {
		try (OutputStream out = activity.openFileOutput("gb.txt", Context.MODE_PRIVATE)) {
			// Written as GB2312 bytes, which readFileData must decode back to the same text.
			out.write("中文".getBytes("GB2312"));
		}
		byte[] png;
		try (InputStream in = activity.getAssets().open("gameres/share/2.png")) {
			png = in.readAllBytes();
		}
		try (OutputStream out = activity.openFileOutput("2.png", Context.MODE_PRIVATE)) {
			out.write(png);
		}
		HttpDownloader downloader = new HttpDownloader(activity);
		assertEquals("中文", downloader.readFileData("gb.txt"));
		// A missing private file reads as an empty string.
		assertEquals("", downloader.readFileData("none.txt"));
		// The packaged share image is 120 pixels wide, which shows the file was decoded.
		assertEquals(120, downloader.getImageFromFile("2.png").getWidth());

		FileUtils files = new FileUtils(activity);
		// Creates d/e/ under the SD root and returns the file written.
		File written = files.write2SDFromInput("d/e/", "2.png", new ByteArrayInputStream(png));
		assertTrue(files.isFileExist(written.getPath()));
		assertEquals(120, files.getBitmapFromSD("d/e/2.png").getWidth());
		assertTrue(files.creatSDFile("d/e/f.txt").exists());
		// A stream that fails on its first read gives null instead of a file.
		assertNull(files.write2SDFromInput("d/e/", "g.xml", new InputStream() {
			public int read() throws IOException {
				throw new IOException("connection dropped");
			}
		}));
		assertTrue(files.deleteFile(written.getPath()));
		assertFalse(files.isFileExist(written.getPath()));
	}
}
