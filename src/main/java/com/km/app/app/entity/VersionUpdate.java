/*
 * Holder for one update decision; the int constants are codes, while forceUpdate itself is a
 * boolean.
 */
package com.km.app.app.entity;

/**
 * 封装整个版本升级需要的数据，包含是否强制升级、升级提示语、版本升级接口责任对象
 */
public class VersionUpdate {
    public boolean forceUpdate;

    public String message;

    public UpdateResponse updateResponse;

    public static final int FORCE_UPDATE = 1;
    public static final int NO_FORCE_UPDATE = 0;
}
