/*
 * Calls the client's server endpoints and turns each JSON reply into the response object the
 * caller passed in. Each public method sends a GET or POST through HttpAgent and checks the status
 * string in element 0 of the result with comparisonNetworkStatus. If that check fails it tries
 * once more, then hands the body in element 1 to a private analysis method with the same response
 * type. Most analysis methods count resCode or retCode "000000" as success and copy flat fields
 * and lists into the response. Non-success codes and JSON errors usually go to the caller's
 * Handler through showErrorMessage, as a Message with what 4 and an errorMessage string. A null
 * return means an empty body, a JSON error, a failed check or two failed transports; a non-null
 * return is the caller's own object and can still carry a failure code.
 */
package com.ralreno.tianyinclient.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralreno.tianyinclient.Constants;
import com.ralreno.tianyinclient.data.ADInfo;
import com.ralreno.tianyinclient.data.ADInfoResp;
import com.ralreno.tianyinclient.data.AccNbrTypeInfolist;
import com.ralreno.tianyinclient.data.ActivePhoneNumOrderResp;
import com.ralreno.tianyinclient.data.AlipayOrderResp;
import com.ralreno.tianyinclient.data.AppointmentMonth;
import com.ralreno.tianyinclient.data.BalanceResp;
import com.ralreno.tianyinclient.data.BalanceResp1;
import com.ralreno.tianyinclient.data.BalanceResps;
import com.ralreno.tianyinclient.data.BillList;
import com.ralreno.tianyinclient.data.BillListResp;
import com.ralreno.tianyinclient.data.BroadbandDetailBillList;
import com.ralreno.tianyinclient.data.BroadbandDetailBillListResp;
import com.ralreno.tianyinclient.data.BusinessList;
import com.ralreno.tianyinclient.data.BusinessListResp;
import com.ralreno.tianyinclient.data.CardActiveCheckIccidResp;
import com.ralreno.tianyinclient.data.CardPayResp;
import com.ralreno.tianyinclient.data.CheckPhoneNumResp;
import com.ralreno.tianyinclient.data.ClientResp;
import com.ralreno.tianyinclient.data.CurrentDataPackageList;
import com.ralreno.tianyinclient.data.CurrentPackageAndEffectPackageResp;
import com.ralreno.tianyinclient.data.CurrentPackageResp;
import com.ralreno.tianyinclient.data.CurrentTrafficDayPackageList;
import com.ralreno.tianyinclient.data.CurrentVoicePackageList;
import com.ralreno.tianyinclient.data.EffectDataPackageList;
import com.ralreno.tianyinclient.data.EffectVoicePackageList;
import com.ralreno.tianyinclient.data.ExchangeScoreResp;
import com.ralreno.tianyinclient.data.InvoiceServeGetInfoResp;
import com.ralreno.tianyinclient.data.MallLoginResp;
import com.ralreno.tianyinclient.data.MsgDetailBillList;
import com.ralreno.tianyinclient.data.MsgDetailBillListResp;
import com.ralreno.tianyinclient.data.NumCurrentStateResp;
import com.ralreno.tianyinclient.data.NumberStateResp;
import com.ralreno.tianyinclient.data.OrderGoodsList;
import com.ralreno.tianyinclient.data.OrderGoodsListResp;
import com.ralreno.tianyinclient.data.OrderList;
import com.ralreno.tianyinclient.data.OrderListResp;
import com.ralreno.tianyinclient.data.PackageList;
import com.ralreno.tianyinclient.data.PackageResp;
import com.ralreno.tianyinclient.data.PayData;
import com.ralreno.tianyinclient.data.PayList;
import com.ralreno.tianyinclient.data.PayListResp;
import com.ralreno.tianyinclient.data.PhoneLoginResp;
import com.ralreno.tianyinclient.data.PhoneNumOwnershipAndDiscountResp;
import com.ralreno.tianyinclient.data.QQPayResultResp;
import com.ralreno.tianyinclient.data.QueryAccNbrTypeResp;
import com.ralreno.tianyinclient.data.RegisterPushMsgAccountResp;
import com.ralreno.tianyinclient.data.Result;
import com.ralreno.tianyinclient.data.Result1;
import com.ralreno.tianyinclient.data.ScoreAccountsList;
import com.ralreno.tianyinclient.data.ScoreItemList;
import com.ralreno.tianyinclient.data.ScoreStateResp;
import com.ralreno.tianyinclient.data.TcpCont;
import com.ralreno.tianyinclient.data.TrueRegTakePhotoOnlineResp;
import com.ralreno.tianyinclient.data.Unicom4GResp;
import com.ralreno.tianyinclient.data.UnicomConvertTo4GUserResp;
import com.ralreno.tianyinclient.data.ViceCardListItem;
import com.ralreno.tianyinclient.data.ViceCardListResp;
import com.ralreno.tianyinclient.data.VoiceDetailBillList;
import com.ralreno.tianyinclient.data.VoiceDetailBillListResp;
import com.ralreno.tianyinclient.data.WXPayResultResp;
import com.ralreno.tianyinclient.data.WtResult;
import com.ralreno.tianyinclient.data.YoumiOffersAdsSubmitResult;
import com.ralreno.tianyinclient.data.YztcItemList;
import com.ralreno.tianyinclient.data.YztcReasultDataResp;
import com.ralreno.tianyinclient.data.YztcReasultResp;
import com.ralreno.tianyinclient.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-request state, so one instance can serve repeated calls. Every non-null value a
 * request method returns is the very response object the caller supplied, changed in place, so
 * callers can pass a fresh object or reuse one. Fields set by an earlier call stay in place
 * whenever a later parse skips them.
 */
public class DataMode {

    private static final String TAG = "DataMode";
    /**
     * Created once in the constructor and used by every request method. Callers read the returned
     * String array as element 0, the status string judged by comparisonNetworkStatus, and element
     * 1, the body to parse or, after a failed attempt, the text shown to the user.
     */
    private HttpAgent httpAgent;

    private Context mContext;

    /**
     * The agent is built here from the same Context, so every request method can use httpAgent
     * without a null check.
     */
    public DataMode(Context context) {
        httpAgent = new HttpAgent(context);
        mContext = context;
    }

