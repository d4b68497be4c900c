package com.tordabex.home.Utils;

import com.tordabex.info.SessionInfo;

public class AppConstants {

    public static final String firstOpenKey = "get_is_first_open"+SessionInfo.getKeySuffix();
    public static String weixinHeadImgUrlKey = "weixin_head_img_url";
    public static final String PROMOTION_END_TIME = "PROMOTION_END_TIME";

    public static String huaweiMate40Name = "华为 mate40";

}
