/*
 * Shows two grids of document-photo slots, personal documents first and business documents second,
 * and uploads each photo as soon as the user fills a slot. Tapping a slot records the slot's
 * position and its adapter, then opens a camera-or-album dialog. The chosen source may first go
 * through a permission request that returns with code 103, and the actual photo comes back with
 * code 101 for the camera or 100 for the album. When a photo arrives, onActivityResult writes its
 * path into the recorded slot, refreshes that grid and uploads the file. Upload replies are
 * ignored, because every HttpResult callback here is empty.
 */
package com.welteria.main.login;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.welteria.main.R;
import com.welteria.main.adapter.ImagePathAdapter;
import com.welteria.main.commion.BaseTitleActivity;
import com.welteria.main.dialog.DialogSelect;
import com.welteria.main.dialog.DialogSelectListener;
import com.welteria.main.entity.ImagePathData;
import com.welteria.main.http.HttpRequest;
import com.welteria.main.http.HttpResult;
import com.welteria.main.provider.FileStorage;
import com.welteria.main.provider.ImageUtil7_0;
import com.welteria.main.provider.PermissionsActivity;
import com.welteria.main.widget.NoScrollGridView;
import com.welteria.utils.ArrayUtils;
import com.welteria.utils.MyShared;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 认证（三）
 * 
 */
public class Identification3 extends BaseTitleActivity implements HttpResult,View.OnClickListener,DialogSelectListener{
	/**
	 * Backs mGridView over imagePathDatas; adapter2 backs mGridView2 over imagePathDatas2, and one
	 * of the two is copied into adapterNow on each grid tap.
	 */
	private ImagePathAdapter adapter;
	private ImagePathAdapter adapter2;
	
	private HttpRequest httpRequest;
	
	private Button btn_submit;
	private TextView tv_username, tv_role, tv_mobile;
	private NoScrollGridView mGridView;
	private NoScrollGridView mGridView2;
	
	private List<ImagePathData> imagePathDatas,imagePathDatas2;
	
	private Uri imageUri;
	/** 是否点击了照相*/
	private boolean isClickCamera=false;
	/**
	 * Built in initData from ArrayUtils.selectphoto; onItem treats item 0 as the camera and item 1
	 * as the album.
	 */
	private DialogSelect dialogSelect;
	private String  role;
	/** 记录点击的哪个位置的 */
	private int index=0;
	/** 点击的是哪个表格的 */
	private ImagePathAdapter adapterNow;
	
	/**
	 * Every upload uses this one id, so a reply could not tell which slot it belongs to; this only
	 * stays harmless while Resule does nothing.
	 */
	private static final int FUNID = 0;
	@Override
	public int getMainLayout() {
		return R.layout.login_identification3;
	}

	@Override
	public void initView() {
		setTitle("认证(3/3)");
		updateSuccessView();
		btn_submit=(Button) getViewById(R.id.btn_submit);
		mGridView=(NoScrollGridView) getViewById(R.id.mGridView);
		mGridView2=(NoScrollGridView) getViewById(R.id.mGridView2);
		tv_username=(TextView) getViewById(R.id.tv_username);
		tv_role=(TextView) getViewById(R.id.tv_role);
		tv_mobile=(TextView) getViewById(R.id.tv_mobile);
	}

	@Override
	public void initData() {
		dialogSelect=new DialogSelect(this, ArrayUtils.selectphoto, "认证",this);
		dialogSelect.setSelectedAble(false);
		
		// Shown unchanged in tv_role; if the caller sent no "role" extra this is null, and
		// setText(null) leaves the view empty.
		role=getIntent().getStringExtra("role");
		
		// Reads userid and mobile from the MyShared store; LoginActivity and Register both write
		// these keys.
		tv_username.setText(MyShared.GetString(this, "userid", ""));
		tv_mobile.setText(MyShared.GetString(this, "mobile", ""));
		tv_role.setText(role);
		
		httpRequest=new HttpRequest(this, this);
		imagePathDatas=new ArrayList<ImagePathData>();
		imagePathDatas2=new ArrayList<ImagePathData>();
		// Must run after both lists exist and after initView has found the grids, because setImage
		// fills the lists and attaches the adapters.
		setImage();
	}

	@Override
	public void setListener() {
		btn_submit.setOnClickListener(this);
		mGridView_onitemListener();
		mGridView_onitemListener2();
		
	}
	
