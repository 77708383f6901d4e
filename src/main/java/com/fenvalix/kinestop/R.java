package com.fenvalix.kinestop;

public final class R {
  private R() {}

  public static final class anim {
    public static int alpha_in=0x7f01000c;

    public static int alpha_out=0x7f01000d;

    public static int alpha_out_slow=0x7f01000e;

    public static int alpha_pulse=0x7f01000f;

    public static int attention=0x7f010010;

    public static int big_buzz=0x7f010011;

    public static int blow=0x7f010012;

    public static int blow_little=0x7f010013;

    public static int buzz=0x7f010020;

    public static int click=0x7f010021;

    public static int click_hint=0x7f010022;

    public static int click_small=0x7f010023;

    public static int do_not_move=0x7f01002a;

    public static int fade=0x7f01002b;

    public static int fade_fast=0x7f01002c;

    public static int fade_i_o=0x7f01002d;

    public static int fade_loop=0x7f01002e;

    public static int fade_slow=0x7f01002f;

    public static int flash=0x7f010030;

    public static int flip=0x7f010031;

    public static int flip_card=0x7f010032;

    public static int flip_card_1=0x7f010033;

    public static int flip_card_2=0x7f010034;

    public static int flip_card_reverse=0x7f010035;

    public static int flip_single=0x7f010036;

    public static int float_away=0x7f010037;

    public static int fly_down=0x7f010038;

    public static int fly_from_left=0x7f010039;

    public static int fly_in=0x7f01003a;

    public static int fly_out=0x7f01003b;

    public static int fly_up=0x7f01003c;

    public static int hide=0x7f01003e;

    public static int hide_short=0x7f01003f;

    public static int hide_up=0x7f010040;

    public static int next_enter=0x7f010050;

    public static int next_exit=0x7f010051;

    public static int prev_enter=0x7f010052;

    public static int prev_exit=0x7f010053;

    public static int pulse=0x7f010054;

    public static int right_to_left=0x7f010055;

    public static int rock=0x7f010056;

    public static int rock_logo=0x7f010057;

    public static int rotate=0x7f010058;

    public static int rotate360=0x7f010059;

    public static int rotate_forever=0x7f01005a;

    public static int rotate_more=0x7f01005b;

    public static int rotate_text=0x7f01005c;

    public static int rotate_twice=0x7f01005d;

    public static int scale_down=0x7f01005e;

    public static int scale_down_up=0x7f01005f;

    public static int scale_hide=0x7f010060;

    public static int scale_max=0x7f010061;

    public static int scale_min=0x7f010062;

    public static int scale_show=0x7f010063;

    public static int scale_show_card=0x7f010064;

    public static int scale_up=0x7f010065;

    public static int shake=0x7f010066;

    public static int shake_left=0x7f010067;

    public static int shake_left_hide=0x7f010068;

    public static int shake_left_show=0x7f010069;

    public static int shake_right=0x7f01006a;

    public static int shake_right_hide=0x7f01006b;

    public static int shake_right_show=0x7f01006c;

    public static int show=0x7f01006d;

    public static int show_short=0x7f01006e;

    public static int show_up=0x7f01006f;

    public static int slide_down=0x7f010070;

    public static int slide_in=0x7f010071;

    public static int slide_in_left=0x7f010072;

    public static int slide_in_right=0x7f010073;

    public static int slide_left_loop=0x7f010074;

    public static int slide_out=0x7f010075;

    public static int slide_out_down_slow=0x7f010076;

    public static int slide_out_left=0x7f010077;

    public static int slide_out_right=0x7f010078;

    public static int slide_up=0x7f010079;

    public static int slide_up_enter=0x7f01007a;

    public static int slide_up_exit=0x7f01007b;

    public static int slide_up_reverse=0x7f01007c;

    public static int slide_up_slow=0x7f01007d;

    public static int slide_up_sunrise=0x7f01007e;

    public static int start=0x7f01007f;

    public static int stop=0x7f010080;

    public static int switch_text_in=0x7f010081;

    public static int switch_text_out=0x7f010082;

