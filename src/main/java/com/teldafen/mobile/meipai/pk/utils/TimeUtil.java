/*
 * Static helpers that convert second or millisecond timestamps, date strings and durations to
 * text, plus a click throttle. SimpleDateFormat works in the default time zone here. The
 * second-based methods multiply by 1000 before building a Date, while getYYMMDDTime,
 * isTheSameDay(long, long) and the duration formatters take milliseconds. Most methods build a new
 * formatter on each call. long2StringYMDHM reuses one cached static formatter, and isFastClick
 * keeps the previous click time in a static field.
 */
package com.teldafen.mobile.meipai.pk.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    public final static String TIME_FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss";
    public final static String TIME_FORMAT_YMDHM = "yyyy-MM-dd HH:mm";
    public final static String TIME_FORMAT_YMD = "yyyy-MM-dd";

    /**
     * Created lazily on the first long2StringYMDHM call and reused afterwards.
     */
    private static SimpleDateFormat YMDHM_DateFormat = null;



    /*
     * 功能描述："yyyy-MM-dd HH:mm:ss"格式的日期转换为秒级时间戳
     */
    public static String getTimeStamp(String user_time) {
        //user_time是"yyyy-MM-dd HH:mm:ss"格式的日期
        String re_time = null;
        // Returns null when the text doesn't parse. Otherwise the milliseconds are divided by
        // 1000, dropping any remainder.
        SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT_YMDHMS);
        try {
            Date d = sdf.parse(user_time);
            re_time = String.valueOf(d.getTime() / 1000L);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return re_time;
    }

    /*
     * 时间戳(秒)转换成"yyyy-MM-dd HH:mm"的日期格式
     */
    @SuppressLint("SimpleDateFormat")
    public static String long2StringYMDHM(Long time) {
        // A null timestamp is treated as 0, so the epoch instant is formatted in the default zone.
        if(null == time) {
            time = (long) 0;
        }
        if(null == YMDHM_DateFormat) {
            YMDHM_DateFormat = new SimpleDateFormat(TIME_FORMAT_YMDHM);
        }
        return YMDHM_DateFormat.format(new Date(time * 1000));
    }

    // 根据标准时间戳获取日期，不支持毫秒
    public static String getStrTime(String timeStamp) {
        // Long.valueOf throws NumberFormatException for non-numeric text, and that exception is
        // not caught here.
        long lcc_time = Long.valueOf(timeStamp);
        return getStrTime(lcc_time);
    }

    // 根据标准时间戳获取日期，不支持毫秒
    public static String getStrTime(long lcc_time) {
        SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT_YMDHMS);
        // 这里一定要*1000
        return sdf.format(new Date(lcc_time * 1000L));
    }

    // 根据标准时间戳和日期格式获取日期，不支持毫秒
    public static String getStrTime(String timeStamp, String timeFormat) {
        long lcc_time = Long.valueOf(timeStamp);
        return getStrTime(lcc_time, timeFormat);
    }

    // 根据标准时间戳获取日期，不支持毫秒
    public static String getStrTime(long lcc_time, String timeFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
        // 这里一定要*1000
        return sdf.format(new Date(lcc_time * 1000L));
    }


    /*
       获取当前时间
        */
    public static String getCurrentTime(String timeFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return sdf.format(curDate);
    }


    /*
     * 根据毫秒值获取日期
     */
    public static String getYYMMDDTime(long time) {
        // Unlike getStrTime, the argument here is already in milliseconds and is not multiplied.
        SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT_YMD);
        Date curDate = new Date(time);
        return sdf.format(curDate);
    }

    /*
     * 根据标准时间戳获取  int[]{年，月，日}，不支持毫秒
     */
    public static int[] getDateIntArr(String timeStr) {
        // Text that isn't a number gives null rather than an exception.
        try {
            long time = Long.parseLong(timeStr);
            return getDateIntArr(time);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
    * 根据标准时间戳获取  int[]{年，月，日}，不支持毫秒
    */
    public static int[] getDateIntArr(long time) {
        // The seconds are turned into milliseconds and formatted. The year, month and day are then
        // cut from fixed positions 0-4, 5-7 and 8-10, which assumes a four-digit year. The month
        // is 1-based because it is read from the text.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        /*尾数补3个0*/
        String d = format.format(time * 1000);
        int year = Integer.parseInt(d.substring(0, 4));
        int month = Integer.parseInt(d.substring(5, 7));
        int dayOfMonth = Integer.parseInt(d.substring(8, 10));


        return new int[]{year, month, dayOfMonth};
    }

    /**
     * 判断两个时间戳是否是同一天
     *
     * @param time1 时间戳（毫秒）
     * @param time2 时间戳（毫秒）
     * @return 是否是同一天
     */
    public static boolean isTheSameDay(long time1, long time2) {
        // Times more than 24 hours apart are different days straight away. Otherwise the calendar
        // year, month and day are compared in the default zone, so 23:00 and 01:00 of the next
        // day, only 2 hours apart, still give false.
        if (Math.abs(time1 - time2) > 24 * 60 * 60 * 1000) {
            return false;
        } else {
            Date curDate1 = new Date(time1);
            Calendar calCurrent1 = Calendar.getInstance();
            calCurrent1.setTime(curDate1);
            int year1 = calCurrent1.get(Calendar.YEAR) - 1900;
            int month1 = calCurrent1.get(Calendar.MONTH);
            int day1 = calCurrent1.get(Calendar.DATE);

            Date curDate2 = new Date(time2);
            Calendar calCurrent2 = Calendar.getInstance();
            calCurrent2.setTime(curDate2);

            int year2 = calCurrent2.get(Calendar.YEAR) - 1900;
            int month2 = calCurrent2.get(Calendar.MONTH);
            int day2 = calCurrent2.get(Calendar.DATE);

            if (day1 == day2 && month1 == month2 && year1 == year2) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * The date array must hold {year, 1-based month, day} as getDateIntArr builds it, and time is
     * a timestamp in seconds as text. Any missing or unparsable part gives false.
     */
    public static boolean isTheSameDay(int[] date, String time) {
        if (date == null || date.length < 3) {
            return false;
        }
        int[] date2 = getDateIntArr(time);
        if (date2 == null || date2.length != 3) {
            return false;
        }
        for (int i = 0; i < date2.length; i++) {
            if (date[i] != date2[i])
                return false;
        }
        return true;
    }

    public static void main(String[] args) throws Exception {

    }

    /**
     * 字符串转Date
     *
     * @param strDate "yyyy-MM-dd"格式的日期
     * @return 解析失败时返回null
     */
    public static Date getDateFromString(String strDate) {
        if (strDate == null) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            return sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 根据毫秒 获得 几小时 几分钟 几秒
     *
     * @param position 毫秒数
     * @return
     */
    public static String generateTime(long position) {
        // Rounds to the nearest second. For example, 59,500 ms becomes 60 s and gives "01:00", and
        // 3,725,000 ms gives "01:02:05".
        int totalSeconds = Math.round(position / 1000F);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds) : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * 毫秒转分秒
     *
     * @param mss 要转换的毫秒数
     * @return 该毫秒数转换为 mm:ss 后的格式
     */
    public static String formatMssDuring(long mss) {
        // Whole hours are dropped and the value is truncated rather than rounded. For example,
        // 3,661,000 ms gives "01:01".
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;

        return (minutes > 9 ? minutes : ("0" + minutes)) + ":"
                + (seconds > 9 ? seconds : ("0" + seconds));
    }

    /**
     * The hour field is added only from one hour up and wraps every 24 hours. For example,
     * 3,725,000 ms gives "01:02:05" and 59,000 ms gives "00:59".
     */
    public static String formatLiveLengthDuring(long time) {
        long minutes = (time % 3600000L) / 60000L;
        long seconds = (time % 60000L) / 1000L;

        String result = (minutes > 9 ? minutes : ("0" + minutes)) + ":"
                + (seconds > 9 ? seconds : ("0" + seconds));

        if (time >= 3600000L) {
            long hour = (time % 86400000L) / 3600000L;
            result = (hour > 9 ? hour : ("0" + hour)) + ":" + result;
        }

        return result;
    }

    /**
     * Under a minute the result is seconds with one decimal, so 12,340 ms gives "12.3". From a
     * minute up it is minutes without padding and two-digit seconds, so 125,000 ms gives "2:05".
     */
    public static String formatLongVideoLengthDuring(long time) {
        if (time < 60000L) {
            return String.format(Locale.US, "%.1f", time / 1000F);
        } else {
            return String.format(Locale.US, "%d:%02d", time / 60000L, (time / 1000L) % 60);
        }
    }

    //----------------------防抖动 start ----------------
    // 两次点击按钮之间的点击间隔不能少于200毫秒

    private static final int MIN_CLICK_DELAY_TIME = 200;
    private static long lastClickTime;

    /**
     * Returns true when at least 200 ms have passed since the previous call. The first call is
     * always true, since lastClickTime starts at 0. Every call updates lastClickTime, so taps
     * every 150 ms keep returning false.
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }

}
