/*
 * Scans the device's image store for JPEG and PNG entries and groups them by parent folder for the
 * picker. prepareData requests read permission and runs the scan only once it is granted. readData
 * calls dataStart, checks that external storage is mounted, then queries MediaStore on a new
 * background thread. One FolderBean is built per distinct folder, and the folder with the most
 * image files is tracked. onResult receives these on that background thread, so subclasses must
 * move UI work to the main thread.
 */
package com.live.dyhz.checkImg;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.live.dyhz.utils.PermissionUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public abstract class PrepareImageData {

	public PrepareImageData() {
	}

	public void prepareData(final Activity context) {
		// 启动去获取图片
		PermissionUtil.checkPermisss2do(context, Manifest.permission.READ_EXTERNAL_STORAGE, "访问相册需要读取权限，请去手机权限管理中打开,不开启将无法正常工作！", new PermissionUtil.PerCallBack() {
			@Override
			public void per2do() {
				readData(context);
			}
		});
	}

	private void readData(final Activity context) {
		dataStart();
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(context, "SD卡不存在！", Toast.LENGTH_SHORT).show();
			dataEnd();
			return;
		}
		// 耗时操作，所以开启线程进行操作
		new Thread() {
			@Override
			public void run() {
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver cr = context.getContentResolver();

				// 只加载jpeg、png两种类型的图片
				Cursor cursor = cr.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED);
				Set<String> mDirPath = new HashSet<String>();
				ArrayList<FolderBean> mFloders = new ArrayList<FolderBean>();
				int mMaxCount = 0;// 图片最多的目录中的图片数量
				File currentFileDir = null;
				while (cursor.moveToNext()) {
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					File parentFile = new File(path).getParentFile();
					if (parentFile == null)
						continue;
					String dirPath = parentFile.getAbsolutePath();
					FolderBean folder = null;
					// 如果已经保存当前路径就跳过
					if (mDirPath.contains(dirPath)) {
						continue;
					} else {
						mDirPath.add(dirPath);
						folder = new FolderBean();
						folder.setDir(parentFile);
						folder.setFirstImagePath(path);
						mFloders.add(folder);

						// A folder that cannot be listed is still added to the list but never
						// becomes the largest.
						if (parentFile.list() == null)
							continue;
						int picSize = parentFile.list(new FilenameFilter() {
							@Override
							public boolean accept(File dir, String filename) {
								return filename.endsWith(".jpg") || filename.endsWith(".jpeg") || filename.endsWith(".png");
							}
						}).length;
						// The strict greater-than keeps the first folder found on ties; for
						// example, folders of 5, 8 and 8 images leave the first 8-image folder
						// current with mMaxCount 8.
						if (picSize > mMaxCount) {
							mMaxCount = picSize;
							currentFileDir = parentFile;
						}
					}
				}
				cursor.close();
				// 扫描完成，辅助的HashSet也就可以释放内存了
				mDirPath.clear();

				// With no folders, onResult is not called and a toast is posted to the UI thread
				// instead; dataEnd runs either way.
				if (!mFloders.isEmpty()) {
					onResult(mFloders, currentFileDir, mMaxCount);
				} else {
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context, "未扫描到任何图片！", Toast.LENGTH_SHORT).show();
						}
					});
				}
				dataEnd();
			}
		}.start();
	}

	public abstract void onResult(ArrayList<FolderBean> floders, File cuurentDir, int maxCount);

	public abstract void dataStart();

	public abstract void dataEnd();

}
