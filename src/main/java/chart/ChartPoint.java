/*
 * A mutable per-day tally: only date is set by the constructor, and count and usedTime start at
 * zero.
 */
package chart;

/**
 * One day of the usage chart: launches, foreground time (ms) and the day's start (epoch ms).
 */
public class ChartPoint {
    public int count;
    public long usedTime;
    public long date;

    public ChartPoint(long date) {
        this.date = date;
    }
}
