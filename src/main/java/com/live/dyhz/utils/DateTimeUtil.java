/*
 * Converts between date strings, millisecond timestamps and Date values, and compares two
 * timestamp strings. Each method builds its own formatter on every call. Date parsing failures are
 * caught and printed, and the method then returns a default: false, an empty string, or the
 * current time for getDateByString. Empty or null string input returns that default without
 * parsing.
 */
package com.live.dyhz.utils;

import android.text.TextUtils;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {
	/**
	 * 判断两个时间的间隔
	 * */
	public static boolean isShowTime(String preDateS,String backDateS) {
		boolean result = false;
		if (!TextUtils.isEmpty(preDateS)&&!TextUtils.isEmpty(backDateS)) {
			try {
				// Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss[.fffffffff] form; any other text
				// throws, and the catch turns that into a false result.
				Timestamp preT = Timestamp.valueOf(preDateS);
				long preTSL = preT.getTime();
				
				Timestamp backT = Timestamp.valueOf(backDateS);
				long backTSL = backT.getTime();
				
				// Integer division truncates the millisecond gap toward zero: a 59,900 ms gap
				// gives 59 and returns true, while a 60,000 ms gap gives 60 and returns false. A
				// negative gap, where back is before pre, also counts as under a minute.
				if ((backTSL-preTSL)/1000<60) {
					result = true;
				}else{
					result = false;
				}
				
				KaiXinLog.v("比较两个日期，看是否间隔小于一分钟", (backTSL-preTSL)/1000+"");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 比较两个日期大小
	 * */
	public static boolean compDate(String preDateS,String backDateS) {
		boolean result = false;
		if (!TextUtils.isEmpty(preDateS)&&!TextUtils.isEmpty(backDateS)) {
			try {
				Timestamp preT = Timestamp.valueOf(preDateS);
				long preTSL = preT.getTime();
				
				Timestamp backT = Timestamp.valueOf(backDateS);
				long backTSL = backT.getTime();
				
				// True only when back is strictly earlier than pre; equal times give false.
				if ((backTSL-preTSL)<0) {
					result = true;
				}else{
					result = false;
				}
				
				KaiXinLog.v("比较两个日期大小:", result+"");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	public static String tpToString(String tp){
		String result = "";
		if (TextUtils.isEmpty(tp)) {
			return result;
		}
		// The input is epoch milliseconds. parseLong sits outside the try, so non-numeric text
		// throws NumberFormatException to the caller. Formatting uses the device's default time
		// zone.
		Long l = Long.parseLong(tp);
		Timestamp ts = new Timestamp(l);
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			result = sdf.format(ts);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
		
	}

	public static String getDate(String dateS){
		String result = "";
		if (TextUtils.isEmpty(dateS)) {
			return result;
		}
		DateFormat sdfD = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Parsing and then reformatting normalizes the date part. SimpleDateFormat is lenient
			// by default and stops after the pattern, so single-digit fields come back zero-padded
			// and a trailing time is dropped.
			Date d = sdfD.parse(dateS);
			result = sdfD.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getMonthAndDay(String dateS){
		String result = "";
		if (TextUtils.isEmpty(dateS)) {
			return result;
		}
		SimpleDateFormat sFD = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat monthSF = new SimpleDateFormat("MM");
		SimpleDateFormat daySF = new SimpleDateFormat("dd");

		try {
			Date d = sFD.parse(dateS);
			// Month and day are both zero-padded to two digits before 月 and 日.
			result = monthSF.format(d)+"月"+daySF.format(d)+"日";
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static Date getDateByString(String dateS){
		Date result = new Date();
		if (TextUtils.isEmpty(dateS)) {
			return result;
		}
		DateFormat sdfD = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date d = sdfD.parse(dateS);
			result =  d;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static String getDateString(Date dateS){
		String result = "";
		SimpleDateFormat sDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		result = sDF.format(dateS);
		return result;
	}
    public static String getDateString_yyyyMMddHHmm(Date dateS){
        String result = "";
        SimpleDateFormat sDF = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        result = sDF.format(dateS);
        return result;
    }


	public static String getDateYear(Date dateS){
		String result = "";
		SimpleDateFormat sDF = new SimpleDateFormat("yyyy");
		result = sDF.format(dateS);
		return result;
	}

	public static String getDateMonth(Date dateS){
		String result = "";
		SimpleDateFormat sDF = new SimpleDateFormat("MM");
		result = sDF.format(dateS);
		return result;
	}

	
	public static String getTime(String dateS){
		String result = "";
		if (TextUtils.isEmpty(dateS)) {
			return result;
		}
		DateFormat sdfD = new SimpleDateFormat("HH:mm:ss");
		try {
			Date d = sdfD.parse(dateS);
			result = sdfD.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
    public static String dateToStringYYYYMMDD(Date dateS){
        String result = "";

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        result = dateFormat.format(dateS);
        return result;
    }

	public static int getDaysByYearMonth(int year, int month) {

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		// Calendar months are zero-based, while month here is 1-based: 1 is January.
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DATE, 1);
		// Rolling day 1 back by one wraps to the last day of the same month without changing the
		// month; for month 4 this gives 30.
		calendar.roll(Calendar.DATE, -1);
		int maxDate = calendar.get(Calendar.DATE);
		return maxDate;
	}

}
