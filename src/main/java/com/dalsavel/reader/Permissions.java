/*
 * Groups permission name strings by kind, here the one used for the internal SDK broadcast.
 */
package com.dalsavel.reader;

public final class Permissions {
  public static final class BroadcastPermissions {
    /**
     * 内部广播权限名
     */
    public static final String SDK_BROADCAST = "com.qimao.readerfast.permission.KW_SDK_BROADCAST";
  }
}
