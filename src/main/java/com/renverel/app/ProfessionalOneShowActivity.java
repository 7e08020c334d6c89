/*
 * Shows one expert's profile from the launching intent, loads that expert's comments in the
 * background, and lets the user post a rated comment, open an online chat page or place a phone
 * call. onCreate builds the views and reads the HashMap extra "listData" into list. It then fills
 * the header from that map and asks UserHttp for comments by its "zjname" value;
 * getFessCommentHandler receives the result and fills the RecyclerView. Posting goes through a
 * dialog and UserHttp.putCommentContent, and commentHandler reports the outcome as a toast. The
 * saved user map and the username and nickname that getData reads are reused when posting and when
 * choosing between chat and login.
 */
package com.renverel.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renverel.adapter.ProfessCommentAdapter;
import com.renverel.gadget.CircleImage;
import com.renverel.gadget.DividerItemDecoration;
import com.renverel.gadget.FullyLinearLayoutManager;
import com.renverel.gadget.GoTopScrollView;
import com.renverel.gadget.MyCommentDialog;
import com.renverel.http.UserHttp;
import com.renverel.utis.SharePreferenceTools;
import com.renverel.utis.StatusBarUtil;
import com.renverel.utis.VRVUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProfessionalOneShowActivity extends Activity implements View.OnClickListener{
	/**
	 * Expert record from the intent: getData, getListData and the comment submit read the keys
	 * zjname, zjimg, level, about and kssummary from it and call toString on each value, so every
	 * key used must be present.
	 */
	private HashMap<String, Object> list = new HashMap<String, Object>();
	private ImageView img_back;
	private ImageView goTopBtn;
	private RecyclerView recyclerview_list;
	private ProfessCommentAdapter adapter;
	private CircleImage profess_image;   
	private TextView profess_name,tv_shanchang,my_comment,comment_num,text_jianjie;
	private LinearLayout lay_profess_detial_zaixian,lay_profess_detial_dianhua;
	private GoTopScrollView scrollView;	
	private Toast toast;
    private Bundle bundle;
    private Intent intent;
	private Map<String, ?> userinfo;
	private SharePreferenceTools sp;
	private String username;
	private String nickname;
	/**
	 * Set only when the comment request returns what 1, and stays null otherwise.
	 */
	private ArrayList<Map<String,Object>> commentList =null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android only accepts window features before the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.professional_one_show);
		setupViews();
		// Runs after setupViews because it reads list, which setupViews fills from the intent
		// extras.
		getListData();
	}
	private void setupViews() {
		StatusBarUtil.setColor(this,getResources().getColor(R.color.green),0);
		bundle = this.getIntent().getExtras();
		// Every header view and the comment request depend on this map, so it is read before any
		// view is looked up or filled.
		list = (HashMap<String, Object>) bundle.get("listData");

		goTopBtn = (ImageView) findViewById(R.id.go_top_btn);
		scrollView = (GoTopScrollView) findViewById(R.id.scroll_view);
		scrollView.setScrollListener(goTopBtn);
		img_back = (ImageView)findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		recyclerview_list = (RecyclerView)findViewById(R.id.recyclerview_list);
		FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		layoutManager.setSmoothScrollbarEnabled(true);
		recyclerview_list.setLayoutManager(layoutManager);
		recyclerview_list.addItemDecoration(new DividerItemDecoration(this, layoutManager.getOrientation()));
		profess_image = (CircleImage) findViewById(R.id.profess_image);
		profess_name = (TextView) findViewById(R.id.profess_name);
		tv_shanchang = (TextView) findViewById(R.id.tv_shanchang);
		my_comment = (TextView) findViewById(R.id.my_comment);
		comment_num = (TextView) findViewById(R.id.comment_num);
		lay_profess_detial_zaixian = (LinearLayout) findViewById(R.id.lay_profess_detial_zaixian);
		lay_profess_detial_dianhua = (LinearLayout) findViewById(R.id.lay_profess_detial_dianhua);
		lay_profess_detial_dianhua.setOnClickListener(this);
		lay_profess_detial_zaixian.setOnClickListener(this);
		my_comment.setOnClickListener(this);
		text_jianjie = (TextView) findViewById(R.id.text_jianjie);
		// Called last so every header view it writes to has already been found.
		getData();
	}
	private void getData() {
		ImageLoader.getInstance().displayImage(list.get("zjimg").toString(), profess_image);
	    profess_name.setText(list.get("zjname").toString() + list.get("level").toString() );
	    // Strips only the three listed tags, so "<p>Doctor</p><br />" becomes "Doctor" and any
	    // other markup stays as sent.
	    String str = list.get("about").toString().replace("<br />", "").replace("<p>", "").replace("</p>","");
	    text_jianjie.setText(str.trim());

	    tv_shanchang.setText(list.get("kssummary").toString());
	    sp = new SharePreferenceTools(this);
	    // Saved user data under "Userinfo1" supplies the username and nickname sent with a
	    // comment, and onClick checks the same map to pick chat or login.
	    userinfo = sp.readSharedPreference("Userinfo1");
	    username = userinfo.get("username").toString();
	    nickname = userinfo.get("nickName").toString();
	    Log.i("nick0",nickname+"-------");
	    // With no nickname, a masked one is built from username characters 0 to 2, four asterisks
	    // and characters 7 to 10, so 13812345678 gives 138****5678; this needs a username of at
	    // least 11 characters.
	    if(nickname.equals("")){
	    	nickname = username.substring(0,3)+"****"+username.substring(7,11);
	    	Log.i("nick1",nickname+"-------");
	    }
	}
	@SuppressLint("HandlerLeak")
	private Handler getFessCommentHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				toast=Toast.makeText(getApplicationContext(), "此专家暂无评论,你可第一个评论哦", Toast.LENGTH_SHORT);
				// The toast is centred and then moved 150 pixels down from the middle of the
				// screen.
				toast.setGravity(Gravity.CENTER, 0, 150);
				toast.show();
				break;
			case 1:
				// Reuses the bundle field and replaces the intent extras it held; this is harmless
				// because list was already copied out of them in setupViews.
				bundle = msg.getData();	
				commentList = (ArrayList<Map<String, Object>>) bundle.getSerializable("list");
				System.out.println("list.size;"+commentList.size()+"   ProfessionalOneShowActivity-----");
				// The bracketed count is the size of the list just received, so three comments
				// show "(3)".
				comment_num.setText("("+commentList.size()+")");
				// A new adapter is built for each result instead of updating an earlier one.
				adapter = new ProfessCommentAdapter(getApplicationContext(),commentList);
				recyclerview_list.setAdapter(adapter);
				break;
			default:
				break;
			}
		}
	};
	private void getListData() {
		// When isConnnected returns false, no request is sent and the list stays empty with no
		// message from here.
		if(VRVUtils.isConnnected(ProfessionalOneShowActivity.this)){
			UserHttp.getFessCommentInfo(list.get("zjname").toString(), getFessCommentHandler);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back://返回键
			finish(); 
			break;
		case R.id.my_comment://评论框
			// A new dialog is built on each tap, and its views are looked up after show, which is
			// when Android runs the dialog's onCreate.
			final Dialog dialog = new MyCommentDialog(this, R.style.UpdateErrorFinishDialog);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			ImageView img_dialog_submit = (ImageView) dialog.findViewById(R.id.img_dialog_submit);
			ImageView img_dialog_cancel = (ImageView) dialog.findViewById(R.id.img_dialog_cancel);
			ImageView img_dialog_reset = (ImageView) dialog.findViewById(R.id.img_dialog_reset);
			final RatingBar ratingBarProfess = (RatingBar) dialog.findViewById(R.id.ratingBarProfess);
			final RatingBar ratingBarManner = (RatingBar) dialog.findViewById(R.id.ratingBarManner);
			final RatingBar ratingBarService = (RatingBar) dialog.findViewById(R.id.ratingBarService);
			final EditText edit_comment = (EditText) dialog.findViewById(R.id.edit_comment);
			img_dialog_submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each rating is sent as the text of its float value, so four stars gives
					// "4.0".
					String messageContent = edit_comment.getText().toString();
					String major = ""+ratingBarProfess.getRating();
					String attitude = ""+ratingBarManner.getRating();
					String service = ""+ratingBarService.getRating();

					// Empty text blocks posting with a toast, so ratings alone cannot be sent.
					if(!TextUtils.isEmpty(messageContent)){
						if(VRVUtils.isConnnected(ProfessionalOneShowActivity.this)){
							UserHttp.putCommentContent(username, major, attitude, service, list.get("zjname").toString(),messageContent, nickname,commentHandler);
							// The dialog closes only once the request is sent; when offline it
							// stays open and keeps the typed text.
							dialog.dismiss();
						}							
					}else{
						Toast toast = Toast.makeText(getApplicationContext(), "评论内容为空", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 150);
						toast.show();
					}
				}
			});
			img_dialog_reset.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				// Clears only the text, and the three ratings keep their values.
				edit_comment.setText("");
				}
			});
			img_dialog_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			break;
		case R.id.lay_profess_detial_zaixian:
			// A non-empty saved user map counts as logged in; otherwise the login screen opens
			// instead of the chat page.
			if(userinfo!=null&&userinfo.size()>0){
				String[] strs = new String[2];
				// strs[0] becomes the page title, which is the shown expert name plus a suffix,
				// and strs[1] is the chat page address; both go as the single String array extra
				// "strs".
				strs[0]=profess_name.getText().toString()+"-助手在线服务";
				strs[1]="http://wt.zoosnet.net/LR/Chatpre.aspx?id=YOUR_ZOOSNET_ID&lng=cn&e=APP&p=APP%e9%97%ae%e5%8c%bb%e7%94%9f";
				intent = new Intent(ProfessionalOneShowActivity.this, TermsAgreementsActivity.class);
				intent.putExtra("strs", strs);
				startActivity(intent);				
			}else{
				intent = new Intent(ProfessionalOneShowActivity.this, LoginActivity.class);
				startActivity(intent);	
			}			
			break ;
		case R.id.lay_profess_detial_dianhua:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);          
			// The call is placed only from the positive button, and the negative one just closes
			// the dialog.
			builder.setTitle("拨号").setMessage("400-123-4567")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
	                public void onClick(DialogInterface dialog, int which) {
		               intent = new Intent();      
		               // ACTION_CALL dials straight away instead of opening the dialer, which
		               // Android allows only with the CALL_PHONE permission.
		               intent.setAction(Intent.ACTION_CALL);      
		               intent.setData(Uri.parse("tel:" + "400-123-4567"));      
		               startActivity(intent);    
		               }          
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					             	@Override
					                public void onClick(DialogInterface dialog, int which) {
					                           dialog.dismiss();
					             }
							     }).show();
										  break;
		default:
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler commentHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				toast = Toast.makeText(getApplicationContext(),
						"发布评论失败", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 150);
				toast.show();
				break;
			case 1:
				toast = Toast.makeText(getApplicationContext(),
						"发布评论成功，等待审核", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 150);
				toast.show();
				break;
			}
		}
	};
}
