/*
 * Converts, compares and describes dates and times held as strings, millisecond values and Date
 * objects, mostly in the yyyy-MM-dd HH:mm:ss pattern, using the device's default time zone. Every
 * method is static and builds its own SimpleDateFormat or Calendar per call, so no formatter or
 * calendar state is shared between calls or threads. Most methods catch parse failures and return
 * a fallback such as an empty string, 0, -1 or false; getAge lets them propagate. The
 * relative-time helpers turn millisecond differences into Chinese labels. getShowTime, isToady and
 * the getDynamic and getSEString helpers build on the string converters further up.
 */
package com.obnovan.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Pattern constants plus static helpers. Most formatters here are built without an explicit
 * locale, which the lint suppression covers; getSundays and getWeekDay pass Locale.CHINA so
 * weekday names come out in Chinese.
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {
	/**
	 * 年月日
	 */
	public static final String FORMAT_YMD = "yyyyMMdd";
	/**
	 * 年月日
	 */
	public static final String FORMAT_Y_M_D = "yyyy-MM-dd";
	/**
	 * 年月
	 */
	public static final String FORMAT_YM = "yyyyMM";
	/**
	 * 年月
	 */
	public static final String FORMAT_Y_M = "yyyy-MM";
	/**
	 * 年
	 */
	public static final String FORMAT_Y = "yyyy";
	/**
	 * 月日
	 */
	public static final String FORMAT_MM_dd = "MM-dd";
	/**
	 * 月日
	 */
	public static final String FORMAT_MMpdd = "MM.dd";
	/**
	 * 月
	 */
	public static final String FORMAT_MM = "MM";
	/**
	 * 日
	 */
	public static final String FORMAT_dd = "dd";
	/**
	 * 时间
	 */
	public static final String FORMAT_HHmm = "HH:mm";
	/**
	 * 时间
	 */
	public static final String FORMAT_ALL = "yyyy-MM-dd HH:mm:ss";
	/**
	 * 年月日
	 */
	public static final String FORMAT_YCMCDC = "yyyy年MM月dd日";
	/**
	 * 年月日
	 */
	public static final String FORMAT_YpMpD = "yyyy.MM.dd";

	/**
	 * Used by getDynamicString for times that are not today, e.g. "04-01 18:39".
	 */
	public static final String FORMAT_MM_ddHHmm = "MM-dd HH:mm";

	public static final String FORMAT_Y_M_DHm = "yyyy-MM-dd HH:mm"; // 2015-04-01
																	// 18:39
	public static final String FORMAT_MMCddCHHmm = "MM月dd日 HH:mm";
	public static final String FORMAT_YpMpDHm = "yyyy.MM.dd HH:mm";

	// 将年月参数转成format格式时间
	public static String getTimeFromFromat(int year, int month, String format) {
		String str = "";
		try {
			Date date = new Date();
			// Date.setYear takes the year minus 1900 and setMonth takes a zero-based month. Day
			// stays at the current day, capped at the target month's length, and time of day stays
			// at the current moment. For 2015 and 4, the calls are setYear(115) and setMonth(3).
			int curDay = date.getDate();
			// Moving to day 1 before changing year and month stops the lenient Date from spilling
			// over. Starting on the 31st and setting April would otherwise become May 1.
			date.setDate(1);
			date.setYear(year - 1900);
			date.setMonth(month - 1);
			// On the 31st with year 2015 and month 2, getDays(2015, 2) is 28, so the date becomes
			// Feb 28.
			date.setDate(Math.min(curDay, getDays(date.getYear() + 1900, date.getMonth() + 1)));
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			str = sdf.format(date);
		} catch (Exception ex) {

		}
		return str;
	}

	// 将yyyy-MM-dd HH:mm:ss格式的时间转成format格式时间
	public static String getTimeFromFromat(String time, String format) {
		String str = "";
		try {
			// DateFormat.parse(String) reads from the start of the text and ignores anything left
			// after a match. The input must still contain the full date and time or parsing fails
			// and "" is returned.
			SimpleDateFormat shortformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date day = shortformat.parse(time);
			SimpleDateFormat format2 = new SimpleDateFormat(format);
			str = format2.format(day);
		} catch (Exception ex) {

		}
		return str;
	}

	// 将一种格式转成另一种格式
	public static String getTimeFromatFromFromat(String time, String oldFromat, String newFormat) {
		String str = "";
		try {
			// Any pair of patterns works. "20150401" with "yyyyMMdd" to "yyyy.MM.dd" gives
			// "2015.04.01"; a mismatch returns "".
			SimpleDateFormat shortformat = new SimpleDateFormat(oldFromat);
			Date day = shortformat.parse(time);
			SimpleDateFormat format2 = new SimpleDateFormat(newFormat);
			str = format2.format(day);
		} catch (Exception ex) {

		}
		return str;
	}

	/**
	 * Returns the day of month as an int, e.g. 1 for "2015-04-01", or 0 when the text does not
	 * parse.
	 */
	public static int getDayFromFromat(String time) {
		int i = 0;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date date = format.parse(time);
			SimpleDateFormat format2 = new SimpleDateFormat("dd");
			String day = format2.format(date);
			i = StringUtil.string2int(day);
		} catch (Exception ex) {

		}
		return i;
	}

	/**
	 * 毫秒数(自1970.1.1起)转成时间，今天的用format格式，否则用yyyy-MM-dd
	 * 
	 * @param time
	 * @param format
	 * @return
	 */
	public static String getTimeFromFromat(long time, String format) {
		// Returns the date as yyyy-MM-dd, or the caller's format when the millisecond value falls
		// on today's date in the default time zone. Returns "" if formatting throws.
		String str = "0";
		try {
			Date dt = new Date(time);
			str = new SimpleDateFormat("yyyy-MM-dd").format(dt);
			String curDat = getNowDateYMd();
			// Both sides are yyyy-MM-dd strings, so the check is by calendar day, not by 24-hour
			// window.
			if (str.equals(curDat)) {
				SimpleDateFormat format2 = new SimpleDateFormat(format);
				str = format2.format(dt);
			}
		} catch (Exception ex) {
			str = "";
		}
		return str;
	}

	// 根据秒 生成几天时间
	public static String getSecond(String second) {
		String str = "";
		long time = 0L;
		try {
			// Anything that does not parse as a long gives an empty result.
			time = Long.parseLong(second);
		} catch (Exception ex) {
			return str;
		}
		// The remainder after whole days is split into whole hours, and leftover minutes are
		// dropped. "90000" gives 1 day and 1 hour, so "1天1小时"; "3600" gives just "1小时".
		int days = (int) time / (60 * 60 * 24);
		int hour = (int) (time % (60 * 60 * 24) / (60 * 60));
		if (days > 0) {
			str = days + "天";
		}
		// A negative input gives a negative hour, which falls to the else branch and is shown as
		// "0小时".
		if (hour >= 0) {
			str += hour + "小时";
		} else {
			str += "0小时";
		}
		return str;
	}

	public static String getNowDate() {
		Date curDate = new Date(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String str = format.format(curDate);
		return str;
	}

	public static String getNowDateYMd() {
		Date curDate = new Date(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String str = format.format(curDate);
		return str;
	}

	public static String getNowTimeHM() {
		Date curDate = new Date(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		String str = format.format(curDate);
		return str;
	}

	/**
	 * @category 显示特殊时间格式(今天 昨天 日期)
	 * @param mcContext
	 * @param visitTime
	 * @param fontsize1dimenid
	 *            规定号的前面字体大小
	 * @param fontsize2dimenid
	 *            规定后面字体的大小
	 * @return SpannableString
	 */
	public static SpannableString getShowTime(Context mcContext, String visitTime, int fontsize1dimenid,
			int fontsize2dimenid) {
		SpannableString WordtoSpan;
		// Today's date at midnight is compared with the visit time. 0 means the visit is at or
		// after midnight today, 1 means within the 24 hours before it, 2 means earlier, and -1
		// (empty input) goes to the default case.
		int days = getDaysNewInt(getNowDateYMd(), visitTime);
		switch (days) {
		case 0:// 今天
			WordtoSpan = new SpannableString("今天");
			break;
		case 1:// 昨天
			WordtoSpan = new SpannableString("昨天");
			break;
		// Older visits are shown as day/month without padding, e.g. "5/3" for 5 March. The first
		// span sizes the day and the slash, and the second sizes the month.
		case 2:
			SimpleDateFormat allmatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat ydmatter = new SimpleDateFormat("d/M");
			String str = "";
			try {
				Date date = allmatter.parse(visitTime);
				str = ydmatter.format(date);
			} catch (Exception ex) {

			}

			if (StringUtil.isEmpty(str)) {
				WordtoSpan = new SpannableString("");
			} else {
				// arraystr[0] is the day, so for "15/3" the first span covers indexes 0 to 3
				// ("15/") and the second covers "3".
				String[] arraystr = str.split("/");
				WordtoSpan = new SpannableString(str);
				WordtoSpan.setSpan(
						new AbsoluteSizeSpan(mcContext.getResources().getDimensionPixelSize(fontsize1dimenid)), 0,
						arraystr[0].length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				WordtoSpan.setSpan(
						new AbsoluteSizeSpan(mcContext.getResources().getDimensionPixelSize(fontsize2dimenid)),
						arraystr[0].length() + 1, WordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			break;

		default:
			WordtoSpan = new SpannableString("");
			break;
		}
		return WordtoSpan;
	}

	public static int getAge(String birthdayStr) throws Exception {
		// A malformed birthday makes parse throw ParseException to the caller, and a birthday
		// later than now throws IllegalArgumentException.
		Date birthDay = new SimpleDateFormat("yyyy-MM-dd").parse(birthdayStr);
		int age = 0;
		Calendar cal = Calendar.getInstance();
		if (cal.getTime().before(birthDay)) { // 出生日期晚于当前时间，无法计算
			throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
		}

		int yearNow = cal.get(Calendar.YEAR); // 当前年份
		int monthNow = cal.get(Calendar.MONTH); // 当前月份
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); // 当前日期
		cal.setTime(birthDay);
		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH);
		int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
		// Starts from the year difference and subtracts one if this year's birthday has not
		// arrived yet. Born 2000-06-15 and checked on 2015-06-14, 15 becomes 14.
		age = yearNow - yearBirth; // 计算整岁数
		if (monthNow <= monthBirth) {
			if (monthNow == monthBirth) {
				// 当前日期在生日之前，年龄减一
				if (dayOfMonthNow < dayOfMonthBirth) {
					age--;
				}
			} else {
				// monthNow<monthBirth
				age--;
			}
		}
		return age;
	}

	public static boolean compareYear(String newDate, String compareDate) {
		boolean isGreater = false;
		try {
			Calendar c1 = Calendar.getInstance();
			Calendar c2 = Calendar.getInstance();
			// With the "yyyy" pattern only the leading year is read, so full dates like
			// "2015-04-01" also work. Both become January 1 of their year.
			c1.setTime(new SimpleDateFormat("yyyy").parse(newDate));
			c2.setTime(new SimpleDateFormat("yyyy").parse(compareDate));
			int result = c1.compareTo(c2);
			// Returns true only when the two years are equal; different years or a parse failure
			// give false.
			if (result == 0)
				isGreater = true;// 相等
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return isGreater;
	}

	// 比较两个时间段的大小(精确到天 days)-大
	public static boolean compareDate(String newDate, String compareDate) {
		boolean isGreater = false;
		try {
			Calendar c1 = Calendar.getInstance();
			Calendar c2 = Calendar.getInstance();
			// Returns true only when newDate is a strictly later day; the same day, an earlier day
			// or a parse failure give false.
			c1.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(newDate));
			c2.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(compareDate));
			int result = c1.compareTo(c2);
			if (result > 0)
				isGreater = true;// new>old
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return isGreater;
	}

	public static boolean compareDate(String newDate, String compareDate, String format) {
		boolean isGreater = false;
		try {
			Calendar c1 = Calendar.getInstance();
			Calendar c2 = Calendar.getInstance();
			// Same rule as the two-argument version, but both strings are parsed with the given
			// pattern, so the precision follows the pattern.
			c1.setTime(new SimpleDateFormat(format).parse(newDate));
			c2.setTime(new SimpleDateFormat(format).parse(compareDate));
			int result = c1.compareTo(c2);
			if (result > 0)
				isGreater = true;// new>old
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return isGreater;
	}

	// 比较两个时间段相差的秒数
	public static long compareSecond(String newDate, String oldDate) {
		// -1 is also the result when either string fails to parse, so a real one-second-earlier
		// difference cannot be told apart from a failure.
		long second_dif = -1;
		try {
			Calendar c1 = Calendar.getInstance();
			Calendar c2 = Calendar.getInstance();
			c1.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(newDate));
			c2.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(oldDate));
			long diff = c1.getTimeInMillis() - c2.getTimeInMillis();// new - old
			// Integer division truncates toward zero, so a difference of 1999 ms gives 1 second
			// and -1999 ms gives -1.
			second_dif = diff / 1000;// new>old中为正，new<old 为负值
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return second_dif;
	}

	// 比较两个时间段相差的秒数
	public static long compareSecond(String newDate, String oldDate, String format) {
		long second_dif = -1;
		try {
			Calendar c1 = Calendar.getInstance();
			Calendar c2 = Calendar.getInstance();
			c1.setTime(new SimpleDateFormat(format).parse(newDate));
			c2.setTime(new SimpleDateFormat(format).parse(oldDate));
			long diff = c1.getTimeInMillis() - c2.getTimeInMillis();// new - old
			second_dif = diff / 1000;// new>old中为正，new<old 为负值
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return second_dif;
	}

	// 和当前时间比较
	public static int compareSameDate(int year, int month, int day) {
		// Stays 1 if an exception is thrown, which reads the same as a future date.
		int result = 1;
		try {
			Calendar nowDate = Calendar.getInstance();
			// The clone keeps the current time of day, so only year, month and day differ. Today's
			// date compares as 0, later dates are positive and earlier dates negative.
			Calendar compdate = (Calendar) nowDate.clone();
			compdate.set(year, month - 1, day);
			result = compdate.compareTo(nowDate);// >0 大于今天 ；<0 小于今天
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	// 比较两个日期(精确到天)，0为同一天
	public static int compareSameDate(String oldDate, String newDate) {

		// -1 on parse failure, which is the same as oldDate being the earlier day.
		int flag = -1;
		try {
			Calendar c1 = Calendar.getInstance();
			Calendar c2 = Calendar.getInstance();
			c1.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(oldDate));
			c2.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(newDate));
			flag = c1.compareTo(c2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * @category 动态显示时间
	 * @param time
	 */
	public static String getTimeOfMinute(String time) {
		Date date;
		String str = "";
		try {
			SimpleDateFormat shortformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			date = shortformat.parse(time);
			// The parsed time is passed as the second argument, so past times give positive
			// differences and labels such as "3天".
			str = getDays(new Date(System.currentTimeMillis()), date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return str;
	}

	public static String getDays(Date date1, Date date2) {

		long day = 0;
		try {
			// Whole hours between the two dates, truncated. More than 24 hours switches to days,
			// more than 30 days to 30-day months, and more than 7 days to weeks. 50 hours gives
			// "2天", 10 days "1周", 200 days "6个月".
			day = (date1.getTime() - date2.getTime()) / (60 * 60 * 1000);
			if (day > 24) {
				day = (date1.getTime() - date2.getTime()) / (24 * 60 * 60 * 1000);
				if (day > 30) {
					day = (date1.getTime() - date2.getTime()) / (24 * 60 * 60 * 1000) / 30;
					return day + "个月";
				} else {
					if (day > 7) {
						day = (date1.getTime() - date2.getTime()) / (24 * 60 * 60 * 1000) / 7;
						return day + "周";
					} else {
						return day + "天";
					}
				}
			}
			// A difference under one hour, in either direction, is reported in whole minutes, e.g.
			// 45 minutes gives "45分钟".
			if (day == 0) {
				day = (date1.getTime() - date2.getTime()) / (60 * 1000);
				return day + "分钟";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached for 1 to 24 whole hours, giving "N小时", or for a negative difference of at least
		// an hour, giving "刚刚". Exactly 24 hours gives "24小时".
		if (day <= 0) {
			return "刚刚";
		} else {
			return day + "小时";
		}

	}

	/**
	 * @category time1与time 比较 如果在一天返回0
	 * @param curdate1
	 *            yyyy-MM-dd
	 * @param date2
	 *            yyyy-MM-dd HH:mm:ss
	 * @return 0.在今天一天 1.最近24小时 2.之前 -1.参数为空
	 */
	public static int getDaysNewInt(String curdate1, String date2) {
		// Stays 0 if either string fails to parse.
		int value = 0;
		if (null == curdate1 || "".equals(curdate1)) {
			return -1;
		}
		if (null == date2 || "".equals(date2)) {
			return -1;
		}
		SimpleDateFormat myFormatter1 = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat myFormatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		float day = 0;
		try {
			Date date1 = myFormatter1.parse(curdate1);
			Date mydate = myFormatter2.parse(date2);
			// curdate1 is read as midnight of that day, so the difference is in fractional hours
			// from midnight back to date2. date2 at or after midnight gives 0, 0 to 24 hours
			// before gives 1, and anything earlier gives 2.
			day = (date1.getTime() - mydate.getTime()) / (60 * 60 * 1000f);
			if (day <= 0) {
				value = 0; // 如果在今天
			} else {
				if (day > 0 && day < 24) {
					value = 1;
				} else {
					value = 2;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * @category 返回两个时间中文耗时
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static String getDaysBeffor(String date1, String date2) {

		// Empty or null inputs give "", unlike getDaysNewInt, which returns -1 for them.
		if (null == date1 || "".equals(date1)) {
			return "";
		}
		if (null == date2 || "".equals(date2)) {
			return "";
		}
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		long day = 0;
		try {
			Date date = myFormatter.parse(date1);
			Date mydate = myFormatter.parse(date2);
			// Same thresholds as getDays(Date, Date), with "前" appended. Negative counts are
			// clamped to 0, so a date2 later than date1 gives "0分钟前" or "0小时前".
			day = (date.getTime() - mydate.getTime()) / (60 * 60 * 1000);
			if (day > 24) {
				day = (date.getTime() - mydate.getTime()) / (24 * 60 * 60 * 1000);
				if (day > 30) {
					day = (date.getTime() - mydate.getTime()) / (24 * 60 * 60 * 1000) / 30;
					if (day <= 0) {
						day = 0;
					}
					return day + "个月前";
				} else {
					if (day > 7) {
						day = (date.getTime() - mydate.getTime()) / (24 * 60 * 60 * 1000) / 7;
						if (day <= 0) {
							day = 0;
						}
						return day + "周前";
					} else {
						return day + "天前";
					}
				}
			}
			if (day == 0) {
				day = (date.getTime() - mydate.getTime()) / (60 * 1000);
				if (day <= 0) {
					day = 0;
				}
				return day + "分钟前";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (day <= 0) {
			day = 0;
		}
		// Also reached when parsing fails, giving "0小时前".
		return day + "小时前";

	}

	// 如果时间是在今天 返回："今天10:05" 不是：09月09日 10:05
	public static String getDaysSpecialToday(String dates) {
		if (null == dates || "".equals(dates)) {
			return "";
		}
		String formadate = "";
		try {
			Date datesAll = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dates);
			// getNowDate returns a full timestamp, and the yyyy-MM-dd parse keeps only its leading
			// date, giving today's midnight. The same happens to the input on the next line, so
			// equal Dates mean the same calendar day.
			Date dateTdayYMD = new SimpleDateFormat("yyyy-MM-dd").parse(getNowDate());// 今天
			Date dateTYMD = new SimpleDateFormat("yyyy-MM-dd").parse(dates);
			if (dateTdayYMD.equals(dateTYMD)) {
				formadate = "今天" + new SimpleDateFormat("HH:mm").format(datesAll);
			} else {
				// Not today: e.g. "2015-09-09 10:05:00" becomes "09月09日 10:05". A parse failure
				// returns "".
				formadate = new SimpleDateFormat("MM月dd日 HH:mm").format(datesAll);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return formadate;
		}
		return formadate;
	}

	/**
	 * <pre>
	 * 功能描述：计算两个时间差
	 * 使用示例：计算两个时间差，返回的是的时间差单位，如用"天"去量结束时间和开始时间，则忽略相关"时"、"分"和"秒"
	 * 参数说明：  
	 * </pre>
	 * 
	 * @param late
	 *            用于比较的时间
	 * @param early
	 *            被比较的时间
	 * @param stype
	 *            比较类型，有"Y"(年)"M"(月)"D"(日)，其他类型返回0
	 * @return 如果是正数，那说明被比较时间"early"晚于比较时间"late" <br>
	 * 		如果是负数，那说明被比较时间"early"早于比较时间"late"
	 */
	public static int calInterval(Date late, Date early, String stype) {
		// late ends up as the earlier date after the swap, so the counts below are never negative
		// before the sign is restored. The result is positive when early is after late, negative
		// when it is before, and 0 for an unknown stype.
		int times = 0;
		boolean isReverse = false;// 是否翻转，即如果被比较时间"early"在用于比较的时间"late"之前，则为true;否则为false
		if (DateUtil.compareDate(late, early) > 0) {// 开始时间和结束时间互换
			Date dTest = late;
			late = early;
			early = dTest;
			isReverse = true;
		}
		Calendar cLate = Calendar.getInstance();
		cLate.setTime(late);
		int yLate = cLate.get(Calendar.YEAR);
		int MLate = cLate.get(Calendar.MONTH);
		int dLate = cLate.get(Calendar.DAY_OF_YEAR);

		Calendar cEarly = Calendar.getInstance();
		cEarly.setTime(early);
		int yEarly = cEarly.get(Calendar.YEAR);
		int MEarly = cEarly.get(Calendar.MONTH);
		int dEarly = cEarly.get(Calendar.DAY_OF_YEAR);

		// stype is trimmed and matched in either case; null trims to "" and yields 0.
		if ("Y".equals(cTrim(stype)) || "y".equals(cTrim(stype))) {
			// 如果是粗略比较，只要涉及相差的年数，则只需要考虑年和月
			times = yEarly - yLate;
			if (MEarly < MLate) {
				times -= 1;
			}
		} else if ("M".equals(cTrim(stype)) || "m".equals(cTrim(stype))) {
			// Calendar months only: 2015-12-31 to 2016-01-01 counts as 1 month.
			times = (yEarly - yLate) * 12;
			times += (MEarly - MLate);
		} else if ("D".equals(cTrim(stype)) || "d".equals(cTrim(stype))) {
			// Counts 365 per year plus the day-of-year difference, then adds one for each leap
			// year from the earlier year up to, but not including, the later year. 2016-12-31 (day
			// 366) to 2017-01-01 gives 365 + (1 - 366) + 1 = 1.
			times = (yEarly - yLate) * 365;
			times += (dEarly - dLate);
			while (yLate < yEarly) {
				if (isLeapYear(yLate)) {
					times += 1;
				}
				yLate += 1;
			}
		}
		if (isReverse) {
			times = -times;
		}
		return times;
	}

	private static int compareDate(Date late, Date early) {
		// Compares full millisecond instants through Calendar.compareTo, so time of day counts as
		// well.
		Calendar cLate = Calendar.getInstance();
		cLate.setTime(late);
		Calendar cEarly = Calendar.getInstance();
		cEarly.setTime(early);
		return cLate.compareTo(cEarly);

	}

	private static int compareDateInHour(Date late, Date early) {
		Calendar cLate = Calendar.getInstance();
		cLate.setTime(late);
		Calendar cEarly = Calendar.getInstance();
		cEarly.setTime(early);
		return cLate.compareTo(cEarly);

	}

	private static boolean isLeapYear(int year) {
		// 如果除以400能整除，那么是闰年
		// 首先，除以4能整除，那么可能是闰年
		// 除4能整除，同时除以100也能整除，那么可能不是闰年
		// 再把上面的规则调整一下，那么否则就是闰年
		if (year % 400 == 0)
			return true;
		else if ((year % 4 == 0) && (year % 100 != 0)) {
			return true;
		} else {
			return false;
		}
	}

	public static String cTrim(String tStr) {
		// Null becomes "", otherwise leading and trailing whitespace are removed.
		String ttStr = "";
		if (tStr != null)
			ttStr = tStr.trim();
		return ttStr;
	}

	// 用于当时间的小时<10的时候，让他变成两位占位符，000：03：30 不利于计算长度
	public static String formatTime(long time) {
		// Pads values below 10 to two digits, e.g. 3 becomes "03" and 12 stays "12".
		String b = time > 9 ? time + "" : "0" + time;
		return b;
	}

	/**
	 * @category 根据两个时间，返回 经过时间 如果是 xx:xx:xx
	 */
	public static String betweenTime(String beString, String endTime) {
		long between = 0;
		try {
			Date begin = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(beString);
			Date end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endTime);
			between = (end.getTime() - begin.getTime());// 得到两者的毫秒数
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Whole days are split off and dropped from the output, so 26 h 5 min 3 s gives
		// "02:05:03". A parse failure leaves between at 0 and returns "00:00:00".
		long day = between / (1000 * 60 * 60 * 24);
		long hour = (between / (1000 * 60 * 60) - day * 24);
		long min = ((between / (60 * 1000)) - day * 24 * 60 - hour * 60);
		long s = (between / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
		return formatTime(hour) + ":" + formatTime(min) + ":" + formatTime(s);
	}

	public static String formatTime(String time) {
		// The string is read as milliseconds: 125000 gives 2 minutes and 5 seconds, "02:05".
		// Minutes are not wrapped into hours, so 6000000 gives "100:00".
		int tim = StringUtil.string2int(time);
		int min = tim / 60000;
		int s = tim / 1000 - min * 60;
		return formatTime(min) + ":" + formatTime(s);
	}

	/**
	 * 获得当前的年份
	 *
	 * @return
	 */
	public static int getYear() {
		Date date = new Date();
		// Current year in the default time zone, e.g. 2015.
		String year = new SimpleDateFormat("yyyy").format(date);
		return Integer.parseInt(year);
	}

	/**
	 * 获得当前的月份
	 *
	 * @return
	 */
	public static int getMonth() {
		Date date = new Date();
		// "MM" is 1-based, so January gives 1, unlike Calendar.MONTH.
		String month = new SimpleDateFormat("MM").format(date);
		return Integer.parseInt(month);
	}

	/**
	 * 判断是否闰年
	 *
	 * @return
	 */
	public static boolean isLeap(int year) {
		boolean leap = false;
		// Divisible by 400, or by 4 but not by 100. Gives the same answers as isLeapYear.
		if ((year % 100 == 0) && (year % 400 == 0)) {
			leap = true;
		} else if (year % 100 != 0 && year % 4 == 0) {
			leap = true;
		}
		return leap;
	}

	/**
	 * 获取每个月的天数
	 *
	 * @return
	 */
	public static int getDays(int year, int month) {
		int FebDay = 28;
		// Months outside 1 to 12 return 0.
		if (isLeap(year)) {
			FebDay = 29;
		}
		int days = 0;
		switch (month) {
		case 1:
			days = 31;
			break;
		case 2:
			days = FebDay;
			break;
		case 3:
			days = 31;
			break;
		case 4:
			days = 30;
			break;
		case 5:
			days = 31;
			break;
		case 6:
			days = 30;
			break;
		case 7:
			days = 31;
			break;
		case 8:
			days = 31;
			break;
		case 9:
			days = 30;
			break;
		case 10:
			days = 31;
			break;
		case 11:
			days = 30;
			break;
		case 12:
			days = 31;
			break;
		default:
			break;
		}
		return days;
	}

	/**
	 * 计算出来每个月里面的星期天
	 *
	 * @return
	 */
	public static int getSundays(int year, int month) {
		int sundays = 0;
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.CHINA);
		Calendar setDate = Calendar.getInstance();
		// Starts on the first of the month, then walks each day and formats its weekday name.
		// getDays is evaluated on each pass of the loop.
		setDate.set(year, month - 1, 1);
		for (int day = 1; day <= getDays(year, month); day++) {
			setDate.set(Calendar.DATE, day);
			// Counts only when the Chinese full weekday name is "星期日".
			if (sdf.format(setDate.getTime()).equals("星期日")) {
				sundays++;
			}
		}
		return sundays;
	}

	/**
	 * 获取当前月份的最后一天
	 *
	 * @return
	 */
	public static int getCurrentMonthLastDay() {
		Calendar a = Calendar.getInstance();
		a.set(Calendar.DATE, 1);
		// roll changes only the day field without carrying into the month, so rolling back from
		// the 1st wraps to the month's last day, e.g. 29 in February 2016.
		a.roll(Calendar.DATE, -1);
		int maxDate = a.get(Calendar.DATE);
		return maxDate;
	}

	/**
	 * 获取指定年月的最后一天
	 *
	 * @return
	 */
	public static int getMonthDays(int year, int month) {
		// The fields are set before the next get, so the calendar recomputes once with the given
		// year, month and day 1. The roll then wraps back to that month's last day.
		Calendar a = Calendar.getInstance();
		a.set(Calendar.YEAR, year);
		a.set(Calendar.MONTH, month - 1);
		a.set(Calendar.DATE, 1);
		a.roll(Calendar.DATE, -1);
		int maxDate = a.get(Calendar.DATE);
		return maxDate;
	}

	/**
	 * 获取指定日期是星期几(0为星期天)
	 *
	 * @return
	 */
	public static int getWeekIndex(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month - 1, day);
		// DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), so subtracting one gives 0 for Sunday up to
		// 6 for Saturday.
		int week_index = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (week_index < 0) {
			week_index = 0;
		}
		return week_index;
	}

	/**
	 * 返回这个是否是今天
	 *
	 * @return
	 */
	public static boolean isToady(String visitTime) {
		// Input that does not parse gives "", which makes the result false.
		String visitDay = getTimeFromFromat(visitTime, FORMAT_Y_M_D);
		Date nowDate = new Date();
		SimpleDateFormat for1 = new SimpleDateFormat(FORMAT_Y_M_D);
		String nowDay = for1.format(nowDate);
		if (StringUtil.isEmpty(visitDay) || StringUtil.isEmpty(nowDay) || !visitDay.equals(nowDay)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 处理动态的时间显示 format yyyy-MM-dd HH:mm:ss
	 * 
	 * @return
	 */
	public static String getDynamicString(String time) {
		// Today gives e.g. "今天 18:39"; any other day gives "04-01 18:39"; unparsable input gives
		// "".
		String str = isToady(time) ? "今天 " + getTimeFromFromat(time, FORMAT_HHmm)
				: getTimeFromFromat(time, FORMAT_MM_ddHHmm);
		return str;
	}

	/**
	 * 返回日，今天则返回"今天" format yyyy-MM-dd HH:mm:ss
	 * 
	 * @return
	 */
	public static String getMyDynamicDay(String time) {
		// Today gives "今天 " with a trailing space, otherwise the two-digit day such as "05".
		String str = isToady(time) ? "今天 " : getTimeFromFromat(time, FORMAT_dd);
		return str;
	}

	/**
	 * 返回月份，今天则返回时分
	 * 
	 * @return
	 */
	public static String getMyDynamicMonth(String time) {
		// Today gives the time, e.g. "18:39"; otherwise the two-digit month plus "月", e.g. "04月".
		// For unparsable input the result is just "月".
		String str = isToady(time) ? getTimeFromFromat(time, FORMAT_HHmm) : getTimeFromFromat(time, FORMAT_MM) + "月";
		return str;
	}

	/**
	 * 返回（起始-结束）字符串
	 * 
	 * @return
	 */
	public static String getSEString(String times, String timee, String fromat) {
		String startt = getTimeFromFromat(times, fromat);
		String endt = getTimeFromFromat(timee, fromat);
		// Both present give "start-end", only an end gives just the end, only a start keeps the
		// start, and neither gives "".
		if (!TextUtils.isEmpty(startt) && !TextUtils.isEmpty(endt)) {
			startt = startt + "-" + endt;
		} else if (TextUtils.isEmpty(startt)) {
			if (!TextUtils.isEmpty(endt)) {
				startt = endt;
			} else {
				startt = "";
			}
		}
		return startt;
	}

	/**
	 * 返回（起始-结束）字符串
	 * 
	 * @return
	 */
	public static String getSEString(String times, String timee, String oldFormat, String fromat) {
		// Same joining rules, but each end is converted from oldFormat to fromat first.
		String startt = getTimeFromatFromFromat(times, oldFormat, fromat);
		String endt = getTimeFromatFromFromat(timee, oldFormat, fromat);
		if (!TextUtils.isEmpty(startt) && !TextUtils.isEmpty(endt)) {
			startt = startt + "-" + endt;
		} else if (TextUtils.isEmpty(startt)) {
			if (!TextUtils.isEmpty(endt)) {
				startt = endt;
			} else {
				startt = "";
			}
		}
		return startt;
	}

	/**
	 * @param time
	 *            yyyy-mm-dd
	 * @return
	 */
	public static String getWeekDay(String time) {
		String str = "";
		try {
			SimpleDateFormat shortformat = new SimpleDateFormat(FORMAT_Y_M_D);
			Date day = shortformat.parse(time);
			// Chinese full weekday names such as "星期一"; unparsable input returns "".
			SimpleDateFormat format2 = new SimpleDateFormat("EEEE", Locale.CHINA);
			str = format2.format(day);
		} catch (Exception ex) {

		}
		return str;
	}
}