    public static int tap=0x7f010083;

    public static int unfade=0x7f010084;

    public static int unfade_slow=0x7f010085;

    public static int unfade_stats=0x7f010086;

    public static int wave=0x7f010087;

    public static int zoom_max=0x7f010088;

    private anim() {}
  }

  public static final class animator {
    public static int scale=0x7f020028;

    private animator() {}
  }

  public static final class color {
    public static int bg_main=0x7f050021;

    public static int bg_main_dialog=0x7f050022;

    public static int car=0x7f05002d;

    public static int carLight=0x7f05002e;

    public static int cave=0x7f050033;

    public static int colorAccent=0x7f050034;

    public static int colorPrimary=0x7f050035;

    public static int colorPrimaryDark=0x7f050036;

    public static int colorPrimaryLight=0x7f050037;

    public static int highlight=0x7f050071;

    public static int primary=0x7f0503be;

    public static int quaternary=0x7f0503c7;

    public static int secondary=0x7f0503ca;

    public static int shade=0x7f0503cf;

    public static int shadow=0x7f0503d0;

    public static int shadow_light=0x7f0503d1;

    public static int t1=0x7f0503d8;

    public static int t1a=0x7f0503d9;

    public static int t1b=0x7f0503da;

    public static int t2=0x7f0503db;

    public static int t2_trans=0x7f0503dc;

    public static int t2a=0x7f0503dd;

    public static int t3=0x7f0503de;

    public static int t3_trans=0x7f0503df;

    public static int t3a=0x7f0503e0;

    public static int t4=0x7f0503e1;

    public static int t5=0x7f0503e2;

    public static int t5a=0x7f0503e3;

    public static int t6=0x7f0503e4;

    public static int t6a=0x7f0503e5;

    public static int t7=0x7f0503e6;

    public static int t7a=0x7f0503e7;

    public static int t7b=0x7f0503e8;

    public static int t8=0x7f0503e9;

    public static int tertiary=0x7f0503ea;

    public static int theme_beer_field=0x7f0503eb;

    public static int theme_default_dots=0x7f0503ec;

    public static int theme_default_field=0x7f0503ed;

    public static int theme_dino_field=0x7f0503ee;

    public static int theme_dot_stroke_inner=0x7f0503ef;

    public static int theme_dot_stroke_outer=0x7f0503f0;

    public static int theme_dots_dot=0x7f0503f1;

    public static int theme_dots_field=0x7f0503f2;

    public static int theme_ice_cream_field=0x7f0503f3;

    public static int theme_land_field=0x7f0503f4;

    public static int theme_mono_dot=0x7f0503f5;

    public static int theme_plain_dot=0x7f0503f6;

    public static int theme_plain_field=0x7f0503f7;

    public static int theme_plain_field_horizon=0x7f0503f8;

    public static int theme_see_field=0x7f0503f9;

    public static int theme_space_field=0x7f0503fa;

    public static int theme_zoo_dot=0x7f0503fb;

    public static int theme_zoo_field=0x7f0503fc;

    public static int transparent=0x7f0503ff;

    public static int white=0x7f050400;

    public static int white_semitrans=0x7f050401;

    private color() {}
  }

  public static final class dimen {
    public static int fab_margin=0x7f060092;

    private dimen() {}
  }

  public static final class drawable {
    public static int accessibility=0x7f070082;

    public static int circleindicator_round=0x7f07008d;

    public static int feedbackdroid=0x7f0700aa;

    public static int highlight=0x7f0700ad;

    public static int highlight_normal=0x7f0700ae;

    public static int ic_accept=0x7f0700af;

    public static int ic_achievement_done=0x7f0700b0;

    public static int ic_achievement_info=0x7f0700b1;

    public static int ic_arrow=0x7f0700b2;

    public static int ic_autopause=0x7f0700b4;

    public static int ic_autostart=0x7f0700b5;

    public static int ic_bug=0x7f0700b6;

    public static int ic_cancel=0x7f0700bd;

    public static int ic_click=0x7f0700bf;

