/*
 * Holds a table of integer identifiers, grouped by kind into nested classes: XML screens, strings,
 * raw files, layouts, view ids, drawables and animations. Other code can then name each one by a
 * symbolic field instead of a bare number. There is no behavior and no call order. Each value is a
 * static field set once, when its nested class is first initialized. Each nested class keeps its
 * own upper 16 bits in the hex value, so a number from one group never equals a number from
 * another.
 */
package com.selrolor.kserver;

/**
 * Acts only as a namespace for the nested classes below. Being final, it cannot be subclassed, and
 * it declares no state of its own. None of the fields anywhere in it are final, so callers read
 * the value current at run time instead of a copy fixed when they were compiled. This also means
 * the fields cannot serve as case labels in a switch statement.
 */
public final class R2 {
	
	/**
	 * Two entries in the 0x7f05 group with adjacent values, 0x7f050000 and 0x7f050001. Callers
	 * decide which of the two to use, and this class holds nothing that picks between them.
	 */
	public static final class Xml2 {
		public static int ijetty_preference = 0x7f050000;
		public static int ijetty_preference_froyo = 0x7f050001;
	}
	
	/**
	 * The largest group, all in 0x7f07, running from 0x7f07000c up to 0x7f070072. It mixes visible
	 * text with preference keys, titles and default values. Entries are listed by name rather than
	 * by value, so the highest number in use has to be found by scanning the whole block, not by
	 * reading the last line. When adding an entry, use a value that no other field here already
	 * holds. Any code comparing these ints could not tell two fields with the same value apart.
	 */
	public final static class Strings {
		public static int app_name = 0x7f07000d;
		public static int cancel = 0x7f070071;
		public static int config_jetty = 0x7f07001b;
		/**
		 * configServer (0x7f07006a) and config_jetty (0x7f07001b) are separate entries. Picking
		 * one by a similar-looking name would yield a different number.
		 */
		public static int configServer = 0x7f07006a;
		public static int connector_settings = 0x7f07004f;
		public static int console = 0x7f070020;
		public static int console_category = 0x7f070024;
		public static int context_path = 0x7f070059;
		public static int downloadCancel = 0x7f070070;
		/**
		 * Three download-related names here are distinct: downloadFail is 0x7f07006f,
		 * download_fail is 0x7f070051 and downloadCancel is 0x7f070070. Mixing up the camel-case
		 * and underscore forms silently selects a different string, with no compile error.
		 */
		public static int downloadFail = 0x7f07006f;
		public static int download_fail = 0x7f070051;
		public static int download_success = 0x7f070052;
		public static int download_webapp = 0x7f07001d;
		public static int downloading = 0x7f07006e;
		public static int edit_preferences = 0x7f07004e;
		public static int failure = 0x7f070054;
		public static int header_sd_media = 0x7f07005c;
		public static int i_jetty_information = 0x7f070021;
		public static int jetty_already_started = 0x7f070012;
		/**
		 * The names jetty_controller and jetty_downloader also appear in Layouts, with different
		 * numbers. Callers must qualify the field with its nested class to get the right one.
		 */
		public static int jetty_controller = 0x7f070017;
		public static int jetty_downloader = 0x7f070018;
		public static int jetty_not_running = 0x7f070015;
		public static int jetty_not_started = 0x7f070011;
		public static int jetty_not_stopped = 0x7f070014;
		public static int jetty_started = 0x7f07000e;
		public static int jetty_starting = 0x7f07000f;
		public static int jetty_stopped = 0x7f070013;
		public static int jetty_stopping = 0x7f070010;
		/**
		 * kserver here is a string entry. It is unrelated to the kserver_main and
		 * kserver4weixin_activity entries in Layouts.
		 */
		public static int kserver = 0x7f070067;
		public static int load_webapp_version_fail = 0x7f07005b;
		public static int loading = 0x7f070058;
		public static int loading_app = 0x7f07005a;
		public static int manage_jetty = 0x7f070016;
		public static int mediacontroller_play_pause = 0x7f07000c;
		public static int network_problem = 0x7f070072;
		public static int no = 0x7f070056;
		public static int non_ssl_category = 0x7f070022;
		public static int overwrite = 0x7f070057;
		/**
		 * Preference entries come in sets that share a stem. pref_console_pwd, for example, has
		 * _key, _title and _value siblings, each with its own number. The numbers are not in
		 * listing order: for this stem, _value is 0x7f07004a, the bare stem 0x7f07004b, _title
		 * 0x7f07004c and _key 0x7f07004d. When changing one setting, look up each sibling by its
		 * field, never by offset from another.
		 */
		public static int pref_console_pwd = 0x7f07004b;
		public static int pref_console_pwd_key = 0x7f07004d;
		public static int pref_console_pwd_title = 0x7f07004c;
		public static int pref_console_pwd_value = 0x7f07004a;
		/**
		 * The key-manager, keystore and truststore sets follow the same four-part pattern. Their
		 * _key entry holds the lowest number of each set: 0x7f07003a, 0x7f070036 and 0x7f070042.
		 * The _value entry for the keystore-file and truststore-file sets holds the highest.
		 */
		public static int pref_keymgr_pwd = 0x7f07003b;
		public static int pref_keymgr_pwd_key = 0x7f07003a;
		public static int pref_keymgr_pwd_title = 0x7f07003c;
		public static int pref_keymgr_pwd_value = 0x7f07003d;
		public static int pref_keystore_file = 0x7f07003f;
		public static int pref_keystore_file_key = 0x7f07003e;
		public static int pref_keystore_file_title = 0x7f070040;
		public static int pref_keystore_file_value = 0x7f070041;
		public static int pref_keystore_pwd = 0x7f070037;
		public static int pref_keystore_pwd_key = 0x7f070036;
		public static int pref_keystore_pwd_title = 0x7f070038;
		public static int pref_keystore_pwd_value = 0x7f070039;
		/**
		 * The nio set has _key, _title and _value but no bare pref_nio entry. Its three numbers
		 * count down as listed: 0x7f070027, 0x7f070026 and 0x7f070025.
		 */
		public static int pref_nio_key = 0x7f070027;
		public static int pref_nio_title = 0x7f070026;
		public static int pref_nio_value = 0x7f070025;
		/**
		 * The port set's _value is 0x7f070031, and the separately named ws_port_value further down
		 * is 0x7f070032. The two are adjacent numbers but distinct entries.
		 */
		public static int pref_port = 0x7f070033;
		public static int pref_port_key = 0x7f070035;
		public static int pref_port_title = 0x7f070034;
		public static int pref_port_value = 0x7f070031;
		public static int pref_ssl_key = 0x7f07002c;
		/**
		 * The ssl_nio set has only a _key and a _value. The ssl set has _key, _title and _value. A
		 * lookup for a missing member, such as a pref_ssl_nio_title, has no field to refer to.
		 */
		public static int pref_ssl_nio_key = 0x7f070028;
		public static int pref_ssl_nio_value = 0x7f070029;
		public static int pref_ssl_port = 0x7f070030;
		public static int pref_ssl_port_key = 0x7f07002f;
		public static int pref_ssl_port_title = 0x7f07002d;
		public static int pref_ssl_port_value = 0x7f07002e;
		public static int pref_ssl_title = 0x7f07002b;
		public static int pref_ssl_value = 0x7f07002a;
		public static int pref_truststore_file = 0x7f070047;
		public static int pref_truststore_file_key = 0x7f070046;
		public static int pref_truststore_file_title = 0x7f070048;
		public static int pref_truststore_file_value = 0x7f070049;
		public static int pref_truststore_pwd = 0x7f070043;
		public static int pref_truststore_pwd_key = 0x7f070042;
		public static int pref_truststore_pwd_title = 0x7f070044;
		public static int pref_truststore_pwd_value = 0x7f070045;
		public static int retry = 0x7f07001e;
		public static int sd_media_bad_removal = 0x7f070063;
		public static int sd_media_checking = 0x7f07005f;
		public static int sd_media_mounted_read_only = 0x7f070061;
		public static int sd_media_nofs = 0x7f070060;
		public static int sd_media_removed = 0x7f07005d;
		public static int sd_media_shared = 0x7f070062;
		public static int sd_media_unmountable = 0x7f070064;
		public static int sd_media_unmounted = 0x7f07005e;
		/**
		 * sd_not_available and sd_unknown sit apart from the sd_media_ entries above. Their
		 * values, 0x7f070066 and 0x7f070065, follow on after the sd_media_ range, which runs from
		 * 0x7f07005c through 0x7f070064.
		 */
		public static int sd_not_available = 0x7f070066;
		public static int sd_unknown = 0x7f070065;
		public static int ssl_category = 0x7f070023;
		public static int startServer = 0x7f070068;
		public static int start_download = 0x7f07001c;
		public static int start_jetty = 0x7f070019;
		public static int stopServer = 0x7f070069;
		public static int stop_jetty = 0x7f07001a;
		public static int success = 0x7f070053;
		public static int uploadApp = 0x7f07006b;
		public static int url = 0x7f07001f;
		public static int video_fullscreen_attr = 0x7f07006c;
		public static int video_progress_settings = 0x7f07006d;
		public static int webapp_exists = 0x7f070050;
		public static int ws_port_value = 0x7f070032;
		public static int yes = 0x7f070055;
	}
	
