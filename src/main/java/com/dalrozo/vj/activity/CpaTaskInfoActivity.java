/*
 * Shows the detail screen for one advertised app-install task and drives its download, install,
 * open and count-down flow from a single state button. The task arrives as a serialized AdTask in
 * the launching Intent; bindTaskData fills the views from it, and each onResume maps the stored
 * DownloadDao record to one of the STATE_ constants. The button handler then calls startConnect,
 * startInstall or startOpen, which report an action through ApiClient before downloading,
 * installing or opening the app. Download progress comes back through DownloadCallbacks;
 * broadcasts and install events reach messageHandler. The busy flag keeps a second click from
 * starting another report while one is pending.
 */
package com.dalrozo.vj.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrozo.vj.dao.DownloadDao;
import com.dalrozo.vj.data.AdTask;
import com.dalrozo.vj.data.DownloadData;
import com.dalrozo.vj.data.MessageUtil;
import com.dalrozo.vj.net.ApiClient;
import com.dalrozo.vj.net.ImageLoader;
import com.dalrozo.vj.utils.ApkInstaller;
import com.dalrozo.vj.utils.AppChangeBrocastreceiver;
import com.dalrozo.vj.utils.DownloadCallbacks;
import com.dalrozo.vj.utils.DownloadService;
import com.dalrozo.vj.utils.DownloadState;
import com.dalrozo.vj.utils.DownloadTask;
import com.dalrozo.vj.utils.Logger2;
import com.dalrozo.vj.utils.NumberFormatter;
import com.dalrozo.vj.utils.ResourceHelper;
import com.dalrozo.vj.utils.TaskQueue;
import com.dalrozo.vj.utils.XlmobiDonwloadDataProviderReceiver;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * CPA任务详情
 */
public class CpaTaskInfoActivity extends BaseActivity implements DownloadCallbacks.DownloadListener{

	private RelativeLayout backButton; // 标题栏--返回键
	private TextView headerTitle; // 标题
	private ImageView iconView; // 图标
	private LinearLayout tagLayout; // 标签
	private TextView titleText; // 名称
	private TextView fileSizeText; // 大小
	private TextView info1Text; // 标签文本
	private TextView info2Text; // 标签文本
	private LinearLayout taskFlowLayout; // 教程布局
	private TextView rewardText; // CPA奖励文本
	private TextView firstTab; // 标签
	private TextView secondTab; // 标签
	private HorizontalScrollView imageScrollView; // 图片滑块视图
	private LinearLayout galleryLayout; // 图片容器布局
	private LinearLayout taskButtonLayout; // 状态按钮布局
	private TextView stateButton; // 状态按钮
	private ProgressBar progressBar; // 状态按钮进度条
	private TextView detailProfileText; // 详细信息文本
	private TextView cpaUnitText; // CPA奖励单位文本
	private AdTask adTask; // 广告任务模型类
	/**
	 * Recreated on every onResume and registered for task-specific actions; the previous instance
	 * is unregistered first so receivers do not pile up.
	 */
	public XlmobiDonwloadDataProviderReceiver downloadReceiver;
	private AppChangeBrocastreceiver appChangeReceiver = new AppChangeBrocastreceiver(); // 任务应用安装/卸载
	private Toast toast;

	// 状态按钮显示状态
	private final int STATE_DOWNLOAD = 0;
	private final int STATE_DOWNLOADING = 1;
	private final int STATE_INSTALL = 2;
	private final int STATE_OPEN = 3;
	private final int STATE_CONTINUE = 4;
	private final int STATE_DOWNLOADED = 5;
	/**
	 * Current button state, always one of the STATE_ constants; clickStateButton decides what a
	 * tap does from it, and updateStateButton only changes what the button shows.
	 */
	private int state = 0;
	/**
	 * True from the moment an action report starts until its callback or a handler message clears
	 * it; clicks in the download, install, open and continue states are ignored while it is set.
	 */
	private boolean busy = false;

	DownloadDao downloadDao;
	/**
	 * Record for this task's package, re-read in each onResume; null when nothing has been stored,
	 * which onResume treats as "not downloaded yet".
	 */
	DownloadData downloadData;

	/**
	 * downloadUrl, packageName and apkFileName stay empty until bindTaskData copies them from
	 * adTask; the download callbacks compare against downloadUrl to pick out this task's events.
	 */
	private String downloadUrl = "";
	private String packageName = "";
	private String apkFileName = "";
	/**
	 * Set by handler messages; when true, leaving through the back button or back key returns
	 * result code 1000 to the caller.
	 */
	private boolean shouldSetResult = false;

	@Override
	public int getLayoutId() {
		// Layouts, views, colors and drawables are all looked up by name through ResourceHelper at
		// run time instead of through generated R constants.
		return ResourceHelper.getLayoutId(CpaTaskInfoActivity.this,"vj_activity_cpa_taskinfo");
	}

	@Override
	public void initViews() {
		findViews();
	}

