package com.tordabex.home.bean;

/**
 * 运动数据设置，PrefsHelper 以 JSON 保存；字段随运动设置页面加入。
 */
public class SportsSetingBean {
}
