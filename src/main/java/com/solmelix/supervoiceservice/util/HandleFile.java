/*
 * Reads and writes app files on external storage. It manages a cache directory under .voice/file
 * for copied streams and encoded bitmaps. It also keeps two appendable text stores, under
 * Android/data/<package>/new and /card, whose contents read back with their lines joined. Building
 * an instance records the storage root in SDPath and, when storage is mounted, creates the cache
 * directory, so it exists before inputSD or storeImageToFile write into it. Most cache helpers
 * take either a suffix beginning with "/" or a path that already contains the cache directory. The
 * class also takes screenshots, reads assets and turns loosely quoted text into JSON.
 */
package com.solmelix.supervoiceservice.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

public class HandleFile {

	/**
	 * Holds the instance made by the most recent getinstance call.
	 */
	public static HandleFile handlefile = null;
	public String SDPath;
	private boolean ischar=false;
	/**
	 * Each call builds a fresh HandleFile, so the constructor's mount check and mkdirs run again,
	 * and the new instance replaces handlefile.
	 */
	public static HandleFile getinstance(){
		handlefile = new HandleFile();
		return handlefile;
	}

	public HandleFile() {
		// SDPath is set even when storage is not mounted, so createSDDir always has a root to
		// resolve against.
		SDPath = Environment.getExternalStorageDirectory() + "/";
		if (isSdCard()) {
			SDPath = Environment.getExternalStorageDirectory() + "/";
			createSDDir(Constant.SDFIREDIR); // 创建文件夹
		}
	}

