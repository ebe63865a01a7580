package com.elnonix.manager;

public final class R {
    public static final class id {
        // Image views
        public static int imgDialogIcon = 2131297017;
        public static int imgHeaderIcon = 2131297018;
        public static int imgOnlineStatus = 2131297019;
        public static int imgServiceIcon = 2131297020;
        public static int imgSplashLogo = 2131297021;
        public static int imgStatus = 2131297022;
        public static int imgTransIcon = 2131297023;
        public static int imgUnpaidIcon = 2131297024;
        public static int imgUserAvatar = 2131297025;
        public static int imgWalletIcon = 2131297026;

        public static int ivBadgeIcon = 2131297066;
        public static int ivDeviceRoleIcon = 2131297067;
        public static int ivHeaderIcon = 2131297068;
        public static int ivHeroTypeIcon = 2131297069;
        public static int ivLocationPin = 2131297070;
        public static int ivLoginLogo = 2131297071;
        public static int ivNotifIcon = 2131297072;
        public static int ivNotificationBell = 2131297073;
        public static int ivOmniSubPhoto = 2131297074;
        public static int ivPaymentIcon = 2131297075;
        public static int ivSessionIcon = 2131297076;
        public static int ivStatusIcon = 2131297077;
        public static int ivSubPhoto = 2131297078;
        public static int ivSubscriberPhoto = 2131297079;
        public static int ivTransactionIcon = 2131297080;
        public static int ivTypeIcon = 2131297081;

        // Inputs
        public static int inputAdmin = 2131297032;
        public static int inputBatchName = 2131297033;
        public static int inputCode = 2131297034;
        public static int inputCodeLength = 2131297035;
        public static int inputCodePrefix = 2131297036;
        public static int inputCount = 2131297037;
        public static int inputExpiresIn = 2131297038;
        public static int inputLayoutCode = 2131297039;
        public static int inputMaxSpeedDecrease = 2131297040;
        public static int inputMaxSpeedIncrease = 2131297041;
        public static int inputMediaSpeedLimit = 2131297042;
        public static int inputPasswordOption = 2131297043;
        public static int inputPosName = 2131297044;
        public static int inputPosPrice = 2131297045;
        public static int inputPosProfile = 2131297046;
        public static int inputPresetBatchTemplate = 2131297047;
        public static int inputPresetName = 2131297048;
        public static int inputPresetSearch = 2131297049;
        public static int inputQuickBatchName = 2131297050;
        public static int inputQuickCount = 2131297051;
        public static int inputSerialPrefix = 2131297052;
        public static int inputSerialStart = 2131297053;
        public static int inputServicePlan = 2131297054;
        public static int inputSessions = 2131297055;
        public static int inputTemplate = 2131297056;
        public static int inputType = 2131297057;
        public static int inputUsernameLength = 2131297058;
        public static int inputUsernamePrefix = 2131297059;
        public static int inputUsernameType = 2131297060;
        public static int inputValue = 2131297061;

        // Text views
        public static int tvActionBadge = 2131297706;
        public static int tvActionLabel = 2131297707;
        public static int tvActivationDate = 2131297708;
        public static int tvActive = 2131297709;
        public static int tvActiveUsersCount = 2131297710;
        public static int tvAdmin = 2131297711;
        public static int tvAdminAvatar = 2131297712;
        public static int tvAdminBadge = 2131297713;
        public static int tvAdminBalance = 2131297714;
        public static int tvAdminCurrency = 2131297715;
        public static int tvAdminDebt = 2131297716;
        public static int tvAdminName = 2131297717;
        public static int tvAdminRatio = 2131297718;
        public static int tvAdminUsername = 2131297719;
        public static int tvAppName = 2131297720;
        public static int tvAppNameSplash = 2131297721;
        public static int tvAppVersion = 2131297722;
        public static int tvAvailableBalance = 2131297723;
        public static int tvAvatar = 2131297724;
        public static int tvAvgDuration = 2131297725;
        public static int tvBadgeText = 2131297726;
        public static int tvBalance = 2131297727;
        public static int tvBalanceValue = 2131297728;
        public static int tvBatchId = 2131297729;
        public static int tvBatchName = 2131297730;
        public static int tvBonusAmount = 2131297731;
        public static int tvBonusLabel = 2131297732;
        public static int tvCarriedQuotaTag = 2131297733;
        public static int tvCarriedTimeTag = 2131297734;
        public static int tvChangelog = 2131297735;
        public static int tvChannelBadge = 2131297736;
        public static int tvChildLatency = 2131297737;
        public static int tvChildName = 2131297738;
        public static int tvChildSubtitle = 2131297739;
        public static int tvChunksDesc = 2131297740;
        public static int tvCommissionRate = 2131297741;

        // Spinners
        public static int spinnerAdmin = 2131297559;
        public static int spinnerAdminFilter = 2131297560;
        public static int spinnerAutoRenewalType = 2131297561;
        public static int spinnerDistBatch = 2131297562;
        public static int spinnerFormAdmin = 2131297563;
        public static int spinnerGroup = 2131297564;
        public static int spinnerNas = 2131297565;
        public static int spinnerPerPage = 2131297566;
        public static int spinnerPlan = 2131297567;
        public static int spinnerTarget = 2131297568;
        public static int spinnerVoucherSource = 2131297569;

        // Switches and swipe refresh layouts
        public static int swApplyToActiveSub = 2131297592;
        public static int swCustomQuota = 2131297593;
        public static int swMacLock = 2131297594;
        public static int swStatus = 2131297595;
        public static int swSubUserActive = 2131297596;
        public static int swipeRefresh = 2131297597;
        public static int swipeRefreshLayout = 2131297598;
        public static int swipeRefreshNotifs = 2131297599;
        public static int switchAllowSpeedCustomization = 2131297600;
        public static int switchAutoDebt = 2131297601;
        public static int switchCustomSpeed = 2131297602;
        public static int switchEnableSerial = 2131297603;
        public static int switchFupRelogin = 2131297604;
        public static int switchMacLock = 2131297605;
        public static int switchMasterNotifications = 2131297606;
        public static int switchNotificationsEnabled = 2131297607;
        public static int switchPosActive = 2131297608;
        public static int switchPosEnabled = 2131297609;
        public static int switchPresetPinned = 2131297610;
        public static int switchStatus = 2131297611;

        // Radio groups and radio buttons
        public static int rgDistType = 2131297453;
        public static int rgJoinMode = 2131297454;
        public static int rgJoinModeToggle = 2131297455;
        public static int rgMultiCycleMode = 2131297456;
        public static int rgNasMode = 2131297457;
        public static int rgPaymentMethod = 2131297458;
        public static int rgPaymentStatus = 2131297459;
        public static int rgPaymentStatusToggle = 2131297460;
        public static int rgScheduleType = 2131297461;
        public static int rgSubUserExpiration = 2131297462;
        public static int rgTemplates = 2131297463;

        public static int rbAdmin = 2131297421;
        public static int rbAutoDebt = 2131297422;
        public static int rbBalance = 2131297423;
        public static int rbCash = 2131297424;
        public static int rbClassic = 2131297425;
        public static int rbClear = 2131297426;
        public static int rbDeferred = 2131297427;
        public static int rbExp1d = 2131297428;
        public static int rbExp1h = 2131297429;
        public static int rbExpCustom = 2131297430;
        public static int rbExpSame = 2131297431;
        public static int rbExpired = 2131297432;
        public static int rbLumpSum = 2131297433;
        public static int rbManualQuota = 2131297434;
        public static int rbModern = 2131297435;
        public static int rbNasModeAll = 2131297436;
        public static int rbNasModeSpecific = 2131297437;
        public static int rbNoPlan = 2131297438;
        public static int rbOnce = 2131297439;
        public static int rbPaid = 2131297440;
        public static int rbQueued = 2131297441;
        public static int rbRoutine = 2131297442;
        public static int rbThermal = 2131297443;
        public static int rbWithPlan = 2131297444;

        public static int rowMetadata = 2131297469;
        public static int rowPreviewDiscount = 2131297470;
        public static int rowSmartPreviewDiscount = 2131297471;
        public static int rowStatus = 2131297472;

        // Linear layouts and containers
        public static int llActivationFilters = 2131297198;
        public static int llAdminSelector = 2131297199;
        public static int llAutomatedContainer = 2131297200;
        public static int llCopyIp = 2131297201;
        public static int llCustomPctRow = 2131297202;
        public static int llDate = 2131297203;
        public static int llEmptyRenewals = 2131297204;
        public static int llEmptyState = 2131297205;
        public static int llFinancialContent = 2131297206;
        public static int llFinancialNormal = 2131297207;
        public static int llFinancialPartial = 2131297208;
        public static int llIdentity = 2131297209;
        public static int llIdentityHeader = 2131297210;
        public static int llInvoicesContent = 2131297211;
        public static int llLiveStatusToggle = 2131297212;
        public static int llManualContainer = 2131297213;
        public static int llOverviewContent = 2131297214;
        public static int llPlanPricesContainer = 2131297215;
        public static int llQuickActionsContainer = 2131297216;
        public static int llRemainingBox = 2131297217;
        public static int llRenewalsContent = 2131297218;
        public static int llRowActions = 2131297219;
        public static int llSessionText = 2131297220;
        public static int llStatsContainer = 2131297221;
        public static int llSubscriberInfo = 2131297222;
        public static int llTechCopyIp = 2131297223;
        public static int llTimeInfo = 2131297224;
        public static int llTransactionTypeIcon = 2131297225;
        public static int llTreeDepthGuides = 2131297226;
        public static int llUsageContent = 2131297227;
        public static int logoContainer = 2131297228;

