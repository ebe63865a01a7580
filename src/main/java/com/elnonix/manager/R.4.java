package com.elnonix.manager;

public final class R {

public final static class string {
    public static int custom_daily_quota_desc = 2131886351;

    public static int custom_daily_quota_hint = 2131886352;

    public static int custom_daily_quota_label = 2131886353;

    public static int custom_invoice_created = 2131886354;

    public static int custom_invoice_title = 2131886355;

    public static int custom_package_badge = 2131886356;

    public static int custom_package_subtitle = 2131886357;

    public static int custom_package_title = 2131886358;

    public static int custom_package_updated_success = 2131886359;

    public static int custom_total_quota_desc = 2131886360;

    public static int custom_total_quota_hint = 2131886361;

    public static int custom_total_quota_label = 2131886362;

    public static int daily_limit_fmt = 2131886363;

    public static int daily_remaining_fmt = 2131886364;

    public static int daily_usage = 2131886365;

    public static int daily_usage_chart = 2131886366;

    public static int daily_usage_label = 2131886367;

    public static int daily_usage_limit = 2131886368;

    public static int daily_usage_remaining = 2131886369;

    public static int daily_usage_reset = 2131886370;

    public static int daily_used_fmt = 2131886371;

    public static int dashboard_active_since = 2131886372;

    public static int dashboard_lock_confirm = 2131886373;

    public static int data_error = 2131886374;

    public static int data_usage = 2131886375;

    public static int days = 2131886376;

    public static int debt_default_note = 2131886377;
    public static int debt_note_hint = 2131886378;
    public static int debt_registered = 2131886379;
    public static int debt_warning = 2131886380;
    public static int default_egp = 2131886381;
    public static int default_status_active = 2131886382;
    public static int default_template = 2131886383;
    public static int deferred_unpaid = 2131886384;
    public static int delete = 2131886386;
    public static int delete_confirmation = 2131886387;
    public static int delete_device_action = 2131886388;
    public static int delete_device_title = 2131886389;
    public static int delete_failed = 2131886390;
    public static int delete_no_permission = 2131886391;
    public static int delete_success = 2131886392;
    public static int delete_voucher_batch = 2131886393;
    public static int deletion_info = 2131886394;
    public static int desc_automated_verification = 2131886395;
    public static int desc_change_owner_note = 2131886396;
    public static int desc_snooze = 2131886397;
    public static int detailed_history = 2131886398;
    public static int details_fmt = 2131886399;
    public static int details_usage_label = 2131886400;
    public static int device_muted_badge = 2131886401;
    public static int device_saved_success = 2131886402;
    public static int device_target_format = 2131886403;
    public static int device_type_access_point = 2131886404;
    public static int device_type_receiver = 2131886405;
    public static int device_type_router = 2131886406;
    public static int device_type_transmitter = 2131886407;
    public static int dialog_add_child_subtitle = 2131886408;
    public static int dialog_add_device_subtitle = 2131886409;
    public static int dialog_add_device_title = 2131886410;
    public static int dialog_change_owner_title = 2131886411;
    public static int dialog_device_notif_subtitle = 2131886412;
    public static int dialog_device_notif_title = 2131886413;
    public static int dialog_device_notif_title_format = 2131886414;
    public static int dialog_edit_device_subtitle = 2131886415;
    public static int dialog_edit_pos_subtitle = 2131886416;
    public static int dialog_edit_pos_title = 2131886417;
    public static int disable_account = 2131886418;
    public static int disconnect_sent = 2131886419;
    public static int disconnected = 2131886420;
    public static int discount = 2131886421;
    public static int download_limit = 2131886422;
    public static int due_date_prompt = 2131886423;
    public static int due_date_updated_success = 2131886424;
    public static int edit = 2131886425;
    public static int edit_credentials = 2131886426;
    public static int edit_expiration_days = 2131886427;
    public static int edit_profile = 2131886428;
    public static int edit_sub_user = 2131886429;
    public static int edit_subscriber = 2131886430;
    public static int edit_validity = 2131886431;
    public static int empty_fields = 2131886432;
    public static int enable_account = 2131886433;
    public static int enable_custom_package = 2131886434;
    public static int enable_custom_package_desc = 2131886435;
    public static int enable_pos_for_batch = 2131886436;
    public static int english = 2131886437;
    public static int enter_code_error = 2131886438;
    public static int enter_days_prompt = 2131886439;
    public static int enter_voucher_code = 2131886440;
    public static int enter_voucher_code_desc = 2131886441;
    public static int error = 2131886442;
    public static int error_already_taken = 2131886444;
    public static int error_capacity_exceeded = 2131886445;
    public static int error_dialog_title = 2131886446;
    public static int error_forbidden = 2131886447;
    public static int error_insufficient_balance = 2131886449;

