/*
 * Shows one order's details to a driver and moves the order through its stages by server calls.
 * onCreate reads the order number from the intent, builds the views and the speech synthesizer,
 * shows a progress dialog and requests the details. The response fills orderdetailbean, which the
 * click handlers read, and picks which buttons show from the order's status text. The main button
 * sends the grab, start or end request for the current status. Each successful request speaks a
 * message and reloads the details, so the screen follows the server's status. Results go back to
 * the caller through setResult: 101 with the order number after a grab or when the order is
 * invalid, and 2 after a cancel.
 */
package com.garmenia.fangzhoudriver.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.navi.demo.activity.RouteActivity;
import com.garmenia.fangzhoudriver.MyApplication;
import com.garmenia.fangzhoudriver.R;
import com.garmenia.fangzhoudriver.net.NetTools;
import com.garmenia.fangzhoudriver.utils.DateTimeUtils;
import com.garmenia.fangzhoudriver.utils.DialogUtil;
import com.garmenia.fangzhoudriver.utils.PreferenceUtils;
import com.garmenia.fundation.http.HttpRestClient;
import com.garmenia.fundation.http.JsonHttpResponseHandler;
import com.garmenia.fundation.http.RequestParams;
import com.garmenia.views.CircleImageView;
import com.garmenia.views.CustomDialog;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechListener;
import com.iflytek.cloud.speech.SpeechSynthesizer;
import com.iflytek.cloud.speech.SpeechUser;
import com.iflytek.cloud.speech.SynthesizerListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详细
 */
public class OrderDetailAcitvity extends Activity implements SynthesizerListener {
    /**
     * Views that usergetorderdetail fills from the detail response; the price views get the unit
     * "元" appended.
     */
    TextView   tv_km,tv_start,tv_rodeprice,truckage_et, weight_et, volume_et, isdanger, all_price,order_state;
    CircleImageView  avatar;
    Button quxiao_dingdan ;
    TextView  text_time,master_name ,tv_message;
    Button button_qiangdan; //抢单、开始或结束行程
    /**
     * Stays null until a detail response with result "1" is parsed. The map, call and main-button
     * handlers check for null before reading it, and each later refresh replaces it with a new
     * parsed object.
     */
    OrderDetailBean  orderdetailbean;
    /**
     * One progress dialog shared by every request: it is shown before a request starts and
     * dismissed at the top of that request's onSuccess handler.
     */
    private Dialog dialog;
    private PreferenceUtils preferences;
    /**
     * orderno comes from the "orderno" intent extra; every request sends it, and it is put back
     * into the result intents.
     */
    String orderno, uid;
    //点击后跳转到地图

    LinearLayout layout_to_map;

    // 语音合成对象
    private SpeechSynthesizer speechSynthesizer;
    /**
     * Passed to the speech user login in initVoice; its three callbacks have empty bodies, so
     * login events are ignored.
     */
    private SpeechListener listener = new SpeechListener() {
        @Override
        public void onEvent(final int arg0, final Bundle arg1) {

        }

        @Override
        public void onCompleted(final SpeechError arg0) {
        }

        @Override
        public void onData(final byte[] arg0) {
        }
    };
    public static OrderDetailAcitvity instance = null;
    private CustomDialog.Builder ibuilder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detial_yuyue);
        orderno = getIntent().getStringExtra("orderno");
        preferences = PreferenceUtils.getInstance(this, "LoginPref");
        uid = preferences.getString("uid", "");
        // The static reference points at the most recently created instance, so other classes can
        // reach the live screen. onDestroy clears it.
        instance = this;
        // Built before initview, because the button handlers wired there call dialog.show, and
        // before the first request, whose callback dismisses it.
        dialog = DialogUtil.getCenterProgressDialog(OrderDetailAcitvity.this, R.string.shaohou, true);
        initview();
        // The synthesizer must exist before any start, end or grab request returns, since their
        // success handlers call startSpeaking on it.
        initVoice();
        dialog.show();
        usergetorderdetail();
    }

    public void goToBack(View v) {
        // Ends the screen without calling setResult here, so the caller gets whatever result an
        // earlier step set, if any.
        finish();
    }

    private void initview() {
        layout_to_map= (LinearLayout) findViewById(R.id.layout_to_map);
        truckage_et = (TextView) findViewById(R.id.truckage_et);
        weight_et = (TextView) findViewById(R.id.weight_et);
        volume_et = (TextView) findViewById(R.id.volume_et);
        isdanger = (TextView) findViewById(R.id.isdanger);
        order_state = (TextView) findViewById(R.id.order_state);
        text_time = (TextView) findViewById(R.id.text_time);
        avatar = (CircleImageView) findViewById(R.id.avatar);
        master_name = (TextView) findViewById(R.id.master_name);

        tv_message=(TextView)findViewById(R.id.tv_message);
        quxiao_dingdan= (Button) findViewById(R.id.quxiao_dingdan);

        // Opens the cancel screen with request code 1; onActivityResult reloads the details only
        // when that screen returns result code 2.
        quxiao_dingdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消订单
                Intent intent= new Intent(OrderDetailAcitvity.this,CancelOrderActivity.class);
                intent.putExtra("orderno",orderno);
                startActivityForResult(intent, 1);
            }
        });

        button_qiangdan = (Button) findViewById(R.id.button_qiangdan);
        button_qiangdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(orderdetailbean!=null){
                    // The action depends on the status text from the last loaded details. "可抢单"
                    // first asks for confirmation and then grabs the order. "待开始" starts the trip
                    // and "进行中" ends it, each after showing the progress dialog. The other three
                    // named statuses, and any other text, do nothing.
                    if(orderdetailbean.getStatus().equals("可抢单")){

                        confirmVieOrder();
                    }else if(orderdetailbean.getStatus().equals("待开始")){
                        dialog.show();
                        begindrive();
                    }else if(orderdetailbean.getStatus().equals("进行中")){
                        dialog.show();
                        enddrive();
                    }else if(orderdetailbean.getStatus().equals("待付款")){

                    }else if(orderdetailbean.getStatus().equals("已完成")){

                    }else if(orderdetailbean.getStatus().equals("已关闭")){

                    }
                }
            }
        });

