package com.valvano.video;

public final class R {
    private R(){}


  public static final class array {
    public static final int code_type = 0x7f030001;

    private array() {}
  }

  public static final class color {
    public static final int black = 0x7f060021;
    public static final int blue1 = 0x7f060024;
    public static final int blue_text = 0x7f06002a;
    public static final int gray = 0x7f060066;
    public static final int gray1 = 0x7f060067;
    public static final int gray2 = 0x7f060068;
    public static final int gray3 = 0x7f060069;
    public static final int gray4 = 0x7f06006a;
    public static final int purple_200 = 0x7f06024c;
    public static final int purple_500 = 0x7f06024d;
    public static final int purple_700 = 0x7f06024e;
    public static final int red_delete = 0x7f060250;
    public static final int teal_200 = 0x7f060260;
    public static final int teal_700 = 0x7f060261;
    public static final int transparent = 0x7f060267;
    public static final int white = 0x7f060269;

    private color() {}
  }

  public static final class string {
    public static final int add_key_pro_item = 0x7f10007c;
    public static final int app_name = 0x7f10007f;

    private string() {}
  }

  public static final class style {
    public static final int Theme_Test = 0x7f11024a;
    public static final int set = 0x7f11040b;

    private style() {}
  }
}
