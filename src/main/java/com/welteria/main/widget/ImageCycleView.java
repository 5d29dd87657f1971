/*
 * Auto-advancing image banner: a ViewPager under a bar that holds the current page's name and one
 * dot per page. setImageResources builds the pages, leaves image loading and clicks to the
 * caller's ImageCycleViewListener, and then starts mCycle. mCycle advances the pager and reposts
 * itself every CYCLE_DELAY ms. Every page change, whether from a swipe or the timer, reaches
 * showPage through the page listener, which recolours the dots and sets the name.
 */
package com.welteria.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welteria.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner that pages through images, with the page's name and indicator dots at the bottom. It
 * turns to the next page every few seconds while attached.
 */
public class ImageCycleView extends FrameLayout {
	/**
	 * Milliseconds between automatic page turns.
	 */
	private static final long CYCLE_DELAY = 4000;
	private ViewPager mViewPager;
	private TextView mName;
	private LinearLayout mDots;
	private List<String> mNames;
	/**
	 * Created on the thread that builds the view, so mCycle runs on that thread.
	 */
	private Handler mHandler = new Handler();
	private Runnable mCycle = new Runnable() {
		@Override
		public void run() {
			// The dot count serves as the page count. With 3 pages the order is 0, 1, 2, 0; with
			// one page or none, the runnable only reposts.
			int count = mDots.getChildCount();
			if (count > 1) {
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
			}
			// Reposting keeps the cycle alive until removeCallbacks clears it.
			mHandler.postDelayed(this, CYCLE_DELAY);
		}
	};

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setPadding(dp(8), dp(4), dp(8), dp(4));
		mName = new TextView(context);
		mName.setTextColor(Color.WHITE);
		// Zero width with weight 1 gives the name all the space left of the dots.
		bar.addView(mName, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mDots = new LinearLayout(context);
		bar.addView(mDots);
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
	}

	public void setImageResources(List<String> imageUrls, List<String> imageNames, final ImageCycleViewListener listener) {
		// The list is kept by reference and may be shorter than imageUrls; showPage then shows an
		// empty name.
		mNames = imageNames;
		// Clears the old dots so that a second call replaces the banner rather than adding to it.
		mDots.removeAllViews();
		final List<ImageView> images = new ArrayList<ImageView>();
		for (int i = 0; i < imageUrls.size(); i++) {
			final int position = i;
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onImageClick(position, v);
				}
			});
			// The listener loads the picture into the ImageView itself; this view never reads the
			// url.
			listener.displayImage(imageUrls.get(i), imageView, i);
			images.add(imageView);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
			lp.leftMargin = dp(6);
			mDots.addView(new View(getContext()), lp);
		}
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Page views are all made up front. instantiateItem only attaches the stored view
				// and destroyItem detaches it, so a view must be removed before the pager adds it
				// again.
				container.addView(images.get(position));
				return images.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Called directly because giving the pager an adapter does not select page 0 through the
		// listener.
		showPage(0);
		// Removing first leaves exactly one pending cycle when setImageResources runs again.
		mHandler.removeCallbacks(mCycle);
		mHandler.postDelayed(mCycle, CYCLE_DELAY);
	}

	private void showPage(int position) {
		for (int i = 0; i < mDots.getChildCount(); i++) {
			// Each call builds a new oval for every dot, using Color.WHITE for the selected page
			// and the other fixed colour for the rest.
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
			mDots.getChildAt(i).setBackgroundDrawable(dot);
		}
		mName.setText(position < mNames.size() ? mNames.get(position) : "");
	}

	private int dp(int value) {
		return Utils.Dp2Px(getContext(), value);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the timer when the view leaves the window. Attaching again does not restart it;
		// only setImageResources does.
		mHandler.removeCallbacks(mCycle);
		super.onDetachedFromWindow();
	}

	/**
	 * Implemented by the caller: displayImage fills each page's ImageView, and onImageClick
	 * receives the tapped page's index.
	 */
	public interface ImageCycleViewListener {
		void displayImage(String imageURL, ImageView imageView, int position);

		void onImageClick(int position, View imageView);
	}
}
