/*
 * Lets the user spend balance on QQ coins. init requests the type "1" price options, and
 * loadData's callback fills the grid and shows the cost of the default option. Each grid tap goes
 * through selectItem, which updates the chosen price, the adapter highlight and the cost line
 * together. Submit checks the QQ number and the balance, then recharge posts the exchange and
 * closes with result 3000 on success. onConfigurationChanged saves the typed number, inflates the
 * layout again and replays the saved selection.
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

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// 提现qq币
public class TiXianQActivity extends BaseActivity {

	private TextView titleView, submitButton, costText;
	private RelativeLayout backLayout;
	private EditText qqInput;

	/**
	 * qq holds the number saved across a configuration change. selectedPrice is null until the
	 * options load, which keeps submit from doing anything.
	 */
	private String cashAmount, qq, selectedPrice; // cashAmount表示当前余额
	private MyGridView gridView;
	private GridOptionAdapter adapter;
	private ArrayList<PriceItem> items;
	private ApiClient apiClient;
	private int selectedPosition = 0;

	@Override
	public int getLayoutId() {
		return ResourceHelper.getLayoutId(this, "vj_activity_tixianq");
	}

	@Override
	public void initViews() {
		findViews();
	}

	private void findViews() {

		titleView = (TextView) findViewById(ResourceHelper
				.getViewId(this, "title"));
		qqInput = (EditText) findViewById(ResourceHelper.getViewId(
				this, "qq"));
		submitButton = (TextView) findViewById(ResourceHelper
				.getViewId(this, "submit"));
		gridView = (MyGridView) findViewById(ResourceHelper.getViewId(
				this, "recyclerview"));
		costText = (TextView) findViewById(ResourceHelper.getViewId(
				this, "display"));
		backLayout = (RelativeLayout) findViewById(ResourceHelper
				.getViewId(this, "back"));

	}

	@Override
	public void init() {
		apiClient = new ApiClient();
		loadData();

		cashAmount = getIntent().getStringExtra("curcash");
		setListeners();
	}

	private void setListeners() {
		titleView.setText("QQ币");
		qqInput.setText(qq);

		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(selectedPrice)) {
					String qqstr = qqInput.getText().toString().trim();
					if (TextUtils.isEmpty(qqstr)) {
						showToast(TiXianQActivity.this, "QQ号不能为空");
						return;
					}
					
					Double cash = Double.parseDouble(cashAmount);
					// The price is divided by 100 to compare it with the balance. "500" gives 5.0,
					// so a balance of "4.99" shows the insufficient-balance toast.
					Double select = Double.parseDouble(selectedPrice) / 100;

					if(cash < select){
						showToast(TiXianQActivity.this, "余额不足");
						return;
					}
					recharge(qqstr);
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
		apiClient.loadOptions(TiXianQActivity.this, "1",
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

								selectedPrice = items.get(0).getPrice();
								// This line runs for the default first option only when parsing
								// succeeds. If data is empty, items.get(0) throws first, items
								// becomes null and this line is skipped.
								costText.setText("需消费：" + formatPrice(selectedPrice) + "元");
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
		// Price, highlight, cost text and position are all updated here, so a rotation can restore
		// every one of them from selectedPosition alone.
		adapter.setSelectedPosition(position);
		costText.setText("需消费：" + formatPrice(selectedPrice) + "元");
		selectedPosition = position;
	}

	private void bindAdapter() {
		adapter = new GridOptionAdapter(this, items);
		gridView.setAdapter(adapter);
		gridView.setSelector(new ColorDrawable(0));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectItem(position);
			}
		});
	}

	private String formatPrice(String price) {
		// Divides by 100 without rounding and drops trailing zeros. "1050" gives 10.50 and then
		// "10.5", and "1000" gives 10.00, which is stripped to 1E+1 and printed by toPlainString
		// as "10".
		return new BigDecimal(price).movePointLeft(2).stripTrailingZeros().toPlainString();
	}

	private void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	private void recharge(String number) {
		// Type code "1" matches loadOptions. The QQ number goes in the slot two after the price,
		// where the phone screen leaves the field empty.
		apiClient.submitExchange(TiXianQActivity.this, "1",
				selectedPrice, "", number, "", "", new ApiClient.Callback<JSONObject>() {

					@Override
					public void onSuccess(JSONObject result, boolean flg) {
						if (result.optString("result").equals("1")) {
							setResult(3000);
							showToast(TiXianQActivity.this, "充值成功");
							finish();
						} else {
							showToast(TiXianQActivity.this, "充值失败");
						}
					}

					@Override
					public void onFailure(String errcode, String msg) {
						showToast(TiXianQActivity.this, "充值失败");
					}
				});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The trimmed text is written back into the new input by setListeners. Listeners are
		// attached again after findViews because the old views are thrown away.
		qq = qqInput.getText().toString().trim();
		setContentView(ResourceHelper.getLayoutId(this, "vj_activity_tixianq"));
		findViews();
		setListeners();
		if (items != null) {
			// A fresh adapter is bound, and selectItem then restores selectedPrice, the highlight
			// and the cost line for the saved position.
			bindAdapter();
			selectItem(selectedPosition);
		}

	}

}
