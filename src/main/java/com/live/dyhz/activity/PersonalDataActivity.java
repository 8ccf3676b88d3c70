/*
 * Shows and edits the signed-in user's profile: avatar, nickname, age, birthday, sex, work and
 * introduction. Data is read from the member record held by DoControl and written through
 * DetailService, whose results come back as messages to the registered callback, which refreshes
 * the views and closes the progress dialog. Text fields are edited in SynopsisActivity and applied
 * in onActivityResult. The avatar goes from album or camera to the system crop screen, and the
 * cropped bitmap is uploaded as base64. The callback is added in onCreate and must be removed in
 * onDestroy.
 */
package com.live.dyhz.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.bean.MemberVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.doservices.DetailService;
import com.live.dyhz.doservices.UserService;
import com.live.dyhz.livecommon.CircleImageView;
import com.live.dyhz.utils.BitmapUtils;
import com.live.dyhz.utils.CommonUtil;
import com.live.dyhz.utils.CustomDialog;
import com.live.dyhz.utils.FileCache;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.ImgHelper;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.PermissionUtil;
import com.live.dyhz.utils.ProgressDialog;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.view.ProfileDateDialog;
import com.live.dyhz.view.TitleBarView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

public class PersonalDataActivity extends BaseActivity {

	/** 从相册中选择照片的标识 */
	private static final int Pick_FROM_PHOTO = 13877;
	/** 从照相机获取图片的标识 */
	private static final int Pick_FROM_CAMERA = 13878;
	/** 裁剪图片的标识 */
	private static final int TAKE_THE_Pick = 13879;

	/** 修改昵称修改的请求码 */
	public static final int EDITTEXT_NICK = 13880;
	/** 修改个人简介修改的请求码 */
	public static final int EDITTEXT_SYNOPSIS = 13881;
	/** 修改工作信息 */
	public static final int EDITTEXT_WORK = 13888;
	/** 性别修改 */
	public static final int EDITTEXT_SEX = 13889;
	/**
	 * Shared by the initial load and the avatar upload; every message reaching the callback
	 * dismisses it.
	 */
	private ProgressDialog mProgressDialog;

	/**
	 * Shared instance from getInstance; it outlives this screen, so the callback registered on it
	 * has to be removed in onDestroy.
	 */
	private DetailService detailservice;