	/**
	 * Three entries in the 0x7f06 group. Their values are not consecutive: 0x7f060003, 0x7f060005
	 * and 0x7f060006. Nothing here depends on the numbers in between.
	 */
	public final static class Raw {
		public static int keystore = 0x7f060003;
		public static int realm_properties = 0x7f060005;
		public static int webdefault = 0x7f060006;
	}
	
	/**
	 * Entries in the 0x7f03 group, listed by name. jetty_downloader and jetty_downloader_n are
	 * separate entries, 0x7f030042 and 0x7f030043. download here (0x7f030023) differs from
	 * Ids.download (0x7f0c01a8), so the nested-class prefix matters whenever the bare name is
	 * shared.
	 */
	public static final class Layouts {
		public static int download = 0x7f030023;
		public static int jetty_controller = 0x7f030041;
		public static int jetty_downloader = 0x7f030042;
		public static int jetty_downloader_n = 0x7f030043;
		public static int kserver4weixin_activity = 0x7f030048;
		public static int kserver_main = 0x7f030049;
		public static int new_launcher_activity = 0x7f03005b;
		public static int screen_sd_unavailable = 0x7f030067;
		public static int serv_videoplayer_activity_v4 = 0x7f03006b;
		public static int service_toast = 0x7f03006c;
		public static int webview = 0x7f03008f;
	}
	
