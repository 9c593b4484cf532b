// Stand-in for Tencent GDT ad SDK's AdData (com.qq.e): the fields of the ad an express view shows.
package com.qq.e.comm.pi;

public class AdData {
    private final String title;
    private final String desc;

    public AdData(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getECPMLevel() {
        return "";
    }
}
