/*
 * Shows a full-screen popup where the user enters a car length, picks a car type from a
 * DialogSelect list and opens area pickers for the start and end points. The constructor inflates
 * the layout, binds the views, builds the type dialog and wires the clicks before handing the view
 * to PopupWindow. The address buttons launch SelectAreaActivity for a result under FROM or TO, and
 * the host Activity writes the returned text back through setFromAddress and setToAddress. The
 * search button reads the length field and the type button's text, passes them to the registered
 * listener if there is one, and closes the popup.
 */
package com.welteria.main.popuwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.welteria.SelectAreaActivity;
import com.welteria.main.R;
import com.welteria.main.dialog.DialogSelect;
import com.welteria.main.dialog.DialogSelectListener;
import com.welteria.utils.ArrayUtils;
import com.welteria.utils.StringUtils;

/**
 * Full-screen search popup for car length, car type and the two addresses. It hands length and
 * type back through onListSearchPbListener.
 */
public class ListSearchPb extends PopupWindow implements OnClickListener, DialogSelectListener{   
	
	public interface onListSearchPbListener{
		/**
		 * @param carlong 车长
		 * @param cartype 车型
		 */
		public void ListSearchPbListener(String carlong,String cartype);
	}
	
    /**
     * Kept as an Activity rather than a plain Context because startActivityForResult is called on
     * it.
     */
    private Activity context;
    
    private Button btn_fromaddress,btn_toaddress,btn_select_cartype,btn_search;

	private EditText et_carlong;
	
	private DialogSelect dialogSelect;
	
    
    private onListSearchPbListener listener;
    
    public ListSearchPb(Activity context) {   
        super(context);  
        this.context = context;
        //创建布局加载器
        LayoutInflater inflater = (LayoutInflater) context   
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        //主视图
        final View mMenuView = inflater.inflate(R.layout.pb_list_search, null);  
        
        // Order matters: initView must bind the buttons before setListener attaches clicks to
        // them, and initData builds the dialog that the type button opens.
        initView(mMenuView);
        initData();
        setListener();
        
        //设置popupwindow的视图
        this.setContentView(mMenuView);  
        //设置popupwindow的宽高
        this.setWidth(LayoutParams.MATCH_PARENT); 
        // Full-screen size makes the root view cover the dimmed area, so taps below the main
        // layout reach the touch listener set further down.
        this.setHeight(LayoutParams.MATCH_PARENT); 
        //设置popupwindow可获得焦点
        this.setFocusable(true);  
        //设置灰色背景
        ColorDrawable dw = new ColorDrawable(0x60000000);
        this.setBackgroundDrawable(dw);
        //按其它地方popwindow消失
        this.setOutsideTouchable(true);  
          
        // mMenuView添加OnTouchListener监听判断是在ListSearch里面还是外面如果是外面就销毁
         mMenuView.setOnTouchListener(new OnTouchListener() { 
             // Returns true for every event that reaches the root view, and only an ACTION_UP
             // whose y lies below the bottom of layout_main closes the popup. For example, with a
             // bottom of 600, a release at y 650 dismisses it and a release at y 400 does not.
             public boolean onTouch(View v, MotionEvent event) { 
           	  //获取window中主要视图的底部
           	  int bottom = mMenuView.findViewById(R.id.layout_main).getBottom(); 
                 int y=(int) event.getY(); 
                 if(event.getAction()==MotionEvent.ACTION_UP){ 
                     if(y>bottom){ 
                         dismiss();
                     }                  
                }                  
                 return true; 
             } 
         }); 
        
    }

	private void initView(View mMenuView) {
		et_carlong = (EditText) mMenuView.findViewById(R.id.et_carlong);
        btn_fromaddress = (Button) mMenuView.findViewById(R.id.btn_fromaddress);
        btn_toaddress = (Button) mMenuView.findViewById(R.id.btn_toaddress);
        btn_select_cartype = (Button) mMenuView.findViewById(R.id.btn_select_cartype);
        btn_search = (Button) mMenuView.findViewById(R.id.btn_search);   
	}

	private void initData() {
		// The dialog calls onItem on this popup when an entry of ArrayUtils.cartypes is chosen.
		dialogSelect = new DialogSelect(context, ArrayUtils.cartypes, "车型", this);
	}

	private void setListener() {
        btn_fromaddress.setOnClickListener(this);
        btn_toaddress.setOnClickListener(this);    
        btn_select_cartype.setOnClickListener(this);
        btn_search.setOnClickListener(this);
	}
	
    @Override    
    public void onClick(View v) {    
        switch (v.getId()) {      
            // The popup closes after a search even when no listener is set.
            case R.id.btn_search:
            	if (listener != null) {
            		String carlong = StringUtils.getEditText(et_carlong);
            		String cartype = StringUtils.getButtonText(btn_select_cartype);
            		listener.ListSearchPbListener(carlong, cartype);
				}
            	dismiss();
            	break;    
            case R.id.btn_fromaddress:
            	Intent intent = new Intent(context, SelectAreaActivity.class);
            	// The chosen area comes back to the host Activity's onActivityResult under request
            	// code FROM, not to this popup.
            	context.startActivityForResult(intent, FROM);
            	break;  
            case R.id.btn_toaddress:
            	Intent intent1 = new Intent(context, SelectAreaActivity.class);
            	context.startActivityForResult(intent1, TO);
            	break;  
            case R.id.btn_select_cartype:
            	dialogSelect.show();
            	break;     
            default:    
            	break;
        }          
    }  
    /**
     * 出发地
     */
    public final static int FROM = 10;
    /**
     * 目的地
     */
    public final static int TO = 11;

	@Override
	public void onItem(String content, int position) {
		// The type is kept only as the button's text, which onClick reads back when searching.
		btn_select_cartype.setText(content);
	}
	
	/**用于设置从地区选择返回的数据
	 * @param text
	 */
	public void setFromAddress(CharSequence text){
		btn_fromaddress.setText(text);
	}
	
	/**用于设置从地区选择返回的数据
	 * @param text
	 */
	public void setToAddress(CharSequence text){
		btn_toaddress.setText(text);
	}
    
    public void showPopupWindow(View parent) {  
        if (!this.isShowing()) {   
            // Toggles the popup, showing it when hidden and dismissing it when shown. The x offset
            // is half the anchor's layout width: a fixed width of 300 gives 150, and MATCH_PARENT
            // (-1) gives 0 through integer division.
            this.showAsDropDown(parent, parent.getLayoutParams().width/2,20); //偏移量

        } else {                  
            this.dismiss();    
        }          
    }   
    
    /**
     * Replaces any earlier listener, and passing null makes the search button only close the
     * popup.
     */
    public void setonListSearchPbListener(onListSearchPbListener listener){
    	this.listener = listener;
    }

    
}
