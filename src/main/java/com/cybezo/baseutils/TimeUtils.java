package com.cybezo.baseutils;

import android.content.res.Resources;
import android.text.format.DateUtils;

import com.cybezo.bucea.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * A moment given in milliseconds, as date and time.
     */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * A server time given in seconds: "today HH:mm", "yesterday HH:mm", or the date.
     */
    public static String formatTime(Resources res, long seconds) {
        long millis = seconds * 1000L;
        Date date = new Date(millis);
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        if (DateUtils.isToday(millis)) {
            return res.getString(R.string.today) + " " + time;
        }
        if (DateUtils.isToday(millis + DateUtils.DAY_IN_MILLIS)) {
            return res.getString(R.string.yesterday) + " " + time;
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * The time left until a moment given in milliseconds, in whole days, at least one.
     */
    public static String formatLeftTime(Resources res, long millis) {
        long days = Math.max(1, (millis - System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS - 1) / DateUtils.DAY_IN_MILLIS);
        return res.getQuantityString(R.plurals.expire_in_days, (int) days, (int) days);
    }
}