        // Layouts
        public static int layoutAccountModule = 2131297086;
        public static int layoutActions = 2131297087;
        public static int layoutActionsBar = 2131297088;
        public static int layoutActivation = 2131297089;
        public static int layoutAdmin = 2131297090;
        public static int layoutApplyToActiveSub = 2131297091;
        public static int layoutAvatar = 2131297092;
        public static int layoutBadges = 2131297093;
        public static int layoutBalance = 2131297094;
        public static int layoutBalanceContainer = 2131297095;
        public static int layoutBonusPreview = 2131297096;
        public static int layoutContent = 2131297097;
        public static int layoutCredentials = 2131297098;
        public static int layoutCurrentQuotaBento = 2131297099;
        public static int layoutCustomQuotaFields = 2131297100;
        public static int layoutCustomSpeed = 2131297101;
        public static int layoutDailyMeter = 2131297102;
        public static int layoutDailyUsage = 2131297103;
        public static int layoutDebtBreakdown = 2131297104;
        public static int layoutDeferredOptions = 2131297105;
        public static int layoutDiscountBanner = 2131297106;
        public static int layoutDiscountContainer = 2131297107;
        public static int layoutDownloadProgress = 2131297108;
        public static int layoutDueDate = 2131297109;
        public static int layoutEliteHub = 2131297110;
        public static int layoutEmptyState = 2131297111;
        public static int layoutExpiration = 2131297112;
        public static int layoutExpiry = 2131297113;
        public static int layoutExpiryPaidSection = 2131297114;
        public static int layoutExportLoading = 2131297115;
        public static int layoutExportWorkspace = 2131297116;
        public static int layoutFeedBreadcrumb = 2131297117;
        public static int layoutFinanceModule = 2131297118;
        public static int layoutFinancialMode = 2131297119;
        public static int layoutFullSettlementBadge = 2131297120;
        public static int layoutHardwareFeatures = 2131297121;
        public static int layoutHeroDiscount = 2131297122;
        public static int layoutIcon = 2131297123;
        public static int layoutIdentityBanner = 2131297124;
        public static int layoutIntroState = 2131297125;
        public static int layoutInvoiceAppliedTaxes = 2131297126;
        public static int layoutInvoiceTaxBreakdown = 2131297127;
        public static int layoutLiveSession = 2131297128;
        public static int layoutLocationGroupHeader = 2131297129;
        public static int layoutMetricsSection = 2131297130;
        public static int layoutNasServersContainer = 2131297131;
        public static int layoutNotifEmpty = 2131297132;
        public static int layoutNotificationBell = 2131297133;
        public static int layoutOnline = 2131297134;
        public static int layoutParentBanner = 2131297135;
        public static int layoutParentTransmitter = 2131297136;
        public static int layoutPaymentMethod = 2131297137;
        public static int layoutPaymentStatus = 2131297138;
        public static int layoutPingHistoryContainer = 2131297139;
        public static int layoutPlan = 2131297140;
        public static int layoutPlanInfo = 2131297141;
        public static int layoutPosDistributorDetails = 2131297142;
        public static int layoutPosInputs = 2131297143;
        public static int layoutPosProfile = 2131297144;
        public static int layoutPreviewChange = 2131297145;
        public static int layoutPreviewRemaining = 2131297146;
        public static int layoutPriceDetails = 2131297147;
        public static int layoutQuotaTaxSection = 2131297148;
        public static int layoutReceiptTaxDetails = 2131297149;
        public static int layoutResultContainer = 2131297150;
        public static int layoutResultSubscriber = 2131297151;
        public static int layoutReversedBanner = 2131297152;
        public static int layoutScheduledRemaining = 2131297153;
        public static int layoutSelectedSubscriber = 2131297154;
        public static int layoutSerialInputs = 2131297155;
        public static int layoutSmartDiscountContainer = 2131297156;
        public static int layoutSmartFullSettlementBadge = 2131297157;
        public static int layoutSmartPreviewChange = 2131297158;
        public static int layoutSmartPreviewRemaining = 2131297159;
        public static int layoutSmartSubscriberWallet = 2131297160;
        public static int layoutStatOffline = 2131297161;
        public static int layoutStatOnline = 2131297162;
        public static int layoutStatTotal = 2131297163;
        public static int layoutStatUnstable = 2131297164;
        public static int layoutStatusBadges = 2131297165;
        public static int layoutSubscriberSearch = 2131297166;
        public static int layoutSubscriberTab = 2131297167;
        public static int layoutSubscriberTaxSection = 2131297168;
        public static int layoutSubscriberWallet = 2131297169;
        public static int layoutTaxReportContent = 2131297170;
        public static int layoutTechFeedChain = 2131297171;
        public static int layoutTechFeedSection = 2131297172;
        public static int layoutTelemetryRow = 2131297173;
        public static int layoutTemplate = 2131297174;
        public static int layoutTopologyMapContainer = 2131297175;
        public static int layoutTotalCost = 2131297176;
        public static int layoutTreeControls = 2131297177;
        public static int layoutTypePill = 2131297178;
        public static int layoutUnifiedProgress = 2131297179;
        public static int layoutUnpaidAlert = 2131297180;
        public static int layoutUsageDetails = 2131297181;
        public static int layoutUserOptions = 2131297182;
        public static int layoutUsernameLength = 2131297183;
        public static int layoutValue = 2131297184;
        public static int layoutVoucherSource = 2131297185;
        public static int layoutVoucherTab = 2131297186;

        // Labels and navigation items
        public static int lblBalance = 2131297187;
        public static int lblPreviewChange = 2131297188;
        public static int lblPreviewRemaining = 2131297189;

        public static int navHeaderAvatar = 2131297293;
        public static int navHeaderLogo = 2131297294;
        public static int navHeaderName = 2131297295;
        public static int navHeaderSub = 2131297296;
        public static int nav_admins = 2131297297;
        public static int nav_expenses = 2131297298;
        public static int nav_home = 2131297299;
        public static int nav_invoices = 2131297300;
        public static int nav_logout = 2131297301;
        public static int nav_manage_voucher_pos = 2131297302;
        public static int nav_nas = 2131297303;
        public static int nav_network_devices = 2131297304;
        public static int nav_noc = 2131297305;
        public static int nav_profile = 2131297306;
        public static int nav_renewal_logs = 2131297307;
        public static int nav_settings = 2131297308;
        public static int nav_subscribers = 2131297309;
        public static int nav_view_side = 2131297310;
        public static int nav_voucher_pos = 2131297311;
        public static int nav_voucher_statistics = 2131297312;
        public static int nav_vouchers = 2131297313;

        // Options and other views
        public static int optionAddChild = 2131297358;
        public static int optionChangeOwner = 2131297359;
        public static int optionCloseSessions = 2131297360;
        public static int optionDeleteDevice = 2131297361;
        public static int optionEditDevice = 2131297362;
        public static int optionNotificationSettings = 2131297363;
        public static int optionOnlineSubscribers = 2131297364;
        public static int optionOpenTunnel = 2131297365;
        public static int optionPingDevice = 2131297366;
        public static int optionRebootDevice = 2131297367;
        public static int optionScript = 2131297368;
        public static int optionSubscribers = 2131297369;
        public static int optionTechDetails = 2131297370;

        public static int pbDailyUsage = 2131297384;
        public static int pbDailyUsageDetails = 2131297385;
        public static int pbLoading = 2131297386;
        public static int pbNasLoading = 2131297387;
        public static int pbOmniSubSearch = 2131297388;
        public static int pbPaymentLoading = 2131297389;
        public static int pbPaymentProgress = 2131297390;
        public static int pbPdfDownload = 2131297391;
        public static int pbQuotaPreview = 2131297392;
        public static int pbRemainingPreview = 2131297393;
        public static int pbRenewalsLoading = 2131297394;
        public static int pbResultQuota = 2131297395;
        public static int pbSmartPayLoading = 2131297396;
        public static int pbSubscriberSearch = 2131297397;
        public static int pbTaxReport = 2131297398;
        public static int pbUsage = 2131297399;
        public static int pbVoucherCheck = 2131297400;

        public static int progressBar = 2131297407;
        public static int progressBarLoading = 2131297408;
        public static int progressBarPlanShare = 2131297409;
        public static int progressCheck = 2131297410;
        public static int progressDaily = 2131297411;
        public static int progressDownload = 2131297412;
        public static int progressNotifLoading = 2131297413;
        public static int progressQuota = 2131297414;
        public static int progressUnified = 2131297415;

        public static int recyclerView = 2131297446;
        public static int recyclerViewAdmins = 2131297447;
        public static int recyclerViewBatches = 2131297448;
        public static int recyclerViewVouchers = 2131297449;

