/*
 * Shows items through an ArrayAdapter built on the items list itself, so setContentArray only
 * changes that list and tells the adapter. Single choice mode with the activated row layout
 * highlights the tapped row, and setSelectedAble switches between single choice and no choice.
 * onItemClick dismisses and passes the tapped string and its position to the listener.
 */
package com.welteria.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welteria.main.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * List of strings; a tap marks the row (unless turned off), dismisses and reports the choice.
 */
public class DialogSelect extends Dialog implements AdapterView.OnItemClickListener {
	private DialogSelectListener listener;
	private TextView dialog_title;
	private ListView dialog_list;
	/**
	 * The adapter holds this same list object. Replacing the list instead of clearing and
	 * refilling it would leave the adapter showing the old one.
	 */
	private List<String> items = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	public DialogSelect(Context context, DialogSelectListener listener) {
		super(context);
		this.listener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_select);
		dialog_title = (TextView) findViewById(R.id.dialog_title);
		dialog_list = (ListView) findViewById(R.id.dialog_list);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_activated_1, items);
		dialog_list.setAdapter(adapter);
		dialog_list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		dialog_list.setOnItemClickListener(this);
	}

	public DialogSelect(Context context, String[] items, String title, DialogSelectListener listener) {
		this(context, listener);
		setContentArray(items);
		setTitle(title);
	}

	/**
	 * This overloads Dialog.setTitle(CharSequence), so only String arguments reach it; it also
	 * makes the title view visible.
	 */
	public void setTitle(String title) {
		dialog_title.setText(title);
		dialog_title.setVisibility(View.VISIBLE);
	}

	/**
	 * A null array leaves the list empty; {"A","B"} replaces any earlier items with two rows.
	 */
	public void setContentArray(String[] contents) {
		items.clear();
		if (contents != null) {
			items.addAll(Arrays.asList(contents));
		}
		adapter.notifyDataSetChanged();
	}

	public void setSelectedAble(boolean selectedAble) {
		dialog_list.setChoiceMode(selectedAble ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismiss();
		// position indexes items, the same list the adapter shows, so the string matches the
		// tapped row.
		listener.onItem(items.get(position), position);
	}
}