	private void mGridView_onitemListener() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Keeps the tapped position and adapter until the next tap; onActivityResult reads
				// both to know which slot receives the photo.
				index=position;
				adapterNow=adapter;
				dialogSelect.show();
			}
		});
		
	}
	private void mGridView_onitemListener2() {
		mGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				index=position;
				adapterNow=adapter2;
				dialogSelect.show();
			}
		});
		
	}
	
	/**
	 * Each entry starts with an empty path that onActivityResult later sets. The list order fixes
	 * the grid positions that index refers to.
	 */
	private void setImage() {
		imagePathDatas.add(new ImagePathData("身份证正面", "", "sfz01", ""));
		imagePathDatas.add(new ImagePathData("身份证反面", "", "sfz02", ""));
		imagePathDatas.add(new ImagePathData("驾驶证", "", "jsz01", ""));
		imagePathDatas.add(new ImagePathData("行驶证", "", "xsz01", ""));
		imagePathDatas.add(new ImagePathData("手持身份证照", "", "hand_face", ""));
		imagePathDatas.add(new ImagePathData("大车前侧方图片", "", "truck01", ""));
		
		imagePathDatas2.add(new ImagePathData("营业执照", "", "zhizhao01", ""));
		imagePathDatas2.add(new ImagePathData("经营场所图片", "", "station01", ""));
		imagePathDatas2.add(new ImagePathData("道路运输许可", "", "road01", ""));
		imagePathDatas2.add(new ImagePathData("其他图片", "", "other01", ""));
		// The three "其他图片" slots share a label, but each has its own third argument, so they stay
		// separate entries.
		imagePathDatas2.add(new ImagePathData("其他图片", "", "other02", ""));
		imagePathDatas2.add(new ImagePathData("其他图片", "", "other03", ""));
		
		adapter=new ImagePathAdapter(this, imagePathDatas,1);
		adapter2=new ImagePathAdapter(this, imagePathDatas2,2);
		mGridView.setAdapter(adapter);
		mGridView2.setAdapter(adapter2);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			Intent intent=new Intent();
			intent.putExtra("finish", true);
			// Submit uploads nothing itself, since each photo was already sent when it was chosen.
			// It only returns result code 291 with "finish" set to true and closes the screen.
			setResult(291, intent);
			finish();
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onItem(String content, int position) {
		// The permission-checking variants are used here, and isClickCamera records the choice so
		// the code-103 branch can reopen the same source after permission is granted. Any position
		// other than 0 or 1 is ignored.
		if(position==0){
			isClickCamera=true;
			imageUri=ImageUtil7_0.openCameraPermissions(this);
		}else if(position==1){
			isClickCamera=false;
			ImageUtil7_0.selectFromAlbumPermissions(this);
		}		
	}

	@Override
	public void Resule(String result, int funid) {
	}

	@Override
	public void dataSuccess(int funid) {
	}

	@Override
	public void dataError(int funid) {
	}

	@Override
	public void dataComplete(int funid) {
	}
	
	/** 认证上传 文件上传 */
	private void userFileUbmit(Map<String, File> mapfile,String type,String filename) {
		httpRequest.userFileUbmit(mapfile, type,filename, FUNID);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The path is resolved from the imageUri saved when the camera was opened. If that path is
		// empty or the file is missing, the slot stays unchanged and nothing is uploaded.
		if (requestCode == 101) {//调用相机后返回
			if (resultCode == RESULT_OK) {
				String photoPath=FileStorage.getCameraPhotoPath(Identification3.this, imageUri);
				if(!TextUtils.isEmpty(photoPath)){
					File f=new File(photoPath);
					if(f.exists()){
						// Relies on adapterNow and index set by the most recent grid tap.
						ImagePathData data2=(ImagePathData) adapterNow.getItem(index);
						data2.setPath(photoPath);
						adapterNow.notifyDataSetChanged();
						
						Map<String, File> mapfile=new HashMap<String, File>();
						// Sends one file under the key "image", together with the doctype and
						// filename taken from the slot's entry.
						mapfile.put("image", f);
						userFileUbmit(mapfile,data2.getDoctype(),data2.getFilename());
					}
				}
			}
		} else if (requestCode == 100) {//调用相册后返回
			if (resultCode == RESULT_OK) {
				// Resolves the picked image from the returned intent; imageUri is passed along
				// even though it only changes when the camera is opened.
				String photoPath=ImageUtil7_0.getPickImagePath(Identification3.this, data,imageUri);
				if(!TextUtils.isEmpty(photoPath)){
					File f=new File(photoPath);
					if(f.exists()){
						ImagePathData data2=(ImagePathData) adapterNow.getItem(index);
						data2.setPath(photoPath);
						adapterNow.notifyDataSetChanged();
						
						Map<String, File> mapfile=new HashMap<String, File>();
						mapfile.put("image", f);
						userFileUbmit(mapfile,data2.getDoctype(),data2.getFilename());
					}
				}
			}
		} else if (requestCode == 103) {
			// This is the reply to the permission request. Once permission is granted, the source
			// is reopened without another check, and a camera launch replaces imageUri.
			if (resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
				//拒绝权限
				Toast.makeText(this, "你已经拒绝权限！", Toast.LENGTH_LONG).show();
			} else {
				if (isClickCamera) {
					imageUri=ImageUtil7_0.openCamera(Identification3.this);
				} else {
					ImageUtil7_0.selectFromAlbum(Identification3.this);
				}
			}
		}
	}
	
	
}