    public static int error_loading_data = 2131886450;

    public static int error_missing_data = 2131886451;

    public static int error_no_connection = 2131886452;

    public static int error_not_found = 2131886453;
    public static int error_opening_details = 2131886454;
    public static int error_required_field = 2131886455;
    public static int error_server = 2131886456;
    public static int error_too_many_requests = 2131886457;
    public static int error_unauthorized = 2131886458;
    public static int error_validation_failed = 2131886459;
    public static int expand_all = 2131886460;
    public static int expected_impact_title = 2131886461;
    public static int expenses = 2131886462;
    public static int expiration_updated_success = 2131886463;
    public static int expires_at = 2131886464;

    public static int expires_in_days_hint = 2131886465;

    public static int expires_label = 2131886466;

    public static int expires_on = 2131886467;

    public static int expiry_extension_fee = 2131886468;

    public static int expiry_financial_mode_free = 2131886469;

    public static int expiry_financial_mode_paid = 2131886470;

    public static int expiry_updated = 2131886471;

    public static int export_action = 2131886472;

    public static int export_failed = 2131886473;

    public static int export_pdf = 2131886474;

    public static int export_pdf_title = 2131886475;

    public static int extra_addons = 2131886477;

    public static int failed = 2131886480;

    public static int failed_load_details = 2131886481;

    public static int failed_load_plans = 2131886482;

    public static int failed_to_redeem = 2131886483;

    public static int filter_account_type_label = 2131886484;

    public static int filter_active = 2131886485;

    public static int filter_admin = 2131886486;

    public static int filter_advanced = 2131886487;

    public static int filter_all = 2131886488;

    public static int filter_broadband = 2131886489;

    public static int filter_by_tower_toast = 2131886490;

    public static int filter_chip_all = 2131886491;

    public static int filter_chip_expiring = 2131886492;

    public static int filter_chip_quota = 2131886493;

    public static int filter_chip_unused = 2131886494;

    public static int filter_chip_used = 2131886495;

    public static int filter_device = 2131886496;

    public static int filter_expired = 2131886497;

    public static int filter_expiring = 2131886498;

    public static int filter_group = 2131886499;

    public static int filter_hotspot = 2131886500;

    public static int filter_offline = 2131886501;

    public static int filter_online = 2131886502;

    public static int filter_plan = 2131886503;

    public static int filter_receivers = 2131886504;

    public static int filter_regular_accounts = 2131886505;

    public static int filter_results = 2131886506;

    public static int filter_routers = 2131886507;

    public static int filter_sort_by = 2131886508;

    public static int filter_transmitters = 2131886509;

    public static int filter_voucher_accounts = 2131886510;

    public static int filter_voucher_source_hint = 2131886511;

    public static int filter_voucher_source_label = 2131886512;

    public static int final_balance_label = 2131886513;

    public static int final_quota_label = 2131886514;

    public static int final_remaining_quota_label = 2131886515;

    public static int financial_ledger = 2131886516;

    public static int financial_mode = 2131886517;

    public static int financial_mode_label = 2131886518;

    public static int free_no_deduction = 2131886519;

    public static int gateway_recharge_disabled = 2131886520;

    public static int general_configuration = 2131886521;

    public static int generic_error = 2131886522;

    public static int get_loan = 2131886523;

    public static int header_balance = 2131886524;

    public static int header_daily = 2131886525;

    public static int header_expiry = 2131886526;

    public static int header_plan = 2131886527;

    public static int header_traffic_used = 2131886528;

    public static int hint_additional_notes = 2131886530;
    public static int hint_address = 2131886531;
    public static int hint_api_port = 2131886532;
    public static int hint_deposit_amount = 2131886533;
    public static int hint_deposit_phone = 2131886534;
    public static int hint_device_name = 2131886535;
    public static int hint_device_password = 2131886536;
    public static int hint_device_username = 2131886537;
    public static int hint_disconnect_threshold = 2131886538;
    public static int hint_full_name = 2131886539;
    public static int hint_high_ping_threshold = 2131886540;
    public static int hint_ip_address = 2131886541;
    public static int hint_latitude = 2131886542;
    public static int hint_location_name = 2131886543;
    public static int hint_longitude = 2131886544;
    public static int hint_new_password = 2131886545;
    public static int hint_optional = 2131886546;
    public static int hint_phone_number = 2131886547;
    public static int hint_pos_display_name = 2131886548;
    public static int hint_pos_display_price = 2131886549;
    public static int hint_ssh_port = 2131886550;
    public static int hours = 2131886551;

