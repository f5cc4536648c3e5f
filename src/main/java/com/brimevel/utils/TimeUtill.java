/*
 * Turns a timestamp into a localized relative-time phrase built from string resources.
 * timeAgo(String) parses the text with String2Date and hands the epoch milliseconds to
 * timeAgo(long). That method measures the distance from now, picks a unit bucket and wraps the
 * result in the optional prefix and suffix resources.
 */
package com.brimevel.utils;

import android.content.Context;
import android.content.res.Resources;

import com.brimevel.ipage.mayapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtill {

    protected Context context;

    public TimeUtill(Context context)
    {
        this.context = context;

    }
    /**
     * Input must match yyyy-MM-dd HH:mm:ss, read in the device's default time zone; unparseable
     * text yields an empty string.
     */
    public String timeAgo(String tym) {
        Date date =  String2Date(tym);
        if (date != null) {
            return timeAgo(date.getTime());
        }
        return "";
    }
    /**
     * Uses the absolute difference, so a future time reads like a past one. Seconds come from long
     * division before widening to double, so 1999 ms counts as 1 second.
     */
    public String timeAgo(long time) {
        Date curDate = new Date();
        long now = curDate.getTime();

        //Date diff
        long diff = now - time;

        Resources res = context.getResources();
        String timeAgo;
        String prefix = res.getString(R.string.time_ago_prefix);
        String suffix = res.getString(R.string.time_ago_suffix);

        //Second diff
        double diffSecond = Math.abs(diff) / 1000;
        //Minute diff
        double diffMinute = diffSecond / 60;
        //Hours diff
        double diffHours = diffMinute / 60;
        //Days diff
        double diffDays = diffHours / 24;
        //Years diff
        double diffYears = diffDays / 365;

        // Buckets switch to the next unit early: under 45 s shows seconds, under 90 s one minute,
        // and so on. For example, 100 minutes misses both minute buckets and gives hours with
        // Math.round(1.67) = 2, while 36 hours gives one day.
        if (diffSecond < 45) {
            timeAgo = res.getString(R.string.time_ago_seconds, Math.round(diffSecond));
        } else if (diffSecond < 90) {
            timeAgo = res.getString(R.string.time_ago_minute, 1);
        } else if (diffMinute < 45) {
            timeAgo = res.getString(R.string.time_ago_minutes, Math.round(diffMinute));
        } else if (diffMinute < 90) {
            timeAgo = res.getString(R.string.time_ago_hour, 1);
        } else if (diffHours < 24) {
            timeAgo = res.getString(R.string.time_ago_hours, Math.round(diffHours));
        } else if (diffHours < 42) {
            timeAgo = res.getString(R.string.time_ago_day, 1);
        } else if (diffDays < 30) {
            timeAgo = res.getString(R.string.time_ago_days, Math.round(diffDays));
        } else if (diffDays < 45) {
            timeAgo = res.getString(R.string.time_ago_month, 1);
        } else if(diffDays < 365) {
            // Months are days over 30, rounded: 100 days gives 3.
            timeAgo = res.getString(R.string.time_ago_months, Math.round(diffDays / 30));
        } else if (diffYears < 1.5){
            timeAgo = res.getString(R.string.time_ago_year, 1);
        } else {
            timeAgo = res.getString(R.string.time_ago_years, Math.round(diffYears));
        }

        StringBuilder timeAgoText = new StringBuilder();
        // An empty prefix or suffix resource adds no space, and trim removes any left at the ends.
        if (prefix != null && prefix.length() > 0) {
            timeAgoText.append(prefix).append(" ");
        }
        timeAgoText.append(timeAgo);
        if (suffix != null && suffix.length() > 0) {
            timeAgoText.append(" ").append(suffix);
        }

        return timeAgoText.toString().trim();
    }

    /**
     * Returns null after logging when the text does not parse; the formatter is made per call, so
     * no instance is shared between calls.
     */
    private Date String2Date(String datestr){
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat myDateFormat = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = myDateFormat.parse(datestr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


}
