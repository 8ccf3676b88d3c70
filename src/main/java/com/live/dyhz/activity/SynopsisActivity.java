/*
 * Edits one profile field picked by the "type" extra: "0" nickname, "1" introduction, "2" job, or
 * "3" sex. The text types prefill the input from the matching extra and keep a counter of the
 * current length against the FXConstant limit. The sex type hides the input and shows a radio
 * group. A click on the right title text validates the value, returns it under userInputText with
 * result code 4, 3, 2 or 5, and finishes. A click on the left image finishes without setting a
 * result.
 */
package com.live.dyhz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.view.TitleBarView;

public class SynopsisActivity extends BaseActivity {

	private EditText dialog_input;
	private RadioButton btn_male;
	private RadioButton btn_female;
	private RadioGroup sex_radio;
	/**
	 * Label text of the chosen sex button, set either by the preset or by the user's choice. It
	 * stays null if the sex extra matches no option, and a null value blocks saving.
	 */
	private String selecter_sex;
	private TitleBarView titlebar;
	private TextView text_number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_synopsis);
		super.showStatusBarColor(R.color.title_bar_bg);
		initView();
	}

	private void initView() {
		String strtype = getIntent().getStringExtra("type");
		String  nickname = getIntent().getStringExtra("nickname");
		String job = getIntent().getStringExtra("job");
		String synopsis = getIntent().getStringExtra("synopsis");
		String sex = getIntent().getStringExtra("sex");
		titlebar = (TitleBarView) findViewById(R.id.title_bar);
		dialog_input = (EditText) findViewById(R.id.dialog_input);
		text_number = (TextView) findViewById(R.id.text_number);
		sex_radio = (RadioGroup) findViewById(R.id.radioGroup);
		btn_male = (RadioButton) findViewById(R.id.radioMale);
		btn_female = (RadioButton) findViewById(R.id.radioFemale);
		// For example, a stored introduction "hello" is shown with the cursor at its end and the
		// counter "5/" plus the introduction limit.
		if (strtype.equals("1")) {
			titlebar.setMidText("编辑简介");
			if (!StringUtils.isEmpty(synopsis)) {
				dialog_input.setText(synopsis);
				dialog_input.setSelection(synopsis.length());
				text_number.setText(synopsis.length() + "/" + FXConstant.MAX_INTRODUCE_LENTH);
			} else {
				dialog_input.setHint("来一些简短的一段话 介绍自己吧");
				text_number.setText("0/" + FXConstant.MAX_INTRODUCE_LENTH);
			}

		} else if (strtype.equals("0")) {
			titlebar.setMidText("编辑昵称");
			if (!StringUtils.isEmpty(nickname)) {
				dialog_input.setText(nickname);
				dialog_input.setSelection(nickname.length());
				text_number.setText(nickname.length() + "/" + FXConstant.MAX_NICKNAME_LENTH);
			} else {
				dialog_input.setHint("请取一个昵称,便于大家认识你");
				text_number.setText("0/" + FXConstant.MAX_NICKNAME_LENTH);
			}
		} else if (strtype.equals("2")) {
			titlebar.setMidText("编辑工作");
			if (!StringUtils.isEmpty(job)) {

				dialog_input.setText(job);
				dialog_input.setSelection(job.length());
				text_number.setText(job.length() + "/" + FXConstant.MAX_JOB_LENTH);
			} else {
				dialog_input.setHint("请输入您的职称");
				text_number.setText("0/" + FXConstant.MAX_JOB_LENTH);

			}

		} else if (strtype.equals("3")) {
			titlebar.setMidText("性别设置");
			sex_radio.setVisibility(View.VISIBLE);
			dialog_input.setVisibility(View.GONE);
			text_number.setVisibility(View.GONE);
			// Accepts either the code "1"/"2" or the labels 男/女. Any other value leaves both
			// buttons unchecked.
			if (sex.equals("1")||sex.equals("男")) {
				btn_male.setChecked(true);
				btn_female.setChecked(false);
				selecter_sex = btn_male.getText().toString();
			} else if (sex.equals("2")||sex.equals("女")) {
				btn_female.setChecked(true);
				btn_male.setChecked(false);
				selecter_sex = btn_female.getText().toString();

			}

		}
		dialog_input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Counts the trimmed text, so "  ab " shows 2. Type "3" has no branch here because
				// its input is hidden.
				String content = dialog_input.getText().toString().trim();
				if (strtype.equals("1")) {
					text_number.setText(content.length() + "/" + FXConstant.MAX_INTRODUCE_LENTH);

				} else if (strtype.equals("0")) {
					text_number.setText(content.length() + "/" + FXConstant.MAX_NICKNAME_LENTH);

				} else if (strtype.equals("2")) {
					text_number.setText(content.length() + "/" + FXConstant.MAX_JOB_LENTH);

				}
			}
		});
		// This listener is attached after the preset setChecked calls, so the preset branches set
		// selecter_sex themselves; this listener updates it when the user changes the choice.
		sex_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(btn_male.getId()== checkedId){
					selecter_sex = btn_male.getText().toString();
				}
				if(btn_female.getId()==checkedId){
					selecter_sex = btn_female.getText().toString();
				}
				KaiXinLog.e(getClass(), "您的性别是"+selecter_sex);
			}
		});

		titlebar.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
			@Override
			public boolean clickItem(int flag, View v) {
				// Closing this way sets no result, so the caller receives the default cancelled
				// outcome.
				if (flag == TitleBarView.TYPE_LEFT_IMG) {
					finish();
				}
				if (flag == TitleBarView.TYPE_RIGHT_TEXT) {
					// Each text type rejects an empty trimmed value and one that fails
					// StringUtils.isAvailLength against its limit. In both cases it returns true
					// and stays open; otherwise it returns the trimmed text.
					if (strtype.equals("1")) {
						if (StringUtils.isEmpty(dialog_input.getText().toString().trim())) {
							toast("你还没有输入简介呢");
							return true;
						} else if (!StringUtils.isAvailLength(dialog_input.getText().toString().trim(), FXConstant.MAX_INTRODUCE_LENTH)) {
							toast("长度不能超过500个字");
							return true;
						}
						Intent i = new Intent();
						i.putExtra("userInputText", dialog_input.getText().toString().trim());
						setResult(3, i);
					} else if (strtype.equals("0")) {
						if (StringUtils.isEmpty(dialog_input.getText().toString().trim())) {
							toast("您还没有输入修改的昵称呢");
							return true;
						} else if (!StringUtils.isAvailLength(dialog_input.getText().toString().trim(), FXConstant.MAX_NICKNAME_LENTH)) {
							toast("长度不能超过9个字");
							return true;
						}
						Intent i = new Intent();

						i.putExtra("userInputText", dialog_input.getText().toString().trim());
						setResult(4, i);
					} else if (strtype.equals("2")) {
						if (StringUtils.isEmpty(dialog_input.getText().toString().trim())) {
							toast("您还没有输入您的职称呢");
							return true;
						} else if (!StringUtils.isAvailLength(dialog_input.getText().toString().trim(), FXConstant.MAX_JOB_LENTH)) {
							toast("长度不能超过8个字");
							return true;
						}
						Intent i = new Intent();
						i.putExtra("userInputText", dialog_input.getText().toString().trim());
						setResult(2, i);
					} else if (strtype.equals("3")) {
						// Nothing is returned until a sex has been chosen, either by the preset or
						// by the radio listener.
						if(StringUtils.isEmpty(selecter_sex)){
							toast("您还没有选择要修改的性别");
							return true;
						}

						Intent i = new Intent();
						i.putExtra("userInputText", selecter_sex);
						setResult(5, i);
					}
					// Also reached for a type outside "0" to "3", and then the screen closes
					// without a result.
					finish();

				}
				return false;
			}
		});
	}
}