	/**
	 * Entries in the 0x7f0c group, listed by name, not by value. Several names repeat those in
	 * Strings, such as console, context_path, loading, retry and start_download, but with
	 * different numbers. A field taken from the wrong nested class still compiles and simply
	 * yields a different int.
	 */
	public static final class Ids {
		public static int assetlist_firststep__img_rl = 0x7f0c0266;
		public static int assetlist_firststep__twocode_rl = 0x7f0c0267;
		public static int assetlist_firststep_rl = 0x7f0c0265;
		public static int assetlist_firststep_tv = 0x7f0c0268;
		public static int assetlist_firststep_tv_2 = 0x7f0c026a;
		public static int assetlist_logo = 0x7f0c009a;
		public static int assetlist_main_rl = 0x7f0c009e;
		public static int assetlist_main_top_rl = 0x7f0c0098;
		public static int assetlist_search_btn_rl = 0x7f0c01f0;
		public static int assetlist_secondstep_rl = 0x7f0c026b;
		public static int assetlist_top_rl = 0x7f0c0099;
		public static int code_tv = 0x7f0c01fb;
		public static int config = 0x7f0c01a7;
		public static int console = 0x7f0c01ab;
		/**
		 * consoleScroller (0x7f0c01aa) and console (0x7f0c01ab) are adjacent values, but they are
		 * separate entries that are only related by name.
		 */
		public static int consoleScroller = 0x7f0c01aa;
		public static int console_heading = 0x7f0c01a9;
		public static int content_img = 0x7f0c01f2;
		public static int context_path = 0x7f0c01ad;
		public static int download = 0x7f0c01a8;
		public static int download_url = 0x7f0c01ac;
		public static int first_rl = 0x7f0c01f3;
		public static int footer = 0x7f0c01a4;
		public static int for_rl = 0x7f0c01fc;
		public static int hint_img = 0x7f0c026e;
		public static int hint_img_03 = 0x7f0c0271;
		public static int hint_img_04 = 0x7f0c0274;
		public static int hint_tv_first = 0x7f0c01ff;
		public static int hint_tv_for = 0x7f0c0202;
		public static int hint_tv_rl = 0x7f0c01fe;
		public static int hint_tv_sec = 0x7f0c0200;
		public static int hint_tv_thr = 0x7f0c0201;
		public static int info = 0x7f0c01a3;
		public static int kserver_firststep_twocode_img = 0x7f0c01f5;
		public static int kserver_service_btn = 0x7f0c01f1;
		public static int kserver_url_tv = 0x7f0c0269;
		public static int kserver_weixin_btn = 0x7f0c0264;
		/**
		 * loading and progress each have an _n counterpart. Within each pair, the _n number is the
		 * higher one: loading is 0x7f0c01b0 and loading_n is 0x7f0c01b2. progress is 0x7f0c01af
		 * and progress_n is 0x7f0c01b1.
		 */
		public static int loading = 0x7f0c01b0;
		public static int loading_n = 0x7f0c01b2;
		public static int logo = 0x7f0c0314;
		public static int main_rl = 0x7f0c0116;
		public static int message = 0x7f0c02bd;
		public static int nio = 0x7f0c03b2;
		public static int progress = 0x7f0c01af;
		public static int progress_n = 0x7f0c01b1;
		public static int refresh_btn = 0x7f0c0048;
		public static int retry = 0x7f0c02be;
		public static int sec02_rl = 0x7f0c026d;
		public static int sec03_rl = 0x7f0c0270;
		public static int sec04_rl = 0x7f0c0273;
		public static int sec_img = 0x7f0c01f8;
		public static int sec_rl = 0x7f0c01f6;
		public static int second_tv_01 = 0x7f0c026c;
		public static int second_tv_02 = 0x7f0c026f;
		public static int second_tv_03 = 0x7f0c0272;
		public static int second_tv_04 = 0x7f0c0275;
		/**
		 * The serv_ entries form one block with values from 0x7f0c02fc to 0x7f0c0313. The listing
		 * sorts them by name, so adjacent lines here are not adjacent numbers.
		 */
		public static int serv_VideoView01 = 0x7f0c02fc;
		public static int serv_btn_finish = 0x7f0c030b;
		public static int serv_btn_forward = 0x7f0c030e;
		public static int serv_btn_fullscreen = 0x7f0c030a;
		public static int serv_btn_next = 0x7f0c030f;
		public static int serv_btn_play = 0x7f0c0308;
		public static int serv_btn_prev = 0x7f0c030c;
		public static int serv_btn_rewind = 0x7f0c030d;
		public static int serv_command_middle = 0x7f0c0300;
		public static int serv_command_text = 0x7f0c0301;
		public static int serv_duration = 0x7f0c0309;
		public static int serv_has_played = 0x7f0c0306;
		public static int serv_loading_progress = 0x7f0c02fe;
		public static int serv_loading_progress_middle = 0x7f0c02fd;
		public static int serv_operation_bg = 0x7f0c0311;
		public static int serv_operation_full = 0x7f0c0312;
		public static int serv_operation_percent = 0x7f0c0313;
		public static int serv_operation_volume_brightness = 0x7f0c0310;
		public static int serv_request_resourcename = 0x7f0c02ff;
		public static int serv_seekbar = 0x7f0c0307;
		public static int serv_video_subject = 0x7f0c0303;
		public static int serv_video_url_path = 0x7f0c0304;
		public static int serv_videoplayer_controller_ll = 0x7f0c0305;
		public static int serv_videoplayer_head_ll = 0x7f0c0302;
		public static int ssl = 0x7f0c03b3;
		public static int ssl_nio = 0x7f0c03b4;
		public static int start = 0x7f0c01a5;
		public static int start_download = 0x7f0c01ae;
		public static int stop = 0x7f0c01a6;
		public static int thr_rl = 0x7f0c01fa;
		public static int tv_first = 0x7f0c01f4;
		public static int tv_for = 0x7f0c01fd;
		public static int tv_sec = 0x7f0c01f7;
		public static int tv_thr = 0x7f0c01f9;
		public static int wrapper = 0x7f0c03b0;
		public static int wv = 0x7f0c024a;
	}
	