    public static int hub_account = 2131886552;

    public static int hub_account_status = 2131886553;

    public static int hub_amount = 2131886554;

    public static int hub_balance_label = 2131886555;

    public static int hub_balance_label_short = 2131886556;

    public static int hub_bonus_amount = 2131886557;

    public static int hub_bonus_clawback = 2131886558;

    public static int hub_bonus_ratio = 2131886559;

    public static int hub_cash = 2131886560;

    public static int hub_debt_auto_distribute = 2131886561;

    public static int hub_debt_details = 2131886562;

    public static int hub_debt_label_short = 2131886563;

    public static int hub_deferred = 2131886564;

    public static int hub_edit_profile = 2131886565;

    public static int hub_execute = 2131886566;

    public static int hub_finance = 2131886567;

    public static int hub_mode_cash = 2131886568;

    public static int hub_no_description = 2131886569;

    public static int hub_notes = 2131886570;

    public static int hub_overpayment_deposit = 2131886571;

    public static int hub_paid_amount = 2131886572;

    public static int hub_partial = 2131886573;

    public static int hub_process_exec = 2131886574;

    public static int hub_recharge = 2131886575;

    public static int hub_request_recharge = 2131886576;

    public static int hub_request_recharge_short = 2131886577;

    public static int hub_request_sent = 2131886578;

    public static int hub_settle = 2131886579;

    public static int hub_total_impact = 2131886580;

    public static int hub_transaction_type = 2131886581;

    public static int hub_type_debt = 2131886582;

    public static int hub_type_penalty = 2131886583;

    public static int hub_update = 2131886584;

    public static int hub_withdraw = 2131886585;

    public static int instant_preview = 2131886587;

    public static int insufficient_balance = 2131886588;

    public static int insufficient_permissions_gateway = 2131886589;

    public static int insufficient_subscriber_balance = 2131886590;

    public static int invalid_amount_error = 2131886591;

    public static int invalid_date = 2131886592;

    public static int invalid_subscriber_id = 2131886593;

    public static int invoice_action_pay_discount = 2131886594;

    public static int invoice_action_reverse = 2131886595;

    public static int invoice_change_to_customer = 2131886596;

    public static int invoice_collector = 2131886597;

    public static int invoice_confirm_pay = 2131886598;

    public static int invoice_confirm_reverse = 2131886599;

    public static int invoice_created_success = 2131886600;

    public static int invoice_date_label = 2131886601;

    public static int invoice_details_title = 2131886602;

    public static int invoice_discount_amount = 2131886603;

    public static int invoice_discount_applied_by = 2131886604;

    public static int invoice_discount_label = 2131886605;

    public static int invoice_due_date_label = 2131886606;

    public static int invoice_edit_due_date = 2131886607;

    public static int invoice_extra_discount_optional = 2131886608;

    public static int invoice_full_settlement_badge = 2131886609;

    public static int invoice_item_cost = 2131886610;

    public static int invoice_item_description = 2131886611;

    public static int invoice_item_price = 2131886612;

    public static int invoice_items_label = 2131886613;

    public static int invoice_load_error = 2131886614;

    public static int invoice_no = 2131886615;

    public static int invoice_no_items = 2131886616;

    public static int invoice_no_payments = 2131886617;

    public static int invoice_notes_label = 2131886618;

    public static int invoice_number_label = 2131886619;

    public static int invoice_paid_at_label = 2131886620;

    public static int invoice_paid_label = 2131886621;

    public static int invoice_pay_cash = 2131886622;

    public static int invoice_pay_discount_title = 2131886623;

    public static int invoice_pay_from_balance = 2131886624;

    public static int invoice_paying_amount = 2131886625;

    public static int invoice_payment_by_admin = 2131886626;

    public static int invoice_payment_deferred = 2131886627;

    public static int invoice_payment_from_balance = 2131886628;

    public static int invoice_payment_method = 2131886629;

    public static int invoice_payment_method_label = 2131886630;

    public static int invoice_payments_history = 2131886631;

    public static int invoice_processing_payment = 2131886632;

    public static int invoice_quick_full_pay = 2131886633;

    public static int invoice_remaining_label = 2131886634;

    public static int invoice_remaining_on_invoice = 2131886635;

    public static int invoice_required_amount = 2131886636;

