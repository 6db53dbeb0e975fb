package com.valvano.matrix;

public final class R {
  private R() {}

  public static final class array {
    public static final int baud_rate = 0x7f030000;

    public static final int code_type = 0x7f030001;

    public static final int colum = 0x7f030002;

    public static final int format = 0x7f030003;

    public static final int io_value = 0x7f030004;

    public static final int resolution = 0x7f030005;

    private array() {}
  }

  public static final class color {
    public static final int black = 0x7f060021;

    public static final int black_33 = 0x7f060022;

    public static final int black_37 = 0x7f060023;

    public static final int blue1 = 0x7f060024;

    public static final int blue12 = 0x7f060025;

    public static final int blue2 = 0x7f060026;

    public static final int blue3 = 0x7f060027;

    public static final int blue4 = 0x7f060028;

    public static final int blue6 = 0x7f060029;

    public static final int blue_text = 0x7f06002a;

    public static final int gray = 0x7f060066;

    public static final int gray1 = 0x7f060067;

    public static final int gray2 = 0x7f060068;

    public static final int gray3 = 0x7f060069;

    public static final int gray4 = 0x7f06006a;

    public static final int gray5 = 0x7f06006b;

    public static final int gray7 = 0x7f06006c;

    public static final int play_back_gray = 0x7f060243;

    public static final int purple_200 = 0x7f06024c;

    public static final int purple_500 = 0x7f06024d;

    public static final int purple_700 = 0x7f06024e;

    public static final int red_delete = 0x7f060250;

    public static final int rx_back = 0x7f060253;

    public static final int selector_black_gray = 0x7f060258;

    public static final int selector_blue_wiht = 0x7f060259;

    public static final int teal_200 = 0x7f060260;

    public static final int teal_700 = 0x7f060261;

    public static final int transparent = 0x7f060267;

    public static final int videowall = 0x7f060268;

    public static final int white = 0x7f060269;

    public static final int white33 = 0x7f06026a;

    private color() {}
  }

  public static final class dimen {
    public static final int d15 = 0x7f07005e;

    public static final int mode = 0x7f070161;

    public static final int modet = 0x7f070162;

    public static final int rx_pro_width = 0x7f070235;

    private dimen() {}
  }

  public static final class drawable {
    public static final int back_blue_33 = 0x7f080057;

    public static final int back_blue_left = 0x7f080058;

    public static final int back_blue_right = 0x7f080059;

    public static final int back_cancel = 0x7f08005a;

    public static final int back_cancel_2 = 0x7f08005b;

    public static final int back_cancel_videowall = 0x7f08005c;

    public static final int back_confir = 0x7f08005d;

    public static final int back_corner = 0x7f08005e;

    public static final int back_corner_b = 0x7f08005f;

    public static final int back_corner_blue = 0x7f080060;

    public static final int back_corner_blue2 = 0x7f080061;

    public static final int back_corner_blue3 = 0x7f080062;

    public static final int back_corner_blue_10 = 0x7f080063;

    public static final int back_corner_cancel = 0x7f080064;

    public static final int back_corner_cancel_blue = 0x7f080065;

    public static final int back_corner_cancel_red = 0x7f080066;

    public static final int back_corner_delete = 0x7f080067;

    public static final int back_corner_gray2_5 = 0x7f080068;

    public static final int back_corner_gray_10 = 0x7f080069;

    public static final int back_corner_gray_10_s = 0x7f08006a;

    public static final int back_corner_more_bottom = 0x7f08006b;

    public static final int back_corner_more_top = 0x7f08006c;

    public static final int back_corner_red = 0x7f08006d;

    public static final int back_corner_select = 0x7f08006e;

    public static final int back_corner_select_all = 0x7f08006f;

    public static final int back_corner_select_bottom = 0x7f080070;

    public static final int back_corner_select_top = 0x7f080071;

    public static final int back_corner_t = 0x7f080072;

    public static final int back_device = 0x7f080073;

    public static final int back_dialog = 0x7f080074;

    public static final int back_set = 0x7f080075;

    public static final int back_set_s = 0x7f080076;

    public static final int back_stroke_gray_10 = 0x7f080077;

    public static final int back_videowall_u = 0x7f080078;

    public static final int back_white_left = 0x7f080079;

    public static final int back_white_right = 0x7f08007a;

    public static final int back_wihte_10 = 0x7f08007b;

    public static final int back_wihte_4 = 0x7f08007c;

    public static final int back_wihte_5 = 0x7f08007d;

    public static final int check_device = 0x7f080086;

    public static final int check_device_key = 0x7f080087;

    public static final int check_dhcp = 0x7f080088;

    public static final int check_key = 0x7f080089;

    public static final int check_lock = 0x7f08008a;

    public static final int circle_indicat = 0x7f08008b;

    public static final int circle_indicat_u = 0x7f08008c;

    public static final int hori_line = 0x7f080094;

    public static final int hori_line2 = 0x7f080095;

    public static final int key_spinner = 0x7f0800a0;

    public static final int screen_back = 0x7f0800ca;

