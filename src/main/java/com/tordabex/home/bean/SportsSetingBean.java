/*
 * Holds a single step count, which is 0 until setStepNum is called.
 */
package com.tordabex.home.bean;

/**
 * 运动数据设置（虚拟手机的今日步数），PrefsHelper 以 JSON 保存。
 */
public class SportsSetingBean {
    private int stepNum;

    public int getStepNum() {
        return stepNum;
    }

    public void setStepNum(int stepNum) {
        this.stepNum = stepNum;
    }
}