    /**
     * Fetches the advertisement list by GET. Every GET here passes an empty first argument, null
     * as the third and 0 as the last; the first attempt uses 0 as the fourth. If the status is
     * neither "200" nor "2000", the same url is sent again with 1 as the fourth argument. If that
     * also fails, the text in element 1 goes to the Handler and null is returned.
     */
    public ADInfoResp getADInfos(String url, ADInfoResp resp, Handler handler) {
        // Element 0 is the status string tested below, and element 1 is the body that
        // analysisAdInfoData parses when the test passes.
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, handler)) {
            resp = analysisAdInfoData(responseStr[1], resp, handler);
        } else {
            // Second and last attempt; only the fourth argument differs from the first call, and
            // the result replaces responseStr, so only the retry's text can reach the Handler.
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisAdInfoData(responseStr[1], resp, handler);
            } else {
                // Both attempts failed, so element 1 is shown as an error text instead of being
                // parsed. This path needs a non-null Handler, because showErrorMessage sends to it
                // without a check.
                showErrorMessage(handler, responseStr[1]);
                resp = null;
            }
        }
        // Null here means two failed transports, an empty body or a JSON error. A non-null value
        // may still hold a non-success code, because analysisAdInfoData returns resp after posting
        // the server's message.
        return resp;
    }

    /**
     * Mall login by GET with the same single retry. On "000000", analysisMallLoginInfoData copies
     * the session ID, token, info text, password-expiry count, user ID and phone number into resp.
     */
    public MallLoginResp getMallLoginInfos(String url, MallLoginResp resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, handler)) {
            resp = analysisMallLoginInfoData(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisMallLoginInfoData(responseStr[1], resp, handler);
            } else {
                showErrorMessage(handler, responseStr[1]);
                resp = null;
            }
        }
        return resp;
    }

    /**
     * Loads one page of orders. Besides the order list, resp receives isExistNextPage, so the
     * caller can tell from the result whether more pages exist.
     */
    public OrderListResp getOrdersResp(String url, OrderListResp resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, handler)) {
            resp = analysisOrdersData(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisOrdersData(responseStr[1], resp, handler);
            } else {
                showErrorMessage(handler, responseStr[1]);
                resp = null;
            }
        }
        return resp;
    }

    /**
     * Same GET-and-retry flow for the goods in an order, parsed by analysisOrderGoodsData into a
     * goods list plus its own isExistNextPage flag.
     */
    public OrderGoodsListResp getOrderGoodsResp(String url, OrderGoodsListResp resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, handler)) {
            resp = analysisOrderGoodsData(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisOrderGoodsData(responseStr[1], resp, handler);
            } else {
                showErrorMessage(handler, responseStr[1]);
                resp = null;
            }
        }
        return resp;
    }

    /**
     * Fetches the customer profile. After two failed transports the Handler gets element 1 as its
     * message and the caller gets null; a reply that parses but is not "000000" returns resp with
     * its profile fields not set by this call.
     */
    public ClientResp getClientResp(String url, ClientResp resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, handler)) {
            resp = analysisClientData(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisClientData(responseStr[1], resp, handler);
            } else {
                showErrorMessage(handler, responseStr[1]);
                resp = null;
            }
        }
        return resp;
    }

    /**
     * Fetches the table that maps phone-number prefixes to a type code. The parser compares
     * resCode against the seven-character "0000000" and reads a nested SvcCont object, unlike the
     * six-character check used by most methods here.
     */
    public QueryAccNbrTypeResp getQueryAccNbrTypeResp(String url, QueryAccNbrTypeResp resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, handler)) {
            resp = analysisQueryAccNbrTypeResp(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisQueryAccNbrTypeResp(responseStr[1], resp, handler);
            } else {
                showErrorMessage(handler, responseStr[1]);
                resp = null;
            }
        }
        return resp;
    }

    /**
     * GET plus one retry, parsed by analysisUnicom4GResp. That parser reads the user fields from
     * SvcCont.QueryUserInfo and, like the prefix query, takes only "0000000" as success.
     */
    public Unicom4GResp getUnicom4GResp(String url, Unicom4GResp resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, handler)) {
            resp = analysisUnicom4GResp(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisUnicom4GResp(responseStr[1], resp, handler);
            } else {
                showErrorMessage(handler, responseStr[1]);
                resp = null;
            }
        }
        return resp;
    }

    /**
     * Sends the conversion request encoded in url by GET and reads back CustOrderId and BusiAccept
     * from SvcCont.ConvertUser through analysisUnicomConvertTo4GUserResp.
     */
    public UnicomConvertTo4GUserResp getUnicomConvertTo4GUserResp(String url, UnicomConvertTo4GUserResp resp,
                                                                  Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, handler)) {
            resp = analysisUnicomConvertTo4GUserResp(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisUnicomConvertTo4GUserResp(responseStr[1], resp, handler);
            } else {
                showErrorMessage(handler, responseStr[1]);
                resp = null;
            }
        }
        return resp;
    }

    /**
     * POSTs the fixed Constants.balance_post value together with url, retrying once with 1 as the
     * last argument. The parser that runs is decided by the declared type BalanceResps.
     */
    public BalanceResps getBalanceResp(String url, BalanceResps resp, Handler handler) {
        // The JSON body Constants.balance_post goes first and the endpoint url second, the same
        // order as getDefaultResp, whose parameters url and params hold the body and the endpoint.
        String[] responseStr = httpAgent.sendMessageByPost(Constants.balance_post, url, null, 0);
        if (comparisonNetworkStatus(responseStr, handler)) {
            // Overload resolution picks analysisBalanceData(String, BalanceResps, Handler), which
            // reads retCode and a nested data object, not the flat resCode layout of the
            // BalanceResp overload.
            resp = analysisBalanceData(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByPost(Constants.balance_post, url, null, 1);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisBalanceData(responseStr[1], resp, handler);
            } else {
                // The retry's element 1 is the text shown; the first attempt's text is gone
                // because responseStr was reassigned.
                showErrorMessage(handler, responseStr[1]);
                resp = null;
            }
        }
        return resp;
    }

    /**
     * POST form of the generic call: url and params go to sendMessageByPost in that order, with 0
     * and then 1 as the last argument. Because resp is declared Result1, the reply goes to the
     * Result1 overload of analysisDefaultResult.
     */
    public Result1 getDefaultResp(String url, String params, Result1 resp, Handler handler) {

        String[] responseStr = httpAgent.sendMessageByPost(url, params, null, 0);
        if (comparisonNetworkStatus(responseStr, handler)) {
            // analysisDefaultResult(String, Result1, Handler) copies retCode and retMsg without
            // testing them, so callers must check retCode themselves; an error reply comes back
            // non-null.
            resp = analysisDefaultResult(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByPost(url, params, null, 1);

            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisDefaultResult(responseStr[1], resp, handler);
            } else {
                showErrorMessage(handler, responseStr[1]);
                resp = null;
            }
        }

        return resp;
    }

    /**
     * POSTs params to url with the usual single retry. The result always carries retCode and
     * retMsg, and the three certificate fields when the reply has a data object.
     */
    public TrueRegTakePhotoOnlineResp getTrueRegTakePhotoOnlineResp(String url, String params,
                                                                    TrueRegTakePhotoOnlineResp resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByPost(url, params, null, 0);
        if (comparisonNetworkStatus(responseStr, handler)) {
            resp = analysisTrueRegTakePhotoOnlineResp(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByPost(url, params, null, 1);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisTrueRegTakePhotoOnlineResp(responseStr[1], resp, handler);
            } else {
                showErrorMessage(handler, responseStr[1]);
                resp = null;
            }
        }

        return resp;
    }

    /**
     * POSTs params, then stores the server's retCode and retMsg into the resCode and resMsg fields
     * of a Result. Callers therefore test resCode even though the reply names the field retCode.
     */
    public Result validatePhoneNum(String url, String params, Result resp, Handler handler) {

        String[] responseStr = httpAgent.sendMessageByPost(url, params, null, 0);

        if (comparisonNetworkStatus(responseStr, handler)) {
            resp = analysisValidatePhoneNum(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByPost(url, params, null, 1);

            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisValidatePhoneNum(responseStr[1], resp, handler);
            } else {
                showErrorMessage(handler, responseStr[1]);
                resp = null;
            }
        }

        return resp;
    }

    /**
     * POST with one retry. analysisYztcReasultResp always sets retCode and retMsg, but attaches
     * the user list only on "000000" with a non-empty userInfoList.
     */
    public YztcReasultResp getYztcReasultResp(String url, String params, YztcReasultResp resp, Handler handler) {

        String[] responseStr = httpAgent.sendMessageByPost(url, params, null, 0);
        if (comparisonNetworkStatus(responseStr, handler)) {
            resp = analysisYztcReasultResp(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByPost(url, params, null, 1);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisYztcReasultResp(responseStr[1], resp, handler);
            } else {
                showErrorMessage(handler, responseStr[1]);
                resp = null;
            }
        }

        return resp;
    }

    /**
     * POST with one retry. The result holds retCode and retMsg as sent, plus acctNbr when the
     * reply has a data object.
     */
    public CardActiveCheckIccidResp getCheckIccidResp(String url, String params, CardActiveCheckIccidResp resp,
                                                      Handler handler) {

        String[] responseStr = httpAgent.sendMessageByPost(url, params, null, 0);

        if (comparisonNetworkStatus(responseStr, handler)) {
            resp = analysisCheckIccidResp(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByPost(url, params, null, 1);

            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisCheckIccidResp(responseStr[1], resp, handler);
            } else {
                showErrorMessage(handler, responseStr[1]);
                resp = null;
            }
        }

        return resp;
    }

    /**
     * Sends the profile change encoded in url by GET. analysisClientModifyData copies resCode and
     * resMsg only on "000000"; any other code posts resMsg and returns resp without those fields
     * set by this call.
     */
    public Result getClientModifyResp(String url, Result resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, handler)) {
            resp = analysisClientModifyData(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisClientModifyData(responseStr[1], resp, handler);
            } else {
                showErrorMessage(handler, responseStr[1]);
                resp = null;
            }
        }
        return resp;
    }

    /**
     * Submits feedback through url by GET with the usual second attempt; the reply is read by
     * analysisSubmitOpinionsResult just below.
     */
    public Result getSubmitOpinionsResp(String url, Result resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, handler)) {
            resp = analysisSubmitOpinionsResult(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisSubmitOpinionsResult(responseStr[1], resp, handler);
            } else {
                showErrorMessage(handler, responseStr[1]);
                resp = null;
            }
        }
        return resp;
    }

    /**
     * Parses a plain resCode/resMsg reply. On "000000" both fields go into resp; any other code
     * sends resMsg to the Handler, or the default text when resMsg is missing, and still returns
     * resp. An empty body returns null with no message, malformed JSON returns null after the
     * default message.
     */
    private Result analysisSubmitOpinionsResult(String responseStr, Result resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String succ = jsonObject_root.optString("resCode");
                LogUtil.i("TAG", "resCode = " + succ);
                // An exact string comparison: a resCode sent as the number 0, read as "0" by
                // optString, or a missing one, read as "", does not count as success.
                if ("000000".equals(succ)) {
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg(jsonObject_root.optString("resMsg"));
                } else {
                    // The second argument of optString is used only when the resMsg key is absent;
                    // a present but empty resMsg is posted as an empty string.
                    showErrorMessage(handler, jsonObject_root.optString("resMsg", "无法读到数据！"));
                }
                // Reached for both success and server failure, so callers must test resCode; on
                // failure it still holds whatever resp contained before this call.
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * GET with one retry for a number change, read by analysisNumberModifyData, which keeps
     * resCode and resMsg only on "000000" and posts resMsg otherwise.
     */
    public Result getNumberModifyResp(String url, Result resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, handler)) {
            resp = analysisNumberModifyData(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisNumberModifyData(responseStr[1], resp, handler);
            } else {
                showErrorMessage(handler, responseStr[1]);
                resp = null;
            }
        }
        return resp;
    }

    /**
     * Sets the number state through a GET url. The reply goes to analysisCradModifyData, a parser
     * with the same resCode/resMsg behaviour as the other modify calls.
     */
    public Result getSetNumStateResp(String url, Result resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, handler)) {
            resp = analysisCradModifyData(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisCradModifyData(responseStr[1], resp, handler);
            } else {
                showErrorMessage(handler, responseStr[1]);
                resp = null;
            }
        }
        return resp;
    }

    /**
     * Fetches the invoice mailing settings and the month list by GET, retrying once;
     * analysisInvoiceServeGetInfoData does the parsing.
     */
    public InvoiceServeGetInfoResp getInvoiceServeGetInfoResp(String url, InvoiceServeGetInfoResp resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, handler)) {
            resp = analysisInvoiceServeGetInfoData(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisInvoiceServeGetInfoData(responseStr[1], resp, handler);
            } else {
                showErrorMessage(handler, responseStr[1]);
                resp = null;
            }
        }
        return resp;
    }

    /**
     * Submits the invoice settings encoded in url. Only resCode and resMsg come back, through
     * analysisInvoiceServeSubmitInfoData.
     */
    public Result getInvoiceServeSubmitInfoResp(String url, Result resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, handler)) {
            resp = analysisInvoiceServeSubmitInfoData(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisInvoiceServeSubmitInfoData(responseStr[1], resp, handler);
            } else {
                showErrorMessage(handler, responseStr[1]);
                resp = null;
            }
        }
        return resp;
    }

    /**
     * On "000000" copies the flat mailing fields with optString, so a missing key becomes an empty
     * string, then builds one AppointmentMonth per element of appointmentMonthList. Each element
     * needs both month and monthOrderFlag, because getString throws on a missing key. The catch
     * then posts the default text and returns null, even though the flat fields were already
     * written into resp.
     */
    private InvoiceServeGetInfoResp analysisInvoiceServeGetInfoData(String responseStr, InvoiceServeGetInfoResp resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                ArrayList<AppointmentMonth> list = new ArrayList<AppointmentMonth>();
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String succ = jsonObject_root.optString("resCode");
                LogUtil.i("InvoiceServeGetInfoResp", "succ = " + succ);
                if ("000000".equals(succ)) {
                    String resCode = jsonObject_root.optString("resCode");
                    resp.setResCode(resCode);
                    resp.setResMsg(jsonObject_root.optString("resMsg"));
                    resp.setIsAutoMail(jsonObject_root.optString("isAutoMail"));
                    resp.setAttribution(jsonObject_root.optString("attribution"));
                    resp.setRecipent(jsonObject_root.optString("recipent"));
                    resp.setConnactNumber(jsonObject_root.optString("connactNumber"));
                    resp.setPostalCode(jsonObject_root.optString("postalCode"));
                    resp.setPostAddress(jsonObject_root.optString("postAddress"));
                    LogUtil.i("InvoiceServeGetInfoResp", "resCode = " + resCode);

                    JSONArray jsonArray = jsonObject_root.optJSONArray("appointmentMonthList");
                    // The list is set only when the array has at least one element; a missing or
                    // empty appointmentMonthList leaves whatever list resp already held. Example:
                    // two months in the reply give a list of size 2, zero months leave the old
                    // value.
                    if (null != jsonArray && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            AppointmentMonth apt = new AppointmentMonth();
                            JSONObject json = jsonArray.optJSONObject(i);
                            apt.setMonth(json.getString("month"));
                            apt.setMonthOrderFlag(json.getString("monthOrderFlag"));
                            list.add(apt);
                        }
                        resp.setAppointmentMonthList(list);
                    }
                    LogUtil.i("InvoiceServeGetInfoResp", "mItem = " + resp);

                } else {
                    // A failed check posts resMsg and still returns resp. The mailing fields keep
                    // their earlier values, so callers must test resCode before using them.
                    showErrorMessage(handler, jsonObject_root.optString("resMsg", "无法读到数据！"));
                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * Same contract as analysisSubmitOpinionsResult: resCode and resMsg are copied only on
     * "000000", the server message goes to the Handler otherwise, and an empty or malformed body
     * yields null.
     */
    private Result analysisCradModifyData(String responseStr, Result resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String resCode = jsonObject_root.optString("resCode");
                LogUtil.i("TAG", "resCode = " + resCode);
                if ("000000".equals(resCode)) {
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg(jsonObject_root.optString("resMsg"));
                } else {
                    showErrorMessage(handler, jsonObject_root.optString("resMsg", "无法读到数据！"));
                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * Queries the number's state by GET. On success analysisNumberStateData also stores the OPType
     * field from the reply.
     */
    public NumberStateResp getNumberStateResp(String url, NumberStateResp resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, handler)) {
            resp = analysisNumberStateData(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisNumberStateData(responseStr[1], resp, handler);
            } else {
                showErrorMessage(handler, responseStr[1]);
                resp = null;
            }
        }
        return resp;
    }

    /**
     * Fetches the current number state. Parsing is done by analysisCardStateData, which reads
     * numStateCode and numStateCodeName on "000000".
     */
    public NumCurrentStateResp getCurrentNumStateResp(String url, NumCurrentStateResp resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, handler)) {
            resp = analysisCardStateData(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisCardStateData(responseStr[1], resp, handler);
            } else {
                showErrorMessage(handler, responseStr[1]);
                resp = null;
            }
        }
        return resp;
    }

    /**
     * Phone login by GET. analysisPhoneLoginInfoData copies the same session fields as the mall
     * login parser, except that it does not read phoneNum.
     */
    public PhoneLoginResp getPhoneLoginInfos(String url, PhoneLoginResp resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, handler)) {
            resp = analysisPhoneLoginInfoData(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisPhoneLoginInfoData(responseStr[1], resp, handler);
            } else {
                showErrorMessage(handler, responseStr[1]);
                resp = null;
            }
        }
        return resp;
    }

    /**
     * Loads the remaining package amounts. Each packageList element supplies packageType,
     * queryType, total and surplus as strings, and all four are required.
     */
    public PackageResp getPackageMargenInfos(String url, PackageResp resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, handler)) {
            resp = analysisPackageMargenData(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisPackageMargenData(responseStr[1], resp, handler);
            } else {
                showErrorMessage(handler, responseStr[1]);
                resp = null;
            }
        }
        return resp;
    }

    /**
     * Loads the subscribed businesses with their effective and expiration times, through
     * analysisBusinessListData.
     */
    public BusinessListResp getBusinessListInfos(String url, BusinessListResp resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, handler)) {
            resp = analysisBusinessListData(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisBusinessListData(responseStr[1], resp, handler);
            } else {
                showErrorMessage(handler, responseStr[1]);
                resp = null;
            }
        }
        return resp;
    }

    /**
     * Loads the payment history. This endpoint answers with retCode and a nested data object,
     * which analysisPayHistoryListData reads, instead of the flat resCode layout.
     */
    public PayListResp getPayHistoryListInfos(String url, PayListResp resp, Handler handler) {
        LogUtil.i("DataMode", "进入获得在缴费历史数据");
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, handler)) {
            resp = analysisPayHistoryListData(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisPayHistoryListData(responseStr[1], resp, handler);
            } else {
                showErrorMessage(handler, responseStr[1]);
                resp = null;
            }
        }
        return resp;
    }

    /**
     * Loads the monthly bills. The parser keeps only the months whose own code is "000000", so the
     * list can be shorter than the reply's array.
     */
    public BillListResp getBillListInfos(String url, BillListResp resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, handler)) {
            resp = analysisBillListData(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisBillListData(responseStr[1], resp, handler);
            } else {
                showErrorMessage(handler, responseStr[1]);
                resp = null;
            }
        }
        return resp;
    }

    /**
     * Loads one page of call records, parsed by analysisVoiceDetailBillListData together with its
     * isExistNextPage flag.
     */
    public VoiceDetailBillListResp getVoiceDetailBillListInfos(String url, VoiceDetailBillListResp resp,
                                                               Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, handler)) {
            resp = analysisVoiceDetailBillListData(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisVoiceDetailBillListData(responseStr[1], resp, handler);
            } else {
                showErrorMessage(handler, responseStr[1]);
                resp = null;
            }
        }
        return resp;
    }

    /**
     * Loads one page of SMS records. The parser reads the array named smsDetailBillList and three
     * fields from each element.
     */
    public MsgDetailBillListResp getMsgDetailBillListInfos(String url, MsgDetailBillListResp resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, handler)) {
            resp = analysisMsgDetailBillListData(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisMsgDetailBillListData(responseStr[1], resp, handler);
            } else {
                showErrorMessage(handler, responseStr[1]);
                resp = null;
            }
        }
        return resp;
    }

    /**
     * Loads one page of broadband usage records through analysisBroadbandDetailBillListData, with
     * six required fields per element.
     */
    public BroadbandDetailBillListResp getBroadbandDetailBillListInfos(String url, BroadbandDetailBillListResp resp,
                                                                       Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, handler)) {
            resp = analysisBroadbandDetailBillListData(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisBroadbandDetailBillListData(responseStr[1], resp, handler);
            } else {
                showErrorMessage(handler, responseStr[1]);
                resp = null;
            }
        }
        return resp;
    }

    /**
     * Checks whether a phone number can be recharged. Both attempts pass 0 as the fourth argument,
     * so the retry sends the first request again unchanged.
     */
    public CheckPhoneNumResp getCheckPhoneNumResp(String url, CheckPhoneNumResp resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, handler)) {
            // A reply with a non-success code posts nothing: analysisCheckPhoneNumData stores the
            // code with a fixed message in resp, and the caller shows it.
            resp = analysisCheckPhoneNumData(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisCheckPhoneNumData(responseStr[1], resp, handler);
            } else {
                showErrorMessage(handler, responseStr[1]);
                resp = null;
            }
        }
        return resp;
    }

    /**
     * Uses the same retry as getCheckPhoneNumResp, with 0 in both attempts. On success the parser
     * fills isTellingAccount, discount and rspSign; on failure it stores the code and a fixed
     * message without using the Handler.
     */
    public PhoneNumOwnershipAndDiscountResp getPhoneNumOwnershipAndDiscountResp(String url,
                                                                                PhoneNumOwnershipAndDiscountResp resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, handler)) {
            resp = analysisPhoneNumOwnershipAndDiscountRespData(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisPhoneNumOwnershipAndDiscountRespData(responseStr[1], resp, handler);
            } else {
                showErrorMessage(handler, responseStr[1]);
                resp = null;
            }
        }
        return resp;
    }

    /**
     * Requests the payment parameters for WXPayResultResp by GET. On success resp carries
     * partnerId, prepayId, nonceStr, timeStamp, sign and appId as strings from the reply.
     */
    public WXPayResultResp getWXPayResp(String url, WXPayResultResp resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, handler)) {
            resp = analysisWXPayData(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisWXPayData(responseStr[1], resp, handler);
            } else {
                showErrorMessage(handler, responseStr[1]);
                resp = null;
            }
        }
        return resp;
    }

    /**
     * Requests the parameters for QQPayResultResp by GET: bargainorId, tokenId, sigType, sig,
     * nonce and timeStamp on a "000000" reply.
     */
    public QQPayResultResp getQQPayResp(String url, QQPayResultResp resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, handler)) {
            resp = analysisQQPayData(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisQQPayData(responseStr[1], resp, handler);
            } else {
                showErrorMessage(handler, responseStr[1]);
                resp = null;
            }
        }
        return resp;
    }

    /**
     * Fetches an Alipay order; analysisAlipayOrderData stores the reply's order string in resp
     * alongside resCode and resMsg.
     */
    public AlipayOrderResp getAlipayOrderResp(String url, AlipayOrderResp resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, handler)) {
            resp = analysisAlipayOrderData(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisAlipayOrderData(responseStr[1], resp, handler);
            } else {
                showErrorMessage(handler, responseStr[1]);
                resp = null;
            }
        }
        return resp;
    }

    /**
     * Declared to return Object, yet the value is always the CardPayResp passed in or null.
     * analysisCardPayData copies resCode and resMsg without testing them, so callers decide
     * success.
     */
    public Object getCardPay(String url, CardPayResp resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, handler)) {
            resp = analysisCardPayData(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisCardPayData(responseStr[1], resp, handler);
            } else {
                showErrorMessage(handler, responseStr[1]);
                resp = null;
            }
        }
        return resp;
    }

    /**
     * Sends the install-count request by GET with the usual retry. Server failures are posted by
     * analysisCountInstall, and transport failures are posted from element 1.
     */
    public Result getCountInstall(String url, Result resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, handler)) {
            resp = analysisCountInstall(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisCountInstall(responseStr[1], resp, handler);
            } else {
                showErrorMessage(handler, responseStr[1]);
                resp = null;
            }
        }
        return resp;
    }

    /**
     * The handler is typed Object and only passed into analysisCountActive, which does not read
     * it, and no path calls showErrorMessage. Transport failure, a parse error or a non-success
     * code therefore shows up only as null, and callers can pass null as handler.
     */
    public Result getCountActive(String url, Result resp, Object handler1) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        // comparisonNetworkStatus never reads its handler argument, so passing null here has the
        // same effect as passing a Handler.
        if (comparisonNetworkStatus(responseStr, null)) {
            resp = analysisCountActive(responseStr[1], resp, handler1);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, null)) {
                resp = analysisCountActive(responseStr[1], resp, handler1);
            } else {
                resp = null;
            }
        }
        return resp;
    }

    /**
     * Returns resp only for "000000". Any other code, an empty body or a JSONException yields
     * null, and the exception is only printed.
     */
    private Result analysisCountActive(String responseStr, Result resp, Object handler1) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {

                JSONObject jsonObject_root = new JSONObject(responseStr);
                String succ = jsonObject_root.optString("resCode");
                LogUtil.i("TAG", "resCode = " + succ);
                if ("000000".equals(succ)) {
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg(jsonObject_root.optString("resMsg"));
                    return resp;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Requests an SMS check code. When both attempts fail it returns null without posting
     * anything, but analysisSMSCheckCode still posts server messages and JSON errors.
     */
    public Result getSMSCheckCode(String url, Result resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        // The first check passes null and the retry check passes handler; the two calls behave
        // alike because comparisonNetworkStatus ignores that argument.
        if (comparisonNetworkStatus(responseStr, null)) {
            resp = analysisSMSCheckCode(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisSMSCheckCode(responseStr[1], resp, handler);
            } else {
                resp = null;
            }
        }
        return resp;
    }

    /**
     * Same behaviour as getSMSCheckCode: failed transports give a silent null, while
     * analysisGetPassword posts resMsg for a non-success code.
     */
    public Result getPassword(String url, Result resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, null)) {
            resp = analysisGetPassword(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisGetPassword(responseStr[1], resp, handler);
            } else {
                resp = null;
            }
        }
        return resp;
    }

    /**
     * Password change by GET: a failed transport gives a silent null, and
     * analysisGetModifyPassword posts server messages and JSON errors.
     */
    public Result getModifyPassword(String url, Result resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, null)) {
            resp = analysisGetModifyPassword(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisGetModifyPassword(responseStr[1], resp, handler);
            } else {
                resp = null;
            }
        }
        return resp;
    }

    /**
     * Because resp is declared Result, this uses analysisDefaultResult(String, Result, Handler),
     * which tests resCode, and not the Result1 overload, which copies retCode unchecked.
     */
    public Result getYoumiOffersAdsSubmitData(String url, Result resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, null)) {
            resp = analysisDefaultResult(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisDefaultResult(responseStr[1], resp, handler);
            } else {
                resp = null;
            }
        }
        return resp;
    }

    /**
     * Reads a ContractRoot envelope through analysisAddScore. A RspCode other than "0000" gives
     * null without a Handler message, and so does a failed second attempt.
     */
    public YoumiOffersAdsSubmitResult getYoumiOffersAdsSubmitData1(String url, YoumiOffersAdsSubmitResult resp, Handler handler) {
        LogUtil.i("DataMode积分新增", "-------------------------初始化了");
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, null)) {
            resp = analysisAddScore(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisAddScore(responseStr[1], resp, handler);
            } else {
                resp = null;
            }
        }
        return resp;
    }

    /**
     * resp must really be a ScoreStateResp, because analysisQueryScore casts it; the declared type
     * Result alone does not guarantee that.
     */
    public Result getScoreQueryData(String url, Result resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, null)) {
            resp = analysisQueryScore(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisQueryScore(responseStr[1], resp, handler);
            } else {
                resp = null;
            }
        }
        return resp;
    }

    /**
     * resp must be an ExchangeScoreResp for the cast in analysisExchangeScore; on success the
     * exchanged value is read from exchangeValue.
     */
    public Result getExchangeScoreData(String url, Result resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, null)) {
            resp = analysisExchangeScore(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisExchangeScore(responseStr[1], resp, handler);
            } else {
                resp = null;
            }
        }
        return resp;
    }

    /**
     * GET variant that reads the current data and voice packages from top-level arrays. The
     * overload below POSTs instead and reads a nested data object, and the declared type of resp
     * decides which request is made.
     */
    public CurrentPackageResp getCurrentPackageData(String url, CurrentPackageResp resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, null)) {
            resp = analysisCurrentPackageResult(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisCurrentPackageResult(responseStr[1], resp, handler);
            } else {
                resp = null;
            }
        }
        return resp;
    }

    /**
     * POST variant: Constants.current_package_post and url go to sendMessageByPost, and the
     * CurrentPackageAndEffectPackageResp overload of analysisCurrentPackageResult reads the
     * currentPackage and effectPackage sections. When both attempts fail it returns null without a
     * Handler message.
     */
    public CurrentPackageAndEffectPackageResp getCurrentPackageData(String url,
                                                                    CurrentPackageAndEffectPackageResp resp, Handler handler) {
        // The JSON body Constants.current_package_post goes first and the endpoint url second, the same
        // order as getDefaultResp, whose parameters url and params hold the body and the endpoint.
        String[] responseStr = httpAgent.sendMessageByPost(Constants.current_package_post, url, null, 0);
        if (comparisonNetworkStatus(responseStr, null)) {
            resp = analysisCurrentPackageResult(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByPost(Constants.current_package_post, url, null, 1);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisCurrentPackageResult(responseStr[1], resp, handler);
            } else {
                resp = null;
            }
        }
        return resp;
    }

    /**
     * Submits the order through a GET url and reads retCode and retMsg with
     * analysisDefaultWtResult. A failed second attempt yields null without a message.
     */
    public WtResult getUnicom3gMobile4gOrderSubmitData(String url, WtResult resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, null)) {
            resp = analysisDefaultWtResult(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisDefaultWtResult(responseStr[1], resp, handler);
            } else {
                resp = null;
            }
        }
        return resp;
    }

    /**
     * Lists the secondary cards of a number. Unlike most parsers here, analysisViceCardData stores
     * non-success codes in resp instead of posting them.
     */
    public ViceCardListResp getViceCard(String url, ViceCardListResp resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, handler)) {
            resp = analysisViceCardData(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisViceCardData(responseStr[1], resp, handler);
            } else {
                showErrorMessage(handler, responseStr[1]);
                resp = null;
            }
        }
        return resp;
    }

    /**
     * On "000000" it records isMainOrViceCard and reads viceCardList only when that flag is "0".
     * Any other flag keeps the server's resMsg; the fixed fallback text is used only when resMsg
     * is missing. Example: resCode "000000" with isMainOrViceCard "1" returns resp with no list
     * and the server's resMsg.
     */
    private ViceCardListResp analysisViceCardData(String responseStr, ViceCardListResp resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                ArrayList<ViceCardListItem> list = new ArrayList<ViceCardListItem>();
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String resCode = jsonObject_root.optString("resCode");
                LogUtil.i("TAG", "resCode = " + resCode);
                if ("000000".equals(resCode)) {
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg(jsonObject_root.optString("resMsg"));
                    String isMainOrViceCard = jsonObject_root.optString("isMainOrViceCard");
                    resp.setIsMainOrViceCard(isMainOrViceCard);
                    // Only the exact string "0" selects the list branch; a missing flag becomes ""
                    // through optString and takes the else branch.
                    if ("0".equals(isMainOrViceCard)) {
                        JSONArray jsonArray = jsonObject_root.optJSONArray("viceCardList");
                        if (null != jsonArray && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ViceCardListItem item = new ViceCardListItem();
                                JSONObject json = jsonArray.optJSONObject(i);
                                // Every element must carry viceCardNum; one missing key throws,
                                // posts the default text and makes the whole call return null.
                                item.setViceCardNum(json.getString("viceCardNum"));
                                list.add(item);
                            }
                            resp.setViceCardLists(list);
                        }
                    } else {
                        resp.setResMsg(jsonObject_root.optString("resMsg", "该卡为副卡"));
                    }

                } else if (!"000000".equals(resCode) && "222222".equals(resCode)) {
                    // For "222222" the code and message are stored for the caller to act on, with
                    // no Handler message.
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg(jsonObject_root.optString("resMsg"));
                } else if (!"000000".equals(resCode) && !"222222".equals(resCode)) {
                    // Every remaining non-success code lands here, stored the same way. With the
                    // two checks above, every resCode value is covered, so replies from this
                    // method never reach the Handler through a code check.
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg(jsonObject_root.optString("resMsg"));
                } else {
                    showErrorMessage(handler, jsonObject_root.optString("resMsg", "无法读到数据！"));
                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * Reads ContractRoot, then SvcCont as a raw string and TcpCont as an object. getJSONObject
     * throws when either object is missing, and the catch turns that into an error message and
     * null. Only RspCode "0000" fills a new TcpCont bean with code, message and time and returns
     * resp; other codes fall to the final return null with no message.
     */
    private YoumiOffersAdsSubmitResult analysisAddScore(String responseStr, YoumiOffersAdsSubmitResult resp,
                                                        Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                JSONObject jsonObject_root = new JSONObject(responseStr);
                JSONObject conTractRoot = jsonObject_root.getJSONObject("ContractRoot");
                String svcCont = conTractRoot.optString("SvcCont");
                JSONObject TcpCont = conTractRoot.getJSONObject("TcpCont");
                LogUtil.i("DataMode", "业务信息svcont = " + svcCont);
                TcpCont tcpConts = new TcpCont();
                LogUtil.i("DataMode", " TcpCont= " + TcpCont);
                if (null != TcpCont) {
                    String code = TcpCont.optString("RspCode");
                    // A four-character code here, where most other parsers test a six-character
                    // resCode.
                    if ("0000".equals(code)) {
                        tcpConts.setRspCode(TcpCont.optString("RspCode"));
                        tcpConts.setRspMsg(TcpCont.optString("RspMsg"));
                        tcpConts.setRspTime(TcpCont.optString("RspTime"));
                        resp.setTcpConts(tcpConts);
                        // SvcCont is stored as the raw string optString produced; an object value
                        // is kept as its JSON text, not parsed.
                        resp.setSvcCont(svcCont);
                        return resp;
                    }
                } else {
                    showErrorMessage(handler, jsonObject_root.optString("TcpCont", "(解析)无法读到数据"));
                    return resp;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "(异常)无法读到数据");
            }
        }
        return null;

    }

    /**
     * Casts resp to ScoreStateResp, so any other Result subtype throws a ClassCastException that
     * the JSONException catch does not handle. On "000000" it builds one ScoreAccountsList per
     * account, each with its own ScoreItemList list. If scoreAccountsList is missing or empty, the
     * method falls through to return null even though resCode and resMsg were already set.
     */
    private Result analysisQueryScore(String responseStr, Result resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                ScoreStateResp resp2 = (ScoreStateResp) resp;
                ArrayList<ScoreItemList> arraylistItem = new ArrayList<ScoreItemList>();
                ArrayList<ScoreAccountsList> scoreaccountslist = new ArrayList<ScoreAccountsList>();
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String resCode = jsonObject_root.optString("resCode");
                LogUtil.i("IntegrationCenterActivity", "resCode = " + resCode);

                if ("000000".equals(resCode)) {
                    resp2.setResCode(jsonObject_root.optString("resCode"));
                    resp2.setResMsg(jsonObject_root.optString("resMsg"));
                    JSONArray jsonArray1 = jsonObject_root.optJSONArray("scoreAccountsList");
                    if (null != jsonArray1 && jsonArray1.length() > 0) {
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            ScoreAccountsList scoreAccountss = new ScoreAccountsList();
                            // A fresh list per account keeps each account's items separate; an
                            // account without scoreItemList gets an empty list rather than null.
                            arraylistItem = new ArrayList<ScoreItemList>();
                            JSONObject json = jsonArray1.optJSONObject(i);
                            // getString makes all four account fields and all nine item fields
                            // required; one missing key stops the whole parse and yields null
                            // after the exception message.
                            scoreAccountss.setAccount(json.getString("account"));
                            scoreAccountss.setCurrent_score(json.getString("current_score"));
                            scoreAccountss.setStatus(json.getString("status"));
                            scoreAccountss.setType(json.getString("type"));

                            JSONArray jsonArray2 = json.optJSONArray("scoreItemList");
                            LogUtil.i("IntegrationCenterActivity", "jsonArray2" + jsonArray2);
                            ScoreItemList scoreItem = null;
                            if (null != jsonArray2 && jsonArray2.length() > 0) {
                                for (int j = 0; j < jsonArray2.length(); j++) {
                                    scoreItem = new ScoreItemList();
                                    JSONObject json2 = jsonArray2.optJSONObject(j);
                                    scoreItem.setAd_name(json2.getString("ad_name"));
                                    scoreItem.setApp_id(json2.getString("app_id"));
                                    scoreItem.setChannel_id(json2.getString("channel_id"));
                                    scoreItem.setRecharge_id(json2.getString("recharge_id"));
                                    scoreItem.setOpr_time(json2.getString("opr_time"));
                                    scoreItem.setRecharge_code(json2.getString("recharge_code"));
                                    scoreItem.setReverse(json2.getString("reverse"));
                                    scoreItem.setScore(json2.getString("score"));
                                    scoreItem.setType(json2.getString("type"));
                                    arraylistItem.add(scoreItem);
                                }
                            }
                            scoreAccountss.setScoreItemList(arraylistItem);
                            scoreaccountslist.add(scoreAccountss);

                        }
                        // Example: two accounts holding 3 and 0 items give a list of two
                        // ScoreAccountsList objects whose item lists have sizes 3 and 0.
                        resp2.setScoreAccountsList(scoreaccountslist);
                        return resp2;
                    }
                } else {
                    showErrorMessage(handler, jsonObject_root.optString("resMsg", "(解析)无法读到数据"));
                    // A non-success code posts resMsg and returns resp2 without setting its
                    // fields. A JSONException, by contrast, falls to the final null.
                    return resp2;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "(异常)无法读到数据");
            }
        }
        return null;

    }

    /**
     * Casts resp to ExchangeScoreResp. On "000000" it also copies exchangeValue, and both code
     * paths return the cast object. A JSONException posts the default text and falls through to
     * null.
     */
    private Result analysisExchangeScore(String responseStr, Result resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                ExchangeScoreResp resp3 = (ExchangeScoreResp) resp;
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String succ = jsonObject_root.optString("resCode");
                LogUtil.i("TAG", "resCode = " + succ);
                if ("000000".equals(succ)) {
                    resp3.setResCode(jsonObject_root.optString("resCode"));
                    resp3.setResMsg(jsonObject_root.optString("resMsg"));
                    resp3.setExchangeValue(jsonObject_root.optString("exchangeValue"));
                    return resp3;
                } else {
                    showErrorMessage(handler, jsonObject_root.optString("resMsg", "无法读到数据"));
                    return resp3;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据");
            }
        }
        return null;
    }

    /**
     * Plain resCode/resMsg parser for the password change: fields are copied only on success,
     * resMsg is posted otherwise, and null comes back for an empty or malformed body.
     */
    private Result analysisGetModifyPassword(String responseStr, Result resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String succ = jsonObject_root.optString("resCode");
                LogUtil.i("TAG", "resCode = " + succ);
                if ("000000".equals(succ)) {
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg(jsonObject_root.optString("resMsg"));
                } else {
                    showErrorMessage(handler, jsonObject_root.optString("resMsg", "无法读到数据"));
                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据");
                return null;
            }
        }
        return null;
    }

    /**
     * Same plain contract for the password request. A non-success reply returns resp unchanged
     * after the Handler gets resMsg.
     */
    private Result analysisGetPassword(String responseStr, Result resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String succ = jsonObject_root.optString("resCode");
                LogUtil.i("TAG", "resCode = " + succ);
                if ("000000".equals(succ)) {
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg(jsonObject_root.optString("resMsg"));
                } else {
                    showErrorMessage(handler, jsonObject_root.optString("resMsg", "无法读到数据"));
                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据");
                return null;
            }
        }
        return null;
    }

    /**
     * Same plain contract for the SMS check code. This parser is the only source of Handler
     * messages on getSMSCheckCode's success-status path.
     */
    private Result analysisSMSCheckCode(String responseStr, Result resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String succ = jsonObject_root.optString("resCode");
                LogUtil.i("TAG", "resCode = " + succ);
                if ("000000".equals(succ)) {
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg(jsonObject_root.optString("resMsg"));
                } else {
                    showErrorMessage(handler, jsonObject_root.optString("resMsg", "无法读到数据"));
                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据");
                return null;
            }
        }
        return null;
    }

    /**
     * Plain resCode/resMsg parser for the install count. The fallback text ends with a full-width
     * exclamation mark, like most resCode parsers in this class.
     */
    private Result analysisCountInstall(String responseStr, Result resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {

                JSONObject jsonObject_root = new JSONObject(responseStr);
                String succ = jsonObject_root.optString("resCode");
                LogUtil.i("TAG", "resCode = " + succ);
                if ("000000".equals(succ)) {
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg(jsonObject_root.optString("resMsg"));
                } else {
                    showErrorMessage(handler, jsonObject_root.optString("resMsg", "无法读到数据！"));
                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * On "000000" copies isTellingAccount, discount and rspSign. On any other code it keeps the
     * server's resCode but replaces resMsg with a fixed text and posts nothing, so callers show
     * resMsg themselves.
     */
    private PhoneNumOwnershipAndDiscountResp analysisPhoneNumOwnershipAndDiscountRespData(String responseStr,
                                                                                          PhoneNumOwnershipAndDiscountResp resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String succ = jsonObject_root.optString("resCode");
                LogUtil.i("TAG", "resCode = " + succ);
                if ("000000".equals(succ)) {
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg(jsonObject_root.optString("resMsg"));
                    resp.setIsTellingAccount(jsonObject_root.optString("isTellingAccount"));
                    resp.setDiscount(jsonObject_root.optString("discount"));
                    resp.setRspSign(jsonObject_root.optString("rspSign"));
                } else {
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg("您输入的手机号码有误，暂不支持充值");
                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * Same scheme as the ownership parser but reads only isTellingAccount. Failure codes are
     * stored with the fixed message, not posted.
     */
    private CheckPhoneNumResp analysisCheckPhoneNumData(String responseStr, CheckPhoneNumResp resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String succ = jsonObject_root.optString("resCode");
                LogUtil.i("TAG", "resCode = " + succ);
                if ("000000".equals(succ)) {
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg(jsonObject_root.optString("resMsg"));
                    resp.setIsTellingAccount(jsonObject_root.optString("isTellingAccount"));

                } else {
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg("您输入的手机号码有误，暂不支持充值");
                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * No success test: resCode and resMsg are copied as sent. When a key is missing, optString
     * stores an empty string in that field.
     */
    private CardPayResp analysisCardPayData(String responseStr, CardPayResp resp2, Handler handler) {

        // Returns early for a null or empty body, before any JSON work and without a message.
        if (TextUtils.isEmpty(responseStr)) {
            return null;
        }
        try {
            JSONObject jsonObject_root = new JSONObject(responseStr);

            String succ = jsonObject_root.optString("resCode");
            LogUtil.i("TAG", "succ = " + succ);
            resp2.setResCode(jsonObject_root.optString("resCode"));
            resp2.setResMsg(jsonObject_root.optString("resMsg"));
        } catch (JSONException e) {
            e.printStackTrace();
            showErrorMessage(handler, "无法读到数据！");
            return null;
        }
        return resp2;
    }

    /**
     * On "000000" copies six payment fields. The reply key prePayId feeds setPrepayId, and all six
     * use optString, so a missing key becomes an empty string.
     */
    private WXPayResultResp analysisWXPayData(String responseStr, WXPayResultResp resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String succ = jsonObject_root.optString("resCode");
                LogUtil.i("TAG", "succ = " + succ);
                if ("000000".equals(succ)) {
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg(jsonObject_root.optString("resMsg"));
                    resp.setPartnerId(jsonObject_root.optString("partnerId"));
                    resp.setPrepayId(jsonObject_root.optString("prePayId"));
                    resp.setNonceStr(jsonObject_root.optString("nonceStr"));
                    resp.setTimeStamp(jsonObject_root.optString("timeStamp"));
                    resp.setSign(jsonObject_root.optString("sign"));
                    resp.setAppId(jsonObject_root.optString("appId"));
                } else {
                    showErrorMessage(handler, jsonObject_root.optString("resMsg", "无法读到数据！"));
                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * Copies the six payment fields only on success. Other codes post resMsg and return resp with
     * those fields left as they were.
     */
    private QQPayResultResp analysisQQPayData(String responseStr, QQPayResultResp resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String succ = jsonObject_root.optString("resCode");
                LogUtil.i("TAG", "succ = " + succ);
                if ("000000".equals(succ)) {
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg(jsonObject_root.optString("resMsg"));
                    resp.setBargainorId(jsonObject_root.optString("bargainorId"));
                    resp.setTokenId(jsonObject_root.optString("tokenId"));
                    resp.setSigType(jsonObject_root.optString("sigType"));
                    resp.setSig(jsonObject_root.optString("sig"));
                    resp.setNonce(jsonObject_root.optString("nonce"));
                    resp.setTimeStamp(jsonObject_root.optString("timeStamp"));
                } else {
                    showErrorMessage(handler, jsonObject_root.optString("resMsg", "无法读到数据！"));
                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;

    }

    /**
     * Copies resCode, resMsg and order on success and logs each. A failure posts resMsg and
     * returns resp with order left as it was.
     */
    private AlipayOrderResp analysisAlipayOrderData(String responseStr, AlipayOrderResp resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String succ = jsonObject_root.optString("resCode");
                LogUtil.i("TAG", "succ = " + succ);
                if ("000000".equals(succ)) {
                    String resCode = jsonObject_root.optString("resCode");
                    resp.setResCode(resCode);
                    LogUtil.i("TAG", "resCode = " + resCode);
                    String resMsg = jsonObject_root.optString("resMsg");
                    resp.setResMsg(resMsg);
                    LogUtil.i("TAG", "resMsg = " + resMsg);
                    String order = jsonObject_root.optString("order");
                    resp.setOrder(order);
                    LogUtil.i("TAG", "order = " + order);
                } else {
                    showErrorMessage(handler, jsonObject_root.optString("resMsg", "无法读到数据！"));
                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * Builds ADInfo objects from adList. Each element needs adID, adPicUrl, adSortID, adTitle and
     * adWebUrl, and one missing key turns the whole reply into null after an error message. The
     * list is set only when adList has elements.
     */
    private ADInfoResp analysisAdInfoData(String responseStr, ADInfoResp resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                ArrayList<ADInfo> list = new ArrayList<ADInfo>();
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String succ = jsonObject_root.optString("resCode");
                LogUtil.i("ADInfoResp", "succ = " + succ);
                if ("000000".equals(succ)) {
                    String resCode = jsonObject_root.optString("resCode");
                    resp.setResCode(resCode);
                    resp.setResMsg(jsonObject_root.optString("resMsg"));

                    LogUtil.i("ADInfoResp", "resCode = " + resCode);
                    JSONArray jsonArray = jsonObject_root.optJSONArray("adList");
                    if (null != jsonArray && jsonArray.length() > 0) {

                        for (int i = 0; i < jsonArray.length(); i++) {
                            ADInfo adInfo = new ADInfo();
                            JSONObject json = jsonArray.optJSONObject(i);
                            adInfo.setAdID(json.getString("adID"));
                            adInfo.setAdPicUrl(json.getString("adPicUrl"));
                            adInfo.setAdSortID(json.getString("adSortID"));
                            adInfo.setAdTitle(json.getString("adTitle"));
                            adInfo.setAdWebUrl(json.getString("adWebUrl"));

                            list.add(adInfo);
                            LogUtil.i("ADInfoResp", "adInfo = " + adInfo);
                        }
                        resp.setAdInfos(list);
                    }

                } else {
                    showErrorMessage(handler, jsonObject_root.optString("resMsg", "无法读到数据！"));
                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * Copies the session ID, token, info, pwdInvalinDateCount, user ID and phone number on
     * "000000". All use optString, so missing fields become empty strings rather than errors.
     */
    private MallLoginResp analysisMallLoginInfoData(String responseStr, MallLoginResp resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String succ = jsonObject_root.optString("resCode");
                LogUtil.i("TAG", "succ = " + succ);
                if ("000000".equals(succ)) {
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg(jsonObject_root.optString("resMsg"));
                    resp.setSessionID(jsonObject_root.optString("sessionID"));
                    resp.setToken(jsonObject_root.optString("token"));
                    resp.setInfo(jsonObject_root.optString("info"));
                    resp.setPwdInvalinDateCount(jsonObject_root.optString("pwdInvalinDateCount"));
                    resp.setUserID(jsonObject_root.optString("userID"));
                    resp.setPhoneNum(jsonObject_root.optString("phoneNum"));
                } else {
                    showErrorMessage(handler, jsonObject_root.optString("resMsg", "无法读到数据！"));
                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * Reads isExistNextPage and orderList. Every order element needs all eight keys read with
     * getString, and the list is replaced only when the array is non-empty.
     */
    private OrderListResp analysisOrdersData(String responseStr, OrderListResp resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                ArrayList<OrderList> list = new ArrayList<OrderList>();
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String resCode = jsonObject_root.optString("resCode");
                LogUtil.i("TAG", "resCode = " + resCode);
                if ("000000".equals(resCode)) {
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg(jsonObject_root.optString("resMsg"));
                    resp.setIsExistNextPage(jsonObject_root.optString("isExistNextPage"));
                    JSONArray jsonArray = jsonObject_root.optJSONArray("orderList");
                    if (null != jsonArray && jsonArray.length() > 0) {

                        for (int i = 0; i < jsonArray.length(); i++) {
                            OrderList orderList = new OrderList();
                            JSONObject json = jsonArray.optJSONObject(i);
                            orderList.setOrderId(json.getString("orderId"));
                            orderList.setStatus(json.getString("status"));
                            orderList.setRemark(json.getString("remark"));
                            orderList.setType(json.getString("type"));
                            orderList.setTotalPrice(json.getString("totalPrice"));
                            orderList.setPayStatus(json.getString("payStatus"));
                            orderList.setCreateTime(json.getString("createTime"));
                            orderList.setAddress(json.getString("address"));

                            list.add(orderList);
                        }
                        resp.setOrderList(list);
                    }
                } else {
                    showErrorMessage(handler, jsonObject_root.optString("resMsg", "无法读到数据！"));

                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * Same paging layout as the order list, with seven required keys per goods element,
     * productPicMin among them.
     */
    private OrderGoodsListResp analysisOrderGoodsData(String responseStr, OrderGoodsListResp resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                ArrayList<OrderGoodsList> list = new ArrayList<OrderGoodsList>();
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String resCode = jsonObject_root.optString("resCode");
                LogUtil.i("TAG", "resCode = " + resCode);
                if ("000000".equals(resCode)) {
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg(jsonObject_root.optString("resMsg"));
                    resp.setIsExistNextPage(jsonObject_root.optString("isExistNextPage"));
                    JSONArray jsonArray = jsonObject_root.optJSONArray("orderGoodsList");
                    if (null != jsonArray && jsonArray.length() > 0) {

                        for (int i = 0; i < jsonArray.length(); i++) {
                            OrderGoodsList orderGoodsList = new OrderGoodsList();
                            JSONObject json = jsonArray.optJSONObject(i);
                            orderGoodsList.setProductId(json.getString("productId"));
                            orderGoodsList.setProductName(json.getString("productName"));
                            orderGoodsList.setOrderSum(json.getString("orderSum"));
                            orderGoodsList.setPrice(json.getString("price"));
                            orderGoodsList.setStatus(json.getString("status"));
                            orderGoodsList.setRemark(json.getString("remark"));
                            orderGoodsList.setProductPicMin(json.getString("productPicMin"));
                            list.add(orderGoodsList);
                        }
                        resp.setOrderGoodsList(list);
                    }
                } else {
                    showErrorMessage(handler, jsonObject_root.optString("resMsg", "无法读到数据！"));

                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * Copies eleven customer fields plus resCode and resMsg with optString on success, so a reply
     * without some field still succeeds with that field empty.
     */
    private ClientResp analysisClientData(String responseStr, ClientResp resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String resCode = jsonObject_root.optString("resCode");
                LogUtil.i("TAG", "resCode = " + resCode);
                if ("000000".equals(resCode)) {
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg(jsonObject_root.optString("resMsg"));
                    resp.setCustID(jsonObject_root.optString("custID"));
                    resp.setCustName(jsonObject_root.optString("custName"));
                    resp.setCustSex(jsonObject_root.optString("custSex"));
                    resp.setEducation(jsonObject_root.optString("education"));
                    resp.setEmail(jsonObject_root.optString("email"));
                    resp.setCustLove(jsonObject_root.optString("custLove"));
                    resp.setCustAddress(jsonObject_root.optString("custAddress"));
                    resp.setCustTypeName(jsonObject_root.optString("custTypeName"));
                    resp.setCertName(jsonObject_root.optString("certName"));
                    resp.setCertCode(jsonObject_root.optString("certCode"));
                    resp.setCustDate(jsonObject_root.optString("custDate"));
                } else {
                    showErrorMessage(handler, jsonObject_root.optString("resMsg", "无法读到数据！"));
                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * Success here is the seven-character "0000000". The body is parsed a second time into _object
     * to reach SvcCont.QueryUserInfo. getJSONObject throws if either level is missing, so a
     * success code without that structure becomes null after an error message.
     */
    private Unicom4GResp analysisUnicom4GResp(String responseStr, Unicom4GResp resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String resCode = jsonObject_root.optString("resCode");
                LogUtil.i("TAG", "resCode = " + resCode);
                if ("0000000".equals(resCode)) {
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg(jsonObject_root.optString("resMsg"));
                    JSONObject _object = new JSONObject(responseStr);
                    JSONObject _object2 = _object.getJSONObject("SvcCont");
                    JSONObject _object3 = _object2.getJSONObject("QueryUserInfo");
                    resp.setAccNbr(_object3.optString("ACC_NBR"));
                    resp.setLanId(_object3.optString("LAN_ID"));
                    resp.setCommonRegionId(_object3.optString("COMMON_REGION_ID"));
                    resp.setChannelId(_object3.optString("CHANNEL_ID"));
                    resp.setUserFlag4G(_object3.optString("USERFLAG_4G"));
                } else {
                    showErrorMessage(handler, jsonObject_root.optString("resMsg", "无法读到数据！"));
                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * Builds a HashMap from PHONE_HEAD to ACC_NBR_TYPE_CD out of
     * SvcCont.AccNbrTypeInfolist.AccNbrTypeInfo. A repeated PHONE_HEAD keeps the last value:
     * elements with the same head and codes A then B leave that head mapped to B.
     */
    private QueryAccNbrTypeResp analysisQueryAccNbrTypeResp(String responseStr, QueryAccNbrTypeResp resp,
                                                            Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                HashMap<String, String> map = new HashMap<String, String>();
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String resCode = jsonObject_root.optString("resCode");
                LogUtil.i("TAG", "resCode = " + resCode);
                if ("0000000".equals(resCode)) {
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg(jsonObject_root.optString("resMsg"));
                    JSONObject _object = new JSONObject(responseStr);
                    JSONObject _object2 = _object.getJSONObject("SvcCont");
                    JSONObject _object3 = _object2.getJSONObject("AccNbrTypeInfolist");
                    JSONArray _arr = _object3.optJSONArray("AccNbrTypeInfo");
                    for (int i = 0; i < _arr.length(); i++) {
                        AccNbrTypeInfolist _list = new AccNbrTypeInfolist();
                        JSONObject json = _arr.optJSONObject(i);
                        map.put(json.getString("PHONE_HEAD"), json.getString("ACC_NBR_TYPE_CD"));
                    }
                    // The map replaces resp's previous map even when the array had no elements, in
                    // which case an empty map is stored.
                    resp.setMap(map);
                } else {
                    showErrorMessage(handler, jsonObject_root.optString("resMsg", "无法读到数据！"));
                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * Also tests "0000000". The body is parsed again to reach SvcCont.ConvertUser, whose two
     * fields are read with optString once that object exists.
     */
    private UnicomConvertTo4GUserResp analysisUnicomConvertTo4GUserResp(String responseStr, UnicomConvertTo4GUserResp resp,
                                                                        Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String resCode = jsonObject_root.optString("resCode");
                LogUtil.i("TAG", "resCode = " + resCode);
                if ("0000000".equals(resCode)) {
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg(jsonObject_root.optString("resMsg"));
                    JSONObject _object = new JSONObject(responseStr);
                    JSONObject _object2 = _object.getJSONObject("SvcCont");
                    JSONObject _object3 = _object2.getJSONObject("ConvertUser");
                    resp.setCustOrderId(_object3.optString("CustOrderId"));
                    resp.setBusiAccept(_object3.optString("BusiAccept"));
                } else {
                    showErrorMessage(handler, jsonObject_root.optString("resMsg", "无法读到数据！"));
                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * resCode-based overload that copies account, balance, expiry and real-time bill fields on
     * success. getBalanceResp binds to the BalanceResps overload instead, because of its declared
     * type.
     */
    private BalanceResp analysisBalanceData(String responseStr, BalanceResp resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String resCode = jsonObject_root.optString("resCode");
                LogUtil.i("TAG", "resCode = " + resCode);
                if ("000000".equals(resCode)) {
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg(jsonObject_root.optString("resMsg"));
                    resp.setAccountId(jsonObject_root.optString("accountId"));
                    resp.setAccountName(jsonObject_root.optString("accountName"));
                    resp.setAccountBalance(jsonObject_root.optString("accountBalance"));
                    resp.setExpireDate(jsonObject_root.optString("expireDate"));
                    resp.setPreAccountBalance(jsonObject_root.optString("preAccountBalance"));
                    resp.setPhoneNumber(jsonObject_root.optString("phoneNumber"));
                    resp.setRealTimeBill(jsonObject_root.optString("realTimeBill"));
                } else {
                    showErrorMessage(handler, jsonObject_root.optString("resMsg", "无法读到数据！"));
                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * Reads retCode, not resCode. On "000000" a data object, when present, fills a new
     * BalanceResp1 with account, fee and balance strings and an orderFlag boolean. A success reply
     * without data returns resps without a data part from this call.
     */
    private BalanceResps analysisBalanceData(String responseStr, BalanceResps resps, Handler handler) {
        LogUtil.i("DataMode", "content = " + responseStr);
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                BalanceResp1 resp1 = new BalanceResp1();
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String resCode = jsonObject_root.optString("retCode");
                LogUtil.i("DataMode", "retCode = " + resCode);
                if ("000000".equals(resCode)) {
                    resps.setRetCode(jsonObject_root.optString("retCode"));
                    resps.setRetMsg(jsonObject_root.optString("retMsg"));
                    JSONObject jsonObject = jsonObject_root.optJSONObject("data");
                    if (null != jsonObject) {
                        resp1.setAccNbr(jsonObject.optString("accNbr"));
                        resp1.setAcctID(jsonObject.optString("acctID"));
                        resp1.setUnbillFee(jsonObject.optString("unbillFee"));
                        resp1.setCashBalance(jsonObject.optString("cashBalance"));
                        resp1.setRemainBalance(jsonObject.optString("remainBalance"));
                        // optBoolean yields false when orderFlag is missing or cannot be read as a
                        // boolean, so false does not prove the server sent false.
                        resp1.setOrderFlag(jsonObject.optBoolean("orderFlag"));
                        resps.setData(resp1);
                        LogUtil.i("DataMode", "item------------" + resps.toString());
                    }
                } else {
                    // The posted text comes from retMsg, matching the retCode test above.
                    showErrorMessage(handler, jsonObject_root.optString("retMsg", "无法读到数据！"));
                }
                return resps;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * Copies retCode and retMsg with no success test and no Handler message, so an error reply
     * returns a filled resp just like a success.
     */
    private Result1 analysisDefaultResult(String responseStr, Result1 resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                JSONObject jsonObject_root = new JSONObject(responseStr);
                LogUtil.i("DataMode", "retCode = " + jsonObject_root.optString("retCode"));
                resp.setRetCode(jsonObject_root.optString("retCode"));
                resp.setRetMsg(jsonObject_root.optString("retMsg"));
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * retCode and retMsg are copied first, whatever they hold. The data object is optional, but
     * when present its three certificate fields are required by getString; one missing key gives
     * null.
     */
    private TrueRegTakePhotoOnlineResp analysisTrueRegTakePhotoOnlineResp(String responseStr,
                                                                          TrueRegTakePhotoOnlineResp resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                JSONObject jsonObject_root = new JSONObject(responseStr);
                resp.setRetCode(jsonObject_root.optString("retCode"));
                resp.setRetMsg(jsonObject_root.optString("retMsg"));
                JSONObject jsonObject = jsonObject_root.optJSONObject("data");
                if (null != jsonObject) {
                    resp.setCertName(jsonObject.getString("certName"));
                    resp.setCertAddress(jsonObject.getString("certAddress"));
                    resp.setCertNo(jsonObject.getString("certNo"));
                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * Maps the wire names retCode and retMsg onto resCode and resMsg of a Result, with no success
     * test and no Handler message.
     */
    private Result analysisValidatePhoneNum(String responseStr, Result resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                JSONObject jsonObject_root = new JSONObject(responseStr);
                resp.setResCode(jsonObject_root.optString("retCode"));
                resp.setResMsg(jsonObject_root.optString("retMsg"));
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * retCode and retMsg are always copied. On "000000" the data object is read and userInfoList
     * elements become YztcItemList items. The nested YztcReasultDataResp is attached only when the
     * list has elements, so a success with no users leaves that part of resp unset.
     */
    private YztcReasultResp analysisYztcReasultResp(String responseStr, YztcReasultResp resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String resCode = jsonObject_root.optString("retCode");
                resp.setRetCode(resCode);
                resp.setRetMsg(jsonObject_root.optString("retMsg"));
                ArrayList<YztcItemList> list = new ArrayList<YztcItemList>();
                if ("000000".equals(resCode)) {
                    YztcReasultDataResp resp2 = new YztcReasultDataResp();
                    JSONObject jsonObject = jsonObject_root.optJSONObject("data");
                    JSONArray jsonArray = jsonObject.optJSONArray("userInfoList");
                    if (null != jsonArray && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            YztcItemList yztcItemList = new YztcItemList();
                            JSONObject json = jsonArray.optJSONObject(i);
                            yztcItemList.setAccNbr(json.getString("accNbr"));
                            yztcItemList.setGroupName(json.getString("groupName"));
                            yztcItemList.setStatusCdType(json.getString("statusCdType"));
                            list.add(yztcItemList);
                        }
                        resp2.setUserInfoList(list);
                        resp.setYztcReasultDataResp(resp2);
                        LogUtil.i("DataMode", "YztcReasultResp = " + resp.toString());
                    }
                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * Copies retCode and retMsg unchecked. acctNbr is taken from data when that object exists and
     * is required there by getString.
     */
    private CardActiveCheckIccidResp analysisCheckIccidResp(String responseStr, CardActiveCheckIccidResp resp,
                                                            Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                JSONObject jsonObject_root = new JSONObject(responseStr);
                resp.setRetCode(jsonObject_root.optString("retCode"));
                resp.setRetMsg(jsonObject_root.optString("retMsg"));
                JSONObject jsonObject = jsonObject_root.optJSONObject("data");
                if (null != jsonObject) {
                    resp.setAcctNbr(jsonObject.getString("acctNbr"));
                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * Plain resCode/resMsg parser for the profile change; resp is returned for both outcomes, with
     * fields set only on success.
     */
    private Result analysisClientModifyData(String responseStr, Result resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                JSONObject jsonObject_root = new JSONObject(responseStr);

                String succ = jsonObject_root.optString("resCode");
                LogUtil.i("TAG", "resCode = " + succ);
                if ("000000".equals(succ)) {
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg(jsonObject_root.optString("resMsg"));
                } else {
                    showErrorMessage(handler, jsonObject_root.optString("resMsg", "无法读到数据！"));
                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * Plain resCode/resMsg parser for the number change, with the same null returns for empty and
     * malformed bodies.
     */
    private Result analysisNumberModifyData(String responseStr, Result resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String succ = jsonObject_root.optString("resCode");
                LogUtil.i("TAG", "resCode = " + succ);
                if ("000000".equals(succ)) {
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg(jsonObject_root.optString("resMsg"));
                } else {
                    showErrorMessage(handler, jsonObject_root.optString("resMsg", "无法读到数据！"));
                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * Plain resCode/resMsg parser for the invoice submission; the failure branch posts resMsg and
     * leaves resp's fields as they were.
     */
    private Result analysisInvoiceServeSubmitInfoData(String responseStr, Result resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                JSONObject jsonObject_root = new JSONObject(responseStr);

                String succ = jsonObject_root.optString("resCode");
                LogUtil.i("TAG", "resCode = " + succ);
                if ("000000".equals(succ)) {
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg(jsonObject_root.optString("resMsg"));
                } else {
                    showErrorMessage(handler, jsonObject_root.optString("resMsg", "无法读到数据！"));
                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * On "000000" copies resCode, resMsg and OPType with optString; other codes post resMsg.
     */
    private NumberStateResp analysisNumberStateData(String responseStr, NumberStateResp resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String succ = jsonObject_root.optString("resCode");
                LogUtil.i("TAG", "resCode = " + succ);
                if ("000000".equals(succ)) {
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg(jsonObject_root.optString("resMsg"));
                    resp.setOPType(jsonObject_root.optString("OPType"));
                } else {
                    showErrorMessage(handler, jsonObject_root.optString("resMsg", "无法读到数据！"));
                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * On "000000" copies the state code and its display name; other codes post resMsg and return
     * resp.
     */
    private NumCurrentStateResp analysisCardStateData(String responseStr, NumCurrentStateResp resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String succ = jsonObject_root.optString("resCode");
                LogUtil.i("TAG", "resCode = " + succ);
                if ("000000".equals(succ)) {
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg(jsonObject_root.optString("resMsg"));
                    resp.setNumStateCode(jsonObject_root.optString("numStateCode"));
                    resp.setNumStateCodeName(jsonObject_root.optString("numStateCodeName"));
                } else {
                    showErrorMessage(handler, jsonObject_root.optString("resMsg", "无法读到数据！"));
                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;

    }

    /**
     * Copies the login session fields on success. Unlike the mall login parser, it leaves any
     * phone number in resp untouched.
     */
    private PhoneLoginResp analysisPhoneLoginInfoData(String responseStr, PhoneLoginResp resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String succ = jsonObject_root.optString("resCode");
                LogUtil.i("TAG", "succ = " + succ);
                if ("000000".equals(succ)) {
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg(jsonObject_root.optString("resMsg"));
                    resp.setSessionID(jsonObject_root.optString("sessionID"));
                    resp.setToken(jsonObject_root.optString("token"));
                    resp.setInfo(jsonObject_root.optString("info"));
                    resp.setPwdInvalinDateCount(jsonObject_root.optString("pwdInvalinDateCount"));
                    resp.setUserID(jsonObject_root.optString("userID"));
                } else {
                    showErrorMessage(handler, jsonObject_root.optString("resMsg", "无法读到数据！"));
                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * Each packageList element needs packageType, queryType, total and surplus. The list is set,
     * and logged, only when the array has elements.
     */
    private PackageResp analysisPackageMargenData(String responseStr, PackageResp resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                ArrayList<PackageList> packageLists = new ArrayList<PackageList>();
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String resCode = jsonObject_root.optString("resCode");
                LogUtil.i("DataMode", "resCode = " + resCode);
                if ("000000".equals(resCode)) {
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg(jsonObject_root.optString("resMsg"));
                    JSONArray jsonArray = jsonObject_root.optJSONArray("packageList");
                    if (null != jsonArray && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            PackageList packageList = new PackageList();
                            JSONObject json = jsonArray.optJSONObject(i);
                            packageList.setPackageType(json.getString("packageType"));
                            packageList.setQueryType(json.getString("queryType"));
                            packageList.setTotal(json.getString("total"));
                            packageList.setSurplus(json.getString("surplus"));

                            packageLists.add(packageList);
                        }
                        resp.setPackageLists(packageLists);
                        LogUtil.i("DataMode", "packageLists = " + packageLists.toString());
                    }
                } else {
                    showErrorMessage(handler, jsonObject_root.optString("resMsg", "无法读到数据！"));
                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * Each businessList element needs businessName, effectiveTime and expirationTime; one missing
     * key gives null for the whole reply.
     */
    private BusinessListResp analysisBusinessListData(String responseStr, BusinessListResp resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                ArrayList<BusinessList> businessLists = new ArrayList<BusinessList>();
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String succ = jsonObject_root.optString("resCode");
                LogUtil.i("TAG", "resCode = " + succ);
                if ("000000".equals(succ)) {
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg(jsonObject_root.optString("resMsg"));
                    JSONArray jsonArray = jsonObject_root.optJSONArray("businessList");
                    if (null != jsonArray && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            BusinessList businessList = new BusinessList();
                            JSONObject json = jsonArray.optJSONObject(i);
                            businessList.setBusinessName(json.getString("businessName"));
                            businessList.setEffectiveTime(json.getString("effectiveTime"));
                            businessList.setExpirationTime(json.getString("expirationTime"));

                            businessLists.add(businessList);
                        }
                        resp.setBusinessLists(businessLists);
                    }

                } else {
                    showErrorMessage(handler, jsonObject_root.optString("resMsg", "无法读到数据！"));
                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * retCode-based. On "000000" a data object, when present, gives totalCount and isExistNextPage
     * to a new PayData, but resp.setData runs only when payHistoryList has elements. A success
     * with an empty history therefore leaves resp without data. Each element needs fee,
     * paymentDate and paymentType.
     */
    private PayListResp analysisPayHistoryListData(String responseStr, PayListResp resp, Handler handler) {
        LogUtil.i("DataMode", "进入解析在缴费历史数据方法");
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                PayData data = new PayData();
                ArrayList<PayList> payHistoryList = new ArrayList<PayList>();
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String retCode = jsonObject_root.optString("retCode");
                LogUtil.i("TAG", "retCode = " + retCode);
                if ("000000".equals(retCode)) {
                    resp.setRetCode(jsonObject_root.optString("retCode"));
                    resp.setRetMsg(jsonObject_root.optString("retMsg"));
                    JSONObject jsonObject = jsonObject_root.optJSONObject("data");
                    if (null != jsonObject) {
                        data.setTotalCount(jsonObject.optString("totalCount"));
                        data.setIsExistNextPage(jsonObject.optString("isExistNextPage"));
                        JSONArray jsonArray = jsonObject.optJSONArray("payHistoryList");
                        if (null != jsonArray && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                PayList payList = new PayList();
                                JSONObject json = jsonArray.optJSONObject(i);
                                payList.setFee(json.getString("fee"));
                                payList.setPaymentDate(json.getString("paymentDate"));
                                payList.setPaymentType(json.getString("paymentType"));

                                payHistoryList.add(payList);
                            }
                            data.setPayHistoryList(payHistoryList);
                            resp.setData(data);
                            LogUtil.i("DataMode", "item------------" + resp.toString());
                        }
                    }

                } else {
                    // Posts retMsg, the retCode layout's message field, when the code is not
                    // "000000".
                    showErrorMessage(handler, jsonObject_root.optString("retMsg", "无法读到数据！"));
                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * Each billList element carries its own code, and only elements whose code is "000000" are
     * kept. Example: three months whose codes are "000000", some other value and "000000" give a
     * list of two. The list is set even if every element was dropped, provided the array was
     * non-empty.
     */
    private BillListResp analysisBillListData(String responseStr, BillListResp resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                ArrayList<BillList> billLists = new ArrayList<BillList>();
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String resCode = jsonObject_root.optString("resCode");
                LogUtil.i("TAG", "resCode = " + resCode);
                if ("000000".equals(resCode)) {
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg(jsonObject_root.optString("resMsg"));
                    JSONArray jsonArray = jsonObject_root.optJSONArray("billList");
                    if (null != jsonArray && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            BillList billList = new BillList();
                            JSONObject json = jsonArray.optJSONObject(i);
                            // code is read with getString, so every element must carry code even
                            // when it is about to be skipped.
                            String code = json.getString("code");
                            if (code.equals("000000")) {
                                billList.setTotalFee(json.getString("totalFee"));
                                billList.setCode(code);
                                billList.setMsg(json.getString("msg"));
                                billList.setYearMonth(json.getString("yearMonth"));

                                billLists.add(billList);
                            }
                        }
                        resp.setBillLists(billLists);
                    }

                } else {
                    showErrorMessage(handler, jsonObject_root.optString("resMsg", "无法读到数据！"));
                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * Reads isExistNextPage and voiceDetailBillList. Each call record needs seven keys, among them
     * calledAccNbr and totalDuration.
     */
    private VoiceDetailBillListResp analysisVoiceDetailBillListData(String responseStr, VoiceDetailBillListResp resp,
                                                                    Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                ArrayList<VoiceDetailBillList> voiceDetailBillLists = new ArrayList<VoiceDetailBillList>();
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String resCode = jsonObject_root.optString("resCode");
                LogUtil.i("TAG", "resCode = " + resCode);
                if ("000000".equals(resCode)) {
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg(jsonObject_root.optString("resMsg"));
                    resp.setIsExistNextPage(jsonObject_root.optString("isExistNextPage"));
                    JSONArray jsonArray = jsonObject_root.optJSONArray("voiceDetailBillList");
                    if (null != jsonArray && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            VoiceDetailBillList voiceDetailBillList = new VoiceDetailBillList();
                            JSONObject json = jsonArray.optJSONObject(i);
                            voiceDetailBillList.setBeginDate(json.getString("beginDate"));
                            voiceDetailBillList.setCallType(json.getString("callType"));
                            voiceDetailBillList.setTeleType(json.getString("teleType"));
                            voiceDetailBillList.setCallAddress(json.getString("callAddress"));
                            voiceDetailBillList.setTotalDuration(json.getString("totalDuration"));
                            voiceDetailBillList.setFeeFlow(json.getString("feeFlow"));
                            voiceDetailBillList.setCalledAccNbr(json.getString("calledAccNbr"));
                            voiceDetailBillLists.add(voiceDetailBillList);
                        }
                        resp.setVoiceDetailBillLists(voiceDetailBillLists);
                    }

                } else {
                    showErrorMessage(handler, jsonObject_root.optString("resMsg", "无法读到数据！"));
                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * The array is named smsDetailBillList, and each record needs beginDate, feeFlow and
     * calledAccNbr.
     */
    private MsgDetailBillListResp analysisMsgDetailBillListData(String responseStr, MsgDetailBillListResp resp,
                                                               Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                ArrayList<MsgDetailBillList> msgDetailBillLists = new ArrayList<MsgDetailBillList>();
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String resCode = jsonObject_root.optString("resCode");
                LogUtil.i("TAG", "resCode = " + resCode);
                if ("000000".equals(resCode)) {
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg(jsonObject_root.optString("resMsg"));
                    resp.setIsExistNextPage(jsonObject_root.optString("isExistNextPage"));
                    JSONArray jsonArray = jsonObject_root.optJSONArray("smsDetailBillList");
                    if (null != jsonArray && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            MsgDetailBillList msgDetailBillList = new MsgDetailBillList();
                            JSONObject json = jsonArray.optJSONObject(i);
                            msgDetailBillList.setBeginDate(json.getString("beginDate"));
                            msgDetailBillList.setFeeFlow(json.getString("feeFlow"));
                            msgDetailBillList.setCalledAccNbr(json.getString("calledAccNbr"));

                            msgDetailBillLists.add(msgDetailBillList);
                        }
                        resp.setMsgDetailBillLists(msgDetailBillLists);
                    }

                } else {
                    showErrorMessage(handler, jsonObject_root.optString("resMsg", "无法读到数据！"));
                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * Each broadband record needs six keys including net_type; the list and paging flag follow the
     * same rules as the other detail bills.
     */
    private BroadbandDetailBillListResp analysisBroadbandDetailBillListData(String responseStr,
                                                                            BroadbandDetailBillListResp resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                ArrayList<BroadbandDetailBillList> broadbandDetailBillLists = new ArrayList<BroadbandDetailBillList>();
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String resCode = jsonObject_root.optString("resCode");
                LogUtil.i("TAG", "resCode = " + resCode);
                if ("000000".equals(resCode)) {
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg(jsonObject_root.optString("resMsg"));
                    resp.setIsExistNextPage(jsonObject_root.optString("isExistNextPage"));
                    JSONArray jsonArray = jsonObject_root.optJSONArray("broadbandDetailBillList");
                    if (null != jsonArray && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            BroadbandDetailBillList broadbandDetailBillList = new BroadbandDetailBillList();
                            JSONObject json = jsonArray.optJSONObject(i);
                            broadbandDetailBillList.setBeginDate(json.getString("beginDate"));
                            broadbandDetailBillList.setTotalFlow(json.getString("totalFlow"));
                            broadbandDetailBillList.setCallAddress(json.getString("callAddress"));
                            broadbandDetailBillList.setFeeFlow(json.getString("feeFlow"));
                            broadbandDetailBillList.setNet_type(json.getString("net_type"));
                            broadbandDetailBillList.setTotalDuration(json.getString("totalDuration"));

                            broadbandDetailBillLists.add(broadbandDetailBillList);
                        }
                        resp.setBroadbandDetailBillLists(broadbandDetailBillLists);
                    }

                } else {
                    showErrorMessage(handler, jsonObject_root.optString("resMsg", "无法读到数据！"));
                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;

    }

    /**
     * retCode-based parser for a nested reply: data.currentPackage holds dataPackageList,
     * voicePackageList and trafficDayPackageList, and data.effectPackage holds dataPackageList and
     * voicePackageList. Each offer needs offerId, offerName, offerDesc, effTime, expTime,
     * offerType, login_no and role_cd, the snake_case keys that the CurrentPackageResp overload
     * spells loginNum and roleCD. Each list is set only when its array has elements.
     */
    private CurrentPackageAndEffectPackageResp analysisCurrentPackageResult(String responseStr,
                                                                            CurrentPackageAndEffectPackageResp resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                ArrayList<CurrentDataPackageList> currentDataPackageLists = new ArrayList<CurrentDataPackageList>();
                ArrayList<CurrentVoicePackageList> currentVoicePackageLists = new ArrayList<CurrentVoicePackageList>();
                ArrayList<EffectDataPackageList> effectDataPackageLists = new ArrayList<EffectDataPackageList>();
                ArrayList<EffectVoicePackageList> effectVoicePackageLists = new ArrayList<EffectVoicePackageList>();
                ArrayList<CurrentTrafficDayPackageList> currentTrafficPackageLists = new ArrayList<CurrentTrafficDayPackageList>();

                LogUtil.e("DataMode", "content=" + responseStr);
                JSONObject jsonObject_root = new JSONObject(responseStr);
                JSONObject jsonObject_root2 = jsonObject_root.optJSONObject("data");
                LogUtil.i("TAG", "retCode = " + jsonObject_root2);
                String retCode = jsonObject_root.optString("retCode");
                LogUtil.i("TAG", "retCode = " + retCode);
                if ("000000".equals(retCode)) {
                    resp.setRetCode(jsonObject_root.optString("retCode"));
                    resp.setRetMsg(jsonObject_root.optString("retMsg"));
                    resp.setOperator(jsonObject_root2.optString("operator"));
                    resp.setPackageType(jsonObject_root2.optString("packageType"));

                    // getJSONObject makes currentPackage required on success; if it is absent, an
                    // exception is thrown and, after the error message, the method ends at return
                    // null.
                    JSONObject currentPackageJsonObject = jsonObject_root2.getJSONObject("currentPackage");
                    JSONArray currentDataPackageListJSONArray = currentPackageJsonObject.optJSONArray("dataPackageList");
                    // The traffic-day array is taken from currentPackage here but parsed last,
                    // after the effectPackage lists; the order of setters does not matter, since
                    // each list goes to its own field.
                    JSONArray currentTrafficPackageListJSONArray = currentPackageJsonObject
                            .optJSONArray("trafficDayPackageList");
                    LogUtil.i("TAG", "currentPackageJsonObject = " + currentPackageJsonObject.toString());

                    if (null != currentDataPackageListJSONArray && currentDataPackageListJSONArray.length() > 0) {
                        for (int i = 0; i < currentDataPackageListJSONArray.length(); i++) {
                            CurrentDataPackageList currentDataPackageList = new CurrentDataPackageList();
                            JSONObject json = currentDataPackageListJSONArray.optJSONObject(i);
                            currentDataPackageList.setOfferId(json.getString("offerId"));
                            currentDataPackageList.setOfferName(json.getString("offerName"));
                            currentDataPackageList.setOfferDesc(json.getString("offerDesc"));
                            currentDataPackageList.setEffTime(json.getString("effTime"));
                            currentDataPackageList.setExpTime(json.getString("expTime"));
                            currentDataPackageList.setOfferType(json.getString("offerType"));
                            currentDataPackageList.setLoginNum(json.getString("login_no"));
                            currentDataPackageList.setRoleCD(json.getString("role_cd"));

                            currentDataPackageLists.add(currentDataPackageList);
                        }
                        LogUtil.i("TAG", "currentDataPackageLists = " + currentDataPackageLists.toString());
                        resp.setCurrentDataPackageLists(currentDataPackageLists);
                    }

                    JSONArray currentVoicePackageListJSONArray = currentPackageJsonObject.optJSONArray("voicePackageList");
                    if (null != currentVoicePackageListJSONArray && currentVoicePackageListJSONArray.length() > 0) {
                        for (int i = 0; i < currentVoicePackageListJSONArray.length(); i++) {
                            CurrentVoicePackageList currentVoicePackageList = new CurrentVoicePackageList();
                            JSONObject json = currentVoicePackageListJSONArray.optJSONObject(i);
                            currentVoicePackageList.setOfferId(json.getString("offerId"));
                            currentVoicePackageList.setOfferName(json.getString("offerName"));
                            currentVoicePackageList.setOfferDesc(json.getString("offerDesc"));
                            currentVoicePackageList.setEffTime(json.getString("effTime"));
                            currentVoicePackageList.setExpTime(json.getString("expTime"));
                            currentVoicePackageList.setOfferType(json.getString("offerType"));
                            currentVoicePackageList.setLoginNum(json.getString("login_no"));
                            currentVoicePackageList.setRoleCD(json.getString("role_cd"));
                            currentVoicePackageLists.add(currentVoicePackageList);
                        }
                        resp.setCurrentVoicePackageLists(currentVoicePackageLists);
                    }

                    // effectPackage is required too, and it is read only after the current lists
                    // were stored. An exception here leaves resp partly filled even though null is
                    // returned.
                    JSONObject effectPackageJsonObject = jsonObject_root2.getJSONObject("effectPackage");
                    JSONArray effectDataPackageListJSONArray = effectPackageJsonObject.optJSONArray("dataPackageList");

                    if (null != effectDataPackageListJSONArray && effectDataPackageListJSONArray.length() > 0) {
                        for (int i = 0; i < effectDataPackageListJSONArray.length(); i++) {
                            EffectDataPackageList effectDataPackageList = new EffectDataPackageList();
                            JSONObject json = effectDataPackageListJSONArray.optJSONObject(i);
                            effectDataPackageList.setOfferId(json.getString("offerId"));
                            effectDataPackageList.setOfferName(json.getString("offerName"));
                            effectDataPackageList.setOfferDesc(json.getString("offerDesc"));
                            effectDataPackageList.setEffTime(json.getString("effTime"));
                            effectDataPackageList.setExpTime(json.getString("expTime"));
                            effectDataPackageList.setOfferType(json.getString("offerType"));
                            effectDataPackageList.setLoginNum(json.getString("login_no"));
                            effectDataPackageList.setRoleCD(json.getString("role_cd"));

                            effectDataPackageLists.add(effectDataPackageList);
                        }
                        resp.setEffectDataPackageLists(effectDataPackageLists);
                    }

                    JSONArray effectVoicePackageListJSONArray = effectPackageJsonObject.optJSONArray("voicePackageList");
                    if (null != effectVoicePackageListJSONArray && effectVoicePackageListJSONArray.length() > 0) {
                        for (int i = 0; i < effectVoicePackageListJSONArray.length(); i++) {
                            EffectVoicePackageList effectVoicePackageList = new EffectVoicePackageList();
                            JSONObject json = effectVoicePackageListJSONArray.optJSONObject(i);
                            effectVoicePackageList.setOfferId(json.getString("offerId"));
                            effectVoicePackageList.setOfferName(json.getString("offerName"));
                            effectVoicePackageList.setOfferDesc(json.getString("offerDesc"));
                            effectVoicePackageList.setEffTime(json.getString("effTime"));
                            effectVoicePackageList.setExpTime(json.getString("expTime"));
                            effectVoicePackageList.setOfferType(json.getString("offerType"));
                            effectVoicePackageList.setLoginNum(json.getString("login_no"));
                            effectVoicePackageList.setRoleCD(json.getString("role_cd"));

                            effectVoicePackageLists.add(effectVoicePackageList);
                        }
                        resp.setEffectVoicePackageLists(effectVoicePackageLists);
                    }

                    if (null != currentTrafficPackageListJSONArray && currentTrafficPackageListJSONArray.length() > 0) {
                        for (int i = 0; i < currentTrafficPackageListJSONArray.length(); i++) {
                            CurrentTrafficDayPackageList currentTrafficDayPackageList = new CurrentTrafficDayPackageList();
                            JSONObject json = currentTrafficPackageListJSONArray.optJSONObject(i);
                            currentTrafficDayPackageList.setOfferId(json.getString("offerId"));
                            currentTrafficDayPackageList.setOfferName(json.getString("offerName"));
                            currentTrafficDayPackageList.setOfferDesc(json.getString("offerDesc"));
                            currentTrafficDayPackageList.setEffTime(json.getString("effTime"));
                            currentTrafficDayPackageList.setExpTime(json.getString("expTime"));
                            currentTrafficDayPackageList.setOfferType(json.getString("offerType"));
                            currentTrafficDayPackageList.setLoginNum(json.getString("login_no"));
                            currentTrafficDayPackageList.setRoleCD(json.getString("role_cd"));
                            currentTrafficPackageLists.add(currentTrafficDayPackageList);
                        }
                        resp.setCurrentTrafficDayPackageLists(currentTrafficPackageLists);
                    }

                } else {
                    showErrorMessage(handler, jsonObject_root.optString("retMsg", "无法读到数据！"));
                }
                return resp;

            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
            }
        }
        // Reached for an empty body and, since the catch block does not return, after every
        // JSONException.
        return null;
    }

    /**
     * resCode-based flat layout: dataPackageList and voicePackageList sit at the top level. Each
     * offer also carries productOfferInstId and uses the camelCase keys loginNum and roleCD.
     */
    private CurrentPackageResp analysisCurrentPackageResult(String responseStr, CurrentPackageResp resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                ArrayList<CurrentDataPackageList> currentDataPackageLists = new ArrayList<CurrentDataPackageList>();
                ArrayList<CurrentVoicePackageList> currentVoicePackageLists = new ArrayList<CurrentVoicePackageList>();
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String resCode = jsonObject_root.optString("resCode");
                LogUtil.i("TAG", "resCode = " + resCode);
                if ("000000".equals(resCode)) {
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg(jsonObject_root.optString("resMsg"));
                    JSONArray jsonArray = jsonObject_root.optJSONArray("dataPackageList");
                    if (null != jsonArray && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CurrentDataPackageList currentDataPackageList = new CurrentDataPackageList();
                            JSONObject json = jsonArray.optJSONObject(i);
                            currentDataPackageList.setProductOfferInstId(json.getString("productOfferInstId"));
                            currentDataPackageList.setOfferId(json.getString("offerId"));
                            currentDataPackageList.setOfferName(json.getString("offerName"));
                            currentDataPackageList.setOfferDesc(json.getString("offerDesc"));
                            currentDataPackageList.setEffTime(json.getString("effTime"));
                            currentDataPackageList.setExpTime(json.getString("expTime"));
                            currentDataPackageList.setOfferType(json.getString("offerType"));
                            currentDataPackageList.setLoginNum(json.getString("loginNum"));
                            currentDataPackageList.setRoleCD(json.getString("roleCD"));

                            currentDataPackageLists.add(currentDataPackageList);
                        }
                        resp.setCurrentDataPackageLists(currentDataPackageLists);
                    }

                    JSONArray jsonArray1 = jsonObject_root.optJSONArray("voicePackageList");
                    if (null != jsonArray1 && jsonArray1.length() > 0) {
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            CurrentVoicePackageList currentVoicePackageList = new CurrentVoicePackageList();
                            JSONObject json = jsonArray1.optJSONObject(i);
                            currentVoicePackageList.setProductOfferInstId(json.getString("productOfferInstId"));
                            currentVoicePackageList.setOfferId(json.getString("offerId"));
                            currentVoicePackageList.setOfferName(json.getString("offerName"));
                            currentVoicePackageList.setOfferDesc(json.getString("offerDesc"));
                            currentVoicePackageList.setEffTime(json.getString("effTime"));
                            currentVoicePackageList.setExpTime(json.getString("expTime"));
                            currentVoicePackageList.setOfferType(json.getString("offerType"));
                            currentVoicePackageList.setLoginNum(json.getString("loginNum"));
                            currentVoicePackageList.setRoleCD(json.getString("roleCD"));

                            currentVoicePackageLists.add(currentVoicePackageList);
                        }
                        resp.setCurrentVoicePackageLists(currentVoicePackageLists);
                    }

                } else {
                    showErrorMessage(handler, jsonObject_root.optString("resMsg", "无法读到数据！"));
                }
                return resp;

            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * GET that returns null without a message after two failed attempts. Its parser also returns
     * null for non-success codes, so here null covers every failure.
     */
    public RegisterPushMsgAccountResp getRegisterPushMsgAccountData(String url, RegisterPushMsgAccountResp resp,
                                                                    Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, null)) {
            resp = analysisRegisterPushMsgAccountResult(responseStr[1], resp, handler);

        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);

            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisRegisterPushMsgAccountResult(responseStr[1], resp, handler);
            } else {
                resp = null;
            }
        }

        return resp;
    }

    // 解析推送用户帐号
    private RegisterPushMsgAccountResp analysisRegisterPushMsgAccountResult(String responseStr,
                                                                            RegisterPushMsgAccountResp resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String resCode = jsonObject_root.optString("resCode");
                LogUtil.i("TAG", "resCode = " + resCode);
                // Unlike the other resCode parsers, a failure code returns null after posting
                // resMsg. A non-null result therefore always holds the success fields id, account
                // and password.
                if ("000000".equals(resCode)) {
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg(jsonObject_root.optString("resMsg"));
                    resp.setId(jsonObject_root.optString("id"));
                    resp.setAccount(jsonObject_root.optString("account"));
                    resp.setPassword(jsonObject_root.optString("password"));

                } else {
                    showErrorMessage(handler, jsonObject_root.optString("resMsg", "无法读到数据！"));
                    return null;
                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * GET that returns null without a message after two failed attempts. The reply is read through
     * Gson into a map by analysisActivePhoneNumOrderResult, not with JSONObject.
     */
    public ActivePhoneNumOrderResp getActivePhoneNumOrderResp(String url, ActivePhoneNumOrderResp resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, null)) {
            resp = analysisActivePhoneNumOrderResult(responseStr[1], resp, handler);

        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisActivePhoneNumOrderResult(responseStr[1], resp, handler);
            } else {
                resp = null;
            }
        }
        return resp;
    }

    /**
     * GET whose reply carries success and info rather than a code;
     * analysisActivePhoneNumOrderUpdateResult converts them into retCode and retMsg.
     */
    public Result1 getActivePhoneNumOrderUpdateResp(String url, Result1 resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, null)) {
            resp = analysisActivePhoneNumOrderUpdateResult(responseStr[1], resp, handler);

        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisActivePhoneNumOrderUpdateResult(responseStr[1], resp, handler);
            } else {
                resp = null;
            }
        }
        return resp;
    }

    /**
     * Parses with Gson into a LinkedHashMap, which keeps key order and holds JSON strings as
     * String, numbers as Double, arrays as List and objects as Map. Every cast and conversion sits
     * inside catch (Exception), so a wrong type, a missing list or a bad number all end in one
     * error message and null. retCode and retMsg are set before the success test, so a non-success
     * reply returns resp with just those two.
     */
    public ActivePhoneNumOrderResp analysisActivePhoneNumOrderResult(String responseStr,
                                                                     ActivePhoneNumOrderResp resp, Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                Gson gson = new Gson();
                Map<?, ?> jsonMap = gson.fromJson(responseStr, LinkedHashMap.class);

                // The cast needs retCode to be a JSON string; a numeric retCode arrives as a
                // Double and throws a ClassCastException, which the catch reports.
                String retCode = (String) jsonMap.get("retCode");
                LogUtil.i("DataMode", "retCode = " + retCode);

                resp.setRetCode(retCode);
                resp.setRetMsg((String) jsonMap.get("retMsg"));
                if ("000000".equals(retCode)) {

                    // 判断是否网卡
                    String isNetSaleCard = (String) jsonMap.get("isNetSaleCard");
                    resp.setIsNetSaleCard(isNetSaleCard);

                    // Only "Y" selects the full order layout; anything else, including a missing
                    // key, takes the shorter branch.
                    if ("Y".equals(isNetSaleCard)) {

                        // Reads the first element of eshopNetworkInfoList. A missing key gives a
                        // NullPointerException and an empty list an IndexOutOfBoundsException,
                        // both reported as the generic read error.
                        Map<?, ?> _map = (Map<?, ?>) ((List<?>) jsonMap.get("eshopNetworkInfoList")).get(0);

                        // String.valueOf accepts any type, so a numeric orderId becomes Double
                        // text such as "1234.0", and a missing one becomes "null".
                        String orderId = String.valueOf(jsonMap.get("orderId"));
                        resp.setOrderId(orderId);
                        resp.setIdCardCode((String) _map.get("idcardCode"));
                        resp.setIdCardAddress((String) _map.get("idcardAddress"));
                        resp.setTelephone((String) _map.get("telephone"));
                        String totalPrice = (String) jsonMap.get("totalPrice");
                        // totalPrice must be a JSON string holding an integer, and the division by
                        // 100 is integer division: "1999" becomes "19" and "50" becomes "0". A
                        // non-numeric or missing value throws NumberFormatException, which the
                        // catch reports.
                        resp.setTotalPrice(String.valueOf(new Integer(totalPrice).intValue() / 100));
                        resp.setStatus((String) jsonMap.get("status"));
                        resp.setBelongAddress((String) jsonMap.get("regionName"));
                        resp.setMainPkgName((String) jsonMap.get("mainPackg"));
                        resp.setCardCreateTime((String) jsonMap.get("createTime"));
                        // The raw list from the map is stored as it is, its elements typed as Gson
                        // produced them.
                        resp.setEshopOrderItemAttrs((List) jsonMap.get("eshopOrderItemAttrs"));

                    } else {
                        resp.setTelephone((String) jsonMap.get("telephone"));
                        resp.setStatus((String) jsonMap.get("status"));
                        resp.setCardCreateTime((String) jsonMap.get("createTime"));
                        String orderId = String.valueOf(jsonMap.get("orderId"));
                        resp.setOrderId(orderId);
                        resp.setBelongAddress((String) jsonMap.get("regionName"));
                        // The shorter layout reads telephone, status and createTime from the top
                        // level and adds intelligentCard; the id card fields and price stay unset.
                        resp.setIntelligentCard((String) jsonMap.get("intelligentCard"));
                    }
                }
                return resp;
            } catch (Exception e) {
                e.printStackTrace();
                showErrorMessage(handler, "数据读取错误！");
                return null;
            }
        }
        return null;
    }

    /**
     * Turns the textual success flag into a code: the string "true" gives "000000", anything else,
     * a missing flag included, gives "999999". info becomes retMsg. A JSON boolean true arrives as
     * Boolean and fails the String cast, which the catch reports as an error with null.
     */
    public Result1 analysisActivePhoneNumOrderUpdateResult(String responseStr, Result1 resp,
                                                           Handler handler) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                Gson gson = new Gson();
                Map<?, ?> jsonMap = gson.fromJson(responseStr, LinkedHashMap.class);

                String success = (String) jsonMap.get("success");

                String retCode = "true".equals(success) ? "000000" : "999999";
                LogUtil.i("DataMode", "retCode = " + retCode);

                resp.setRetCode(retCode);

                resp.setRetMsg((String) jsonMap.get("info"));
                return resp;
            } catch (Exception e) {
                e.printStackTrace();
                showErrorMessage(handler, "数据读取错误！");
                return null;
            }
        }
        return null;
    }

    /**
     * GET counterpart of the POST getDefaultResp. With a Result it binds to the resCode-testing
     * analysisDefaultResult, and two failed attempts give null without a Handler message.
     */
    public Result getDefaultResp(String url, Result resp, Handler handler) {
        String[] responseStr = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(responseStr, null)) {
            resp = analysisDefaultResult(responseStr[1], resp, handler);
        } else {
            responseStr = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(responseStr, handler)) {
                resp = analysisDefaultResult(responseStr[1], resp, handler);
            } else {
                resp = null;
            }
        }
        return resp;
    }

    /**
     * Tests resCode, not retCode: fields are copied only on "000000"; otherwise resMsg goes to the
     * Handler and resp comes back without fields set by this call. The full body is logged first,
     * even when it is empty.
     */
    private Result analysisDefaultResult(String responseStr, Result resp, Handler handler) {
        LogUtil.i("TAG", "content = " + responseStr);
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String succ = jsonObject_root.optString("resCode");
                LogUtil.i("TAG", "resCode = " + succ);
                if ("000000".equals(succ)) {
                    resp.setResCode(jsonObject_root.optString("resCode"));
                    resp.setResMsg(jsonObject_root.optString("resMsg"));
                } else {
                    showErrorMessage(handler, jsonObject_root.optString("resMsg", "无法读到数据！"));
                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * retCode-based counterpart of the parser above: it copies retCode and retMsg only on "000000"
     * and posts retMsg, or the default text, otherwise.
     */
    private WtResult analysisDefaultWtResult(String responseStr, WtResult resp, Handler handler) {
        LogUtil.i("TAG", "content = " + responseStr);
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                JSONObject jsonObject_root = new JSONObject(responseStr);
                String succ = jsonObject_root.optString("retCode");
                LogUtil.i("TAG", "retCode = " + succ);
                if ("000000".equals(succ)) {
                    resp.setRetCode(jsonObject_root.optString("retCode"));
                    resp.setRetMsg(jsonObject_root.optString("retMsg"));
                } else {
                    showErrorMessage(handler, jsonObject_root.optString("retMsg", "无法读到数据！"));
                }
                return resp;
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * 消息通知Handler显示错误信息
     *
     * @param handler      接收消息的Handler
     * @param errorMessage 错误信息
     */
    public void showErrorMessage(Handler handler, String errorMessage) {
        // Packs the text under the key "errorMessage" with what 4, and the receiving Handler must
        // match both to display it. handler is used without a check, so a null Handler throws
        // NullPointerException here.
        Bundle bundle = new Bundle();
        bundle.putString("errorMessage", errorMessage);
        Message msg = new Message();
        msg.what = 4;
        msg.setData(bundle);

        // sendMessage queues the Message for the Handler's own thread, so the text is shown after
        // this method returns, not during it.
        handler.sendMessage(msg);
    }

    /**
     * Decides from element 0 alone whether element 1 should be parsed. Only "200" and "2000"
     * return true; "-1", "5000", "10000", "4000", "404" and every other value fall through to
     * return false. The handler argument is never read.
     */
    private boolean comparisonNetworkStatus(String[] responseStr, Handler handler) {

        String status = responseStr[0];
        LogUtil.i("DataMode", "CODE_HTTP " + status);
        // Example: a result of "200" and a body returns true and the caller parses the body; "404"
        // and a text returns false, and the caller retries or posts that text.
        if ("200".equals(status)) {

            return true;
        } else if ("2000".equals(status)) {
            // session expired
            LogUtil.i("DataMode", "会话过期，重新请求session");

            // A "2000" status is usable too; apart from the log line, it is handled exactly like
            // "200", and the body is parsed as usual.
            return true;
        } else if ("-1".equals(status)) {

        } else if ("5000".equals(status)) {

        } else if ("10000".equals(status)) {

        } else if ("4000".equals(status)) {

        } else if ("404".equals(status)) {

        }
        // Every status other than the two above ends here, and the caller then retries or gives
        // up.
        return false;
    }

}