    public static final int seek_vol = 0x7f0800cb;

    public static final int sel_key_pro = 0x7f0800cc;

    public static final int select_voice = 0x7f0800cd;

    public static final int selector_blue_left = 0x7f0800ce;

    public static final int selector_blue_right = 0x7f0800cf;

    public static final int selector_full = 0x7f0800d0;

    public static final int selector_nine = 0x7f0800d1;

    public static final int selector_quarter = 0x7f0800d2;

    public static final int selector_save_enable = 0x7f0800d3;

    public static final int slector_blue_tran = 0x7f0800d4;

    public static final int slector_device = 0x7f0800d5;

    public static final int slector_indicate = 0x7f0800d6;

    public static final int slector_key_presss = 0x7f0800d7;

    public static final int slector_set = 0x7f0800d8;

    public static final int slector_videowall = 0x7f0800d9;

    public static final int slector_white_black = 0x7f0800da;

    public static final int slector_white_blue = 0x7f0800db;

    public static final int slector_white_blue2 = 0x7f0800dc;

    public static final int vertical_line = 0x7f0800e2;

    private drawable() {}
  }

  public static final class id {
    public static final int add = 0x7f090046;

    public static final int addDevice = 0x7f090047;

    public static final int addKey = 0x7f090048;

    public static final int addProKey = 0x7f090049;

    public static final int addRemote = 0x7f09004a;

    public static final int addVideoWall = 0x7f09004b;

    public static final int admin = 0x7f09004c;

    public static final int back = 0x7f09005d;

    public static final int backTv = 0x7f09005e;

    public static final int baudrateTv = 0x7f090061;

    public static final int bottom = 0x7f090066;

    public static final int btn = 0x7f09006b;

    public static final int button = 0x7f09006c;

    public static final int button1 = 0x7f09006d;

    public static final int button2 = 0x7f09006e;

    public static final int button232 = 0x7f09006f;

    public static final int button3 = 0x7f090070;

    public static final int button4 = 0x7f090071;

    public static final int button5 = 0x7f090072;

    public static final int buttons232 = 0x7f090074;

    public static final int cancel = 0x7f090077;

    public static final int cancelVideoWall = 0x7f090078;

    public static final int captrueIr = 0x7f09007a;

    public static final int cb = 0x7f09007c;

    public static final int cb2 = 0x7f09007d;

    public static final int changeOrient = 0x7f090084;

    public static final int changeVideo = 0x7f090085;

    public static final int check = 0x7f090086;

    public static final int cl = 0x7f090090;

    public static final int close = 0x7f090095;

    public static final int colum = 0x7f090098;

    public static final int confirm = 0x7f09009a;

    public static final int confirmLine = 0x7f09009b;

    public static final int container = 0x7f09009e;

    public static final int content = 0x7f09009f;

    public static final int contentLenTv = 0x7f0900a0;

    public static final int control = 0x7f0900a4;

    public static final int controlName = 0x7f0900a5;

    public static final int createKeyPro = 0x7f0902dd;

    public static final int delete = 0x7f0900b2;

    public static final int descrip = 0x7f0900b5;

    public static final int device = 0x7f0900bb;

    public static final int deviceIP = 0x7f0900bc;

    public static final int deviceId = 0x7f0900bd;

    public static final int deviceManager = 0x7f0900be;

    public static final int deviceManagerClick = 0x7f0900bf;

    public static final int deviceName = 0x7f0900c0;

    public static final int deviceSpinner = 0x7f0900c1;

    public static final int deviceTitle = 0x7f0900c2;

    public static final int dhcp = 0x7f0900c3;

    public static final int divider = 0x7f0900cc;

    public static final int edit = 0x7f0900da;

    public static final int emailEt = 0x7f0900dd;

    public static final int et = 0x7f0900e2;

    public static final int etBaud = 0x7f0900e3;

    public static final int etData = 0x7f0900e4;

    public static final int etId = 0x7f0900e5;

    public static final int etIp = 0x7f0900e6;

    public static final int etMsg = 0x7f0900e7;

    public static final int etName = 0x7f0900e8;

    public static final int etPort = 0x7f0900e9;

    public static final int feature = 0x7f0900ee;

    public static final int feedback = 0x7f0900ef;

    public static final int feedbackEt = 0x7f0900f0;

    public static final int flag = 0x7f0900f7;

    public static final int format = 0x7f0900fb;

    public static final int formatTv = 0x7f0900fc;

    public static final int frature = 0x7f0900fe;

    public static final int fullSreen = 0x7f090100;

    public static final int fullSreen2 = 0x7f090101;

    public static final int fullSreen21 = 0x7f090102;

    public static final int fullSreen4 = 0x7f090103;

    public static final int gpio1 = 0x7f090108;

    public static final int gpio2 = 0x7f090109;

    public static final int gpio3 = 0x7f09010a;

    public static final int grid = 0x7f09010d;

    public static final int guideLine = 0x7f090111;

    public static final int guideline = 0x7f090112;

    public static final int guideline1 = 0x7f090113;