    public static int ic_fullscreen=0x7f0700c3;

    public static int ic_help=0x7f0700c4;

    public static int ic_info=0x7f0700c5;

    public static int ic_logo=0x7f0700c7;

    public static int ic_logo_off=0x7f0700c8;

    public static int ic_mail=0x7f0700cc;

    public static int ic_money=0x7f0700cd;

    public static int ic_next=0x7f0700d3;

    public static int ic_note=0x7f0700d4;

    public static int ic_palette=0x7f0700d5;

    public static int ic_permission=0x7f0700d6;

    public static int ic_settings=0x7f0700d8;

    public static int ic_shortcut_custom=0x7f0700d9;

    public static int ic_star=0x7f0700da;

    public static int ic_theme=0x7f0700db;

    public static int ic_theme_animal=0x7f0700dc;

    public static int ic_theme_beer=0x7f0700dd;

    public static int ic_theme_dino=0x7f0700de;

    public static int ic_theme_dots=0x7f0700df;

    public static int ic_theme_focus=0x7f0700e0;

    public static int ic_theme_icecream=0x7f0700e1;

    public static int ic_theme_landscape=0x7f0700e2;

    public static int ic_theme_mono=0x7f0700e3;

    public static int ic_theme_plain=0x7f0700e4;

    public static int ic_theme_planet=0x7f0700e5;

    public static int ic_theme_sea=0x7f0700e6;

    public static int ic_themed_icon=0x7f0700e7;

    public static int ic_translate=0x7f0700e8;

    public static int ic_tune=0x7f0700e9;

    public static int lovedroid=0x7f0700ea;

    public static int play_button=0x7f07016f;

    public static int ratedroid=0x7f070170;

    public static int splash=0x7f070171;

    public static int splash_animated=0x7f070172;

    public static int stop_button=0x7f070173;

    public static int theme_beer_dot_1=0x7f070175;

    public static int theme_beer_dot_2=0x7f070176;

    public static int theme_beer_dot_3=0x7f070177;

    public static int theme_dino_1=0x7f070178;

    public static int theme_dino_2=0x7f070179;

    public static int theme_dino_3=0x7f07017a;

    public static int theme_dino_4=0x7f07017b;

    public static int theme_ice_cream_1=0x7f07017c;

    public static int theme_ice_cream_2=0x7f07017d;

    public static int theme_ice_cream_3=0x7f07017e;

    public static int theme_ice_cream_4=0x7f07017f;

    public static int theme_land_1=0x7f070180;

    public static int theme_land_2=0x7f070181;

    public static int theme_land_3=0x7f070182;

    public static int theme_land_4=0x7f070183;

    public static int theme_land_5=0x7f070184;

    public static int theme_see_1=0x7f070185;

    public static int theme_see_2=0x7f070186;

    public static int theme_see_3=0x7f070187;

    public static int theme_see_4=0x7f070188;

    public static int theme_space_1=0x7f070189;

    public static int theme_space_2=0x7f07018a;

    public static int theme_space_3=0x7f07018b;

    public static int theme_space_4=0x7f07018c;

    public static int theme_space_5=0x7f07018d;

    public static int theme_space_6=0x7f07018e;

    public static int theme_zoo_1=0x7f07018f;

    public static int theme_zoo_2=0x7f070190;

    public static int theme_zoo_3=0x7f070191;

    public static int theme_zoo_4=0x7f070192;

    public static int theme_zoo_5=0x7f070193;

    public static int theme_zoo_6=0x7f070194;

    public static int tut_cave=0x7f070197;

    private drawable() {}
  }

  public static final class font {
    public static int product=0x7f080000;

    public static int quicksand_bold=0x7f080001;

    public static int quicksand_light=0x7f080002;

    public static int quicksand_medium=0x7f080003;

    public static int quicksand_regular=0x7f080004;

    public static int quicksand_semibold=0x7f080005;

    public static int quicksand_variable=0x7f080006;

    private font() {}
  }

  public static final class id {
    public static int about=0x7f09000e;

    public static int accessibility=0x7f090011;

