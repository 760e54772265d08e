/*
 * Holds int ids for notification drawables as public static final fields, in a class that cannot
 * be instantiated.
 */
package unnamed;

/**
 * Constants that reference drawables used for notifications.
 */
public final class NotificationDrawables {
  private NotificationDrawables() {}

  public static final int notification_action_background = 2131231788;

  /**
   * These blank finals are set in the static block below. Unlike the fields initialized inline,
   * they are not compile-time constants, so callers read them at run time and cannot use them as
   * switch case labels.
   */
  public static final int notification_bg;
  public static final int notification_bg_low;
  public static final int notification_bg_low_normal = 2131231791;
  public static final int notification_bg_low_pressed = 2131231792;
  public static final int notification_bg_normal = 2131231793;
  public static final int notification_bg_normal_pressed = 2131231794;

  public static final int notification_icon_background;

  public static final int notification_template_icon_bg;
  public static final int notification_template_icon_low_bg;

  public static final int notification_tile_bg = 2131231798;
  public static final int notify_panel_notification_icon_bg = 2131231824;

  static {
    notification_bg = 2131231789;
    notification_bg_low = 2131231790;
    notification_icon_background = 2131231795;
    notification_template_icon_bg = 2131231796;
    notification_template_icon_low_bg = 2131231797;
  }
}