    public static final int guideline2 = 0x7f090114;

    public static final int guideline3 = 0x7f090115;

    public static final int guideline4 = 0x7f090116;

    public static final int guideline5 = 0x7f090117;

    public static final int guideline6 = 0x7f090118;

    public static final int guidelineTitle = 0x7f090119;

    public static final int guidelineTitle1 = 0x7f09011a;

    public static final int guideline_descrip = 0x7f09011b;

    public static final int guideline_l1 = 0x7f09011c;

    public static final int guideline_m = 0x7f09011d;

    public static final int guideline_rx_v = 0x7f09011e;

    public static final int guideline_v_b = 0x7f09011f;

    public static final int help = 0x7f090121;

    public static final int hlepCenter = 0x7f090123;

    public static final int indicate1 = 0x7f090130;

    public static final int indicate2 = 0x7f090131;

    public static final int indicate3 = 0x7f090132;

    public static final int indicate4 = 0x7f090133;

    public static final int indicate5 = 0x7f090134;

    public static final int indicates = 0x7f090135;

    public static final int info = 0x7f090136;

    public static final int infoC = 0x7f090137;

    public static final int ioGroup = 0x7f09013a;

    public static final int ioTv1 = 0x7f09013b;

    public static final int ioTv2 = 0x7f09013c;

    public static final int ioTv3 = 0x7f09013d;

    public static final int ir = 0x7f09013e;

    public static final int iv = 0x7f090145;

    public static final int ivControlName = 0x7f090146;

    public static final int ivModeSet = 0x7f090147;

    public static final int ivRefresh = 0x7f090148;

    public static final int ivdeviceManager = 0x7f090149;

    public static final int ivsetting = 0x7f09014a;

    public static final int keyCode = 0x7f09014d;

    public static final int keyEnable = 0x7f09014e;

    public static final int keyProEdit = 0x7f0902de;

    public static final int keyProLL = 0x7f09014f;

    public static final int keyProRv = 0x7f0902df;

    public static final int keyRv = 0x7f090150;

    public static final int keyStaus = 0x7f090151;

    public static final int language = 0x7f090153;

    public static final int lastPage = 0x7f090154;

    public static final int layoutSet = 0x7f090156;

    public static final int layoutVideoWall = 0x7f090157;

    public static final int learn = 0x7f090158;

    public static final int learnTip = 0x7f090159;

    public static final int left = 0x7f09015a;

    public static final int leftLine = 0x7f09015b;

    public static final int line = 0x7f09015e;

    public static final int ll_source = 0x7f090164;

    public static final int login = 0x7f090165;

    public static final int logout = 0x7f090166;

    public static final int mainScreen = 0x7f090167;

    public static final int mainScreenCheck = 0x7f090168;

    public static final int manage = 0x7f090169;

    public static final int managerDevice = 0x7f09016a;

    public static final int message = 0x7f090181;

    public static final int modeSet = 0x7f090184;

    public static final int modeSetClick = 0x7f090185;

    public static final int name = 0x7f0901a5;

    public static final int nameEt = 0x7f0901a6;

    public static final int nameTv = 0x7f0901a7;

    public static final int newId = 0x7f0901b2;

    public static final int nextPage = 0x7f0901b3;

    public static final int nine = 0x7f0901b4;

    public static final int note = 0x7f0901ba;

    public static final int num = 0x7f0901be;

    public static final int ok = 0x7f0901c0;

    public static final int playTv = 0x7f0901d2;

    public static final int playerRoot = 0x7f0901d3;

    public static final int preview = 0x7f0901d6;

    public static final int progress = 0x7f0901d7;

    public static final int pwd = 0x7f0901da;

    public static final int pwdLine = 0x7f0901db;

    public static final int quickAcces = 0x7f0901dc;

    public static final int quit = 0x7f0901dd;

    public static final int rate = 0x7f0901df;

    public static final int raw = 0x7f0901e1;

    public static final int reboot = 0x7f0901e2;

    public static final int rebootLine = 0x7f0901e3;

    public static final int recycler = 0x7f0901e5;

    public static final int recyclerDevice = 0x7f0901e6;

    public static final int refresh = 0x7f0901e7;

    public static final int refreshClick = 0x7f0901e8;

    public static final int remoteRv = 0x7f0901e9;

    public static final int reverse = 0x7f0901ea;

    public static final int reverse1 = 0x7f0901eb;

    public static final int reverseLL = 0x7f0901ec;

    public static final int right = 0x7f0901ee;

    public static final int rlDevice = 0x7f0901f2;

    public static final int rlKey = 0x7f0901f3;

    public static final int rlVideo = 0x7f0901f4;

    public static final int roam = 0x7f0901f5;

    public static final int root = 0x7f0901f6;

    public static final int rs232 = 0x7f0901f9;

    public static final int rv = 0x7f0901fa;

    public static final int rxBack = 0x7f0901fb;

    public static final int rxId = 0x7f0901fc;

    public static final int rxName = 0x7f0901fd;

    public static final int rxProRecycle = 0x7f0901fe;

