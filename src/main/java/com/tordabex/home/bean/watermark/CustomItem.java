package com.tordabex.home.bean.watermark;

import java.util.List;

/**
 * 水印的自定义项（按水印编号以 JSON 保存）；每项有 id、标题、内容和是否显示。
 */
public class CustomItem {
    private List<Data> list;

    public List<Data> getList() {
        return list;
    }

    public static class Data {
        private String id;
        private String title;
        private String content;
        private boolean open;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public boolean isOpen() {
            return open;
        }
    }
}
