/*
 * Shows the company introduction page from a static layout, with no views, data or listeners wired
 * in code; the title is set in onCreate right after the superclass runs.
 */
package com.welteria.main.my;

import android.os.Bundle;

import com.welteria.main.R;
import com.welteria.main.commion.BaseTitleActivity;

public class CompanyIntroduce extends BaseTitleActivity {

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle("公司介绍");
		updateSuccessView();
	}
	
	@Override
	public int getMainLayout() {
		return R.layout.my_companyintroduce;
	}

	@Override
	public void initView() {
		
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void setListener() {
		
	}

}
