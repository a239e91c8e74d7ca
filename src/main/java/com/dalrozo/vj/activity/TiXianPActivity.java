/*
 * Lets the user spend balance on a phone top-up. init asks ApiClient for the type "3" price
 * options, and loadData's callback fills a grid with them. The submit button checks the phone
 * number and the balance before recharge calls submitExchange. The option list, the chosen price
 * and the grid position are kept in fields, so onConfigurationChanged can inflate the layout
 * again, rebind the grid and reselect the same option. A successful exchange sets result 3000 and
 * closes the screen.
 */
package com.dalrozo.vj.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrozo.vj.adapter.GridOptionAdapter;
import com.dalrozo.vj.model.PriceItem;
import com.dalrozo.vj.net.ApiClient;
import com.dalrozo.vj.utils.ResourceHelper;
import com.dalrozo.vj.view.MyGridView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// 提现手机话费
public class TiXianPActivity extends BaseActivity {

	private TextView titleView, submitButton;
	private RelativeLayout backLayout;
	private EditText phoneInput;
	private MyGridView gridView;
	private GridOptionAdapter adapter;
	private ArrayList<PriceItem> items;
	private ApiClient apiClient;
	/**
	 * selectedPrice stays null until the options load, so the submit button does nothing before
	 * then. cashAmount comes from the "curcash" extra and is compared against the price divided by
	 * 100.
	 */
	private String selectedPrice, cashAmount, phone; // cashAmount表示当前余额
	private int selectedPosition = 0;

	@Override
	public int getLayoutId() {
		return ResourceHelper.getLayoutId(this, "vj_activity_tixianp");
	}

	@Override
	public void initViews() {
		findViews();
	}

	@Override
	public void init() {
		apiClient = new ApiClient();
		loadData();
		cashAmount = getIntent().getStringExtra("curcash");
		setListeners();
	}

	private void findViews() {
		titleView = (TextView) findViewById(ResourceHelper
				.getViewId(this, "title"));
		phoneInput = (EditText) findViewById(ResourceHelper.getViewId(
				this, "phonenum"));
		submitButton = (TextView) findViewById(ResourceHelper
				.getViewId(this, "submit"));
		gridView = (MyGridView) findViewById(ResourceHelper.getViewId(
				this, "recyclerview"));
		backLayout = (RelativeLayout) findViewById(ResourceHelper
				.getViewId(this, "back"));

	}

	private void setListeners() {
		titleView.setText("手机话费");
		// phone is null on first start. After a configuration change it holds the number saved by
		// onConfigurationChanged, so typed input survives the new layout.
		phoneInput.setText(phone);

		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(selectedPrice)) {
					String phonestr = phoneInput.getText().toString().trim();
					if (TextUtils.isEmpty(phonestr)) {
						showToast(TiXianPActivity.this, "手机号不能为空");
						return;
					}

					Double cash = Double.parseDouble(cashAmount);
					// The price is divided by 100 before the comparison. Price "1000" gives 10.0,
					// which a balance of "12.5" covers, while "1500" gives 15.0 and shows the
					// insufficient-balance toast.
					Double select = Double.parseDouble(selectedPrice) / 100;

					if(cash < select){
						showToast(TiXianPActivity.this, "余额不足");
						return;
					}
					recharge(phonestr);
				}
			}
		});

		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void loadData() {
		showLoading();
		apiClient.loadOptions(TiXianPActivity.this, "3",
				new ApiClient.Callback<JSONObject>() {

					@Override
					public void onSuccess(JSONObject result, boolean flg) {
						hideLoading();
						if ("1".equals(result.optString("result"))) {
							try {
								JSONArray data = result.optJSONArray("data");
								items = new ArrayList<PriceItem>();
								for (int i = 0; i < data.length(); i++) {
									PriceItem item = new PriceItem();
									item.parse(data.optJSONObject(i));
									items.add(item);
								}

								// The first option is the default, matching selectedPosition 0. An
								// empty data array throws here and lands in the catch, which
								// leaves items null, so onConfigurationChanged skips rebinding.
								selectedPrice = items.get(0).getPrice();
							} catch (Exception e) {
								items = null;
								e.printStackTrace();
							}
							bindAdapter();
						}
					}

					@Override
					public void onFailure(String errcode, String msg) {
						hideLoading();
					}
				});
	}

	private void selectItem(int position) {
		selectedPrice = items.get(position).getPrice();
		adapter.setSelectedPosition(position);
		selectedPosition = position;
	}

	private void bindAdapter() {
		adapter = new GridOptionAdapter(this, items);
		// A transparent selector hides the grid's own press highlight, leaving the adapter's
		// selected position to mark the choice.
		gridView.setSelector(new ColorDrawable(0));
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectItem(position);
			}
		});
	}

	private void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	private void recharge(String number) {
		// Sends the same type code "3" as loadOptions, with the phone number in the slot right
		// after the price.
		apiClient.submitExchange(TiXianPActivity.this, "3",
				selectedPrice, number, "", "", "", new ApiClient.Callback<JSONObject>() {

					@Override
					public void onSuccess(JSONObject result, boolean flg) {
						if (result.optString("result").equals("1")) {
							setResult(3000);
							showToast(TiXianPActivity.this, "充值成功");
							finish();
						} else {
							showToast(TiXianPActivity.this, "充值失败");
						}
					}

					@Override
					public void onFailure(String errcode, String msg) {
						showToast(TiXianPActivity.this, "充值失败");
					}
				});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// setContentView replaces every view, so the typed number is saved first. findViews must
		// run before setListeners so the listeners attach to the new views.
		phone = phoneInput.getText().toString().trim();
		setContentView(ResourceHelper.getLayoutId(this, "vj_activity_tixianp"));
		findViews();
		setListeners();
		if(items != null){
			bindAdapter();
			selectItem(selectedPosition);
		}

	}

}
