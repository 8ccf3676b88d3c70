/*
 * Runs a picture picker screen: a caller starts it for a result with a selection limit and an
 * optional index, and it asks PrepareImageData to scan stored images. When the scan finishes, the
 * folder with the most pictures is shown in a grid backed by ImageAdapter. A bottom bar opens a
 * ListPopupWindow of folders, and picking a folder swaps the grid contents. The adapter reports
 * selection counts and camera requests through a listener, and a photo taken with the camera is
 * added to its selection. The title bar, back key, click handler and camera result all end in
 * setdataResult, which returns the selected ImageUrlVo list and index and finishes.
 */
package com.live.dyhz.checkImg;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.activity.BaseActivity;
import com.live.dyhz.utils.FileCache;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.PermissionUtil;
import com.live.dyhz.view.TitleBarView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 自定义图片选择库
 * 
 * @see RESQUESTCODE=8193 自定义返回值 actvity返回结果时接收 传递参数说明如下
 * @extra 请求时传递 maxnums_keys 代表最多可选择的图片数量
 * @extra havenums 已有的图片列表
 * @extra index 当前返回结果时的选中的图片下标
 * @extra data 返回结果的数据源
 */
public class ImageCheckActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Used both as the request code for startActivityForResult and as the result code given to
	 * setResult, so the caller matches on this value rather than RESULT_OK.
	 */
	public final static int RESQUESTCODE = 0x2001;

	// 相机的回调
	private static final int CROP_PHOTO = 13879;// 调用剪切返回返回值
	/**
	 * These two request codes let onActivityResult tell a camera return from a crop return.
	 */
	private static final int Pick_FROM_CAMERA = 13878;// 相机返回值

	// 跳转至此界面必须要携带的启动最大下标
	public static final String MAX_IMG_INDEX_KEYS = "MAX_IMG_INDEX_KEYS";
	/**
	 * Intent extra key for the selection limit; onCreate falls back to 3 when it is absent.
	 */
	public static final String MAX_SELECT_NUMS_KEYS = "maxnums_keys";
	
	/**
	 * Paths already chosen before this screen opened, read from the "havenums" extra; it may be
	 * null, and then the initial count shows 0.
	 */
	private ArrayList<String> mCameraList;// 已拍摄过的图片

	private GridView gridView;// 选择图片展示的容器
	private List<String> mImages;// 当前目录中的图片
	private ImageAdapter mAdapter;// 图片容器的适配器
	private RelativeLayout id_bottom_ly;// 底部条容器
	private TextView dirname;// 目录名称
	private TextView dirnums;// 目录中的数量
	private TextView have_select;// 显示已经选择的图片数量
	private ListPopupWindow mPopup;// 浏览图片路径时下拉的弹出框

	/**
	 * Both values are overwritten in onCreate, where maxIndex defaults to 0 rather than 3.
	 */
	private int maxCountSelect = 3;// 最大的图片数量
	private int maxIndex = 3;// 当前传递参数的下标

	/**
	 * Set by takePicture before the camera launches and read back in onActivityResult.
	 */
	private Uri imageUri;// 用于拍照及裁剪的文件路径

	/**
	 * Sends no index extra, so maxIndex becomes 0 in onCreate.
	 */
	public static void startActivity(Activity context, int maxSelct) {
		Intent intent = new Intent(context, ImageCheckActivity.class);
		intent.putExtra(MAX_SELECT_NUMS_KEYS, maxSelct);
		context.startActivityForResult(intent, RESQUESTCODE);
	}

	/**
	 * Also passes curIndex, which onCreate stores as maxIndex and hands to ImageAdapter.
	 */
	public static void startActivity(Activity context, int maxSelct, int curIndex) {
		Intent intent = new Intent(context, ImageCheckActivity.class);
		intent.putExtra(MAX_SELECT_NUMS_KEYS, maxSelct);
		intent.putExtra(MAX_IMG_INDEX_KEYS, curIndex);
		context.startActivityForResult(intent, RESQUESTCODE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_image_check_layout);
		showStatusBarColor(R.color.style_theme_bg_color);
		mCameraList = getIntent().getStringArrayListExtra("havenums");
		// The extras must be read before initView, because initView prints the count from
		// mCameraList and maxCountSelect; for example, two existing paths and a limit of 3 give
		// "(已选择2/3张)".
		this.maxCountSelect = getIntent().getIntExtra(MAX_SELECT_NUMS_KEYS, 3);
		this.maxIndex = getIntent().getIntExtra(MAX_IMG_INDEX_KEYS, 0);

		initView();
		// initData runs after initView because its callback fills gridView and the text views
		// found there.
		initData();
	}

	private void initView() {
		id_bottom_ly = (RelativeLayout) findViewById(R.id.id_bottom_ly);
		dirname = (TextView) findViewById(R.id.dirname);
		dirnums = (TextView) findViewById(R.id.dirnums);
		have_select = (TextView) findViewById(R.id.have_select);
		have_select.setText("(已选择" + (mCameraList == null ? 0 : mCameraList.size()) + "/" + maxCountSelect + "张)");
		gridView = (GridView) findViewById(R.id.gridView);
		id_bottom_ly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mPopup stays null until the folder scan delivers its result, so taps on the bar
				// before then do nothing.
				if (mPopup != null) {
					if (!mPopup.isShowing()) {
						mPopup.show(v);
					} else
						mPopup.dismiss();
				}
			}
		});

		TitleBarView tb = (TitleBarView) findViewById(R.id.titlebar);
		tb.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
			@Override
			public boolean clickItem(int id, View view) {
				if (id == TitleBarView.TYPE_RIGHT_TEXT || id == TitleBarView.TYPE_LEFT_IMG)
					setdataResult();
				return false;
			}
		});
	}

	protected void lightup() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1.0f;
		getWindow().setAttributes(lp);
	}

	protected void lightoff() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.3f;
		getWindow().setAttributes(lp);
	}

	private void initData() {
		new PrepareImageData() {
			@Override
			public void onResult(final ArrayList<FolderBean> floders, final File cuurentDir, final int maxCount) {
				// onResult is called on the scan's background thread, so all view work is posted
				// to the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The folder is listed again with the same case-sensitive extension
						// filter; cuurentDir is the folder the scan found to hold the most
						// pictures.
						mImages = Arrays.asList(cuurentDir.list(new FilenameFilter() {
							@Override
							public boolean accept(File dir, String filename) {
								return filename.endsWith(".jpg") || filename.endsWith(".jpeg") || filename.endsWith(".png");
							}
						}));

						mAdapter = new ImageAdapter(ImageCheckActivity.this, mImages, cuurentDir.getAbsolutePath(), mCameraList, maxCountSelect, maxIndex);
						gridView.setAdapter(mAdapter);
						dirname.setText(cuurentDir.getName());
						// maxCount is that folder's picture count as computed by the scan.
						dirnums.setText(maxCount + "张");

						mAdapter.setOnCheckListener(new ImageAdapter.CheckImageNumsListener() {
							@Override
							public void checkNums(int mMaxCount) {
								have_select.setText("(已选择" + mMaxCount + "/" + maxCountSelect + "张)");
							}

							@Override
							public void takePicture() {
								KaiXinLog.i(getClass(), "----执行拍照----");
								// The camera is launched only from per2do, after the camera
								// permission is granted.
								PermissionUtil.checkPermisss2do(ImageCheckActivity.this, Manifest.permission.CAMERA, "拍照需要赋予摄像头权限，请去手机权限管理中打开,不开启将无法正常工作！", new PermissionUtil.PerCallBack() {
									@Override
									public void per2do() {
										takePictureByCamera();
									}
								});
							}
						});

						mPopup = new ListPopupWindow(floders, ImageCheckActivity.this);
						mPopup.setOnSelectedDirListener(new ListPopupWindow.selectedDirListener() {
							@Override
							public void onSelectedDir(FolderBean bean) {
								// The adapter gets the new file names together with the folder's
								// absolute path, so each name is resolved against the newly
								// selected directory.
								mAdapter.setDataChanged(Arrays.asList(bean.getDir().list(new FilenameFilter() {
									@Override
									public boolean accept(File dir, String filename) {
										return filename.endsWith(".jpg") || filename.endsWith(".jpeg") || filename.endsWith(".png");
									}
								})), bean.getDir().getAbsolutePath());
								dirname.setText(bean.getName());
								dirnums.setText(bean.getDir().list(new FilenameFilter() {
									@Override
									public boolean accept(File dir, String filename) {
										return filename.endsWith(".jpg") || filename.endsWith(".jpeg") || filename.endsWith(".png");
									}
								}).length + " 张");
							}
						});

					}
				});
			}

			// Both hooks are left empty, so this screen shows no loading indicator during the
			// scan.
			@Override
			public void dataStart() {

			}

			@Override
			public void dataEnd() {

			}
		}.prepareData(this);
	}

	private void takePicture() {
		// The file name is the current time in milliseconds plus a suffix, placed in
		// FileCache.getImportFileDir(). The camera writes the image there through EXTRA_OUTPUT, so
		// the returned intent is not needed.
		imageUri = Uri.fromFile(new File(FileCache.getImportFileDir(), System.currentTimeMillis() + "_takepicture.jpg"));
		Intent intent02 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent02.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent02, Pick_FROM_CAMERA);
	}

	private void takePictureByCamera() {
		takePicture();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case Pick_FROM_CAMERA:
			if (mAdapter != null) {
				// resultCode is not checked, so whether a decodable file exists at imageUri is
				// what decides success.
				String paths = imageUri.getPath();
				if (paths.contains("file://"))
					paths = paths.replace("file://", "");
				KaiXinLog.i(getClass(), "----拍照后的路径地址---->" + imageUri.getPath());
				// 能解码出图片才说明拍照成功
				if (ImageUtils.decodeSampledBitmapFromPath(paths, 80, 80) != null) {
					// Adding the photo immediately returns the result, which closes the picker
					// after one shot.
					mAdapter.addSelectImages(imageUri.getPath());
					setdataResult();
				} else {
					toast("添加失败了，请重试！");
				}
			}
			break;
		case CROP_PHOTO:
			if (mAdapter != null) {
				KaiXinLog.i(getClass(), "----截裁之后的照片路径地址---->" + imageUri.toString());
				mAdapter.addSelectImages(imageUri.toString());
				setdataResult();
			}
			break;
		default:
			break;
		}
	}

	private void cropPhotos() {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(imageUri, "image/*");// 待裁剪的图片Uri
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 9998);// 设置裁剪宽高比
		intent.putExtra("aspectY", 9999);
		intent.putExtra("outputX", 340);
		intent.putExtra("outputY", 340);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

		Intent intentBc = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
		intentBc.setData(imageUri);
		this.sendBroadcast(intentBc);

		startActivityForResult(intent, CROP_PHOTO); // 启动裁剪
	}

	/**
	 * Results go out under "data" (an ArrayList of ImageUrlVo) and "index". If the scan has not
	 * finished, mAdapter is null, no result is set, and the caller sees RESULT_CANCELED.
	 */
	private void setdataResult() {
		if (mAdapter != null) {
			ArrayList<ImageUrlVo> paths = mAdapter.getmSelectImages();
			Intent data = new Intent();
			data.putExtra("data", paths);
			data.putExtra("index", mAdapter.getIndex());
			setResult(RESQUESTCODE, data);
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		setdataResult();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// setdataResult already calls finish, and super.onKeyDown then still handles the same key.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) { // 按返回键要执行的方法
			setdataResult();
		}
		return super.onKeyDown(keyCode, event);
	}

}
