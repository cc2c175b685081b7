/*
 * Bundles a hit count, an average and a remark; the constructor sets all three, replacing the
 * field defaults.
 */
package com.calvora.secnor.entities;

public class ServerStatus {
    public long hitCount = 0;
    public double avg = 0;
    public String remark = "";

    public ServerStatus(long hitCount, double avg, String remark) {
        this.avg = avg;
        this.hitCount = hitCount;
        this.remark = remark;
    }
}
