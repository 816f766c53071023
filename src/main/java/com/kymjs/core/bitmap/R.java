package com.kymjs.core.bitmap;

public final class R {
  public static final class string {
    public static final int bitmapcore_app_name = 0x7f0f0027;
    public static final int rxvolley_app_name = 0x7f0f007c;
  }
}