        public static int rvConsumers = 2131297474;
        public static int rvDailyChart = 2131297475;
        public static int rvDailyUsage = 2131297476;
        public static int rvExpenses = 2131297477;
        public static int rvInvoices = 2131297478;
        public static int rvInvoicesList = 2131297479;
        public static int rvItems = 2131297480;
        public static int rvLedger = 2131297481;
        public static int rvNasList = 2131297482;
        public static int rvNasServers = 2131297483;
        public static int rvNetworkDevices = 2131297484;
        public static int rvNotifications = 2131297485;
        public static int rvOmniSubscribers = 2131297486;
        public static int rvPayments = 2131297487;
        public static int rvPosBatches = 2131297488;
        public static int rvPosProfiles = 2131297489;
        public static int rvRenewalLogs = 2131297490;
        public static int rvRenewals = 2131297491;
        public static int rvSessions = 2131297492;
        public static int rvSubUsers = 2131297493;
        public static int rvSubscriberSearchResults = 2131297494;
        public static int rvSubscribers = 2131297495;
        public static int rvSupportTickets = 2131297496;
        public static int rvTaxRules = 2131297497;
        public static int rvTransactions = 2131297498;
        public static int rvUsageHistory = 2131297499;

        public static int scrollChangelog = 2131297506;
        public static int scrollPresets = 2131297509;
        public static int scrollStatusBadges = 2131297510;

        public static int sortAsc = 2131297540;
        public static int sortBalance = 2131297541;
        public static int sortDesc = 2131297542;
        public static int sortExpiry = 2131297543;
        public static int sortId = 2131297544;
        public static int sortLatestRenewal = 2131297545;
        public static int sortName = 2131297546;
        public static int sortTodayUsage = 2131297547;
        public static int sortUsage = 2131297548;

        public static int spDeviceType = 2131297550;
        public static int spDeviceVendor = 2131297551;
        public static int spMonitoringMethod = 2131297552;
        public static int spNasServer = 2131297553;
        public static int spNewOwnerAdmin = 2131297554;
        public static int spParentTransmitter = 2131297555;
        public static int spSnoozeHours = 2131297556;

        public static int tabLayout = 2131297612;
        public static int tabLayoutToggle = 2131297613;
        public static int tabLedger = 2131297614;

        public static int tgDownloadUnit = 2131297648;
        public static int tgUploadUnit = 2131297649;

        public static int tilAmount = 2131297650;
        public static int tilCustomDate = 2131297651;
        public static int tilDate = 2131297652;
        public static int tilDays = 2131297653;
        public static int tilDiscount = 2131297654;
        public static int tilPaidAmount = 2131297655;
        public static int tilPricePerGb = 2131297656;
        public static int tilReverseReason = 2131297657;
        public static int tilSmartDiscount = 2131297658;
        public static int tilSmartPayAmount = 2131297659;
        public static int tilSubscriberSearch = 2131297660;
        public static int tilVoucherInput = 2131297661;

        public static int tileAdmin = 2131297662;
        public static int tileBalance = 2131297663;
        public static int tileDeferred = 2131297664;

        public static int tlVoucherCode = 2131297669;

        public static int toggleAction = 2131297671;
        public static int toggleExpiryFinancialMode = 2131297672;
        public static int toggleExpiryMode = 2131297673;
        public static int toggleExpiryPayment = 2131297674;
        public static int toggleFinancialMode = 2131297675;
        public static int toggleLanguage = 2131297676;
        public static int toggleModeGroup = 2131297677;
        public static int togglePaymentMethod = 2131297678;
        public static int togglePeriod = 2131297679;
        public static int toggleSmartPayMethod = 2131297680;
        public static int toggleSubUserDlUnit = 2131297681;
        public static int toggleSubUserUlUnit = 2131297682;
        public static int toggleTaxPeriod = 2131297683;
        public static int toggleTaxStatus = 2131297684;
        public static int toggleTheme = 2131297685;
        public static int toggleTransactionGroup = 2131297686;
        public static int toggleTransferType = 2131297687;
        public static int toggleUnit = 2131297688;

        public static int toolbar = 2131297689;

