/*
 * Describes one watermark template and its edit state. Most setters return this, so a template can
 * be built in one chained expression. setFlag and setEditLocationAddress return void and must be
 * separate statements. dvsource, dvHash, editTs and showOnTakePic have getters but no setters, so
 * they change only when the whole object is filled by reflection-based copying.
 */
package com.tordabex.home.bean.watermark;

import com.tordabex.home.constant.EditWaterMarkType;

/**
 * 水印详情（通过 Gson 复制，所以状态都放在普通字段里）
 */
public class WaterMarkDetail {
    private String id;
    private String category;
    private EditWaterMarkType editWaterMarkType;
    private String tag;
    private String title;
    private String uploader;
    private int iconRes;
    private boolean editable;
    private int flag;
    private String dvsource;
    private String dvHash;
    private String editLocationAddress;
    private long editTs;
    private boolean showOnTakePic;
    // 打卡水印默认显示地址、时间、经纬度和备注
    private boolean showAddress = true;
    private boolean showTime = true;
    private boolean showLalo = true;
    private boolean showRemarks = true;
    private String remark;

    /**
     * Only the id is required. Every other field keeps its default until it is set: null, 0 or
     * false, except the four show flags, which start true.
     */
    public WaterMarkDetail(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns this, so calls such as new WaterMarkDetail(id).setCategory(c).setTitle(t) chain into
     * one expression.
     */
    public WaterMarkDetail setCategory(String category) {
        this.category = category;
        return this;
    }

    public EditWaterMarkType getEditWaterMarkType() {
        return editWaterMarkType;
    }

    public WaterMarkDetail setEditWaterMarkType(EditWaterMarkType editWaterMarkType) {
        this.editWaterMarkType = editWaterMarkType;
        return this;
    }

    public WaterMarkDetail setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public WaterMarkDetail setTitle(String title) {
        this.title = title;
        return this;
    }

    public WaterMarkDetail setUploader(String uploader) {
        this.uploader = uploader;
        return this;
    }

    public WaterMarkDetail setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public boolean isEditable() {
        return editable;
    }

    public WaterMarkDetail setEditable(boolean editable) {
        this.editable = editable;
        return this;
    }

    public int getFlag() {
        return flag;
    }

    /**
     * Returns void, unlike the chained setters, so it cannot sit inside a builder chain.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getDvsource() {
        return dvsource;
    }

    public String getDvHash() {
        return dvHash;
    }

    public String getEditLocationAddress() {
        return editLocationAddress;
    }

    public void setEditLocationAddress(String editLocationAddress) {
        this.editLocationAddress = editLocationAddress;
    }

    public long getEditTs() {
        return editTs;
    }

    public boolean isShowOnTakePic() {
        return showOnTakePic;
    }

    public boolean isShowAddress() {
        return showAddress;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public boolean isShowLalo() {
        return showLalo;
    }

    public boolean isShowRemarks() {
        return showRemarks;
    }

    public String getRemark() {
        return remark;
    }

    @Override
    public String toString() {
        // Includes only the identity fields, the flag and the address. The show flags, remark,
        // hash values and timestamp are left out of the string.
        return "WaterMarkDetail{id='" + id + "', category='" + category + "', type=" + editWaterMarkType
                + ", tag='" + tag + "', title='" + title + "', flag=" + flag
                + ", address='" + editLocationAddress + "'}";
    }
}
