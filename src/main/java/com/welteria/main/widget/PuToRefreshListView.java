/*
 * Extends ListView with pull-down refresh through a HeaderView and pull-up loading through a
 * footer row, reporting both to an OnPullListener. Touch moves at the top resize the header and
 * set its state. On release it either calls onRefresh or lets a Scroller shrink the header, with
 * computeScroll applying each step. Scroll-state changes start a load when the end is visible. The
 * client must call onRefreshComplete and onLoadComplete when its work ends, since the refreshing
 * state and the loading flag block further requests until then.
 */
package com.welteria.main.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.welteria.main.R;

public class PuToRefreshListView extends ListView implements AbsListView.OnScrollListener {
	// 当前状态是不是正在加载
	private boolean mIsLoading = false;
	// 上拉加载是否启用
	private boolean mPullLoadEnable = true;
	// 下拉刷新是否启用
	private boolean mPullRefreshEnable = true;
	// 底部的View是否初始化
	private boolean mIsFooterInited = false;
	
	/**
	 * Cleared by setHasMoreData(false), after which scroll changes start no more loads.
	 */
	private boolean mHasMoreData = true;
	
	/**
	 * True during a touch scroll; onScroll clears the footer text only when this is false.
	 */
	private boolean mIsScrolling = false;
	
	private HeaderView headerview;
	private RelativeLayout header_content;
	private ProgressBar pbLoading;
	private TextView tvMsg;
	
	// 隐藏的头部高度
	private int iHeaderHeight = 0;
	
	// 滚动请求 来自哪儿 头部还是底部
	private static final int SCROLL_HEADER = 0;
	/**
	 * Only SCROLL_HEADER is ever assigned, so computeScroll always drives the header.
	 */
	private int iScrollWhich = SCROLL_HEADER;
	
	/**
	 * Damps the pull: a 100 px finger move grows the header by 60 px.
	 */
	private static final float OFFSET_Y = 0.6f;
	
	private Scroller mScroller = null;
	
	/**
	 * Y of the previous touch event, so each move applies only the change since that event.
	 */
	private float iLastY = 0f;
	
	//UI交互接口对象
	private OnPullListener mOnPullListener = null;
	private Context context;
	
	public PuToRefreshListView(Context context) {
		super(context);
		this.context = context;
		// Runs after the field initializers, so both enable flags are still true and the footer
		// and header are always added. setPullLoadEnabled later only gates footer updates and
		// loads.
		InitView();
		setOnScrollListener(this);
	}
	
