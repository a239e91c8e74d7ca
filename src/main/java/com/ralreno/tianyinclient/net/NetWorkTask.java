/*
 * Runs one server request off the main thread and hands the result back to the caller that started
 * it. The caller passes five execute arguments in order: itself (a Context, support Fragment or
 * platform Fragment, which should also implement IBindData), an Integer tag, a String, a response
 * object of the type that tag's case casts to, and a Handler. doInBackground builds a DataMode
 * over the caller's Context and uses the tag to pick one DataMode method, which gets the remaining
 * three arguments. onPostExecute then passes the same tag and whatever that method returned to
 * bindData. A static field tracks the most recently constructed task, so cancelTask can cancel it
 * from anywhere.
 */
package com.ralreno.tianyinclient.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.ralreno.tianyinclient.Constants;
import com.ralreno.tianyinclient.data.ADInfoResp;
import com.ralreno.tianyinclient.data.ActivePhoneNumOrderResp;
import com.ralreno.tianyinclient.data.AlipayOrderResp;
import com.ralreno.tianyinclient.data.BalanceResps;
import com.ralreno.tianyinclient.data.BillListResp;
import com.ralreno.tianyinclient.data.BroadbandDetailBillListResp;
import com.ralreno.tianyinclient.data.BusinessListResp;
import com.ralreno.tianyinclient.data.CardActiveCheckIccidResp;
import com.ralreno.tianyinclient.data.CardPayResp;
import com.ralreno.tianyinclient.data.CheckPhoneNumResp;
import com.ralreno.tianyinclient.data.ClientResp;
import com.ralreno.tianyinclient.data.CurrentPackageAndEffectPackageResp;
import com.ralreno.tianyinclient.data.InvoiceServeGetInfoResp;
import com.ralreno.tianyinclient.data.MallLoginResp;
import com.ralreno.tianyinclient.data.MsgDetailBillListResp;
import com.ralreno.tianyinclient.data.NumCurrentStateResp;
import com.ralreno.tianyinclient.data.NumberStateResp;
import com.ralreno.tianyinclient.data.OrderGoodsListResp;
import com.ralreno.tianyinclient.data.OrderListResp;
import com.ralreno.tianyinclient.data.PackageResp;
import com.ralreno.tianyinclient.data.PayListResp;
import com.ralreno.tianyinclient.data.PhoneLoginResp;
import com.ralreno.tianyinclient.data.PhoneNumOwnershipAndDiscountResp;
import com.ralreno.tianyinclient.data.QQPayResultResp;
import com.ralreno.tianyinclient.data.QueryAccNbrTypeResp;
import com.ralreno.tianyinclient.data.RegisterPushMsgAccountResp;
import com.ralreno.tianyinclient.data.Result;
import com.ralreno.tianyinclient.data.Result1;
import com.ralreno.tianyinclient.data.TrueRegTakePhotoOnlineResp;
import com.ralreno.tianyinclient.data.Unicom4GResp;
import com.ralreno.tianyinclient.data.UnicomConvertTo4GUserResp;
import com.ralreno.tianyinclient.data.ViceCardListResp;
import com.ralreno.tianyinclient.data.VoiceDetailBillListResp;
import com.ralreno.tianyinclient.data.WXPayResultResp;
import com.ralreno.tianyinclient.data.WtResult;
import com.ralreno.tianyinclient.data.YoumiOffersAdsSubmitResult;
import com.ralreno.tianyinclient.data.YztcReasultResp;
import com.ralreno.tianyinclient.util.LogUtil;

public class NetWorkTask extends AsyncTask<Object, Integer, Object> {
	private static final String TAG = "NetWorkTask";
	/**
	 * Set only when the first execute argument implements IBindData; otherwise it stays null and
	 * onPostExecute delivers nothing.
	 */
	private IBindData mBindData ;
	/**
	 * Taken from the first argument itself, or from getActivity() of a fragment argument; DataMode
	 * is built over it.
	 */
	private Context mContext;
	private Fragment mFragment;
	/**
	 * Platform (non-support) form of the calling fragment, kept separately because it is a
	 * different type from the support Fragment.
	 */
	private android.app.Fragment mFragment2;
	/**
	 * Request tag from the second argument, reused in onPostExecute so bindData can tell which
	 * request finished.
	 */
	private int mTag;
	/**
	 * Most recently constructed task, shared by all instances; only one is tracked, so a newer
	 * task replaces an older one here even while the older one is still running.
	 */
	private static NetWorkTask nWorkTask;
	public NetWorkTask(){
		// Registration happens at construction, not at execute, so a task that was created but
		// never executed can still be the one cancelTask targets.
		nWorkTask = this;
	}

