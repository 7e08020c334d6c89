/*
 * Shows and edits the logged-in user's profile. getdata reads the "Userinfo1" preference map into
 * userInfo and fills the labels, and getPersonInfo asks the server for nickname, sex, birthday,
 * area and signature, which personInfoHandler writes to the screen. Each row's click either opens
 * a child activity (results come back under codes 6–8), shows a dialog, or sends an update whose
 * Handler shows the outcome. Avatar changes go gallery → crop (codes 4, 5) or camera → crop (codes
 * 2, 3), then to uploadUserIcon. The avatar steps share imageUri, userIconPathTemp and pathSB, so
 * the order of their calls matters.
 */
package com.renverel.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renverel.gadget.CustomDialog;
import com.renverel.gadget.DialogUtils;
import com.renverel.http.MyCallBack;
import com.renverel.http.UserHttp;
import com.renverel.http.Xutil;
import com.renverel.utis.Constant;
import com.renverel.utis.DateTimePickDialogUtil;
import com.renverel.utis.FileUtils;
import com.renverel.utis.IOFormat;
import com.renverel.utis.SharePreferenceTools;
import com.renverel.utis.StatusBarUtil;
import com.renverel.utis.Utils;
import com.renverel.utis.VRVUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * The three Handlers below are anonymous inner subclasses, which lint would otherwise flag for the
 * reference they keep to this activity.
 */
