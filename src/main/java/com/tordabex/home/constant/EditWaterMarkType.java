/*
 * The two watermark edit kinds. A WaterMarkDetail stores one of them, or null if unset.
 */
package com.tordabex.home.constant;

/**
 * 水印编辑类型
 */
public enum EditWaterMarkType {
    SIMPLE_1,
    LALG
}