    public static int invoice_reversal_reason_prompt = 2131886637;

    public static int invoice_reverse_success = 2131886638;

    public static int invoice_reverse_title = 2131886639;

    public static int invoice_reverse_warning = 2131886640;

    public static int invoice_status_label = 2131886641;

    public static int invoice_status_paid = 2131886642;

    public static int invoice_status_partial = 2131886643;

    public static int invoice_status_partially_paid = 2131886644;

    public static int invoice_status_reversed = 2131886645;

    public static int invoice_status_unpaid = 2131886646;

    public static int invoice_subscriber_balance_label = 2131886647;

    public static int invoice_total_due = 2131886648;

    public static int invoice_total_label = 2131886649;

    public static int invoices_title = 2131886650;

    public static int ip_address_label = 2131886651;

    public static int issue_invoice = 2131886652;

    public static int join_mode_expired = 2131886654;

    public static int join_mode_no_plan = 2131886655;

    public static int join_mode_with_plan = 2131886656;

    public static int just_now = 2131886657;

    public static int key = 2131886658;

    public static int label_activation_date = 2131886659;

    public static int label_admin = 2131886660;

    public static int label_admin_prefix = 2131886661;

    public static int label_automated_verification = 2131886662;

    public static int label_balance = 2131886663;

    public static int label_batch_code = 2131886664;

    public static int label_clients_count = 2131886665;

    public static int label_contract_number = 2131886666;

    public static int label_contract_number_format = 2131886667;

    public static int label_cost = 2131886668;

    public static int label_cpu_load = 2131886669;

    public static int label_current_active_plan = 2131886670;

    public static int label_default_payment = 2131886671;

    public static int label_device_type = 2131886672;

    public static int label_due_date = 2131886673;

    public static int label_expires = 2131886674;

    public static int label_group = 2131886675;

    public static int label_initial_balance = 2131886676;

    public static int label_join_mode = 2131886677;

    public static int label_latency = 2131886678;

    public static int label_latency_ping = 2131886679;

    public static int label_memory_usage = 2131886680;

    public static int label_monitoring_method = 2131886681;

    public static int label_monitoring_method_picker = 2131886682;

    public static int label_na = 2131886683;

    public static int label_nas_server = 2131886684;

    public static int label_nas_server_picker = 2131886685;

    public static int label_no_group = 2131886686;

    public static int label_parent_device = 2131886687;

    public static int label_parent_transmitter = 2131886688;

    public static int label_partial_amount = 2131886689;

    public static int label_payment_status = 2131886690;

    public static int label_phone = 2131886691;

    public static int label_plan = 2131886692;

    public static int label_plan_prefix = 2131886693;

    public static int label_plan_value = 2131886694;

    public static int label_pos_distributor = 2131886695;

    public static int label_price = 2131886696;

    public static int label_reliability_pct = 2131886697;

    public static int label_remaining_quota = 2131886698;

    public static int label_remaining_quota_short = 2131886699;

    public static int label_select_new_admin = 2131886700;

    public static int label_serial = 2131886701;

    public static int label_service_plan = 2131886702;

    public static int label_simultaneous_sessions = 2131886703;

    public static int label_start_date = 2131886704;

    public static int label_subscriber = 2131886705;

    public static int label_subscriber_id_format = 2131886706;

    public static int label_tech_specs = 2131886707;

    public static int label_total_quota = 2131886708;

    public static int label_traffic_speed = 2131886709;

    public static int label_uptime = 2131886710;

    public static int label_used_at = 2131886711;

    public static int label_used_by = 2131886712;

    public static int label_used_progress = 2131886713;

    public static int label_used_quota = 2131886714;

    public static int label_vendor = 2131886715;

    public static int label_vendor_picker = 2131886716;

    public static int label_voucher_batch = 2131886717;

    public static int language_changed = 2131886718;

    public static int latency_bad_ms = 2131886719;

    public static int latency_good_ms = 2131886720;

    public static int latency_warn_ms = 2131886721;

    public static int leave_blank_for_no_change = 2131886722;

    public static int license_code = 2131886732;

    public static int license_code_hint = 2131886733;

    public static int license_expiry = 2131886734;

    public static int license_information = 2131886735;

    public static int license_plan = 2131886736;

    public static int license_users = 2131886737;

    public static int limit_download = 2131886738;

    public static int limit_hint = 2131886739;

    public static int limit_upload = 2131886740;

    public static int live_download = 2131886741;

    public static int live_duration = 2131886742;

