/*
 * Static helpers for the app client. They wrap text in an XML response, keep a first-use flag in
 * private SharedPreferences, and convert between dp and pixels. Others format months, dates and
 * money strings, check phone numbers, Chinese text and network state, and build order ids, random
 * digit strings and request signatures. The class has no fields, so the methods share no state.
 * The first-use pair goes through one preferences file, and the money helpers read their input as
 * cents and divide by 100 to get yuan.
 */
package com.ralreno.tianyinclient.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;

import com.ralreno.echn.operate.TerminalHttpUrlPara;
import com.ralreno.hybridappdevelopmentlibrary.basemodule.datasecurity.Sign;
import com.ralreno.tianyinclient.util.RSASign.MD5;
import com.ralreno.tianyinclient.util.RSASign.RSAUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {

    /**
     * The result is inserted between the response tags without escaping, so it must already be
     * valid XML content; "<code>0</code>" gives the declaration followed by
     * "<response><code>0</code></response>".
     */
    public static String buildResponseXml(String result) {
        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version='1.0' encoding='UTF-8'?>").append("<response>").append(result)
                .append("</response>");
        return xml.toString();
    }


    /**
     * The file is named after ApplicationInfo.name; getFirstUse and setFirstUse both come through
     * here, so they read and write the same file.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getApplicationInfo().name, Context.MODE_PRIVATE);
    }

    /**
     * 第一次使用
     *
     * @param context
     * @return
     */
    public static boolean getFirstUse(Context context) {
        SharedPreferences preferences = getPreferences(context);
        // A missing "first_use" key reads as true, so a fresh install counts as first use until
        // setFirstUse(context, false) is stored.
        return preferences == null || preferences.getBoolean("first_use", true);
    }

    public static void setFirstUse(Context context, boolean firstUse) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("first_use", firstUse);
        // commit writes synchronously, so the value is already saved when this method returns.
        editor.commit();
    }


    /**
     * 根据手机的分辨率从dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 7 dp at
        // density 1.5 is 10.5, plus 0.5 is 11.0, giving 11.
        return (int) (pxValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in the other direction: 100 px at density 3 is 33.33, plus 0.5 still casts
        // to 33.
        return (int) (pxValue / scale + 0.5f);
    }

    public static boolean validatePhoneNumber(String phoneNumber) {
        // Matches an optional single leading 0, then 1, then exactly ten more digits;
        // "12345678901" and "012345678901" pass, "22345678901" does not.
        Pattern p = Pattern
                .compile("^0{0,1}(1)[0-9]{10}$");
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }

    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as unavailable.
        if (info == null) {
            return false;
        }
        return info.isAvailable();
    }

    /**
     * @param month 月份，0 表示12月，负数加12
     * @return 两位月份 MM
     */
    public static String formatMonth(int month) {
        // Lets callers pass month arithmetic directly: 0 gives "12", -3 shifts to 9 and gives
        // "09", and 11 gives "11"; a negative value is shifted by 12 only once.
        if (month == 0) {
            return "12";
        } else if (month < 0) {
            month = month + 12;
            if (month > 0 && month < 10) {
                return "0" + month;
            } else {
                return "" + month;
            }
        } else if (month > 0 && month < 10) {
            return "0" + month;
        } else if (month > 9) {
            return "" + month;
        }
        return null;
    }

    /**
     * @param month 月份，0 表示12月，负数加12
     * @return 标题用的月份，如“5月”
     */
    public static String formatTitleMonth(int month) {
        // Same mapping as formatMonth, but without zero padding and with the 月 suffix, so -3 gives
        // "9月"; both branches of the negative case build the same text.
        if (month == 0) {
            return "12" + "月";
        } else if (month < 0) {
            month = month + 12;
            if (month > 0 && month < 10) {
                return month + "月";
            } else {
                return month + "月";
            }
        } else if (month > 0 && month < 10) {
            return month + "月";
        } else if (month > 9) {
            return month + "月";
        }
        return null;
    }

    /**
     * 提升权限
     *
     * @param permission
     * @param path
     */
    public static void chmod(String permission, String path) {
        // Runtime.exec starts the process without waiting for it or reading its exit code. Only an
        // IOException from starting it is caught and printed. exec splits the command on
        // whitespace, so a path containing spaces becomes several arguments.
        try {
            String command = "chmod " + permission + " " + path;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static int getMonthMaxDay(String cycle) {
        try {
            // cycle must be yyyyMM; a February in a leap year gives 29. A parse failure prints the
            // trace and returns -1, and the day count is also printed to standard output.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM");
            Calendar calendar = Calendar.getInstance();

            calendar.setTime(formatter.parse(cycle));
            int day = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            System.out.print(day);
            return day;
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static String formatPrice(String price) {
        // Parses the text as a double and formats it with two decimals and a " 元" suffix: "3.5"
        // gives "3.50 元". Non-numeric text throws NumberFormatException.
        DecimalFormat format = new DecimalFormat("#0.00 元");
        return format.format(Double.parseDouble(price)) + "";
    }

    /**
     * Same as formatPrice without the suffix: "3.5" gives "3.50".
     */
    public static String formatPrice2(String price) {
        DecimalFormat format = new DecimalFormat("#0.00");
        return format.format(Double.parseDouble(price)) + "";
    }

    /**
     * DecimalFormat's default HALF_EVEN rounding applies, so "2.5" gives "2" and "3.5" gives "4".
     */
    public static String formatPrice3(String price) {
        DecimalFormat format = new DecimalFormat("#0");
        return format.format(Double.parseDouble(price)) + "";
    }

    public static String getQryBeginDate(int year, int month) {
        if (month - 5 < 1) {
            ((year - 1) + "").toString();
        } else {
            (year + "").toString();
        }
        return null;
    }

    /**
     * 拼接起始日期 yyyyMM01，月份减5小于1时年份减一
     *
     * @param year
     * @param month
     * @return
     */
    public static String getSixMonthAgo(int year, int month) {
        // Builds the first day of a six-month window that ends at month. Months 1 to 5 go back
        // into the previous year as month + 7, so (Y, 3) gives (Y-1) + "10" + "01"; month 8 gives
        // Y + "03" + "01".
        String returnDate = "";
        if (month - 5 < 1) {
            returnDate = (year - 1) + "";
            month = month + 7;
        } else {
            returnDate = (year + "").toString();
            month = month - 5;
        }
        // Pads the shifted month to two digits before the fixed day "01" is added.
        returnDate += month > 0 && month < 10 ? "0" + month : month > 9 ? month + "" : null;

        return returnDate + "01";
    }

    /**
     * yyyyMM
     *
     * @param year
     * @param month
     * @return
     */
    public static String getCurrentDate(int year, int month) {
        // The month is normalized as in formatMonth, but the year is never adjusted, so (Y, 0)
        // gives Y + "12" and (Y, -2) gives Y + "10".
        String date = year + "";
        if (month == 0) {
            date += 12;
        } else if (month < 0) {
            month = month + 12;
            if (month > 0 && month < 10) {
                date += "0" + month;
            } else {
                date += month;
            }
        } else if (month > 0 && month < 10) {
            date += "0" + month;
        } else if (month > 9) {
            date += month + "";
        }
        return date;
    }

    /**
     * yyyyMMdd
     *
     * @param year
     * @param month
     * @param day
     * @return
     */
    public static String getCurrentDate(int year, int month, int day) {
        // Month handling matches the two-argument version, and the day is then padded to two
        // digits, so (Y, 5, 3) gives Y + "0503".
        String date = year + "";
        if (month == 0) {
            date += 12;
        } else if (month < 0) {
            month = month + 12;
            if (month > 0 && month < 10) {
                date += "0" + month;
            } else {
                date += month;
            }
        } else if (month > 0 && month < 10) {
            date += "0" + month;
        } else if (month > 9) {
            date += month + "";
        }
        date += day > 0 && day < 10 ? "0" + day : day > 9 ? day + "" : null;
        return date;
    }

    /**
     * @param year yyyyMMdd
     * @return yyyy-MM-dd
     */
    public static String date4StringYMD(String year) {
        // Converts the date by parsing and reformatting; text that cannot be parsed prints the
        // trace and returns null.
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            Date dti = formatter.parse(year);
            SimpleDateFormat formatter0 = new SimpleDateFormat("yyyy-MM-dd");
            return formatter0.format(dti);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param phoneNumber
     * @return 是否为170号段
     */
    public static boolean check170Phone(String phoneNumber) {
        // matches() needs the whole string, so exactly eleven digits starting with 170 pass and
        // extra characters fail.
        Pattern p = Pattern.compile("170\\d{8}");
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }

    /**
     * @return 应用名字
     */
    public static String getCurrentAppName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            // Looks up this app's own package, so the label comes from its manifest entry.
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    /**
     * 获取本地的版本名字
     *
     * @param context
     * @return
     */
    public static String getCurrentVersion(Context context) {
        PackageManager packageManager = context.getPackageManager();

        String versionName = null;
        try {
            // The version is read for a fixed package name rather than context.getPackageName();
            // if that package is not found, the trace is printed and null is returned.
            PackageInfo pi = packageManager.getPackageInfo("com.ralreno.tianyinclient", PackageManager.GET_CONFIGURATIONS);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * @return yyyyMMddHHmmss
     */
    public static String getTime() {
        // Fourteen digits of local time, with HH as a 24-hour field.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String date = formatter.format(curDate);
        return date;
    }

    /**
     * 获取明天的开始时间
     *
     * @return
     */
    public static String getNextDayBeginTime() {
        // Calendar.add carries into the next month or year, and only the date part is kept. The
        // appended "000000" then marks midnight at the start of tomorrow.
        Date now = new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(now);
        // 把日期往后增加一天.整数往后推,负数往前移动
        calendar.add(calendar.DATE, 1);

        now = calendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String date = formatter.format(now);
        return date + "000000";
    }

    /**
     * @param NumberOfday 增加的小时数
     * @return yyyyMMddHHmmss结束时间
     */
    public static String dateAddHour(int NumberOfday) {
        // The result uses the 24-hour HH field, so 23:30 plus 2 hours becomes 01:30 on the
        // following day.
        Date now = new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(now);
        // 把时间往后增加指定小时数.整数往后推,负数往前移动
        calendar.add(calendar.HOUR, NumberOfday);

        now = calendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = formatter.format(now);
        return date;
    }

    /**
     * 设备号：IMEI 的 hashCode，取不到时返回空串
     *
     * @return
     */
    public static String getDeviceNum(Context context) {
        // Returns the decimal hashCode of the device id, which can be negative. Both a null id and
        // a SecurityException from a missing permission give "".
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String IMEI = "";
        try {
            IMEI = telephonyManager.getDeviceId();
            if (IMEI != null) {
                return IMEI.hashCode() + "";
            }
        } catch (java.lang.SecurityException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect. Recycling happens only after
     * compress has written all bytes to output. A recycled bitmap can no longer be drawn, so pass
     * true only when the caller is done with it.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        // 压缩
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * @param totalFee 分
     * @return 元
     */
    public static String getTotalFee(String totalFee) {
        // Division by 100 is exact in BigDecimal: "1234" gives "12.34", "5" gives "0.05" and "100"
        // gives "1". Non-numeric text throws NumberFormatException.
        BigDecimal amount_dec = new BigDecimal(totalFee);
        BigDecimal amount_y = amount_dec.divide(new BigDecimal(100));
        return amount_y.toString();
    }

    /**
     * Prints a sample timestamp and order id; it takes no Context, so it runs outside Android.
     */
    public static void main(String[] args) {
        System.out.println("currentTime----" + Util.getTimeStamp() + "\r\n");
        System.out.println("orderId----" + Util.getOrderId("4000001") + "\r\n");
    }


    /**
     * generate orderId column
     *
     * @param user_id
     * @return
     */
    public static String getOrderId(String user_id) {
        // The order id is user_id, then today's yyyyMMdd, then the trimmed seconds value;
        // "4000001" gives seven plus eight plus nine digits.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
        String date = sdf1.format(new Date());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String data = sdf.format(new Date());
        // Keeps the last nine digits of the seconds timestamp, so 1700000000 becomes "700000000".
        // Calls within the same second give the same id for the same user_id.
        String second = String.valueOf(getTimeStamp()).substring(1);
        StringBuilder orderId = new StringBuilder(user_id).append(data).append(second);
        return orderId.toString();
    }

    /**
     * 生成时间戳（秒）
     *
     * @return
     */
    public static long getTimeStamp() {
        //获取当前时间，
        long stamp_time = (System.currentTimeMillis() / 1000);
        // Integer division drops the milliseconds, so 12345678999 ms gives 12345678 seconds.
        return stamp_time;
    }

    /**
     * @param length
     * @return 随机生成指定数量的数字字符串,length大于0
     */
    public static String randomChars(int length) {
        // Each digit is drawn independently and uniformly from SecureRandom, and leading zeros are
        // kept, so length 6 can give "004217". A length of 0 or less gives "".
        char[] chars = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
        Random r = new SecureRandom();
        StringBuffer charsbuf = new StringBuffer();
        for (int i = 0; i < length; i++) {
            charsbuf.append(chars[r.nextInt(chars.length)]);
        }
        return charsbuf.toString();
    }

    /**
     * 设置错误提示语
     *
     * @param editText
     * @param errorMsg
     */
    public static void setErrorText(EditText editText, String errorMsg) {
        // errorMsg goes into the HTML unescaped, so any markup in it is interpreted. Focus is
        // requested first so the error popup appears on this field. The click listener clears the
        // error on tap and replaces any click listener set earlier on the field.
        Spanned sp1 = Html.fromHtml("<font color='blue'>" + errorMsg + "</font>");
        editText.requestFocus();
        editText.setError(sp1);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                editText.setError(null, null);
            }
        });

    }

    /**
     * @param orginStr 等待排序的字符串
     * @return
     */
    public static String sortOrginReqStr(String orginStr) {
        // Whole "key=value" pairs are sorted by character code, not by key alone. "b=2&a=1" gives
        // "a=1&b=2", and "a0=3" sorts before "a=1" because '0' comes before '='. split drops
        // trailing empty segments.
        String[] reqStr = orginStr.split("&");

        Arrays.sort(reqStr);
        StringBuffer sbBuffer = new StringBuffer();

        for (int i = 0; i < reqStr.length; i++) {
            sbBuffer.append(reqStr[i]);
            if (i < reqStr.length - 1) {
                sbBuffer.append("&");
            }
        }

        return sbBuffer.toString();
    }

    /***
     * 四舍五入
     *
     * @param mony 字符串(分)
     * @return 字符串(元)
     */
    public static String decimal(String mony) {
        // Math.round receives an int here, so the value passes through unchanged. The text comes
        // from dividing a double by 100: "150" gives "1.5", "100" gives "1.0" and "5" gives
        // "0.05".
        long temp = Math.round(Integer.parseInt(mony));
        return temp / 100.0 + "";
    }

    /***
     * @param mon1 整数
     * @param mon2 小数
     * @return 整数乘以小数
     */
    public static Double intMultiplyDouble(String mon1, double mon2) {
        // BigDecimal.valueOf(double) goes through Double.toString, so "3" times 0.1 is computed as
        // exactly 0.3 before it is converted back to a double.
        BigDecimal param1 = BigDecimal.valueOf(Integer.parseInt(mon1));
        BigDecimal param2 = BigDecimal.valueOf(mon2);

        return param1.multiply(param2).doubleValue();
    }

    public static String changeCent2Yuan(String cent) {
        cent.matches("\\-?[0-9]+");
        // Long.valueOf accepts a sign, and BigDecimal division by 100 is exact, so "-250" gives
        // "-2.5".
        BigDecimal param1 = BigDecimal.valueOf(Long.valueOf(cent));
        return param1.divide(new BigDecimal(100)).toString();
    }


    /**
     * @param arg  字符数组
     * @param sign 字符串分隔标志
     * @return
     */
    public static String stringArrayToString(String[] arg, String sign) {
        StringBuffer sbStr = new StringBuffer();
        // A separator goes before every element, including the first, and the trailing delete
        // removes that leading one.
        for (int i = 0; i < arg.length; i++) {
            sbStr.append(sign);
            sbStr.append(arg[i]);

        }
        // delete(0, sign.length()) drops the leading separator:
        // ["a","b"] with "," gives "a,b". An empty array gives "".
        return sbStr.delete(0, sign.length()).toString();
    }

    /**
     * @param list ArrayList字符串数组
     * @param sign 字符串分隔标志
     * @return
     */
    public static String stringArrayToString(ArrayList<String> list, String sign) {
        StringBuffer sbStr = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            sbStr.append(sign);
            sbStr.append(list.get(i));

        }
        // Same rule as the array version.
        return sbStr.delete(0, sign.length()).toString();
    }

    /**
     * Converts yyyyMMddHHmmss to "yyyy-MM-dd HH:mm:ss" with a 24-hour clock; text that cannot be
     * parsed prints the trace and returns null.
     */
    public static String date4StringYMD2(String dateString) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            Date dti = formatter.parse(dateString);
            SimpleDateFormat formatter0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return formatter0.format(dti);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @return yyyyMMddHHmmss结束时间
     */
    public static String getCurrentTime() {
        // Same output as getTime; Calendar.getInstance() holds the current moment.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

        Date curDate = Calendar.getInstance().getTime();
        String date = formatter.format(curDate);
        return date;
    }

    /**
     * 获取本月的第一天
     *
     * @return
     */
    public String getFirstDay() {
        // This is an instance method, so it needs a Util object. It moves today to day 1 of the
        // current month and appends "000000" for midnight.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();

        GregorianCalendar gCal = (GregorianCalendar) Calendar.getInstance();
        gCal.setTime(date);
        gCal.set(Calendar.DAY_OF_MONTH, 1); // 由于set方法是改变传入对象的属性，所以不需要返回值

        String firstDay = formatter.format(gCal.getTime());

        StringBuffer strBuf = new StringBuffer();

        strBuf.append(firstDay).append("000000");
        firstDay = strBuf.toString();

        return firstDay;
    }

    /**
     * 获取本月的最后一天
     *
     * @return
     */
    public static String getLastDayOfMonth() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

        Calendar c = Calendar.getInstance();
        // getActualMaximum gives 28 to 31 for the current month, and "235959" then marks the last
        // second of that day.
        c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
        String lastDayOfMonth = formatter.format(c.getTime());

        StringBuffer strBuf = new StringBuffer();
        strBuf.append(lastDayOfMonth).append("235959");
        lastDayOfMonth = strBuf.toString();
        return lastDayOfMonth;
    }

    /**
     * 获取下个月的第一天
     *
     * @return
     */
    public static String getFirstDateOfNextMonth() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

        Calendar calendar = Calendar.getInstance();
        // The day is set to 1 before adding a month. Adding a month to day 31 would be clamped to
        // the last day of a shorter month, but day 1 always lands on the first of the next month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, 1);
        String firstDateOfNextMonth = formatter.format(calendar.getTime());

        StringBuffer strBuf = new StringBuffer();

        strBuf.append(firstDateOfNextMonth).append("000000");
        firstDateOfNextMonth = strBuf.toString();

        return firstDateOfNextMonth;
    }

    /**
     * The signature is built in order: the pairs are sorted, the MD5 helper's string result is
     * taken, RSAUtils.sign signs its bytes with the fixed key string, and the result is
     * URL-encoded as UTF-8. Any exception prints the trace and returns "".
     */
    public static String getQqSign(Context context, String oldStr) {
        // 先按照参数key的字典顺序正序排列
        String sortStr = Util.sortOrginReqStr(oldStr);
        String md5Value = MD5.ToMD5(sortStr);
        String sign = "";
        try {
            sign = URLEncoder.encode(RSAUtils.sign(md5Value.getBytes(), "YOUR_QQ_RSA_PRIVATE_KEY"), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }


    /**
     * Delegates to TerminalHttpUrlPara.getUrlParam with fixed extra arguments; any exception
     * prints the trace and returns null.
     */
    public static String getRSA(String urlNoParam, String parms) {
        String pwd = null;
        try {
            pwd = TerminalHttpUrlPara.getUrlParam(urlNoParam, "", "1", "app", parms);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pwd;
    }


    //判断是否全部为中文字符
    public static boolean isChineseString(String str) {
        // Requires one or more characters, all in U+4E00 to U+9FA5, so an empty string, digits,
        // Latin letters and Chinese punctuation all fail.
        return str.matches("[\\u4e00-\\u9fa5]+");
    }


    /**
     * Pairs are appended in the map's iteration order without URL encoding, so the same entries in
     * a different order produce a different string to sign. Everything after the first "sign=" in
     * the returned URL is kept; if it is absent, indexOf gives -1 and the substring starts at
     * index 4.
     */
    public static String getSign(String uri, Map param) {
        Iterator it = param.entrySet().iterator();
        // Counts the pairs written so far, so "&" goes before every pair except the first.
        int one =0;
        if(param.size()>0){
            uri+="?";
        }
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Object key = entry.getKey();
            Object value = entry.getValue();
            uri+=one>0?"&":"";
            uri+=key+"="+value;
            one++;
        }
        String sign = Sign.getSecurityRequestURLByPrivateKey(uri, "YOUR_SIGN_RSA_PRIVATE_KEY");
        String substring = sign.substring(sign.indexOf("sign=") + 5);
        return substring;
    }
    
    
    public static String getInstalledDate() {
		
		return null;
	}

	public static String getCurrentVersion() {
		
		return null;
	}
}
