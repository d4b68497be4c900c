package com.tordabex.home.watermarkdata;

import com.tordabex.home.bean.watermark.WaterMarkDetail;

import d.m.c.e_2;

/**
 * Pairs a WaterMarkDetail with an int tag; the tag cannot change after construction.
 */
public class AddWaterMark {
    private WaterMarkDetail detail;
    private final int tag; // 使用 final 修饰

    public AddWaterMark(int tag, WaterMarkDetail detail) {
        // 克隆 detail 对象
        e_2 jsonParser = new e_2();
        this.detail = jsonParser.i(jsonParser.r(detail), WaterMarkDetail.class);
        this.tag = tag;
    }

    public WaterMarkDetail getDetail() {
        return detail;
    }

    public int getTag() {
        return tag;
    }

    @Override
    public String toString() {
        return "AddWaterMark{" +
                "detail=" + (detail != null ? detail.toString() : "null empty") +
                ", tag=" + tag +
                '}';
    }
}