    public static int agree=0x7f09004d;

    public static int alphaSlideBar=0x7f090052;

    public static int auto_start=0x7f090062;

    public static int background=0x7f090066;

    public static int badge=0x7f090067;

    public static int bottom=0x7f09006f;

    public static int colorPickerView=0x7f09008e;

    public static int color_chip=0x7f090090;

    public static int coord=0x7f090099;

    public static int donate=0x7f0900b9;

    public static int fab=0x7f0900d6;

    public static int fab_indicator=0x7f0900d7;

    public static int feedback=0x7f0900d9;

    public static int fragment=0x7f0900e7;

    public static int icon=0x7f0900fe;

    public static int image=0x7f090104;

    public static int indicator=0x7f090108;

    public static int logo=0x7f09011d;

    public static int lottie=0x7f09011e;

    public static int lottieBackground=0x7f09011f;

    public static int make_sound=0x7f090122;

    public static int message=0x7f09013d;

    public static int message2=0x7f09013e;

    public static int next=0x7f090170;

    public static int no_sensor=0x7f090173;

    public static int parent=0x7f090197;

    public static int pause_temp=0x7f09019e;

    public static int permission=0x7f0901a1;

    public static int point1=0x7f0901a3;

    public static int point2=0x7f0901a4;

    public static int point3=0x7f0901a5;

    public static int point4=0x7f0901a6;

    public static int point5=0x7f0901a7;

    public static int preview=0x7f0901ab;

    public static int progress=0x7f0901ac;

    public static int rate=0x7f0901b1;

    public static int report_bugs=0x7f0901b4;

    public static int settings_group=0x7f0901d7;

    public static int settings_group_item=0x7f0901d8;

    public static int skip=0x7f0901e0;

    public static int summary=0x7f090202;

    public static int support_group=0x7f090204;

    public static int support_group_item=0x7f090205;

    public static int text=0x7f090216;

    public static int text_container=0x7f09021d;

    public static int theme_chip=0x7f090227;

    public static int title=0x7f090229;

    public static int toolbar=0x7f09022d;

    public static int top=0x7f09022e;

    public static int translate=0x7f09023c;

    public static int tutorial=0x7f09023e;

    public static int viewpager=0x7f090250;

    private id() {}
  }

  public static final class layout {
    public static int activity_main=0x7f0c001c;

    public static int activity_tour=0x7f0c001d;

    public static int content_main=0x7f0c0020;

    public static int dialog_accessibility=0x7f0c0031;

    public static int dialog_colorpicker=0x7f0c0032;

    public static int dialog_image=0x7f0c0033;

    public static int fragment_preview=0x7f0c0034;

    public static int fragment_preview_page=0x7f0c0035;

    public static int fragment_preview_points=0x7f0c0036;

    public static int list_item_theme=0x7f0c0039;

    public static int spinner=0x7f0c007e;

    private layout() {}
  }

  public static final class menu {
    public static int menu_main=0x7f0e0000;

    private menu() {}
  }

  public static final class mipmap {
    public static int ic_launcher=0x7f0f0000;

    public static int ic_launcher_foreground=0x7f0f0001;

    public static int ic_themed_icon=0x7f0f0002;

    private mipmap() {}
  }

  public static final class raw {
    public static int start=0x7f110002;

    public static int stop=0x7f110003;

    private raw() {}
  }

  public static final class string {
    public static int accessibility_service=0x7f12001b;

    public static int accessibility_service_2=0x7f12001c;

    public static int accessibility_service_guide=0x7f12001d;

    public static int accessibility_service_justification=0x7f12001e;

    public static int accessibility_service_title=0x7f12001f;

    public static int action_settings=0x7f120020;

    public static int already_enabled=0x7f120021;

    public static int app_name=0x7f120023;

    public static int auto_start=0x7f120026;

    public static int button_cancel=0x7f120032;

    public static int cancel=0x7f12003a;

    public static int color=0x7f12003f;

    public static int donate=0x7f12005b;

    public static int donate_message=0x7f12005c;