@SuppressLint("HandlerLeak")
public class PersonalInformationActivity extends Activity implements
		View.OnClickListener {

	private RelativeLayout layout_mobilePhone;
	private TextView text_phoneNumber;
	private ImageView img_back, img_idCard,img_updatePass;
	private View view;
	private RelativeLayout layout_idcard,layout_updatePass;
	private LinearLayout layout_sex, layout_birthday, layout_nikename;
	private RelativeLayout rela_person;
	private LinearLayout layout_area, layout_signature,layout_exit;
	private TextView text_idCard, text_sex, text_birthday, text_nikename,
			text_area,text_updatePass, text_signature,te_idCard,te_phoneNumber;
	private Button bottomOpenPhtots, bottomOpenCamera, bottomHideMenu;
	private SharePreferenceTools sp;
	/**
	 * Snapshot of the "Userinfo1" preferences, reloaded on each getdata call; the keys username,
	 * idCard, personImageUrl and password are read with toString(), so each must be present.
	 */
	private Map<String, ?> userInfo;
	private DateTimePickDialogUtil dateTimePicKDialog;
	/**
	 * After getdata this holds the masked card number, not the raw one; the id card click only
	 * checks whether it is empty.
	 */
	String idCard;
	private Drawable userIconDrawable;
	/**
	 * Index into the two-item sex list, 0 for "男" and 1 for "女"; the starting value 2 matches
	 * neither. sexHandler reads it after the request returns, and any value other than 0 is shown
	 * as "女".
	 */
	private int sexId = 2;
	private Intent intent;
	private ImageView img_person;
	/**
	 * Empty file made for the camera to write into; deleteTempIconPath removes it.
	 */
	private File userIconPathTemp;
	/**
	 * Relative path under external storage, rebuilt on every getUseiIconRelativePath call;
	 * saveUserIcon and uploadUserIcon read whatever the last call left here.
	 */
	private StringBuffer pathSB;
	Bundle bundle;
	String personUrl;
	/**
	 * File Uri of the camera output; request codes 1–3 only act while it is non-null, and
	 * deleteTempIconPath resets it.
	 */
	private Uri imageUri;
	/**
	 * Start date for the birthday picker when the birthday label is empty; replaced by the label
	 * text once it has one.
	 */
	private String initEndDateTime = "1990年01月01日";

	/**
	 * Receives the result of UserHttp.DeleteBindIdCard; only what == 1 is handled, and any other
	 * value is dropped with no message.
	 */
	Handler deleteIdCardHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Toast toast = Toast.makeText(getApplicationContext(),
						"已解除关联", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM, 0, 150);
				toast.show();
				// An empty idCard is what getdata treats as "not linked", so writing it and
				// calling getdata right after switches the row to its unlinked state.
				Map<String, Object> idCard = new HashMap<String, Object>();
				idCard.put("idCard", "");
				sp.writeSharedPreference("Userinfo1", idCard);
				getdata();
				break;

			default:
				break;
			}

		};
	};

	/**
	 * Receives the result of UserHttp.updateSex; the label changes only on success (what == 1),
	 * using the sexId the dialog set before sending.
	 */
	private Handler sexHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if (sexId == 0) {
					text_sex.setText("男");
				} else {
					text_sex.setText("女");
				}
			} else {
				Toast toast = Toast.makeText(getApplicationContext(), "更该性别失败",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 150);
				toast.show();
			}
		}
	};
	/**
	 * Reused for each nickname change; only the "nickName" key is ever put into it.
	 */
	Map<String, Object> nickMap = new HashMap<String, Object>();

	/**
	 * Expects msg.obj to be the profile JSONObject when what == 1. A JSON null reads back as the
	 * string "null", so it is shown as an empty label. JSONObject.get throws on a missing key, and
	 * the single catch then leaves that field and all fields after it unchanged.
	 */
	private Handler personInfoHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				JSONObject jsonObject = (JSONObject) msg.obj;
				try {
					if (jsonObject.get("nickname").toString().equals("null")) {
						text_nikename.setText("");
					} else {
						text_nikename.setText(jsonObject.get("nickname")
								.toString());
					}
					if (jsonObject.get("sex").toString().equals("null")) {
						text_sex.setText("");
					} else {
						text_sex.setText(jsonObject.get("sex").toString());
					}
					if (jsonObject.get("birthday").toString().equals("null")) {
						text_birthday.setText("");
					} else {
						text_birthday.setText(jsonObject.get("birthday")
								.toString());
					}
					if (jsonObject.get("area").toString().equals("null")) {
						text_area.setText("");
					} else {
						text_area.setText(jsonObject.get("area").toString());
					}
					if (jsonObject.get("signature").toString().equals("null")) {
						text_signature.setText("");
					} else {
						text_signature.setText(jsonObject.get("signature")
								.toString());
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	};

	/**
	 * initView must come before getdata, which writes into the views, and getdata before
	 * getPersonInfo, which needs userInfo["username"].
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_information);
		Constant.setContext(this);
		initView();
		getdata();
		setData();
		getPersonInfo();
	}

	/**
	 * When there is no connection the request is skipped without any message, and the labels keep
	 * their stored values.
	 */
	private void getPersonInfo() {
		if (VRVUtils.isConnnected(this)) {
			UserHttp.getPersonInfo(userInfo.get("username").toString(),
					personInfoHandler);
		}
	}

	private void setData() {

	}

	/**
	 * Fills the id card, phone, password and avatar areas from stored preferences. The sp object
	 * it creates is used later by the handlers and result code paths.
	 */
	private void getdata() {
		sp = new SharePreferenceTools(this);
		userInfo = sp.readSharedPreference("Userinfo1");
		String phoneNumber = userInfo.get("username").toString();
		idCard = userInfo.get("idCard").toString();
	    personUrl=userInfo.get("personImageUrl").toString();
	    // The stored password goes into a TextView whose input type onClick switches between
	    // hidden and visible.
	    text_updatePass.setText(userInfo.get("password").toString());
		// Masks the card as the first six characters, eight stars and the last four, e.g.
		// "123456789012345678" → "123456********5678". substring(0, 6) needs at least six
		// characters.
		if (idCard != "" && idCard != null && idCard.length() > 0) {
			idCard = idCard.substring(0, 6) + "********"
					+ idCard.substring(idCard.length() - 4);
			te_idCard.setText(idCard);
			text_idCard.setText("已关联");
			img_idCard.setBackgroundResource(R.mipmap.ico_person_suo);
		} else {
			text_idCard.setText("未关联");
			te_idCard.setText("");
			img_idCard.setBackgroundResource(R.mipmap.ico_person_nosuo);
		}

		if (phoneNumber != "" && phoneNumber != null && phoneNumber.length() > 0) {
			te_phoneNumber.setText(phoneNumber);
			text_phoneNumber.setText("已关联");
		} else {
			text_phoneNumber.setText("未关联");
		}

		// The cached local icon is used only when its file name equals the last path segment of
		// personUrl. For example, ".../u1/a.png" and ".../a.png" both give "a.png", so the local
		// file is shown rounded. Otherwise ImageLoader fetches personUrl.
		String userIconPath = Constant.getUserIconPath();
		if (userIconPath != null) {
			String iconName = userIconPath.substring(
					userIconPath.lastIndexOf("/") + 1, userIconPath.length());
			System.out.println("iconName:" + iconName);
			String urlName = personUrl.substring(
					personUrl.lastIndexOf("/") + 1, personUrl.length());
			userIconDrawable = FileUtils.getUserIconDrawable(userIconPath);
			if (urlName.equals(iconName)) {
				// If the local file cannot be read as a drawable, the avatar view is left as it
				// was.
				if (userIconDrawable != null) {
					BitmapDrawable bd = (BitmapDrawable) userIconDrawable;
					Bitmap b1 = bd.getBitmap();
					b1 = Utils.getRoundedCornerBitmap(getResources(), b1);
					userIconDrawable = new BitmapDrawable(b1);
					img_person.setBackgroundDrawable(userIconDrawable);
				}
			} else {
				
				ImageLoader.getInstance().displayImage(personUrl.trim(),
						img_person);
			}
		} else {
			ImageLoader.getInstance().displayImage(personUrl.trim(),
					img_person);
		}

	}

	/**
	 * Re-reads the preferences each time the screen comes back, so changes made in child screens
	 * (id card linking, phone change) show up. On first launch getdata therefore runs twice, once
	 * from onCreate and once here.
	 */
	@Override
	protected void onStart() {
		getdata();
		super.onStart();
	}

	/**
	 * Binds the views and routes every clickable one to onClick; text_updatePass and
	 * img_updatePass both run the same show/hide password toggle.
	 */
	private void initView() {
		StatusBarUtil.setColor(this, getResources().getColor(R.color.green), 1);
		img_person = (ImageView) findViewById(R.id.personalInfo_userIcon);
		rela_person = (RelativeLayout) findViewById(R.id.layout_img);
		text_idCard = (TextView) findViewById(R.id.text_idCard);
		layout_mobilePhone = (RelativeLayout) findViewById(R.id.layout_mobilePhone);
		text_phoneNumber = (TextView) findViewById(R.id.text_phoneNumber);
		img_back = (ImageView) findViewById(R.id.img_back);
		layout_idcard = (RelativeLayout) findViewById(R.id.layout_idcard);
		layout_sex = (LinearLayout) findViewById(R.id.layout_sex);
		text_sex = (TextView) findViewById(R.id.text_sex);
		layout_birthday = (LinearLayout) findViewById(R.id.layout_birthday);
		text_birthday = (TextView) findViewById(R.id.text_birthday);
		layout_nikename = (LinearLayout) findViewById(R.id.layout_nikename);
		text_nikename = (TextView) findViewById(R.id.text_nikename);
		layout_area = (LinearLayout) findViewById(R.id.layout_area);
		layout_exit = (LinearLayout) findViewById(R.id.layout_exit);
		layout_updatePass= (RelativeLayout) findViewById(R.id.layout_updatePass);
		text_area = (TextView) findViewById(R.id.text_area);
		text_updatePass= (TextView) findViewById(R.id.text_updatePass);
		layout_signature = (LinearLayout) findViewById(R.id.layout_signature);
		text_signature = (TextView) findViewById(R.id.text_signature);
		img_updatePass= (ImageView) findViewById(R.id.img_updatePass);
		te_idCard = (TextView) findViewById(R.id.te_idCard);
		te_phoneNumber = (TextView) findViewById(R.id.te_phoneNumber);
		img_idCard = (ImageView) findViewById(R.id.img_idCard);
		rela_person.setOnClickListener(this);
		img_back.setOnClickListener(this);
		layout_idcard.setOnClickListener(this);
		layout_sex.setOnClickListener(this);
		layout_birthday.setOnClickListener(this);
		layout_nikename.setOnClickListener(this);
		layout_area.setOnClickListener(this);
		layout_exit.setOnClickListener(this);
		text_updatePass.setOnClickListener(this);
		layout_signature.setOnClickListener(this);
		layout_mobilePhone.setOnClickListener(this);
		layout_updatePass.setOnClickListener(this);
		img_updatePass.setOnClickListener(this);
	}

	/**
	 * Dispatches on the clicked view's id. Screens started for a result use code 7 for nickname, 6
	 * for signature and 8 for area, and onActivityResult reads them back under those codes.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.layout_img:
			showMenuWindow();
			break;
		// The edited text comes back in the "editContent" extra under request code 7.
		case R.id.layout_nikename:
			intent = new Intent(PersonalInformationActivity.this,
					CommonUpdateActivity.class);
			intent.putExtra("numberId", "3");
			intent.putExtra("titleName", "更改昵称");
			intent.putExtra("username", userInfo.get("username").toString());
			intent.putExtra("content", text_nikename.getText().toString());
			startActivityForResult(intent, 7);
			break;
		case R.id.layout_sex:
			// Derives the preselected index from the current label; if the label is neither value,
			// sexId keeps its previous value.
			if (text_sex != null && text_sex.getText().toString().equals("男")) {
				sexId = 0;
			}
			if (text_sex != null && text_sex.getText().toString().equals("女")) {
				sexId = 1;
			}

			new AlertDialog.Builder(PersonalInformationActivity.this)
					.setTitle("选择性别")
					// 添加单选按钮，并设置默认选中项
					.setSingleChoiceItems(new String[] { "男", "女" }, sexId,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Choosing an item sends the update at once. The dialog closes
									// only when a connection exists, so offline it stays open, and
									// the label itself changes later in sexHandler.
									sexId = which;
									String sex = "";
									if (sexId == 0) {
										sex = "男";
									} else if (sexId == 1) {
										sex = "女";
									}
									if (VRVUtils
											.isConnnected(PersonalInformationActivity.this)) {
										UserHttp.updateSex(userInfo.get(
												"username").toString(), sex,
												sexHandler);
										dialog.dismiss();
									}

								}
							})
					.setNegativeButton("取消", null)
					// 设置取消按钮
					.show(); // 将对话框显示出来
			break;
		case R.id.layout_idcard:
			// A linked card leads to a confirm-and-unlink dialog; an unlinked one opens the
			// linking screen, and onStart refreshes the row on return.
			if (idCard != "" && idCard != null && idCard.length() > 0) {
				CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setMessage("您的身份证已关联，确认要解除吗?");
				builder.setTitle("提示");
				builder.setPositiveButton(
						"确定",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (VRVUtils
										.isConnnected(PersonalInformationActivity.this)) {
									UserHttp.DeleteBindIdCard(userInfo.get(
											"username").toString(),
											deleteIdCardHandler);
									dialog.dismiss();
								}
							}
						});
				builder.setNegativeButton(
						"取消",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();

			} else {
				intent = new Intent(PersonalInformationActivity.this,
						MyIdCardRelationActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.layout_mobilePhone:
			// The warning dialog must be confirmed with "继续" before the phone change screen opens;
			// the current username is passed as "oldUsername".
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setMessage("如果您要修改的手机号与体检中心预留的手机号不一致，建议您保留当前手机号.");
			builder.setTitle("提示");
			builder.setPositiveButton(
					"继续",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {

							intent = new Intent(PersonalInformationActivity.this, UpdateMobileActivity.class);
							intent.putExtra("oldUsername", userInfo.get("username").toString());
							startActivity(intent);
							dialog.dismiss();
						}
					});
			builder.setNegativeButton(
					"放弃",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();

			break;
		case R.id.layout_birthday:
			// 时间选择器
			if (text_birthday.getText().toString() != null
					&& !text_birthday.getText().toString().isEmpty()) {
				initEndDateTime = text_birthday.getText().toString();
			}
			dateTimePicKDialog = new DateTimePickDialogUtil(
					PersonalInformationActivity.this, initEndDateTime);
			dateTimePicKDialog.dateTimePicKDialog(text_birthday,
					PersonalInformationActivity.this);
			break;

		case R.id.layout_area:
			intent = new Intent(PersonalInformationActivity.this,
					AreaActivity.class);
			intent.putExtra("username", userInfo.get("username").toString());
			// The chosen province and city come back under request code 8.
			startActivityForResult(intent, 8);
			break;
		case R.id.layout_signature:
			intent = new Intent(PersonalInformationActivity.this,
					CommonUpdateActivity.class);
			intent.putExtra("numberId", "2");
			intent.putExtra("titleName", "更改签名");
			intent.putExtra("username", userInfo.get("username").toString());
			intent.putExtra("content", text_signature.getText().toString());
			startActivityForResult(intent, 6);
			break;
			
			case R.id.layout_updatePass:
				intent = new Intent(PersonalInformationActivity.this,
						ForgetPasswordActivity.class);
				startActivity(intent);
			    // 淡入淡出动画显示修改密码
		        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
				break;

			case R.id.text_updatePass:
				// TYPE_CLASS_TEXT (0x1) plus TYPE_TEXT_VARIATION_PASSWORD (0x80) is 129, the
				// hidden state; a match switches to plain text with the "ico_eyes_y" icon. Any
				// other input type, including whatever the layout sets first, switches to hidden.
				if (text_updatePass.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD+InputType.TYPE_CLASS_TEXT) {
					img_updatePass.setBackgroundResource(R.mipmap.ico_eyes_y);
					text_updatePass.setInputType(InputType.TYPE_CLASS_TEXT);
				} else {
					img_updatePass.setBackgroundResource(R.mipmap.ico_eyes_n);
					text_updatePass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
							+InputType.TYPE_CLASS_TEXT);
				}
				break;
			case R.id.img_updatePass:
				// Same toggle as the password text click, so tapping the eye icon behaves the
				// same.
				if (text_updatePass.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD+InputType.TYPE_CLASS_TEXT) {
					img_updatePass.setBackgroundResource(R.mipmap.ico_eyes_y);
					text_updatePass.setInputType(InputType.TYPE_CLASS_TEXT);
				} else {
					img_updatePass.setBackgroundResource(R.mipmap.ico_eyes_n);
					text_updatePass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
							+InputType.TYPE_CLASS_TEXT);
				}
				break;
		case R.id.layout_exit:
			// Logout clears the whole "Userinfo1" preference set, opens the login screen and
			// finishes this one; with no stored user info the click does nothing.
			if (userInfo != null && userInfo.size() > 0) {
				intent = new Intent(PersonalInformationActivity.this,
						LoginActivity.class);
				sp = new SharePreferenceTools(PersonalInformationActivity.this);
				sp.clearSharedPreference("Userinfo1");
				startActivity(intent);
				// 淡入淡出动画
		        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
				finish();
			}
			
			break;
		}
	}

	// 设置用户头像
	public void showMenuWindow() {
		// Builds the avatar source chooser from a custom layout; each button dismisses the dialog
		// before starting the gallery or camera flow.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog dialog = builder.create();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		view = View.inflate(this, R.layout.bottom_dialog_layout, null);
		dialog.setView(view, 0, 0, 0, 0); // 设置边距为0
		bottomOpenPhtots = (Button) view
				.findViewById(R.id.df_myself_personalInfo_openPhtots);
		bottomOpenCamera = (Button) view
				.findViewById(R.id.df_myself_personalInfo_openCamera);
		bottomHideMenu = (Button) view
				.findViewById(R.id.df_myself_personalInfo_hideMenu);

		bottomOpenPhtots.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				openPhotos();
			}
		});

		bottomOpenCamera.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				openCamera();
			}
		});

		bottomHideMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();

		// Placement and size are set on the window after show(): it is pinned to the bottom, 80%
		// opaque, and as wide as the display.
		Window window = dialog.getWindow();
		// 设置显示位置和动画
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.personal_info_bottom_dialog);

		WindowManager.LayoutParams lp = window.getAttributes(); // 获取对话框当前的参值
		lp.alpha = 0.8f; // 窗口透明度;

		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay(); // 宽度

		lp.width = display.getWidth();
		window.setAttributes(lp);

	}

	// 打开相册
	protected void openPhotos() {
		// Result comes back under code 4 with the picked image's Uri in data.getData().
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, 4);
	}

	// 打开相机
	protected void openCamera() {
		// The camera writes its full-size image into the temp file through EXTRA_OUTPUT, so code 2
		// reads imageUri rather than the returned intent. If the file cannot be created the camera
		// is never opened and the user gets no message.
		File temp = createIconPathTemp();
		if (temp == null) {
			return;
		}
		imageUri = Uri.fromFile(temp);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, 2);
	}

	// 创建头像临时存储文件
		private File createIconPathTemp() {
			userIconPathTemp = new File(Environment.getExternalStorageDirectory(),
					getUseiIconRelativePath(FileUtils.getFileName()));
			File file = null;
			try {
				userIconPathTemp.createNewFile();
				file = userIconPathTemp;
			} catch (IOException e) {
			}
			return file;
		}

	// 删除临时文件
	private void deleteTempIconPath() {
		// imageUri is cleared only when the temp file existed, so after a delete the camera result
		// paths no longer act on a stale Uri.
		if (userIconPathTemp != null && userIconPathTemp.exists()) {
			userIconPathTemp.delete();
			imageUri=null;
		}
	}
	
	// 裁剪系统相机拍摄的图片
		private void cropImageUri(Uri uri, int requestCode) {

			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);// 裁剪框比例
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 800);// 输出图片大小
			intent.putExtra("outputY", 800);
			intent.putExtra("scale", true);
			// 当 return-data 为 false 的时候，不能通过 data 直接获得裁切后的文件流
			intent.putExtra("return-data", false);
			// 因为上面特别的设置，这里需要输出一个文件到一个指定的地方
			intent.putExtra("output", uri);
			// 指定输出的格式
			intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
			// 关闭人脸检测
			intent.putExtra("noFaceDetection", true);
			startActivityForResult(intent, requestCode);
		}

		/**
		 * With return-data true, the 300×300 result comes back as a Bitmap in the "data" extra
		 * under code 5, which uploadUserIcon and setImageView(Intent) read.
		 */
		private void cropImageUri2(Uri uri) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);// 裁剪框比例
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 300);// 输出图片大小
			intent.putExtra("outputY", 300);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 5);
		}

		private void printLogi(String msg) {
			Log.i("photo:", msg);
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			printLogi("data = " + data + ",requestCode==" + requestCode);
			if (resultCode == RESULT_CANCELED) {
				switch (requestCode) {
				case 6:
					text_signature.setText(text_signature.getText().toString());
					break;
				case 7:
					text_nikename.setText(text_nikename.getText().toString());
					break;
				case 8:
					text_area.setText(text_area.getText().toString());
					break;
				default:
					break;
				}
				
			} else {
				switch (requestCode) {
				case 1:
					// 调用相机后返回
					if (imageUri != null) {
						setImageView(imageUri);
					}
					break;
				case 2:
					// 调用相机后返回直接调用系统裁剪
					if (imageUri != null) {
						cropImageUri(imageUri, 3);
					}
					break;
				case 3:
					// 调用相机后返回直接调用系统裁剪,返回输出的文件
					if (imageUri != null && data != null) {
						uploadUserIcon(imageUri);
					}
					break;

				case 4:
					// 从相册选择后返回（返回URI），调用系统裁剪
					if (data != null) {
						cropImageUri2(data.getData());
					}
					break;
				case 5:
					// 相册图片裁剪后返回（返回 data）
					if (data != null) {
						uploadUserIcon(data);
					}
					break;
				case 6://更改签名
					 // Codes 6–8 call data.getExtras() directly, so the child screens must return
					 // an intent with their extras when reporting RESULT_OK.
					 bundle = data.getExtras();
						text_signature.setText(bundle.get("editContent").toString());
					break;
		 case 7://更改昵称
		          bundle = data.getExtras();
				  text_nikename.setText(bundle.get("editContent").toString());
				  // Besides updating the label, the new nickname is written to the preferences
				  // under "nickName".
				  nickMap.put("nickName", bundle.get("editContent").toString());
				  sp.writeSharedPreference("Userinfo1", nickMap);
					break;
		case 8://更改地区
			  bundle = data.getExtras();
			// When province and city names are equal only one is shown: ("X", "X") gives "X ",
			// while ("P", "C") gives "P C ".
			if (bundle.get("ProviceName").toString().equals(bundle.get("CityName").toString())) {
			
				 text_area.setText(bundle.get("CityName") + " ");
			}else{
				 text_area.setText(bundle.get("ProviceName") + " " + bundle.get("CityName")
							+ " ");
			}
					break;
				default:
					break;
				}
			}

			super.onActivityResult(requestCode, resultCode, data);
		}

		/**
		 * Shows a rounded copy of the decoded image, but saveUserIcon stores the unrounded bitmap
		 * at the current pathSB. Nothing happens if decoding fails or FileUtils reports a size of
		 * 0.
		 */
		private void setImageView(Uri imageUri) {
			if (imageUri != null) {
				Bitmap bitmap = decodeUriAsBitmap(imageUri);
				if (bitmap != null) {
					int bitmapsize = FileUtils.getBitmapSize(bitmap);
					if (bitmapsize != 0) {
						Bitmap b1 = Utils.getRoundedCornerBitmap(getResources(), bitmap);
						Drawable d = new BitmapDrawable(b1);
						Drawable drawable = new BitmapDrawable(bitmap);
						img_person.setBackgroundDrawable(d);
						saveUserIcon(drawable);
					}
				}
			}
		}

		/**
		 * Accepts either a crop result Intent (gallery) or a file Uri (camera), and the success
		 * path dispatches on that same type. Sends a multipart POST with the image file and the
		 * username; the progress dialog is hidden on both success and error.
		 */
		private void uploadUserIcon(final Object data) {
			
			DialogUtils.startDialog("上传图片中");
			// copyIconToTemp writes the image and records its path, and the next call rebuilds
			// pathSB from a freshly built name. The file uploaded is the one named by pathSB, so
			// it matches the copy only when FileUtils.getFileName returns the same value on both
			// calls.
			copyIconToTemp(data, userInfo.get("username").toString() + "_"+ FileUtils.getFileName());
			getUseiIconRelativePath(userInfo.get("username").toString() + "_"+ FileUtils.getFileName());
			System.out.println("uploadUserIcon_data"+data);
			final File file = new File(Environment.getExternalStorageDirectory(), pathSB.toString());
			System.out.println("pathSB.toString():"+pathSB.toString());
			System.out.println("file_uploadUserIcon---------"+file);
		    RequestParams params = new RequestParams("http://files.example/upload_file.php");
            params.setMultipart(true);
		params.addBodyParameter("image",file);
		params.addBodyParameter("username", userInfo.get("username").toString());
		Xutil.UpLoadFile(HttpMethod.POST, params, new MyCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				System.out.println(result + "---------------------uploadUserIcon");
				try {
					Map<String, Object> updateimage= new HashMap<String, Object>();
					JSONObject jObject=new JSONObject(result);
					//result包含网址信息用JSONObject解析封装
					ImageLoader.getInstance().displayImage(jObject.getString("message"), img_person);
					updateimage.put("personImageUrl",jObject.getString("message"));
					sp.writeSharedPreference("Userinfo1", updateimage);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DialogUtils.hideDialog();
				Toast toast = Toast.makeText(getApplication(), "上传成功",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 150);
				toast.show();
				// After the upload, the picture is also shown and saved locally, which for the
				// camera flow deletes the temp file.
				if (data instanceof Intent) {
					setImageView((Intent) data);
				} else {
					setImageView((Uri) data);
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				DialogUtils.hideDialog();
				Toast toast = Toast.makeText(getApplication(), "上传失败",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 150);
				toast.show();
			}
		});
		}

	/**
	 * An Intent is read through its "data" Bitmap extra; a Uri must be a file: URI, because
	 * java.net.URI and File(URI) are used to find the file. The result is null when no drawable
	 * can be built or the Uri string fails to parse.
	 */
	private File copyIconToTemp(Object data, String fileName) {
		File file = null;
		try {
			Drawable drawable = null;
			if (data instanceof Intent) {
				Intent intent = (Intent) data;
				Bitmap photo = intent.getExtras().getParcelable("data");
				drawable = new BitmapDrawable(photo);
			} else {
				Uri uri = (Uri) data;
				File oldFile = new File(new URI(uri.toString()));
				drawable = Drawable.createFromPath(oldFile.getAbsolutePath());
			}
			if (drawable != null) {
				String useiIconRelativePath = getUseiIconRelativePath(fileName);
				FileUtils.copyFile(IOFormat.getInstance()
						.drawable2InputStream(drawable), useiIconRelativePath);
				// The relative path recorded here is what getdata later reads through
				// Constant.getUserIconPath to find the cached icon.
				Constant.setUserIconPath(useiIconRelativePath);
				file = new File(Environment.getExternalStorageDirectory(),
						useiIconRelativePath);
			}
		} catch (URISyntaxException e) {
		}
		return file;
	}

	/**
	 * Same display-and-save path as the Uri overload, for the gallery crop result carried in the
	 * "data" extra.
	 */
	private void setImageView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(photo);
			
			BitmapDrawable bd = (BitmapDrawable) drawable;
			Bitmap b1 = bd.getBitmap();
			b1 = Utils.getRoundedCornerBitmap(getResources(), b1);
			userIconDrawable = new BitmapDrawable(b1);
			
			
			img_person.setBackgroundDrawable(userIconDrawable);
			saveUserIcon(drawable);
		}
	}

	/**
	 * Returns null when the stream cannot be opened or read; BitmapFactory also returns null for
	 * data it cannot decode.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
		}
		return bitmap;
	}

	/**
	 * Writes to whatever relative path pathSB holds, so a getUseiIconRelativePath call must have
	 * run first. It then records that path and removes the camera temp file.
	 */
	private void saveUserIcon(Drawable drawable) {
		if (drawable != null) {
			String useiIconRelativePath = pathSB.toString();
			FileUtils.copyFile(IOFormat.getInstance()
					.drawable2InputStream(drawable), useiIconRelativePath);
			Constant.setUserIconPath(useiIconRelativePath);
			deleteTempIconPath();
		}
	}

	/**
	 * Builds "IconLoadDemo/<Constant.getUserName()>/<name>" and creates its directories under
	 * external storage. For example, user "u1" and name "a.png" give "IconLoadDemo/u1/a.png". The
	 * path is both returned and left in pathSB.
	 */
	private String getUseiIconRelativePath(String userIconPath) {
		pathSB = new StringBuffer();
		pathSB.append("IconLoadDemo");
		pathSB.append(File.separator);
		pathSB.append(Constant.getUserName());
		File tempPath = new File(Environment.getExternalStorageDirectory(),
				pathSB.toString());
		if (!tempPath.exists()) {
			tempPath.mkdirs();
		}
		pathSB.append(File.separator);
		pathSB.append(userIconPath);
		return pathSB.toString();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
	
		// Closes any progress dialog left open by the upload before the activity is destroyed.
		DialogUtils.endDialog();
		super.onDestroy();
	}

}
