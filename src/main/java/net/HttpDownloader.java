/*
 * Downloads files over HTTP and stores them either on external storage or in the app's private
 * files directory, chosen by GameData.netData.hasSDCard, so that object must exist before any path
 * is built. getInputStream opens the connection. downfile and downXML build a target path from
 * getImagePath() plus Root_Directory, delete or keep any existing file, and pass the stream to
 * saveFile. saveFile buffers the whole stream with readStream and writes it only when no file is
 * at that path yet. downXML1 writes instead to a private file or through
 * FileUtils.write2SDFromInput, and readFileData and getImageFromFile read private files back as
 * GB2312 text or a Bitmap.
 */
package net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import entrance.MyGame;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import obj.GameData;

import org.apache.http.util.EncodingUtils;

@SuppressLint({ "WorldReadableFiles", "WorldWriteableFiles" })
public class HttpDownloader {
	// Appended after the storage root from getImagePath, so with an SD card files land under
	// "<external storage>/ypy/".
	public static String Root_Directory = "ypy/";// 根目录
	private URL url = null;
	FileUtils fileUtils = null;
	// The same context serves the private-file streams here and the FileUtils helper used for
	// existence checks and deletes.
	public HttpDownloader(Context context) {// 构造方法
		this.context = context;
		fileUtils = new FileUtils(context);
	}

	Context context;