        public static int topologyCanvasView = 2131297693;
        public static int tvConfirmMessage = 0x7f0905ce;
        public static int tvConnectionType = 0x7f0905cf;
        public static int tvConsumedQuota = 0x7f0905d0;
        public static int tvContractNumber = 0x7f0905d1;
        public static int tvCostBreakdown = 0x7f0905d2;
        public static int tvCostSourceBadge = 0x7f0905d3;
        public static int tvCostValue = 0x7f0905d4;
        public static int tvCpuBadge = 0x7f0905d5;
        public static int tvCreatedAt = 0x7f0905d6;
        public static int tvCurrency = 0x7f0905d7;
        public static int tvCurrentBalance = 0x7f0905d8;
        public static int tvCurrentExpiry = 0x7f0905d9;
        public static int tvCurrentPlan = 0x7f0905da;
        public static int tvCurrentPlanLabel = 0x7f0905db;
        public static int tvCurrentQuota = 0x7f0905dc;
        public static int tvCustomPlanBadge = 0x7f0905dd;
        public static int tvCyclesBadge = 0x7f0905de;
        public static int tvDailyPercent = 0x7f0905df;
        public static int tvDailyRemaining = 0x7f0905e0;
        public static int tvDailyUsageLimit = 0x7f0905e1;
        public static int tvDailyUsagePercent = 0x7f0905e2;
        public static int tvDailyUsageStats = 0x7f0905e3;
        public static int tvDailyUsageTile = 0x7f0905e4;
        public static int tvDailyUsed = 0x7f0905e5;
        public static int tvDate = 0x7f0905e6;
        public static int tvDateLabel = 0x7f0905e7;
        public static int tvDateValue = 0x7f0905e8;
        public static int tvDatesRange = 0x7f0905e9;
        public static int tvDay = 0x7f0905ea;
        public static int tvDaysRemaining = 0x7f0905eb;
        public static int tvDaysSuffix = 0x7f0905ec;
        public static int tvDebt = 0x7f0905ed;
        public static int tvDebtCount = 0x7f0905ee;
        public static int tvDeferredCount = 0x7f0905ef;
        public static int tvDeferredTotal = 0x7f0905f0;
        public static int tvDeviceIp = 0x7f0905f1;
        public static int tvDeviceLocation = 0x7f0905f2;
        public static int tvDeviceName = 0x7f0905f3;
        public static int tvDeviceRoleBadge = 0x7f0905f4;
        public static int tvDeviceToTransferName = 0x7f0905f5;
        public static int tvDialogInvoiceNumber = 0x7f0905f6;
        public static int tvDialogMessage = 0x7f0905f7;
        public static int tvDialogSubtitle = 0x7f0905f8;
        public static int tvDialogTitle = 0x7f0905f9;
        public static int tvDiscountAmount = 0x7f0905fa;
        public static int tvDiscountNotice = 0x7f0905fb;
        public static int tvDistExpired = 0x7f0905fc;
        public static int tvDistPricePreview = 0x7f0905fd;
        public static int tvDistPrinted = 0x7f0905fe;
        public static int tvDistUnprinted = 0x7f0905ff;
        public static int tvDistUsed = 0x7f090600;
        public static int tvDistributeTitle = 0x7f090601;
        public static int tvDlUl = 0x7f090602;
        public static int tvDownload = 0x7f090603;
        public static int tvDownloadPercent = 0x7f090604;
        public static int tvDownloadSize = 0x7f090605;
        public static int tvDownloadStatus = 0x7f090606;
        public static int tvDueAmountHeader = 0x7f090607;
        public static int tvDueDate = 0x7f090608;
        public static int tvDurationBadge = 0x7f090609;
        public static int tvEmpty = 0x7f09060a;
        public static int tvEmptyLedger = 0x7f09060b;
        public static int tvEmptyMessage = 0x7f09060c;
        public static int tvEmptyState = 0x7f09060d;
        public static int tvExpandChevron = 0x7f09060e;
        public static int tvExpenseAmount = 0x7f09060f;
        public static int tvExpenseCategory = 0x7f090610;
        public static int tvExpenseDate = 0x7f090611;
        public static int tvExpenseTitle = 0x7f090612;
        public static int tvExpensesCount = 0x7f090613;
        public static int tvExpensesTotal = 0x7f090614;
        public static int tvExpiredUsers = 0x7f090615;
        public static int tvExpiresInDays = 0x7f090616;
        public static int tvExpiringSoon = 0x7f090617;
        public static int tvExpiry = 0x7f090618;
        public static int tvExpiryDate = 0x7f090619;
        public static int tvExpiryLabel = 0x7f09061a;
        public static int tvExpiryTaxSummary = 0x7f09061b;
        public static int tvExpiryValue = 0x7f09061c;
        public static int tvExportBatchTitle = 0x7f09061d;
        public static int tvFeatureFup = 0x7f09061e;
        public static int tvFeatureMacLock = 0x7f09061f;
        public static int tvFeatureSessions = 0x7f090620;
        public static int tvFeedBreadcrumbText = 0x7f090621;
        public static int tvFeedDistanceBadge = 0x7f090622;
        public static int tvFilterDateRange = 0x7f090623;
        public static int tvGroupBadge = 0x7f090624;
        public static int tvGroupName = 0x7f090625;
        public static int tvHeaderAvatar = 0x7f090626;
        public static int tvHeroStatusBadge = 0x7f090627;
        public static int tvHeroTypeLabel = 0x7f090628;
        public static int tvHeroVoucherCode = 0x7f090629;
        public static int tvIP = 0x7f09062a;
        public static int tvInvoiceAmount = 0x7f09062b;
        public static int tvInvoiceDate = 0x7f09062c;
        public static int tvInvoiceId = 0x7f09062d;
        public static int tvInvoiceNumber = 0x7f09062e;
        public static int tvInvoiceOfferBadge = 0x7f09062f;
        public static int tvInvoiceStatus = 0x7f090630;
        public static int tvInvoiceSubtotalBottom = 0x7f090631;
        public static int tvInvoiceTaxBadge = 0x7f090632;
        public static int tvInvoiceTaxNumberBottom = 0x7f090633;
        public static int tvItemDescription = 0x7f090634;
        public static int tvItemSubtotal = 0x7f090635;
        public static int tvItemUnitPrice = 0x7f090636;
        public static int tvLatencyBadge = 0x7f090637;
        public static int tvLedgerSummaryLine = 0x7f090638;
        public static int tvLicenseExpiry = 0x7f090639;
        public static int tvLicenseKey = 0x7f09063a;
        public static int tvLicensePlan = 0x7f09063b;
        public static int tvLicenseStatus = 0x7f09063c;
        public static int tvLicenseUsers = 0x7f09063d;
        public static int tvLiveDownload = 0x7f09063e;
        public static int tvLiveDuration = 0x7f09063f;
        public static int tvLiveIP = 0x7f090640;
        public static int tvLivePollingBadge = 0x7f090641;
        public static int tvLiveSessionIp = 0x7f090642;
        public static int tvLiveSessionTraffic = 0x7f090643;
        public static int tvLiveTitle = 0x7f090644;
        public static int tvLiveUpload = 0x7f090645;
        public static int tvLocationFilterLabel = 0x7f090646;
        public static int tvLocationGroupCount = 0x7f090647;
        public static int tvLocationGroupTitle = 0x7f090648;
        public static int tvMAC = 0x7f090649;
        public static int tvMacLockStatus = 0x7f09064a;
        public static int tvManagerInfo = 0x7f09064b;
        public static int tvManagerName = 0x7f09064c;
        public static int tvMapHint = 0x7f09064d;
        public static int tvMemBadge = 0x7f09064e;
        public static int tvMonth = 0x7f09064f;
        public static int tvMonthlyIncome = 0x7f090650;
        public static int tvMutedBadge = 0x7f090651;
        public static int tvName = 0x7f090652;
        public static int tvNasBadge = 0x7f090653;
        public static int tvNasIp = 0x7f090654;
        public static int tvNasName = 0x7f090655;
        public static int tvNasShortname = 0x7f090656;
        public static int tvNasStatusBadge = 0x7f090657;
        public static int tvNasType = 0x7f090658;
        public static int tvNetIncome = 0x7f090659;
        public static int tvNetIncomeBeforeTax = 0x7f09065a;
        public static int tvNewSubOfferBadge = 0x7f09065b;
        public static int tvNewSubOfferIcon = 0x7f09065c;
        public static int tvNewSubOfferRenewals = 0x7f09065d;
        public static int tvNewSubOfferReward = 0x7f09065e;
        public static int tvNewSubOfferTiming = 0x7f09065f;
        public static int tvNewSubOfferTitle = 0x7f090660;
        public static int tvNoItems = 0x7f090661;
        public static int tvNoNasServers = 0x7f090662;
        public static int tvNoPayments = 0x7f090663;
        public static int tvNoPingHistory = 0x7f090664;
        public static int tvNoSubscribersFound = 0x7f090665;
        public static int tvNoTransactions = 0x7f090666;
        public static int tvNotes = 0x7f090667;
        public static int tvNotifBody = 0x7f090668;
        public static int tvNotifDeviceSubtitle = 0x7f090669;
        public static int tvNotifDeviceTitle = 0x7f09066a;
        public static int tvNotifTitle = 0x7f09066b;
        public static int tvNotificationBadge = 0x7f09066c;
        public static int tvNotifications = 0x7f09066d;
        public static int tvOfflineChildrenBadge = 0x7f09066e;
        public static int tvOfflineCount = 0x7f09066f;
        public static int tvOmniSubAvatar = 0x7f090670;
        public static int tvOmniSubBalance = 0x7f090671;
        public static int tvOmniSubEmpty = 0x7f090672;
        public static int tvOmniSubName = 0x7f090673;
        public static int tvOmniSubPhone = 0x7f090674;
        public static int tvOmniSubPlan = 0x7f090675;
        public static int tvOmniSubQuota = 0x7f090676;
        public static int tvOmniSubStatus = 0x7f090677;
        public static int tvOmniSubUnpaidInvoices = 0x7f090678;
        public static int tvOmniSubUsername = 0x7f090679;
        public static int tvOnceEndDateTime = 0x7f09067a;
        public static int tvOnceStartDateTime = 0x7f09067b;
        public static int tvOnline = 0x7f09067c;
        public static int tvOnlineCount = 0x7f09067d;
        public static int tvOnlineNasCount = 0x7f09067e;
        public static int tvOnlineStatus = 0x7f09067f;
        public static int tvOpenTicketsCount = 0x7f090680;
        public static int tvOptionAddChildTitle = 0x7f090681;
        public static int tvOptionDeviceSubtitle = 0x7f090682;
        public static int tvOptionDeviceTitle = 0x7f090683;
        public static int tvOptionStatusPill = 0x7f090684;
        public static int tvOwnerAdmin = 0x7f090685;
        public static int tvPacketLoss = 0x7f090686;
        public static int tvPaidAmount = 0x7f090687;
        public static int tvPaidCount = 0x7f090688;
        public static int tvPaidInvoicesAmount = 0x7f090689;
        public static int tvPaidSubtotal = 0x7f09068a;
        public static int tvPaidTax = 0x7f09068b;
        public static int tvPaidTotal = 0x7f09068c;
        public static int tvParentBannerText = 0x7f09068d;
        public static int tvPartialPaid = 0x7f09068e;
        public static int tvPartialRemaining = 0x7f09068f;
        public static int tvPartialTotal = 0x7f090690;
        public static int tvPaymentAmount = 0x7f090691;
        public static int tvPaymentCollector = 0x7f090692;
        public static int tvPaymentDate = 0x7f090693;
        public static int tvPaymentMethod = 0x7f090694;
        public static int tvPaymentMethodBadge = 0x7f090695;
        public static int tvPaymentNotes = 0x7f090696;
        public static int tvPaymentStatusBadge = 0x7f090697;
        public static int tvPdfFileName = 0x7f090698;
        public static int tvPdfFileSize = 0x7f090699;
        public static int tvPdfProgressSubtitle = 0x7f09069a;
        public static int tvPdfProgressTitle = 0x7f09069b;
        public static int tvPdfTitle = 0x7f09069c;
        public static int tvPerformedBy = 0x7f09069d;
        public static int tvPeriodStatsBanner = 0x7f09069e;
        public static int tvPhone = 0x7f09069f;
        public static int tvPickerAvatarInitial = 0x7f0906a0;
        public static int tvPickerName = 0x7f0906a1;
        public static int tvPickerUsername = 0x7f0906a2;
        public static int tvPingAvg = 0x7f0906a3;
        public static int tvPingLoss = 0x7f0906a4;
        public static int tvPingMax = 0x7f0906a5;
        public static int tvPingMin = 0x7f0906a6;
        public static int tvPlan = 0x7f0906a7;
        public static int tvPlanActivatedCount = 0x7f0906a8;
        public static int tvPlanDesc = 0x7f0906a9;
        public static int tvPlanLabel = 0x7f0906aa;
        public static int tvPlanName = 0x7f0906ab;
        public static int tvPlanPrice = 0x7f0906ac;
        public static int tvPlanRank = 0x7f0906ad;
        public static int tvPlanSpeed = 0x7f0906ae;
        public static int tvPlanValue = 0x7f0906af;
        public static int tvPosAdminAddress = 0x7f0906b0;
        public static int tvPosAutoDebtNotice = 0x7f0906b1;
        public static int tvPosBatchId = 0x7f0906b2;
        public static int tvPosBatchName = 0x7f0906b3;
        public static int tvPosBatchType = 0x7f0906b4;
        public static int tvPosCardsMetric = 0x7f0906b5;
        public static int tvPosContactMeta = 0x7f0906b6;
        public static int tvPosCurrency = 0x7f0906b7;
        public static int tvPosLinkedBanner = 0x7f0906b8;
        public static int tvPosName = 0x7f0906b9;
        public static int tvPosPaidDebtMetric = 0x7f0906ba;
        public static int tvPosPolicyBanner = 0x7f0906bb;
        public static int tvPosPrice = 0x7f0906bc;
        public static int tvPosPricingSummary = 0x7f0906bd;
        public static int tvPosProfitPctBadge = 0x7f0906be;
        public static int tvPosProfitPerCard = 0x7f0906bf;
        public static int tvPosRemainingLabel = 0x7f0906c0;
        public static int tvPosRemainingMetric = 0x7f0906c1;
        public static int tvPosRetailPrice = 0x7f0906c2;
        public static int tvPosSalesProfitMetric = 0x7f0906c3;
        public static int tvPosStatusBadge = 0x7f0906c4;
        public static int tvPosStockBadge = 0x7f0906c5;
        public static int tvPosTaxNote = 0x7f0906c6;
        public static int tvPosTotalProfit = 0x7f0906c7;
        public static int tvPosTotalSupply = 0x7f0906c8;
        public static int tvPosWholesalePrice = 0x7f0906c9;
        public static int tvPresetDialogTitle = 0x7f0906ca;
        public static int tvPresetsEmpty = 0x7f0906cb;
        public static int tvPreviewBalance = 0x7f0906cc;
        public static int tvPreviewBalanceLabel = 0x7f0906cd;
        public static int tvPreviewChange = 0x7f0906ce;
        public static int tvPreviewDiscount = 0x7f0906cf;
        public static int tvPreviewPaid = 0x7f0906d0;
        public static int tvPreviewQuota = 0x7f0906d1;
        public static int tvPreviewRemaining = 0x7f0906d2;
        public static int tvPreviewRemainingQuota = 0x7f0906d3;
        public static int tvPreviewTotal = 0x7f0906d4;
        public static int tvPreviousPlan = 0x7f0906d5;
        public static int tvPrintNotice = 0x7f0906d6;
        public static int tvPrintedAt = 0x7f0906d7;
        public static int tvPrintedBy = 0x7f0906d8;
        public static int tvPriority = 0x7f0906d9;
        public static int tvProgressLabel = 0x7f0906da;
        public static int tvQuickPresetMeta = 0x7f0906db;
        public static int tvQuickPresetName = 0x7f0906dc;
        public static int tvQuickUsersCount = 0x7f0906dd;
        public static int tvQuotaBadge = 0x7f0906de;
        public static int tvQuotaRemainingPct = 0x7f0906df;
        public static int tvQuotaSummary = 0x7f0906e0;
        public static int tvQuotaTaxBreakdown = 0x7f0906e1;
        public static int tvQuotaUsed = 0x7f0906e2;
        public static int tvQuotaUsedPct = 0x7f0906e3;
        public static int tvRank = 0x7f0906e4;
        public static int tvReadyFileInfo = 0x7f0906e5;
        public static int tvReceiptPlanName = 0x7f0906e6;
        public static int tvReceiptPrice = 0x7f0906e7;
        public static int tvReceiptSubtitle = 0x7f0906e8;
        public static int tvReceiptSubtotal = 0x7f0906e9;
        public static int tvReceiptTaxAmount = 0x7f0906ea;
        public static int tvReceiptTaxLabel = 0x7f0906eb;
        public static int tvReceiptUsername = 0x7f0906ec;
        public static int tvReceiptVoucherCode = 0x7f0906ed;
        public static int tvReceiversCount = 0x7f0906ee;
        public static int tvRedeemVoucherCodeSubtitle = 0x7f0906ef;
        public static int tvRemainingAmount = 0x7f0906f0;
        public static int tvRemainingBalance = 0x7f0906f1;
        public static int tvRemainingQuota = 0x7f0906f2;
        public static int tvRenewOfferBadge = 0x7f0906f3;
        public static int tvRenewOfferProgress = 0x7f0906f4;
        public static int tvRenewOfferReward = 0x7f0906f5;
        public static int tvRenewOfferTitle = 0x7f0906f6;
        public static int tvRenewTaxSummary = 0x7f0906f7;
        public static int tvResultQuotaPercent = 0x7f0906f8;
        public static int tvResultQuotaText = 0x7f0906f9;
        public static int tvResultSubName = 0x7f0906fa;
        public static int tvResultSubOnline = 0x7f0906fb;
        public static int tvResultVoucherCode = 0x7f0906fc;
        public static int tvResultVoucherExpiry = 0x7f0906fd;
        public static int tvResultVoucherPlan = 0x7f0906fe;
        public static int tvResultVoucherPrice = 0x7f0906ff;
        public static int tvResultVoucherStatus = 0x7f090700;
        public static int tvReversalReason = 0x7f090701;
        public static int tvReverseInvoiceNumber = 0x7f090702;
        public static int tvReversedBadge = 0x7f090703;
        public static int tvReversedNotice = 0x7f090704;
        public static int tvRole = 0x7f090705;
        public static int tvRoutineEndTime = 0x7f090706;
        public static int tvRoutineStartTime = 0x7f090707;
        public static int tvRowBadge = 0x7f090708;
        public static int tvRowSubtitle = 0x7f090709;
        public static int tvRowTitle = 0x7f09070a;
        public static int tvRuleAmounts = 0x7f09070b;
        public static int tvRuleMeta = 0x7f09070c;
        public static int tvRuleName = 0x7f09070d;
        public static int tvRuleTaxTotal = 0x7f09070e;
        public static int tvScheduledPlanName = 0x7f09070f;
        public static int tvScheduledPrice = 0x7f090710;
        public static int tvScheduledRemainingQuota = 0x7f090711;
        public static int tvScheduledStartDate = 0x7f090712;
        public static int tvScheduledStartDateLabel = 0x7f090713;
        public static int tvSelectedLinkDistance = 0x7f090714;
        public static int tvSelectedLinkFrom = 0x7f090715;
        public static int tvSelectedLinkHeader = 0x7f090716;
        public static int tvSelectedLinkStatus = 0x7f090717;
        public static int tvSelectedLinkTo = 0x7f090718;
        public static int tvSelectedNasSummary = 0x7f090719;
        public static int tvSelectedSubscriberDetails = 0x7f09071a;
        public static int tvSelectedSubscriberName = 0x7f09071b;
        public static int tvSelectionLabel = 0x7f09071c;
        public static int tvSerialRangePreview = 0x7f09071d;
        public static int tvServiceDesc = 0x7f09071e;
        public static int tvServiceName = 0x7f09071f;
        public static int tvServicePrice = 0x7f090720;
        public static int tvSessionDevice = 0x7f090721;
        public static int tvSessionDuration = 0x7f090722;
        public static int tvSessionInfo = 0x7f090723;
        public static int tvSessionIp = 0x7f090724;
        public static int tvSessionLastUsed = 0x7f090725;
        public static int tvSessionStart = 0x7f090726;
        public static int tvSessionTime = 0x7f090727;
        public static int tvSessionTotal = 0x7f090728;
        public static int tvSessionTraffic = 0x7f090729;
        public static int tvSessionsCount = 0x7f09072a;
        public static int tvSheetNotifCount = 0x7f09072b;
        public static int tvSignalBadge = 0x7f09072c;
        public static int tvSmartPayDialogTitle = 0x7f09072d;
        public static int tvSmartPaySubscriberInfo = 0x7f09072e;
        public static int tvSmartPayTotalDebt = 0x7f09072f;
        public static int tvSmartPreviewChange = 0x7f090730;
        public static int tvSmartPreviewDiscount = 0x7f090731;
        public static int tvSmartPreviewPaid = 0x7f090732;
        public static int tvSmartPreviewRemaining = 0x7f090733;
        public static int tvSmartPreviewTotal = 0x7f090734;
        public static int tvSmartSubscriberWalletBalance = 0x7f090735;
        public static int tvSnoozeMessage = 0x7f090736;
        public static int tvSpeedBadge = 0x7f090737;
        public static int tvStatActivatedCards = 0x7f090738;
        public static int tvStatActivatedCount = 0x7f090739;
        public static int tvStatActive = 0x7f09073a;
        public static int tvStatActiveSessions = 0x7f09073b;
        public static int tvStatActiveStock = 0x7f09073c;
        public static int tvStatExpired = 0x7f09073d;
        public static int tvStatExpiring = 0x7f09073e;
        public static int tvStatOnline = 0x7f09073f;
        public static int tvStatPlanChanges = 0x7f090740;
        public static int tvStatQuota = 0x7f090741;
        public static int tvStatReversed = 0x7f090742;
        public static int tvStatSoldCount = 0x7f090743;
        public static int tvStatTotal = 0x7f090744;
        public static int tvStatTotalAmount = 0x7f090745;
        public static int tvStatTotalCenters = 0x7f090746;
        public static int tvStatTotalCount = 0x7f090747;
        public static int tvStatTotalDebt = 0x7f090748;
        public static int tvStatTotalPaid = 0x7f090749;
        public static int tvStatTotalRevenue = 0x7f09074a;
        public static int tvStatus = 0x7f09074b;
        public static int tvStatusLabel = 0x7f09074c;
        public static int tvStockInStock = 0x7f09074d;
        public static int tvStockPrinted = 0x7f09074e;
        public static int tvStockTotal = 0x7f09074f;
        public static int tvStockUsed = 0x7f090750;
        public static int tvSubActiveOfferProgress = 0x7f090751;
        public static int tvSubActiveOfferTitle = 0x7f090752;
        public static int tvSubAvatar = 0x7f090753;
        public static int tvSubCurrentBalance = 0x7f090754;
        public static int tvSubName = 0x7f090755;
        public static int tvSubPhone = 0x7f090756;
        public static int tvSubTaxGrandTotal = 0x7f090757;
        public static int tvSubTaxSubtotal = 0x7f090758;
        public static int tvSubTaxTotal = 0x7f090759;
        public static int tvSubUserAvatar = 0x7f09075a;
        public static int tvSubUserExpiry = 0x7f09075b;
        public static int tvSubUserName = 0x7f09075c;
        public static int tvSubUserNotes = 0x7f09075d;
        public static int tvSubUserPassword = 0x7f09075e;
        public static int tvSubUserQuota = 0x7f09075f;
        public static int tvSubUserSpeed = 0x7f090760;
        public static int tvSubUserStatus = 0x7f090761;
        public static int tvSubUserUsername = 0x7f090762;
        public static int tvSubUsername = 0x7f090763;
        public static int tvSubUsersQuotaLimit = 0x7f090764;
        public static int tvSubVoucherBadgeTitle = 0x7f090765;
        public static int tvSubVoucherCode = 0x7f090766;
        public static int tvSubVoucherMeta = 0x7f090767;
        public static int tvSubVoucherSource = 0x7f090768;
        public static int tvSubject = 0x7f090769;
        public static int tvSubscriberHeaderName = 0x7f09076a;
        public static int tvSubscriberId = 0x7f09076b;
        public static int tvSubscriberInfo = 0x7f09076c;
        public static int tvSubscriberName = 0x7f09076d;
        public static int tvSubscriberPassword = 0x7f09076e;
        public static int tvSubscriberSubInfo = 0x7f09076f;
        public static int tvSubscriberUsername = 0x7f090770;
        private id() {}