    public static final int rxProTv = 0x7f0901ff;

    public static final int rxRecycler = 0x7f090200;

    public static final int rxRoot = 0x7f090201;

    public static final int rxproBack = 0x7f090202;

    public static final int rxproSelect = 0x7f090203;

    public static final int rxproView = 0x7f090204;

    public static final int save = 0x7f090205;

    public static final int seek_bar = 0x7f09021a;

    public static final int selectAll = 0x7f09021b;

    public static final int selectRx = 0x7f09021c;

    public static final int send = 0x7f090220;

    public static final int sendIr = 0x7f090221;

    public static final int set = 0x7f090222;

    public static final int setDeivce = 0x7f090223;

    public static final int setting = 0x7f090224;

    public static final int settingClick = 0x7f090225;

    public static final int signUp = 0x7f09022c;

    public static final int start = 0x7f090243;

    public static final int surface = 0x7f09024e;

    public static final int surfaceView = 0x7f09024f;

    public static final int surfaceView1 = 0x7f090250;

    public static final int surfaceView2 = 0x7f090251;

    public static final int surfaceView3 = 0x7f090252;

    public static final int surfaceView4 = 0x7f090253;

    public static final int test = 0x7f090262;

    public static final int tips = 0x7f090278;

    public static final int title = 0x7f090279;

    public static final int titleBack = 0x7f09027a;

    public static final int top = 0x7f09027e;

    public static final int topLine = 0x7f09027f;

    public static final int tv = 0x7f09028a;

    public static final int tvDevice = 0x7f09028b;

    public static final int tvDeviceTitle = 0x7f09028c;

    public static final int tvDevice_s = 0x7f09028d;

    public static final int tvId = 0x7f09028e;

    public static final int tvIp = 0x7f09028f;

    public static final int tvName = 0x7f090290;

    public static final int tvSwitch = 0x7f090291;

    public static final int tvVer = 0x7f090292;

    public static final int tv_source = 0x7f090293;

    public static final int tv_title = 0x7f090294;

    public static final int txId = 0x7f090295;

    public static final int txName1 = 0x7f090296;

    public static final int txName2 = 0x7f090297;

    public static final int txName3 = 0x7f090298;

    public static final int txRecycler = 0x7f090299;

    public static final int type = 0x7f09029a;

    public static final int type1_1 = 0x7f09029b;

    public static final int type1_4 = 0x7f09029c;

    public static final int type2_2 = 0x7f09029d;

    public static final int type3_3 = 0x7f09029e;

    public static final int type4_4 = 0x7f09029f;

    public static final int typeMore = 0x7f0902a0;

    public static final int typeSpinner = 0x7f0902a1;

    public static final int typeTv = 0x7f0902a2;

    public static final int uartGroup = 0x7f0902a3;

    public static final int uartTv = 0x7f0902a4;

    public static final int user = 0x7f0902aa;

    public static final int userClick = 0x7f0902ab;

    public static final int userGuide = 0x7f0902ac;

    public static final int v = 0x7f0902b1;

    public static final int v1 = 0x7f0902b2;

    public static final int v10 = 0x7f0902b3;

    public static final int v11 = 0x7f0902b4;

    public static final int v12 = 0x7f0902b5;

    public static final int v2 = 0x7f0902b6;

    public static final int v3 = 0x7f0902b7;

    public static final int v4 = 0x7f0902b8;

    public static final int v5 = 0x7f0902b9;

    public static final int v6 = 0x7f0902ba;

    public static final int v7 = 0x7f0902bb;

    public static final int v8 = 0x7f0902bc;

    public static final int v9 = 0x7f0902bd;

    public static final int value = 0x7f0902be;

    public static final int verify = 0x7f0902bf;

    public static final int version = 0x7f0902c0;

    public static final int video = 0x7f0902c2;

    public static final int videoWall = 0x7f0902c3;

    public static final int videoWallback = 0x7f0902c4;

    public static final int viewpager = 0x7f0902ca;

    public static final int vol = 0x7f0902cd;

    public static final int volIv = 0x7f0902ce;

    public static final int wallBack = 0x7f0902cf;

    public static final int warn = 0x7f0902d0;

    public static final int warnGroup = 0x7f0902d1;

    public static final int warnIv = 0x7f0902d2;

    public static final int warnIvGuide = 0x7f0902d3;

    public static final int warnTv = 0x7f0902d4;

    public static final int warnTvTitle = 0x7f0902d5;

    public static final int x = 0x7f0902dc;

    private id() {}
  }

  public static final class layout {
    public static final int activity_addkey = 0x7f0c001c;

    public static final int activity_ir = 0x7f0c001d;

    public static final int activity_ir2 = 0x7f0c001e;

    public static final int activity_ir_actvity = 0x7f0c001f;

    public static final int activity_ir_capture = 0x7f0c0020;

    public static final int activity_ir_main = 0x7f0c0021;

    public static final int activity_main = 0x7f0c0022;

    public static final int activity_matrix = 0x7f0c0023;

