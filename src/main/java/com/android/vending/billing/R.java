package com.android.vending.billing;

public final class R {
	public static final class attr {
		public static final int cameraBearing = 2130771968;
		public static final int cameraTargetLat = 2130771969;
		public static final int cameraTargetLng = 2130771970;
		public static final int cameraTilt = 2130771971;
		public static final int cameraZoom = 2130771972;
		public static final int mapType = 2130771973;
		public static final int uiCenterMarker = 2130771974;
		public static final int uiCompass = 2130771975;
		public static final int uiRotateGestures = 2130771976;
		public static final int uiScaleBar = 2130771977;
		public static final int uiScrollGestures = 2130771978;
		public static final int uiTiltGestures = 2130771979;
		public static final int uiZoomControls = 2130771980;
		public static final int uiZoomGestures = 2130771981;
		public static final int zOrderOnTop = 2130771982;
	}
	
	public static final class color {
		public static final int aliceblue = 2130968576;
		public static final int antiquewhite = 2130968577;
		public static final int aqua = 2130968578;
		public static final int aquamarine = 2130968579;
		public static final int azure = 2130968580;
		public static final int beige = 2130968581;
		public static final int bisque = 2130968582;
		public static final int black = 2130968583;
		public static final int blanchedalmond = 2130968584;
		public static final int blue = 2130968585;
		public static final int blueviolet = 2130968586;
		public static final int brown = 2130968587;
		public static final int burlywood = 2130968588;
		public static final int cadetblue = 2130968589;
		public static final int chartreuse = 2130968590;
		public static final int chocolate = 2130968591;
		public static final int clear = 2130968592;
		public static final int coral = 2130968593;
		public static final int cornflowerblue = 2130968594;
		public static final int cornsilk = 2130968595;
		public static final int crimson = 2130968596;
		public static final int cyan = 2130968597;
		public static final int darkblue = 2130968598;
		public static final int darkcyan = 2130968599;
		public static final int darkgoldenrod = 2130968600;
		public static final int darkgray = 2130968601;
		public static final int darkgreen = 2130968602;
		public static final int darkkhaki = 2130968603;
		public static final int darkmagenta = 2130968604;
		public static final int darkolivegreen = 2130968605;
		public static final int darkorange = 2130968606;
		public static final int darkorchid = 2130968607;
		public static final int darkred = 2130968608;
		public static final int darksalmon = 2130968609;
		public static final int darkseagreen = 2130968610;
		public static final int darkslateblue = 2130968611;
		public static final int darkslategray = 2130968612;
		public static final int darkturquoise = 2130968613;
		public static final int darkviolet = 2130968614;
		public static final int deeppink = 2130968615;
		public static final int deepskyblue = 2130968616;
		public static final int dimgray = 2130968617;
		public static final int dodgerblue = 2130968618;
		public static final int firebrick = 2130968619;
		public static final int floralwhite = 2130968620;
		public static final int forestgreen = 2130968621;
		public static final int fuchsia = 2130968622;
		public static final int gainsboro = 2130968623;
		public static final int ghostwhite = 2130968624;
		public static final int gold = 2130968625;
		public static final int goldenrod = 2130968626;
		public static final int gray = 2130968627;
		public static final int green = 2130968628;
		public static final int greenyellow = 2130968629;
		public static final int honeydew = 2130968630;
		public static final int hotpink = 2130968631;
		public static final int indianred = 2130968632;
		public static final int indigo = 2130968633;
		public static final int ivory = 2130968634;
		public static final int khaki = 2130968635;
		public static final int lavender = 2130968636;
		public static final int lavenderblush = 2130968637;
		public static final int lawngreen = 2130968638;
		public static final int lemonchiffon = 2130968639;
		public static final int lightblue = 2130968640;
		public static final int lightcoral = 2130968641;
		public static final int lightcyan = 2130968642;
		public static final int lightgoldenrodyellow = 2130968643;
		public static final int lightgreen = 2130968644;
		public static final int lightgrey = 2130968645;
		public static final int lightpink = 2130968646;
		public static final int lightsalmon = 2130968647;
		public static final int lightseagreen = 2130968648;
		public static final int lightskyblue = 2130968649;
		public static final int lightslategray = 2130968650;
		public static final int lightsteelblue = 2130968651;
		public static final int lightyellow = 2130968652;
		public static final int lime = 2130968653;
		public static final int limegreen = 2130968654;
		public static final int linen = 2130968655;
		public static final int magenta = 2130968656;
		public static final int maroon = 2130968657;
		public static final int mediumaquamarine = 2130968658;
		public static final int mediumblue = 2130968659;
		public static final int mediumorchid = 2130968660;
		public static final int mediumpurple = 2130968661;
		public static final int mediumseagreen = 2130968662;
		public static final int mediumslateblue = 2130968663;
		public static final int mediumspringgreen = 2130968664;
		public static final int mediumturquoise = 2130968665;
		public static final int mediumvioletred = 2130968666;
		public static final int midnightblue = 2130968667;
		public static final int mintcream = 2130968668;
		public static final int mistyrose = 2130968669;
		public static final int moccasin = 2130968670;
		public static final int navajowhite = 2130968671;
		public static final int navy = 2130968672;
		public static final int oldlace = 2130968673;
		public static final int olive = 2130968674;
		public static final int olivedrab = 2130968675;
		public static final int orange = 2130968676;
		public static final int orangered = 2130968677;
		public static final int orchid = 2130968678;
		public static final int palegoldenrod = 2130968679;
		public static final int palegreen = 2130968680;
		public static final int paleturquoise = 2130968681;
		public static final int palevioletred = 2130968682;
		public static final int papayawhip = 2130968683;
		public static final int peachpuff = 2130968684;
		public static final int peru = 2130968685;
		public static final int pink = 2130968686;
		public static final int plum = 2130968687;
		public static final int powderblue = 2130968688;
		public static final int purple = 2130968689;
		public static final int red = 2130968690;
		public static final int rosybrown = 2130968691;
		public static final int royalblue = 2130968692;
		public static final int saddlebrown = 2130968693;
		public static final int salmon = 2130968694;
		public static final int sandybrown = 2130968695;
		public static final int seagreen = 2130968696;
		public static final int seashell = 2130968697;
		public static final int sienna = 2130968698;
		public static final int silver = 2130968699;
		public static final int skyblue = 2130968700;
		public static final int slateblue = 2130968701;
		public static final int slategray = 2130968702;
		public static final int snow = 2130968703;
		public static final int springgreen = 2130968704;
		public static final int steelblue = 2130968705;
		public static final int tan = 2130968706;
		public static final int teal = 2130968707;
		public static final int thistle = 2130968708;
		public static final int tomato = 2130968709;
		public static final int turquoise = 2130968710;
		public static final int violet = 2130968711;
		public static final int wheat = 2130968712;
		public static final int white = 2130968713;
		public static final int whitesmoke = 2130968714;
		public static final int yellow = 2130968715;
		public static final int yellowgreen = 2130968716;
	}
	