        public static int tvSubscriberWalletBalance = 0x7F090771;
        public static int tvSubscribers = 0x7F090772;
        public static int tvSubscribersCount = 0x7F090773;
        public static int tvSubscriptionExpiresAt = 0x7F090774;
        public static int tvSubtitle = 0x7F090775;
        public static int tvSummaryStatus = 0x7F090776;
        public static int tvSuppressedBadge = 0x7F090777;
        public static int tvTaxCollectedTotal = 0x7F090778;
        public static int tvTaxDeferredTotal = 0x7F090779;
        public static int tvTaxEmpty = 0x7F09077A;
        public static int tvTaxGrandTotal = 0x7F09077B;
        public static int tvTaxReportGross = 0x7F09077C;
        public static int tvTaxReportSubtotal = 0x7F09077D;
        public static int tvTaxSubtotal = 0x7F09077E;
        public static int tvTaxTotal = 0x7F09077F;
        public static int tvTechDeviceIp = 0x7F090780;
        public static int tvTechDeviceName = 0x7F090781;
        public static int tvTechDeviceStatus = 0x7F090782;
        public static int tvTechHardwareStats = 0x7F090783;
        public static int tvTechLatency = 0x7F090784;
        public static int tvTechMacAddress = 0x7F090785;
        public static int tvTechParentDistance = 0x7F090786;
        public static int tvTechReliability = 0x7F090787;
        public static int tvTechRoleBadge = 0x7F090788;
        public static int tvTechSshServer = 0x7F090789;
        public static int tvTechTrafficSpeed = 0x7F09078A;
        public static int tvTechVendorMethod = 0x7F09078B;
        public static int tvTemplateMeta = 0x7F09078C;
        public static int tvTicketNumber = 0x7F09078D;
        public static int tvTicketStatus = 0x7F09078E;
        public static int tvTitle = 0x7F09078F;
        public static int tvTodayRevenue = 0x7F090790;
        public static int tvTodaySoldCount = 0x7F090791;
        public static int tvToolbarTitle = 0x7F090792;
        public static int tvTotal = 0x7F090793;
        public static int tvTotalAvailableStock = 0x7F090794;
        public static int tvTotalBottom = 0x7F090795;
        public static int tvTotalConsumption = 0x7F090796;
        public static int tvTotalCost = 0x7F090797;
        public static int tvTotalDeposits = 0x7F090798;
        public static int tvTotalDevices = 0x7F090799;
        public static int tvTotalImpact = 0x7F09079A;
        public static int tvTotalInvoicesCount = 0x7F09079B;
        public static int tvTotalNasCount = 0x7F09079C;
        public static int tvTotalNasSessionsCount = 0x7F09079D;
        public static int tvTotalPrice = 0x7F09079E;
        public static int tvTotalSessions = 0x7F09079F;
        public static int tvTotalSubscribers = 0x7F0907A0;
        public static int tvTotalUnpaidAmount = 0x7F0907A1;
        public static int tvTotalUsage = 0x7F0907A2;
        public static int tvTotalUsageSummary = 0x7F0907A3;
        public static int tvTotalWithdrawals = 0x7F0907A4;
        public static int tvTransAmount = 0x7F0907A5;
        public static int tvTransDate = 0x7F0907A6;
        public static int tvTransDesc = 0x7F0907A7;
        public static int tvTransType = 0x7F0907A8;
        public static int tvTransactionAmount = 0x7F0907A9;
        public static int tvTransactionDate = 0x7F0907AA;
        public static int tvTransactionDesc = 0x7F0907AB;
        public static int tvTransferWarning = 0x7F0907AC;
        public static int tvTransmittersCount = 0x7F0907AD;
        public static int tvTreeBranchSymbol = 0x7F0907AE;
        public static int tvTreeDepthBadge = 0x7F0907AF;
        public static int tvTreeLegendHint = 0x7F0907B0;
        public static int tvTypeLabel = 0x7F0907B1;
        public static int tvUnifiedEta = 0x7F0907B2;
        public static int tvUnifiedProgress = 0x7F0907B3;
        public static int tvUnpaidInvoices = 0x7F0907B4;
        public static int tvUnpaidInvoicesAmount = 0x7F0907B5;
        public static int tvUnpaidInvoicesCount = 0x7F0907B6;
        public static int tvUnstableCount = 0x7F0907B7;
        public static int tvUpdateBannerSubtitle = 0x7F0907B8;
        public static int tvUpdateBannerTitle = 0x7F0907B9;
        public static int tvUpdateStatus = 0x7F0907BA;
        public static int tvUpdateTitle = 0x7F0907BB;
        public static int tvUpload = 0x7F0907BC;
        public static int tvUptimeText = 0x7F0907BD;
        public static int tvUsage = 0x7F0907BE;
        public static int tvUsageDate = 0x7F0907BF;
        public static int tvUsageDown = 0x7F0907C0;
        public static int tvUsageLabel = 0x7F0907C1;
        public static int tvUsagePercent = 0x7F0907C2;
        public static int tvUsagePeriodRange = 0x7F0907C3;
        public static int tvUsageStats = 0x7F0907C4;
        public static int tvUsageTotal = 0x7F0907C5;
        public static int tvUsageUp = 0x7F0907C6;
        public static int tvUsageUser = 0x7F0907C7;
        public static int tvUsername = 0x7F0907C8;
        public static int tvVendorBadge = 0x7F0907C9;
        public static int tvVersion = 0x7F0907CA;
        public static int tvVoucherCode = 0x7F0907CB;
        public static int tvVoucherError = 0x7F0907CC;
        public static int tvVoucherOriginBadge = 0x7F0907CD;
        public static int tvVoucherPlan = 0x7F0907CE;
        public static int tvVoucherStatus = 0x7F0907CF;
        public static int tvVoucherTypeBadge = 0x7F0907D0;
        public static int tvWalletBalance = 0x7F0907D1;
        public static int tvWalletCurrency = 0x7F0907D2;
        public static int tvWelcome = 0x7F0907D3;
        public static int usageChart = 0x7F0907D8;
        public static int viewChildStatusDot = 0x7F0907DC;
        public static int viewColorBar = 0x7F0907DD;
        public static int viewLivePulseDot = 0x7F0907DE;
        public static int viewPager = 0x7F0907DF;
        public static int viewPulseDot = 0x7F0907E0;
        public static int viewRoleAccentBar = 0x7F0907E1;
        public static int viewStatusDot = 0x7F0907E2;
        public static int viewStatusIndicator = 0x7F0907E3;
        public static int viewStatusStrip = 0x7F0907E4;
        public static int webViewGeoMap = 0x7F0907EE;
        public static int zxing_barcode_scanner = 0x7F0907F9;
        public static int zxing_barcode_surface = 0x7F0907FA;
        public static int zxing_status_view = 0x7F090803;
        public static int zxing_viewfinder_view = 0x7F090804;
    }