    public static int live_monitoring_noc = 2131886743;

    public static int live_session_title = 2131886744;

    public static int live_upload = 2131886745;

    public static int loading = 2131886746;

    public static int loading_templates = 2131886747;

    public static int loading_transactions = 2131886748;

    public static int loan_price = 2131886749;

    public static int loans = 2131886750;

    public static int loans_title = 2131886751;

    public static int location_header = 2131886752;

    public static int lock_dashboard = 2131886753;

    public static int logging_in = 2131886754;

    public static int login_button = 2131886755;

    public static int login_logo_desc = 2131886756;

    public static int logout = 2131886757;

    public static int mac_address_format = 2131886777;

    public static int mac_creation = 2131886778;

    public static int mac_lock = 2131886779;

    public static int mac_lock_toggled = 2131886780;

    public static int manage_admins_title = 2131886781;

    public static int manage_system_admins = 2131886782;

    public static int managed_permissions = 2131886783;

    public static int manager_edition = 2131886784;

    public static int media_speed_override_hint = 2131886812;

    public static int method_api_desc = 2131886813;

    public static int method_ping_desc = 2131886814;

    public static int method_snmp_desc = 2131886815;

    public static int method_ssh_desc = 2131886816;

    public static int method_telnet_desc = 2131886817;

    public static int minutes = 2131886818;

    public static int mode_free = 2131886819;

    public static int mode_no_refund = 2131886820;

    public static int mode_paid = 2131886821;

    public static int mode_refund = 2131886822;

    public static int monthly_usage = 2131886823;

    public static int my_available_balance = 2131886896;

    public static int my_invoices = 2131886897;

    public static int my_wallet = 2131886898;

    public static int nas_actions_menu_title = 2131886899;

    public static int nas_mode_all = 2131886900;

    public static int nas_mode_specific = 2131886901;

    public static int nas_no_servers = 2131886902;

    public static int nas_restriction_subtitle = 2131886903;

    public static int nas_restriction_title = 2131886904;

    public static int nas_save_success = 2131886905;

    public static int nas_script_copied_toast = 2131886906;

    public static int nas_script_copy_cmd = 2131886907;

    public static int nas_script_generator_title = 2131886908;

    public static int nas_select_at_least_one = 2131886909;

    public static int nas_select_servers = 2131886910;

    public static int nav_admins = 2131886911;

    public static int nav_profile_label = 2131886912;

    public static int nav_settings = 2131886915;

    public static int nav_subscribers = 2131886916;

    public static int never = 2131886917;

    public static int new_subscriber = 2131886918;

    public static int new_subscriber_offer_available = 2131886919;

    public static int new_subscriber_offer_upcoming = 2131886920;

    public static int no = 2131886921;

    public static int no_active_plan = 2131886922;

    public static int no_active_services = 2131886923;

    public static int no_active_sessions = 2131886924;

    public static int no_admins_available = 2131886925;

    public static int no_app_to_share = 2131886926;

    public static int no_data = 2131886927;

    public static int no_data_found = 2131886928;

    public static int no_devices_found = 2131886929;

    public static int no_invoices = 2131886930;

    public static int no_nas_found = 2131886931;

    public static int no_notifications = 2131886932;

    public static int no_pdf_viewer_app = 2131886933;

    public static int no_permission_due_date = 2131886934;

    public static int no_ping_logs = 2131886935;

    public static int no_subscribers_found = 2131886936;

    public static int no_support_number = 2131886937;

    public static int no_tickets_found = 2131886938;

    public static int copied_to_clipboard = 2131886328;
    public static int copy = 2131886329;
    public static int copy_code_desc = 2131886330;
    public static int cost = 2131886331;
    public static int cost_breakdown_fmt = 2131886332;
    public static int cost_label = 2131886333;
    public static int count_hint = 2131886334;
    public static int create_admin = 2131886335;
    public static int create_batch = 2131886336;
    public static int create_failed_title = 2131886337;
    public static int create_new_admin = 2131886338;
    public static int create_subscriber = 2131886339;
    public static int created_at = 2131886340;
    public static int created_by = 2131886341;
    public static int creation_failed = 2131886342;
    public static int credentials_confirm = 2131886343;
    public static int current_balance = 2131886344;
    public static int current_expiry_prefix = 2131886345;
    public static int current_plan_speed = 2131886346;
    public static int current_quota_fmt = 2131886347;
    public static int current_quota_prefix = 2131886348;
    public static int current_speed_tx_rx = 2131886349;
    public static int current_usage_prefix = 2131886350;


}
}
