/*
 * Shows the bankaccount layout under a fixed title and marks the view as loaded; it loads no data
 * and sets no listeners.
 */
package com.welteria;

import com.welteria.main.R;
import com.welteria.main.commion.BaseTitleActivity;

public class BankAccount extends BaseTitleActivity
{

	@Override
	public int getMainLayout()
	{
		return R.layout.bankaccount;
	}

	@Override
	public void initView()
	{
		setTitle("银行付款");
		updateSuccessView();
	}

	@Override
	public void initData()
	{

	}

	@Override
	public void setListener()
	{

	}
}