    public static final class layout {
        private layout() {}

        public static int activity_admin_details = 0x7F0C001C;
        public static int activity_admins_list = 0x7F0C001D;
        public static int activity_check_voucher = 0x7F0C001E;
        public static int activity_create_admin = 0x7F0C001F;
        public static int activity_create_invoice = 0x7F0C0020;
        public static int activity_create_subscriber = 0x7F0C0021;
        public static int activity_create_voucher_batch = 0x7F0C0022;
        public static int activity_custom_scanner = 0x7F0C0023;
        public static int activity_expenses = 0x7F0C0024;
        public static int activity_invoice_details = 0x7F0C0025;
        public static int activity_invoices = 0x7F0C0026;
        public static int activity_login = 0x7F0C0027;
        public static int activity_main = 0x7F0C0028;
        public static int activity_manage_voucher_pos = 0x7F0C0029;
        public static int activity_nas_status = 0x7F0C002A;
        public static int activity_network_devices = 0x7F0C002B;
        public static int activity_renewal_logs = 0x7F0C002C;
        public static int activity_reports = 0x7F0C002D;
        public static int activity_session_history = 0x7F0C002E;
        public static int activity_splash = 0x7F0C002F;
        public static int activity_sub_users = 0x7F0C0030;
        public static int activity_subscriber_details = 0x7F0C0031;
        public static int activity_support_tickets = 0x7F0C0032;
        public static int activity_usage_history = 0x7F0C0033;
        public static int activity_voucher_batch_details = 0x7F0C0034;
        public static int activity_voucher_batches = 0x7F0C0035;
        public static int activity_voucher_pos = 0x7F0C0036;
        public static int activity_voucher_pos_ledger = 0x7F0C0037;
        public static int activity_voucher_redemption = 0x7F0C0038;
        public static int activity_voucher_statistics = 0x7F0C0039;
        public static int custom_barcode_scanner = 0x7F0C003A;
        public static int dialog_access_schedule = 0x7F0C004B;
        public static int dialog_add_balance = 0x7F0C004C;
        public static int dialog_add_debt = 0x7F0C004D;
        public static int dialog_adjust_expiry = 0x7F0C004E;
        public static int dialog_adjust_quota = 0x7F0C004F;
        public static int dialog_app_sessions = 0x7F0C0050;
        public static int dialog_change_device_owner = 0x7F0C0051;
        public static int dialog_confirmation = 0x7F0C0052;
        public static int dialog_create_edit_network_device = 0x7F0C0053;
        public static int dialog_custom_confirmation = 0x7F0C0054;
        public static int dialog_delete_confirmation = 0x7F0C0055;
        public static int dialog_device_notification_settings = 0x7F0C0056;
        public static int dialog_device_technical_details = 0x7F0C0057;
        public static int dialog_edit_batch_pos_settings = 0x7F0C0058;
        public static int dialog_edit_credentials = 0x7F0C0059;
        public static int dialog_edit_custom_package = 0x7F0C005A;
        public static int dialog_edit_sub_user = 0x7F0C005B;
        public static int dialog_error = 0x7F0C005C;
        public static int dialog_license = 0x7F0C005D;
        public static int dialog_manage_manager = 0x7F0C005E;
        public static int dialog_nas_options = 0x7F0C005F;
        public static int dialog_nas_restriction = 0x7F0C0060;
        public static int dialog_network_code = 0x7F0C0061;
        public static int dialog_network_device_options = 0x7F0C0062;
        public static int dialog_notifications_sheet = 0x7F0C0063;
        public static int dialog_omni_search = 0x7F0C0064;
        public static int dialog_pay_invoice = 0x7F0C0065;
        public static int dialog_pdf_download_progress = 0x7F0C0066;
        public static int dialog_pdf_download_ready = 0x7F0C0067;
        public static int dialog_pos_receipt_success = 0x7F0C0068;
        public static int dialog_redeem_voucher_search = 0x7F0C0069;
        public static int dialog_renew_plan = 0x7F0C006A;
        public static int dialog_renewal_confirmation = 0x7F0C006B;
        public static int dialog_reverse_invoice = 0x7F0C006C;
        public static int dialog_smart_pay = 0x7F0C006D;
        public static int dialog_speed_limit = 0x7F0C006E;
        public static int dialog_success = 0x7F0C006F;
        public static int dialog_template_selection = 0x7F0C0070;
        public static int dialog_transfer = 0x7F0C0071;
        public static int dialog_update = 0x7F0C0072;
        public static int dialog_voucher_pdf_export = 0x7F0C0073;
        public static int dialog_voucher_pos_distribute = 0x7F0C0074;
        public static int dialog_voucher_pos_profile_form = 0x7F0C0075;
        public static int dialog_voucher_preset_save = 0x7F0C0076;
        public static int dialog_voucher_quick_generate = 0x7F0C0077;
        public static int dialog_withdraw_balance = 0x7F0C0078;
        public static int fragment_dashboard = 0x7F0C0079;
        public static int fragment_financial_report = 0x7F0C007A;
        public static int fragment_list = 0x7F0C007B;
        public static int fragment_profile = 0x7F0C007C;
        public static int fragment_settings = 0x7F0C007D;
        public static int fragment_subscribers = 0x7F0C007E;
        public static int fragment_tax_report = 0x7F0C007F;
        public static int fragment_top_consumers = 0x7F0C0080;
        public static int fragment_usage = 0x7F0C0081;
        public static int item_action_card = 0x7F0C0084;
        public static int item_admin = 0x7F0C0085;
        public static int item_admin_dropdown = 0x7F0C0086;
        public static int item_app_session = 0x7F0C0087;
        public static int item_batch_voucher_row = 0x7F0C0088;
        public static int item_daily_usage = 0x7F0C0089;
        public static int item_expense = 0x7F0C008A;
        public static int item_invoice = 0x7F0C008B;
        public static int item_invoice_details = 0x7F0C008C;
        public static int item_invoice_item_row = 0x7F0C008D;
        public static int item_invoice_payment = 0x7F0C008E;
        public static int item_loading = 0x7F0C008F;
        public static int item_nas_server_checkbox = 0x7F0C0090;
        public static int item_nas_status = 0x7F0C0091;
        public static int item_network_device = 0x7F0C0092;
        public static int item_omni_subscriber = 0x7F0C0093;
        public static int item_plan = 0x7F0C0094;
        public static int item_pos_batch_card = 0x7F0C0095;
        public static int item_renewal_log = 0x7F0C0096;
        public static int item_service = 0x7F0C0097;
        public static int item_session = 0x7F0C0098;
        public static int item_session_modern = 0x7F0C0099;
        public static int item_stat_top_plan = 0x7F0C009A;
        public static int item_status_badge = 0x7F0C009B;
        public static int item_sub_user = 0x7F0C009C;
        public static int item_subscriber = 0x7F0C009D;
        public static int item_subscriber_safe = 0x7F0C009E;
        public static int item_subscriber_select_picker = 0x7F0C009F;
        public static int item_support_ticket = 0x7F0C00A0;
        public static int item_system_notification = 0x7F0C00A1;
        public static int item_tax_report_rule = 0x7F0C00A2;
        public static int item_top_consumer = 0x7F0C00A3;
        public static int item_transaction = 0x7F0C00A4;
        public static int item_transaction_modern = 0x7F0C00A5;
        public static int item_tree_child_device = 0x7F0C00A6;
        public static int item_usage_history = 0x7F0C00A7;
        public static int item_voucher_batch = 0x7F0C00A8;
        public static int item_voucher_pos_ledger_row = 0x7F0C00A9;
        public static int item_voucher_pos_profile = 0x7F0C00AA;
        public static int layout_filter_subscribers = 0x7F0C00AB;
        public static int nav_header_main = 0x7F0C00E5;
    }

