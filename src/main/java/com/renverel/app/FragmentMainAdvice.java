/*
 * Shows a report summary: header fields come straight from the fragment arguments, and the detail
 * list is fetched from a server chosen by the "fy" argument. onCreateView must call init before
 * getListData, because getListData uses fyId, rela_xiaojie and dProgressDialog, all set in init.
 * The fetch goes through UserHttp.getOneReportDetail with the barcode plus the idCard and username
 * stored in shared preferences. Its reply on oneReportHandler fills MainAdfviceAdapter, which is
 * then attached to the list.
 */
package com.renverel.app;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renverel.adapter.MainAdfviceAdapter;
import com.renverel.gadget.CustomProgressDialog;
import com.renverel.gadget.NoScrollListView;
import com.renverel.http.UserHttp;
import com.renverel.utis.SharePreferenceTools;
import com.renverel.utis.VRVUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 体检报告摘要
 */
@SuppressLint({ "NewApi", "HandlerLeak" })
public class FragmentMainAdvice extends Fragment{

    private TextView te_name,te_sex,te_idCard,te_barCode,te_healthDate,te_age,
            te_phone,te_unitName,te_comboName,te_xiaojie;
    private Bundle data,oneReportData;
    View view;
    private String barCode,fyId,phoneNumber,idCard;
    private MainAdfviceAdapter adapter;
    private Map<String, ?> userinfo;
    private SharePreferenceTools sp;
    private CustomProgressDialog dProgressDialog;
    private NoScrollListView listview;
    private RelativeLayout rela_xiaojie;
    // Starts as an empty list and is replaced by the "list" entry of a what == 1 reply.
    private List<Map<String ,Object>> listTotal = new ArrayList<Map<String,Object>>();
    // what == 1001 is posted by getListData just before the request and shows the loading dialog.
    // what == 1 carries the rows in the message Bundle under "list", closes the dialog and
    // attaches the filled adapter. Any other code leaves the dialog and list as they are.
    private Handler oneReportHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    oneReportData = msg.getData();
                    listTotal =(List<Map<String, Object>>) oneReportData.get("list");
                    dProgressDialog.cancel();
                    adapter.setData(listTotal);
                    listview.setAdapter(adapter);
                    break;
                case 1001:
                    dProgressDialog.show();
                    break;
                default:
                    break;
            }
        }
    };
    // Set by the fy switch in getListData; stays null for ids outside "0" to "10".
    String detail_Url;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragemnt_main_advice, container, false);
        data = getArguments();
        init();
        getListData();
        return view;
    }
    // The rela_xiaojie section is visible only for fy "1". Every other listed id hides it, and an
    // unlisted id leaves it as the layout defines it while detail_Url stays null. A null fyId
    // makes the string switch throw NullPointerException.
    private void getListData() {
        Log.i("fyId2-----", fyId);
        switch (fyId) {
            case "0":
                detail_Url = "http://summary.example/zj.php";
                rela_xiaojie.setVisibility(View.GONE);
                break;
            case "1":
                detail_Url = "http://app-server.example/tjzj.php";
                rela_xiaojie.setVisibility(View.VISIBLE);
                break;
            case "2":
                detail_Url = "http://app-server.example/hdzj.php";
                rela_xiaojie.setVisibility(View.GONE);
                break;
            case "3":
                detail_Url = "http://app-server.example/tjhyzj.php";
                rela_xiaojie.setVisibility(View.GONE);
                break;
            case "4":
                detail_Url = "http://app-server.example/tjhqzj.php";
                rela_xiaojie.setVisibility(View.GONE);
                break;
            case "5":
                detail_Url = "http://app-server.example/jswxzj.php";
                rela_xiaojie.setVisibility(View.GONE);
                break;
            case "6":
                detail_Url = "http://app-server.example/cqotzj.php";
                rela_xiaojie.setVisibility(View.GONE);
                break;
            case "7":
                detail_Url = "http://app-server.example/zzhdzj.php";
                rela_xiaojie.setVisibility(View.GONE);
                break;
            case "8":
                detail_Url = "http://app-server.example/zzzdzj.php";
                rela_xiaojie.setVisibility(View.GONE);
                break;
            case "9":
                detail_Url = "http://app-server.example/cqybyzj.php";
                rela_xiaojie.setVisibility(View.GONE);
                break;
            case "10":
                detail_Url = "http://app-server.example/hunczzj.php";
                rela_xiaojie.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        if (VRVUtils.isConnnected(getActivity())) {
            // The dialog is shown through a queued handler message, so it appears once the main
            // thread handles that message after this method returns.
            oneReportHandler.sendEmptyMessage(1001);
            sp = new SharePreferenceTools(getActivity());
            // Expects a "Userinfo1" preference holding "idCard" and "username"; a missing key
            // makes toString throw NullPointerException.
            userinfo = sp.readSharedPreference("Userinfo1");
            idCard = userinfo.get("idCard").toString();
            phoneNumber = userinfo.get("username").toString();
            UserHttp.getOneReportDetail(detail_Url,barCode,idCard, fyId, phoneNumber, oneReportHandler);
        }else{
            dProgressDialog.cancel();
        }
    }

    // Needs arguments with "barcode" and "fy". It creates the dialog without showing it and copies
    // argument strings into the header text views.
    public void init(){
        dProgressDialog = new CustomProgressDialog(getActivity(), "努力加载中...", R.anim.frame);
        barCode = data.getString("barcode");
        fyId = data.getString("fy");
        rela_xiaojie = (RelativeLayout)view.findViewById(R.id.rela_xiaojie);
        te_xiaojie = (TextView)view.findViewById(R.id.te_xiaojie);
        te_name = (TextView)view.findViewById(R.id.te_name);
        te_sex = (TextView)view.findViewById(R.id.te_sex);
        te_age = (TextView)view.findViewById(R.id.te_age);
        te_idCard = (TextView)view.findViewById(R.id.te_idCard);
        te_healthDate = (TextView)view.findViewById(R.id.te_healthDate);
        te_barCode = (TextView)view.findViewById(R.id.te_barCode);
        te_comboName = (TextView)view.findViewById(R.id.te_comboName);
        te_phone = (TextView)view.findViewById(R.id.te_phone);
        te_unitName = (TextView)view.findViewById(R.id.te_unitName);
        te_name.setText(data.getString("name"));
        te_sex.setText(data.getString("sex"));
        te_idCard.setText(data.getString("code"));
        te_phone.setText(data.getString("telephone"));
        te_comboName.setText(data.getString("mealtypename"));
        te_barCode.setText(data.getString("barcode"));
        te_age.setText(data.getString("age"));
        te_unitName.setText(data.getString("company"));
        // Keeps the first 11 characters of "time". For a value shaped YYYY-MM-DD hh:mm:ss that is
        // the ten date characters plus the separator after them. A value shorter than 11
        // characters throws StringIndexOutOfBoundsException, and a missing one throws
        // NullPointerException.
        te_healthDate.setText(data.getString("time").substring(0, 11));
        //病例明细
        listview = (NoScrollListView)view.findViewById(R.id.xListView);
        // The adapter starts empty and is attached to listview only when oneReportHandler receives
        // rows.
        adapter = new MainAdfviceAdapter(getActivity());

    }

}