	/**
	 * Entries in the 0x7f02 group. Many stems appear in several forms, such as a plain name plus
	 * _actived, _hover and _bg, each its own number. Changing the look of one control therefore
	 * means handling each of these fields separately.
	 */
	public static final class Drawables {
		public static int about_weixin = 0x7f020001;
		public static int arrow_down = 0x7f02000d;
		public static int asset_info_btn_bg = 0x7f020010;
		public static int asset_info_btn_default = 0x7f020011;
		public static int asset_info_btn_focuse = 0x7f020012;
		public static int bottom_bg = 0x7f020035;
		public static int chuanyue = 0x7f020070;
		public static int chuanyue_top_logo = 0x7f020071;
		public static int chuanyueok = 0x7f020072;
		public static int cloudpush_latest_btn_selector = 0x7f02007b;
		public static int cloudpush_latest_help = 0x7f02007c;
		public static int cloudpush_latest_help_blue = 0x7f02007d;
		/**
		 * color_blue is 0x7f02023c, far above its neighbours 0x7f02007d and 0x7f020088. This shows
		 * that the order here follows names only and says nothing about the size of the values.
		 */
		public static int color_blue = 0x7f02023c;
		public static int cursor = 0x7f020088;
		public static int ic_action_search = 0x7f0200a7;
		public static int ic_launcher = 0x7f0200a8;
		public static int icon = 0x7f0200ab;
		public static int ijetty_logo = 0x7f0200be;
		public static int ijetty_stat = 0x7f0200bf;
		public static int index_bg = 0x7f0200c0;
		public static int kserver_tv_bg = 0x7f02010a;
		public static int main_applist_bg1 = 0x7f020125;
		public static int mediacontroller_bg = 0x7f020127;
		public static int mediacontroller_pause_button = 0x7f02012a;
		public static int mediacontroller_play_button = 0x7f02012d;
		public static int mediacontroller_seekbar = 0x7f02012e;
		public static int mediacontroller_seekbar01 = 0x7f02012f;
		public static int mediacontroller_seekbar02 = 0x7f020130;
		public static int mediacontroller_seekbar_thumb = 0x7f020131;
		public static int microsd_warn = 0x7f020132;
		public static int mouse = 0x7f020133;
		public static int progressbar1 = 0x7f02014f;
		public static int progressbar2 = 0x7f020150;
		public static int repeat_bg1 = 0x7f020158;
		public static int seek_drawable = 0x7f020174;
		public static int seek_thumb = 0x7f020175;
		public static int seek_thumb_normal = 0x7f020176;
		public static int seek_thumb_pressed = 0x7f020177;
		public static int seek_thumb_selected = 0x7f020178;
		public static int top_bg = 0x7f0201b4;
		public static int video_backward1 = 0x7f0201d6;
		public static int video_backward2 = 0x7f0201d7;
		public static int video_forward1 = 0x7f0201d8;
		public static int video_forward2 = 0x7f0201d9;
		public static int video_pause1 = 0x7f0201da;
		public static int video_pause2 = 0x7f0201db;
		public static int video_play1 = 0x7f0201dc;
		public static int video_play2 = 0x7f0201dd;
		public static int videoplayer_controller_bg = 0x7f0201e0;
		public static int videoplayer_controller_defaultscreen = 0x7f0201e1;
		public static int videoplayer_controller_defaultscreen_actived = 0x7f0201e2;
		public static int videoplayer_controller_defaultscreen_bg = 0x7f0201e3;
		public static int videoplayer_controller_defaultscreen_hover = 0x7f0201e4;
		public static int videoplayer_controller_finish = 0x7f0201e5;
		public static int videoplayer_controller_finish_actived = 0x7f0201e6;
		public static int videoplayer_controller_finish_bg = 0x7f0201e7;
		public static int videoplayer_controller_finish_hover = 0x7f0201e8;
		public static int videoplayer_controller_forward = 0x7f0201e9;
		public static int videoplayer_controller_forward_actived = 0x7f0201ea;
		public static int videoplayer_controller_forward_bg = 0x7f0201eb;
		public static int videoplayer_controller_forward_hover = 0x7f0201ec;
		public static int videoplayer_controller_fullscreen = 0x7f0201ed;
		public static int videoplayer_controller_fullscreen_actived = 0x7f0201ee;
		/**
		 * For fullscreen, the _bg and _hover forms are 0x7f0201f0 and 0x7f0201f2. These gaps
		 * within a set mean a sibling's number cannot be computed from another's.
		 */
		public static int videoplayer_controller_fullscreen_bg = 0x7f0201f0;
		public static int videoplayer_controller_fullscreen_hover = 0x7f0201f2;
		public static int videoplayer_controller_next_bg = 0x7f0201f6;
		public static int videoplayer_controller_next_enabled = 0x7f0201f7;
		public static int videoplayer_controller_next_enabled_actived = 0x7f0201f8;
		public static int videoplayer_controller_next_enabled_hover = 0x7f0201f9;
		public static int videoplayer_controller_pause = 0x7f0201fa;
		public static int videoplayer_controller_pause_actived = 0x7f0201fb;
		public static int videoplayer_controller_pause_bg = 0x7f0201fd;
		public static int videoplayer_controller_pause_hover = 0x7f0201ff;
		public static int videoplayer_controller_play = 0x7f020200;
		public static int videoplayer_controller_play_actived = 0x7f020201;
		public static int videoplayer_controller_play_bg = 0x7f020203;
		public static int videoplayer_controller_play_hover = 0x7f020205;
		public static int videoplayer_controller_prev_bg = 0x7f020206;
		public static int videoplayer_controller_prev_enabled = 0x7f020207;
		public static int videoplayer_controller_prev_enabled_actived = 0x7f020208;
		public static int videoplayer_controller_prev_enabled_hover = 0x7f020209;
		public static int videoplayer_controller_rewind = 0x7f02020a;
		public static int videoplayer_controller_rewind_actived = 0x7f02020b;
		public static int videoplayer_controller_rewind_bg = 0x7f02020c;
		public static int videoplayer_controller_rewind_hover = 0x7f02020d;
		public static int videoplayer_controller_sound_bg = 0x7f02020f;
		public static int videoplayer_controller_soundenable = 0x7f020210;
		public static int videoplayer_controller_soundenable_actived = 0x7f020211;
		public static int videoplayer_controller_soundenable_hover = 0x7f020212;
		public static int videoplayer_num_bg = 0x7f020213;
		public static int videoplayer_num_front = 0x7f020214;
		public static int videoplayer_volumn_bg = 0x7f020215;
		/**
		 * weixinchuanyue is the last name listed, but at 0x7f02022c it is not the highest value in
		 * this group. color_blue above holds 0x7f02023c.
		 */
		public static int weixinchuanyue = 0x7f02022c;
	}

	/**
	 * Two entries in the 0x7f04 group with adjacent values: activity_hidden is 0x7f040000 and
	 * activity_show is 0x7f040001.
	 */
	public static final class Anims {
		public static int activity_hidden = 0x7f040000;
		public static int activity_show = 0x7f040001;
	}
}
