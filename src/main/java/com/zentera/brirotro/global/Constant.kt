/*
 * Gathers the app's shared string keys and integer codes in the companion object of Constant, so
 * callers write Constant.X instead of retyping a literal. Nearly every entry is a const val, which
 * the compiler copies into each use site, so a changed value reaches only code that is recompiled
 * against it. Entries are grouped by prefix (PAGE_, REQUEST_, REQUEST_CODE_, LOGIN_FLOW_, OPTION_,
 * CACHE_, SHARE_, PAY_CHANNEL_), and readers compare them by plain equality. A value must
 * therefore stay distinct from the others in the same group, and it must not be edited without
 * checking every reader of the old literal.
 */
package com.zentera.brirotro.global

/**
 * Constant holds no instance state, since every value lives in its companion, so callers reach
 * them through the class name, as in Constant.PAY_SUCCESS.
 */
class Constant {
    /**
     * Each const val in the companion of a top-level class compiles to a static final field on
     * Constant itself, so Java callers read Constant.PAY_SUCCESS without going through Companion.
     */
    companion object {

        /**
         * PAY_CANCEL and PAY_INVALID here, with PAY_SUCCESS and PAY_FAIL at the end, make four
         * lowercase outcome strings. String equality is case-sensitive, so any change in spelling
         * or case stops matches against these values.
         */
        const val PAY_CANCEL = "cancel"
        const val PAY_INVALID = "invalid"
        const val HAS_ID_CARD = "hasIDCard"
        const val NAME = "name"
        const val IS_TEST = "isTest"
        /**
         * BALANCE and REQUEST_BALANCE both hold "balance", so if both are used as keys in one map
         * or bundle they address the same entry.
         */
        const val BALANCE = "balance"
        const val IGNORE_VERSION = "ignoreVersion"
        const val SHOW_ORDER_IMAGE = "showOrderImage"
        const val POSITION = "position"
        const val SEARCH_HISTORY = "searchHistory"
        const val SELECT_IMG = "selectImg"
        const val SEARCH_KEY = "searchKey"
        const val BUYOUT_PREVIEW = "buyoutPreview"
        const val RATIO = "ratio"
        const val ORDER_GROUP = "orderGroup"
        const val HAS_SET_PWD = "hasSetPwd"
        const val BANK_CARD_NUM = "bankCardNum"
        const val BANK_CARD_TYPE = "bankCardType"
        const val BANK_CODE = "bankCode"
        const val SAFE_CODE = "safeCode"
        const val VALIDITY_DATE = "validityDate"
        /**
         * VIEW_INFO is followed by four single-word keys, HEIGHT, WIDTH, TOP and LEFT. Unlike most
         * keys here, these four carry no qualifying prefix in their strings.
         */
        const val VIEW_INFO = "viewInfo"
        const val HEIGHT = "height"
        const val WIDTH = "width"
        const val TOP = "top"
        const val LEFT = "left"
        /**
         * SP_KEY is a dotted, package-style string rather than a camelCase word. Changing it gives
         * readers a different name, so anything filed under the old name is no longer found
         * through this constant.
         */
        const val SP_KEY = "com.zentera.share"
        /**
         * PATH and LOGIN_FLOW_PARAM_PATH hold the same "path", so they cannot be told apart by
         * value when both are used as keys in one place.
         */
        const val PATH = "path"
        const val SCROLL_RETURN = "scrollReturn"
        /**
         * MENU_BALANCE is the only non-ASCII value here. Kotlin compiles sources as UTF-8, so the
         * file must keep that encoding, or the literal changes and equality checks against it
         * fail.
         */
        const val MENU_BALANCE = "余额"
        const val IMAGE_DIALOG_DATA = "imageDialogData"
        const val PRODUCT_TRY = "try"
        const val PRODUCT_BUY_FLOWER = "buy_flower"
        const val PRODUCT_FLAG = "flag"
        const val TRY_PRODUCT_LIST = "tryProductList"
        const val PRODUCT_DETAIL_SOURCE = "productDetailSource"
        const val RELATE_LAST_SELECT = "relateLastSelect"
        const val UPLOAD_VIDEO_MODEL = "uploadVideoModel"
        const val MAKEUP_HAS_REPORT = "makeupHasReport"
        /**
         * CACHE_ strings share no common prefix. Some begin with "cache", while others, such as
         * CACHE_BUY_INSURANCE = "buyInsurance" and CACHE_DURATION = "duration", do not, so
         * searching by the constant name finds every use and searching by the text may not.
         */
        const val CACHE_CONFIG = "cacheConfig"
        const val CACHE_UPDATE = "cacheUpdate"
        const val CACHE_TRY_FILTER = "cacheTryFilter"
        const val CACHE_ALL_FILTER = "cacheAllFilter"
        const val CACHE_ZAN = "cacheZan"
        const val CACHE_AD = "cacheAd"
        const val CACHE_NET_DIALOG = "cacheNetDialog"
        const val CACHE_NET_LAUNCH_DIALOG = "cacheNetLaunchDialog"
        const val CACHE_BIND_CARD_TIP_COUNT = "cacheBindCardTipCount"
        const val CACHE_REAL_PERSON_TIP_COUNT = "cacheRealPersonTipCount"
        const val CACHE_BUY_INSURANCE = "buyInsurance"
        const val CACHE_PERMISSION_WINDOW = "permissionWindow"
        const val CACHE_DURATION = "duration"
        /**
         * CACHE_FREE_PLEDGE and REQUEST_FREE_PLEDGE both hold "freePledge". The same value under
         * two prefixes means the same key if they ever meet in one store.
         */
        const val CACHE_FREE_PLEDGE = "freePledge"
        const val SHOW_ORDER_POSITION = "showOrderPosition"
        const val HAS_CLICK_SHARE = "hasClickShare"
        const val SHOW_ORDER_ID = "showOrderId"
        /**
         * FUNCTION is a string key, and the two Int codes just below it, FUNCTION_COMMENT = 0 and
         * FUNCTION_PAY = 1, share its prefix.
         */
        const val FUNCTION = "function"
        const val COMMENT_TOTAL = "commentTotal"
        /**
         * The numbers 0 and 1 also belong to PAGE_INDEX, PAGE_WEB, TAB_HOME, TAB_EVALUATE,
         * OPTION_PAY and others. A bare Int does not show which group it came from, so compare it
         * only with constants of the same prefix.
         */
        const val FUNCTION_COMMENT = 0
        const val FUNCTION_PAY = 1
        const val MSG_TIME = "msgTime"
        const val POSTAGE_METHOD = "postageMethod"
        const val POSTAGE_METHOD_DEFAULT = "postageMethodDefault"
        const val REFUND_ID = "refundId"
        const val TIP = "tip"
        const val IGNORE_EVALUATE = "ignoreEvaluate"
        const val DEBT = "debt"
        const val PWD_AUTH_CODE = "pwdAuthCode"
        const val SET_PWD = "setPwd"
        const val MODIFY_PWD = "modifyPwd"
        /**
         * FILTER and REQUEST_FILTER are both "filter", while REQUEST_FILTER_V2 is the distinct
         * "filterV2".
         */
        const val FILTER = "filter"
        const val PRICE = "price"
        const val LOGOFF_INFO = "logoffInfo"
        const val RESERVE_PRODUCT = "reserveProduct"
        const val BTN_TEXT = "btnText"
        const val TOGGLE_PWD_LOGIN = "togglePwdLogin"
        const val TOGGLE_SSL = "toggleSSL"
        const val APPOINT_INFO = "appointInfo"
        const val IMAGE = "image"
        const val IS_FIRST = "isFirst"
        /**
         * The PAGE_ Ints are spread across this block and later lines: 0 and 1 at PAGE_INDEX and
         * PAGE_WEB, 24 to 27, 39, 100 and 20001. No two PAGE_ constants share a value. Within 0 to
         * 39, the numbers 5, 12, 14, 23, 28, 29 and 33 are not taken by any PAGE_ entry.
         */
        const val PAGE_PRODUCT_DETAILS = 2
        const val PAGE_ORDER_LIST = 3
        const val PAGE_ORDER_DETAILS = 4
        const val PAGE_LOGIN = 6
        const val PAGE_MINE = 7
        const val PAGE_MSG = 8
        const val PAGE_SET = 9
        const val PAGE_SHARE = 10
        const val PAGE_PAY = 11
        const val PAGE_BUYOUT = 13
        const val PAGE_PLEDGE = 15
        const val PAGE_BALANCE = 16
        const val PAGE_BANK_CARD = 17
        const val PAGE_WITHDRAW = 18
        const val PAGE_JI_FEN = 19
        const val PAGE_INVITE = 20
        const val PAGE_COUPON = 21
        const val PAGE_FAVORITE_LIST = 22
        const val PAGE_SHOW_ORDER = 30
        const val PAGE_SHOW_ORDER_PRODUCT = 31
        const val PAGE_ALL_COMMENT = 32
        const val PAGE_ALL_PRODUCT = 34
        const val PAGE_CONFIRM_ORDER = 35
        const val PAGE_ORDER_CANCEL = 36
        const val PAGE_QUOTA_LIST = 37
        const val PAGE_AUTHENTICATION = 38
        const val CACHE_USER_INFO = "userInfo"
        /**
         * CACHE_SHOW_ORDER_JI_FEN and REQUEST_SHOW_ORDER_JI_FEN hold the same "showOrderJiFen";
         * the prefixes differ but the strings do not.
         */
        const val CACHE_SHOW_ORDER_JI_FEN = "showOrderJiFen"
        const val CACHE_CONTACT = "contactList"
        const val CACHE_CONTACT_VERSION = "contactVersion"
        const val CACHE_CONTACT_UPLOAD_PAGE = "contactUploadPage"
        const val CACHE_SPLASH_AD_CACHE = "cacheSplashAdCache"
        const val CACHE_ARTICLE_ID = "cacheArticleId"
        const val GUIDE_CLICK = "guideClick"
        const val TOGGLE_FLOW_PLAY_NEW = "toggleFlowPlayNew"
        const val CACHE_VIDEO_PLAY = "videoPlay"
        const val CACHE_VIDEO_VIEW_NOT_REPORT = "videoViewNotReport"
        const val CACHE_AGREEMENT = "agreement"
        const val CACHE_HAS_SHOW_CONCERN_PUSH_DIALOG = "cacheHasShowConcernPushDialog"
        const val CACHE_BROWSE_VIDEO = "cacheBrowseVideo"
        const val CACHE_CONCERN = "cacheConcern"
        /**
         * CACHE_SSP_SPLASH is the only CACHE_ value written in snake_case, so it has to be typed
         * exactly as it stands, not in the camelCase the neighbouring keys use.
         */
        const val CACHE_SSP_SPLASH = "cache_ssp_splash"
        const val NOT_PROMPT_OPEN_NOTIFY = "notPromptOpenNotify"
        const val NEW_USER_GUIDE = "newUserGuide"
        /**
         * REQ_HEAD_UA is the standard HTTP header name User-Agent, and HTTP treats header names
         * case-insensitively. The other three REQ_HEAD_ values are short lowercase custom names
         * that any reader must spell exactly.
         */
        const val REQ_HEAD_DID = "did"
        const val REQ_HEAD_DM = "dm"
        const val REQ_HEAD_UA = "User-Agent"
        const val REQ_HEAD_ANDROID_ID = "androidId"
        const val HAS_USE_PRIVILEGE = "hasUsePrivilege"
        const val HAS_REPORT_DEVICE = "hasReportDevice"
        /**
         * PAGE_INDEX = 0 and PAGE_WEB = 1 take the two lowest PAGE_ numbers, below
         * PAGE_PRODUCT_DETAILS = 2.
         */
        const val PAGE_INDEX = 0
        const val PAGE_WEB = 1
        const val VERSION = "version"
        /**
         * Most REQUEST_ strings are the camelCase form of the constant name. Some add a "request"
         * prefix, such as REQUEST_EVALUATE_UPLOAD_VIDEO = "requestEvaluateUploadVideo", and others
         * drop it, such as REQUEST_REPORT_MAKEUP_AVATAR = "makeupAvatar", so the string cannot be
         * rebuilt from the name.
         */
        const val REQUEST_PRE_BUYOUT = "preBuyout"
        const val REQUEST_SHARE_COUNT = "shareCount"
        const val REQUEST_LOGIN = "login"
        const val REQUEST_NUM_AUTH_LOGIN = "numAuthLogin"
        const val REQUEST_AUTH_CODE = "authCode"
        const val REQUEST_AUTHENTICATION = "authentication"
        const val REQUEST_INVENT = "invent"
        const val REQUEST_BANK_AUTH_CODE = "bankAuthCode"
        const val REQUEST_BIND_BANK_CARD = "bindBankCard"
        const val REQUEST_ORDER_DETAIL = "orderDetail"
        const val REQUEST_SHOW_ORDER_BY_PRODUCT = "showOrderByProduct"
        const val REQUEST_CAN_SHOW_LIST = "canShowList"
        const val REQUEST_PRODUCT_LIST = "productList"
        const val REQUEST_HOME_CONTENT = "homeContent"
        const val REQUEST_FILTER = "filter"
        const val REQUEST_FILTER_V2 = "filterV2"
        const val REQUEST_FREE_PLEDGE_TIP = "freePledgeTip"
        const val REQUEST_SHARE_GET_JI_FEN = "shareGetJiFen"
        const val REQUEST_COMMENT = "comment"
        const val REQUEST_ALL_COMMENT = "allComment"
        const val REQUEST_ZAN = "zan"
        const val REQUEST_PAY_SHARE_SUCCESS = "payShareSuccess"
        const val REQUEST_SHARE_ELEMENTS = "shareElements"
        const val REQUEST_ORDER_CANCEL_TIP = "orderCancelTip"
        const val REQUEST_FREE_PLEDGE_INFO = "freePledgeInfo"
        const val REQUEST_GET_ADDRESS = "getAddress"
        /**
         * PAGE_ASSOCIATE_PHONE = 39 continues directly after PAGE_AUTHENTICATION = 38.
         */
        const val PAGE_ASSOCIATE_PHONE = 39
        /**
         * DOWNLOAD_INSTALL = 1001 has no group prefix. It lies below the 10001 start of the
         * REQUEST_CODE_ numbers and equals no other Int in this object.
         */
        const val DOWNLOAD_INSTALL = 1001
        /**
         * PAGE_PERMISSION_WINDOW = 100 stands apart from the dense PAGE_ range. PAGE_MY_APPOINT
         * through PAGE_FREE_PLEDGE_UPLOAD (24 to 27) fill the space between PAGE_FAVORITE_LIST =
         * 22 and PAGE_SHOW_ORDER = 30.
         */
        const val PAGE_PERMISSION_WINDOW = 100
        const val PAGE_MY_APPOINT = 24
        const val PAGE_APPOINT_RETURN = 25
        const val PAGE_FREE_DEPOSIT_VERIFY = 26
        const val PAGE_FREE_PLEDGE_UPLOAD = 27
        /**
         * At 20001, PAGE_LAUNCH_MINI_PROGRAM is the largest PAGE_ value. It is close to
         * REQUEST_SET_PWD = 20313 but does not equal it.
         */
        const val PAGE_LAUNCH_MINI_PROGRAM = 20001
        /**
         * CREDIT_CARD = 1 and DEPOSIT_CARD = 2 number card kinds differently from
         * LOGIN_FLOW_TYPE_CREDIT_CARD = 0 and LOGIN_FLOW_TYPE_DEBIT_CARD = 1. A 1 means credit in
         * one scheme and debit in the other, so the two must not be mixed.
         */
        const val CREDIT_CARD = 1
        const val DEPOSIT_CARD = 2
        const val PUSH_REG_ID = "pushRegId"
        const val PUSH_BEAN = "pushBean"
        /**
         * The key string is "fromPush", although the constant is named FORM_PUSH.
         */
        const val FORM_PUSH = "fromPush"
        /**
         * TAB_HOME to TAB_MY run without a gap from 0 to 3, four values in order.
         */
        const val TAB_HOME = 0
        const val TAB_EVALUATE = 1
        const val TAB_COLLEGE = 2
        const val TAB_MY = 3
        // ScrambleSuccessActivity (Java) reads these two through getters, so they are no const vals
        val SUCCESS_MSG = "successMsg"
        /**
         * HOME_TAB is set from TAB_HOME when the companion initialises, so it reads 0. Because it
         * is not const, callers fetch the field at run time instead of having the number copied
         * into their code.
         */
        val HOME_TAB = TAB_HOME
        const val REQUEST_FAVORITE_ADD = "favoriteAdd"
        const val REQUEST_FAVORITE_DELETE = "favoriteDelete"
        const val REQUEST_PRODUCT_DETAIL = "productDetail"
        const val REQUEST_PRE_BIND_CARD = "preBindCard"
        const val REQUEST_BANK_CARD_INFO = "bankCardInfo"
        const val REQUEST_BANK_LIST = "bankList"
        const val REQUEST_LOGISTICS = "logistics"
        const val REQUEST_MY_INFO = "myInfo"
        const val REQUEST_ORDER_LIST = "orderList"
        const val WEB_URL = "webUrl"
        const val REQUEST_ORDER_CALENDAR = "orderCalendar"
        const val REQUEST_UPDATE = "update"
        const val REQUEST_CONFIG = "config"
        const val REQUEST_SHOW_ORDER_LIST = "showOrderList"
        const val REQUEST_SHOW_ORDER = "showOrder"
        const val REQUEST_FAV_LIST = "favList"
        const val REQUEST_APPOINT_CANCEL = "appointCancel"
        const val REQUEST_RECOMMEND_PRODUCT = "recommendProduct"
        const val REQUEST_BUYOUT_CHARGE = "buyoutCharge"
        const val REQUEST_BUYOUT_RESULT = "buyoutResult"
        const val REQUEST_PLEDGE_RECORD = "pledgeRecord"
        const val REQUEST_PAY_CHARGE = "payCharge"
        const val REQUEST_PAY_METHOD = "payMethod"
        const val REQUEST_PAY_RESULT = "payResult"
        const val REQUEST_REFUND = "refund"
        const val REQUEST_ADDRESS_ADD = "addressAdd"
        const val REQUEST_ADDRESS_UPDATE = "addressUpdate"
        const val REQUEST_JI_FEN = "jiFen"
        const val REQUEST_JI_FEN_RECORD = "jiFenRecord"
        const val REQUEST_PUSH = "push"
        const val REQUEST_RENEWAL_INFO = "renewalInfo"
        const val REQUEST_RENEWAL_CHARGE = "renewalCharge"
        const val REQUEST_RENEWAL_RESULT = "renewalResult"
        const val REQUEST_RECEIVE_ADDRESS = "receiveAddress"
        const val REQUEST_LOGOFF_AUTH_CODE = "logoffAuthCode"
        const val REQUEST_LOGOFF_PREVIEW = "logoffPreview"
        const val REQUEST_ADDRESS_DELETE = "addressDelete"
        const val REQUEST_SUBMIT_ORDER = "submitOrder"
        const val REQUEST_PRE_ORDER = "preOrder"
        const val REQUEST_INVENT_TEXT = "inventText"
        const val REQUEST_MSG_UNREAD = "msgUnread"
        /**
         * REQUEST_MSG and MSG both hold "msg", so they collide if they are used as keys in the
         * same container.
         */
        const val REQUEST_MSG = "msg"
        const val REQUEST_MSG_MARK_READ = "msgMarkRead"
        const val REQUEST_MSG_MARK_ALL_READ = "msgMarkAllRead"
        const val REQUEST_SKIP_INVITE_CODE = "skipInviteCode"
        const val REQUEST_ORDER_CANCEL = "orderCancel"
        const val REQUEST_QUOTA_RECORD = "quotaRecord"
        const val REQUEST_MY_BANK_CARD = "myBankCard"
        const val REQUEST_DELETE_BANK_CARD = "deleteBankCard"
        const val REQUEST_AD_BOTTOM = "adBottom"
        const val REQUEST_AD_DIALOG = "adDialog"
        const val REQUEST_ORDER_MODIFY_ADDRESS = "orderModifyAddress"
        const val REQUEST_DEBT_LIST = "debtList"
        const val REQUEST_DEBT_PAY = "debtPay"
        const val REQUEST_DEBT_PAY_RESULT = "debtPayResult"
        const val REQUEST_REFUND_DETAIL = "refundDetail"
        const val REQUEST_BALANCE = "balance"
        const val REQUEST_WITHDRAW = "withdraw"
        const val REQUEST_APPOINT_PRE = "appointPre"
        const val REQUEST_ORDER_ACCELERATE = "orderAccelerate"
        const val REQUEST_APPOINT_SUBMIT = "appointSubmit"
        const val REQUEST_MY_APPOINT = "myAppoint"
        const val WEB_PIC = "webPic"
        const val REQUEST_MERGE_ACCOUNT = "mergeAccount"
        const val REQUEST_OPEN_FREE_PLEDGE = "openFreePledge"
        const val REQUEST_OPEN_CONTACT = "openContact"
        const val REQUEST_FREEZE_DETAIL = "freezeDetail"
        const val REQUEST_ALI_PAY_EXPLAIN = "aliPayExplain"
        const val REQUEST_PRE_AUTH_RESULT = "preAuthResult"
        const val REQUEST_NUM_AUTH_PARAM = "numAuthParam"
        const val REQUEST_FAB = "fab"
        const val REQUEST_INVITE_SUCCESS_RECORD = "inviteSuccessRecord"
        const val REQUEST_INVITE_RECORD = "inviteRecord"
        const val REQUEST_SHARE_CALLBACK = "shareCallback"
        const val REQUEST_AD_ACTION = "adAction"
        const val REQUEST_WISH_PREVIEW = "wishPreview"
        const val REQUEST_SUBMIT_WISH = "submitWish"
        const val REQUEST_SPLASH_AD = "splashAd"
        const val REQUEST_PRODUCTS_V2 = "productsV2"
        const val REQUEST_FLOWER_PRODUCT_HEADER = "flowerProductHeader"
        const val REQUEST_FLOWER_PRODUCT_LIST = "flowerProductList"
        const val REQUEST_FETCH_FLOWER = "fetchFlower"
        const val REQUEST_MAKEUP_LIST = "makeupList"
        const val REQUEST_MAKEUP_DETAIL = "makeupDetail"
        const val REQUEST_MAKEUP_WISH = "makeupWish"
        const val REQUEST_MAKEUP_LICENSE = "makeupLicense"
        const val REQUEST_MAKEUP_INGREDIENT = "makeupIngredient"
        const val REQUEST_MAKEUP_INGREDIENT_DETAIL = "makeupIngredientDetail"
        const val REQUEST_EVALUATE_UPLOAD_VIDEO = "requestEvaluateUploadVideo"
        const val REQUEST_LOGOFF = "logoff"
        const val REQUEST_LOGOFF_WX = "logoffWX"
        const val REQUEST_FREE_PLEDGE = "freePledge"
        const val REQUEST_SHOW_ORDER_JI_FEN = "showOrderJiFen"
        const val REQUEST_UPLOAD_AVATAR = "uploadAvatar"
        const val REQUEST_TTA_TIME = "ttaTime"
        const val CONFIRM_PACKAGE_FETCHED = "confirmPackageFetched"
        const val REQUEST_MODIFY_INFO = "modifyInfo"
        /**
         * The value is "modifyNickCouponActive", which is longer than the constant name suggests;
         * whatever compares against it needs that exact text.
         */
        const val REQUEST_MODIFY_COUPON_ACTIVE = "modifyNickCouponActive"
        const val REQUEST_COUPONS = "coupons"
        const val REQUEST_LOGIN_WX = "loginWX"
        const val REQUEST_ASSOCIATE_MOBILE = "associateMobile"
        const val REQUEST_ASSOCIATE_MOBILE_V2 = "associateMobileV2"
        const val REQUEST_ASSOCIATE_WX = "associateWX"
        const val REQUEST_ORDER_SIGN = "orderSign"
        const val REQUEST_AUTH_TOKEN = "authToken"
        const val REQUEST_AUTH_RESULT = "authResult"
        const val REQUEST_LOGIN_FLOW = "loginFlow"
        const val REQUEST_TICKET_ID = "ticketId"
        const val REQUEST_REAL_PERSON_AUTH_TEST = "realPersonAuthTest"
        const val REQUEST_PROMOTE_FREE_PLEDGE_TASK = "promoteFreePledgeTask"
        const val REQUEST_UPLOAD_CONTACT = "uploadContact"
        const val REQUEST_FREE_PLEDGE_RANK = "freePledgeRank"
        const val REQUEST_CONFIRM_SEND = "confirmSend"
        const val REQUEST_ORDER_TAB = "orderTab"
        const val REQUEST_RANK_STATUS = "rankStatus"
        const val TOKEN = "token"
        const val REQUEST_CONCERN_LIST = "concernList"
        const val REQUEST_USER_HOME = "userHome"
        const val REQUEST_GET_VIDEO = "getVideo"
        const val REQUEST_CHANGE_TOKEN = "changeToken"
        const val REQUEST_FLOWER_WATER_BALANCE = "requestFlowerWaterBalance"
        const val REQUEST_FLOWER_WATER_RECORD = "requestFlowerWaterRecord"
        const val REQUEST_REPORT_OVERVIEW = "requestReportOverview"
        const val REQUEST_REPORT_MAKEUP_COURSE_LIST = "requestReportMakeupCourseList"
        const val REQUEST_REPORT_MAKEUP_AVATAR = "makeupAvatar"
        const val REQUEST_REPORT_MAKEUP_REPORT = "makeupReport"
        const val REQUEST_REPORT_MAKEUP_COMMENT = "makeupComment"
        /**
         * Several SHARE_ values differ from their names, for example SHARE_PAYMENT =
         * "orderPayment" and SHARE_TYPE_WEBPAGE = "link". Code that builds or parses these must
         * use the constants, not words guessed from the names.
         */
        const val SHARE_PRODUCT = "product"
        const val SHARE_PAYMENT = "orderPayment"
        const val SHARE_URL = "url"
        const val SHARE_PIC = "pic"
        const val SHARE_ORDER_SHOW = "orderShow"
        /**
         * The channel strings mix case ("WXSession", "WXTimeline", "system"), and equality is
         * case-sensitive, so "wxsession" would not match.
         */
        const val SHARE_CHANNEL_WX_SESSION = "WXSession"
        const val SHARE_CHANNEL_WX_TIMELINE = "WXTimeline"
        const val SHARE_CHANNEL_SYSTEM = "system"
        const val SHARE_TYPE_IMG = "img"
        const val SHARE_TYPE_WEBPAGE = "link"
        const val SHARE_BEAN_TYPE = "shareBeanType"
        /**
         * OPTION_PAY to OPTION_RETURN (1 to 4) continue at OPTION_BUYOUT = 5 further down, and the
         * run ends at OPTION_NO_PICK_UP = 17 with no gaps or repeats. The next free OPTION_ number
         * is 18.
         */
        const val OPTION_PAY = 1
        const val OPTION_CANCEL = 2
        const val OPTION_LOGISTICS = 3
        const val OPTION_RETURN = 4
        const val REQUEST_EVALUATE_SUBMIT_VIDEO_INFO = "requestEvaluateSubmitVideoInfo"
        const val REQUEST_EVALUATE_VIDEO_LIST = "requestEvaluateVideoList"
        const val REQUEST_EVALUATE_IMAGE_LIST = "requestEvaluateImageList"
        const val REQUEST_EVALUATE_LIKE = "requestEvaluateLike"
        const val REQUEST_EVALUATE_RELATE_SEARCH = "requestEvaluateRelateSearch"
        const val REQUEST_EVALUATE_UPLOAD_IMAGE = "requestEvaluateUploadImage"
        const val REQUEST_EVALUATE_SKIN_INFO = "requestEvaluateSkinInfo"
        const val REQUEST_EVALUATE_SUBMIT_SKIN_INFO = "requestEvaluateSubmitSkinInfo"
        const val REQUEST_REPORT_VIDEO_RECORD = "requestReportVideoRecord"
        const val REQUEST_AGREEMENT = "requestAgreement"
        const val REQUEST_AGREE_AGREEMENT = "requestAgreeAgreement"
        const val REQUEST_OPEN_GIFT_BOX = "requestOpenGiftBox"
        const val REQUEST_TASK_COMPLETE = "requestTaskComplete"
        const val REQUEST_WITHDRAW_INFO = "requestWithdrawInfo"
        const val REQUEST_REDEEM = "requestRedeem"
        const val REQUEST_REDEEM_RESULT = "requestRedeemResult"
        const val REQUEST_COLLEGE = "requestCollege"
        const val REQUEST_COLLEGE_FILTER = "requestCollegeFilter"
        const val REQUEST_LUXURY_CENTER = "luxuryCenter"
        const val REQUEST_WITHDRAW_RECORD = "withdrawRecord"
        const val REQUEST_GIFT_AD_REPORT = "giftAdReport"
        const val REQUEST_UPLOAD_HAS_INVITED = "uploadHasInvited"
        const val REQUEST_MY_UGC = "myUGC"
        const val REQUEST_LIKE_VIDEOS = "likeVideos"
        const val REQUEST_UPLOAD_FACE_PICTURE = "uploadFacePicture"
        const val REQUEST_SKIN_ANALYZE_RESULT = "skinAnalyzeResult"
        /**
         * CHANNEL and SOURCE are the only keys whose strings are all uppercase, matching their
         * constant names exactly.
         */
        const val CHANNEL = "CHANNEL"
        /**
         * REQUEST_CODE_ numbers fall into hundreds blocks: 100xx, 101xx, 102xx, 103xx, 104xx and
         * 105xx. All of them are distinct from one another and from RESULT_CODE_ADDRESS_DELETE.
         */
        const val REQUEST_CODE_FILTER = 10340
        const val REQUEST_CODE_FILTER_SUB = 10350
        const val REQUEST_CODE_AL_PAY = 10401
        const val REQUEST_CODE_DEBT = 10402
        const val REQUEST_CODE_WITHDRAW = 10403
        const val REQUEST_CODE_ALL_COMMENT = 10501
        const val REQUEST_CODE_RETURN_NOTICE = 10504
        const val REQUEST_CODE_COUPON_ACTIVE = 10510
        const val REQUEST_CODE_GROUP_MSG = 10511
        /**
         * REQUEST_SET_PWD is the only REQUEST_ constant outside REQUEST_CODE_ that holds an Int
         * (20313) rather than a string. If it and the REQUEST_CODE_ values are passed as Android
         * activity request codes, they must stay within the lower 16 bits, and every one here (at
         * most 20313) does.
         */
        const val REQUEST_SET_PWD = 20313
        /**
         * At -1, LOGIN_FLOW_NONE lies outside the 0 to 26 run held by the other LOGIN_FLOW_ step
         * numbers, so it can never equal one of them.
         */
        const val LOGIN_FLOW_NONE = -1
        const val LOGIN_FLOW_LOGIN = 0
        const val LOGIN_FLOW_BIND_MOBILE = 1
        const val LOGIN_FLOW_RP_AUTH = 2
        const val LOGIN_FLOW_CARD = 3
        const val LOGIN_FLOW_CREDIT_CARD = 4
        const val LOGIN_FLOW_DEBIT_CARD = 5
        const val LOGIN_FLOW_FREE_DEPOSIT = 6
        const val LOGIN_FLOW_CONFIRM = 7
        const val LOGIN_FLOW_SKIP = 8
        const val LOGIN_FLOW_ME = 9
        const val LOGIN_FLOW_SETTINGS = 10
        const val LOGIN_FLOW_PLACE_ORDER = 11
        const val LOGIN_FLOW_PREVIEW_ORDER = 12
        const val LOGIN_FLOW_CONFIRM_ORDER = 13
        /**
         * The step numbering stops here at 14 and resumes at LOGIN_FLOW_BUY_NEW = 15, further
         * down.
         */
        const val LOGIN_FLOW_COMMENT = 14
        const val OPTION_BUYOUT = 5
        const val OPTION_SHOW_ORDER = 6
        const val OPTION_SHARE = 7
        const val OPTION_DEBT = 8
        const val OPTION_QUESTION = 9
        const val OPTION_RETURN_NOTICE = 10
        const val OPTION_SCRAMBLE = 11
        const val OPTION_SHARE_SECOND = 12
        const val OPTION_SPEED_UP = 13
        const val OPTION_ACCELERATE = 14
        const val OPTION_WAIT_CONFIRM = 15
        const val OPTION_HAS_PICK_UP = 16
        const val OPTION_NO_PICK_UP = 17
        const val REQUEST_CODE_PHOTO = 10001
        const val REQUEST_CODE_ALBUM = 10002
        const val REQUEST_CODE_CROP = 10003
        const val REQUEST_CODE_VIDEO = 10004
        const val REQUEST_CODE_QR_CODE = 10005
        const val REQUEST_CODE_LOGIN = 10101
        const val REQUEST_CODE_BIND_CARD = 10102
        const val REQUEST_CODE_BIND_CARD_PHONE = 10201
        const val REQUEST_CODE_ADDRESS_LIST = 10310
        const val REQUEST_CODE_ADD_ADDRESS = 10311
        const val REQUEST_CODE_EDIT_ADDRESS = 10312
        /**
         * RESULT_CODE_ADDRESS_DELETE = 10321 is numbered inside the 103xx address block. It
         * differs from Android's built-in Activity results RESULT_OK (-1), RESULT_CANCELED (0) and
         * RESULT_FIRST_USER (1).
         */
        const val RESULT_CODE_ADDRESS_DELETE = 10321
        const val REQUEST_CODE_POSTAGE_METHOD = 10330
        const val PRODUCT_ID = "productId"
        /**
         * LOGIN_FLOW_BUY_NEW to LOGIN_FLOW_GET_FREE_DEPOSIT take 15 to 21, continuing the step
         * numbers without overlap.
         */
        const val LOGIN_FLOW_BUY_NEW = 15
        const val LOGIN_FLOW_WITHDRAW = 16
        const val LOGIN_FLOW_BIND_CARD = 17
        const val LOGIN_FLOW_COMMON_CARD = 18
        const val LOGIN_FLOW_RP_AUTH_EMULATOR = 19
        const val LOGIN_FLOW_PROMO_CODE = 20
        const val LOGIN_FLOW_GET_FREE_DEPOSIT = 21
        /**
         * FREE_DEPOSIT_ALI_PAY_EXPLAIN lacks the LOGIN_FLOW_ prefix but holds 22 in the same
         * sequence, and the V2 steps resume at 23. Reusing 22 for a new step would collide with
         * it, and the next free number is 27.
         */
        const val FREE_DEPOSIT_ALI_PAY_EXPLAIN = 22
        const val LOGIN_FLOW_COMMON_CARD_V2 = 23
        const val LOGIN_FLOW_CREDIT_CARD_V2 = 24
        const val LOGIN_FLOW_DEBIT_CARD_V2 = 25
        const val LOGIN_FLOW_FLOWER_REDEEM = 26
        /**
         * These two are string parameter keys, not step numbers. LOGIN_FLOW_PARAM_PATH repeats the
         * "path" value of PATH.
         */
        const val LOGIN_FLOW_PARAM_SKIP = "skip"
        const val LOGIN_FLOW_PARAM_PATH = "path"
        /**
         * LOGIN_FLOW_TYPE_CREDIT_CARD = 0 and LOGIN_FLOW_TYPE_DEBIT_CARD = 1 share the LOGIN_FLOW_
         * prefix but equal LOGIN_FLOW_LOGIN and LOGIN_FLOW_BIND_MOBILE. A type and a step
         * therefore cannot be told apart by number.
         */
        const val LOGIN_FLOW_TYPE_CREDIT_CARD = 0
        const val LOGIN_FLOW_TYPE_DEBIT_CARD = 1
        /**
         * UPLOAD_IDENTITY_FILE = 2 and CONTACT_PERMISSION = 3 carry no group prefix. They equal
         * LOGIN_FLOW_RP_AUTH, LOGIN_FLOW_CARD, PAGE_PRODUCT_DETAILS and PAGE_ORDER_LIST, so the
         * number only has meaning when read as part of the right group.
         */
        const val UPLOAD_IDENTITY_FILE = 2
        const val CONTACT_PERMISSION = 3
        /**
         * The LOGIN_FLOW_PARAMS_ values below are the strings "1" to "5", not Ints. Comparing one
         * with an Int, as in "1" == 1, never matches, so parse or compare them as text.
         */
        const val LOGIN_FLOW_PARAMS = "params"
        const val LOGIN_FLOW_PARAMS_DISPLAY_CREDIT_CARD = "1"
        const val LOGIN_FLOW_PARAMS_DISPLAY_DEPOSIT_CARD = "2"
        const val LOGIN_FLOW_PARAMS_WITHOUT_BANK_NAME = "3"
        const val LOGIN_FLOW_PARAMS_WITHOUT_VALIDATE_CODE = "4"
        const val LOGIN_FLOW_PARAMS_WITHOUT_VALID_TIME = "5"
        /**
         * The two broadcast strings differ only in their last segment. When used as Android intent
         * actions, the sender and the IntentFilter must use the identical string for delivery to
         * happen.
         */
        const val MTMZ_OUTSIDE_BROADCAST_FILTER = "com.renvozo.meipu.outside"
        const val MTMZ_INSIDE_BROADCAST_FILTER = "com.renvozo.meipu.inside"
        const val SOURCE = "SOURCE"
        const val PRODUCT_IMG = "productImg"
        const val PRODUCT_NAME = "productName"
        const val ORDER_MONEY = "orderMoney"
        const val ADDRESS = "address"
        const val MOBILE = "mobile"
        const val MSG = "msg"
        const val PAY_MONEY = "payMoney"
        const val EXPIRE = "expire"
        /**
         * The key string is "orderId", not "orderNo", so readers that look up "orderId" land on
         * ORDER_NO.
         */
        const val ORDER_NO = "orderId"
        const val ORDER_STATUS = "orderStatus"
        /**
         * The channel values are exact lowercase strings, with underscores in "account_balance"
         * and "bonus_point", and they are matched by equality with no case folding.
         */
        const val PAY_CHANNEL_WECHAT = "wx"
        const val PAY_CHANNEL_ALIPAY = "alipay"
        const val PAY_CHANNEL_UNION = "upacp"
        const val PAY_CHANNEL_BALANCE = "account_balance"
        const val PAY_CHANNEL_JI_FEN = "bonus_point"
        /**
         * PAY_SUCCESS and PAY_FAIL, together with PAY_CANCEL and PAY_INVALID near the top, make
         * the four outcome strings, and no two of them share a value.
         */
        const val PAY_SUCCESS = "success"
        const val PAY_FAIL = "fail"
    }
}
