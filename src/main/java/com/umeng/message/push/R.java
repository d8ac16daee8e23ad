package com.umeng.message.push;

public final class R {
  private R() {}

  public static final class id {
    
    
    public static final int u_push_notification_banner_image = 0x7f0800f8;
    
    public static final int u_push_notification_content = 0x7f0800f9;
    
    public static final int u_push_notification_icon = 0x7f0800fa;
    
    public static final int u_push_notification_title = 0x7f0800fb;
    
    public static final int u_push_notification_top = 0x7f0800fc;

    private id() {}
  }

  public static final class layout {
    
    
    public static final int upush_bar_image_notification = 0x7f0b0036;
    
    public static final int upush_notification_banner = 0x7f0b0037;

    private layout() {}
  }

  public static final class style {
    
    
    public static final int UPushNotifyActivity = 0x7f10011a;

    private style() {}
  }
}
