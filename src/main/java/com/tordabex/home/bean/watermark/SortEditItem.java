/*
 * Holds an ordered list of ids, which is null if never populated.
 */
package com.tordabex.home.bean.watermark;

import java.util.List;

/**
 * 水印项排序（Gson 解析）
 */
public class SortEditItem {
    private List<String> ids;

    public List<String> getIds() {
        return ids;
    }
}