	public PuToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		InitView();
		setOnScrollListener(this);
	}

	private void InitView(){
		mScroller = new Scroller(context, new DecelerateInterpolator());
		if(mPullLoadEnable) addFooterView();
		if(mPullRefreshEnable) addHeaderView();
	}
	/**
	 * 添加上拉加载的底部View
	 */
	@SuppressLint("InflateParams")
	private void addFooterView(){
		View footerview = LayoutInflater.from(context).inflate(R.layout.footerview, null);
		pbLoading = (ProgressBar) footerview.findViewById(R.id.pbLoading);
		tvMsg = (TextView) footerview.findViewById(R.id.tvMsg);
		// Added as not selectable, so the footer row cannot be picked like a data row.
		addFooterView(footerview, null, false);
		mIsFooterInited = true;
	}
	/**
	 * 添加下拉刷新的头部View
	 */
	private void addHeaderView(){
		headerview = new HeaderView(context);
		header_content = (RelativeLayout) headerview.findViewById(R.id.header_content);
		addHeaderView(headerview, null, false);
		// The height is read after layout through post. Until then iHeaderHeight is 0, and any
		// open header counts as past the release threshold.
		headerview.post(new Runnable() {
			@Override
			public void run() {
				iHeaderHeight = header_content.getHeight();
			}
		});
	}
	
	private void setFooterState(boolean isShowLoading, String msg){
		// Does nothing when pull loading is disabled.
		if(mPullLoadEnable && mIsFooterInited){
			pbLoading.setVisibility(isShowLoading ? View.VISIBLE : View.GONE);
			tvMsg.setText(msg);
		}
	}
	
	private void startLoading(){
		// A load never starts while one is running or while a refresh is in progress.
		if(mIsLoading || headerview.getCurrentState() == HeaderView.STATE_REFRESHING){
			return;
		}
		mIsLoading = true;
		setFooterState(true, "正在加载数据...");
		if(mOnPullListener != null){
			// onLoad runs 100 ms later on the UI thread; mIsLoading stays true until the client
			// calls onLoadComplete.
			postDelayed(new Runnable() {
				@Override
				public void run() {
					mOnPullListener.onLoad();
				}
			}, 100);
		}
	}
		
	private boolean isLastItemVisible() {
		ListAdapter adapter = getAdapter();
		// A missing or empty adapter counts as being at the end, so an empty list can start a load
		// when scrolling stops.
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		int lastItemPosition = adapter.getCount() - 1;
		int lastVisiblePosition = getLastVisiblePosition();
		// With a header and footer added, getAdapter's positions include those rows. The last or
		// second-last position is accepted, and then the visible child's bottom must not lie below
		// the list's own height.
		if (lastVisiblePosition >= lastItemPosition - 1) {         
			final int childIndex = lastVisiblePosition - getFirstVisiblePosition();
			final int childCount = getChildCount();
			// Clamps to the last attached child in case the position maps past it.
			final int index = Math.min(childIndex, childCount - 1);
			final View lastVisibleChild = getChildAt(index);
			if (lastVisibleChild != null) {
				return lastVisibleChild.getBottom() <= getHeight();
			}
		}
		return false;
	}
	
	/**
	 * 在onItemloadcomplete当数据加载完成的时候调用这个方法
	 */
	public void onLoadComplete(){
		mIsLoading = false;
		setFooterState(false, "上拉加载更多...");
	}
	/**
	 * 在onItemRefreshcomplete当数据刷新完成的时候调用这个方法
	 */
	public void onRefreshComplete(){
		if(headerview.getCurrentState() == HeaderView.STATE_REFRESHING){
			headerview.setHeaderState(HeaderView.STATE_NORMAL);
			// Shrinks the header from its current height to 0 over 250 ms; computeScroll applies
			// each step.
			mScroller.startScroll(0, headerview.getHeight(), 0, -headerview.getHeight(), 250);
			invalidate();
			// Records this moment as the last refresh.
			headerview.timedisplay(HeaderView.TIMEUPDATE);
		}
	}
	
	public void setPullLoadEnabled(boolean pullLoadEnable){
		mPullLoadEnable = pullLoadEnable;
	}
	
	public void setHasMoreData(boolean hasMoreData){
		mHasMoreData = hasMoreData;
		// Passing true again leaves the footer text unchanged.
		if(!hasMoreData) setFooterState(false, "已加载全部数据");
	}
	
	public void setOnPullListener(OnPullListener listener){
		mOnPullListener = listener;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(!mPullLoadEnable || !mHasMoreData) return;
		
		switch (scrollState) {
			// Idle and fling both check for the end; only a touch scroll marks scrolling.
			case OnScrollListener.SCROLL_STATE_IDLE:
			case OnScrollListener.SCROLL_STATE_FLING:
				if(isLastItemVisible()){
					startLoading();
				}
				mIsScrolling = false;
				break;
			default:
				mIsScrolling = true;
				break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Back at the top and not dragged, the footer text is blanked unless a load is running or
		// all data is loaded, so those messages stay.
		if(!mIsScrolling && firstVisibleItem == 0){
			if(!mIsLoading && mHasMoreData) setFooterState(false, "");
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			if(getFirstVisiblePosition() == 0){
				// Releasing past the threshold calls onRefresh once. The state becomes refreshing
				// only when onRefresh is called, so no listener or a running load leaves it as it was.
				if(headerview.getHeaderHeight() > iHeaderHeight){
					// A running load or a refresh already in progress keeps another refresh from
					// starting.
					if(!mIsLoading && headerview.getCurrentState() != HeaderView.STATE_REFRESHING){
						if(mOnPullListener != null){
							mOnPullListener.onRefresh();
							headerview.setHeaderState(HeaderView.STATE_REFRESHING);
						}
					}
				}
				// While refreshing, the header settles at iHeaderHeight if above it and otherwise
				// stays. Without a refresh it collapses to 0.
				resetHeader();
			}
			break;
		case MotionEvent.ACTION_DOWN:
			iLastY = ev.getY();
			// Each touch-down formats the stored last refresh time again without recording a new
			// one.
			headerview.timedisplay(HeaderView.TIMEQUERY);
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getY() - iLastY;
			iLastY = ev.getY();
			// Pulling down at the top grows the header, and once it is open, upward moves shrink
			// it too. For example, a move of -50 px with the header at 80 px gives 80 - 30 = 50.
			if(getFirstVisiblePosition() == 0 && (deltaY > 0 || headerview.getHeaderHeight() > 0)){
				updateHeaderState(deltaY * OFFSET_Y);
			}
			break;
		default:
			break;
		}
		// The event always reaches ListView too, so normal scrolling goes on while the header
		// moves.
		return super.onTouchEvent(ev);
	}
	
	private void updateHeaderState(float delta){
		headerview.setHeaderHeight((int)(headerview.getHeaderHeight() + delta));
		// During a refresh the state is kept whatever the height.
		if(headerview.getCurrentState() != HeaderView.STATE_REFRESHING){
			if(headerview.getHeaderHeight() > iHeaderHeight){
				headerview.setHeaderState(HeaderView.STATE_WILL_RELEASE);
			}else{
				headerview.setHeaderState(HeaderView.STATE_NORMAL);
			}
		}
		// 向页面中的第一个下标移动
		setSelection(0);
	}
	
	private void resetHeader(){
		int headerheight = headerview.getHeaderHeight();
		if(headerheight != 0){
			int highth = 0;
			// With iHeaderHeight at 120: refreshing at 200 scrolls by -80 to 120, not refreshing
			// at 80 scrolls by -80 to 0, and refreshing at 90 returns with nothing changed.
			if(headerheight > iHeaderHeight && headerview.getCurrentState() == HeaderView.STATE_REFRESHING){
				highth = iHeaderHeight;
			}else if(headerview.getCurrentState() == HeaderView.STATE_REFRESHING){
				return;
			}
			iScrollWhich = SCROLL_HEADER;
			mScroller.startScroll(0, headerheight, 0, highth - headerheight, 250);
			invalidate();
		}
	}
	
	@Override
	public void computeScroll() {
		super.computeScroll();
			// True while the scroll runs; each frame sets the header to the scroller's current Y
			// until the end is reached.
			if(mScroller.computeScrollOffset()){
				if(iScrollWhich == SCROLL_HEADER){
					headerview.setHeaderHeight(mScroller.getCurrY());
				}	
			}
	}
	
	/**
	 * onLoad fires after a pull-up reaches the end and onRefresh on release past the threshold;
	 * both are called on the UI thread.
	 */
	public interface OnPullListener{
		void onLoad();
		void onRefresh();
	}

}
