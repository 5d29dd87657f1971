/*
 * onCreateView inflates the layout, stores it as rootView and calls init before returning it, so
 * init can already look up views.
 */
package com.welteria.main.commion;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates getMainLayout and calls init; getViewById searches this fragment's own view only.
 */
public abstract class BaseFragment extends Fragment {
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(getMainLayout(), container, false);
		init();
		return rootView;
	}

	/**
	 * Needs onCreateView to have run first; before that rootView is null.
	 */
	public View getViewById(int id) {
		return rootView.findViewById(id);
	}

	public abstract int getMainLayout();

	public abstract void init();
}
