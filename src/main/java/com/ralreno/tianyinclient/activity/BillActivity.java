/*
 * Shows the monthly bills of the signed-in user as a list of month and amount rows. onCreate takes
 * the phone number from the login state, and only when the login type is "0" and the user name
 * passes Util.validatePhoneNumber. It then starts a NetWorkTask with method id 14, an empty
 * BillListResp and fxHandler. bindData(14) stores the returned list in billLists and posts message
 * 2. The handler then attaches or refreshes BillListAdapter, which reads that same billLists field
 * for every row.
 */
package com.ralreno.tianyinclient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.TianyinApplication;
import com.ralreno.tianyinclient.data.BillList;
import com.ralreno.tianyinclient.data.BillListResp;
import com.ralreno.tianyinclient.data.LoginState;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.PromptManager;
import com.ralreno.tianyinclient.util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BillActivity extends BaseActivity implements IBindData{
	private ListView bill_listView;

	private BillListResp billListResp;
    private ArrayList<BillList> billLists;//账单列表数据

	private TianyinApplication application;
	private  String phoneNum;

	private BillListAdapter adapter;//账单列表控件适配器
	private TextView empty_tips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill);
		empty_tips = (TextView)findViewById(R.id.empty_tips);
		bill_listView=(ListView)findViewById(R.id.bill_listView);
		// The empty view stays visible while no adapter is set or the adapter reports zero rows,
		// so users who cannot query still see a tip.
		bill_listView.setEmptyView(empty_tips);
		
		initLVOrderList();

		application = (TianyinApplication) this.getApplication();
		LoginState loginState=application.getLoginState();
		if(loginState.getLoginType().equals("0")){
			if(Util.validatePhoneNumber(loginState.getUserName())){
				phoneNum=loginState.getUserName();
			}
		}

		// Without a usable phone number the method returns before the progress bar is shown and
		// before any request is made, so the screen is left with only the empty tip.
		if(phoneNum == null){
			return;
		}
		PromptManager.showCustomProgressBar(BillActivity.this);
		billListResp = new BillListResp();
		NetWorkTask getBillListTask = new  NetWorkTask();
		getBillListTask.execute(this,14,
				"http://billing.example:10093/restdemo/rest/v1/bill?userID="+(phoneNum!=null?phoneNum:"17000000000"), billListResp, fxHandler);
	}

	/**
	 * 初始化账单列表展示组件
	 */
	private void initLVOrderList() {
		
		bill_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
     
			}
		});
	}
	
	//更新UI的handler
	private Handler fxHandler = new Handler(){
        // Message 2 follows a parsed response and message 4 carries an errorMessage string in its
        // data bundle; the handler is bound to the thread that built the activity, so the list is
        // touched there.
        @Override
        public void handleMessage(Message msg) {
        	
        	int method = msg.what;
            Bundle  data = msg.getData();
        	switch(method){
        	case 2://更新账单列表
        		PromptManager.hideCustomProgressBar();
        		// The first message 2 creates and attaches the adapter, and later ones only notify
        		// it; a null list just hides the progress bar.
        		if(billLists != null){
        			if(adapter == null){
                		adapter =  new BillListAdapter();
                		bill_listView.setAdapter(adapter);
                	}
                	else{
                		adapter.notifyDataSetChanged();
                	}
        		}
        		
        		break;
        	
        	case 3:
        		
        		break;
        	
        	case 4:
        		PromptManager.hideCustomProgressBar();
				String errorMsg = null;
				if(data!=null){

					errorMsg = data.getString("errorMessage");
				}
				
				// With no errorMessage key the concatenation shows the text null.
				Toast.makeText(BillActivity.this, ""+ errorMsg, Toast.LENGTH_SHORT).show();
        		break;
        	}
        }
    };    
	
    /**
     * The adapter keeps no copy of its own, so replacing billLists and notifying is enough to
     * redraw the list.
     */
    private class BillListAdapter extends BaseAdapter{

		public BillListAdapter(){
			
		}
		@Override
		public int getCount() {
			if(billLists == null){
				return 0;
			}
			else{
				return billLists.size();
			}			
		}

		@Override
		public Object getItem(int position) {
			return billLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		 class ViewHolder{     
			 	TextView base7_item_tv_0;
			 	TextView base7_item_tv_1;

		 } 
		 
		/**
		 * A recycled row keeps its ViewHolder as its tag, so the inflate and findViewById calls
		 * run only for new rows.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View bindView = convertView;
	        if (bindView == null) {
	            bindView = View.inflate(BillActivity.this, R.layout.base7_list_item, null);
	            ViewHolder aHolder = new ViewHolder();
	            aHolder.base7_item_tv_0 = (TextView) bindView.findViewById(R.id.base7_item_tv_0);
	            aHolder.base7_item_tv_1 = (TextView) bindView.findViewById(R.id.base7_item_tv_1);
	            bindView.setTag(aHolder);
	        }
	        bindView(position, bindView.getTag());
	        return bindView;
		}

		protected void bindView(int position, Object tag) {
			
			if(billLists == null){
				return ;
			}
			BillList content = billLists.get(position);
			
		 	ViewHolder aHolder = (ViewHolder) tag;  
		 	aHolder.base7_item_tv_0.setText(content.getYearMonth());
		 	
		 	DecimalFormat df=new DecimalFormat("#0.00");
		 	// totalFee must be numeric text: "12.5" shows as "12.50元" and "3" as "3.00元".
		 	aHolder.base7_item_tv_1.setText(df.format(Double.parseDouble(content.getTotalFee()))+"元");
		 	 	 	
		}
	}
    
    
    /**
     * Back is consumed (returns true) so the reverse transition animation plays; other keys go to
     * the default handling.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	switch(keyCode){
		case KeyEvent.KEYCODE_BACK:			
			finish();
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void bindData(int method, Object resp) {
		switch(method){
		case 14:
			PromptManager.hideCustomProgressBar();
			if(resp !=  null){
				billListResp = (BillListResp) resp;
                billLists = billListResp.getBillLists();

				fxHandler.sendEmptyMessage(2);
			}
			else{
				Toast.makeText(BillActivity.this, "账单数据解析为空！", Toast.LENGTH_SHORT).show();
			}
			break;
		
		}
		
	}
    
	
	/**
	 * 转换金额分为元
	 */
	static String getPriceString(String priceString){
		String price="0";
		if(!"0".equals(priceString)){
			price= Float.valueOf(priceString)/100+"";
		}
		return price;
	}
}