    public static final class menu {
        private menu() {}

        public static int activity_main_drawer = 0x7F0E0000;
        public static int bottom_nav_menu = 0x7F0E0001;
        public static int menu_subscriber_details = 0x7F0E0002;
        public static int menu_subscribers = 0x7F0E0003;
        public static int menu_usage_history = 0x7F0E0004;
        public static int menu_voucher_batch_details = 0x7F0E0005;
        public static int menu_voucher_batches = 0x7F0E0006;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7F0F0000;
    }

    public static final class string {
        public static int access_denied_permissions = 0x7F12001B;
        public static int action_access_schedule = 0x7F12001C;
        public static int action_add_child_device = 0x7F12001D;
        public static int action_add_days = 0x7F12001E;
        public static int action_add_debt = 0x7F12001F;
        public static int action_add_device = 0x7F120020;
        public static int action_add_title = 0x7F120021;
        public static int action_adjust_quota = 0x7F120022;
        public static int action_cancel_schedule = 0x7F120023;
        public static int action_change_device_owner = 0x7F120024;
        public static int action_close_all_sessions = 0x7F120025;
        public static int action_confirm_automated = 0x7F120026;
        public static int action_dashboard_lock = 0x7F120027;
        public static int action_dashboard_unlock = 0x7F120028;
        public static int action_device_notif_settings = 0x7F120029;
        public static int action_disconnect = 0x7F12002A;
        public static int action_edit_custom_package = 0x7F12002B;
        public static int action_edit_device = 0x7F12002C;
        public static int action_edit_expiry = 0x7F12002D;
        public static int action_export_pdf = 0x7F12002E;
        public static int action_failed = 0x7F12002F;
        public static int action_failed_prefix = 0x7F120030;
        public static int action_label = 0x7F120031;
        public static int action_manage_sessions = 0x7F120032;
        public static int action_nas_restriction = 0x7F120033;
        public static int action_nas_script = 0x7F120034;
        public static int action_print = 0x7F120035;
        public static int action_quick_more = 0x7F120036;
        public static int action_quick_ping = 0x7F120037;
        public static int action_quick_tunnel = 0x7F120038;
        public static int action_quick_users = 0x7F120039;
        public static int action_reboot_device = 0x7F12003A;
        public static int action_redeem_to_subscriber = 0x7F12003B;
        public static int action_remove_title = 0x7F12003C;
        public static int action_renew_now = 0x7F12003D;
        public static int action_reset_mac = 0x7F12003E;
        public static int action_reset_pin = 0x7F12003F;
        public static int action_reset_telegram = 0x7F120040;
        public static int action_reset_usage = 0x7F120041;
        public static int action_reset_whatsapp = 0x7F120042;
        public static int action_restore = 0x7F120043;
        public static int action_reverse = 0x7F120044;
        public static int action_revoke_speed = 0x7F120045;
        public static int action_sessions_limit = 0x7F120046;
        public static int action_set_date = 0x7F120047;
        public static int action_sub_users = 0x7F120048;
        public static int action_telegram_settings = 0x7F120049;
        public static int action_toggle_status = 0x7F12004A;
        public static int action_transfer = 0x7F12004B;
        public static int action_unlink_telegram = 0x7F12004C;
        public static int action_view_pos_ledger = 0x7F12004D;
        public static int action_view_subscribers = 0x7F12004E;
        public static int action_view_voucher_batch = 0x7F12004F;
        public static int action_withdraw_balance = 0x7F120050;
        public static int active = 0x7F120051;
        public static int active_plan = 0x7F120052;
        public static int active_services = 0x7F120053;
        public static int active_sessions = 0x7F120054;
        public static int add = 0x7F120055;
        public static int add_balance = 0x7F120056;
        public static int add_invoice_item = 0x7F120057;
        public static int add_service = 0x7F120058;
        public static int add_sub_user = 0x7F120059;
        public static int addons = 0x7F12005A;
        public static int adjust_quota_title = 0x7F12005B;
        public static int admin_created_success = 0x7F12005C;
        public static int admin_deduct_wallet = 0x7F12005D;
        public static int admin_details_active_debts = 0x7F12005E;
        public static int admin_details_balance = 0x7F12005F;
        public static int admin_details_debt = 0x7F120060;
        public static int admin_details_monthly_income = 0x7F120061;
        public static int admin_details_no_debts = 0x7F120062;
        public static int admin_details_no_transactions = 0x7F120063;
        public static int admin_details_subscribers = 0x7F120064;
        public static int admin_details_subscribers_fmt = 0x7F120065;
        public static int admin_details_title = 0x7F120066;
        public static int admin_details_transactions = 0x7F120067;
        public static int admin_label = 0x7F120068;
        public static int admin_title = 0x7F120069;
        public static int admin_tx_deposit = 0x7F12006A;
        public static int admin_tx_transfer = 0x7F12006B;
        public static int admin_tx_withdrawal = 0x7F12006C;
        public static int admin_username_placeholder = 0x7F12006D;
        public static int allow_fup_relogin = 0x7F12006E;
        public static int allow_speed_customization_label = 0x7F12006F;
        public static int amount = 0x7F120070;
        public static int amount_money = 0x7F120071;
        public static int amount_to_add = 0x7F120072;
        public static int amount_total_hint = 0x7F120073;
        public static int api_info = 0x7F120075;
        public static int app_is_up_to_date = 0x7F120076;
        public static int app_name = 0x7F120077;
        public static int app_theme = 0x7F120078;
        public static int apply = 0x7F12007B;
        public static int apply_filters = 0x7F12007C;
        public static int apply_offer_discount = 0x7F12007D;
        public static int apply_to_active_sub = 0x7F12007E;
        public static int apply_to_active_sub_desc = 0x7F12007F;
        public static int arabic = 0x7F120080;
        public static int are_you_sure = 0x7F120081;
        public static int available = 0x7F120082;
        public static int available_balance = 0x7F120083;
        public static int available_services = 0x7F120084;
        public static int badge_custom_plan = 0x7F120085;
        public static int badge_voucher_account = 0x7F120086;
        public static int balance_added = 0x7F120087;
        public static int balance_label = 0x7F120088;
        public static int batch_created = 0x7F120089;
        public static int batch_created_successfully = 0x7F12008A;
        public static int batch_deleted_success = 0x7F12008B;
        public static int batch_details_title = 0x7F12008C;
        public static int batch_id_fmt = 0x7F12008D;
        public static int batch_invalid_id = 0x7F12008E;
        public static int batch_load_error = 0x7F12008F;
        public static int batch_load_failed = 0x7F120090;
        public static int batch_name_hint = 0x7F120091;
        public static int batch_name_optional = 0x7F120092;
        public static int batch_resumed = 0x7F120093;
        public static int batch_search_hint = 0x7F120094;
        public static int batch_stopped = 0x7F120095;
        public static int batch_title_fmt = 0x7F120096;
        public static int brand_name_hint = 0x7F1200A2;
        public static int btn_clear_snooze = 0x7F1200A3;
        public static int btn_confirm_change_owner = 0x7F1200A4;
        public static int btn_edit_batch_name = 0x7F1200A5;
        public static int btn_edit_batch_settings = 0x7F1200A6;
        public static int btn_edit_pos_settings = 0x7F1200A7;
        public static int btn_map_gps = 0x7F1200A8;
        public static int btn_open_pdf = 0x7F1200A9;
        public static int btn_open_pos = 0x7F1200AA;
        public static int btn_open_statistics = 0x7F1200AB;
        public static int btn_open_tunnel = 0x7F1200AC;
        public static int btn_ping_now = 0x7F1200AD;
        public static int btn_print_pdf = 0x7F1200AE;
        public static int btn_save_and_ping = 0x7F1200AF;
        public static int btn_save_settings = 0x7F1200B0;
        public static int btn_share_pdf = 0x7F1200B1;
        public static int buy_addon = 0x7F1200B2;
        public static int cancel = 0x7F1200BA;
        public static int cancel_btn = 0x7F1200BB;
        public static int cancel_schedule = 0x7F1200BC;
        public static int carry_over_quota = 0x7F1200BD;
        public static int carry_over_quota_charge_full = 0x7F1200BE;
        public static int carry_over_time = 0x7F1200BF;
        public static int cb_alert_down = 0x7F1200C0;
        public static int cb_alert_high_ping = 0x7F1200C1;
        public static int cb_alert_normal_ping = 0x7F1200C2;
        public static int cb_alert_up = 0x7F1200C3;
        public static int change_language = 0x7F1200C4;
        public static int change_photo = 0x7F1200C5;
        public static int change_plan = 0x7F1200C6;
        public static int change_subscriber = 0x7F1200C7;
        public static int check_updates = 0x7F1200CB;
        public static int check_voucher = 0x7F1200CC;
        public static int checking = 0x7F1200CD;
        public static int choice_no_nas = 0x7F1200CE;
        public static int choice_no_parent = 0x7F1200CF;
        public static int choose_language = 0x7F1200D0;
        public static int clear_filters = 0x7F1200D1;
        public static int clear_snooze_action = 0x7F1200D2;
        public static int clone_batch_loaded_toast = 0x7F1200D4;
        public static int clone_batch_settings = 0x7F1200D5;
        public static int close = 0x7F1200D6;
        public static int close_all_nas_sessions_title = 0x7F1200D7;
        public static int close_sessions_no_permission = 0x7F1200D8;
        public static int close_sessions_success = 0x7F1200D9;
        public static int code_copied_success = 0x7F1200DA;
        public static int code_length = 0x7F1200DB;
        public static int code_prefix_opt = 0x7F1200DC;
        public static int collapse_all = 0x7F1200DD;
        public static int collected_invoices = 0x7F1200DE;
        public static int confirm = 0x7F1200DF;
        public static int confirm_action = 0x7F1200E0;
        public static int confirm_cancel_schedule = 0x7F1200E1;
        public static int confirm_close_all_nas_sessions = 0x7F1200E2;
        public static int confirm_delete = 0x7F1200E3;
        public static int confirm_delete_batch = 0x7F1200E4;
        public static int confirm_delete_device = 0x7F1200E5;
        public static int confirm_disconnect = 0x7F1200E6;
        public static int confirm_opt_in_whatsapp = 0x7F1200E7;
        public static int confirm_pay_debt_format = 0x7F1200E8;
        public static int confirm_purchase_msg = 0x7F1200E9;
        public static int confirm_purchase_title = 0x7F1200EA;
        public static int confirm_reboot_device = 0x7F1200EB;
        public static int confirm_reset_daily = 0x7F1200EC;
        public static int confirm_reset_usage = 0x7F1200ED;
        public static int confirm_reset_whatsapp = 0x7F1200EE;
        public static int confirm_service_purchase = 0x7F1200EF;
        public static int connect_btn = 0x7F1200F0;
        public static int connect_msg = 0x7F1200F1;
        public static int connect_title = 0x7F1200F2;
        public static int connected = 0x7F1200F3;
        public static int connection_failed = 0x7F1200F4;
        public static int connection_status = 0x7F1200F5;
        public static int contact_support = 0x7F1200F6;
        public static int copied = 0x7F1200F7;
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
