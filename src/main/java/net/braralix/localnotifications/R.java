package net.braralix.localnotifications;

public final class R {
  private R() {}

  public static final class attr {
    public static final int alpha = 0x7f010003;

    private attr() {}
  }

  public static final class color {
    public static final int notification_action_color_filter = 0x7f02001b;
    public static final int notification_icon_bg_color = 0x7f02001c;
    public static final int notification_material_background_media_default_color = 0x7f02001d;
    public static final int primary_text_default_material_dark = 0x7f02001e;
    public static final int ripple_material_light = 0x7f02001f;
    public static final int secondary_text_default_material_dark = 0x7f020020;
    public static final int secondary_text_default_material_light = 0x7f020021;

    private color() {}
  }

  public static final class dimen {
    public static final int notification_action_icon_size = 0x7f030019;
    public static final int notification_action_text_size = 0x7f03001a;
    public static final int notification_big_circle_margin = 0x7f03001b;
    public static final int notification_content_margin_start = 0x7f03001c;
    public static final int notification_large_icon_height = 0x7f03001d;
    public static final int notification_large_icon_width = 0x7f03001e;
    public static final int notification_main_column_padding_top = 0x7f03001f;
    public static final int notification_media_narrow_margin = 0x7f030020;
    public static final int notification_right_icon_size = 0x7f030021;
    public static final int notification_right_side_padding_top = 0x7f030022;
    public static final int notification_small_icon_background_padding = 0x7f030023;
    public static final int notification_small_icon_size_as_large = 0x7f030024;
    public static final int notification_subtext_size = 0x7f030025;
    public static final int notification_top_pad = 0x7f030026;
    public static final int notification_top_pad_large_text = 0x7f030027;

    private dimen() {}
  }

  public static final class drawable {
    public static final int ic_stat_icon = 0x7f04003c;
    public static final int notification_action_background = 0x7f04003e;
    public static final int notification_bg = 0x7f04003f;
    public static final int notification_bg_low = 0x7f040040;
    public static final int notification_bg_low_normal = 0x7f040041;
    public static final int notification_bg_low_pressed = 0x7f040042;
    public static final int notification_bg_normal = 0x7f040043;
    public static final int notification_bg_normal_pressed = 0x7f040044;
    public static final int notification_icon_background = 0x7f040045;
    public static final int notification_template_icon_bg = 0x7f040046;
    public static final int notification_template_icon_low_bg = 0x7f040047;
    public static final int notification_tile_bg = 0x7f040048;
    public static final int notify_panel_notification_icon_bg = 0x7f040049;

    private drawable() {}
  }

  public static final class id {
    public static final int action0 = 0x7f050024;
    public static final int action_container = 0x7f050025;
    public static final int action_divider = 0x7f050026;
    public static final int action_image = 0x7f050027;
    public static final int action_text = 0x7f050028;
    public static final int actions = 0x7f050029;
    public static final int bottom = 0x7f050034;
    public static final int cancel_action = 0x7f050041;
    public static final int chronometer = 0x7f050045;
    public static final int end = 0x7f05004d;
    public static final int end_padder = 0x7f05004e;
    public static final int icon = 0x7f050053;
    public static final int icon_group = 0x7f050054;
    public static final int info = 0x7f050057;
    public static final int line1 = 0x7f05005e;
    public static final int line3 = 0x7f05005f;
    public static final int media_actions = 0x7f050064;
    public static final int none = 0x7f05007b;
    public static final int normal = 0x7f05007c;
    public static final int notification_background = 0x7f05007d;
    public static final int notification_main_column = 0x7f05007e;
    public static final int notification_main_column_container = 0x7f05007f;
    public static final int right_icon = 0x7f050086;
    public static final int right_side = 0x7f050087;
    public static final int status_bar_latest_event_content = 0x7f050099;
    public static final int text = 0x7f0500a2;
    public static final int text2 = 0x7f0500a3;
    public static final int time = 0x7f0500a4;
    public static final int title = 0x7f0500a5;
    public static final int top = 0x7f0500a6;

    private id() {}
  }

  public static final class integer {
    public static final int cancel_button_image_alpha = 0x7f060000;
    public static final int status_bar_notification_info_maxnum = 0x7f060003;

    private integer() {}
  }

  public static final class layout {
    public static final int notification_action = 0x7f07000c;
    public static final int notification_action_tombstone = 0x7f07000d;
    public static final int notification_media_action = 0x7f07000e;
    public static final int notification_media_cancel_action = 0x7f07000f;
    public static final int notification_template_big_media = 0x7f070010;
    public static final int notification_template_big_media_custom = 0x7f070011;
    public static final int notification_template_big_media_narrow = 0x7f070012;
    public static final int notification_template_big_media_narrow_custom = 0x7f070013;
    public static final int notification_template_custom_big = 0x7f070014;
    public static final int notification_template_icon_group = 0x7f070015;
    public static final int notification_template_lines_media = 0x7f070016;
    public static final int notification_template_media = 0x7f070017;
    public static final int notification_template_media_custom = 0x7f070018;
    public static final int notification_template_part_chronometer = 0x7f070019;
    public static final int notification_template_part_time = 0x7f07001a;

    private layout() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 0x7f080002;

    private mipmap() {}
  }

  public static final class string {
    public static final int app_name = 0x7f090000;
    public static final int status_bar_notification_info_overflow = 0x7f09002b;

    private string() {}
  }

  public static final class styleable {
    public static final int[] ColorStateListItem = { android.R.attr.color, android.R.attr.alpha, R.attr.alpha };
    public static final int ColorStateListItem_android_alpha = 1;
    public static final int ColorStateListItem_android_color = 0;
    public static final int ColorStateListItem_alpha = 2;

    private styleable() {}
  }
}
