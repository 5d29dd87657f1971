/*
 * Shows the about screen. It sets the title, reads the installed app's version name from the
 * package manager and shows it with a "v " prefix. Both rows share one click listener class, and
 * only the introduction row opens CompanyIntroduce.
 */
package com.welteria.main.my;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welteria.main.R;
import com.welteria.main.commion.BaseTitleActivity;

public class AboutMyActivity extends BaseTitleActivity {

	private RelativeLayout rl_verson,rl_introduce;
	
	private TextView tv_update,tv_verson;
	
	
	@Override
	public int getMainLayout() {
		return R.layout.my_aboutmy;
	}

	@Override
	public void initView() {
		setTitle("关于我们");
		updateSuccessView();
		
		rl_verson = (RelativeLayout) getViewById(R.id.rl_verson);
		rl_introduce = (RelativeLayout) getViewById(R.id.rl_introduce);
		tv_update = (TextView) getViewById(R.id.tv_update);
		tv_verson = (TextView) getViewById(R.id.tv_verson);
		// getVersion returns null when the package lookup fails, and the label then keeps whatever
		// text the layout gives it.
		String verson = getVersion();
		if (verson!=null) {
			// For a versionName of "2.1" this shows "v 2.1".
			tv_verson.setText("v "+verson);
		}
		
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void setListener() {
		rl_verson.setOnClickListener(new rl_Click());
		rl_introduce.setOnClickListener(new rl_Click());
		
		umListener();
	}
	
	
	private void umListener() {
	}
	
	/**
	 * Looks up this app's own package with no flags and returns its versionName, or null when
	 * NameNotFoundException is caught.
	 */
	private String getVersion()  {
	    PackageManager manager = this.getPackageManager();
	    PackageInfo info;
	    String versionName = null;
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
			versionName = info.versionName;
		    
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	    return versionName;
	}
	
	/**
	 * One listener class serves both rows and branches on the id of the clicked view.
	 */
	private class rl_Click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_introduce:
				Intent conpanyIntent = new Intent(AboutMyActivity.this, CompanyIntroduce.class);
				startActivity(conpanyIntent);
				break;
			default:
				break;
			}
			
		}
  	
	}

}
