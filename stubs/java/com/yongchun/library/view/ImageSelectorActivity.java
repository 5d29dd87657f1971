// Replacement for the yongchun image selector: lists the pictures folder and returns one tapped file; no camera, preview, crop or multiple pick.
package com.yongchun.library.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class ImageSelectorActivity extends Activity {
	public static final int REQUEST_IMAGE = 66;
	public static final String REQUEST_OUTPUT = "outputList";
	private final ArrayList<File> images = new ArrayList<>();

	public static void start(Activity activity, int maxSelectNum, int mode, boolean showCamera, boolean enablePreview, boolean enableCrop) {
		// The limit, mode and feature flags are all ignored, while the real start hands them to
		// the picker screen.
		activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class), REQUEST_IMAGE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("选择图片");
		File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		ArrayList<String> names = new ArrayList<>();
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				String name = f.getName().toLowerCase();
				if (f.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
					images.add(f);
					names.add(f.getName());
				}
			}
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ArrayList<String> output = new ArrayList<>();
				output.add(images.get(position).getAbsolutePath());
				setResult(RESULT_OK, new Intent().putExtra(REQUEST_OUTPUT, output));
				finish();
			}
		});
		setContentView(list);
	}
}
