package com.tordabex.home.bean.watermark;

import java.util.List;

/**
 * 水印各项的排列顺序（按水印编号以 JSON 保存），为各项 id 的列表。
 */
public class SortEditItem {
    private List<String> ids;

    public List<String> getIds() {
        return ids;
    }
}