	// sd卡是否存在
	public boolean isSdCard() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		} else {
			return false;
		}
	}

	// 在SD卡上创建文件夹
	public File createSDDir(String dirName) {
		// dirName is joined straight onto SDPath, which ends in "/", so pass a relative name such
		// as ".voice/file"; the result of mkdirs is ignored, so the returned File may not exist.
		File dir = new File(SDPath + dirName);
		dir.mkdirs();
		return dir;
	}

	// 写入文件; a broken read or write deletes the partial file and returns null
	public File inputSD(int cumulative, String url, InputStream inputstream) {
		File file = null;
		OutputStream outputstream = null;
		try {
			// url is a cache suffix, so "/a.mp3" becomes <storage>/.voice/file/a.mp3, and
			// FileOutputStream truncates any file already there.
			file = createSDImageFile(url);
			outputstream = new FileOutputStream(file);
			byte buffer[] = new byte[1024];
			int len = 0;
			// Copies in 1024-byte chunks until read returns -1.
			while ((len = inputstream.read(buffer)) != -1) {

				outputstream.write(buffer, 0, len);

			}
			outputstream.flush();
		} catch (IOException e) {
			e.printStackTrace();
			if (file != null) {
				file.delete();
			}
			file = null;
		} finally {
			try {
				if (outputstream != null) {
					outputstream.close();
				}
				// The input stream is closed here as well, so the caller hands it over and must
				// not read it afterwards.
				inputstream.close();
			} catch (IOException ie) {

				ie.printStackTrace();
			}
		}
		return file;
	}
	//网络图片缓存
		// 获取实际文件
		public File createSDImageFile(String decodeURL) throws IOException {
			File file = null;
			try {
				// decodeURL is appended with no separator, so it must start with "/": "/x.png"
				// gives .voice/file/x.png, while "x.png" gives a file named filex.png inside
				// .voice.
				file = new File(Environment.getExternalStorageDirectory()
						+ "/" + Constant.SDFIREDIR + decodeURL);
				if (!file.exists()) {
					// Any failure here is swallowed by the catch below, so the returned File may
					// not exist; storeImageToFile checks exists() on it.
					file.createNewFile();
				}
			} catch (Exception e) {
			}
			return file;
		}

		
		public boolean isImageExist(String decodeURL) {
			boolean isexit = false;
			// The text "null" is treated like null and the empty string, and all three give false.
			if (decodeURL != null && !decodeURL.equals("")&&!decodeURL.equals("null")) {
				File file;
				if (decodeURL.contains(Constant.SDFIREDIR)) {// 如果路径已包含缓存目录，那么file=自己
					file = new File(decodeURL);
				} else {
					file = new File(Environment.getExternalStorageDirectory()
							+ "/" + Constant.SDFIREDIR + decodeURL);
				}
				isexit = file.exists();
			}
			return isexit;
		}

		// 删除图片文件
		public void DeleteFile(String decodeURL) {
			// Here decodeURL is a full path, not a cache suffix; a missing file is left alone.
			File file = new File(decodeURL);
			if (file.exists()) {
				file.delete();
			}
		}

		/**
		 * Resolves paths the same way as isImageExist but without its null checks, so decodeURL
		 * must not be null.
		 */
		public String Getimagepath(String decodeURL) {
			File file;
			if (decodeURL.contains(Constant.SDFIREDIR)) {// 如果路径已包含缓存目录，那么file=自己
				file = new File(decodeURL);
			} else {
				file = new File(Environment.getExternalStorageDirectory() + "/"
						+ Constant.SDFIREDIR + decodeURL);
			}
			return file.getAbsolutePath();
		}

		/**
		 * Always prefixes the cache directory, even when decodeURL already contains it.
		 */
		public String filepath(String decodeURL) {
			return Environment.getExternalStorageDirectory() + "/"
					+ Constant.SDFIREDIR + decodeURL;
		}

		// 将位图保存为PNG文件，失败时返回null
		public String storeImageToFile(Bitmap bitmap) {
			String localpath = null;
			if (bitmap != null) {
				File file = null;
				// Allows up to 15 attempts at getting an existing file before the loop stops.
				int count = 15;
				do {
					try {
						// The name is fixed, so every call overwrites the same cache file and
						// returns the same path.
						file = createSDImageFile("/2codebitmap" + ".png");
					} catch (IOException e) {
						e.printStackTrace();
					}
					count--;
				} while (!file.exists() && count > 0);
				RandomAccessFile out = null;
				ByteArrayOutputStream steam = new ByteArrayOutputStream();
				// The quality argument has no effect for lossless PNG; the whole image is encoded
				// in memory before anything is written.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, steam);
				byte[] data = steam.toByteArray();

				try {
					out = new RandomAccessFile(file, "rw");
					out.write(data);// 写入byte数组
					// Drops the tail that an older, longer image left behind.
					out.setLength(data.length);
				} catch (Exception ex) {
					return localpath;
				}
				try {
					steam.close();
					out.close();
				} catch (IOException e) {
				}
				localpath = file.getAbsolutePath();
			}
			return localpath;
		}
		
		
		public Bitmap TakeScreenShot(Activity activity) {
			View view =activity.getWindow().getDecorView();
		    view.setDrawingCacheEnabled(true);
		    view.buildDrawingCache();
		    // The decor view's drawing cache covers the whole window, including the status bar.
		    Bitmap b1 =view.getDrawingCache();
		    // 获取状态栏高度
		    Rect frame = new Rect();
		    activity.getWindow().getDecorView()
		            .getWindowVisibleDisplayFrame(frame);
		    // The top of the visible display frame is taken as the status bar height.
		    int statusBarHeight = frame.top;
		    System.out.println(statusBarHeight);

		    int width = activity
		            .getWindowManager().getDefaultDisplay().getWidth();
		    // The crop starts at y = statusBarHeight and keeps height minus that; a 1080x1920
		    // display with a 63-pixel bar gives a 1080x1857 bitmap. If the cache is smaller than
		    // the display, createBitmap throws IllegalArgumentException.
		    int height = activity
		            .getWindowManager().getDefaultDisplay().getHeight();
		    // 去掉状态栏
		    Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, width, height
		            - statusBarHeight);
		    // The cache is released only once the crop has been taken from b1.
		    view.destroyDrawingCache();
			return b;
		}
		
		
		public void SaveHostSreecn(Bitmap b,String strFileName) {
		    FileOutputStream fos = null;
		    try {
		        // strFileName is a full path; the image is written as PNG, and both exceptions are
		        // only printed, so the caller gets no sign of failure.
		        fos = new FileOutputStream(strFileName);
		        if (null != fos) {
		            b.compress(Bitmap.CompressFormat.PNG, 90, fos);
		            fos.flush();
		            fos.close();

		        }
		    } catch (FileNotFoundException e) {
		        e.printStackTrace();
		    } catch (IOException e) {
		        e.printStackTrace();
		    }
		}
		
		public String getFromAssertstring(String fileName, Activity act) {
			String Result = "";
			try {
				InputStreamReader inputreader = new InputStreamReader(act
						.getResources().getAssets().open(fileName));
				BufferedReader bufreader = new BufferedReader(inputreader);
				String line = "";
				// Lines are joined with no separator, so line breaks in the asset are lost; a
				// missing asset yields "".
				while ((line = bufreader.readLine()) != null)
					Result += line;
				bufreader.close();
				inputreader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return Result;
		}
		public void decodefilecache(Activity act,String content,String tag) {

			// 以包名作为存储目录
			String myStoreFolder = act.getPackageName();

			// 获取状态
			boolean sdCardExist = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
			// When storage is not mounted, nothing is written and nothing is reported.
			if (sdCardExist) {
				try {

					// Files go to <storage>/Android/data/<package>/new/<tag>, which is where
					// isfileexsit and readnewfile look.
					File SDFile = Environment.getExternalStorageDirectory();
					File destDir = new File(SDFile.getAbsolutePath()
							+ "/Android/data/" + myStoreFolder + "/new");
					if (!destDir.exists())
						destDir.mkdirs();
					File myFile = new File(destDir + File.separator + tag);
					if (!myFile.exists())
						myFile.createNewFile();
					// Append mode: repeated calls with the same tag add to the file instead of
					// replacing it.
					FileOutputStream outputStream = new FileOutputStream(myFile,
							true);
					outputStream.write(content.getBytes());
					outputStream.close();
				} catch (Exception e) {
					e.getStackTrace();
				}
			}

		}

		public boolean isfileexsit(Activity act,String filetag) {
			boolean isexit = false;
			if (filetag != null && !filetag.equals("")&&!filetag.equals("null")) {
				File file;
				file = new File(Environment.getExternalStorageDirectory()
						+ "/" + "Android/data/" + act.getPackageName() + "/new/" + filetag);
				isexit = file.exists();
			}
			return isexit;
		}
		/**
		 * A file that cannot be opened reads back as "".
		 */
		public String readnewfile(Activity act,String flietag) {
			StringBuffer ext = new StringBuffer();
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/" + "Android/data/" + act.getPackageName()+"/new/"+flietag);
			try {
				InputStreamReader read = new InputStreamReader(
						new FileInputStream(file), "utf-8");
				BufferedReader in = new BufferedReader(read);

				ext = new StringBuffer();
				String in1;
				// readLine drops line terminators, so multi-line content written by
				// decodefilecache comes back as one joined string.
				while ((in1 = in.readLine()) != null) {
					ext.append(in1);
				}
				read.close();
				Log.i("aa", ext.toString());
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
			} catch (Exception e2) {
				e2.printStackTrace();
			}

			return ext.toString();
		}

		public boolean MacherStr(String inputstr) {
			if (inputstr != null && !inputstr.equals("")) {
				int i = inputstr.length();
				// Compares each character with the next one and returns true at the first pair
				// that differs, so "aab" returns true at index 1. Null, the empty string, a single
				// character, or one character repeated all fall through to ischar, which only ever
				// holds false.
				for (int j = 0; (j + 1) < i; j++) {
					char ch = inputstr.charAt(j);
					char cha = inputstr.charAt(j + 1);

					if (ch != cha) {
						return true;
					} else {
						ischar = false;
					}
				}
			}
			return ischar;

		}

		public void writecardinfo(Context act, String TextName, String TextInfo) {

			// 以包名作为存储目录
			String myStoreFolder = act.getPackageName();

			// 获取状态
			boolean sdCardExist = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
			if (sdCardExist) {
				try {
					File SDFile = Environment.getExternalStorageDirectory();
					// Mirrors decodefilecache but uses the /card directory; readCardinfo reads the
					// same files back.
					File destDir = new File(SDFile.getAbsolutePath()
							+ "/Android/data/" + myStoreFolder + "/card");
					if (!destDir.exists())
						destDir.mkdirs();
					File myFile = new File(destDir + File.separator + TextName);
					if (!myFile.exists())
						myFile.createNewFile();
					// Appends, so writing the same TextName twice joins both texts with no
					// separator.
					FileOutputStream outputStream = new FileOutputStream(myFile,
							true);
					outputStream.write(TextInfo.getBytes());
					outputStream.close();
				} catch (Exception e) {
					e.getStackTrace();
				}
			}
		}

		/**
		 * A missing file reads back as "".
		 */
		public String readCardinfo(Activity act,String flietag) {
			StringBuffer ext = new StringBuffer();
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/" + "Android/data/" + act.getPackageName()+"/card/"+flietag);
			try {
				InputStreamReader read = new InputStreamReader(
						new FileInputStream(file), "utf-8");
				BufferedReader in = new BufferedReader(read);
				ext = new StringBuffer();
				String in1;
				// As in readnewfile, lines come back joined without terminators.
				while ((in1 = in.readLine()) != null) {
					ext.append(in1);
				}
				read.close();
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
			} catch (Exception e2) {
				e2.printStackTrace();
			}

			return ext.toString();
		}

		public static String inputStream2String(InputStream is)
				throws IOException {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int i = -1;
			// Reads one byte at a time until -1 and decodes with the platform default charset; the
			// stream is left open for the caller to close.
			while ((i = is.read()) != -1) {

				baos.write(i);
			}

			return baos.toString();
		}

		public String JarraychangeJson(String jcparray, String key) {
			String Nkey ;
			// Take key "name:": Nkey becomes "name", and every "name:" in jcparray becomes
			// "\"name\":", so {name:'x'} turns into {"name":'x'}, which JscpchangeJson then turns
			// into {"name":"x"}. The replacement is literal and applies to every occurrence,
			// including ones inside values.
			Nkey = key.replace(":", "");
			return jcparray.replace(key, "\""+Nkey+"\":");
		}

		public String JscpchangeJson(String jcparray) {
			// Every single quote is replaced, including apostrophes inside values.
			return jcparray.replace("'", "\"");
		}
}
