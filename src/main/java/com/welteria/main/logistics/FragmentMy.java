/*
 * Account page. It first fills its views from values cached in MyShared, then refreshes them from
 * the server through HttpRequest. Every request carries a type code, and the reply comes back to
 * Resule with that code, which picks how the reply is handled. A user-info reply caches money,
 * score, credit limit and head URL, then requests the head picture list with code 4. That reply
 * can replace the head URL again. The page also handles logout, a share panel built from server
 * data, camera or album choice for a new avatar, and a call to customer service.
 */
package com.welteria.main.logistics;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welteria.main.R;
import com.welteria.main.commion.BaseFragment;
import com.welteria.main.dialog.DialogOK;
import com.welteria.main.dialog.DialogOKListener;
import com.welteria.main.dialog.DialogSelect;
import com.welteria.main.dialog.DialogSelectListener;
import com.welteria.main.http.HttpRequest;
import com.welteria.main.http.HttpResult;
import com.welteria.main.login.Identification2;
import com.welteria.main.login.LoginActivity;
import com.welteria.main.my.AboutMyActivity;
import com.welteria.main.my.FeedBackActivity;
import com.welteria.main.my.MySetting;
import com.welteria.main.my.PersonDataActivity;
import com.welteria.main.my.SafeActivity;
import com.welteria.main.my.order.MyOrderActivity;
import com.welteria.main.my.score.ScoreActivity;
import com.welteria.main.provider.ImageUtil7_0;
import com.welteria.utils.ArrayUtils;
import com.welteria.utils.ImageLoaderConfig;
import com.welteria.utils.JsonUtil;
import com.welteria.utils.KEY;
import com.welteria.utils.MyShared;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMy extends BaseFragment implements View.OnClickListener, DialogOKListener, DialogSelectListener, HttpResult {

    /**
     * Request type codes handed to HttpRequest and echoed back as httptype in Resule. The literal
     * 4 is also used for the head picture list, so these values must stay distinct from it.
     */
    private static final int FUNID=0;
    private static final int FUNID1=1;
    private static final int FUNID2=2;

    /**
     * Public static flag read and cleared in onResume; when true, money and score are first
     * reloaded from MyShared.
     */
    public static boolean refresh=false;

    private ImageView iv_userphoto;//头像
    private TextView tv_name;//用户名
    private TextView tv_mobile;//电话
    private RelativeLayout rl_cetifi;//实名认证
    private RelativeLayout rl_infolist;//信息中心
    private RelativeLayout rl_safe;//安全中心
    private RelativeLayout rl_call;//客服中心
    private TextView tv_score;//我的积分
    private RelativeLayout rl_feedback;//意见反馈
    private RelativeLayout rl_aboutmy;//关于我们
    private RelativeLayout rl_setting;//系统设置
    private RelativeLayout rl_loginout;//安全退出
    private TextView tv_money;//我的金额
    private LinearLayout ll_money;//我的金额
    private LinearLayout ll_score;//我的积分
    private TextView tv_nofy;//全部运单
    private Button btn_editor;//编辑按钮
    private TextView tv_limit_money;//额度
    private MainActivity mainActivity;//父activity
    private Dialog dialogexit;//退出弹框
    private RelativeLayout rl_share;//分享按钮
    private DialogSelect dialogSelect;
    private Dialog dialogChangeHeadPic;
    /**
     * Set to the Uri returned by ImageUtil7_0.openCameraPermissions when the camera option is
     * chosen in onItem.
     */
    public Uri imageUri;
    private HttpRequest httpRequest;//http请求

    /**
     * initView must come first: initData reads mainActivity and the text views, and setListener
     * uses the rows and buttons.
     */
    @Override
    public void init() {
        initView();
        initData();
        setListener();
    }

    @Override
    public int getMainLayout() {
        return R.layout.fragment_my;
    }

    private void initView(){
        // The host must be MainActivity, or this cast throws; later code calls its switchContent,
        // selectButton and getFragmentInfo.
        mainActivity = (MainActivity)getActivity();
        iv_userphoto = (ImageView)getViewById(R.id.iv_userphoto);
        tv_name =  (TextView)getViewById(R.id.tv_name);
        tv_mobile = (TextView)getViewById(R.id.tv_mobile);
        rl_cetifi = (RelativeLayout)getViewById(R.id.rl_cetifi);
        rl_infolist = (RelativeLayout)getViewById(R.id.rl_infolist);
        rl_safe = (RelativeLayout)getViewById(R.id.rl_safe);
        rl_call = (RelativeLayout)getViewById(R.id.rl_call);
        tv_score = (TextView)getViewById(R.id.tv_score);
        rl_feedback = (RelativeLayout)getViewById(R.id.rl_feedback);
        rl_share = (RelativeLayout)getViewById(R.id.rl_share);
        rl_aboutmy = (RelativeLayout)getViewById(R.id.rl_aboutmy);
        rl_setting = (RelativeLayout)getViewById(R.id.rl_setting);
        rl_loginout = (RelativeLayout)getViewById(R.id.rl_loginout);
        tv_money = (TextView)getViewById(R.id.tv_money);
        tv_score = (TextView)getViewById(R.id.tv_score);
        ll_money = (LinearLayout)getViewById(R.id.ll_money);
        ll_score = (LinearLayout)getViewById(R.id.ll_score);
        tv_nofy = (TextView)getViewById(R.id.tv_nofy);
        btn_editor = (Button)getViewById(R.id.btn_editor);
        tv_limit_money = (TextView)getViewById(R.id.tv_limit_money);
    }

    private void initData() {
        // Choice dialog whose selection arrives in onItem, where position 0 is camera and position
        // 1 is album.
        dialogSelect = new DialogSelect(mainActivity, ArrayUtils.selectphoto, "上传头像",this);
        dialogSelect.setSelectedAble(false);
        //初始化弹框
        dialogexit= new DialogOK(mainActivity, "退出登录", "确定退出吗？", this);

        //初始化控件
        tv_name.setText(MyShared.GetString(mainActivity, "userid",""));//姓名
        tv_mobile.setText(MyShared.GetString(mainActivity, "mobile",""));//手机
        tv_money.setText(MyShared.GetString(mainActivity, "Money",""));//金额
        tv_score.setText(MyShared.GetString(mainActivity, "Score",""));//积分
        tv_limit_money.setText(MyShared.GetString(getActivity(), "CreditLimit", "0")+" (授信额度)");//授信额度
        httpRequest = new HttpRequest(mainActivity, this);
        // Has its own anonymous listener, so confirming opens the image selector and does not
        // trigger the logout onOK.
        dialogChangeHeadPic = new DialogOK(getActivity(), "更改头像", "确定更改?", new DialogOKListener() {
            @Override
            public void onOK() {
                ImageSelectorActivity.start(getActivity(), 1, 2, true, true, true);
            }

            @Override
            public void onCancel() {

            }
        });
        // Sends the FUNID request; the reply fills the views in the FUNID branch of Resule.
        userInfo();//用户信息
    }

    private void setListener(){
        iv_userphoto.setOnClickListener(this);
        rl_cetifi.setOnClickListener(this);
        rl_infolist.setOnClickListener(this);
        rl_safe.setOnClickListener(this);
        rl_call.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        rl_share.setOnClickListener(this);
        rl_aboutmy.setOnClickListener(this);
        rl_setting.setOnClickListener(this);
        rl_loginout.setOnClickListener(this);
        ll_money.setOnClickListener(this);
        ll_score.setOnClickListener(this);
        btn_editor.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_userphoto://个人头像
                dialogChangeHeadPic.show();
                break;
            case R.id.btn_editor://编辑按钮
                Intent intent=new Intent(mainActivity, PersonDataActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_money://我的余额
                Intent intent5=new Intent(mainActivity, MyOrderActivity.class);
                startActivity(intent5);
                break;

            case R.id.ll_score://我的积分
                Intent intent7=new Intent(mainActivity, ScoreActivity.class);
                startActivity(intent7);
                break;
            case R.id.rl_cetifi:
                Intent intent6=new Intent(mainActivity, Identification2.class);
                startActivity(intent6);
                break;
            case R.id.rl_infolist:
                // Does not start an activity. It swaps the main activity's content to its info
                // fragment and selects bottom button 1 to match.
                mainActivity.switchContent(FragmentMy.this,mainActivity.getFragmentInfo());
                mainActivity.selectButton(1);
                break;
            case R.id.rl_safe:
                Intent intent1=new Intent(mainActivity, SafeActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_share:
                getSetup();
                break;
            case R.id.rl_call:
                // ACTION_DIAL only opens the dialer with KEY.CALLPHONE filled in; the user still
                // has to place the call.
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                phoneIntent.setData(Uri.parse("tel:" + KEY.CALLPHONE));
                startActivity(phoneIntent);
                break;
            case R.id.rl_aboutmy:
                Intent intent11=new Intent(mainActivity, AboutMyActivity.class);
                startActivity(intent11);
                break;
            case R.id.rl_feedback:
                Intent intent8=new Intent(mainActivity, FeedBackActivity.class);
                startActivity(intent8);
                break;
            case R.id.rl_setting:
                Intent intent9=new Intent(mainActivity, MySetting.class);
                startActivity(intent9);
                break;
            case R.id.rl_loginout://安全退出
                dialogexit.show();
                break;
            default:
                break;
        }
    }

    /**
     * Logout: clears the login flag, session and userid, opens the login screen and finishes
     * MainActivity so Back cannot return to it. Other cached keys such as Money and HeadUrl are
     * left as they are.
     */
    @Override
    public void onOK() {
        MyShared.SetBoolean(mainActivity, "islogin", false);
        MyShared.SetString(mainActivity, "session", "");
        MyShared.SetString(mainActivity, "userid", "");

        Intent intent=new Intent(mainActivity,LoginActivity.class);
        startActivity(intent);
        mainActivity.finish();
    }
    @Override
    public void onCancel() {

    }
    @Override
    public void onItem(String content, int position) {
        // isClickCamera records which source was picked so later result handling can tell them
        // apart; positions other than 0 and 1 are ignored.
        if (position == 0) {
            isClickCamera = true;
            imageUri = ImageUtil7_0.openCameraPermissions(mainActivity);
        } else if (position == 1) {
            isClickCamera = false;
            ImageUtil7_0.selectFromAlbumPermissions(mainActivity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing the flag first means the cached reload happens once per set; user info is
        // requested again on every resume whatever the flag is.
        if(refresh){//刷新
            refresh = false;
            tv_money.setText(MyShared.GetString(mainActivity, "Money",""));//金额
            tv_score.setText(MyShared.GetString(mainActivity, "Score",""));//积分
            userInfo();
        }
        userInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the share API's resources tied to the host activity when this fragment is
        // destroyed.
        UMShareAPI.get(mainActivity).release();
    }

    @Override
    public void Resule(String result, int httptype) {
        // A reply that does not parse as JSON returns null here and is ignored entirely; otherwise
        // httptype decides the branch.
        JSONObject jsonparser=JsonUtil.getJSONObject(result);

        if(jsonparser!=null)
        {
            if (httptype == 4) {
                // Head picture list: each entry whose doctype is "headpic" overwrites HeadUrl and
                // redraws the avatar, so with several entries the last one wins. A missing key
                // throws JSONException, which is caught and ends the loop.
                JSONArray data = JsonUtil.getJSONArray(jsonparser,"data");
                try {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject bm = (JSONObject) data.get(i);
                        if (bm.getString("doctype").equals("headpic")) {
                            String headpicurl = bm.getString("url");
                            MyShared.SetString(mainActivity, "HeadUrl", headpicurl);
                            ImageLoader.getInstance().displayImage(MyShared.GetString(mainActivity, "HeadUrl"), iv_userphoto, ImageLoaderConfig.initDisplayOptions3(R.drawable.icon_person_info_head));
                            iv_userphoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(httptype==FUNID){//用户资料
                // User info reply: updates money, score and credit limit on screen and in
                // MyShared, and stores head_url.
                JSONObject data=JsonUtil.getJSONObject(jsonparser, "data");
                tv_money.setText(JsonUtil.getString(data, "money"));//金额
                tv_score.setText(JsonUtil.getString(data, "pscore"));//积分
                MyShared.SetString(mainActivity, "Money", JsonUtil.getString(data, "money"));
                MyShared.SetString(mainActivity, "Score", JsonUtil.getString(data, "pscore"));
                MyShared.SetString(mainActivity, "CreditLimit", JsonUtil.getString(data, "credit_limit"));
                tv_limit_money.setText(JsonUtil.getString(data, "credit_limit")+" (授信额度)");//授信额度
                MyShared.SetString(mainActivity, "HeadUrl", JsonUtil.getString(data, "head_url"));
                // Chains the type-4 head picture request, whose reply can replace the head_url
                // just stored; the avatar is drawn now from the current value in the meantime.
                httpRequest.userHeadPic(4);
                ImageLoader.getInstance().displayImage(MyShared.GetString(mainActivity, "HeadUrl"), iv_userphoto, ImageLoaderConfig.initDisplayOptions3(R.drawable.icon_person_info_head));
                iv_userphoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }else if(httptype==FUNID1){//分享接口
                JSONObject jobj=JsonUtil.getJSONObject(jsonparser, "data");

                // The share link is share_center with the userid appended; for example,
                // share_center "A" and userid "42" give "A42".
                UMWeb web = new UMWeb(JsonUtil.getString(jobj, "share_center")+MyShared.GetString(mainActivity, "userid", ""));
                web.setTitle(JsonUtil.getString(jobj, "share_note_title"));//标题
                web.setDescription(JsonUtil.getString(jobj, "share_note"));
                // The thumbnail is decoded from the bundled logo resource; the stream is closed
                // once decoding is done, and a close failure is only logged.
                InputStream is = mainActivity.getResources().openRawResource(R.drawable.logo);
                UMImage thumb = new UMImage(mainActivity,BitmapFactory.decodeStream(is));
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                web.setThumb(thumb);
                // Opens a share panel with seven targets; the outcome is reported to
                // umShareListener.
                new ShareAction(mainActivity).withMedia(web).setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.SINA,SHARE_MEDIA.WEIXIN_FAVORITE,SHARE_MEDIA.SMS).setCallback(umShareListener).open();
            }else if(httptype==FUNID2){//上传图片
                // After an upload, user info is fetched again so the new head URL reaches the
                // screen.
                userInfo();
            }
        }
    }

    /**
     * The success, error and complete callbacks do nothing; all handling happens in Resule.
     */
    @Override
    public void dataSuccess(int httptype) {

    }

    @Override
    public void dataError(int httptype) {

    }

    @Override
    public void dataComplete(int httptype) {

    }

    /**
     * Set in onItem: true for camera, false for album.
     */
    public boolean isClickCamera = false;//判断是照相还是相册


    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // SMS shares get no success toast; every other platform shows one, while any failure
            // shows an error toast and start or cancel show nothing.
            if(!share_media.equals(SHARE_MEDIA.SMS)){
                Toast.makeText(mainActivity,share_media+" 分享成功",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(mainActivity,share_media+" 分享失败",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

    /********************************httprequest interface **********************************/
    /**
     * 用户基本资料
     */
    private void userInfo() {
        // Passes false as the first argument; refrenshHeadPic makes the same FUNID request with
        // true.
        httpRequest.userInfo(false, FUNID);
    }

    /**
     * 分享接口
     */
    private void getSetup() {
        // Passes true, unlike userInfo. The reply builds the share link and opens the share panel
        // in the FUNID1 branch.
        httpRequest.getSetup(true, FUNID1);
    }

    /**
     * 上传图片
     * @param mapFile
     * @param doctype
     * @param filename
     */
    public void userFileUbmit(Map<String,File> mapFile,String doctype,String filename){
        // Uploads the given files under doctype and filename. The FUNID2 reply triggers userInfo,
        // so the views pick up the new data.
        httpRequest.userFileUbmit(mapFile, doctype, filename, FUNID2);
    }

    /**
     * 刷新头像信息
     */
    public void refrenshHeadPic() {
        // Its reply goes through the same FUNID branch as userInfo, which also chains the head
        // picture request.
        httpRequest.userInfo(true, FUNID);
    }

    public void refreshData(){
        // Public entry for a full reload; it sends the same request as onResume.
        userInfo();
    }
}
