/*
 * Collects a profile before submitting it: three spinners pick age, gender and child count, a grid
 * toggles interests from the 17 items built in loadInterests, and a text field takes a WeChat ID.
 * The spinner and grid callbacks only update fields. submit checks the ID and the interest choice,
 * sends everything through ApiClient.submitUserInfo, and closes with result 2000 on success.
 * Cancel and the back key both close with result 4000. onConfigurationChanged inflates the layout
 * again and reruns setListeners, which restores the saved text and spinner positions and reuses
 * the same adapter and item list.
 */
package com.dalrozo.vj.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrozo.vj.adapter.InterestAdapter;
import com.dalrozo.vj.model.InterestItem;
import com.dalrozo.vj.net.ApiClient;
import com.dalrozo.vj.utils.ResourceHelper;
import com.dalrozo.vj.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity {

	private TextView titleView, searchText;
	private RelativeLayout submitLayout, cancelLayout;
	private EditText wechatInput;
	private ScrollView scrollView;
	private ImageView searchIcon;
	private Spinner ageSpinner, genderSpinner, childCountSpinner;
	private MyGridView interestGrid;
	private ArrayList<InterestItem> interests;
	/**
	 * Created once in init and reused after configuration changes, so the selection flags stored
	 * in the items survive the new layout.
	 */
	InterestAdapter interestAdapter;
	private ApiClient apiClient = new ApiClient();
	private String wechat;
	/**
	 * Each value sent to the server is the spinner position plus one, so the first entry of each
	 * list is sent as 1. The positions below are kept separately so the spinners can be
	 * reselected.
	 */
	int ageValue = 1, genderValue = 1, childCountValue = 1;
	private int childCountPosition, agePosition, genderPosition;
	/**
	 * Rebuilt on every submit from the keys of selectedInterests.
	 */
	StringBuffer selectedInterestsBuffer = new StringBuffer();// 最后所选择的兴趣

	/**
	 * Maps each interest number to itself; the number is the grid position plus one, which equals
	 * the item id set in loadInterests. Only the keys are read.
	 */
	HashMap<Integer, Integer> selectedInterests = new HashMap<Integer, Integer>();

	@Override
	public int getLayoutId() {
		return ResourceHelper.getLayoutId(this, "vj_activity_userinfo");
	}

	@Override
	public void initViews() {
		findViews();
	}

	@Override
	public void init() {
		// The list must exist before the adapter is built from it, and setListeners needs the
		// adapter.
		loadInterests();
		interestAdapter = new InterestAdapter(UserInfoActivity.this, interests);
		setListeners();
	}

	private void findViews() {
		titleView = (TextView) findViewById(ResourceHelper.getViewId(this, "title"));
		wechatInput = (EditText) findViewById(ResourceHelper.getViewId(this, "wxhao"));
		childCountSpinner = (Spinner) findViewById(ResourceHelper.getViewId(this, "spnum"));
		ageSpinner = (Spinner) findViewById(ResourceHelper.getViewId(this, "spage"));
		genderSpinner = (Spinner) findViewById(ResourceHelper.getViewId(this, "spsex"));
		interestGrid = (MyGridView) findViewById(ResourceHelper.getViewId(this, "recyclerview"));
		submitLayout = (RelativeLayout) findViewById(ResourceHelper.getViewId(this, "submit"));
		cancelLayout = (RelativeLayout) findViewById(ResourceHelper.getViewId(this, "cancel"));

		searchText = (TextView) findViewById(ResourceHelper.getViewId(this, "search"));
		searchIcon = (ImageView) findViewById(ResourceHelper.getViewId(this, "searchimg"));
		scrollView = (ScrollView) findViewById(ResourceHelper.getViewId(this, "scrollView"));

	}

	private void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	private void submit() {

		String wechatStr = wechatInput.getText().toString().trim();

		if (TextUtils.isEmpty(wechatStr)) {
			showToast(this, "微信号不能为空");
			return;
		}

		String interests = "";
		// Cleared first so that a second submit after a failure does not append to the previous
		// list.
		selectedInterestsBuffer.setLength(0);
		if (selectedInterests != null) {
			for (Integer key : selectedInterests.keySet()) {

				selectedInterestsBuffer.append(key);
				selectedInterestsBuffer.append(",");
			}
			// If no interest is selected, a toast is shown and the request is not sent.
			if (selectedInterestsBuffer.toString().length() <= 0) {
				showToast(UserInfoActivity.this, "请选择兴趣");
				return;
			}
			// Drops the trailing comma, joining the keys in the map's iteration order. For
			// example, keys 1 and 3 give "1,3," and then "1,3".
			interests = selectedInterestsBuffer.toString().substring(0, selectedInterestsBuffer.toString().length() - 1);
		}

		showLoading();
		// Gender, age and child count are sent as strings of their values that start at 1. The
		// trailing fields are sent empty.
		apiClient.submitUserInfo(UserInfoActivity.this, genderValue + "", ageValue + "", childCountValue + "", wechatStr, interests, "", "", "", "", "",
				new ApiClient.Callback<JSONObject>() {

					@Override
					public void onSuccess(JSONObject result, boolean flg) {
						hideLoading();
						if (!"1".equals(result.optString("result"))) {
							showToast(UserInfoActivity.this, "请重新提交");
							return;
						}
						showToast(UserInfoActivity.this, "个人资料完成");
						setResult(2000);
						finish();

					}

					@Override
					public void onFailure(String errcode, String msg) {
						hideLoading();
						showToast(UserInfoActivity.this, "请重新提交");

					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and handled like the cancel button, so both paths finish with
		// result 4000 instead of the default.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancel();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void cancel() {

		setResult(4000);
		finish();

	}

	private void setListeners() {
		cancelLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
			}
		});

		submitLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});
		// The same adapter is attached to whichever grid findViews found last.
		interestGrid.setAdapter(interestAdapter);
		interestGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				InterestItem item = interests.get(position);
				if (item.isSelected()) {
					// Position plus one is the key, so tapping the same cell twice removes what
					// the first tap added. The item's flag is flipped afterwards, keeping the grid
					// and the map in step.
					selectedInterests.remove(position + 1);
				} else {
					selectedInterests.put(position + 1, (position + 1));
				}

				item.setSelected(!item.isSelected());
				// Passing the same list back refreshes the grid so the flipped flag is drawn.
				interestAdapter.setData(interests);
			}
		});

		// 数量列表
		ArrayAdapter<CharSequence> childAdapter = ArrayAdapter.createFromResource(UserInfoActivity.this, ResourceHelper.getArrayId(this, "vj_spnum"),
				android.R.layout.simple_spinner_item);
		childAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		childCountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Stores the value submit sends, which starts at 1, and the raw position used to
				// restore the spinner after a configuration change.
				childCountValue = position + 1;
				// 设置所选item的文字颜色
				TextView tv = (TextView) view;
				if (tv != null) // 尚未布局时回调的 view 为 null
					tv.setTextColor(getResources().getColor(ResourceHelper.getColorId(UserInfoActivity.this, "vj_textblack")));
				childCountPosition = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// 年龄列表
		ArrayAdapter<CharSequence> ageAdapter = ArrayAdapter.createFromResource(UserInfoActivity.this, ResourceHelper.getArrayId(this, "vj_planets"),
				android.R.layout.simple_spinner_item);
		ageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		ageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				ageValue = position + 1;
				// 设置所选item的文字颜色
				TextView tv = (TextView) view;
				if (tv != null)
					tv.setTextColor(getResources().getColor(ResourceHelper.getColorId(UserInfoActivity.this, "vj_textblack")));
				agePosition = position;

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// 性别列表
		ArrayAdapter<CharSequence> sexAdapter = ArrayAdapter.createFromResource(UserInfoActivity.this, ResourceHelper.getArrayId(this, "vj_spsex"),
				android.R.layout.simple_spinner_item);
		sexAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				genderValue = position + 1;
				// 设置所选item的文字颜色
				TextView tv = (TextView) view;
				if (tv != null)
					tv.setTextColor(getResources().getColor(ResourceHelper.getColorId(UserInfoActivity.this, "vj_textblack")));
				genderPosition = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// The adapters are set after the listeners, and setSelection below reapplies the saved
		// positions, which are 0 on first start.
		ageSpinner.setAdapter(ageAdapter);
		childCountSpinner.setAdapter(childAdapter);
		genderSpinner.setAdapter(sexAdapter);

		searchText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// searchText shows the scroll view and searchIcon hides it; neither touches the
				// form state.
				scrollView.setVisibility(View.VISIBLE);

			}
		});
		searchIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollView.setVisibility(View.GONE);
			}
		});

		// wechat is null on first start. After a configuration change it holds the trimmed text
		// saved by onConfigurationChanged.
		wechatInput.setText(wechat);
		ageSpinner.setSelection(agePosition);
		childCountSpinner.setSelection(childCountPosition);
		genderSpinner.setSelection(genderPosition);

		// Refreshes the reused adapter so the new grid draws the interest flags kept from before.
		interestAdapter.setData(interests);
	}

	private void loadInterests() {

		// Ids run from "1" to "17" in list order, so each id equals its grid position plus one,
		// which matches the keys the grid click handler stores.
		interests = new ArrayList<InterestItem>();
		InterestItem item = new InterestItem();
		item.setSelected(false);
		item.setId("1");
		item.setName("教育");
		interests.add(item);

		item = new InterestItem();
		item.setSelected(false);
		item.setId("2");
		item.setName("旅游");
		interests.add(item);

		item = new InterestItem();
		item.setSelected(false);
		item.setId("3");
		item.setName("金融");
		interests.add(item);

		item = new InterestItem();
		item.setSelected(false);
		item.setId("4");
		item.setName("汽车");
		interests.add(item);

		item = new InterestItem();
		item.setSelected(false);
		item.setId("5");
		item.setName("房产");
		interests.add(item);

		item = new InterestItem();
		item.setSelected(false);
		item.setId("6");
		item.setName("家居");
		interests.add(item);

		item = new InterestItem();
		item.setSelected(false);
		item.setId("7");
		item.setName("服饰鞋帽");
		interests.add(item);

		item = new InterestItem();
		item.setSelected(false);
		item.setId("8");
		item.setName("餐饮美食");
		interests.add(item);

		item = new InterestItem();
		item.setSelected(false);
		item.setId("9");
		item.setName("生活服务");
		interests.add(item);

		item = new InterestItem();
		item.setSelected(false);
		item.setId("10");
		item.setName("商务服务");
		interests.add(item);

		item = new InterestItem();
		item.setSelected(false);
		item.setId("11");
		item.setName("美容");
		interests.add(item);

		item = new InterestItem();
		item.setSelected(false);
		item.setId("12");
		item.setName("互联网");
		interests.add(item);

		item = new InterestItem();
		item.setSelected(false);
		item.setId("13");
		item.setName("体育运动");
		interests.add(item);

		item = new InterestItem();
		item.setSelected(false);
		item.setId("14");
		item.setName("医疗健康");
		interests.add(item);

		item = new InterestItem();
		item.setSelected(false);
		item.setId("15");
		item.setName("孕产育儿");
		interests.add(item);

		item = new InterestItem();
		item.setSelected(false);
		item.setId("16");
		item.setName("游戏");
		interests.add(item);

		item = new InterestItem();
		item.setSelected(false);
		item.setId("17");
		item.setName("政法");
		interests.add(item);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Saves the ID before the new layout replaces the input. Unlike the option screens, there
		// is no null check here, because interests and its adapter are built in init.
		wechat = wechatInput.getText().toString().trim();
		setContentView(ResourceHelper.getLayoutId(this, "vj_activity_userinfo"));

		findViews();
		setListeners();
	}
}