	// 以流的形式读取URL内容
	public InputStream getInputStream(String urlStr) throws IOException {
		InputStream is = null;
		// A malformed URL is printed and yields null, while IOException from opening the
		// connection or stream goes to the caller.
		try {
			// 将String转换为url对象
			url = new URL(urlStr);
			// 打开连接
			HttpURLConnection urlConn = (HttpURLConnection) url
					.openConnection();
			// 获取InputStream
			is = urlConn.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return is;
	}

	// 下载文件，文件已存在且不删除时返回1，否则返回0
	public int downfile(String urlStr, String savepath, String fileName,
			boolean existDelete) {
		// 1 is returned only when the file already exists and existDelete is false; every other
		// path returns 0, including a failed download.
		int downSuccess = 1;

		String filePath = "";
		// The first character of savepath is dropped, so "/img" with fileName "a.png" and no SD
		// card becomes "<files dir>/ypy/img/a.png".
		if (savepath != null && !"".equals(savepath)) {
			filePath = getImagePath() + Root_Directory
					+ savepath.substring(1)
					+ "/";
		} else {
			filePath = getImagePath() + Root_Directory;
		}
		FileOutputStream outStream = null;
		// The delete is needed because saveFile leaves an existing file untouched, so without it
		// nothing new would be written.
		if (existDelete) {
			if (fileUtils.isFileExist(filePath + fileName)) {
				fileUtils.deleteFile(filePath + fileName);
			}
		} else {
			if (fileUtils.isFileExist(filePath + fileName)) {
				return downSuccess;
			}
		}

		// A null stream from a malformed URL is allowed here; readStream then returns null and
		// saveFile removes the empty file it created.
		try (InputStream input = getInputStream(urlStr)) {
			saveFile(filePath + fileName, input);
			return 0;
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (outStream != null) {
				try {
					outStream.flush();
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 读取私有文件内容（GB2312编码）
	public String readFileData(String fileName) {
		String res = "";
		try {
			FileInputStream fin = context.openFileInput(fileName);
			// The buffer is sized from available() and filled by one read, and any exception, such
			// as a missing file, leaves the result "".
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer, "GB2312");
			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	// 从私有文件读取图片
	public Bitmap getImageFromFile(String fileName) {
		Bitmap bmp = null;
		InputStream fin = null;
		try {
			// 通过流的方式读取文件
			fin = context.openFileInput(fileName);
			// BitmapFactory returns null when the bytes are not a decodable image, so callers must
			// handle null either way.
			bmp = BitmapFactory.decodeStream(fin);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bmp;
	}

	// 下载XML，无SD卡时写入私有文件，写SD卡失败时返回-1
	public int downXML1(String gameid, String platformid, String versionnum,
			String versiontype) {
		// Unlike downXML, this path carries no storage root and is handed to FileUtils in this
		// relative form.
		String filePath = Root_Directory + "xml/" + "game" + gameid + "/" + platformid + "/";
		String fileName = versionnum + "_" + versiontype + ".xml";
		if (fileUtils.isFileExist(filePath + fileName)) {
			FileUtils file = new FileUtils(MyGame.app);
			file.deleteFile(filePath + fileName);
		}
		FileOutputStream outStream = null;
		try (InputStream input = getInputStream(NetUtils.Url_Head + "xml/" + "game" + gameid
					+ "/" + platformid + "/" + fileName)) {
			// Without an SD card the XML is copied in 1024-byte chunks into a private file keyed
			// by fileName alone, without game or platform folders.
			if (!GameData.netData.hasSDCard) {
				outStream = context.openFileOutput(fileName,
						Context.MODE_PRIVATE);
				int temp = 0;
				byte[] data = new byte[1024];
				while (true) {
					temp = input.read(data);
					if (temp == -1) {
						break;
					}
					outStream.write(data, 0, temp);
				}
			} else {
				File file = fileUtils.write2SDFromInput(filePath, fileName,
						input);
				// A null file from write2SDFromInput is the only case returning NetUtils.ERROR
				// (-1).
				if (file == null) {
					return NetUtils.ERROR;
				}
			}
			return 0;
		} catch (IOException e) {
			e.printStackTrace();
			// An IOException returns 0, the same value as success.
			return 0;
		} finally {
			if (outStream != null) {
				try {
					outStream.flush();
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public int downXML(String gameid, String platformid, String versionnum,
					   String versiontype) {
		int downSuccess = 0;
		// For gameid "4", platformid "1", versionnum "2" and versiontype "a", the file is
		// ".../ypy/xml/game4/1/2_a.xml" and the URL is Url_Head + "xml/game4/1/2_a.xml".
		String filePath = getImagePath() + Root_Directory + "xml/" + "game" + gameid
				+ "/" + platformid + "/";
		String fileName = versionnum + "_" + versiontype + ".xml";
		// The existing copy is deleted first because saveFile skips files that already exist.
		if (fileUtils.isFileExist(filePath + fileName)) {
			FileUtils file = new FileUtils(MyGame.app);
			file.deleteFile(filePath + fileName);
		}
		FileOutputStream outStream = null;
		try (InputStream input = getInputStream(NetUtils.Url_Head + "xml/" + "game" + gameid
					+ "/" + platformid + "/" + fileName)) {
			saveFile(filePath + fileName, input);
			return 0;
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (downSuccess != 0) {
				try {
					outStream.flush();
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 获取根目录
	public static String getImagePath() {
		String imagePath = "";
		if (GameData.netData.hasSDCard) {
			imagePath = getCacheImgPath();
		} else {
			imagePath = getDataImgPath();
		}
		return imagePath;
	}

	// 外部存储路径
	public static String getCacheImgPath() {
		// The trailing slash lets callers append Root_Directory directly.
		return Environment.getExternalStorageDirectory().getPath() + "/";
	}

	// 私有路径
	public static String getDataImgPath() {
		return MyGame.app.getFilesDir().getPath() + "/";
	}

	// 将输入流写成文件
	public static void saveFile(String filePath, InputStream is) {
		File f = new File(filePath);
		// An existing file is kept as is and the stream is not read.
		if (!f.exists()) {
			File parentFile = f.getParentFile();
			if (!parentFile.exists()) {
				// Parent folders such as "ypy/xml/game4/1/" are created before the empty file.
				parentFile.mkdirs();
			}
			try {
				f.createNewFile();
				System.out.println(filePath+"存储5==============");
				try (FileOutputStream fos = new FileOutputStream(filePath)) {
					System.out.println(filePath+"存储6==============");
					// If readStream returns null, write throws, which lands in the catch below.
					fos.write(readStream(is));
					System.out.println(filePath+"存储7==============");
					fos.flush();
				}
			} catch (Exception e) {
				f.delete();// 读取失败时不留下残缺文件
				e.printStackTrace();
			}
		}
	}

	// 将输入流转换为byte数组
	public static byte[] readStream(InputStream inStream) {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		try {
			// The whole stream is collected in memory in 1024-byte chunks, so large downloads cost
			// their full size in heap.
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			outStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;// 读取中断时不返回残缺数据
		}
		byte[] data = outStream.toByteArray();
		return data;
	}
}
