package com.example.laundryease;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int background = 2131099677;

        public static int badge_paid_bg_color = 2131099682;

        public static int badge_paid_border_color = 2131099683;

        public static int badge_pending_bg_color = 2131099684;

        public static int badge_pending_border_color = 2131099685;

        public static int bottom_nav_icon_selector = 2131099687;

        public static int bottom_nav_text_selector = 2131099688;

        public static int card_stroke = 2131099703;

        public static int chip_selector = 2131099708;

        public static int chip_text_selector = 2131099709;

        public static int divider = 2131099763;

        public static int info_card_bg_color = 2131099770;

        public static int info_card_border_color = 2131099771;

        public static int item_stroke_selector = 2131099772;

        public static int on_primary = 2131100600;

        public static int on_secondary = 2131100601;

        public static int on_surface = 2131100602;

        public static int on_surface_variant = 2131100603;

        public static int primary = 2131100604;

        public static int primary_variant = 2131100613;

        public static int rejection_card_bg_color = 2131100614;

        public static int rejection_card_border_color = 2131100615;

        public static int secondary = 2131100618;

        public static int status_cancelled = 2131100623;

        public static int status_delivered = 2131100624;

        public static int status_in_progress = 2131100625;

        public static int status_out_for_delivery = 2131100626;

        public static int status_pending = 2131100627;

        public static int status_rejected = 2131100628;

        public static int strength_fair = 2131100629;

        public static int strength_strong = 2131100630;

        public static int strength_weak = 2131100631;

        public static int surface = 2131100632;

        public static int surface_variant = 2131100633;

        public static int white = 2131100642;
    }

    public static final class dimen {
        private dimen() {}

        public static int max_content_width = 2131165998;
    }

    public static final class drawable {
        private drawable() {}

        public static int avatar_bg = 2131230843;

        public static int background_bubbles = 2131230846;

        public static int background_laundry1 = 2131230847;

        public static int background_light_blue = 2131230848;

        public static int badge_paid_bg = 2131230849;

        public static int badge_pending_bg = 2131230850;

        public static int blue_button = 2131230851;

        public static int bottom_sheet_bg = 2131230852;

        public static int button_background = 2131230861;

        public static int circle_white_background = 2131230862;

        public static int ic_add_circle = 2131230891;

        public static int ic_arrow_back = 2131230892;

        public static int ic_arrow_forward = 2131230894;

        public static int ic_camera = 2131230901;

        public static int ic_cash = 2131230902;

        public static int ic_gcash = 2131230907;

        public static int ic_launcher_background = 2131230909;

        public static int ic_launcher_foreground = 2131230910;

        public static int ic_laundry = 2131230911;

        public static int ic_location_on = 2131230912;

        public static int ic_orders = 2131230921;

        public static int ic_profile = 2131230922;

        public static int ic_qrcode = 2131230923;

        public static int ic_services = 2131230925;

        public static int ic_settings = 2131230926;

        public static int ic_status_delivery = 2131230927;

        public static int ic_status_done = 2131230928;

        public static int ic_status_pending = 2131230929;

        public static int ic_status_progress = 2131230930;

        public static int ic_trash = 2131230931;

        public static int info_card_bg = 2131230932;

        public static int item_background = 2131230933;

        public static int item_background_selected = 2131230934;

        public static int item_selector = 2131230935;

        public static int login_hero_gradient = 2131230936;

        public static int profile_header_gradient = 2131231010;

        public static int receipt_cell_border = 2131231011;

        public static int receipt_cell_border_header = 2131231012;

        public static int rejection_card_bg = 2131231013;

        public static int rounded_background = 2131231014;

        public static int rounded_white_background = 2131231015;

        public static int step_circle_active = 2131231016;

        public static int step_circle_done = 2131231017;

        public static int step_circle_inactive = 2131231018;

        public static int step_dot_active = 2131231019;

        public static int step_dot_inactive = 2131231020;

        public static int step_pill_active = 2131231021;

        public static int step_pill_inactive = 2131231022;
    }

    public static final class font {
        private font() {}

        public static int plus_jakarta_sans = 2131296256;

        public static int plus_jakarta_sans_variable = 2131296257;
    }

    public static final class id {
        private id() {}

        public static int addAddressButton = 2131361864;

        public static int addMoreItemsButton = 2131361865;

        public static int addOnsContainer = 2131361866;

        public static int add_address_button = 2131361867;

        public static int address_radio_button = 2131361868;

        public static int address_recycler_view = 2131361869;

        public static int address_text_view = 2131361870;

        public static int address_value = 2131361871;

        public static int avatarContainer = 2131361895;

        public static int avatarEditBadge = 2131361896;

        public static int avatarImage = 2131361897;

        public static int avatarInitials = 2131361898;

        public static int avatarProgress = 2131361899;

        public static int backBtn = 2131361901;

        public static int backButton = 2131361902;

        public static int back_arrow = 2131361903;

        public static int barangay = 2131361904;

        public static int barangay_edit_text = 2131361905;

        public static int base_cost_text = 2131361907;

        public static int bottom_navigation = 2131361915;

        public static int btnUseCurrentLocation = 2131361925;

        public static int btn_cancel = 2131361926;

        public static int btn_place_order = 2131361927;

        public static int btn_resend_code = 2131361928;

        public static int btn_send_code = 2131361929;

        public static int btn_use_current_location = 2131361930;

        public static int btn_verify_otp = 2131361931;

        public static int buttons_layout = 2131361933;

        public static int cancelNoteText = 2131361936;

        public static int cancel_btn_container = 2131361937;

        public static int cancel_order_btn = 2131361939;

        public static int checkRushOrder = 2131361949;

        public static int checkoutButton = 2131361952;

        public static int clothesTypeChipGroup = 2131361960;

        public static int codCard = 2131361961;

        public static int codIcon = 2131361962;

        public static int codLabel = 2131361963;

        public static int confirmPassword = 2131361966;

        public static int contactNumber = 2131361969;

        public static int contactTextViewHeader = 2131361970;

        public static int contact_edit_text = 2131361971;

        public static int contact_text_view = 2131361972;

        public static int contact_value = 2131361973;

        public static int createAccount = 2131361983;

        public static int deliveryProofImage = 2131361994;

        public static int delivery_details_section = 2131361995;

        public static int delivery_distance_text = 2131361996;

        public static int delivery_fee_text = 2131361997;

        public static int delivery_range_warning_text = 2131361998;

        public static int detail_address = 2131362006;

        public static int detail_contact = 2131362007;

        public static int detail_items = 2131362008;

        public static int detail_name = 2131362009;

        public static int detail_payment = 2131362010;

        public static int detail_pickup = 2131362011;

        public static int detail_total = 2131362012;

        public static int dialog_title_text_view = 2131362014;

        public static int dot1 = 2131362022;

        public static int dot2 = 2131362023;

        public static int dot3 = 2131362024;

        public static int dot4 = 2131362025;

        public static int edit_button = 2131362040;

        public static int email = 2131362044;

        public static int emailInputLayout = 2131362045;

        public static int email_value = 2131362046;

        public static int emptyOrdersContainer = 2131362048;

        public static int enter_button = 2131362053;

        public static int et_otp = 2131362056;

        public static int extraKgInfoText = 2131362060;

        public static int feedbackCommentEditText = 2131362062;

        public static int firstName = 2131362071;

        public static int footer_container = 2131362080;

        public static int forgotPassword = 2131362082;

        public static int fpEmail = 2131362083;

        public static int fpEmailLayout = 2131362084;

        public static int fpStatus = 2131362085;

        public static int gcashCard = 2131362089;

        public static int gcashIcon = 2131362090;

        public static int gcashLabel = 2131362091;

        public static int googleSignInBtn = 2131362096;

        public static int googleSignUpBtn = 2131362097;

        public static int googleSignUpSection = 2131362098;

        public static int header_layout = 2131362104;

        public static int heroSection = 2131362106;

        public static int houseStreet = 2131362115;

        public static int house_street_edit_text = 2131362116;

        public static int lastName = 2131362135;

        public static int layout_otp = 2131362137;

        public static int line1 = 2131362142;

        public static int line2 = 2131362143;

        public static int line3 = 2131362144;

        public static int lineItemName = 2131362145;

        public static int lineItemPrice = 2131362146;

        public static int lineItemRemove = 2131362147;

        public static int lineItemServices = 2131362148;

        public static int loadingOverlay = 2131362152;

        public static int loginBtn = 2131362153;

        public static int loginLink = 2131362154;

        public static int logoIcon = 2131362155;

        public static int logout_button = 2131362156;

        public static int main = 2131362158;

        public static int makeOrderBtn = 2131362159;

        public static int middleName = 2131362187;

        public static int minMaxInfoText = 2131362188;

        public static int municipality = 2131362220;

        public static int municipality_edit_text = 2131362221;

        public static int nameTextView = 2131362222;

        public static int name_edit_text = 2131362223;

        public static int name_text_view = 2131362224;

        public static int name_value = 2131362225;

        public static int nav_make_another_order = 2131362226;

        public static int nav_orders = 2131362227;

        public static int nav_profile = 2131362228;

        public static int normalWashAddOnsContainer = 2131362246;

        public static int normal_wash_button = 2131362247;

        public static int orderDateChip = 2131362272;

        public static int orderDateText = 2131362273;

        public static int orderDetailsScrollView = 2131362274;

        public static int orderIdText = 2131362275;

        public static int orderTotalText = 2131362276;

        public static int order_summary_table = 2131362277;

        public static int orders_recycler_view = 2131362278;

        public static int other_services_button = 2131362279;

        public static int password = 2131362289;

        public static int passwordInputLayout = 2131362290;

        public static int passwordStrengthBar = 2131362291;

        public static int passwordStrengthLabel = 2131362292;

        public static int paymentRefHint = 2131362296;

        public static int paymentRefInput = 2131362297;

        public static int paymentRefLayout = 2131362298;

        public static int paymentRefSend = 2131362299;

        public static int paymentRefStatus = 2131362300;

        public static int paymentReferenceSection = 2131362301;

        public static int paymentStatusBadge = 2131362302;

        public static int pickup_options = 2131362305;

        public static int place_order_container = 2131362307;

        public static int priceSummaryText = 2131362311;

        public static int progress_bar = 2131362312;

        public static int proofSection = 2131362315;

        public static int province = 2131362316;

        public static int province_edit_text = 2131362317;

        public static int qrphCard = 2131362318;

        public static int qrphConfirmedText = 2131362319;

        public static int qrphDialogAmount = 2131362320;

        public static int qrphDialogInstructions = 2131362321;

        public static int qrphIcon = 2131362322;

        public static int qrphImage = 2131362323;

        public static int qrphLabel = 2131362324;

        public static int qrphMissingText = 2131362325;

        public static int qrphRefInput = 2131362326;

        public static int qrphRefLayout = 2131362327;

        public static int qrphRefSection = 2131362328;

        public static int qrphRefSend = 2131362329;

        public static int qrphRefStatus = 2131362330;

        public static int qrphReferenceText = 2131362331;

        public static int radio_pickup_delivery = 2131362333;

        public static int radio_pickup_only = 2131362334;

        public static int ratingCard = 2131362335;

        public static int ratingFormSection = 2131362336;

        public static int ratingSubmittedSection = 2131362337;

        public static int receipt_address = 2131362339;

        public static int receipt_contact = 2131362340;

        public static int receipt_customer = 2131362341;

        public static int receipt_date = 2131362342;

        public static int receipt_delivery_fee = 2131362343;

        public static int receipt_delivery_rider = 2131362344;

        public static int receipt_items_subtotal = 2131362345;

        public static int receipt_items_table = 2131362346;

        public static int receipt_layout = 2131362347;

        public static int receipt_order_id = 2131362348;

        public static int receipt_payment_method = 2131362349;

        public static int receipt_pickup = 2131362350;

        public static int receipt_processed_by = 2131362351;

        public static int receipt_rider = 2131362352;

        public static int receipt_subtotal = 2131362353;

        public static int receipt_total = 2131362354;

        public static int rejectionReasonText = 2131362356;

        public static int rejectionSection = 2131362357;

        public static int riderGpsStatus = 2131362361;

        public static int riderInfoSection = 2131362362;

        public static int riderNameDisplay = 2131362363;

        public static int riderRatingBar = 2131362364;

        public static int riderRatingBarReadOnly = 2131362365;

        public static int rush_fee_row = 2131362372;

        public static int rush_fee_text = 2131362373;

        public static int service_minus = 2131362397;

        public static int service_name = 2131362398;

        public static int service_plus = 2131362399;

        public static int service_price = 2131362400;

        public static int service_quantity = 2131362401;

        public static int servicesGrid = 2131362402;

        public static int settings_icon = 2131362403;

        public static int statusBannerCard = 2131362438;

        public static int statusBannerIcon = 2131362439;

        public static int statusBannerLabel = 2131362440;

        public static int statusBannerSubtitle = 2131362441;

        public static int statusChip = 2131362442;

        public static int step1Layout = 2131362443;

        public static int step1Pill = 2131362444;

        public static int step1Subtitle = 2131362445;

        public static int step1Title = 2131362446;

        public static int step2Layout = 2131362447;

        public static int step2Pill = 2131362448;

        public static int stepperContainer = 2131362449;

        public static int stickyTotalText = 2131362450;

        public static int sticky_checkout_bar = 2131362451;

        public static int submitRatingButton = 2131362455;

        public static int til_otp = 2131362490;

        public static int title = 2131362492;

        public static int total_cost_text = 2131362499;

        public static int tv_countdown = 2131362512;

        public static int tv_phone_number = 2131362513;

        public static int validateStep1 = 2131362519;

        public static int validateStep2 = 2131362520;

        public static int viewFlipper = 2131362523;

        public static int washMethodCard = 2131362534;

        public static int washMethodFixedLabel = 2131362535;

        public static int washMethodTitle = 2131362536;

        public static int washQualityRatingBar = 2131362537;

        public static int washQualityRatingBarReadOnly = 2131362538;

        public static int washTypeRadioGroup = 2131362539;
    }

    public static final class layout {
        private layout() {}

        public static int activity_checkout = 2131558428;

        public static int activity_edit_details = 2131558429;

        public static int activity_laundry_options = 2131558430;

        public static int activity_main = 2131558431;

        public static int activity_normal_wash = 2131558432;

        public static int activity_order_details = 2131558433;

        public static int activity_orders = 2131558434;

        public static int activity_other_services = 2131558435;

        public static int activity_profile = 2131558436;

        public static int activity_register = 2131558437;

        public static int activity_settings = 2131558438;

        public static int address_item = 2131558439;

        public static int dialog_add_address = 2131558458;

        public static int dialog_forgot_password = 2131558459;

        public static int dialog_phone_verification = 2131558460;

        public static int dialog_qrph_payment = 2131558461;

        public static int item_addon_check = 2131558465;

        public static int item_clothes_chip = 2131558466;

        public static int item_line_item = 2131558467;

        public static int item_service_card = 2131558468;

        public static int item_wash_radio = 2131558469;

        public static int order_card_item = 2131558529;
    }

    public static final class menu {
        private menu() {}

        public static int bottom_nav_menu = 2131689472;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131755008;

        public static int ic_launcher_round = 2131755009;
    }

    public static final class string {
        private string() {}

        public static int add_more_items = 2131951643;

        public static int add_new = 2131951644;

        public static int add_new_address = 2131951645;

        public static int add_ons = 2131951646;

        public static int add_to_cart = 2131951647;

        public static int address = 2131951648;

        public static int address_format = 2131951649;

        public static int address_label = 2131951650;

        public static int address_selection = 2131951651;

        public static int already_have_account = 2131951652;

        public static int app_name = 2131951656;

        public static int auto_locate_my_address = 2131951658;

        public static int back_arrow = 2131951659;

        public static int back_to_previous = 2131951660;

        public static int barangay = 2131951661;

        public static int base_cost = 2131951662;

        public static int being_washed = 2131951663;

        public static int cancel_order = 2131951676;

        public static int cancelled = 2131951677;

        public static int cash_on_delivery = 2131951678;

        public static int change = 2131951679;

        public static int checkout_title = 2131951683;

        public static int chip_colored = 2131951684;

        public static int chip_mixed = 2131951685;

        public static int chip_white = 2131951686;

        public static int choose_email_password = 2131951687;

        public static int confirm_password = 2131951708;

        public static int contact_number = 2131951709;

        public static int contact_number_format = 2131951710;

        public static int contact_number_label = 2131951711;

        public static int continue_label = 2131951712;

        public static int continue_with_google = 2131951713;

        public static int create_account = 2131951715;

        public static int create_your_account = 2131951716;

        public static int customer_info = 2131951717;

        public static int default_price = 2131951719;

        public static int default_web_client_id = 2131951720;

        public static int delivered = 2131951721;

        public static int delivery_address = 2131951722;

        public static int delivery_distance_warning = 2131951723;

        public static int delivery_fee = 2131951724;

        public static int digital_receipt = 2131951725;

        public static int done = 2131951726;

        public static int dont_have_account = 2131951727;

        public static int email_address = 2131951728;

        public static int enter_personal_details = 2131951729;

        public static int estimated_total = 2131951732;

        public static int extra_kg_info = 2131951734;

        public static int fabric_conditioner = 2131951737;

        public static int finish_setup_button = 2131951749;

        public static int finish_setup_hint = 2131951750;

        public static int finish_setup_title = 2131951751;

        public static int firebase_database_url = 2131951752;

        public static int first_name = 2131951753;

        public static int fresh_laundry_delivered = 2131951754;

        public static int gcash = 2131951755;

        public static int gcm_defaultSenderId = 2131951756;

        public static int google_api_key = 2131951760;

        public static int google_app_id = 2131951761;

        public static int google_crash_reporting_api_key = 2131951762;

        public static int google_storage_bucket = 2131951763;

        public static int house_street = 2131951765;

        public static int item_label = 2131951767;

        public static int join_laundryease = 2131951769;

        public static int last_name = 2131951770;

        public static int make_an_order = 2131951788;

        public static int middle_name_optional = 2131951811;

        public static int min_max_info = 2131951812;

        public static int municipality_city = 2131951879;

        public static int name_format = 2131951880;

        public static int name_label = 2131951881;

        public static int no_orders_yet = 2131951884;

        public static int normal_wash_title = 2131951885;

        public static int or_label = 2131951886;

        public static int order_received = 2131951887;

        public static int order_rejected = 2131951888;

        public static int order_status_label = 2131951889;

        public static int order_summary = 2131951890;

        public static int order_total = 2131951891;

        public static int out_for_delivery = 2131951892;

        public static int password = 2131951893;

        public static int password_requirements_hint = 2131951894;

        public static int password_strength_fair = 2131951895;

        public static int password_strength_strong = 2131951896;

        public static int password_strength_weak = 2131951897;

        public static int payment = 2131951903;

        public static int payment_method = 2131951904;

        public static int pickup_and_delivery = 2131951905;

        public static int pickup_only = 2131951906;

        public static int pickup_option = 2131951907;

        public static int pickup_type = 2131951908;

        public static int place_first_order = 2131951909;

        public static int place_order = 2131951910;

        public static int price_label = 2131951911;

        public static int proceed = 2131951912;

        public static int project_id = 2131951913;

        public static int province = 2131951914;

        public static int qrph = 2131951915;

        public static int ready_for_delivery = 2131951916;

        public static int rider_on_way = 2131951917;

        public static int rush_fee = 2131951918;

        public static int rush_order = 2131951919;

        public static int services_label = 2131951924;

        public static int set_up_login = 2131951925;

        public static int sign_in = 2131951928;

        public static int sign_in_to_continue = 2131951929;

        public static int sign_up_with_google = 2131951930;

        public static int total = 2131951932;

        public static int total_amount = 2131951933;

        public static int wash_dry_fold = 2131951934;

        public static int wash_method = 2131951935;

        public static int wash_only = 2131951936;

        public static int welcome_back = 2131951937;

        public static int what_are_we_washing = 2131951938;
    }

    public static final class style {
        private style() {}

        public static int Base_Theme_LaundryEase = 2132017240;

        public static int LaundryEase_BottomNav = 2132017446;

        public static int LaundryEase_BottomNav_Indicator = 2132017447;

        public static int LaundryEase_Card = 2132017448;

        public static int LaundryEase_TextInput = 2132017449;

        public static int LaundryEase_TextInput_ExposedDropdown = 2132017450;

        public static int ShapeLarge = 2132017599;

        public static int ShapeMedium = 2132017600;

        public static int ShapeSmall = 2132017601;

        public static int SmallButton = 2132017602;

        public static int TableTextStyle = 2132017603;

        public static int TextAppearance_LaundryEase_BodyLarge = 2132017668;

        public static int TextAppearance_LaundryEase_BodyMedium = 2132017669;

        public static int TextAppearance_LaundryEase_HeadlineLarge = 2132017670;

        public static int TextAppearance_LaundryEase_HeadlineMedium = 2132017671;

        public static int TextAppearance_LaundryEase_LabelLarge = 2132017672;

        public static int TextAppearance_LaundryEase_TitleLarge = 2132017673;

        public static int Theme_LaundryEase = 2132017789;
    }

    public static final class transition {
        private transition() {}

        public static int slide_enter = 2132148224;

        public static int slide_exit = 2132148225;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 2132213760;

        public static int data_extraction_rules = 2132213761;
    }
}
