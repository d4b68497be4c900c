package com.tordabex.home.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化工具类
 * 提供统一的时间格式化方法
 */
public class DateFormatUtils {
    
    /**
     * 格式化时间戳
     * @param timestamp 时间戳（秒）
     * @param format 格式，如 "yyyy-MM-dd HH:mm"
     * @return 格式化后的时间字符串
     */
    public static String formatTimestamp(String timestamp, String format) {
        if (timestamp == null || timestamp.isEmpty() || timestamp.equals("null")) {
            return "";
        }
        
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(new Date(Long.valueOf(timestamp + "000")));
    }
}
