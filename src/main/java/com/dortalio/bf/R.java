package com.dortalio.bf;

/* =======================================================================================
 * description: This class contains all the resource identifiers of this project.          
======================================================================================= */
public final class R
{
	/* -----------------------------------------------
	 * Contains the project resources identifiers.		   
	----------------------------------------------- */

    public static final class drawable
	{
        public static final int icon = 0x7f020000;
        public static final int jpush_ic_richpush_actionbar_back = 0x7f020001;
        public static final int jpush_ic_richpush_actionbar_divider = 0x7f020002;
        public static final int jpush_richpush_btn_selector = 0x7f020003;
        public static final int jpush_richpush_progressbar = 0x7f020004;
        public static final int navbar = 0x7f020005;
        public static final int qr_code_bg = 0x7f020006;
        public static final int scan_line = 0x7f020007;
        public static final int shadow = 0x7f020008;
	}
    
    public static final class raw
	{
		public static final int beep = 0x7f050000;
		public static final int realm_properties = 0x7F050001;
    };

    public static final class layout
	{
        public static final int camera = 0x7f040000;
        public static final int jpush_popwin_layout = 0x7f040001;
        public static final int jpush_webview_layout = 0x7f040002;
        public static final int main = 0x7f040003;
	}
	
	public static final class id
	{
        public static final int actionbarLayoutId = 0x7f030000;
        public static final int auto_focus = 0x7f030001;
        public static final int btn_add_qrcode = 0x7f030002;
        public static final int btn_cancel_scan = 0x7f030003;
        public static final int btn_scan_barcode = 0x7f030004;
        public static final int decode = 0x7f030005;
        public static final int decode_failed = 0x7f030006;
        public static final int decode_succeeded = 0x7f030007;
        public static final int encode_failed = 0x7f030008;
        public static final int encode_succeeded = 0x7f030009;
        public static final int et_qr_string = 0x7f03000a;
        public static final int fullWebView = 0x7f03000b;
        public static final int imgRichpushBtnBack = 0x7f03000c;
        public static final int imgView = 0x7f03000d;
        public static final int iv_qr_image = 0x7f03000e;
        public static final int launch_product_query = 0x7f03000f;
        public static final int popLayoutId = 0x7f030010;
        public static final int preview_view = 0x7f030011;
        public static final int pushPrograssBar = 0x7f030012;
        public static final int quit = 0x7f030013;
        public static final int restart_preview = 0x7f030014;
        public static final int return_scan_result = 0x7f030015;
        public static final int rlRichpushTitleBar = 0x7f030016;
        public static final int search_book_contents_failed = 0x7f030017;
        public static final int search_book_contents_succeeded = 0x7f030018;
        public static final int tvRichpushTitle = 0x7f030019;
        public static final int tv_scan_result = 0x7f03001a;
        public static final int viewfinder_view = 0x7f03001b;
        public static final int wvPopwin = 0x7f03001c;
	}
    
    public static final class string 
    {
    	public static final int app_name = 0x7f060000;
	}

    public static final class color
	{
        public static final int bg_color = 0x7f010000;
        public static final int contents_text = 0x7f010001;
        public static final int encode_view = 0x7f010002;
        public static final int grgray = 0x7f010003;
        public static final int header = 0x7f010004;
        public static final int help_button_view = 0x7f010005;
        public static final int help_view = 0x7f010006;
        public static final int possible_result_points = 0x7f010007;
        public static final int result_image_border = 0x7f010008;
        public static final int result_minor_text = 0x7f010009;
        public static final int result_points = 0x7f01000a;
        public static final int result_text = 0x7f01000b;
        public static final int result_view = 0x7f01000c;
        public static final int sbc_header_text = 0x7f01000d;
        public static final int sbc_header_view = 0x7f01000e;
        public static final int sbc_layout_view = 0x7f01000f;
        public static final int sbc_list_item = 0x7f010010;
        public static final int sbc_page_number_text = 0x7f010011;
        public static final int sbc_snippet_text = 0x7f010012;
        public static final int share_text = 0x7f010013;
        public static final int share_view = 0x7f010014;
        public static final int status_text = 0x7f010015;
        public static final int status_view = 0x7f010016;
        public static final int transparent = 0x7f010017;
        public static final int viewfinder_frame = 0x7f010018;
        public static final int viewfinder_laser = 0x7f010019;
        public static final int viewfinder_mask = 0x7f01001a;
	};

    public static final class style
	{
        public static final int MyDialogStyle = 0x7f070000;
	};
}
