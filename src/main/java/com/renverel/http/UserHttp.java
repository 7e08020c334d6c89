/*
 * Sends every account, report, comment and profile request through one private helper, post, which
 * turns its varargs into form fields and answers on the caller's Handler. Each public method only
 * chooses an endpoint, the error code for failures and the field pairs. The reply codes noted
 * above each method are read back from msg.what. Delivery goes through Handler.sendMessage, so
 * handleMessage runs on the Handler's looper thread, not on the network thread.
 */
package com.renverel.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.renverel.entity.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 服务器接口. 服务器返回 {"code":..., "list":[...], "data":{...}, "obj":...}:
 * code 为 msg.what, list 放在 msg.getData() 的 "list" 中, data 的每一项放在 msg.getData() 中, obj 为 msg.obj.
 * 请求失败时 msg.what 为 error.
 */
public class UserHttp {
	private static final String URL = "http://app-server.example/";
	private static final String SMS_URL = "http://sms.example/send.php";

	/**
	 * params must alternate name and value, so its length has to be even; with no params the body
	 * is empty. error becomes msg.what when the request fails or the reply cannot be parsed.
	 */
	private static void post(String url, final Handler handler, final int error, String... params) {
		RequestParams requestParams = new RequestParams(url);
		for (int i = 0; i < params.length; i += 2) {
			requestParams.addBodyParameter(params[i], params[i + 1]);
		}
		x.http().post(requestParams, new MyCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				Message msg = handler.obtainMessage();
				try {
					JSONObject json = new JSONObject(result);
					// getInt throws when code is missing or is not a number. That lands in the
					// catch below and reports error instead.
					msg.what = json.getInt("code");
					Bundle bundle = new Bundle();
					JSONObject data = json.optJSONObject("data");
					if (data != null) {
						for (Iterator<String> keys = data.keys(); keys.hasNext();) {
							String key = keys.next();
							// Every data value is stored as a string, so readers must parse
							// numbers back themselves.
							bundle.putString(key, data.getString(key));
						}
					}
					JSONArray list = json.optJSONArray("list");
					if (list != null) {
						// Stored as Serializable because Bundle has no typed slot for a list of
						// maps. Readers cast getSerializable("list") back to
						// ArrayList<HashMap<String, Object>>.
						bundle.putSerializable("list", toList(list));
					}
					msg.setData(bundle);
					// opt returns null when obj is absent, so msg.obj may be null. A JSON object
					// or array stays an org.json value here, not a map.
					msg.obj = json.opt("obj");
				} catch (JSONException e) {
					// setData is never reached on this path, so any fields already gathered are
					// dropped and what alone signals the failure.
					msg.what = error;
				}
				handler.sendMessage(msg);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				// super prints the stack trace before the error code goes out.
				handler.sendEmptyMessage(error);
			}
		});
	}

	/**
	 * Flattens each array element, which must be a JSON object, into a map from its keys to
	 * String.valueOf of their values. For example, {"id":3} becomes {id="3"}, and a nested object
	 * becomes its JSON text. An element that is not an object throws JSONException, which post
	 * reports as error.
	 */
	private static ArrayList<HashMap<String, Object>> toList(JSONArray array) throws JSONException {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			for (Iterator<String> keys = item.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, String.valueOf(item.get(key)));
			}
			list.add(map);
		}
		return list;
	}

	// 登录: 1(成功, name personImageUrl idCard), -1(用户名或密码错误), -2(异常)
	public static void login(User user, Handler handler) {
		// The failure code -2 matches the exception case in the comment above, so callers treat
		// transport errors like server exceptions.
		post(URL + "login.php", handler, -2, "username", user.getUsername(), "password", user.getPassword());
	}

	// 注册前验证手机号: 0(已注册), 1(未注册, obj为验证码), -1(系统繁忙)
	public static void isPhoneNumber(String phoneNumber, Handler handler) {
		post(URL + "isPhoneNumber.php", handler, -1, "username", phoneNumber);
	}

	// 忘记密码时获取验证码: 0(未注册), 1(obj为验证码), -1(系统繁忙)
	public static void getForgetCode(String phoneNumber, Handler handler) {
		post(URL + "forgetCode.php", handler, -1, "username", phoneNumber);
	}

	// 1(成功), 0(已注册), -2(异常)
	public static void register(User user, Handler handler) {
		post(URL + "register.php", handler, -2, "username", user.getUsername(), "password", user.getPassword(),
				"name", user.getName());
	}

	// 1(成功), 0(失败), -1(未注册), -2(异常)
	public static void updatePassword(User user, Handler handler) {
		post(URL + "updatePassword.php", handler, -2, "username", user.getUsername(), "password", user.getPassword());
	}

	// 更换手机号: 1(成功), 2(新手机号已注册), 0(失败), -2(异常)
	public static void newUsername(String newUsername, String oldUsername, Handler handler) {
		post(URL + "newUsername.php", handler, -2, "newUsername", newUsername, "oldUsername", oldUsername);
	}

	// 发送短信, content 已经过URL编码
	public static void getIdentifyingCode(String phoneNumber, String content, Handler handler) {
		// The fields travel in the query string here, so post adds no body fields. phoneNumber is
		// inserted as given.
		post(SMS_URL + "?mobile=" + phoneNumber + "&content=" + content, handler, -1);
	}

	public static void getListLannerData(Handler handler) {
		post(URL + "lanner.php", handler, -1);
	}

	// 1(专家列表), 2(没有符合条件的专家)
	public static void getProfessListSearch(String keshi, Handler handler) {
		post(URL + "professList.php", handler, -1, "keshi", keshi);
	}

	// 1(评论列表), 0(暂无评论)
	public static void getFessCommentInfo(String zjname, Handler handler) {
		post(URL + "commentList.php", handler, -1, "zjname", zjname);
	}

	// 1(成功, 等待审核), 0(失败), -1(异常)
	public static void putCommentContent(String username, String major, String attitude, String service,
			String zjname, String message, String nickname, Handler handler) {
		post(URL + "putComment.php", handler, -1, "username", username, "major", major, "attitude", attitude,
				"service", service, "zjname", zjname, "message", message, "nickname", nickname);
	}

	// 1(obj为个人信息)
	public static void getPersonInfo(String username, Handler handler) {
		post(URL + "personInfo.php", handler, -1, "username", username);
	}

	public static void updateSex(String username, String sex, Handler handler) {
		// updateSex, updateSignature, updateNickName, updateArea and the id card methods all share
		// one endpoint. They differ only in which field they send beside username.
		post(URL + "updatePerson.php", handler, -1, "username", username, "sex", sex);
	}

	public static void updateSignature(String username, String signature, Handler handler) {
		post(URL + "updatePerson.php", handler, -1, "username", username, "signature", signature);
	}

	public static void updateNickName(String username, String nickname, Handler handler) {
		post(URL + "updatePerson.php", handler, -1, "username", username, "nickname", nickname);
	}

	public static void updateArea(String username, String area, Handler handler) {
		post(URL + "updatePerson.php", handler, -1, "username", username, "area", area);
	}

	// 1(成功), -2(异常)
	public static void InsertBindIdCard(String username, String idCard, Handler handler) {
		post(URL + "updatePerson.php", handler, -2, "username", username, "idCard", idCard);
	}

	public static void DeleteBindIdCard(String username, Handler handler) {
		// Unbinding sends idCard as an empty string to the same endpoint used for binding.
		post(URL + "updatePerson.php", handler, -1, "username", username, "idCard", "");
	}

	// 1(报告列表), 0(没有报告), -2(异常); fy: 所选医院代码, 如 "0_2"
	public static void getListReport(String phoneNumber, String idCard, String fy, Handler handler) {
		post(URL + "reportList.php", handler, -2, "phone", phoneNumber, "idCard", idCard, "fy", fy);
	}

	// 1(报告摘要)
	public static void getOneReportDetail(String url, String barcode, String idCard, String fy, String phoneNumber,
			Handler handler) {
		// Unlike the other calls, the caller supplies the full endpoint URL.
		post(url, handler, -1, "barcode", barcode, "idCard", idCard, "fy", fy, "phone", phoneNumber);
	}

	public static void getBranchListInfo(Handler handler) {
		post(URL + "branchList.php", handler, -1);
	}

	// 1(消息列表), 0(暂无消息)
	public static void getMyMessageInfo(String username, Handler handler) {
		post(URL + "messageList.php", handler, -1, "username", username);
	}

	// 1(我的点评), 0(暂无点评)
	public static void getMyCommentList(String username, Handler handler) {
		post(URL + "myComments.php", handler, -1, "username", username);
	}

	// 1(成功), 0(失败), -1(异常)
	public static void putAdviseInfo(String username, String advise, Handler handler) {
		post(URL + "advise.php", handler, -1, "username", username, "advise", advise);
	}

	// 民众快讯
	public static void getNewsList(Handler handler) {
		post(URL + "newsList.php", handler, -1);
	}

	// 健康百科分类
	public static void getCategoryList(Handler handler) {
		post(URL + "categoryList.php", handler, -1);
	}
}