	@Override
	protected Object doInBackground(Object... params) {

		// These checks are independent rather than else-if. An Activity that implements IBindData
		// sets both mBindData and mContext, and a fragment that implements it sets mBindData, its
		// own field and mContext.
		if(params[0] instanceof IBindData)
		{
			mBindData = (IBindData) params[0];
		}

		if(params[0] instanceof Context)
		{
			mContext = (Context) params[0];
		}

		if(params[0] instanceof Fragment)
		{
			mFragment = (Fragment) params[0];
			// getActivity() returns null for a fragment that is not attached, which leaves
			// mContext null.
			mContext = mFragment.getActivity();
		}
		if(params[0] instanceof android.app.Fragment)
		{
			mFragment2 = (android.app.Fragment) params[0];
			mContext = mFragment2.getActivity();
		}
		// Stops with a null result when no context was obtained, unless a support fragment was
		// given. A platform fragment with no activity returns here, while a support fragment with
		// no activity goes on to build DataMode with a null context.
		if (mContext == null && mFragment == null)
		{
			return null;
		}


		// A new DataMode is created for each task from the resolved context; whatever the
		// tag-selected method returns becomes the task result passed to onPostExecute.
		DataMode mDataMode = new DataMode(mContext);
		// This is an unboxing cast, so a missing or null tag throws here. A tag that matches no
		// case ends the task with a null result.
		mTag = (Integer) params[1];
		// Each case casts params[2] to String, params[3] to the response type that its DataMode
		// method expects and params[4] to Handler. The caller must therefore supply all five
		// arguments in that order, or a ClassCastException is thrown on the background thread.
		switch (mTag) {
		case 18:
			return mDataMode.getSubmitOpinionsResp((String) params[2],(Result)params[3],(Handler)params[4]);

		case 28:
			return mDataMode.getCheckPhoneNumResp((String) params[2], (CheckPhoneNumResp) params[3], (Handler) params[4]);

		case 1:
			return mDataMode.getADInfos((String) params[2], (ADInfoResp) params[3], (Handler) params[4]);

		case 2:
			return mDataMode.getMallLoginInfos((String) params[2], (MallLoginResp) params[3], (Handler) params[4]);

		case 3:
			return mDataMode.getOrdersResp((String) params[2], (OrderListResp) params[3], (Handler) params[4]);

		case 4:
			return mDataMode.getOrderGoodsResp((String) params[2], (OrderGoodsListResp) params[3], (Handler) params[4]);

		case 5:
			return mDataMode.getClientResp((String) params[2],
					(ClientResp) params[3], (Handler) params[4]);

		case 6:
			return mDataMode.getBalanceResp((String) params[2],
					(BalanceResps) params[3], (Handler) params[4]);

		case 7:
			return mDataMode.getClientModifyResp((String) params[2],
					(Result) params[3], (Handler) params[4]);

		case 8:
			return mDataMode.getNumberModifyResp((String) params[2],
					(Result) params[3], (Handler) params[4]);

		case 9:
			return mDataMode.getNumberStateResp((String) params[2],
					(NumberStateResp) params[3], (Handler) params[4]);

		case 10:
			return mDataMode.getPhoneLoginInfos((String) params[2],
					(PhoneLoginResp) params[3], (Handler) params[4]);
		case 20:
			return mDataMode.getCountInstall((String) params[2],
					(Result)params[3],(Handler)params[4]);

		case 21:
			// no handler is passed on for this request
			return mDataMode.getCountActive((String) params[2],
					(Result)params[3], null);

		case 11:
			return mDataMode.getPackageMargenInfos((String) params[2],
					(PackageResp) params[3], (Handler) params[4]);

		case 12:
			return mDataMode.getBusinessListInfos((String) params[2],
					(BusinessListResp) params[3], (Handler) params[4]);

		case 13:
			return mDataMode.getPayHistoryListInfos((String) params[2],
					(PayListResp) params[3], (Handler) params[4]);
		case 14:
			return mDataMode.getBillListInfos((String) params[2],
					(BillListResp) params[3], (Handler) params[4]);

		case 15:
			return mDataMode.getVoiceDetailBillListInfos((String) params[2],
					(VoiceDetailBillListResp) params[3], (Handler) params[4]);
		case 16:
			return mDataMode.getMsgDetailBillListInfos((String) params[2],
					(MsgDetailBillListResp) params[3], (Handler) params[4]);

		case 17:
			return mDataMode.getBroadbandDetailBillListInfos((String) params[2],
					(BroadbandDetailBillListResp) params[3], (Handler) params[4]);

		case 22:
			return mDataMode.getSMSCheckCode((String) params[2],(Result)params[3],(Handler)params[4]);

		case 23:
			return mDataMode.getPassword((String) params[2],(Result)params[3],(Handler)params[4]);

		case 24:
			return mDataMode.getModifyPassword((String) params[2],(Result)params[3],(Handler)params[4]);

		case 25:
			return mDataMode.getViceCard((String) params[2],(ViceCardListResp)params[3],(Handler)params[4]);

		case 30:
			return mDataMode.getCardPay((String) params[2],(CardPayResp)params[3],(Handler)params[4]);

		case 31:
			return mDataMode.getCurrentNumStateResp((String) params[2],(NumCurrentStateResp) params[3],(Handler)params[4]);

		case 32:
			return mDataMode.getSetNumStateResp((String) params[2],(Result)params[3],(Handler)params[4]);

		case 33://发票报销寄递地址查询
			return mDataMode.getInvoiceServeGetInfoResp((String) params[2],(InvoiceServeGetInfoResp)params[3],(Handler)params[4]);
		case 34://发票报销递送地址提交
			return mDataMode.getInvoiceServeSubmitInfoResp((String) params[2],(Result)params[3],(Handler)params[4]);

		case 35://号码产品权益
			return mDataMode.getPhoneNumOwnershipAndDiscountResp((String) params[2], (PhoneNumOwnershipAndDiscountResp) params[3], (Handler) params[4]);
		case 36://微信支付
			return mDataMode.getWXPayResp((String) params[2], (WXPayResultResp)params[3], (Handler) params[4]);
		case 37://支付宝支付
			return mDataMode.getAlipayOrderResp((String) params[2], (AlipayOrderResp)params[3], (Handler) params[4]);
		case 38:
			return mDataMode.getYoumiOffersAdsSubmitData((String) params[2],(Result)params[3],(Handler)params[4]);
		case 39://网络获取当前套餐和生效套餐
			return mDataMode.getCurrentPackageData((String) params[2], (CurrentPackageAndEffectPackageResp) params[3], (Handler) params[4]);
		case 40://提交3G升级4G订单
			return mDataMode.getUnicom3gMobile4gOrderSubmitData((String) params[2], (WtResult) params[3],(Handler) params[4]);
		case 41://提交个推注册
			return mDataMode.getRegisterPushMsgAccountData((String) params[2], (RegisterPushMsgAccountResp) params[3],(Handler) params[4]);
		case 42:
			return mDataMode.getDefaultResp((String) params[2], (Result)params[3],(Handler) params[4]);

		// Tags 40, 43, 401 and 402 make the identical call; only the tag differs, and it still
		// reaches bindData so the receiver can tell these requests apart.
		case 43:
			return mDataMode.getUnicom3gMobile4gOrderSubmitData((String) params[2], (WtResult) params[3],(Handler) params[4]);
		case 401:
			return mDataMode.getUnicom3gMobile4gOrderSubmitData((String) params[2], (WtResult) params[3],(Handler) params[4]);
		case 402:
			return mDataMode.getUnicom3gMobile4gOrderSubmitData((String) params[2], (WtResult) params[3],(Handler) params[4]);
		case 44://QQ支付
			return mDataMode.getQQPayResp((String) params[2], (QQPayResultResp)params[3], (Handler) params[4]);

		case 45://4G产品权益查询
			return mDataMode.getUnicom4GResp((String) params[2],(Unicom4GResp)params[3],(Handler)params[4]);

		case 46:
			return mDataMode.getUnicomConvertTo4GUserResp((String)params[2], (UnicomConvertTo4GUserResp)params[3], (Handler)params[4]);
		case 47:
			return mDataMode.getQueryAccNbrTypeResp((String)params[2], (QueryAccNbrTypeResp)params[3], (Handler)params[4]);
		case 48://积分查询
			return mDataMode.getScoreQueryData((String) params[2],(Result)params[3],(Handler)params[4]);
		case 49://积分兑换
			return mDataMode.getExchangeScoreData((String) params[2],(Result)params[3],(Handler)params[4]);
		case 50://积分新增
			LogUtil.i(TAG,"积分新增net初始化了--------------------------");
			return mDataMode.getYoumiOffersAdsSubmitData1((String) params[2],(YoumiOffersAdsSubmitResult)params[3],(Handler)params[4]);

		// Tags 51 through 56 make the same call, passing Constants.truereg_post as an extra first
		// argument with a Result1 container; the tag alone distinguishes them at bindData.
		case 51:
			return mDataMode.getDefaultResp(Constants.truereg_post, (String) params[2],(Result1)params[3],(Handler)params[4]);

		case 52:
			return mDataMode.getDefaultResp(Constants.truereg_post, (String) params[2], (Result1) params[3], (Handler) params[4]);

		case 53:
			return mDataMode.getDefaultResp(Constants.truereg_post, (String) params[2], (Result1) params[3], (Handler) params[4]);

		case 54:
			return mDataMode.getDefaultResp(Constants.truereg_post, (String) params[2], (Result1) params[3], (Handler) params[4]);

		case 55:
			return mDataMode.getDefaultResp(Constants.truereg_post, (String) params[2], (Result1) params[3], (Handler) params[4]);

		case 56:
			return mDataMode.getDefaultResp(Constants.truereg_post, (String) params[2], (Result1) params[3], (Handler) params[4]);

		case 57:
			return mDataMode.getTrueRegTakePhotoOnlineResp(Constants.truereg_post,(String)params[2],(TrueRegTakePhotoOnlineResp)params[3],(Handler)params[4]);

		case 58: //激活成单
			return mDataMode.getActivePhoneNumOrderResp((String) params[2], (ActivePhoneNumOrderResp) params[3], (Handler)params[4]);

		case 59: //激活成单确认接口
			return mDataMode.getActivePhoneNumOrderUpdateResp((String) params[2], (Result1) params[3], (Handler)params[4]);

		case 60:                    //校验iccid号码有效性
			return mDataMode.getCheckIccidResp(Constants.truereg_post, (String) params[2], (CardActiveCheckIccidResp) params[3], (Handler) params[4]);

		case 61:                //校验目标号码有效性
			return mDataMode.validatePhoneNum(Constants.truereg_post,(String)params[2],(Result)params[3],(Handler)params[4]);

		// Tags 61 through 64 share this validatePhoneNum call and differ only in the tag returned
		// to bindData.
		case 62:                //校验目标号码有效性
			return mDataMode.validatePhoneNum(Constants.truereg_post,(String)params[2],(Result)params[3],(Handler)params[4]);

		case 63:              //校验目标号码有效性
			return mDataMode.validatePhoneNum(Constants.truereg_post,(String)params[2],(Result)params[3],(Handler)params[4]);

		case 64:        //校验目标号码有效性
			return mDataMode.validatePhoneNum(Constants.truereg_post,(String)params[2],(Result)params[3],(Handler)params[4]);

		case 65:
			return mDataMode.getYztcReasultResp(Constants.truereg_post,(String)params[2],(YztcReasultResp)params[3],(Handler)params[4]);

		default:
			// do nothing
			break;
		}
		// Reached only for unknown tags; the null result still goes to bindData if the caller
		// qualifies in onPostExecute.
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Object result) {
		// Clears the shared reference only if no newer task has replaced it, so an older task
		// finishing never hides a newer running one from cancelTask.
		if (nWorkTask == this) {
			nWorkTask = null;
		}

		// Delivery needs mBindData to be set, meaning the first argument implemented IBindData,
		// plus one of these conditions. The branches differ only in which check passes, and each
		// calls bindData the same way on the main thread.
		if (mContext instanceof IBindData)
		{
			if (mBindData != null) {
				mBindData.bindData(mTag, result);
			}
		} else if (mFragment instanceof IBindData) {
			if (mBindData != null) {
				mBindData.bindData(mTag, result);
			}
		} else if (mFragment2 instanceof IBindData) {
			if (mBindData != null) {
				mBindData.bindData(mTag, result);
			}
		} else if (result instanceof Boolean) {
			if (mBindData != null) {
				mBindData.bindData(mTag, result);
			}
		} else {
			// Reached when the caller did not implement IBindData and the result is not a Boolean,
			// so the result is dropped.
			LogUtil.i(TAG, "NetWorkTask --> onPostExecute --> Nothing");
		}
	}


	/**
	 * AsyncTask calls onCancelled instead of onPostExecute after a cancel. The shared reference
	 * must therefore be cleared here too, and bindData is never called for a cancelled request.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (nWorkTask == this) {
			nWorkTask = null;
		}
		LogUtil.i(TAG, "当前连接的线程已取消，tag = " + mTag);
	}

	/**
	 * Cancels only the task currently held in the shared field. Earlier tasks that a newer
	 * construction replaced keep running and still deliver their results.
	 */
	public static void cancelTask(){
		LogUtil.i(TAG, "当前连接的线程要取消cancelTask()，tag = " );
		// Skips a task that is already cancelled, and does nothing once a finished task has set
		// the field to null; passing true lets a running doInBackground thread be interrupted.
		if(nWorkTask != null && !nWorkTask.isCancelled()){
			nWorkTask.cancel(true);
		}
	}
}
