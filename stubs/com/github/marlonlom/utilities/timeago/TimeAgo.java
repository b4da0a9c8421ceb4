// Stand-in for TimeAgo (marlonlom): English text for how long ago a millisecond timestamp was.
package com.github.marlonlom.utilities.timeago;

public class TimeAgo {
    public static String using(long timeMillis) {
        long seconds = (System.currentTimeMillis() - timeMillis) / 1000;
        long minutes = seconds / 60, hours = minutes / 60, days = hours / 24;
        if (seconds < 60) return "just now";
        if (minutes < 2) return "a minute ago";
        if (minutes < 60) return minutes + " minutes ago";
        if (hours < 2) return "an hour ago";
        if (hours < 24) return hours + " hours ago";
        if (days < 2) return "yesterday";
        if (days < 30) return days + " days ago";
        if (days < 60) return "a month ago";
        if (days < 365) return days / 30 + " months ago";
        if (days < 730) return "a year ago";
        return days / 365 + " years ago";
    }
}