    public static int draw_overlay_permission=0x7f12005d;

    public static int feedback=0x7f120063;

    public static int fgs_not_starting=0x7f120064;

    public static int fgs_not_starting_tap=0x7f120065;

    public static int go_pro=0x7f120067;

    public static int go_pro_justification=0x7f120068;

    public static int grant=0x7f120069;

    public static int how_it_works=0x7f12006b;

    public static int how_it_works_text=0x7f12006c;

    public static int improvement_feedback=0x7f12006e;

    public static int later=0x7f120070;

    public static int make_sound=0x7f120084;

    public static int market_text=0x7f120085;

    public static int never=0x7f1200eb;

    public static int news=0x7f1200ec;

    public static int next=0x7f1200ed;

    public static int no=0x7f1200ee;

    public static int no_sensor=0x7f1200ef;

    public static int not_supported=0x7f1200f0;

    public static int ok=0x7f1200f1;

    public static int on_demand_report_describe_problem=0x7f1200f2;

    public static int on_demand_report_send=0x7f1200f3;

    public static int on_demand_report_title=0x7f1200f4;

    public static int pause=0x7f1200fa;

    public static int pause_temp=0x7f1200fb;

    public static int permission=0x7f1200fc;

    public static int permission_ratio=0x7f1200fd;

    public static int privacy_policy_text=0x7f1200fe;

    public static int rate=0x7f1200ff;

    public static int rate_text=0x7f120100;

    public static int rate_text_2=0x7f120101;

    public static int report_bugs=0x7f120103;

    public static int report_bugs_text=0x7f120104;

    public static int running=0x7f120105;

    public static int send_on_demand_error=0x7f12010a;

    public static int send_report=0x7f12010b;

    public static int skip=0x7f12010e;

    public static int slogan=0x7f12010f;

    public static int start=0x7f120110;

    public static int start_stop=0x7f120111;

    public static int stop=0x7f120113;

    public static int store_listing_1=0x7f120114;

    public static int store_listing_2=0x7f120115;

    public static int store_listing_3=0x7f120116;

    public static int store_listing_4=0x7f120117;

    public static int store_listing_5=0x7f120118;

    public static int store_listing_6=0x7f120119;

    public static int store_listing_7=0x7f12011a;

    public static int store_listing_8=0x7f12011b;

    public static int store_listing_themes=0x7f12011c;

    public static int support=0x7f12011d;

    public static int thanks=0x7f120121;

    public static int theme=0x7f120122;

    public static int theme_beer=0x7f120123;

    public static int theme_clear=0x7f120124;

    public static int theme_default=0x7f120125;

    public static int theme_dino=0x7f120126;

    public static int theme_dots=0x7f120127;

    public static int theme_ice_cream=0x7f120128;

    public static int theme_land=0x7f120129;

    public static int theme_mono=0x7f12012a;

    public static int theme_plain=0x7f12012b;

    public static int theme_see=0x7f12012c;

    public static int theme_space=0x7f12012d;

    public static int theme_zoo=0x7f12012e;

    public static int translate=0x7f12012f;

    public static int tut_sum_1=0x7f120130;

    public static int tut_sum_2=0x7f120131;

    public static int tut_sum_3=0x7f120132;

    public static int tut_sum_4=0x7f120133;

    public static int tut_sum_5=0x7f120134;

    public static int tut_title_1=0x7f120135;

    public static int tut_title_2=0x7f120136;

    public static int tut_title_3=0x7f120137;

    public static int tut_title_4=0x7f120138;

    public static int tut_title_5=0x7f120139;

    public static int watch_video=0x7f12013d;

    public static int xiaomi_warning=0x7f12013e;

    public static int yes=0x7f12013f;

    private string() {}
  }

  public static final class style {
    public static int AppTheme=0x7f13000b;

    private style() {}
  }

  public static final class xml {
    public static int fileprovider=0x7f150001;

    public static int locales_config=0x7f150002;

    public static int serviceconfig=0x7f150008;

    public static int shortcuts=0x7f150009;

    private xml() {}
  }
}
