/*
 * Works out where the app keeps its files and records log lines. Each directory getter uses a
 * named folder on external storage when it is mounted, and the internal cache directory of the
 * Context given to init otherwise. It creates the folder if it is missing. The getters write the
 * static cacheDir and fileDir fields on every call. getFile and clearCacheFile only read cacheDir,
 * which is set only by getCacheFile, so they rely on it having run first. saveOperationAppenfdFile
 * appends text to a log file inside the directory from getOperationFileDir.
 */
package com.live.dyhz.utils;

import android.content.Context;
import android.os.Environment;

import com.live.dyhz.control.DoControl;

import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;

/**
 * 文件缓存
 * 
 */
public class FileCache {
	// 缓存目录
	private static File cacheDir;
	// 其他文件目录
	private static File fileDir;
	public static final String PICK_NAME = "pick_file_name.jpg";
	// 缓存文件名
	private static String CACHE_File_NAME = "zhibo_Crash";
	// 必需文件目录名
	private static String ONLY_File_NAME = "zhibo_import";
	// 分享图片文件名
	private static String SOCIAL_FILE_NAME = "zhibo_social";
	// 操作日志缓存文件
	private static String OPERATION_FILE_NAME = "operation_carash";

	/**
	 * Read only on the fallback path, when external storage is not mounted. It must be set through
	 * init before that path can run.
	 */
	private static Context mContext;

	public static void init(Context context) {
		mContext = context;
	}

	/**
	 * 获取缓存文件
	 */
	public static File getCacheFile() {
		// Storage state is checked again on every call, so two calls can return different
		// directories if the media state changes in between.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(android.os.Environment.getExternalStorageDirectory(), CACHE_File_NAME);
		} else
			cacheDir = mContext.getCacheDir();
		if (!cacheDir.exists())
			cacheDir.mkdirs();
		return cacheDir;
	}

	/**
	 * 用户头像缓存文件
	 */

	public static File getUserImgFile() {

		// The file name comes from the current member id: id 42 gives "42_userheadimg.jpg" in the
		// import directory. DoControl must already hold a member.
		return new File(getImportFileDir(), DoControl.getInstance().getmMemberVo().getId() + "_userheadimg.jpg");
	}

	/**
	 * 获取核包必须文件的文件夹
	 */
	public static File getImportFileDir() {
		// getImportFileDir, getSocialFileDir and getOperationFileDir all share fileDir. Each call
		// overwrites it with its own directory.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			fileDir = new File(android.os.Environment.getExternalStorageDirectory(), ONLY_File_NAME);
		} else
			fileDir = mContext.getCacheDir();
		if (!fileDir.exists())
			fileDir.mkdirs();
		return fileDir;
	}

	/**
	 * 获取社会化需要的文件的文件夹
	 */
	public static File getSocialFileDir() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			fileDir = new File(android.os.Environment.getExternalStorageDirectory(), SOCIAL_FILE_NAME);
		} else
			fileDir = mContext.getCacheDir();
		if (!fileDir.exists())
			fileDir.mkdirs();
		return fileDir;
	}

	/**
	 * 获取操作日志文件的文件夹
	 */
	public static File getOperationFileDir() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			fileDir = new File(android.os.Environment.getExternalStorageDirectory(), OPERATION_FILE_NAME);
		} else
			fileDir = mContext.getCacheDir();
		if (!fileDir.exists())
			fileDir.mkdirs();
		return fileDir;
	}

	/**
	 * 获取社会化分享必须的文件路径
	 * 
	 * @param file
	 * @return
	 */
	public static String getSocialPath(String file) {
		// Concatenating a File uses its path, so "a.jpg" becomes "<social dir>/a.jpg".
		return getSocialFileDir() + File.separator + file;
	}

	/**
	 * The name is the decimal String.hashCode of the URL and can be negative, for example
	 * "-12345". URLs with equal hashes map to the same file.
	 */
	public File getFile(String url) {
		// 用URL的哈希值作为文件名
		String filename = String.valueOf(url.hashCode());
		File f = new File(cacheDir, filename);
		return f;

	}

	/**
	 * 清空缓存图片
	 */
	public static void clearCacheFile() {
		// Deletion runs on a new thread, so the caller returns at once and gets no signal when it
		// finishes.
		new Thread() {
			public void run() {
				super.run();
				if (cacheDir != null) {
					// Only direct children of cacheDir are listed. Files ending in .txt or .apk
					// are left out of the list, so they survive.
					FilenameFilter filter = new FilenameFilter() {
						@Override
						public boolean accept(File dir, String filename) {
							// 这里设置不删除的文件类型，按需修改
							return !(filename.endsWith(".txt") || filename.endsWith(".apk"));
						}
					};
					File[] files = cacheDir.listFiles(filter);
					if (files != null) {
						for (File f : files) {
							f.delete();
						}
					}
				}
			}
		}.start();
	}

	/**
	 * 保存操作记录到本地
	 * 
	 * @param listCaches
	 */
	public static synchronized void saveOperationAppenfdFile(String listCaches) {
		// Lines written while getHourTimeByDate returns the same value land in the same file. The
		// method is synchronized on the class, so concurrent callers append one at a time.
		String time = StringUtils.getHourTimeByDate();
		String fileName = "operation_crash_" + time + ".log";

		String path = getOperationFileDir().getAbsolutePath();
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		FileWriter fw = null;
		try {
			// The true argument opens in append mode. Each call adds the text plus a newline. An
			// IOException is printed and not rethrown.
			fw = new FileWriter(path + File.separator + fileName, true);
			fw.write(listCaches + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