    public static final int activity_multicast_test = 0x7f0c0024;

    public static final int activity_rxplaytest = 0x7f0c0025;

    public static final int activity_splash = 0x7f0c0026;

    public static final int controll_test = 0x7f0c0027;

    public static final int dialog_add_key = 0x7f0c0038;

    public static final int dialog_conflic = 0x7f0c0039;

    public static final int dialog_db_sync = 0x7f0c003a;

    public static final int dialog_device_key_manager = 0x7f0c003b;

    public static final int dialog_device_manager = 0x7f0c003c;

    public static final int dialog_edit = 0x7f0c003d;

    public static final int dialog_feedback = 0x7f0c003e;

    public static final int dialog_key_edit = 0x7f0c003f;

    public static final int dialog_keypro = 0x7f0c0040;

    public static final int dialog_lock = 0x7f0c0041;

    public static final int dialog_login = 0x7f0c0042;

    public static final int dialog_logout = 0x7f0c0043;

    public static final int dialog_menu = 0x7f0c0044;

    public static final int dialog_message = 0x7f0c0045;

    public static final int dialog_message2 = 0x7f0c0046;

    public static final int dialog_message3 = 0x7f0c0047;

    public static final int dialog_password = 0x7f0c0048;

    public static final int dialog_password_ir = 0x7f0c0049;

    public static final int dialog_warn = 0x7f0c004a;

    public static final int fragment_account = 0x7f0c004b;

    public static final int fragment_add_video_wall = 0x7f0c004c;

    public static final int fragment_add_video_wall3 = 0x7f0c004d;

    public static final int fragment_help = 0x7f0c004e;

    public static final int fragment_ir = 0x7f0c004f;

    public static final int fragment_matrix = 0x7f0c0050;

    public static final int image_test = 0x7f0c0051;

    public static final int item_account = 0x7f0c0052;

    public static final int item_add_key = 0x7f0c0053;

    public static final int item_add_key_pro = 0x7f0c0054;

    public static final int item_colum = 0x7f0c0055;

    public static final int item_device = 0x7f0c0056;

    public static final int item_device_conflic = 0x7f0c0057;

    public static final int item_device_info = 0x7f0c0058;

    public static final int item_device_key = 0x7f0c0059;

    public static final int item_device_manager = 0x7f0c005a;

    public static final int item_guide = 0x7f0c005b;

    public static final int item_ir_device = 0x7f0c005c;

    public static final int item_key = 0x7f0c005d;

    public static final int item_key2 = 0x7f0c005e;

    public static final int item_key_pro = 0x7f0c005f;

    public static final int item_key_test = 0x7f0c0060;

    public static final int item_key_title = 0x7f0c0061;

    public static final int item_mode_title = 0x7f0c0062;

    public static final int item_pager = 0x7f0c0063;

    public static final int item_playview = 0x7f0c0064;

    public static final int item_playview2 = 0x7f0c0065;

    public static final int item_playview_1080 = 0x7f0c0066;

    public static final int item_remote = 0x7f0c0067;

    public static final int item_rx_view = 0x7f0c0068;

    public static final int item_rxmode = 0x7f0c0069;

    public static final int item_rxpro = 0x7f0c006a;

    public static final int item_select_rx = 0x7f0c006b;

    public static final int item_video_wall = 0x7f0c006c;

    public static final int item_video_wall2 = 0x7f0c006d;

    public static final int item_video_wall_rx = 0x7f0c006e;

    public static final int key_spinner_drop = 0x7f0c006f;

    public static final int key_spinner_item = 0x7f0c0070;

    public static final int layout_add = 0x7f0c0071;

    public static final int layout_add_key = 0x7f0c0072;

    public static final int layout_add_key2 = 0x7f0c0073;

    public static final int layout_add_key3 = 0x7f0c0074;

    public static final int layout_colum = 0x7f0c0075;

    public static final int layout_device_list = 0x7f0c0076;

    public static final int layout_device_version = 0x7f0c0077;

    public static final int layout_edit = 0x7f0c0078;

    public static final int layout_mode = 0x7f0c0079;

    public static final int layout_select_rx = 0x7f0c007a;

    public static final int layout_setting = 0x7f0c007b;

    public static final int layout_surface1 = 0x7f0c007c;

    public static final int layout_surface2 = 0x7f0c007d;

    public static final int layout_surface21 = 0x7f0c007e;

    public static final int layout_surface3 = 0x7f0c007f;

    public static final int layout_surface4 = 0x7f0c0080;

    public static final int layout_surfacev1 = 0x7f0c0081;

    public static final int layout_surfacev2 = 0x7f0c0082;

    public static final int layout_surfacev21 = 0x7f0c0083;

    public static final int layout_surfacev3 = 0x7f0c0084;

    public static final int layout_surfacev4 = 0x7f0c0085;

    public static final int layout_videowall_pop = 0x7f0c0086;

    public static final int tcp_test = 0x7f0c00c0;

    public static final int tcp_test2 = 0x7f0c00c1;

    public static final int test_grid = 0x7f0c00c6;

