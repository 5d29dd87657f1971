/*
 * Lists ImagePathData entries as imagepath_item rows, each showing the entry's name and the image
 * at its local path, loaded by Universal Image Loader. When type is 1 or 2, a built-in drawable
 * chosen by row position is set before the file image is requested into the same view.
 * setContentList swaps in a new list and leaves type alone.
 */
package com.welteria.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welteria.main.R;
import com.welteria.main.entity.ImagePathData;
import com.welteria.utils.ImageLoaderConfig;

import java.util.List;

public class ImagePathAdapter extends BaseAdapter {

	private Context context;
	private List<ImagePathData> imagePathDatas;
	/**
	 * 0 when the two-argument constructor is used, and then no built-in drawable is set. 1 picks
	 * images1 and 2 picks images2.
	 */
	private int type = 0;
	/**
	 * Indexed by row position, so with type 1 or 2 the list may hold at most six entries. images2
	 * repeats img_2_4 for positions 3 to 5.
	 */
	private int[] images1 = { R.drawable.img_1_1, R.drawable.img_1_2,
			R.drawable.img_1_3, R.drawable.img_1_4, R.drawable.img_1_5,
			R.drawable.img_1_6, };
	private int[] images2 = { R.drawable.img_2_1, R.drawable.img_2_2,
			R.drawable.img_2_3, R.drawable.img_2_4, R.drawable.img_2_4,
			R.drawable.img_2_4, };

	public ImagePathAdapter(Context context, List<ImagePathData> imagePathDatas) {
		this.context = context;
		this.imagePathDatas = imagePathDatas;
	}

	public ImagePathAdapter(Context context, List<ImagePathData> imagePathDatas, int type) {
		this.context = context;
		this.imagePathDatas = imagePathDatas;
		this.type = type;
	}
	
	@Override
	public int getCount() {
		return imagePathDatas == null ? 0 : imagePathDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike the other list adapters, this returns the real entry, and getItemId returns the
		// position.
		return imagePathDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.imagepath_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_photo = (ImageView) convertView
					.findViewById(R.id.iv_photo);
			// A new row stores its holder in the tag, and a recycled row reads it back in the else
			// branch.
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if(type == 1){
			viewHolder.iv_photo.setImageResource(images1[position]);
		}
		if(type == 2){
			viewHolder.iv_photo.setImageResource(images2[position]);
		}
		
		ImagePathData imagePathData = imagePathDatas.get(position);
		viewHolder.tv_name.setText(imagePathData.getName());
		String path = imagePathData.getPath();
		ImageLoader.getInstance().displayImage(
				"file://" + path,
				viewHolder.iv_photo,
				ImageLoaderConfig.initDisplayOptions2(false));

		return convertView;
	}

	class ViewHolder {
		public TextView tv_name;
		public ImageView iv_photo;
	}

	/**
	 * Replaces only the list and redraws; type and the drawable arrays stay as they were.
	 */
	public void setContentList(List<ImagePathData> imagePathDatas) {
		this.imagePathDatas = imagePathDatas;
		this.notifyDataSetChanged();
	}
}
