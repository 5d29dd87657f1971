/*
 * Lets the user pick a car length and a car type from two grids built from the ArrayUtils arrays,
 * or type a custom length, and returns the choice to the caller. Each tap updates the adapter's
 * highlight, the chosen text and its stored position. The submit button packs the texts and
 * positions into an Intent result and finishes the activity.
 */
package com.welteria.main.sublish;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.welteria.main.R;
import com.welteria.main.adapter.CarLongTypeAdapter;
import com.welteria.main.commion.BaseTitleActivity;
import com.welteria.main.widget.NoScrollGridView;
import com.welteria.utils.ArrayUtils;
import com.welteria.utils.StringUtils;

/**
 * 车型/车长
 * 
 * 
 */
public class CarLongType extends BaseTitleActivity{
	
	private NoScrollGridView mgvlong,mgvtype;
	
	private CarLongTypeAdapter mgvlongAdapter,mgvtypeAdapter;
	
	private EditText et_carlong;
	
	private Button btn_submit;
	
	/**
	 * 车长
	 */
	private String carlong = "";
	
	/**
	 * 车长位置
	 */
	private int carlongPosition = -1;
	
	/**
	 * 车型
	 */
	private String cartype = "";
	
	/**
	 * 车型位置
	 */
	private int cartypePosition = -1;
	
	@Override
	public int getMainLayout() {
		return R.layout.sublish_carlongtype;
	}

	@Override
	public void initView() {
		setTitle("车长/车型");
		updateSuccessView();
		mgvlong = (NoScrollGridView) getViewById(R.id.mgvlong);
		mgvtype = (NoScrollGridView) getViewById(R.id.mgvtype);
		et_carlong = (EditText) getViewById(R.id.et_carlong);
		btn_submit = (Button) getViewById(R.id.btn_submit);
	}

	@Override
	public void initData() {
		// Defaults to the first entry of each array so that an untouched form still returns text,
		// while both positions stay at -1.
		carlong = ArrayUtils.carlong[0];
		cartype = ArrayUtils.cartypes[0];
		mgvlongAdapter = new CarLongTypeAdapter(this, ArrayUtils.carlong);
		mgvtypeAdapter = new CarLongTypeAdapter(this, ArrayUtils.cartypes);
		mgvlong.setAdapter(mgvlongAdapter);
		mgvtype.setAdapter(mgvtypeAdapter);
	}

	@Override
	public void setListener() {
		btn_submit_OnClickListener();
		mgvlong_OnItemClickListener();
		mgvtype_OnItemClickListener();
	}

	private void mgvtype_OnItemClickListener() {
		mgvtype.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mgvtypeAdapter.setSelectedIndex(position);
				cartype = ArrayUtils.cartypes[position];
				// The stored position is the grid index minus one: index 0 gives -1 and index 3
				// gives 2.
				cartypePosition = position - 1;
			}
		});
	}

	private void mgvlong_OnItemClickListener() {
		mgvlong.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mgvlongAdapter.setSelectedIndex(position);
				carlong = ArrayUtils.carlong[position];
				// Uses the same index-minus-one mapping as the type grid, so tapping the first
				// length also yields -1.
				carlongPosition = position - 1;
			}
		});
	}

	private void btn_submit_OnClickListener() {
		btn_submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent data=new Intent();
				// A non-empty custom length overrides any grid choice: "7.5" becomes "7.5米", and
				// the position becomes the array length, one past the last grid index.
				if (!TextUtils.isEmpty(StringUtils.getEditText(et_carlong))) {
					carlong = StringUtils.getEditText(et_carlong) + "米";
					carlongPosition = ArrayUtils.carlong.length;
				}
				data.putExtra("carlong", carlong);
				data.putExtra("carlongPosition", carlongPosition);
				data.putExtra("cartype", cartype);
				data.putExtra("cartypePosition", cartypePosition);
				// The result code is RESULT_CANCELED, so the caller receives these extras under
				// that code rather than RESULT_OK.
				setResult(RESULT_CANCELED, data);
				finish();
			}
		});
	}
	
}