	public static final class drawable {
		public static final int app_banner = 2130837504;
		public static final int app_icon = 2130837505;
		public static final int infowindow = 2130837506;
		public static final int list_item_color = 2130837507;
		public static final int marker = 2130837508;
		public static final int pt1_btn_gps_focus = 2130837509;
		public static final int pt1_btn_gps_on = 2130837510;
		public static final int pt1_btn_scale_large = 2130837511;
		public static final int pt1_btn_scale_large_disable = 2130837512;
		public static final int pt1_btn_scale_large_focus = 2130837513;
		public static final int pt1_btn_scale_small = 2130837514;
		public static final int pt1_btn_scale_small_disable = 2130837515;
		public static final int pt1_btn_scale_small_focus = 2130837516;
		public static final int pt1_compass_bg = 2130837517;
		public static final int pt1_compass_bg_focus = 2130837518;
		public static final int pt1_compass_needle = 2130837519;
		public static final int pt1_icon_current = 2130837520;
		public static final int pt1_map_center = 2130837521;
		public static final int pt2_btn_gps_focus = 2130837522;
		public static final int pt2_btn_gps_on = 2130837523;
		public static final int pt2_btn_scale_large = 2130837524;
		public static final int pt2_btn_scale_large_disable = 2130837525;
		public static final int pt2_btn_scale_large_focus = 2130837526;
		public static final int pt2_btn_scale_small = 2130837527;
		public static final int pt2_btn_scale_small_disable = 2130837528;
		public static final int pt2_btn_scale_small_focus = 2130837529;
		public static final int pt2_compass_bg = 2130837530;
		public static final int pt2_compass_bg_focus = 2130837531;
		public static final int pt2_compass_needle = 2130837532;
		public static final int pt2_icon_current = 2130837533;
		public static final int pt2_map_center = 2130837534;
		public static final int pt3_btn_gps_focus = 2130837535;
		public static final int pt3_btn_gps_on = 2130837536;
		public static final int pt3_btn_scale_large = 2130837537;
		public static final int pt3_btn_scale_large_disable = 2130837538;
		public static final int pt3_btn_scale_large_focus = 2130837539;
		public static final int pt3_btn_scale_small = 2130837540;
		public static final int pt3_btn_scale_small_disable = 2130837541;
		public static final int pt3_btn_scale_small_focus = 2130837542;
		public static final int pt3_compass_bg = 2130837543;
		public static final int pt3_compass_bg_focus = 2130837544;
		public static final int pt3_compass_needle = 2130837545;
		public static final int pt3_icon_current = 2130837546;
		public static final int pt3_map_center = 2130837547;
		public static final int scale = 2130837548;
	}
	
	public static final class id {
		public static final int ListView = 2131165185;
		public static final int indoorLevelPicker = 2131165184;
		public static final int list_item_text = 2131165186;
		public static final int mapView1 = 2131165187;
	}
	
	public static final class layout {
		public static final int border = 2130903040;
		public static final int indoor_level_picker = 2130903041;
		public static final int list = 2130903042;
		public static final int list_at = 2130903043;
		public static final int list_item = 2130903044;
		public static final int list_selector = 2130903045;
		public static final int map = 2130903046;
	}
	
	public static final class string {
		public static final int app_name = 2131034112;
	}
	
	public static final class style {
		public static final int UnityThemeSelector = 2131099648;
	}
	
	public static final class styleable {
		public static final int[] ZDCMapOptions = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e };
		public static final int ZDCMapOptions_cameraBearing = 0;
		public static final int ZDCMapOptions_cameraTargetLat = 1;
		public static final int ZDCMapOptions_cameraTargetLng = 2;
		public static final int ZDCMapOptions_cameraTilt = 3;
		public static final int ZDCMapOptions_cameraZoom = 4;
		public static final int ZDCMapOptions_mapType = 5;
		public static final int ZDCMapOptions_uiCenterMarker = 6;
		public static final int ZDCMapOptions_uiCompass = 7;
		public static final int ZDCMapOptions_uiRotateGestures = 8;
		public static final int ZDCMapOptions_uiScaleBar = 9;
		public static final int ZDCMapOptions_uiScrollGestures = 10;
		public static final int ZDCMapOptions_uiTiltGestures = 11;
		public static final int ZDCMapOptions_uiZoomControls = 12;
		public static final int ZDCMapOptions_uiZoomGestures = 13;
		public static final int ZDCMapOptions_zOrderOnTop = 14;
	}
}