layout_to_map.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        if (orderdetailbean!=null){
            // The route screen gets the start and destination coordinates as doubles;
            // Double.valueOf parses the bean's strings, so a non-numeric value throws
            // NumberFormatException here.
            Intent intent =new Intent(OrderDetailAcitvity.this,RouteActivity.class);
            intent.putExtra("latitude",Double.valueOf(orderdetailbean.getStartlat()));
            intent.putExtra("longitude",Double.valueOf(orderdetailbean.getStartlng()));
            intent.putExtra("mudilatitude",Double.valueOf(orderdetailbean.getEndlat()));
            intent.putExtra("mudilongitude",Double.valueOf(orderdetailbean.getEndlng()));
            startActivity(intent);
        }else {
            // Reached only while the details have not loaded yet, for example when the first
            // request has not returned.
            Toast.makeText(OrderDetailAcitvity.this,"网络异常",Toast.LENGTH_SHORT).show();
        }
    }
});
        text_chufa = (TextView) findViewById(R.id.text_chufa);
        text_mudi = (TextView) findViewById(R.id.text_mudi);
        ImageButton imageb = (ImageButton) findViewById(R.id.call_phone);
        imageb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderdetailbean != null) {
                    String tel_num = orderdetailbean.getPhone();
                    // ACTION_CALL dials the number directly instead of opening the dialer, which
                    // on Android needs the CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + tel_num));
                    startActivity(intent);
                }
            }
        });

        all_price = (TextView) findViewById(R.id.all_price);
        tv_km=(TextView)findViewById(R.id.tv_km);
        tv_start=(TextView)findViewById(R.id.tv_start);
        tv_rodeprice=(TextView)findViewById(R.id.tv_rodeprice);

    }

        /**
         * 立即预约函数
         */
    private void bookingOrder() {
        RequestParams params = new RequestParams();
        Map<String, String> map_all = NetTools.getmap(this);
        params.put("uid", (String) MyApplication.getInstance().getPerferceMap().get("uid"));
        params.put("mileage", "");// 里程
        params.put("weight", weight_et.getText().toString()); // 重量
        params.put("transport", truckage_et.getText().toString()); // 货物种类
        params.put("volume", volume_et.getText().toString());//体积
        params.put("danger", "");//是否危险品 0(不是危险品) 1(是危险品)
        params.put("price", all_price.getText().toString());// 总价
        params.put("mileageprice", "");// 公里费
        params.put("startaddress", getIntent().getStringExtra("startaddress"));//起始地址
        params.put("endaddress", getIntent().getStringExtra("endaddress"));// 目的地址
        params.put("startlat", orderdetailbean.getStartlat());//起始地址纬度
        params.put("startlng", orderdetailbean.getStartlng());//起始地址经度
        params.put("endlat", orderdetailbean.getEndlat());// 目的地址纬度
        params.put("endlng", orderdetailbean.getEndlng());// 目的地址经度
        params.put("datetime", orderdetailbean.getDatetime());// 预约时间
        params.put("device", map_all.get("device"));
        params.put("time", map_all.get("time"));
        params.put("sign", map_all.get("sign"));
        HttpRestClient.postHttpHuaShangha(this, "reserve.action", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.e("response》》》》", response.toString());
                try {
                    if (response.getString("result").equals("1")) {
                        Toast.makeText(OrderDetailAcitvity.this, "预约成功!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(OrderDetailAcitvity.this, "预约失败!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    public TextView text_chufa,text_mudi;
    /**
     * 获取订单详情的接口
     */
    public void usergetorderdetail() {
        // Sends the stored uid, the device, time and sign values from NetTools.getmap, and the
        // order number; begindrive, enddrive and vieorder build the same parameters.
        RequestParams params = new RequestParams();
        Map<String, String> map_all = NetTools.getmap(this);
        params.put("uid", (String) MyApplication.getInstance().getPerferceMap().get("uid"));
        params.put("device", map_all.get("device"));
        params.put("time", map_all.get("time"));
        params.put("sign", map_all.get("sign"));
        params.put("orderno", orderno);
        HttpRestClient.postHttpHuaShangha(this, "drivergetorderdetail.action", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.e("response>>>>>>>", response.toString());
                try {
                    // Dismissed before the result check, so the progress dialog closes whether or
                    // not the server reports success.
                    dialog.dismiss();
                    if (response.getString("result").equals("1")) {
                        // The "data" field is parsed into a new bean, which replaces the one from
                        // any earlier load.
                        orderdetailbean = JSON.parseObject(response.getString("data"), OrderDetailBean.class);
                        tv_start.setText(orderdetailbean.getStartprice()+ "元");
                        tv_rodeprice.setText(orderdetailbean.getMileageprice()+ "元");

                        truckage_et.setText(orderdetailbean.getTransport());
                        weight_et.setText(orderdetailbean.getWeight());
                        volume_et.setText(orderdetailbean.getVolume());
                        all_price.setText(orderdetailbean.getPrice());
                        order_state.setText(orderdetailbean.getStatus());
                        // The server time is in seconds and is scaled to milliseconds, so
                        // "1500000000" becomes 1500000000000 before formatting. A non-numeric
                        // value throws NumberFormatException, which the JSONException catch does
                        // not handle.
                        text_time.setText(DateTimeUtils.getTime(Long.valueOf(orderdetailbean.getDatetime())*1000));
                        text_chufa.setText(orderdetailbean.getStartaddress());
                        text_mudi.setText(orderdetailbean.getEndaddress());
                        tv_message.setText(orderdetailbean.getMessage());
                        // Only "0" shows "否"; every other value, including "1", shows "是".
                        if(orderdetailbean.getDanger().equals("0")){
                            isdanger.setText("否");
                        }else
                        isdanger.setText("是");
                        MyApplication.imageloader.displayImage(orderdetailbean.getAvatar(), avatar);
                        master_name.setText(orderdetailbean.getName());
                       //设置按钮
                        if(!orderdetailbean.getStatus().equals("可抢单")){
                            if(orderdetailbean.getStatus().equals("待开始")){
                                quxiao_dingdan.setVisibility(View.VISIBLE);
                                quxiao_dingdan.setText("取消订单");
                                button_qiangdan.setText("开始");
                            }else if(orderdetailbean.getStatus().equals("进行中")){
                                quxiao_dingdan.setVisibility(View.GONE);
                                button_qiangdan.setText("结束");
                            }else if(orderdetailbean.getStatus().equals("待付款")){
                                quxiao_dingdan.setVisibility(View.GONE);
                                button_qiangdan.setVisibility(View.GONE);
                            }else if(orderdetailbean.getStatus().equals("已完成")){
                                quxiao_dingdan.setVisibility(View.GONE);
                                button_qiangdan.setVisibility(View.GONE);
                            }else if(orderdetailbean.getStatus().equals("已关闭")){
                                quxiao_dingdan.setVisibility(View.GONE);
                                button_qiangdan.setVisibility(View.GONE);
                            }
                        }
//如果当前司机与订单的司机id不相同,则提示订单已失效
                       if(!"".equals(orderdetailbean .getDriverid())&&!((String) MyApplication.getInstance().getPerferceMap().get("uid")).equals(orderdetailbean .getDriverid())) {
                           quxiao_dingdan.setVisibility(View.GONE);
                           button_qiangdan.setVisibility(View.GONE);
                           showDialogNotify();
                       }
                    } else {
                        // The server returned a result other than "1"; the screen keeps the values
                        // it showed before.
                        Toast.makeText(OrderDetailAcitvity.this, "请求失败!", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    //开始函数
private void begindrive(){
    // Marks the trip as started. On success the details reload, which for status "进行中" changes the
    // main button to "结束".
    RequestParams params = new RequestParams();
    Map<String, String> map_all = NetTools.getmap(this);
    params.put("uid", (String) MyApplication.getInstance().getPerferceMap().get("uid"));
    params.put("device", map_all.get("device"));
    params.put("time", map_all.get("time"));
    params.put("sign", map_all.get("sign"));
    params.put("orderno", orderno);
    HttpRestClient.postHttpHuaShangha(this, "begindrive.action", params, new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(JSONObject response) {
            Log.e("response>>>>>>>开始行程", response.toString());
            try {
                dialog.dismiss();
                // The toast and the spoken message only confirm success; the refresh that follows
                // is what updates the status and buttons.
                if (response.getString("result").equals("1")) {
                    Toast.makeText(OrderDetailAcitvity.this, "开始行程成功!", Toast.LENGTH_SHORT).show();
                    speechSynthesizer.startSpeaking("开始行程成功", OrderDetailAcitvity.this);
                    usergetorderdetail();
                } else {
                    // Failure responses are read for error.msg. If "error" or "msg" is missing,
                    // the JSONException is caught and printed and no toast appears.
                    JSONObject error= response.getJSONObject("error");
                    Toast.makeText(OrderDetailAcitvity.this, error.getString("msg"), Toast.LENGTH_SHORT).show();


                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    });

}
    //结束函数
    private void enddrive(){
        // Marks the trip as ended; on success the details reload, and a returned status such as
        // "待付款" then hides both buttons.
        RequestParams params = new RequestParams();
        Map<String, String> map_all = NetTools.getmap(this);
        params.put("uid", (String) MyApplication.getInstance().getPerferceMap().get("uid"));
        params.put("device", map_all.get("device"));
        params.put("time", map_all.get("time"));
        params.put("sign", map_all.get("sign"));
        params.put("orderno", orderno);
        HttpRestClient.postHttpHuaShangha(this, "enddrive.action", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.e("response>>>>>>>结束行程", response.toString());
                try {
                    dialog.dismiss();
                    if (response.getString("result").equals("1")) {
                        Toast.makeText(OrderDetailAcitvity.this, "结束行程成功!", Toast.LENGTH_SHORT).show();
                        speechSynthesizer.startSpeaking("结束行程成功", OrderDetailAcitvity.this);
                        usergetorderdetail();
                    } else {
                        // Failure handling matches begindrive: the server's error.msg is shown as
                        // a toast.
                        JSONObject error= response.getJSONObject("error");
                        Toast.makeText(OrderDetailAcitvity.this, error.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Logs the speech user in with listener, then creates the synthesizer that the action
     * callbacks use to speak their success messages.
     */
    private void initVoice() {
        //设置语音助手
        SpeechUser.getUser().login(OrderDetailAcitvity.this, null, null, "appid="
                + "12345678", listener);
        // 2.语音合成对象 初始化合成对象
        speechSynthesizer = SpeechSynthesizer.createSynthesizer(OrderDetailAcitvity.this);
        // Sets the voice name and sets speed, volume and pitch all to "50".
        speechSynthesizer.setParameter("voice_name","xiaoyan");
        speechSynthesizer.setParameter("speed","50");
        speechSynthesizer.setParameter("volume","50");
        speechSynthesizer.setParameter("pitch","50");
    }
     //抢单
    private void vieorder(){
        RequestParams params = new RequestParams();
        Map<String, String> map_all = NetTools.getmap(this);
        params.put("uid", (String) MyApplication.getInstance().getPerferceMap().get("uid"));
        params.put("device", map_all.get("device"));
        params.put("time", map_all.get("time"));
        params.put("sign", map_all.get("sign"));
        params.put("orderno", orderno);
        HttpRestClient.postHttpHuaShangha(this, "vieorder.action", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.e("response>>>>>>>抢订单", response.toString());
                try {
                    dialog.dismiss();
                    // On success the result 101 with the order number is stored but the screen
                    // stays open, so the caller receives it only when this activity finishes.
                    if (response.getString("result").equals("1")) {
                        Toast.makeText(OrderDetailAcitvity.this, "抢单成功!", Toast.LENGTH_SHORT).show();
                        speechSynthesizer.startSpeaking("抢单成功", OrderDetailAcitvity.this);
                        usergetorderdetail();
                        Intent intent = new Intent();
                        intent.putExtra("orderno", orderno);
                        setResult(101, intent);
                    } else {
                        // On failure the server's message is shown, then the blocking
                        // invalid-order dialog, whose button also returns 101 and closes the
                        // screen.
                        JSONObject error= response.getJSONObject("error");
                        Toast.makeText(OrderDetailAcitvity.this, error.getString("msg"), Toast.LENGTH_SHORT).show();
                        showDialogNotify();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @SuppressWarnings("deprecation")
    public static  int getDialogWidth(Context ctx) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        return (int) (dm.widthPixels * 0.8);
    }

    private void confirmVieOrder() {

        // Builds a confirmation dialog from a layout and fills its title, its text and both
        // buttons in code.
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_clear_cache, null);
        // The dialog's width is set from getDialogWidth, which is 80% of the screen width.
        final Dialog confirmDialog = new Dialog(this, R.style.confirm_dialog);
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.setCancelable(true);

        // 定义Dialog布局和参数
        confirmDialog.setContentView(v,new LinearLayout.LayoutParams(getDialogWidth(this),  ViewGroup.LayoutParams.MATCH_PARENT));
        confirmDialog.show();
        TextView title_tv = (TextView) v
                .findViewById(R.id.title);
        title_tv.setText("确认立即抢单吗？");
        TextView content_tv = (TextView) v
                .findViewById(R.id.content);
        // Shows the departure time already formatted into text_time by the last detail load.
        content_tv.setText("乘客出发时间为:" + text_time.getText().toString());
        Button btnConfirm = (Button) v
                .findViewById(R.id.btn_dialog_confirm);
        Button btnCancel = (Button) v
                .findViewById(R.id.btn_dialog_cancel);

        // 设置按钮监听
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog closes before the progress dialog opens, so the two are
                // never on screen together, and then the grab request is sent.
                confirmDialog.dismiss();
                dialog.show();
                vieorder();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

    }

 @Override
 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
     super.onActivityResult(requestCode, resultCode, data);
     // Request code 1 is the cancel screen; result code 2 means the cancel went through, so the
     // details reload.
     if(requestCode==1&&resultCode==2){
         //通知刷新
         usergetorderdetail();
         // Passes result code 2 on to this screen's caller so that it can refresh too.
         setResult(2);
     }

 }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to this live instance reloads the details. orderno is not re-read
        // from the new intent, so the same order is fetched again.
        usergetorderdetail();

        Log.e("onNewIntent》》》》》》》》》", "onNewIntent");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the synthesizer created in initVoice.
        speechSynthesizer.destroy();
        // Clears the static reference only if it still points at this instance, so a newer
        // screen's reference stays in place.
        if (instance == this) {
            instance = null;
        }
    }
    /**
     * 语音合成接口回调函数
     */
    @Override
    public void onSpeakBegin() {

    }

    /**
     * This and the other synthesizer callbacks have empty bodies, so speaking gives no feedback to
     * the screen.
     */
    @Override
    public void onSpeakPaused() {

    }

    @Override
    public void onSpeakResumed() {

    }

    @Override
    public void onSpeakProgress(int arg0, int arg1, int arg2) {

    }

    @Override
    public void onCompleted(SpeechError arg0) {
    }

    @Override
    public void onBufferProgress(int arg0, int arg1, int arg2, String arg3) {

    }

    private void showDialogNotify() {

        // Builds a dialog with the title "提示", the message "订单已失效" and one confirm button; the
        // driver-mismatch check and a failed grab both open it.
        ibuilder = new CustomDialog.Builder(this);
        ibuilder.setTitle("提示");
        ibuilder.setMessage("订单已失效");
        ibuilder.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.putExtra("orderno", orderno);
                        dialog.dismiss();
                        // Returns 101 with the order number, the same result as a successful grab,
                        // and then finishes the screen.
                        setResult(101, intent);
                        finish();
                    }
                });
        Dialog dia = ibuilder.create();
        // With touch-outside and back-button cancelling both turned off, the confirm button is the
        // only way to close the dialog, and it also ends the activity.
        dia.setCanceledOnTouchOutside(false);
        dia.setCancelable(false);
        dia.show();

    }
}
