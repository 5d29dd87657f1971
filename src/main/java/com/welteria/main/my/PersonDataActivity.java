/*
 * Shows the user's profile. initData requests user info under tag FUNID. Resule parses the JSON
 * reply and, when status is "1", fills each labelled TextView from the data object; otherwise it
 * shows the server's msg in a long toast. Numeric codes for user type and level are turned into
 * display text, and userSort maps the type code.
 */
package com.welteria.main.my;

import android.widget.TextView;
import android.widget.Toast;

import com.welteria.main.R;
import com.welteria.main.commion.BaseTitleActivity;
import com.welteria.main.http.HttpRequest;
import com.welteria.main.http.HttpResult;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonDataActivity extends BaseTitleActivity implements HttpResult {
	
	private TextView tv_userid, tv_name, tv_sex, tv_usersort, tv_grade, tv_introuces, tv_pscore, tv_mobile, tv_phone,
	tv_qq, tv_email, tv_creattime, tv_expecttime;
	
	private HttpRequest httpRequest;
	
	private static final int FUNID = 0;

	@Override
	public int getMainLayout() {
		return R.layout.my_personaldata;
	}

	@Override
	public void initView() {
		
		setTitle("个人资料");
		updateSuccessView();
		
		tv_userid = (TextView) getViewById(R.id.tv_userid);
		tv_name = (TextView) getViewById(R.id.tv_name);
		tv_sex = (TextView) getViewById(R.id.tv_sex);
		tv_usersort = (TextView) getViewById(R.id.tv_usersort);
		tv_grade = (TextView) getViewById(R.id.tv_grade);
		tv_introuces = (TextView) getViewById(R.id.tv_introuces);
		tv_pscore = (TextView) getViewById(R.id.tv_pscore);
		tv_mobile = (TextView) getViewById(R.id.tv_mobile);
		tv_phone = (TextView) getViewById(R.id.tv_phone);
		tv_qq = (TextView) getViewById(R.id.tv_qq);
		tv_email = (TextView) getViewById(R.id.tv_email);
		tv_creattime = (TextView) getViewById(R.id.tv_creattime);
		tv_expecttime = (TextView) getViewById(R.id.tv_expecttime);
		
	}

	@Override
	public void initData() {
		httpRequest = new HttpRequest(this, this);
		httpRequest.userInfo(true, FUNID);
	}
	
	
	@Override
	public void setListener() {
		
	}

	@Override
	public void Resule(String result, int httptype) {
		try{
			JSONObject jsonparser = new JSONObject(result);
			// getString throws JSONException if status or msg is missing, and the catch below then
			// only prints the trace, leaving the fields unchanged.
			String status = jsonparser.getString("status");
			String msg = jsonparser.getString("msg");
			if (status.equals("1")) {
			switch (httptype) {
			case FUNID:
				
				JSONObject data = jsonparser.getJSONObject("data");
				tv_userid.setText("账        号："+data.getString("userid"));
				tv_name.setText("姓        名："+data.getString("name"));
				// Only "0" shows male; any other value shows female.
				if(data.getString("sex").equals("0")){
					tv_sex.setText("性        别："+"男");
				}else{
					tv_sex.setText("性        别："+"女");
				}
				// usersort and grade arrive as strings and are parsed to int; for example "3"
				// gives the vehicle owner label through userSort.
				int usersort = Integer.parseInt(data.getString("usersort"));
				tv_usersort.setText("用户类型："+userSort(usersort));
				int grade = Integer.parseInt(data.getString("grade"));
				// Levels below 4 show trial member, exactly 4 shows full member and above 4 shows
				// VIP; for example grade "2" shows trial member.
				if(grade<4){
					tv_grade.setText("用户级别："+"试用会员");
				}else if(grade==4){
					tv_grade.setText("用户级别："+"正式会员");
				}else{
					tv_grade.setText("用户级别："+"VIP会员");
				}
				tv_introuces.setText("公司介绍："+data.getString("introuces"));
				tv_pscore.setText("积        分："+data.getString("pscore"));
				tv_mobile.setText("手机号码："+data.getString("mobile"));
				// The landline is shown as telcode and phone joined by " - ".
				tv_phone.setText("座机号码："+data.getString("telcode")+ " - "+data.getString("phone"));
				tv_qq.setText("qq        号："+data.getString("qq"));
				tv_email.setText("邮        箱："+data.getString("email"));
				tv_creattime.setText("创建时间："+data.getString("creattime"));
				tv_expecttime.setText("到期时间："+data.getString("expecttime"));
				
				
				
				break;

			default:
				break;
			}}else{
				Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			}

			
		}catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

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
	 * Maps a user type code to its label. Code 5 has no statement of its own and falls through to
	 * 6, so both give the general-enterprise label. A code outside 0 to 6 returns an empty string.
	 */
	private String userSort(int id) {
		String usersort = "";
		switch (id) {
		case	0:
			usersort = "物流企业";
			break;
		case	1:
			usersort = "配货站";
			break;
		case	2:
			usersort = "物流公司";
			break;
		case	3:
			usersort = "车主";
			break;
		case	4:
			usersort = "货主";
			break;
		case	5:
			
		case	6:
			usersort = "一般企业";
			break;
		}
		return usersort;
	}

}