	private CircleImageView detail_headimg;
	private TextView details_nickname;
	private TextView details_account;
	private TextView detail_real_name_authen;
	private TextView detail_age;
	private TextView detail_work;
	private TextView introduce;
	private TextView tv_liveId;
	private TextView tags_name;
	private TextView tv_address;
	private TextView tv_sex;
	private TextView tv_birthday;
	private RelativeLayout rl_job_title;
	private TextView tags_job_title;
	private RelativeLayout rl_department;
	private RelativeLayout rl_address;
	/**
	 * Captured once when the views are built; the birthday check treats this moment as "today".
	 */
	private Calendar calendar;
	private Uri imageUri = Uri.parse(FileCache.getCacheFile() + File.separator + System.currentTimeMillis() + "_pick_file_name.jpg");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_details);
		showStatusBarColor(R.color.title_bar_bg);
		detailservice = DetailService.getInstance();
		// Registered before initData runs, so the reply to the first getUserInfo request has a
		// listener.
		detailservice.addCallback(callback);
		initView();
		initData();
	}

	private void initView() {
		detail_headimg = (CircleImageView) findViewById(R.id.detail_headimg);
		details_nickname = (TextView) findViewById(R.id.details_nickname);
		details_account = (TextView) findViewById(R.id.details_account);
		detail_real_name_authen = (TextView) findViewById(R.id.detail_real_name_authen);

		detail_age = (TextView) findViewById(R.id.detail_age);
		detail_work = (TextView) findViewById(R.id.detail_work);
		introduce = (TextView) findViewById(R.id.introduce);
		tv_liveId = (TextView) findViewById(R.id.tv_liveId);
		tags_name = (TextView) findViewById(R.id.tags_name);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		rl_job_title = (RelativeLayout) findViewById(R.id.rl_job_title);
		tags_job_title = (TextView) findViewById(R.id.tags_job_title);
		rl_department = (RelativeLayout) findViewById(R.id.rl_department);
		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		detail_headimg.setOnClickListener(this);
		findViewById(R.id.rela_nickname_edit).setOnClickListener(this);
		findViewById(R.id.rela_account_edit).setOnClickListener(this);
		findViewById(R.id.rela_realname_authen_edit).setOnClickListener(this);
		findViewById(R.id.rela_age_edit).setOnClickListener(this);
		findViewById(R.id.rela_working_edit).setOnClickListener(this);
		findViewById(R.id.rela_introstuce_edit).setOnClickListener(this);
		findViewById(R.id.rl_birthday).setOnClickListener(this);
		findViewById(R.id.rl_sex).setOnClickListener(this);
		// Any birthday picked later than this instant is rejected in the date callback.
		calendar = Calendar.getInstance();
		((TitleBarView) findViewById(R.id.title_bar)).setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {

			@Override
			public boolean clickItem(int item, View v) {

				switch (item) {
					case TitleBarView.TYPE_LEFT_IMG: // 标题栏左侧返回
						finish();
						break;

					default:
						break;
				}
				// Returning false hands the click back to TitleBarView; only the left back image
				// is handled here.
				return false;
			}
		});

	}

	private void initData() {
		mProgressDialog = ProgressDialog.createDialog(this);
		mProgressDialog.setMessage("正在加载数据...");
		// The dialog is shown after the request is sent and is closed by whichever DetailService
		// message arrives next in the callback.
		detailservice.getUserInfo();
		mProgressDialog.show();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		Intent intent;
		switch (view.getId()) {
			case R.id.detail_headimg://头像

				// Choice 1 opens the album and choice 2 the camera, each behind its own permission
				// check; any other value does nothing.
				new CustomDialog(this).showTakePicture(new CustomDialog.DialogSelectCallback() {

					@Override
					public void select(int choice) {
						switch (choice) {
							case 1:
								checkPermission2chioce2picture();
								break;
							case 2:
								checkPermission2takePicture();
								break;
							default:
								break;
						}
					}

				});
				break;
			case R.id.rela_nickname_edit://昵称
				intent = new Intent();
				intent.setClass(this, SynopsisActivity.class);
				// SynopsisActivity picks its editing mode from "type": "0" nickname, "1"
				// introduction, "2" work, "3" sex. The reply is handled under the matching request
				// code in onActivityResult.
				intent.putExtra("type", "0");
				String nickName = DoControl.getInstance().getmMemberVo().getAccount_name();
				intent.putExtra("nickname", nickName);
				startActivityForResult(intent, EDITTEXT_NICK);
				break;
			case R.id.rl_birthday:
				ProfileDateDialog.showDialog(this, calendar, new ProfileDateDialog.OnDateCallBack() {

					@Override
					public void result(int year, int month, int day) {
						// Month and day are zero-padded to two digits, so month 3 becomes "03".
						// This keeps both strings in year-month-day digit form, where string order
						// matches date order for four-digit years.
						String sInfoFormat = "%02d";
						String Month = String.format(sInfoFormat, month);
						String Day = String.format(sInfoFormat, day);
						int SystemYear = calendar.get(Calendar.YEAR);
						int SystemMonth = calendar.get(Calendar.MONTH) + 1;
						int SystemDate = calendar.get(Calendar.DAY_OF_MONTH);
						String SMonth = String.format(sInfoFormat, SystemMonth);
						String Sday = String.format(sInfoFormat, SystemDate);
						String SelectTime = year + Month + Day;
						String SystemTime = SystemYear + SMonth + Sday;
						KaiXinLog.e("TAG", "选择的时间" + SelectTime + "系统的时间-----" + SystemTime);
						// A positive result means the picked date is later than the captured
						// calendar. A pick equal to that day is still accepted.
						int result = SelectTime.compareTo(SystemTime);
						if (result > 0) { // 结果大于0表示选择时间大于今天
							toast("选择日期不能大于当前日期");

						} else {
							String birthday = year + "-" + Month + "-" + Day;
							// The label is set at once, before the server replies; the success
							// message then reloads the profile through UserService.
							tv_birthday.setText(birthday);
							MemberVo updateMembervo = new MemberVo();
							// Only the birthday is set on a new MemberVo, so the update carries
							// just this field.
							updateMembervo.setBirthday(birthday);
							detailservice.updateUserInfo(updateMembervo);// 更新用户信息
						}
					}
				});
				break;
			case R.id.rl_sex:
				intent = new Intent();
				intent.setClass(this, SynopsisActivity.class);
				intent.putExtra("type", "3");
				String sex = DoControl.getInstance().getmMemberVo().getSex();
				intent.putExtra("sex", sex);
				startActivityForResult(intent, EDITTEXT_SEX);
				break;
			case R.id.rela_working_edit://工作

				intent = new Intent();
				intent.setClass(this, SynopsisActivity.class);
				intent.putExtra("type", "2");
				String job = DoControl.getInstance().getmMemberVo().getProfessionOrg();
				intent.putExtra("job", job);
				startActivityForResult(intent, EDITTEXT_WORK);// 跳转并返回
				break;
			case R.id.rela_realname_authen_edit://实名认证
				this.goActivity(AuthenActivity.class);
				break;
			case R.id.rela_age_edit://年龄
				new CustomDialog(this).show("年龄", DoControl.getInstance().getmMemberVo().getAge(), new CustomDialog.DialogCallBack() {

					@Override
					public void confirm(String text) {
						// Empty input is ignored without a message.
						if (StringUtils.isEmpty(text)) {

						} else {
							String age = DoControl.getInstance().getmMemberVo().getAge();
							// Entering the stored age again sends nothing.
							if (!StringUtils.isEmpty(age) && text.equals(age)) {
								return;
							} else {
								if (!CommonUtil.isOnlyAppointedType(text, CommonUtil.Type.number)) {
									toast("输入的年龄必须为纯数字！");
								} else {
									int ages = StringUtils.parseString2Integer(text);
									// Accepts 0 to 130 inclusive: "130" is sent, "131" shows the
									// illegal-age toast.
									if (ages >= 0 && ages <= 130) {
										MemberVo updateMembervo = new MemberVo();
										updateMembervo.setAge(text);
										detailservice.updateUserInfo(updateMembervo);// 更新用户信息

									} else {
										toast("输入的年龄非法！");
									}
								}
							}
						}
					}

					@Override
					public void cancle() {

					}
				});
				break;
			case R.id.rela_introstuce_edit://个人简介
				intent = new Intent();
				intent.setClass(PersonalDataActivity.this, SynopsisActivity.class);
				intent.putExtra("type", "1");
				String synopsis = DoControl.getInstance().getmMemberVo().getIntroduce();
				intent.putExtra("synopsis", synopsis);
				startActivityForResult(intent, EDITTEXT_SYNOPSIS);
				break;
			default:
				break;
		}

	}

	private void takePicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to the user image file; the Pick_FROM_CAMERA branch
		// then hands that same file to the crop screen.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileCache.getUserImgFile()));
		startActivityForResult(intent, Pick_FROM_CAMERA);
	}

	/** 检查是否获取了相应权限，已获取则直接打开相册，未获取则去赋予权限 */
	private void checkPermission2chioce2picture() {
		// Runtime permissions apply from API 23 on. Below that, storage access is granted at
		// install and the album opens at once.
		if (android.os.Build.VERSION.SDK_INT > 22) {
			boolean hasPermission = (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
			if (hasPermission) {
				chioce2picture();
			} else {
				// When the system will not show a rationale, an explanatory dialog appears; both
				// of its buttons only close it. The permission request is made in either case,
				// with request code 0.
				if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					AlertDialog dialog = new AlertDialog.Builder(this).setMessage("选择相册需要赋予读取文件权限，请去手机权限管理中打开,不开启将无法正常工作！").setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).create();
					dialog.show();
				}
				// Requests both storage permissions. This method opens the album only when the
				// read permission is already granted, not after the request.
				ActivityCompat.requestPermissions(this, new String[] {
						Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
				}, 0);
			}
		} else {
			chioce2picture();
		}
	}

	/** 检查是否获取了相应权限，已获取则直接拍照，未获取则去赋予权限 */
	private void checkPermission2takePicture() {
		// PermissionUtil runs per2do, and so takePicture, through its callback; the message string
		// is shown when the camera permission is missing.
		PermissionUtil.checkPermisss2do(this,
				Manifest.permission.CAMERA,
				"拍照需要赋予摄像头权限，请去手机权限管理中打开,不开启将无法正常工作！",
				new PermissionUtil.PerCallBack() {

					@Override
					public void per2do() {
						takePicture();
					}
				});
	}

	private void chioce2picture() {
		// The result URI comes back in the Pick_FROM_PHOTO branch and goes straight to the crop
		// screen.
		Intent intent_pick = new Intent(Intent.ACTION_PICK, null);
		intent_pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent_pick, Pick_FROM_PHOTO);
	}

	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置设置宽高比例
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 9998);
		intent.putExtra("aspectY", 9999);
		// The output is a 200x200 bitmap. With "return-data" true, it comes back as the "data"
		// extra that the TAKE_THE_Pick branch reads.
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, TAKE_THE_Pick);
	}

	private void setPicToView(final Bitmap bitmap) {

		// Base64 encoding and the upload run off the UI thread. The progress dialog below is shown
		// at once on the UI thread and closed when the upload result reaches the callback.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String imagebase64String = ImgHelper.bitmaptoString(bitmap);
				KaiXinLog.i(getClass(), "--选择本地头像上传------imagebase64String---up-->" + imagebase64String);
				detailservice.uploadImagePicture(imagebase64String);
			}
		}).start();
		mProgressDialog.setMessage("上传中...");
		mProgressDialog.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case Pick_FROM_PHOTO:
				// Only the presence of a returned URI is checked here, not resultCode.
				if (data != null && data.getData() != null) {
					startPhotoZoom(data.getData());
				} else {
					KaiXinLog.i(getClass(), "修改图像失败！");
				}
				break;
			case Pick_FROM_CAMERA:
				if (resultCode == RESULT_OK) {
					// The camera returns no data Intent; the image is read back from the file
					// named in EXTRA_OUTPUT in takePicture.
					startPhotoZoom(Uri.fromFile(FileCache.getUserImgFile()));
				}
				break;
			case TAKE_THE_Pick:
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap bitmap = extras.getParcelable("data");
						if (bitmap != null) {
							setPicToView(bitmap);// 上传头像

						}
					}

				} else {
					KaiXinLog.i(getClass(), "修改图像失败,请稍后再试！");
				}

				break;
			case EDITTEXT_NICK://修改昵称
				// Each editor branch acts only on its own custom result code (4 nickname, 3
				// introduction, 2 work, 5 sex). Any other code, including a cancel, changes
				// nothing.
				if (resultCode == 4) {
					String userInputText = data.getStringExtra("userInputText");
					String nickname = DoControl.getInstance().getmMemberVo().getAccount_nameOrg();
					// The new nickname is compared with the stored account name, and an unchanged
					// value sends no update.
					if (!StringUtils.isEmpty(nickname) && nickname.equals(userInputText)) {
						return;
					} else {
						MemberVo updateMembervo = new MemberVo();
						updateMembervo.setAccount_name(userInputText);
						detailservice.updateUserInfo(updateMembervo);// 更新用户信息
					}
				}
				break;
			case EDITTEXT_SYNOPSIS://修改个人简介
				if (resultCode == 3) {
					String userInputText = data.getStringExtra("userInputText");
					MemberVo updateMembervo = new MemberVo();
					// Unlike nickname and work, the introduction is sent even when it has not
					// changed.
					updateMembervo.setIntroduce(userInputText);
					detailservice.updateUserInfo(updateMembervo);// 更新用户信息
				}
				break;
			case EDITTEXT_WORK: //工作信息
				if (resultCode == 2) {
					String oldWork = DoControl.getInstance().getmMemberVo().getProfessionOrg();
					String userInputText = data.getStringExtra("userInputText");
					if (!StringUtils.isEmpty(oldWork) && oldWork.equals(userInputText)) {
						return;
					} else {
						MemberVo updateMembervo = new MemberVo();
						updateMembervo.setProfession(userInputText);
						detailservice.updateUserInfo(updateMembervo);// 更新用户信息
					}
				}
				break;
			case EDITTEXT_SEX://修改性别
				if (resultCode == 5) {
					String userInputText = data.getStringExtra("userInputText");
					tv_sex.setText(userInputText);
					MemberVo updateMembervo = new MemberVo();
					// The screen shows the labels, but the update sends codes "1" and "2". Any
					// other text updates the label and sends a MemberVo with no sex set.
					if (userInputText.equals("男")) {
						updateMembervo.setSex("1");
					} else if (userInputText.equals("女")) {
						updateMembervo.setSex("2");
					}
					detailservice.updateUserInfo(updateMembervo);// 更新用户信息
				}
				break;

		}

	}

	/** 压缩 图片 并 旋转 */
	private Bitmap compressAndRotateFile(Uri uri) {
		Bitmap bitmap = null;
		try {
			File mFile = new File(uri.getPath());
			// Decodes the file at bounds of 400 by 600, rotates it by the angle BitmapUtils reads
			// from the file, and writes it back over the same path as JPEG at quality 50.
			bitmap = BitmapUtils.getCompressedBitmap(uri.getPath(), 400, 600);
			bitmap = BitmapUtils.rotateBitmapByDegree(bitmap, BitmapUtils.getBitmapDegree(uri.getPath()));
			try (FileOutputStream fos = new FileOutputStream(mFile)) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
			}
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private Handler.Callback callback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Each message type comes from DetailService. Upload success redraws the avatar from
			// the member record. Update success reloads the profile through UserService, and the
			// reload arrives later as a view-refresh message.
			switch (msg.what) {
				case DetailService.DETAIL_UPLOAD_PICTURE_OK://上传图片
					DoControl.getInstance().showToast("上传成功");
					Glides.displayImg2small(detail_headimg, DoControl.getInstance().getmMemberVo().getHead_portrait());
					break;
				case DetailService.DETAIL_UPDATE_INFO_OK: //修改
					DoControl.getInstance().showToast("修改成功");
					UserService.getInstance().getUserInfo();
					break;
				case DetailService.DETAIL_GET_INFO_OK:
					updateUserInfoView();
					break;
				case DetailService.DETAIL_UODATE_VIEW:
					updateUserInfoView();
					break;
				default:
					break;
			}
			// Runs for every message, known or not, so any reply closes the loading or upload
			// dialog.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.cancle();
			}
			// False leaves the message unconsumed, so the Handler's own handleMessage still runs
			// as well.
			return false;
		}
	};

	/**
	 * Fills every field from the current DoControl member record; it runs on both the initial load
	 * and later refresh messages.
	 */
	private void updateUserInfoView() {
		MemberVo memberVo = DoControl.getInstance().getmMemberVo();
		Glides.displayImg2small(detail_headimg, DoControl.getInstance().getmMemberVo().getHead_portrait());
		details_account.setText(memberVo.getMobile());
		details_nickname.setText(memberVo.getAccount_nameOrg());
		detail_real_name_authen.setText(FXConstant.getStateStr(memberVo.getSp_state()));
		detail_age.setText(memberVo.getAge() + "");
		detail_work.setText(memberVo.getProfessionOrg());
		introduce.setText(memberVo.getIntroduce());
		tv_liveId.setText(memberVo.getUser_code());
		tags_name.setText(memberVo.getTags_name());
		// Titles are joined with a trailing comma that is then cut off: ["A","B"] gives "A,B," and
		// then "A,B". The size check ensures at least one character is there to remove.
		if (memberVo.getJob_title() != null && memberVo.getJob_title().size() > 0) {

			rl_job_title.setVisibility(View.VISIBLE);
			StringBuilder jobStrs = new StringBuilder();
			List<MemberVo.JobTitle> job_title = memberVo.getJob_title();
			for (MemberVo.JobTitle jobTitle : job_title) {
				jobStrs.append(jobTitle.getTitle()).append(",");
			}
			// 去掉末尾的逗号
			String jobStr = jobStrs.substring(0, jobStrs.length() - 1);
			tags_job_title.setText(jobStr);
		} else {
			rl_job_title.setVisibility(View.GONE);
		}
		// Identity "1" hides the department and address rows. No branch here shows them again once
		// hidden.
		if (memberVo.getIdentity().equals("1")) {
			rl_department.setVisibility(View.GONE);
			rl_address.setVisibility(View.GONE);
		}
		if (StringUtils.isEmpty(memberVo.getAddress())) {
			tv_address.setText("暂无");
		} else {
			tv_address.setText(memberVo.getAddress());
		}
		tv_birthday.setText(memberVo.getBirthday());
		// Sex may be stored as a code ("1"/"2") or as a label; both forms map to the same text.
		// Any other value leaves the label as it was.
		if (memberVo.getSex().equals("1") || memberVo.getSex().equals("男")) {
			tv_sex.setText("男");
		} else if (memberVo.getSex().equals("2") || memberVo.getSex().equals("女")) {
			tv_sex.setText("女");
		}
	}

	@Override
	protected void onDestroy() {
		if (detailservice != null) {
			// Paired with addCallback in onCreate. Without it the shared service would keep
			// calling into this destroyed activity's views.
			detailservice.removeCallback(callback);
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, for example back from AuthenActivity, so the
		// shown profile is reloaded.
		UserService.getInstance().getUserInfo();
	}
}
