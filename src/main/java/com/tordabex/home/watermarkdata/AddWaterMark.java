/*
 * Pairs an int tag with a copy of a WaterMarkDetail made by a Gson round trip, so later changes to
 * the caller's object do not reach this copy. Only fields that Gson serializes survive the copy.
 */
package com.tordabex.home.watermarkdata;

import com.tordabex.home.bean.watermark.WaterMarkDetail;

import com.google.gson.Gson;

public class AddWaterMark {
    private WaterMarkDetail detail;
    private final int tag; // 使用 final 修饰

    public AddWaterMark(int tag, WaterMarkDetail detail) {
        // 克隆 detail 对象
        Gson jsonParser = new Gson();
        // A null detail serializes to "null" and comes back as null, which toString prints as
        // "null empty".
        this.detail = jsonParser.fromJson(jsonParser.toJson(detail), WaterMarkDetail.class);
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