    public static final int test_ir = 0x7f0c00c7;

    public static final int tiny_test = 0x7f0c00d3;

    public static final int udp_test = 0x7f0c00d4;

    public static final int video_test = 0x7f0c00d6;

    private layout() {}
  }

  public static final class mipmap {
    public static final int account = 0x7f0e0000;

    public static final int add1 = 0x7f0e0001;

    public static final int add_icon = 0x7f0e0002;

    public static final int arrow_down = 0x7f0e0003;

    public static final int arrow_down_blue = 0x7f0e0004;

    public static final int arrow_h = 0x7f0e0005;

    public static final int arrow_left = 0x7f0e0006;

    public static final int arrow_right = 0x7f0e0007;

    public static final int arrow_v = 0x7f0e0008;

    public static final int audio_start = 0x7f0e0009;

    public static final int audio_stop = 0x7f0e000a;

    public static final int back_btn = 0x7f0e000b;

    public static final int back_control = 0x7f0e000c;

    public static final int back_icon = 0x7f0e000d;

    public static final int cb_selecte = 0x7f0e000e;

    public static final int cb_un = 0x7f0e000f;

    public static final int change180 = 0x7f0e0010;

    public static final int change1802 = 0x7f0e0011;

    public static final int change1803 = 0x7f0e0012;

    public static final int connect1 = 0x7f0e0013;

    public static final int connect10 = 0x7f0e0014;

    public static final int connect2 = 0x7f0e0015;

    public static final int connect3 = 0x7f0e0016;

    public static final int connect4 = 0x7f0e0017;

    public static final int connect5 = 0x7f0e0018;

    public static final int connect6 = 0x7f0e0019;

    public static final int connect7 = 0x7f0e001a;

    public static final int connect8 = 0x7f0e001b;

    public static final int connect9 = 0x7f0e001c;

    public static final int control = 0x7f0e001d;

    public static final int control_icon = 0x7f0e001e;

    public static final int db_sync_bg = 0x7f0e001f;

    public static final int db_sync_error = 0x7f0e0020;

    public static final int db_sync_success = 0x7f0e0021;

    public static final int delete = 0x7f0e0022;

    public static final int device_check_un = 0x7f0e0023;

    public static final int device_checked = 0x7f0e0024;

    public static final int device_set = 0x7f0e0025;

    public static final int dhcp = 0x7f0e0026;

    public static final int dhcp_check = 0x7f0e0027;

    public static final int edit = 0x7f0e0028;

    public static final int edit_control_name = 0x7f0e0029;

    public static final int edit_mode = 0x7f0e002a;

    public static final int empty = 0x7f0e002b;

    public static final int empty_device = 0x7f0e002c;

    public static final int feedback = 0x7f0e002d;

    public static final int full = 0x7f0e002e;

    public static final int full_blue = 0x7f0e002f;

    public static final int guide1 = 0x7f0e0030;

    public static final int guide2 = 0x7f0e0031;

    public static final int guide3 = 0x7f0e0032;

    public static final int guide4 = 0x7f0e0033;

    public static final int guide5 = 0x7f0e0034;

    public static final int guide6 = 0x7f0e0035;

    public static final int guide7 = 0x7f0e0036;

    public static final int guide8 = 0x7f0e0037;

    public static final int help = 0x7f0e0038;

    public static final int help_set = 0x7f0e0039;

    public static final int horizentol = 0x7f0e003a;

    public static final int ic_launcher = 0x7f0e003b;

    public static final int icon_add = 0x7f0e003c;

    public static final int icon_add_n = 0x7f0e003d;

    public static final int icon_paly = 0x7f0e003e;

    public static final int icon_set = 0x7f0e003f;

    public static final int ipcolor = 0x7f0e0040;

    public static final int item_vol = 0x7f0e0041;

    public static final int key_check_un = 0x7f0e0042;

    public static final int key_checked = 0x7f0e0043;

    public static final int land = 0x7f0e0044;

    public static final int lang = 0x7f0e0045;

    public static final int last = 0x7f0e0046;

    public static final int lock_check = 0x7f0e0047;

    public static final int lock_icon = 0x7f0e0048;

    public static final int locked = 0x7f0e0049;

    public static final int login = 0x7f0e004a;

    public static final int mode_select = 0x7f0e004b;

    public static final int next = 0x7f0e004c;

    public static final int nine = 0x7f0e004d;

    public static final int nine_blue = 0x7f0e004e;

    public static final int orien0 = 0x7f0e004f;

    public static final int orien180 = 0x7f0e0050;

    public static final int orien270 = 0x7f0e0051;

    public static final int orien90 = 0x7f0e0052;

    public static final int port = 0x7f0e0053;

    public static final int quarter = 0x7f0e0054;

    public static final int quarter_blue = 0x7f0e0055;

    public static final int quit_icon = 0x7f0e0056;

    public static final int refresh = 0x7f0e0057;

    public static final int revers1 = 0x7f0e0058;

    public static final int revers2 = 0x7f0e0059;