	@Override
	public void initData() {
		// Every later step dereferences adTask; bindTaskData skips all binding when it is null,
		// but the rest of initData and onResume do not check for it.
		adTask = (AdTask) getIntent().getSerializableExtra(
				"qdiAliad");
		headerTitle.setText("任务详情");
		// 设置CPA单位文本
		cpaUnitText.setText(QdiActivity.cpaUnit);
		// 返回键监听
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toast field holds the last toast this screen showed, so it can be cancelled
				// instead of outliving the screen.
				if (toast != null) {
					toast.cancel();
				}
				/**
				 * 设置返回结果
				 */
				if (shouldSetResult) {
					// Mirrors the back-key branch in onKeyDown, so both ways of leaving report the
					// same result.
					setResult(1000);
				}
				CpaTaskInfoActivity.this.finish();
			}
		});

		downloadDao = DownloadDao.getInstance(this);
		IntentFilter appFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		appFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		appFilter.addDataScheme("package");
		// Registered once for package added and removed events and unregistered in onDestroy;
		// package changes are reported to messageHandler, which onResume passes to
		// AppChangeBrocastreceiver.setHandler.
		registerReceiver(appChangeReceiver, appFilter);

		bindTaskData(); // 绑定任务数据
		// The cast requires getPackageList to return an ArrayList; remove returns true only when
		// this package name was in the list. Example: package queued, no DownloadDao record,
		// completeSteps "0" and countDownType "2" gives STATE_DOWNLOADED.
		if (((ArrayList) TaskQueue.getPackageList(CpaTaskInfoActivity.this)).remove(adTask.getPackageName())) {
			if (downloadDao.findByPackageName(adTask.getPackageName())==null) {
				// STATE_DOWNLOADED makes onResume skip its whole status lookup and receiver setup,
				// so the button stays on the "already downloaded" look.
				if (adTask.getCompleteSteps().equals("0")&&!adTask.getCountDownType().equals("1")) {
					state = STATE_DOWNLOADED;
				}
			}
		}
		// 教程标签点击事件
		firstTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The two tabs swap white-on-blue and gray-on-background colors so that exactly
				// one looks selected.
				firstTab.setTextColor(getResources().getColor(ResourceHelper.getColorId(CpaTaskInfoActivity.this,"vj_white")));
				firstTab.setBackgroundColor(getResources().getColor(ResourceHelper.getColorId(CpaTaskInfoActivity.this,"vj_blue")));
				secondTab.setTextColor(getResources().getColor(ResourceHelper.getColorId(CpaTaskInfoActivity.this,"vj_textgray")));
				secondTab.setBackgroundColor(getResources().getColor(ResourceHelper.getColorId(CpaTaskInfoActivity.this,"vj_content_bg")));
				showTaskSteps();
			}
		});
		// 进度标签点击事件
		secondTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				firstTab.setTextColor(getResources().getColor(ResourceHelper.getColorId(CpaTaskInfoActivity.this,"vj_textgray")));
				firstTab.setBackgroundColor(getResources().getColor(ResourceHelper.getColorId(CpaTaskInfoActivity.this,"vj_content_bg")));
				secondTab.setTextColor(getResources().getColor(ResourceHelper.getColorId(CpaTaskInfoActivity.this,"vj_white")));
				secondTab.setBackgroundColor(getResources().getColor(ResourceHelper.getColorId(CpaTaskInfoActivity.this,"vj_blue")));
				// Passing 0 renders every reward row gray, whatever the real completeSteps value
				// is.
				showRewardProgress(0);
			}
		});
		stateButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the field value at click time, so the handler acts on whatever state
				// onResume or the callbacks last set.
				clickStateButton(state);
			}
		});
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every return to the foreground and recomputes state from the stored record; the
		// only state kept across resumes untouched is STATE_DOWNLOADED.
		if (state != STATE_DOWNLOADED) {
			AppChangeBrocastreceiver.setHandler(messageHandler);
			DownloadCallbacks.register(this);
			downloadData = downloadDao.findByPackageName(adTask.getPackageName());
			if (downloadReceiver != null) {
				try {
					// Wrapped in try because unregistering a receiver that is no longer registered
					// throws IllegalArgumentException.
					unregisterReceiver(downloadReceiver);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			downloadReceiver = new XlmobiDonwloadDataProviderReceiver(messageHandler,adTask.getTaskId(),adTask.getPackageName());
			IntentFilter filter = new IntentFilter();
			filter.addAction(MessageUtil.getDownloadSuccessAction(CpaTaskInfoActivity.this,adTask.getTaskId()));
			filter.addAction(MessageUtil.getDownloadFaileAction(CpaTaskInfoActivity.this, adTask.getTaskId()));
			filter.addAction(MessageUtil.getReportInstallAction(CpaTaskInfoActivity.this, adTask.getTaskId()));
			// Unlike the three MessageUtil actions, which are keyed by task id, the count-down
			// actions are keyed by package name.
			filter.addAction("com.message_count_down_faile" + adTask.getPackageName());
			filter.addAction("com.message_count_down_succee" + adTask.getPackageName());

			try {
				registerReceiver(downloadReceiver, filter);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Logger2.debug("vjdev", "MessageUtil.getDownloadSuccessAction:"+ MessageUtil.getDownloadSuccessAction(CpaTaskInfoActivity.this,adTask.getTaskId()));
			Logger2.debug("vjdev", "MessageUtil.getDownloadFaileAction:"+ MessageUtil.getDownloadFaileAction(CpaTaskInfoActivity.this,adTask.getTaskId()));
			Logger2.debug("vjdev", "MessageUtil.getResportInstallAction(this,SpfUtils.getDownloadTaskStatus().getTaskId())");
			Logger2.debug("vjdev", "downloadData:"+ downloadData);
			// Logs how many stored records have each status from 1 to 5; it queries the DAO five
			// times and changes nothing.
			Logger2.debug("vjdev", "getAllDownloadDatas:"+ downloadDao.findByStatus(1).size() + ":"+ downloadDao.findByStatus(2).size() + ":"+ downloadDao.findByStatus(3).size() + ":"+ downloadDao.findByStatus(4).size() + ":"+ downloadDao.findByStatus(5).size());
			
			// For task type 2, no stored record means STATE_OPEN rather than STATE_DOWNLOAD, and
			// records with any status other than 3 or 5 leave state unchanged.
			if (2 == adTask.getTaskType()) {
				if (downloadData != null) {
					Logger2.debug("vjdev","downloadData getDownloadStatu:" + downloadData.getDownloadStatus());
					int getDownloadStatu = downloadData.getDownloadStatus();
					if (adTask.getPackageName().equals(downloadData.getPackageName())) {
						switch (getDownloadStatu) {
						case 3:// 已下载未安装
							state = STATE_INSTALL;
							break;
						case 5:// 已安装
							state = STATE_CONTINUE;
							break;
						default:
							break;
						}
					} else {
						state = STATE_DOWNLOAD;
					}

				} else {
					// With no record the task opens the app directly; a failed open in
					// clickStateButton falls back to startConnect.
					state = STATE_OPEN;
				}

			} else {
				if (downloadData != null) {
					Logger2.debug("vjdev", "downloadData getDownloadStatu:"+ downloadData.getDownloadStatus());
					int getDownloadStatu = downloadData.getDownloadStatus();
					if (adTask.getPackageName().equals(downloadData.getPackageName())) {
						switch (getDownloadStatu) {
						case 3:// 已下载未安装
							state = STATE_INSTALL;
							break;
						case 5:// 已安装
							state = STATE_CONTINUE;
							break;
						case 1:// 下载中
							// A status-1 record while DownloadState reports nothing running is
							// left from an interrupted download, so it is deleted; the button
							// still shows downloading for this resume.
							if (!DownloadState.isDownloading()) {
								downloadDao.deleteByPackageName(adTask.getPackageName());
							}
							state = STATE_DOWNLOADING;
							break;
						case 4:// 已卸载
							state = STATE_DOWNLOAD;
							try {
								// A status-4 record is removed so the next download starts from a
								// fresh record; a failed delete is ignored.
								downloadDao.deleteByPackageName(adTask.getPackageName());
							} catch (Exception e) {
							}
							break;
						default:
							break;
						}
					}else{
						state = STATE_DOWNLOAD;
					}
				} else {
					state = STATE_DOWNLOAD;
				}

			}
		}
		// 更新状态
		updateStateButton(state);
	}

	/**
	 * 更新状态按钮文本或图标
	 * 
	 * @param state
	 *            状态
	 */
	private void updateStateButton(int state) {
		// The parameter shadows the state field. Only text, and for STATE_DOWNLOADED the red
		// background, change here; nothing in this method resets that background for the other
		// states.
		switch (state) {
		case STATE_DOWNLOAD:
			stateButton.setText("立即下载");
			break;
		case STATE_DOWNLOADING:
			stateButton.setText("下载中");
			break;
		case STATE_INSTALL:
			stateButton.setText("立即安装");
			break;
		case STATE_OPEN:
			stateButton.setText("打开");
			break;
		case STATE_CONTINUE:
			// Stored in toast so the back handlers can cancel it; each call to this state shows
			// the hint again, including every onResume that lands here.
			toast = Toast.makeText(CpaTaskInfoActivity.this, "体验时间还不够哦，请点击继续体验3分钟后即获得奖励", Toast.LENGTH_LONG);
			toast.show();
			stateButton.setText("继续体验");
			break;
		case STATE_DOWNLOADED:
			toast = Toast.makeText(CpaTaskInfoActivity.this, "此应用已下载过", Toast.LENGTH_LONG);
			toast.show();
			stateButton.setText("立即下载");
			stateButton.setBackgroundResource(ResourceHelper.getDrawableId(CpaTaskInfoActivity.this,"vj_task_red_bg"));
			break;
		default:
			break;
		}
	}

	/**
	 * 启动安装
	 */
	private void startInstall() {
		// 更新状态
		stateButton.setText("正在安装");
		// 忙碌中
		busy = true;
		// 动作上报
		new ApiClient().reportAction(CpaTaskInfoActivity.this,adTask.getActionId(),
				new ApiClient.Callback<JSONObject>() {
					@Override
					public void onFailure(String errCode, String errMsg) {
						// On a failed report the button goes back to the install state and busy is
						// cleared, so the user can tap again.
						state = STATE_INSTALL;
						updateStateButton(state);
						busy = false;
					}

					@Override
					public void onSuccess(JSONObject result, boolean isUpdate) {
						if ("1".equals(result.optString("result"))) {
							// Re-reads the record from the DAO; handleDownloadData installs the
							// stored APK, or starts the connect and download flow again if the
							// record or its file is gone.
							handleDownloadData(downloadDao.findByPackageName(downloadData.getPackageName()));
						} else {
							state = STATE_INSTALL;
							updateStateButton(state);
						}
						busy = false;
					}
				});
	}

	/**
	 * 上报激活动作，开始连接
	 */
	private void startConnect() {
		// 更新状态
		stateButton.setText("正在连接");
		// 忙碌中
		busy = true;

		// 动作上报
		new ApiClient().reportAction((CpaTaskInfoActivity.this),adTask.getActionId(),
				new ApiClient.Callback<JSONObject>() {
					@Override
					public void onFailure(String errCode, String errMsg) {
						// A failed report leaves no download started, so the button returns to the
						// download state.
						state = STATE_DOWNLOAD;
						updateStateButton(state);
						busy = false;
					}

					@Override
					public void onSuccess(JSONObject result, boolean isUpdate) {
						if ("1".equals(result.optString("result"))) {
							// busy stays true on success; it is cleared later by a handler message
							// such as the request success or failure codes.
							startDownload();
						}else{
							busy = false;
							state = STATE_DOWNLOAD;
							updateStateButton(state);
						}
					}
				});
	}

	/**
	 * 上报打开动作
	 */
	private void startOpen() {
		// 更新状态
		stateButton.setText("正在打开");
		// 忙碌中
		busy = true;

		new ApiClient().reportAction((CpaTaskInfoActivity.this),adTask.getActionId(),
				new ApiClient.Callback<JSONObject>() {
					@Override
					public void onFailure(String errCode, String errMsg) {
						// busy is cleared before the state is reset so the restored button is
						// clickable right away.
						busy = false;
						state = STATE_OPEN;
						updateStateButton(state);
					}

					@Override
					public void onSuccess(JSONObject result, boolean isUpdate) {
						// Order matters: the open record must exist before startCountDown, which
						// either hands the package to DownloadService or deletes that same record.
						if ("1".equals(result.optString("result"))) {
							// 插入打开应用数据库
							insertOpenAppRecord();
							// 开始倒计时
							startCountDown();
							// 忙碌完毕
							busy = false;
						} else {
							busy = false;
							state = STATE_OPEN;
							updateStateButton(state);
						}
					}
				});

	}

	/**
	 * 点击状态按钮
	 */
	private void clickStateButton(int state) {
		// The parameter shadows the field; STATE_DOWNLOADING ignores clicks, and STATE_DOWNLOADED
		// only repeats the toast.
		switch (state) {
		case STATE_DOWNLOAD:
			if (!busy) {
				Logger2.debug("vjdev", "2");
				// When the status-1 query returns a list, a new download is refused while the
				// global DownloadState flag says another one runs; a null list skips that check.
				if (downloadDao.findByStatus(1) != null) {
					Logger2.debug("vjdev",
							"3:"+ downloadDao.findByStatus(1).size());
					boolean isDownloading = DownloadState.isDownloading();
					if (isDownloading) {
						toast = Toast.makeText(CpaTaskInfoActivity.this, "您正在进行别的任务",
								Toast.LENGTH_LONG);
						toast.show();
					} else {
						startConnect();
					}
				} else {
					Logger2.debug("vjdev", "4");
					startConnect();
				}
			}
			break;
		case STATE_DOWNLOADING:
			Logger2.debug("vjdev", "clickStateBtn:state_downloading");
			break;
		case STATE_INSTALL:
			if (!busy) {
				startInstall();
			}
			break;
		case STATE_OPEN:
			if (!busy) {
				Logger2.debug("vjdev", "clickStateBtn:state_open:"+ packageName);
				// openDownloadApk sets state to STATE_CONTINUE even when the launch fails; in that
				// case the task is downloaded again through startConnect.
				if (!openDownloadApk(packageName)) {
					startConnect();
				} else {
					startOpen();
				}
			}
			break;
		case STATE_CONTINUE:
			if (!busy) {
				Logger2.debug("vjdev",
						"clickStateBtn:state_continue_open:"+ packageName);
				if (!openDownloadApk(packageName)) {
					startConnect();
				} else {
					startOpen();
				}
			}
			break;
		case STATE_DOWNLOADED:
			toast = Toast.makeText(CpaTaskInfoActivity.this, "此应用已下载过", Toast.LENGTH_LONG);
			toast.show();
			break;
		default:
			break;
		}
	}

	/**
	 * 插入打开APP的数据
	 */
	private void insertOpenAppRecord() {
		Logger2.debug("vjdev",
				"openAppInsertData:"+ downloadDao.findByPackageName(packageName));
		// Inserts only when no record exists for the package, so a record left by a download keeps
		// its status and file path.
		if (downloadDao.findByPackageName(packageName) == null) {
			DownloadData downloadData = new DownloadData();
			downloadData.setTaskId(adTask.getTaskId());
			Logger2.debug("vjdev",
					"openAppInsertData:getSchemaURL:"+ adTask.getPackageName());
			downloadData.setPackageName(adTask.getPackageName());
			Logger2.debug("vjdev",
					"openAppInsertData:"+ adTask.getExperienceTime());
			downloadData.setExperienceTime(adTask.getExperienceTime());
			downloadDao.insert(downloadData);
			Logger2.debug("vjdev",
					"openAppInsertData:dao"+ downloadDao.findByPackageName(packageName));
		}
	}

	/**
	 * 开始下载
	 */
	private void startDownload() {
		// Sets the global flag before the task starts so other screens see a download running; the
		// handler failure and count-down messages clear it again.
		DownloadState.setDownloading(true);
		DownloadTask downloadTask = new DownloadTask();
		// Only count-down type "1" passes the task's experience time to the download task; every
		// other type passes "0".
		if (adTask.getCountDownType().equals("1")) {
			downloadTask.start(downloadUrl,packageName,apkFileName,adTask.getExperienceTime(),this,messageHandler,adTask.getTaskId());
		} else {
			downloadTask.start(downloadUrl,packageName,apkFileName,"0",this,messageHandler,adTask.getTaskId());
		}
		// The button text is left to the onDownloadStart and onDownloadProgress callbacks rather
		// than updateStateButton.
		state = STATE_DOWNLOADING;
	}

	/**
	 * 开始倒计时
	 */
	private void startCountDown() {
		// Type "1" hands the timing to DownloadService with the package name and a countDown flag;
		// every other type finishes at once by dropping the record and clearing the global
		// download flag.
		if (adTask.getCountDownType().equals("1")) {
			Intent service = new Intent();
			service.setClass(CpaTaskInfoActivity.this, DownloadService.class);
			service.putExtra("packageName", adTask.getPackageName());
			service.putExtra("countDown", true);
			startService(service);
		} else {
			downloadDao.deleteByPackageName(adTask.getPackageName());
			DownloadState.setDownloading(false);
		}
	}

	/**
	 * 返回键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so the result code and toast cancel happen just as with the
		// title-bar back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (toast != null) {
				toast.cancel();
			}
			/**
			 * 设置返回结果
			 */
			if (shouldSetResult) {
				setResult(1000);
			}
			CpaTaskInfoActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Reverses the registrations from initData and onResume.
		DownloadCallbacks.unregister(this);
		unregisterReceiver(appChangeReceiver);
		// onResume never registers downloadReceiver when state is STATE_DOWNLOADED, so the field
		// can be null here; the exception is caught.
		try {
			unregisterReceiver(downloadReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created with the no-argument Handler constructor, so messages run on the looper of the
	 * thread building the activity, which is the main thread; the receivers, download task and
	 * install listener post to it.
	 */
	Handler messageHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Failure resets the global flag, state and busy, then deletes the record read in
			// onResume; if that record was null, the resulting exception is caught and only
			// logged.
			case 100013: // MESSAGE_REQUEST_FAILE
				Logger2.debug("vjdev", "CpaTaskinfo:MESSAGE_REQUEST_FAILE");
				DownloadState.setDownloading(false);
				state = STATE_DOWNLOAD;
				updateStateButton(state);
				busy = false;
				try {
					downloadDao.deleteByPackageName(downloadData.getPackageName());
				} catch (Exception e) {
					e.printStackTrace();
				}
				Toast.makeText(CpaTaskInfoActivity.this, "当前下载的任务失败了",
						Toast.LENGTH_SHORT).show();
				break;
			case 100008: // MESSAGE_REQUEST_SUCCESS
				busy = false;
				Logger2.debug("vjdev", "CpaTaskinfo:MESSAGE_REQUEST_SUCCESS");
				break;
			case 100051: // MESSAGE_COUNT_DOWN_INT
				// The "curtask" extra decides the outcome: true finishes at once with result 1000,
				// false only marks the result for when the user leaves.
				boolean data = msg.getData().getBoolean("curtask");
				if (data) {
					setResult(1000);
					CpaTaskInfoActivity.this.finish();
				} else {
					shouldSetResult = true;
				}
				Logger2.debug("vjdev", "cpa  MESSAGE_COUNT_DOWN_INT:"+ data);
				DownloadState.setDownloading(false);
				break;
			// Sets the state without refreshing the button, so the new label appears on the next
			// updateStateButton call, for example in onResume.
			case 100022: // MESSAGE_SOFTINSTALL
				Logger2.debug("vjdev", "Handler:MESSAGE_SOFTINSTALL");
				state = STATE_CONTINUE;
				busy = false;
				break;
			case 100050: // MESSAGE_SEND_ACTION
				Logger2.debug("vjdev", "Handler:MESSAGE_SEND_ACTION");
				break;
			// Resets only the state field; the button text and busy flag stay as they were.
			case 100052:
				state = STATE_DOWNLOAD;
				break;
			// Repeats the STATE_DOWNLOADED look from updateStateButton without the toast and marks
			// that leaving should return result code 1000.
			case 100053: // 应用已下载过
				state = STATE_DOWNLOADED;
				stateButton.setText("立即下载");
				stateButton.setBackgroundResource(ResourceHelper.getDrawableId(CpaTaskInfoActivity.this,"vj_task_red_bg"));
				shouldSetResult = true;
				break;
			}
		}

	};
	
	/**
	 * 绑定数据
	 * */
	private void bindTaskData() {
		// 广告任务模型为空则不执行绑定动作
		if (adTask == null) {
			// Without a task the views keep their layout defaults and downloadUrl, packageName and
			// apkFileName stay empty.
			return;
		}
		// 设置应用图标,名称,大小
		ImageLoader.load(iconView, adTask.getIconUrl(),this);
		titleText.setText(adTask.getTitle());
		fileSizeText.setText(adTask.getFileSize());
		try {
			// Tags are separated by "|"; one tag fills only the first label, and two or more fill
			// both labels while ignoring the rest. Any exception, such as null tags, is only
			// logged.
			String[] tags = adTask.getTags().split("\\|");
			if (tags.length == 1) {
				info1Text.setText(tags[0]);
			} else {
				info1Text.setText(tags[0]);
				info2Text.setText(tags[1]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 设置CPA激励文本
		rewardText.setText(adTask.getReward());
		// 判断任务介绍图片是否存在
		if (!adTask.getImageUrls().equals("")) {
			
			// 如果任务介绍图片不为空则添加到界面中
			String[] imageUrlArray = adTask.getImageUrls().split("\\|");

			// Each "|"-separated URL becomes one gallery item; an empty string hides the scroll
			// view instead.
			if (imageUrlArray != null) {
				for (int i = 0; i < imageUrlArray.length; i++) {
					galleryLayout.addView(createImageItem(imageUrlArray[i]));
				}
			} else {
				imageScrollView.setVisibility(View.GONE);
			}
		} else {
			imageScrollView.setVisibility(View.GONE);
		}
		// 计费方式标签
		String chargeType = adTask.getChargeType();
		// 完成步骤数
		int completeSteps = Integer.parseInt(adTask.getCompleteSteps());
		// Charge type "1" shows the steps without the button; "2" shows steps and button only
		// before any step is done, then progress; "3" shows reward steps. The parseInt above
		// throws on a non-numeric completeSteps before this branch is reached.
		if ("1".equals(chargeType)) {
			showTaskSteps();
			taskButtonLayout.setVisibility(View.GONE);
		} else if ("2".equals(chargeType)) {
			if (completeSteps == 0) {
				taskButtonLayout.setVisibility(View.VISIBLE);
				showTaskSteps();
			} else {
				taskButtonLayout.setVisibility(View.GONE);
				showRewardProgress(completeSteps);
			}
		} else if ("3".equals(chargeType)) {
			taskButtonLayout.setVisibility(View.GONE);
			showRewardSteps(completeSteps);
		}

		// 设置详细资料
		detailProfileText.setText(adTask.getDetailProfile());

		// These copies are what the download task and the callbacks use; the APK is named after
		// the package, so "a.b" gives "a.b.apk".
		downloadUrl = adTask.getDownloadUrl();
		packageName = adTask.getPackageName();
		apkFileName = packageName + ".apk";

		// 设置状态按钮初始文本
		stateButton.setText("立即下载");
	}
	
	/**
	 * Takes the freshly queried record. A record whose path is set but whose file is missing is
	 * deleted and the download is started again; an empty path does nothing.
	 */
	private void handleDownloadData(DownloadData downloadData) {
		if (downloadData == null) {
			try {
				downloadDao = DownloadDao.getInstance(
						CpaTaskInfoActivity.this);
				downloadDao.deleteByPackageName(downloadData.getPackageName());
				startConnect();
				return;
			} catch (Exception e) {
				startConnect();
				Logger2.error("vjdev",
						e.getMessage());
				return;
			}
		}
		String path = downloadData.getFilePath();
		Logger2.debug("vjdev",
				"package app  name:"+ path);
		if (path != null && !"".equals(path.trim())) {
			final File f = new File(path);
			Logger2.debug("vjdev",
					"f.exists():"+ f.exists());
			if (!f.exists()) {
				downloadDao.deleteByPackageName(downloadData.getPackageName());
				startConnect();
				return;
			}
			// The installer is posted with a 500 ms delay through messageHandler, so it runs on
			// the main thread after the current callback finishes.
			messageHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						ApkInstaller.install(f, CpaTaskInfoActivity.this);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}, 500);
		}

	}
	
	
	/**
	 * Tries to launch the installed package and always moves state to STATE_CONTINUE; the boolean
	 * tells the caller whether the launch worked.
	 */
	private boolean openDownloadApk(String packageName) {
		Logger2.debug("vjdev", "openDownloadApk:"+ packageName);
		boolean open = false;
		open = ApkInstaller.openApp((CpaTaskInfoActivity.this),packageName);
		state = STATE_CONTINUE;
		return open;
	}

	/**
	 * Deletes every whitespace character, including spaces inside text, so "Step one" becomes
	 * "Stepone"; null gives an empty string.
	 */
	public static String removeWhitespace(String content) {
		if (content != null) {
			// The \s* branch matches empty runs as well as whitespace, and replacing those empty
			// matches with "" leaves the non-whitespace characters unchanged.
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(content);
			return m.replaceAll("");
		}
		return "";
	}

	
	/**
	 * 任务教程
	 */
	private void showTaskSteps() {
		// Rebuilds taskFlowLayout from scratch, one numbered row per "|"-separated step, with the
		// right-hand reward label hidden.
		String taskStepsString = CpaTaskInfoActivity.this.removeWhitespace(adTask
				.getTaskSteps());
		String[] taskStepsArray = taskStepsString.split("\\|");

		if (taskStepsArray != null) {
			taskFlowLayout.removeAllViews();
			for (int i = 0; i < taskStepsArray.length; i++) {
				View view = LayoutInflater.from(CpaTaskInfoActivity.this)
						.inflate(ResourceHelper.getLayoutId(CpaTaskInfoActivity.this,"vj_layout_cpa_task_process"),
								null);
				TextView leftInfoTextView = (TextView) view.findViewById(ResourceHelper.getViewId(CpaTaskInfoActivity.this,"info_left"));
				TextView centerInfoTextView = (TextView) view
						.findViewById(ResourceHelper.getViewId(CpaTaskInfoActivity.this,"info_center"));
				TextView rightInfoTextView = (TextView) view.findViewById(ResourceHelper.getViewId(CpaTaskInfoActivity.this,"info_right"));
				int j = i + 1;
				leftInfoTextView.setText(String.valueOf(j));
				centerInfoTextView.setText(taskStepsArray[i]);
				rightInfoTextView.setVisibility(View.GONE);
				taskFlowLayout.addView(view);

				// Rows that start with the character 注 lose their number and turn red; the
				// numbering still counts them, so the next row's number skips one.
				if (taskStepsArray[i].startsWith("注")) {
					leftInfoTextView.setVisibility(view.GONE);
					centerInfoTextView.setTextColor(getResources().getColor(
							ResourceHelper.getColorId(CpaTaskInfoActivity.this,"vj_textred")));
				}
			}
		}
	}

	/**
	 * 任务进度
	 * 
	 * @param completeSteps
	 *            完成步骤
	 */
	private void showRewardProgress(int completeSteps) {
		// Rebuilds the list with one row per "|"-separated step and a "+reward" label from
		// getRewardList at the same index, so that list needs at least as many entries as steps.
		// Only the row at completeSteps - 1 is highlighted: 2 highlights the second row, 0 leaves
		// all rows gray.
		String rewardProcess = CpaTaskInfoActivity.this.removeWhitespace(adTask
				.getRewardProcess());
		String[] rewardProcessArray = rewardProcess.split("\\|");

		if (rewardProcessArray != null) {
			taskFlowLayout.removeAllViews();
			for (int i = 0; i < rewardProcessArray.length; i++) {
				View view = LayoutInflater.from(CpaTaskInfoActivity.this)
						.inflate(ResourceHelper.getLayoutId(CpaTaskInfoActivity.this,"vj_layout_cpa_task_process"),
								null);
				TextView leftInfoTextView = (TextView) view
						.findViewById(ResourceHelper.getViewId(CpaTaskInfoActivity.this,"info_left"));
				TextView centerInfoTextView = (TextView) view
						.findViewById(ResourceHelper.getViewId(CpaTaskInfoActivity.this,"info_center"));
				TextView rightInfoTextView = (TextView) view
						.findViewById(ResourceHelper.getViewId(CpaTaskInfoActivity.this,"info_right"));
				int j = i + 1;
				leftInfoTextView.setText(String.valueOf(j));
				centerInfoTextView.setText(rewardProcessArray[i]);
				// 当前步骤显示蓝色，其余步骤显示灰色
				if (completeSteps == 0) {
					centerInfoTextView.setTextColor(getResources().getColor(
							ResourceHelper.getColorId(CpaTaskInfoActivity.this,"vj_textgray")));
					rightInfoTextView.setTextColor(getResources().getColor(
							ResourceHelper.getColorId(CpaTaskInfoActivity.this,"vj_textgray")));
					rightInfoTextView.setBackgroundResource(ResourceHelper.getDrawableId(CpaTaskInfoActivity.this,"vj_task_red_bg"));
				} else if (i == completeSteps - 1) {
					centerInfoTextView.setTextColor(getResources().getColor(
							ResourceHelper.getColorId(CpaTaskInfoActivity.this,"vj_textblack")));
					rightInfoTextView.setTextColor(getResources().getColor(
							ResourceHelper.getColorId(CpaTaskInfoActivity.this,"vj_white")));
					rightInfoTextView.setBackgroundResource(ResourceHelper.getDrawableId(CpaTaskInfoActivity.this,"vj_task_blue_bg"));
				} else {
					centerInfoTextView.setTextColor(getResources().getColor(
							ResourceHelper.getColorId(CpaTaskInfoActivity.this,"vj_textgray")));
					rightInfoTextView.setTextColor(getResources().getColor(
							ResourceHelper.getColorId(CpaTaskInfoActivity.this,"vj_textgray")));
					rightInfoTextView.setBackgroundResource(ResourceHelper.getDrawableId(CpaTaskInfoActivity.this,"vj_task_red_bg"));
				}
				// 设置界面文本
				rightInfoTextView.setText("+"
						+ NumberFormatter.format(adTask
								.getRewardList().get(i)));
				taskFlowLayout.addView(view);
			}
		}
	}

	/**
	 * 任务进度
	 * 
	 * @param completeSteps
	 *            完成步骤
	 */
	private void showRewardSteps(int completeSteps) {
		// Same rows as showRewardProgress, but the highlighted row is the next one to do, at index
		// completeSteps: 2 highlights the third row, 0 the first.
		String rewardProcess = CpaTaskInfoActivity.this.removeWhitespace(adTask
				.getRewardProcess());
		String[] rewardProcessArray = rewardProcess.split("\\|");

		if (rewardProcessArray != null) {
			taskFlowLayout.removeAllViews();
			for (int i = 0; i < rewardProcessArray.length; i++) {
				View view = LayoutInflater.from(CpaTaskInfoActivity.this)
						.inflate(ResourceHelper.getLayoutId(CpaTaskInfoActivity.this,"vj_layout_cpa_task_process"),
								null);
				TextView leftInfoTextView = (TextView) view
						.findViewById(ResourceHelper.getViewId(CpaTaskInfoActivity.this,"info_left"));
				TextView centerInfoTextView = (TextView) view
						.findViewById(ResourceHelper.getViewId(CpaTaskInfoActivity.this,"info_center"));
				TextView rightInfoTextView = (TextView) view
						.findViewById(ResourceHelper.getViewId(CpaTaskInfoActivity.this,"info_right"));
				int j = i + 1;
				leftInfoTextView.setText(String.valueOf(j));
				centerInfoTextView.setText(rewardProcessArray[i]);
				// 当前步骤显示蓝色，其余步骤显示灰色
				if (completeSteps == 0 && i == 0) {
					centerInfoTextView.setTextColor(getResources().getColor(
							ResourceHelper.getColorId(CpaTaskInfoActivity.this,"vj_textblack")));
					rightInfoTextView.setTextColor(getResources().getColor(
							ResourceHelper.getColorId(CpaTaskInfoActivity.this,"vj_white")));
					rightInfoTextView.setBackgroundResource(ResourceHelper.getDrawableId(CpaTaskInfoActivity.this,"vj_task_blue_bg"));
				} else if (i == completeSteps) {
					centerInfoTextView.setTextColor(getResources().getColor(
							ResourceHelper.getColorId(CpaTaskInfoActivity.this,"vj_textblack")));
					rightInfoTextView.setTextColor(getResources().getColor(
							ResourceHelper.getColorId(CpaTaskInfoActivity.this,"vj_white")));
					rightInfoTextView.setBackgroundResource(ResourceHelper.getDrawableId(CpaTaskInfoActivity.this,"vj_task_blue_bg"));
				} else {
					centerInfoTextView.setTextColor(getResources().getColor(
							ResourceHelper.getColorId(CpaTaskInfoActivity.this,"vj_textgray")));
					rightInfoTextView.setTextColor(getResources().getColor(
							ResourceHelper.getColorId(CpaTaskInfoActivity.this,"vj_textgray")));
					rightInfoTextView.setBackgroundResource(ResourceHelper.getDrawableId(CpaTaskInfoActivity.this,"vj_task_red_bg"));
				}
				// 设置界面文本
				rightInfoTextView.setText("+"
						+ NumberFormatter.format(adTask
								.getRewardList().get(i)));
				taskFlowLayout.addView(view);
			}
		}
	}

	/**
	 * Each lookup uses a view id name from the layout returned by getLayoutId; a name missing from
	 * that layout leaves its field null.
	 */
	private void findViews() {
		backButton = (RelativeLayout) findViewById(ResourceHelper.getViewId(CpaTaskInfoActivity.this,"back"));
		headerTitle = (TextView) findViewById(ResourceHelper.getViewId(CpaTaskInfoActivity.this,"title"));
		iconView = (ImageView) findViewById(ResourceHelper.getViewId(CpaTaskInfoActivity.this,"iv"));
		tagLayout = (LinearLayout) findViewById(ResourceHelper.getViewId(CpaTaskInfoActivity.this,"tag"));
		titleText = (TextView) findViewById(ResourceHelper.getViewId(CpaTaskInfoActivity.this,"tv_title"));
		fileSizeText = (TextView) findViewById(ResourceHelper.getViewId(CpaTaskInfoActivity.this,"tv_filesize"));
		info1Text = (TextView) findViewById(ResourceHelper.getViewId(CpaTaskInfoActivity.this,"tv_info1"));
		info2Text = (TextView) findViewById(ResourceHelper.getViewId(CpaTaskInfoActivity.this,"tv_info2"));
		taskFlowLayout = (LinearLayout) findViewById(ResourceHelper.getViewId(CpaTaskInfoActivity.this,"taskflow"));
		rewardText = (TextView) findViewById(ResourceHelper.getViewId(CpaTaskInfoActivity.this,"reward"));
		firstTab = (TextView) findViewById(ResourceHelper.getViewId(CpaTaskInfoActivity.this,"task11"));
		secondTab = (TextView) findViewById(ResourceHelper.getViewId(CpaTaskInfoActivity.this,"task12"));
		imageScrollView = (HorizontalScrollView) findViewById(ResourceHelper.getViewId(CpaTaskInfoActivity.this,"scrollview"));
		galleryLayout = (LinearLayout) findViewById(ResourceHelper.getViewId(CpaTaskInfoActivity.this,"gallery"));
		taskButtonLayout = (LinearLayout) findViewById(ResourceHelper.getViewId(CpaTaskInfoActivity.this,"taskbtn"));
		stateButton = (TextView) findViewById(ResourceHelper.getViewId(CpaTaskInfoActivity.this,"downloadstate"));
		detailProfileText = (TextView) findViewById(ResourceHelper.getViewId(CpaTaskInfoActivity.this,"detailprofile"));
		cpaUnitText = (TextView) findViewById(ResourceHelper.getViewId(CpaTaskInfoActivity.this,"cpaunit"));
		progressBar = (ProgressBar) findViewById(ResourceHelper.getViewId(CpaTaskInfoActivity.this,"progressbar"));
	}
	
	/**
	 * dp转px
	 */
	public static int dpToPx(Context context, float dp) {
		// Multiplies by the display density and adds 0.5 before truncating, which rounds to the
		// nearest pixel: 10 dp at density 2.0 gives 20.5, then 20.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
	
	
	/**
	 * 创建图片项
	 * 
	 * @param imageUrl
	 *            图片地址
	 * @return 图片项视图
	 */
	private View createImageItem(String imageUrl) {
		// Builds a centered container holding one dark-gray ImageView with 2 px padding; both
		// sizes come from dimension resources, and the value getDimension returns is then passed
		// through dpToPx.
		LinearLayout layout = new LinearLayout(CpaTaskInfoActivity.this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				dpToPx(CpaTaskInfoActivity.this, this.getResources().getDimension(ResourceHelper.getDimenId(CpaTaskInfoActivity.this, "vj_taskinfo_imgs_linear_w"))),
				LinearLayout.LayoutParams.FILL_PARENT);
		layout.setLayoutParams(layoutParams);
		layout.setGravity(Gravity.CENTER);
		ImageView imageView = new ImageView(CpaTaskInfoActivity.this);
		ImageLoader.load(imageView, imageUrl,this);
		imageView.setBackgroundColor(Color.rgb(95, 95, 95));
		imageView.setPadding(2, 2, 2, 2);
		LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
				dpToPx(CpaTaskInfoActivity.this, this.getResources().getDimension(ResourceHelper.getDimenId(CpaTaskInfoActivity.this, "vj_taskinfo_imgs_iv_w"))),
				dpToPx(CpaTaskInfoActivity.this, this.getResources().getDimension(ResourceHelper.getDimenId(CpaTaskInfoActivity.this, "vj_taskinfo_imgs_iv_h"))));
		imageView.setLayoutParams(imageLayoutParams);
		layout.addView(imageView);
		return layout;
	}

	@Override
	public void onDownloadStart(final String urlStr) {
		// Download callbacks can arrive off the main thread, so views are touched only inside
		// runOnUiThread; the URL check ignores events from other tasks.
		this.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (downloadUrl.equals(urlStr)) {
					stateButton.setText("下载中");
					progressBar.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onDownloadProgress(final float hadLoad, final float totalLenght,
			final String urlStr) {
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (downloadUrl.equals(urlStr)) {
					// Integer percent of the bytes loaded: 512 of 2048 gives 25. A zero total
					// makes the float division give infinity or NaN, which the int cast turns into
					// Integer.MAX_VALUE or 0.
					int percent = (int) (hadLoad / totalLenght * 100);
					stateButton.setText("下载中 " + percent + "%");
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(percent);
				}
			}
		});
	}

	@Override
	public void onDownloadFinish(final String urlStr) {
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (downloadUrl.equals(urlStr)) {
					stateButton.setText("下载完成");
					// Finishing puts state back to STATE_DOWNLOAD while the text reads "finished";
					// the install state is set later by onResume, from a record with status 3.
					state = STATE_DOWNLOAD;
					progressBar.setVisibility(View.INVISIBLE);
				}
			}
		});
	}
}
