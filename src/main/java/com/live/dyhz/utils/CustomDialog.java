/*
 * Builds many one-off dialogs on a single Dialog subclass. Each public show method inflates its
 * own layout, swaps it in with setContentView, sizes and positions the window, wires its controls
 * and finally calls show(). Results go back to the caller through the nested callback interfaces,
 * usually followed by dismiss(). A few methods also keep views in fields, and the getters at the
 * end hand those out so the caller can attach its own listeners; those getters return null until
 * the filling method has run on the same instance. When one instance is reused with different
 * layouts, anything a method does not reset itself carries over, such as window height, dim
 * amount, background, animation and the SelecterJob selection.
 */
package com.live.dyhz.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jungly.gridpasswordview.GridPasswordView;
import com.jungly.gridpasswordview.PasswordType;
import com.jungly.gridpasswordview.imebugfixer.ImeDelBugFixedEditText;
import com.live.dyhz.DemoApplication;
import com.live.dyhz.R;
import com.live.dyhz.adapter.SelectorDiseaseAdapter;
import com.live.dyhz.adapter.SelectorJobAdapter;
import com.live.dyhz.adapter.SelectorareaAdapter;
import com.live.dyhz.adapter.SelectordepartmentAdapter;
import com.live.dyhz.bean.AreaVo;
import com.live.dyhz.bean.AuthenAnchorVo;
import com.live.dyhz.bean.LiveVo;
import com.live.dyhz.bean.MediaInfoVo;
import com.live.dyhz.bean.SubjectVo;
import com.live.dyhz.bean.VideoInfoVo;
import com.live.dyhz.bean.ViewerInfoVo;
import com.live.dyhz.livecommon.CircleImageView;
import com.live.dyhz.livecommon.DisplayUtil;
import com.live.dyhz.view.FlowLayoutManager;
import com.live.dyhz.view.SpaceItemDecoration;

import java.util.List;

/**
 * Every layout is inflated from, and every toast shown on, the Context passed to the constructor.
 */
public class CustomDialog extends Dialog{
	private Context context;
	/**
	 * Views taken from a shown layout for the getters: dialog_confirm comes from dialoglive or
	 * dialogaudience, the publish, live and video labels from SelecterLive, and the category
	 * labels from allClassDialog. Each stays null until its method runs, and it keeps pointing at
	 * the old view after another layout replaces it.
	 */
	private TextView dialog_confirm,tv_publish,tv_openlive,tv_pat_video,tv_gongyi,tv_fufei,tv_dayi,
			tv_jiankang,tv_keshi,tv_address,tv_hot,tv_guanzhu;
	/**
	 * Set only by PwdDialog; showKeyboard does nothing while it is still null.
	 */
	private GridPasswordView password;
	/**
	 * Filled by payDialog, which attaches no listener to either row, so the caller wires them
	 * through the getters.
	 */
	private LinearLayout ll_weichat,ll_aplipay;
	/**
	 * Last id and title tapped in the SelecterJob list. They are never cleared, so confirming
	 * without a tap passes null on a fresh instance or the previous pick on a reused one.
	 */
	private String selectorid,selectortitle;
	/**
	 * Applies the EditDialog_style theme only; nothing is visible until one of the show methods
	 * below installs a layout and calls show().
	 */
	public CustomDialog(Context context) {
		super(context,R.style.EditDialog_style);
		this.context=context;
	}