    public static final int save_mode = 0x7f0e005a;

    public static final int seek_tumb = 0x7f0e005b;

    public static final int start1 = 0x7f0e005c;

    public static final int start2 = 0x7f0e005d;

    public static final int start3 = 0x7f0e005e;

    public static final int start4 = 0x7f0e005f;

    public static final int start5 = 0x7f0e0060;

    public static final int title_back = 0x7f0e0061;

    public static final int unlock = 0x7f0e0062;

    public static final int user = 0x7f0e0063;

    public static final int version_icon = 0x7f0e0064;

    public static final int vertical = 0x7f0e0065;

    public static final int video_wall_arrow = 0x7f0e0066;

    public static final int voice = 0x7f0e0067;

    public static final int voice_un = 0x7f0e0068;

    public static final int vol_icon = 0x7f0e0069;

    public static final int warn = 0x7f0e006a;

    public static final int warn_icon = 0x7f0e006b;

    private mipmap() {}
  }

  public static final class string {
    public static final int Account = 0x7f100000;

    public static final int AccountIsEmpty = 0x7f100001;

    public static final int AccountManager = 0x7f100002;

    public static final int Add = 0x7f100003;

    public static final int AddAccount = 0x7f100004;

    public static final int AddButton = 0x7f100005;

    public static final int AddButtonP = 0x7f100006;

    public static final int AddVideoWall = 0x7f100007;

    public static final int AsciiData = 0x7f100008;

    public static final int Back = 0x7f100009;

    public static final int BaudRate = 0x7f10000a;

    public static final int ContentIsEmpty = 0x7f10000b;

    public static final int Controller = 0x7f10000c;

    public static final int CreateAccountTips = 0x7f10000d;

    public static final int CreateUserAccount = 0x7f10000e;

    public static final int DataFormat = 0x7f10000f;

    public static final int DeleteAccount = 0x7f100010;

    public static final int DeleteModeTitle = 0x7f100011;

    public static final int DeletebuttonTitle = 0x7f100012;

    public static final int DeviceIDInvalid = 0x7f100013;

    public static final int DeviceIDSame = 0x7f100014;

    public static final int DeviceIP = 0x7f100015;

    public static final int DeviceIpInvalid = 0x7f100016;

    public static final int DeviceKey = 0x7f100017;

    public static final int DeviceKeyLocked = 0x7f100018;

    public static final int DeviceList = 0x7f100019;

    public static final int DeviceManager = 0x7f10001a;

    public static final int DeviceManagerTips = 0x7f10001b;

    public static final int DeviceName = 0x7f10001c;

    public static final int DeviceNameInvalid = 0x7f10001d;

    public static final int DeviceType = 0x7f10001e;

    public static final int Edit = 0x7f10001f;

    public static final int ExitEditing = 0x7f100020;

    public static final int Feedback = 0x7f100021;

    public static final int FeedbackHint = 0x7f100022;

    public static final int FeedbackLeng = 0x7f100023;

    public static final int FeedbackTips = 0x7f100024;

    public static final int HelpCenter = 0x7f100025;

    public static final int HexData = 0x7f100026;

    public static final int IcLongTip = 0x7f100027;

    public static final int Id = 0x7f100028;

    public static final int InputIsEmpty = 0x7f100029;

    public static final int Ip = 0x7f10002a;

    public static final int IrIsRunning = 0x7f10002b;

    public static final int IsNoSupport = 0x7f10002c;

    public static final int Learning = 0x7f10002d;

    public static final int MatchDisplayRX = 0x7f10002e;

    public static final int Mode = 0x7f10002f;

    public static final int Name = 0x7f100030;

    public static final int Name2 = 0x7f100031;

    public static final int NameIsEmpty = 0x7f100032;

    public static final int NameLong = 0x7f100033;

    public static final int Nine = 0x7f100034;

    public static final int OpenDeviceKey = 0x7f100035;

    public static final int Password = 0x7f100036;

    public static final int PasswordIsEmpty = 0x7f100037;

    public static final int PasswordLong = 0x7f100038;

    public static final int PasswordShort = 0x7f100039;

    public static final int Quarter = 0x7f10003a;

    public static final int QuickAcces = 0x7f10003b;

    public static final int Quit = 0x7f10003c;

    public static final int RX = 0x7f10003d;

    public static final int Reboot = 0x7f10003e;

    public static final int RebootTips = 0x7f10003f;

    public static final int Refresh = 0x7f100040;

    public static final int RefreshSuccess = 0x7f100041;

    public static final int Save = 0x7f100042;

    public static final int SaveConnection = 0x7f100043;

    public static final int SaveConnectionTilte = 0x7f100044;

    public static final int SaveFailed = 0x7f100045;

    public static final int SaveFailedInvalid = 0x7f100046;

    public static final int SaveSuccess = 0x7f100047;

    public static final int Savepage = 0x7f100048;

    public static final int SelectALL = 0x7f100049;

    public static final int SelectModeTitle = 0x7f10004a;

    public static final int SetSuccess = 0x7f10004b;

