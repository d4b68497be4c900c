/*
 * A list of custom watermark entries, each with an id, title, content and on/off flag. There are
 * no setters, so the values arrive only through reflection-based parsing. list is null when the
 * input has no such entry.
 */
package com.tordabex.home.bean.watermark;

import java.util.List;

/**
 * 水印自定义项（Gson 解析）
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