	/**
	 * Adds nothing to the base setup; all content is put in place by the show methods before
	 * show() triggers creation.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// exitPull turns cancelable off; other layouts shown later on this instance expect it on.
		setCancelable(true);
	}
	/***
	 * 展示
	 * @param title
	 * @param input
	 * @param dialogcallback
	 */
	public void show(String title,String input,final DialogCallBack dialogcallback){
		View view=LayoutInflater.from(context).inflate(R.layout.edit_dialog_layout,null);
		// setContentView replaces whatever layout an earlier call on this instance installed.
		setContentView(view);
		// Outside taps are ignored, so the two buttons close this dialog; the back key still
		// cancels it while cancelable is on.
		setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // Integer math, multiplied before dividing: a 1080 px wide screen gives 1080*3/4 = 810 px.
        // Height is not set here, so it keeps whatever an earlier layout on this instance
        // assigned.
        p.width =  DemoApplication.getInstance().getScreenWidth()*3/4; //宽度为屏幕宽度的3/4
        getWindow().setAttributes(p);     //设置生效
        // The gravity is written straight into the live attributes object after setAttributes; the
        // show() call at the end is what puts the window up with those attributes.
        getWindow().getAttributes().gravity = Gravity.CENTER;
        TextView dialog_title=(TextView)view.findViewById(R.id.dialog_title);
        final EditText dialog_input=(EditText)view.findViewById(R.id.dialog_input);
        // A null or empty title keeps the layout's default text.
        if(!StringUtils.isEmpty(title)){
        	dialog_title.setText(title);
        }
        // A prefilled value puts the cursor after its last character. With no value, any old text
        // is cleared and a hint is shown instead.
        if(!StringUtils.isEmpty(input)){
        	dialog_input.setText(input);
        	dialog_input.setSelection(input.length());
        }else {
        	dialog_input.setText(null);
        	dialog_input.setHint("请在此输入");
		}
        // Both buttons dismiss even when the callback is null; cancel reports through cancle()
        // first.
        view.findViewById(R.id.dialog_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if(dialogcallback!=null){
                	dialogcallback.cancle();
				}
				dismiss();
			}
		});
        view.findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialogcallback!=null){
                	// The entry is trimmed, so "  abc " arrives as "abc" and input made only of
                	// spaces arrives as an empty string.
                	dialogcallback.confirm(dialog_input.getText().toString().trim());
				}
				dismiss();
			}
		});
        show();
	}
	/***
	 * 展示
	 * @param dialogselectcallback
	 */
	public void showTakePicture(final DialogSelectCallback dialogselectcallback){
		View view=LayoutInflater.from(context).inflate(R.layout.edit_dialog_check_layout,null);
		setContentView(view);
		setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width =  DemoApplication.getInstance().getScreenWidth()*3/4; //宽度为屏幕宽度的3/4
        getWindow().setAttributes(p);     //设置生效
        getWindow().getAttributes().gravity=Gravity.CENTER;
        // Picks are reported as codes: 1 for the storage button and 2 for the take-picture button,
        // each followed by dismiss().
        view.findViewById(R.id.dialog_picture_storage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialogselectcallback!=null){
					dialogselectcallback.select(1);
				}
				dismiss();
			}
		});
		view.findViewById(R.id.dialog_picture_takepicture).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialogselectcallback!=null){
					dialogselectcallback.select(2);
				}
				dismiss();
			}
		});
		// Cancel closes without calling the callback, so the caller is not told about it.
		view.findViewById(R.id.dialog_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		show();
	}

	/***
	 * 展示
	 * @param confirm
	 * @param dialogcallback
	 */
	public void exitPush(String title,String confirm,String cancle,DialogCallBack dialogcallback){
		// Uses the same frame as show() but never reads the input field; confirm reports null to
		// the callback.
		View view=LayoutInflater.from(context).inflate(R.layout.exit_push_dialog_layout,null);
		setContentView(view);
		setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width =  DemoApplication.getInstance().getScreenWidth()*3/4; //宽度为屏幕宽度的3/4
        getWindow().setAttributes(p);     //设置生效
        getWindow().getAttributes().gravity = Gravity.CENTER;
        final TextView dialog_title=(TextView)view.findViewById(R.id.dialog_title);
        final TextView dialog_cancle=(TextView)view.findViewById(R.id.dialog_cancle);
        final TextView dialog_confirm=(TextView)view.findViewById(R.id.dialog_confirm);
        EditText text=(EditText)view.findViewById(R.id.dialog_input);
        if(!StringUtils.isEmpty(title)){
        	dialog_title.setText(title);
        }
        // The confirm and cancel labels fall back to the layout text when the strings are null or
        // empty.
        if(!StringUtils.isEmpty(confirm)){
        	dialog_confirm.setText(confirm);
        }
        if(!StringUtils.isEmpty(cancle)){
        	dialog_cancle.setText(cancle);
        }
        dialog_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if(dialogcallback!=null){
                	dialogcallback.cancle();
				}
				dismiss();
			}
		});
        dialog_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialogcallback!=null){
                	// Null stands in for input text here, so callbacks shared with show() must
                	// accept a null argument.
                	dialogcallback.confirm(null);
				}
				dismiss();
			}
		});
        show();
	}
	
	/**
	 * Single-button variant with no confirm path. Outside taps are ignored, and setCancelable
	 * below also blocks the back key, so the cancel button is the only way to close it.
	 */
	public void exitPull(String title,String cancle,DialogCallBack dialogcallback){
		View view=LayoutInflater.from(context).inflate(R.layout.exit_pull_dialog_layout, null);
		setContentView(view);
		setCanceledOnTouchOutside(false);
		// Unlike every other method here, this also switches off back-key cancelling for this
		// instance.
		setCancelable(false);
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width =  DemoApplication.getInstance().getScreenWidth()*3/4; //宽度为屏幕宽度的3/4
        getWindow().setAttributes(p);     //设置生效
        getWindow().getAttributes().gravity = Gravity.CENTER;
        final TextView dialog_title=(TextView)view.findViewById(R.id.dialog_title);
        final TextView dialog_cancle=(TextView)view.findViewById(R.id.dialog_cancle);
        EditText text=(EditText)view.findViewById(R.id.dialog_input);
        if(!StringUtils.isEmpty(title)){
        	dialog_title.setText(title);
        }
        if(!StringUtils.isEmpty(cancle)){
        	dialog_cancle.setText(cancle);
        }
        // Reports cancle() before dismissing; nothing else in this layout closes the dialog.
        dialog_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if(dialogcallback!=null){
                	dialogcallback.cancle();
				}
				dismiss();
			}
		});
        show();
	}
	/***
	 * 展示
	 * @param confirm
	 * @param choicecallback
	 */
	public void dialogView(String title, String confirm, String cancle,
                           final ChoiceCallBack choicecallback){
		// Two-choice box mapped onto ChoiceCallBack: confirom() for the confirm button and
		// cancel() for the cancel button, each followed by dismiss().
		View view=LayoutInflater.from(context).inflate(R.layout.exit_dialog_layout,null);
		setContentView(view);
		setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width =  DemoApplication.getInstance().getScreenWidth()*3/4; //宽度为屏幕宽度的3/4
        getWindow().setAttributes(p);     //设置生效
        getWindow().getAttributes().gravity = Gravity.CENTER;
        final TextView dialog_title=(TextView)view.findViewById(R.id.dialog_title);      
        final TextView dialog_cancle=(TextView)view.findViewById(R.id.dialog_cancle);
        final TextView dialog_confirm=(TextView)view.findViewById(R.id.dialog_confirm);
        if(!StringUtils.isEmpty(title)){
        	dialog_title.setText(title);
        }
        if(!StringUtils.isEmpty(cancle)){
        	dialog_cancle.setText(cancle);
        }
        if(!StringUtils.isEmpty(confirm)){
        	dialog_confirm.setText(confirm);
        }
        dialog_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                 if(choicecallback!=null){
                	 choicecallback.cancel();
				}
				dismiss();
			}
		});
        dialog_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(choicecallback!=null){
					choicecallback.confirom();
				}
				dismiss();
			}
		});
        show();
	}

	public void dialogView_two(String title, String confirm, String cancle,
							   final ChoiceCallBack choicecallback){
		// Wiring is identical to dialogView; only the inflated layout differs.
		View view=LayoutInflater.from(context).inflate(R.layout.exit_dialog_layout_two,null);
		setContentView(view);
		setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
		p.width =  DemoApplication.getInstance().getScreenWidth()*3/4; //宽度为屏幕宽度的3/4
		getWindow().setAttributes(p);     //设置生效
		getWindow().getAttributes().gravity = Gravity.CENTER;
		final TextView dialog_title=(TextView)view.findViewById(R.id.dialog_title);
		final TextView dialog_cancle=(TextView)view.findViewById(R.id.dialog_cancle);
		final TextView dialog_confirm=(TextView)view.findViewById(R.id.dialog_confirm);
		if(!StringUtils.isEmpty(title)){
			dialog_title.setText(title);
		}
		if(!StringUtils.isEmpty(cancle)){
			dialog_cancle.setText(cancle);
		}
		if(!StringUtils.isEmpty(confirm)){
			dialog_confirm.setText(confirm);
		}
		dialog_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(choicecallback!=null){
					choicecallback.cancel();
				}
				dismiss();
			}
		});
		dialog_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(choicecallback!=null){
					choicecallback.confirom();
				}
				dismiss();
			}
		});
		show();
	}


	/***
	 * 展示
	 * @param confirm
	 * @param choicecallback
	 */
	public void dialogView_three(String title,String content, String confirm, String cancle,
                                 final ChoiceCallBack choicecallback){
		// Adds a content line to the two-choice box of dialogView.
		View view=LayoutInflater.from(context).inflate(R.layout.exit_dialog_layout_three,null);
		setContentView(view);
		setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width =  DemoApplication.getInstance().getScreenWidth()*3/4; //宽度为屏幕宽度的3/4
        getWindow().setAttributes(p);     //设置生效
        getWindow().getAttributes().gravity = Gravity.CENTER;
        final TextView dialog_title=(TextView)view.findViewById(R.id.dialog_title);
        final TextView dialog_content=(TextView)view.findViewById(R.id.dialog_content);
        final TextView dialog_cancle=(TextView)view.findViewById(R.id.dialog_cancle);
        final TextView dialog_confirm=(TextView)view.findViewById(R.id.dialog_confirm);
        if(!StringUtils.isEmpty(title)){
        	dialog_title.setText(title);
        }
		if(!StringUtils.isEmpty(content)){
			// The content is placed after a fixed prefix and a space, so a value "X" shows as the
			// prefix followed by X. An empty value keeps the layout's own content text.
			dialog_content.setText("是否同时分享到 "+content);
		}
		if(!StringUtils.isEmpty(cancle)){
          	dialog_cancle.setText(cancle);
          }
        if(!StringUtils.isEmpty(confirm)){
        	dialog_confirm.setText(confirm);
        }
        dialog_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                 if(choicecallback!=null){
                	 choicecallback.cancel();
				}
				dismiss();
			}
		});
        dialog_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(choicecallback!=null){
					choicecallback.confirom();
				}
				dismiss();
			}
		});
        show();
	}
	
	/**
	 * Two-way answer used by the dialogView family, dialoglive and dialogaudience. Each call
	 * happens before dismiss(), and in dialoglive and dialogaudience confirom() leaves the dialog
	 * open.
	 */
	public interface ChoiceCallBack{
		void confirom();
		void cancel();
	}
	/**
	 * Returns the id and display name of the chosen entry from SelecterJob, SelecterAddress,
	 * SelectorDepartment or SelectorDisease.
	 */
	public interface SelectIDCallback{
		void selector(String id,String name);
	}
	
	/**
	 * Used by show(), exitPush and exitPull. confirm receives the trimmed entry from show() and
	 * null from exitPush, and exitPull never calls it.
	 */
	public interface DialogCallBack{
		void confirm(String input);
		void cancle();
	}
	
	/**
	 * Carries an integer code whose meaning depends on the method: 1 or 2 in showTakePicture, 0 to
	 * 2 in showMore, 0 or 1 in showDialog.
	 */
	public interface DialogSelectCallback{
		void select(int type);
	}

	/***
	 * 修改密码
	 * @param modifypwdcallback
	 */
	public void modifyPwdView(final ModifyPwdCallback modifypwdcallback){
		// Collects the old password and the new one twice, then hands all three to the callback
		// without comparing or checking them.
		View view=LayoutInflater.from(context).inflate(R.layout.edit_modify_pwd_dialog_layout, null);
		setContentView(view);
		setCanceledOnTouchOutside(false);
       WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
       p.width =  DemoApplication.getInstance().getScreenWidth()*3/4; //宽度为屏幕宽度的3/4
       getWindow().setAttributes(p);     //设置生效
       getWindow().getAttributes().gravity = Gravity.CENTER;
       final TextView dialog_cancle=(TextView)view.findViewById(R.id.dialog_cancle);
       final TextView dialog_confirm=(TextView)view.findViewById(R.id.dialog_confirm);
       final EditText old_pwd=(EditText)view.findViewById(R.id.old_pwd);
       final EditText new_pwd=(EditText)view.findViewById(R.id.new_pwd);
       final EditText new_pwd_again=(EditText)view.findViewById(R.id.new_pwd_again);
       dialog_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
       // Confirm never dismisses, so the dialog stays up after modify() returns; only cancel
       // closes it.
       dialog_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(modifypwdcallback!=null){
					String old_str = null;
					String new_str = null;
					String new_again_str = null;
					// If reading a field throws, that string and every one after it stay null, and
					// modify() is still called with them.
					try {
						old_str =  old_pwd.getText().toString().trim();
						new_str = new_pwd.getText().toString().trim();
						new_again_str= new_pwd_again.getText().toString().trim();
					} catch (Exception e) {
						e.printStackTrace();
					}
					modifypwdcallback.modify(old_str, new_str, new_again_str);
				}
			}
		});
       show();
	}
	
	/**
	 * Receives the three trimmed entries in field order: old, new, then the repeated new one.
	 */
	public interface ModifyPwdCallback{
		void modify(String oldPwd,String newPwd,String newAgainPwd);
	}
	public void dialoglive(LiveVo.LiveInfo roomVo, String confirm, String cancle,
                           final ChoiceCallBack choiceCallBack){
		// Profile card for a live room showing the host's avatar, id, price, fans and name. The
		// follow button is kept in dialog_confirm so the caller can relabel it through
		// getDialog_confirm().
		View view=LayoutInflater.from(context).inflate(R.layout.live_dialog,null);
		setContentView(view);
		setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
		p.width =  DemoApplication.getInstance().getScreenWidth()*3/4; //宽度为屏幕宽度的3/4
		getWindow().setAttributes(p);     //设置生效
		getWindow().getAttributes().gravity = Gravity.CENTER;

		// The home button plays the cancel role and the follow button plays the confirm role.
		final TextView dialog_cancle=(TextView)view.findViewById(R.id.dialog_home);
		dialog_confirm=(TextView)view.findViewById(R.id.dialog_follow);
		TextView room_name=(TextView)view.findViewById(R.id.room_name);
		TextView user_code=(TextView)view.findViewById(R.id.user_code);
		TextView sn_price=(TextView)view.findViewById(R.id.sn_price);
		TextView fans=(TextView)view.findViewById(R.id.fans);
		TextView job=(TextView)view.findViewById(R.id.job);
		ImageView iv_close=(ImageView)view.findViewById(R.id.iv_close);
        ImageView iv_inform=(ImageView)view.findViewById(R.id.iv_inform);
		CircleImageView my_headimg=(CircleImageView)view.findViewById(R.id.my_headimg);
		// An empty head portrait string shows the bundled default image; any other value is loaded
		// through Glides.
		if (roomVo.getHead_portrait().equals("")){
			my_headimg.setImageResource(R.drawable.default_img_icon);
		}else {
			//头像
			Glides.displayImg2small(my_headimg, roomVo.getHead_portrait());
		}
		// The first tag is shown after the title placeholder. With no tags, only the placeholder is shown.
		job.setText(roomVo.getTags().isEmpty() ? "暂未填写职称" : "暂未填写职称    |     "+roomVo.getTags().get(0).getTag_name());
		// The id gets an "ID: " prefix, so a code of 123 reads "ID: 123".
		user_code.setText("ID: "+roomVo.getUser_code());
		// Price and fans are set as given, while the account name is applied only when it is not
		// empty.
		sn_price.setText(roomVo.getSn_price());
		fans.setText(roomVo.getFans());

		if(!StringUtils.isEmpty(roomVo.getAccount_name())){
			room_name.setText(roomVo.getAccount_name());
		}
		if(!StringUtils.isEmpty(confirm)){
			dialog_confirm.setText(confirm);
		}
		if(!StringUtils.isEmpty(cancle)){
			dialog_cancle.setText(cancle);
		}

        // The report icon only shows a toast; the dialog stays open and no callback runs.
        iv_inform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context,"感谢您的举报,我们会尽快处理",Toast.LENGTH_SHORT).show();
            }
        });

		// Close dismisses without any callback, unlike the home button.
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		// Follow calls confirom() without dismissing, so the card stays open afterwards.
		dialog_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(choiceCallBack!=null){
					choiceCallBack.confirom();
				}
			}
		});
		dialog_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(choiceCallBack!=null){
					choiceCallBack.cancel();
				}
				dismiss();
			}
		});
		show();
	}

	public void dialogaudience(ViewerInfoVo viewerInfoVo, String cancle,
                               final ChoiceCallBack choicecallback){
		// Viewer card with name, avatar and a follow button whose label depends on the viewer's
		// state; it shares dialog_confirm with dialoglive.
		View view=LayoutInflater.from(context).inflate(R.layout.audience_dialog,null);
		setContentView(view);
		setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
		p.width =  DemoApplication.getInstance().getScreenWidth()*3/4; //宽度为屏幕宽度的3/4
		getWindow().setAttributes(p);     //设置生效
		getWindow().getAttributes().gravity = Gravity.CENTER;

		final TextView dialog_cancle=(TextView)view.findViewById(R.id.dialog_home);
		dialog_confirm=(TextView)view.findViewById(R.id.dialog_follow);
		TextView tv_nickname=(TextView)view.findViewById(R.id.tv_nickname);
		ImageView iv_close=(ImageView)view.findViewById(R.id.iv_close);
        ImageView iv_jubao=(ImageView)view.findViewById(R.id.iv_jubao);

		CircleImageView my_headimg=(CircleImageView)view.findViewById(R.id.my_headimg);
		// Here only a null portrait falls back to the default image, and an empty string is passed
		// on to Glides.
		if (viewerInfoVo.getViewer_info().getHead_portrait()==null){
			my_headimg.setImageResource(R.drawable.default_img_icon);
		}else {
			//头像
			Glides.displayImg2small(my_headimg, viewerInfoVo.getViewer_info().getHead_portrait());
		}


		if(!StringUtils.isEmpty(viewerInfoVo.getViewer_info().getAccount_name())){
			tv_nickname.setText(viewerInfoVo.getViewer_info().getAccount_name());
		}
		if(!StringUtils.isEmpty(cancle)){
			dialog_cancle.setText(cancle);
		}

		// State 1 labels the button as already followed and state 3 as follow. Any other state
		// keeps the layout's label.
		if (viewerInfoVo.getViewer_info().getState()==1){
			dialog_confirm.setText("已关注");
		}else if(viewerInfoVo.getViewer_info().getState()==3){
			dialog_confirm.setText("关注");
		}

        iv_jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context,"感谢您的举报,我们会尽快处理",Toast.LENGTH_SHORT).show();
            }
        });

		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});


		dialog_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(choicecallback!=null){
					choicecallback.cancel();
				}
				dismiss();
			}
		});
		// As in dialoglive, confirm keeps the dialog open and cancel closes it.
		dialog_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(choicecallback!=null){
					choicecallback.confirom();
				}
			}
		});
		show();
	}
	public void dialogsynop(MediaInfoVo mediainfovo){
		// Bottom sheet listing the short-video synopsis and the expert synopsis; each is replaced
		// by placeholder text when null or empty.
		View view=LayoutInflater.from(context).inflate(R.layout.dialog_videosynop, null);
		setContentView(view);
		setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
		// Full width with content height, anchored to the bottom by the gravity set below.
		p.width = ViewGroup.LayoutParams.MATCH_PARENT;
		p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(p);     //设置生效
		getWindow().getAttributes().gravity = Gravity.BOTTOM;
		ImageView iv_close=(ImageView)view.findViewById(R.id.iv_close);
		TextView tv_videosynop =(TextView)view.findViewById(R.id.tv_voicesynop);
		TextView tv_expertsynop =(TextView)view.findViewById(R.id.tv_expertsynop);
		if(!StringUtils.isEmpty(mediainfovo.getSynopsis())){
			tv_videosynop.setText(mediainfovo.getSynopsis());
		}else{
			tv_videosynop.setText("短片简介暂无");
		}
		if (!StringUtils.isEmpty(mediainfovo.getSynopsis_user())){
			tv_expertsynop.setText(mediainfovo.getSynopsis_user());
		}else {
			tv_expertsynop.setText("专家简介暂无");
		}
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		show();
	}
	/**
	 * Full-screen sheet over the given bitmap, which becomes the window background. That
	 * background stays on the window after a later method replaces the layout, because no other
	 * method here sets one.
	 */
	public void SelecterLive(Bitmap drawable){
		View view=LayoutInflater.from(context).inflate(R.layout.dialog_shortvideo,null);
		setContentView(view);
		// Unlike the centered dialogs, a tap outside the content closes this sheet.
		setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width =  ViewGroup.LayoutParams.MATCH_PARENT; //宽度为屏幕宽度
        p.height =  ViewGroup.LayoutParams.MATCH_PARENT;
		// dimAmount stays in the shared window attributes; no other method here resets it.
		p.dimAmount = 0.7f;
        getWindow().setAttributes(p);     //设置生效
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        //设置毛玻璃图片
        getWindow().setBackgroundDrawable(new BitmapDrawable(context.getResources(),drawable));
        LinearLayout ll_close = (LinearLayout)view.findViewById(R.id.ll_close);
		// tv_publish and tv_openlive get no listener here; the caller reaches them through
		// getTv_publish() and getTv_openlive().
		tv_publish =(TextView)view.findViewById(R.id.tv_publish);
		tv_openlive =(TextView)view.findViewById(R.id.tv_openlive);
		tv_pat_video =(TextView)view.findViewById(R.id.tv_pat_video);
		final ImageView iv_close=(ImageView)view.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		// A listener set later through getTv_pat_video() replaces this dismiss-only one, because a
		// view holds a single click listener.
		tv_pat_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		ll_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		show();
	}
	/**
	 * Bottom payment sheet where only cancel is wired; the two payment rows are left to the
	 * caller.
	 */
	public void payDialog(){
		View view=LayoutInflater.from(context).inflate(R.layout.fufei_pay_dialog,null);
		setContentView(view);
		setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width =  ViewGroup.LayoutParams.MATCH_PARENT; //宽度为屏幕宽度
        p.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);     //设置生效
		getWindow().getAttributes().gravity = Gravity.BOTTOM;
		TextView btn_cancel =(TextView)view.findViewById(R.id.btn_cancel);
		ll_weichat =(LinearLayout)view.findViewById(R.id.ll_weichat);
		ll_aplipay =(LinearLayout)view.findViewById(R.id.ll_aplipay);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		show();
	}

	public void dialogVideoDetails(VideoInfoVo.Viedoinfo vo){
		// Bottom sheet showing the same two synopsis texts as dialogsynop, taken from a
		// VideoInfoVo entry, with a fade animation.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_projectvideodetails,null);
		setContentView(view);
		setCanceledOnTouchOutside(true);
		// The height comes from the default display at 64 percent, truncated: a 1920 px display
		// gives (int)1228.8 = 1228 px.
		WindowManager m=getWindow().getWindowManager();
		Display d=m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width =  ViewGroup.LayoutParams.MATCH_PARENT; //宽度为屏幕宽度
        p.height = (int)(d.getHeight()*0.64);
        getWindow().setAttributes(p);     //设置生效
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
		getWindow().setWindowAnimations(R.style.AnimationFade);
		ImageView iv_close=(ImageView)view.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		TextView tv_videosynop =(TextView)view.findViewById(R.id.tv_voicesynop);
		TextView tv_expertsynop =(TextView)view.findViewById(R.id.tv_expertsynop);
		// Null or empty synopses fall back to the same placeholder texts used in dialogsynop.
		if(!StringUtils.isEmpty(vo.getSynopsis())){
			tv_videosynop.setText(vo.getSynopsis());
		}else{
			tv_videosynop.setText("短片简介暂无");
		}
		if (!StringUtils.isEmpty(vo.getSynopsis_user())){
			tv_expertsynop.setText(vo.getSynopsis_user());
		}else {
			tv_expertsynop.setText("专家简介暂无");
		}
		show();
	}

	public void PwdDialog(){
		// Bottom sheet with a numeric grid password view, kept in password for getPassword() and
		// showKeyboard().
		View view=LayoutInflater.from(context).inflate(R.layout.psd_dialog,null);
		setContentView(view);
		setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
		p.width =  ViewGroup.LayoutParams.MATCH_PARENT; //宽度为屏幕宽度
		p.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(p);     //设置生效
		getWindow().getAttributes().gravity = Gravity.BOTTOM;
		getWindow().setWindowAnimations(R.style.AnimationFade);
		password =(GridPasswordView) view.findViewById(R.id.gridPasswordView);
		// Digits are made visible and input is limited to numbers before focus is given.
		password.setPasswordVisibility(true);
		password.setPasswordType(PasswordType.NUMBER);
		// The grid's first child is cast to the inner edit text, made focusable and focused so the
		// typed digits reach it.
		final ImeDelBugFixedEditText imeDelBugFixedEditText=(ImeDelBugFixedEditText) password.getChildAt(0);
		imeDelBugFixedEditText.setFocusable(true);
		imeDelBugFixedEditText.setFocusableInTouchMode(true);
		imeDelBugFixedEditText.requestFocus();
		// Posted to the view's queue, so the keyboard request runs only after show() below has put
		// the window up and the field can hold focus.
		view.post(new Runnable() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) imeDelBugFixedEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				assert inputManager != null;
				inputManager.showSoftInput(imeDelBugFixedEditText, InputMethodManager.SHOW_FORCED);
			}
		});
		show();
	}
	public void SelecterJob(AuthenAnchorVo authenAnchorVo,final SelectIDCallback selectIDCallback){
		// Single-choice list of professions from authenAnchorVo. A tap only records the pick, and
		// the confirm button delivers it.
		View view=LayoutInflater.from(context).inflate(R.layout.selecter_job_dialog,null);
		setContentView(view);
		setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
		p.width =  ViewGroup.LayoutParams.MATCH_PARENT; //宽度为屏幕宽度
		// With a 1920 px screen height this is 1920*3/4 = 1440 px.
		p.height =  DemoApplication.getInstance().getScreenHeight()*3/4;
		getWindow().setAttributes(p);     //设置生效
		getWindow().getAttributes().gravity = Gravity.BOTTOM;
		// The fade animation stays on the window, so later centered dialogs on this instance,
		// which set none, reuse it.
		getWindow().setWindowAnimations(R.style.AnimationFade);

		final List<AuthenAnchorVo.Professor> professors=authenAnchorVo.getProfessor();
		Button btn_confirm =(Button)view.findViewById(R.id.btn_confirm);
		RecyclerView productView = (RecyclerView)view.findViewById(R.id.product_view);
		productView.setLayoutManager(new LinearLayoutManager(context));
		final SelectorJobAdapter adapter = new SelectorJobAdapter(context,professors);
		productView.setAdapter(adapter);
		adapter.setItemClickListener(new SelectorJobAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onRecyclerViewItemClick(String id, String title) {
				selectorid=id;
				selectortitle=title;
			}
		});

		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Confirm always dismisses, whether or not a row was tapped.
				if(selectIDCallback!=null){
					selectIDCallback.selector(selectorid,selectortitle);
				}
				dismiss();
			}
		});
		show();
	}
	/**
	 * 展示 更多
	 */
	public void showMore(final DialogSelectCallback dialogselectcallback){
		// Bottom menu reporting 0 for the settings entry, 1 for edit profile and 2 for share, each
		// followed by dismiss().
		View view=LayoutInflater.from(context).inflate(R.layout.more_dialog,null);
		setContentView(view);
		setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
		p.width =  ViewGroup.LayoutParams.MATCH_PARENT; //宽度为屏幕宽度
		p.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(p);     //设置生效
		getWindow().getAttributes().gravity = Gravity.BOTTOM;
		getWindow().setWindowAnimations(R.style.AnimationFade);
		// Cancel closes without calling the callback.
		view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		view.findViewById(R.id.tv_set).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(dialogselectcallback!=null){
					dialogselectcallback.select(0);
				}
				dismiss();
			}
		});
		view.findViewById(R.id.edit_person).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(dialogselectcallback!=null){
					dialogselectcallback.select(1);
				}
				dismiss();
			}
		});
		view.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(dialogselectcallback!=null){
					dialogselectcallback.select(2);
				}
				dismiss();
			}
		});
		show();
	}

	/**
	 * @param dialogselectcallback
	 */
	public void showDialog(final DialogSelectCallback dialogselectcallback){
		// Bottom sheet reporting 0 for confirm and 1 for share; cancel closes without telling the
		// callback.
		View view=View.inflate(context, R.layout.new_report_dialog,null);
		setContentView(view);
		setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
		p.width =  ViewGroup.LayoutParams.MATCH_PARENT; //宽度为屏幕宽度
		p.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(p);     //设置生效
		getWindow().getAttributes().gravity = Gravity.BOTTOM;
		getWindow().setWindowAnimations(R.style.AnimationFade);
		view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialogselectcallback!=null){
					dialogselectcallback.select(0);
				}
				dismiss();
			}
		});

		view.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(dialogselectcallback!=null){
					dialogselectcallback.select(1);
				}
				dismiss();
			}
		});
		show();
	}

	public void allClassDialog(){
		// Full-screen category panel. Its eight labels are only stored for the getters, and apart
		// from the close icon nothing is wired here.
		View view=View.inflate(context, R.layout.all_class_dialog,null);
		setContentView(view);
		setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
		p.width =  ViewGroup.LayoutParams.MATCH_PARENT; //宽度为屏幕宽度
		p.height =  ViewGroup.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(p);     //设置生效
		getWindow().getAttributes().gravity = Gravity.BOTTOM;
		getWindow().setWindowAnimations(R.style.AnimationFade);
		view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		tv_gongyi = (TextView)view.findViewById(R.id.tv_gongyi);
		tv_fufei = (TextView)view.findViewById(R.id.tv_fufei);
		tv_jiankang = (TextView)view.findViewById(R.id.tv_jiankang);
		tv_dayi = (TextView)view.findViewById(R.id.tv_dayi);
		tv_keshi = (TextView)view.findViewById(R.id.tv_keshi);
		tv_address = (TextView)view.findViewById(R.id.tv_address);
		tv_hot = (TextView)view.findViewById(R.id.tv_hot);
		tv_guanzhu = (TextView)view.findViewById(R.id.tv_guanzhu);
		show();
	}

	public void SelecterAddress(final List<AreaVo.Area> area,final SelectIDCallback selectIDCallback){
		// Flow-laid tag picker for areas; tapping a tag closes the dialog and reports its id and
		// name.
		View view=LayoutInflater.from(context).inflate(R.layout.selecter_address_dialog,null);
		setContentView(view);
		setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
		p.width =  ViewGroup.LayoutParams.MATCH_PARENT; //宽度为屏幕宽度
		// The height is 4/5 of the screen plus DensityUtil.dip2px(context,12): a 1920 px screen
		// gives 1536 px plus that amount.
		p.height =  DemoApplication.getInstance().getScreenHeight()*4/5+DensityUtil.dip2px(context,12);
		getWindow().setAttributes(p);     //设置生效
		getWindow().getAttributes().gravity = Gravity.BOTTOM;
		final RecyclerView area_view =(RecyclerView)view.findViewById(R.id.area_view);
		ImageView iv_close =(ImageView)view.findViewById(R.id.iv_close);
		// The cast requires the RecyclerView's parent in this layout to be a LinearLayout. Its
		// width is forced to the full display width.
		final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) area_view.getLayoutParams();
		lp.width = context.getResources().getDisplayMetrics().widthPixels;
		final FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
		// The spacing between tags is DisplayUtil.dp2px(context,6).
		area_view.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dp2px(context,6)));
		area_view.setLayoutManager(flowLayoutManager);
		// Runs once after the first layout pass: the listener removes itself, then sizes the list
		// to the flow manager's total height plus the list padding. For example, 300 + 10 + 10 =
		// 320 px, so the list is only as tall as its tags.
		area_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				area_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				Log.d("TAG", "flowLayoutManager.getTotalHeight():" + flowLayoutManager.getTotalHeight());
				lp.height = flowLayoutManager.getTotalHeight() + area_view.getPaddingBottom()+area_view.getPaddingTop();
				area_view.setLayoutParams(lp);
			}
		});
		SelectorareaAdapter adapter = new SelectorareaAdapter(context,area);
		area_view.setAdapter(adapter);
		adapter.setItemClickListener(new SelectorareaAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onRecyclerViewItemClick(String id, String name) {
				// dismiss() comes before the callback, so the dialog is already closing when the
				// caller gets the id and name.
				dismiss();
				if(selectIDCallback!=null){
					selectIDCallback.selector(id,name);
				}
			}
		});
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		show();
	}

	/**
	 * Same flow-list mechanics and sizing as SelecterAddress, fed with subjects through its own
	 * adapter and layout.
	 */
	public void SelectorDepartment(final List<SubjectVo.Subjects> tags,final SelectIDCallback selectIDCallback){
		View view=LayoutInflater.from(context).inflate(R.layout.selecter_department_dialog,null);
		setContentView(view);
		setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
		p.width =  ViewGroup.LayoutParams.MATCH_PARENT; //宽度为屏幕宽度
		p.height =  DemoApplication.getInstance().getScreenHeight()*4/5+DensityUtil.dip2px(context,12);
		getWindow().setAttributes(p);     //设置生效
		getWindow().getAttributes().gravity = Gravity.BOTTOM;
		final RecyclerView department_view =(RecyclerView)view.findViewById(R.id.department_view);
		ImageView iv_close =(ImageView)view.findViewById(R.id.iv_close);
		final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) department_view.getLayoutParams();
		lp.width = context.getResources().getDisplayMetrics().widthPixels;
		final FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
		department_view.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dp2px(context,6)));
		department_view.setLayoutManager(flowLayoutManager);
		// Same one-shot height fit as in SelecterAddress: it is removed after the first pass and
		// sets the height to the tags' total height plus padding.
		department_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				department_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				Log.d("TAG", "flowLayoutManager.getTotalHeight():" + flowLayoutManager.getTotalHeight());
				lp.height = flowLayoutManager.getTotalHeight() + department_view.getPaddingBottom()+department_view.getPaddingTop();
				department_view.setLayoutParams(lp);
			}
		});
		SelectordepartmentAdapter adapter = new SelectordepartmentAdapter(context,tags);
		department_view.setAdapter(adapter);
		adapter.setItemClickListener(new SelectordepartmentAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onRecyclerViewItemClick(String id, String name) {
				// Closes before reporting, as in SelecterAddress.
				dismiss();
				if(selectIDCallback!=null){
					selectIDCallback.selector(id,name);
				}
			}
		});
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		show();
	}

	/**
	 * Same flow-list picker again, this time for diseases, with the same 4/5 height and one-shot
	 * height fit.
	 */
	public void SelectorDisease(final List<SubjectVo.Disease> sick,final SelectIDCallback selectIDCallback){
		View view=LayoutInflater.from(context).inflate(R.layout.selecter_disease_dialog,null);
		setContentView(view);
		setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
		p.width =  ViewGroup.LayoutParams.MATCH_PARENT; //宽度为屏幕宽度
		p.height =  DemoApplication.getInstance().getScreenHeight()*4/5+DensityUtil.dip2px(context,12);
		getWindow().setAttributes(p);     //设置生效
		getWindow().getAttributes().gravity = Gravity.BOTTOM;
		final RecyclerView disease_view =(RecyclerView)view.findViewById(R.id.disease_view);
		ImageView iv_close =(ImageView)view.findViewById(R.id.iv_close);
		final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) disease_view.getLayoutParams();
		lp.width = context.getResources().getDisplayMetrics().widthPixels;
		final FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
		disease_view.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dp2px(context,6)));
		disease_view.setLayoutManager(flowLayoutManager);
		disease_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				disease_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				Log.d("TAG", "flowLayoutManager.getTotalHeight():" + flowLayoutManager.getTotalHeight());
				lp.height = flowLayoutManager.getTotalHeight() + disease_view.getPaddingBottom()+disease_view.getPaddingTop();
				disease_view.setLayoutParams(lp);
			}
		});
		SelectorDiseaseAdapter adapter = new SelectorDiseaseAdapter(context,sick);
		disease_view.setAdapter(adapter);
		adapter.setItemClickListener(new SelectorDiseaseAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onRecyclerViewItemClick(String id, String name) {
				// Closes before reporting the picked id and name.
				dismiss();
				if(selectIDCallback!=null){
					selectIDCallback.selector(id,name);
				}
			}
		});
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		show();
	}
	/**
	 * 显示键盘
	 */
	public void showKeyboard() {
		// Does nothing until PwdDialog has set password on this instance.
		if (password !=null) {
			InputMethodManager imm = (InputMethodManager) password.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);//得到InputMethodManager的实例
			//如果输入法在窗口上已经显示，则隐藏，反之则显示
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	/**
	 * Follow button from whichever of dialoglive or dialogaudience ran last; null before either
	 * has run.
	 */
	public TextView getDialog_confirm() {
		return dialog_confirm;
	}

	/**
	 * Null until SelecterLive has run on this instance, as are the two getters that follow.
	 */
	public TextView getTv_publish() {
		return tv_publish;
	}

	public TextView getTv_openlive() {
		return tv_openlive;
	}

	public TextView getTv_pat_video() {
		return tv_pat_video;
	}

	/**
	 * Null until payDialog has run, as is the next getter.
	 */
	public LinearLayout getLl_weichat() {
		return ll_weichat;
	}

	public LinearLayout getLl_aplipay() {
		return ll_aplipay;
	}
	/**
	 * Null until PwdDialog has run.
	 */
	public GridPasswordView getPassword() {
		return password;
	}

	/**
	 * This getter and the ones below return the labels stored by allClassDialog, and null before
	 * it runs.
	 */
	public TextView getTv_gongyi() {
		return tv_gongyi;
	}

	public TextView getTv_fufei() {
		return tv_fufei;
	}

	public TextView getTv_dayi() {
		return tv_dayi;
	}

	public TextView getTv_jiankang() {
		return tv_jiankang;
	}

	public TextView getTv_keshi() {
		return tv_keshi;
	}

	public TextView getTv_address() {
		return tv_address;
	}

	public TextView getTv_hot() {
		return tv_hot;
	}

	public TextView getTv_guanzhu() {
		return tv_guanzhu;
	}
}