    public static final int Settings = 0x7f10004c;

    public static final int SignUpSuccess = 0x7f10004d;

    public static final int Standard = 0x7f10004e;

    public static final int StartLearning = 0x7f10004f;

    public static final int StillOpen = 0x7f100050;

    public static final int Submit = 0x7f100051;

    public static final int SubmitSuccess = 0x7f100052;

    public static final int Success = 0x7f100053;

    public static final int SwitchAccount = 0x7f100054;

    public static final int TXList = 0x7f100055;

    public static final int TestButton = 0x7f100056;

    public static final int TimeOut = 0x7f100057;

    public static final int UartData = 0x7f100058;

    public static final int UnselectALL = 0x7f100059;

    public static final int UpdateingButton = 0x7f10005a;

    public static final int UpdateingSuccess = 0x7f10005b;

    public static final int UserGuide = 0x7f10005c;

    public static final int Ver = 0x7f10005d;

    public static final int VideoWall = 0x7f10005e;

    public static final int WarmDevice = 0x7f10005f;

    public static final int Warmreminder = 0x7f100060;

    public static final int add_key_pro_item = 0x7f10007c;

    public static final int adminOnly = 0x7f10007d;

    public static final int app_name = 0x7f10007f;

    public static final int app_title = 0x7f100080;

    public static final int cancel = 0x7f100084;

    public static final int cancel2 = 0x7f100085;

    public static final int confirm = 0x7f10008b;

    public static final int defaultName = 0x7f10008c;

    public static final int delete = 0x7f10008d;

    public static final int delete_account = 0x7f10008e;

    public static final int delete_button = 0x7f10008f;

    public static final int delete_mode = 0x7f100090;

    public static final int deviceIsOffline = 0x7f100091;

    public static final int from = 0x7f100096;

    public static final int guide_title = 0x7f100097;

    public static final int hello_blank_fragment = 0x7f100098;

    public static final int help = 0x7f100099;

    public static final int homepageTips = 0x7f10009b;

    public static final int homepageTipsUnlogin = 0x7f10009c;

    public static final int irLearnTimeout = 0x7f10009e;

    public static final int irLearnTips = 0x7f10009f;

    public static final int keyName = 0x7f1000a1;

    public static final int keyTips = 0x7f1000a2;

    public static final int keyType = 0x7f1000a3;

    public static final int keyWarn = 0x7f1000a4;

    public static final int language = 0x7f1000a5;

    public static final int lock = 0x7f1000a6;

    public static final int lockTips = 0x7f1000a7;

    public static final int lockWarn = 0x7f1000a8;

    public static final int login = 0x7f1000a9;

    public static final int logout = 0x7f1000aa;

    public static final int managerDevice = 0x7f1000c4;

    public static final int moreMode = 0x7f1000d9;

    public static final int moreModes = 0x7f1000da;

    public static final int noDeviceTip = 0x7f1000ff;

    public static final int noDeviceTipStep = 0x7f100100;

    public static final int notFoundDevice = 0x7f100101;

    public static final int notFoundtx = 0x7f100102;

    public static final int passwordEmpty = 0x7f100103;

    public static final int passwordError = 0x7f100104;

    public static final int passwordTip = 0x7f100105;

    public static final int password_error = 0x7f100106;

    public static final int selectDevice = 0x7f10010d;

    public static final int select_mode = 0x7f10010e;

    public static final int sign = 0x7f10010f;

    public static final int signTips = 0x7f100110;

    public static final int signUp = 0x7f100111;

    public static final int start_descrip_1 = 0x7f100112;

    public static final int start_descrip_2 = 0x7f100113;

    public static final int start_descrip_3 = 0x7f100114;

    public static final int start_descrip_4 = 0x7f100115;

    public static final int start_descrip_5 = 0x7f100116;

    public static final int start_title_1 = 0x7f100117;

    public static final int start_title_2 = 0x7f100118;

    public static final int start_title_3 = 0x7f100119;

    public static final int start_title_4 = 0x7f10011a;

    public static final int start_title_5 = 0x7f10011b;

    public static final int switchLanguage = 0x7f10011d;

    public static final int ui_editor = 0x7f10011e;

    public static final int user = 0x7f10011f;

    public static final int videoWallTips = 0x7f100120;

    private string() {}
  }

  public static final class style {
    public static final int StartTheme = 0x7f11016f;

    public static final int Theme_Start = 0x7f110249;

    public static final int Theme_Test = 0x7f11024a;

    public static final int check = 0x7f110408;

    public static final int et_set_device = 0x7f110409;

    public static final int rxpro_nosignal = 0x7f11040a;

    public static final int set = 0x7f11040b;

    public static final int text_title = 0x7f11040c;

    public static final int tv_set_device = 0x7f11040d;

    public static final int videowall = 0x7f11040e;

    public static final int videowall2 = 0x7f11040f;

    private style() {}
  }

  public static final class xml {
    public static final int backup_rules = 0x7f130000;

    public static final int data_extraction_rules = 0x7f130001;

    private xml() {}
  }
}
