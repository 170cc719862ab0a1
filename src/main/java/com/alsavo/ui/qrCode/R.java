package com.alsavo.ui.qrCode;

public final class R {

    public static final class style {
        public static final int MyDialog=0x7f0b001c;
    }
    public static final class string {
        public static final int user_addresses=0x7f0600c4;
        public static final int user_emails=0x7f0600c5;
        public static final int user_note=0x7f0600c8;
        public static final int user_org=0x7f0600c6;
        public static final int user_phones=0x7f0600c3;
        public static final int user_url=0x7f0600c7;
        public static final int user_save=0x7f0600c9;
        public static final int result_content=0x7f0600c2;
    }
    public static final class raw {
        public static final int beep=0x7f050000;
    }
    public static final class layout {
        public static final int activity_capture=0x7f030001;
        public static final int activity_result=0x7f030004;
        public static final int dialog_add_connect=0x7f03009c;
        public static final int result_line=0x7f03012b;
        public static final int view_qrcode_actionbar=0x7f030178;
    }
    public static final class id {
        public static final int preview_view=0x7f0700d2;
        public static final int qrscan_title=0x7f0700d1;
        public static final int viewfinderView=0x7f0700d3;
        public static final int user_info_url=0x7f0700ee;
        public static final int user_info_name=0x7f0700e4;
        public static final int user_info_phone=0x7f0700e6;
        public static final int user_info_address=0x7f0700e8;
        public static final int user_info_email=0x7f0700ea;
        public static final int user_info_org=0x7f0700ec;
        public static final int user_info_note=0x7f0700f0;
        public static final int result_content_layout=0x7f0700e0;
        public static final int tv_scan_result=0x7f0700e1;
        public static final int result_info_layout=0x7f0700e3;
        public static final int back_layout=0x7f070383;
        public static final int card_layout=0x7f0700e2;
        public static final int result_title=0x7f0700df;
        public static final int result_note_layout=0x7f0700ef;
        public static final int result_org_layout=0x7f0700eb;
        public static final int result_phone_layout=0x7f0700e5;
        public static final int result_address_layout=0x7f0700e7;
        public static final int result_email_layout=0x7f0700e9;
        public static final int result_url_layout=0x7f0700ed;
        public static final int add_connect_laytout=0x7f0700f1;
        public static final int tv_number=0x7f0701ee;
        public static final int cancle=0x7f0701ef;
        public static final int sure=0x7f0701f0;
        public static final int decode=0x7f070070;
        public static final int auto_focus=0x7f07006f;
        public static final int encode_succeeded=0x7f070074;
        public static final int decode_failed=0x7f070071;
        public static final int encode_failed=0x7f070073;
        public static final int textView1=0x7f0701ed;
        public static final int textview_title=0x7f070384;
        public static final int decode_succeeded=0x7f070072;
        public static final int button_openAlbum=0x7f070385;
        public static final int search_book_contents_failed=0x7f070079;
        public static final int quit=0x7f070076;
        public static final int launch_product_query=0x7f070075;
        public static final int restart_preview=0x7f070077;
        public static final int search_book_contents_succeeded=0x7f07007a;
        public static final int return_scan_result=0x7f070078;
    }
    public static final class drawable {
        public static final int actionbar_back=0x7f020000;
        public static final int dd_qrscan_result_touxiang_2x=0x7f0200eb;
        public static final int save_selector=0x7f020292;
        public static final int dd_list_item_selector=0x7f020089;
        public static final int dialog_corner=0x7f02013c;
        public static final int ic_launcher=0x7f020173;
        public static final int header_shape=0x7f020172;
    }
    public static final class color {
        public static final int possible_result_points=0x7f09002e;
        public static final int result_view=0x7f09002d;
        public static final int transparent=0x7f090006;
        public static final int viewfinder_bottom=0x7f09002a;
        public static final int viewfinder_frame=0x7f090027;
        public static final int viewfinder_laser=0x7f090028;
        public static final int viewfinder_mask=0x7f090029;
        public static final int viewfinder_white=0x7f09002c;
        public static final int viewfinder_yellow=0x7f09002b;
        public static final int save_text=0x7f090031;
        public static final int clarity=0x7f090033;
        public static final int result_label=0x7f09002f;
        public static final int header_border=0x7f090032;
        public static final int link_text=0x7f090030;
    }
}
