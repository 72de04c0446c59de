/*
 * Builds the home screen as a grid of sixteen labelled icons and opens another screen when one is
 * tapped. Each tile is a HashMap holding an image resource and a label, and a SimpleAdapter turns
 * each map into one grid cell. On a tap, the listener reads the label back out of the tapped map
 * and passes it to handleModuleSelected. That method compares the label against the same literal
 * strings used in onCreate and starts CaptureActivity or ManuInputActivity with an int query_type
 * extra, or HistoryActivity with no extras. Because routing goes by label text, a label edited in
 * only one of the two places leaves its tile doing nothing.
 */
package com.hello.barcodebound;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.hello.barcodebound.history.HistoryActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class BarcodeBoundRootActivity extends Activity {
	 /**
	  * These keys are used in three places: the item maps built in onCreate, the adapter's from
	  * array, and the listener's lookup. Renaming one without the others breaks either binding or
	  * routing.
	  */
	 private static final String ITEM_IMAGE = "ItemImage";	  
	 private static final String ITEM_TEXT = "ItemText";	
	 
	/**
	 * This is an inner class so that it can call the enclosing activity's handleModuleSelected
	 * directly.
	 */
	class BarcodeItemListener implements AdapterView.OnItemClickListener 
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The adapter returns the map that was added to the list at this position, so the cast
			// holds as long as onCreate adds only HashMaps. What gets routed is the label, not the
			// position.
			String selected=(String) ((HashMap<String, Object>)parent.getItemAtPosition(position)).get(ITEM_TEXT);
			handleModuleSelected(selected);
		}
    }	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android throws if a window feature is requested after content has been added, so this
		// call must come before setContentView. The title layout is then attached with
		// setFeatureInt once the content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);//设置标题栏
		setContentView(R.layout.activity_barcode_main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		TextView tvTitle = (TextView) findViewById(R.id.textTile);
		tvTitle.setText("码上查");
		
	    GridView gridview = (GridView) findViewById(R.id.gridview);
		
	    // List order is grid order, and position 0 is the first map added. Reordering these blocks
	    // moves tiles around but does not change what each tile opens, since routing uses the
	    // label.
	    ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();  
	    HashMap<String, Object> map = new HashMap<String, Object>();  
	    map.put(ITEM_IMAGE, R.drawable.fangwei_01);  
	    map.put(ITEM_TEXT, "查防伪");  
	    lstImageItem.add(map);  
	    
	    map = new HashMap<String, Object>();  
	    map.put(ITEM_IMAGE, R.drawable.wuliu_01);  
	    map.put(ITEM_TEXT, "查物流");  
	    lstImageItem.add(map);  
	    
	    map = new HashMap<String, Object>();  
	    map.put(ITEM_IMAGE, R.drawable.changshang_01);  
	    map.put(ITEM_TEXT, "查厂商"); 
	    lstImageItem.add(map);  

	    map = new HashMap<String, Object>();  
	    map.put(ITEM_IMAGE, R.drawable.chandi_01);  
	    map.put(ITEM_TEXT, "查产地");  
	    lstImageItem.add(map);  
	    
	    map = new HashMap<String, Object>();  
	    map.put(ITEM_IMAGE, R.drawable.shengchanriqi_01);  
	    map.put(ITEM_TEXT, "生产日期"); 
	    lstImageItem.add(map);  
	    
	    map = new HashMap<String, Object>();  
	    map.put(ITEM_IMAGE, R.drawable.baozhiqi_01);  
	    map.put(ITEM_TEXT, "查保质期"); 
	    lstImageItem.add(map);  

	    map = new HashMap<String, Object>();  
	    map.put(ITEM_IMAGE, R.drawable.zhuche_01);  
	    map.put(ITEM_TEXT, "查积分");  
	    lstImageItem.add(map);  
	    
	    map = new HashMap<String, Object>();  
	    map.put(ITEM_IMAGE, R.drawable.shukanhao_01);  
	    map.put(ITEM_TEXT, "查书刊号");  
	    lstImageItem.add(map);  
	    
	    map = new HashMap<String, Object>();  
	    map.put(ITEM_IMAGE, R.drawable.shangpinma);  
	    map.put(ITEM_TEXT, "查商品码");  
	    lstImageItem.add(map);  
	    
	    map = new HashMap<String, Object>();  
	    map.put(ITEM_IMAGE, R.drawable.erweima);  
	    map.put(ITEM_TEXT, "查二维码");  
	    lstImageItem.add(map);  	    
	    
	    map = new HashMap<String, Object>();  
	    map.put(ITEM_IMAGE, R.drawable.kuaidihao);  
	    map.put(ITEM_TEXT, "查快递号");
	    lstImageItem.add(map);  
	    
	    map = new HashMap<String, Object>();  
	    map.put(ITEM_IMAGE, R.drawable.shangpiao_01);  
	    map.put(ITEM_TEXT, "查商标");  
	    lstImageItem.add(map);  
	    
	    map = new HashMap<String, Object>();  
	    map.put(ITEM_IMAGE, R.drawable.price);  
	    map.put(ITEM_TEXT, "查价格");  
	    lstImageItem.add(map);  	    
	    
	    map = new HashMap<String, Object>();  
	    map.put(ITEM_IMAGE, R.drawable.youbian_01);  
	    map.put(ITEM_TEXT, "查邮编"); 
	    lstImageItem.add(map);  
	    
	    map = new HashMap<String, Object>();  
	    map.put(ITEM_IMAGE, R.drawable.shengfenzheng);  
	    map.put(ITEM_TEXT, "查身份证"); 
	    lstImageItem.add(map);  
	    //history
	    map = new HashMap<String, Object>();  
	    map.put(ITEM_IMAGE, R.drawable.chaxunjilu);  
	    map.put(ITEM_TEXT, "查询记录"); 
	    lstImageItem.add(map);  
	    
	    // SimpleAdapter pairs the from keys with the to view ids by index. ITEM_IMAGE's resource
	    // id goes into view R.id.ItemImage and ITEM_TEXT into view R.id.ItemText within each
	    // nine_items cell.
	    SimpleAdapter saImageItems = new SimpleAdapter(this, 
	    		                                       lstImageItem, //数据来源   
                                                       R.layout.nine_items,//item的XML实现  
                                                       //动态数组与ImageItem对应的子项          
                                                       new String[] {ITEM_IMAGE,ITEM_TEXT},   
                                                       //ItemImage,ItemText 对应的视图 ID      
                                                       new int[] {R.id.ItemImage,R.id.ItemText});  
	    //添加并且显示  
	    gridview.setAdapter(saImageItems);
	    //添加消息处理  
	    gridview.setOnItemClickListener(new BarcodeItemListener());
	    
	    
	}
	 /**
	  * Matches the label exactly with equals, so the module must be one of the strings from
	  * onCreate. For example, tapping the second tile yields its label, which hits the second
	  * branch and starts CaptureActivity with query_type 1. CaptureActivity branches use
	  * query_type 0 to 5 and 7 to 12, and the two ManuInputActivity branches use 13 and 14. A
	  * label that matches no branch, or that hits the empty branch, starts nothing.
	  */
	 void handleModuleSelected(String module)
	{
		if(module.equals("查防伪")){
			// Each branch builds a fresh Intent and Bundle, and the only extra passed is the int
			// stored under the key query_type.
			Intent it = new Intent(getApplicationContext(),CaptureActivity.class);
			Bundle bd = new Bundle();
			bd.putInt("query_type", 0);
			it.putExtras(bd);
			startActivity(it);
		}else if(module.equals("查物流")){
			Intent it = new Intent(getApplicationContext(),CaptureActivity.class);
			Bundle bd = new Bundle();
			bd.putInt("query_type", 1);
			it.putExtras(bd);
			startActivity(it);	
			
		}else if(module.equals("查厂商")){
			Intent it = new Intent(getApplicationContext(),CaptureActivity.class);
			Bundle bd = new Bundle();
			bd.putInt("query_type", 2);
			it.putExtras(bd);
			startActivity(it);	
			
		}else if(module.equals("查产地")){
			Intent it = new Intent(getApplicationContext(),CaptureActivity.class);
			Bundle bd = new Bundle();
			bd.putInt("query_type", 3);
			it.putExtras(bd);
			startActivity(it);				
			
		}else if(module.equals("生产日期")){
			Intent it = new Intent(getApplicationContext(),CaptureActivity.class);
			Bundle bd = new Bundle();
			bd.putInt("query_type", 4);
			it.putExtras(bd);
			startActivity(it);				
			
		}else if(module.equals("查保质期")){
			Intent it = new Intent(getApplicationContext(),CaptureActivity.class);
			Bundle bd = new Bundle();
			bd.putInt("query_type", 5);
			it.putExtras(bd);
			startActivity(it);				
			
		}else if(module.equals("查积分")){
			//暂无操作
		}else if(module.equals("查书刊号")){
			Intent it = new Intent(getApplicationContext(),CaptureActivity.class);
			Bundle bd = new Bundle();
			bd.putInt("query_type", 7);
			it.putExtras(bd);
			startActivity(it);	
			
		}else if(module.equals("查商品码")){
			Intent it = new Intent(getApplicationContext(),CaptureActivity.class);
			Bundle bd = new Bundle();
			bd.putInt("query_type", 8);
			it.putExtras(bd);
			startActivity(it);	
			
		}else if(module.equals("查二维码")){
			Intent it = new Intent(getApplicationContext(),CaptureActivity.class);
			Bundle bd = new Bundle();
			bd.putInt("query_type", 9);
			it.putExtras(bd);
			startActivity(it);	
			
		}else if(module.equals("查快递号")){
			Intent it = new Intent(getApplicationContext(),CaptureActivity.class);
			Bundle bd = new Bundle();
			bd.putInt("query_type", 10);
			it.putExtras(bd);
			startActivity(it);	
		}else if(module.equals("查商标")){
			Intent it = new Intent(getApplicationContext(),CaptureActivity.class);
			Bundle bd = new Bundle();
			bd.putInt("query_type", 11);
			it.putExtras(bd);
			startActivity(it);	
		}else if(module.equals("查价格")){
			Intent it = new Intent(getApplicationContext(),CaptureActivity.class);
			Bundle bd = new Bundle();
			bd.putInt("query_type", 12);
			it.putExtras(bd);
			startActivity(it);				
		}else if(module.equals("查邮编")){
			// This label and the next one go to ManuInputActivity instead of CaptureActivity,
			// using the same query_type key.
			Intent it = new Intent(getApplicationContext(),ManuInputActivity.class);
			Bundle bd = new Bundle();
			bd.putInt("query_type", 13);
			it.putExtras(bd);
			startActivity(it);		
						
		}else if(module.equals("查身份证")){
			Intent it = new Intent(getApplicationContext(),ManuInputActivity.class);
			Bundle bd = new Bundle();
			bd.putInt("query_type", 14);
			it.putExtras(bd);
			startActivity(it);		
						
		}else if(module.equals("查询记录")){
			// Unlike the other intents started here, this one carries no extras.
			Intent it = new Intent(getApplicationContext(),HistoryActivity.class);			
			startActivity(it);		
						
		}
	}	
	/**
	 * These lifecycle overrides only call through to Activity and hold no state of their own.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {		
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();	
	}
		
}
