/*
 * Holds public static final constants and nothing else: mostly lowercase key strings, plus a few
 * display labels, network-type texts, fixed values and two int numbers. There are no methods and
 * no state, so callers only reference these fields. Because each field is a compile-time constant,
 * the Java compiler copies its value into every class that uses it. A change here reaches those
 * classes only after they are recompiled too.
 */
package com.telnenor.mobile.csdk.umupdate.constants;

public class ProtocolKeys {

	/**
	 * The field name describes the entry, but the string is what actually gets written or looked
	 * up. Several strings are abbreviations like this one, so when matching against external data,
	 * search by the string, not the field name.
	 */
	public static final String requestId = "rid";
	public static final String keywords = "keywords";
	public static final String pageLevel = "page_level";
	public static final String appKey = "app_key";
	public static final String tags = "tags";
	public static final String channel = "channel";
	public static final String slotId = "slot_id";
	public static final String autofill = "autofill";
	public static final String displayStyle = "display_style";
	public static final String deviceId = "device_id";
	public static final String requireDesc = "require_desc";
	public static final String pageContentType = "page_content_type";
	public static final String deviceModel = "device_model";
	public static final String more = "more";
	public static final String idMd5 = "idmd5";
	public static final String os = "os";
	public static final String newNum = "new_num";
	public static final String machineCode = "mc";
	public static final String locale = "locale";
	public static final String displayMetrics = "dm";
	public static final String dgInfo = "dginfo";
	public static final String timezone = "timezone";
	public static final String online = "on";
	public static final String images = "imgs";
	public static final String resolution = "resolution";
	public static final String timeMs = "tm";
	public static final String startTime = "start_time";
	public static final String access = "access";
	public static final String lastUpdate = "lu";
	public static final String endTime = "end_time";
	public static final String accessSubtype = "access_subtype";
	/**
	 * Holds the same text as titleText further down, so both constants address one slot; a map
	 * cannot keep separate values under them.
	 */
	public static final String title = "title";
	public static final String displayTime = "display_time";
	public static final String carrier = "carrier";
	public static final String adWords = "ad_words";
	public static final String tcost = "tcost";
	public static final String latitude = "lat";
	public static final String description = "description";
	public static final String requestImages = "req_imgs";
	public static final String longitude = "lng";
	/**
	 * Holds the same text as promoterKey, so the two constants are interchangeable as keys and
	 * never refer to different entries.
	 */
	public static final String promoter = "promoter";
	public static final String requestDesc = "req_desc";
	public static final String gpsTime = "gpst";
	public static final String promotersOne = "promoters_1";
	public static final String promoterKey = "promoter";
	public static final String gpsAccuracy = "gps_accuracy";
	public static final String category = "category";
	public static final String timestamp = "ts";
	public static final String gpsType = "gps_type";
	public static final String size = "size";
	/**
	 * A number stored as text rather than a key name; a caller wanting arithmetic must parse it,
	 * and Double.parseDouble on it gives 0.04.
	 */
	public static final String thresholdRatio = "0.04";
	public static final String brand = "brand";
	public static final String contentType = "content_type";
	/**
	 * Lookups succeed only when the other side uses exactly this character sequence, so reuse the
	 * constant rather than retyping the text.
	 */
	public static final String broadcastActionKey = "boradcast_action_key";
	public static final String sidExpire = "sid_expire";
	public static final String price = "price";
	/**
	 * One of only two int constants in a class of strings, so it cannot be passed where a String
	 * key is expected.
	 */
	public static final int intKeyFirst = 17;
	public static final String expire = "expire";
	public static final String provider = "provider";
	public static final int intKeySecond = 18;
	public static final String utdid = "utdid";
	public static final String landingType = "landing_type";
	public static final String tabs = "tabs";
	public static final String image = "img";
	public static final String titleText = "title";
	public static final String displayType = "display_type";
	public static final String urlParams = "url_params";
	public static final String url = "url";
	public static final String promoPrice = "promoprice";
	public static final String icon = "icon";
	public static final String adLocation = "ad_location";
	public static final String bid = "bid";
	public static final String androidPlatform = "android";
	public static final String picResolution = "pic_resolution";
	public static final String animIn = "anim_in";
	/**
	 * The four-character text, not Java null, so equals on it matches a stored text and never a
	 * missing value.
	 */
	public static final String nullValue = "null";
	public static final String isSmall = "ismall";
	public static final String urlInApp = "url_in_app";
	/**
	 * Capitalised, unlike the keys around it; String.equals is case-sensitive, so "unknown" would
	 * not match it.
	 */
	public static final String unknown = "Unknown";
	public static final String landingSize = "landing_size";
	public static final String textSize = "text_size";
	/**
	 * Uppercase with an underscore, in a different style from the lowercase keys, so it cannot be
	 * swapped with appKey: the two strings differ.
	 */
	public static final String umengAppKey = "UMENG_APPKEY";
	public static final String isPostFree = "is_postfree";
	public static final String textFont = "text_font";
	/**
	 * This and mobileNetwork are value texts rather than key names, meant to be stored under a key
	 * such as access.
	 */
	public static final String wifi = "Wi-Fi";
	public static final String sell = "sell";
	public static final String textColor = "text_color";
	public static final String mobileNetwork = "2G/3G";
	public static final String resourceType = "resource_type";
	public static final String newFlag = "new";
	/**
	 * Display text, not a key: the leading space and the colon are part of the value, so appending
	 * a name gives the label followed directly by that name with no extra separator.
	 */
	public static final String developerLabel = " 开发:";
	public static final String resourceName = "resource_name";
	public static final String template = "template";
	public static final String nameLabel = " 名称:";
	public static final String actParams = "act_pams";
	public static final String deviceKey = "device_key";
	/**
	 * Ends in several spaces that are kept as part of the text, so anything appended starts after
	 * that gap; trimming the constant would change the layout.
	 */
	public static final String updatedLabel = "更新于:     ";
	public static final String psid = "psid";
	public static final String osVersion = "os_version";
	public static final String downloadLabel = "下载";
	public static final String module = "module";
	public static final String country = "country";
	public static final String status = "status";
	public static final String credits = "credits";
	public static final String language = "language";
	public static final String promoters = "promoters";
	public static final String location = "location";
	public static final String date = "date";
	public static final String filter = "filter";
	public static final String reservation = "reservation";
	public static final String appPackageName = "app_package_name";
	public static final String showSize = "show_size";
	public static final String uid = "uid";
	public static final String appVersionName = "app_version_name";
	public static final String sid = "sid";
	public static final String message = "msg";
	public static final String appVersionCode = "app_version_code";
	public static final String interval = "interval";
	public static final String remain = "remain";
	/**
	 * This, appVersionShort and appVersionCodeShort are separate keys from app_package_name,
	 * app_version_name and app_version_code. A value stored under one form is not found by a
	 * lookup using the other.
	 */
	public static final String appNameShort = "apnm";
	public static final String preload = "preload";
	public static final String count = "count";
	public static final String appVersionShort = "apvn";
	public static final String landingImage = "landing_image";
	public static final String landingUrl = "landing_url";
	public static final String appVersionCodeShort = "apvc";
	public static final String newImage = "new_img";
	/**
	 * Uppercase, unlike most keys here, and String comparison is case-sensitive, so "md" would not
	 * match.
	 */
	public static final String md = "MD";
	public static final String adName = "adnm";
	public static final String imageType = "img_type";
	public static final String secret = "secret";
	public static final String layout = "layout";
	public static final String landingText = "landing_text";
	public static final String tabIds = "tabids";
	/**
	 * The plain two-letter text; idMd5 above is a separate key, so the two never collide.
	 */
	public static final String idKey = "id";
	public static final String isPreload = "ispreload";
	public static final String tabId = "tabid";
	public static final String drawable = "drawable";
	public static final String isCache = "iscache";
	public static final String spvNums = "spvnums";
	public static final String orientation = "orientation";
	public static final String sdkVersion = "sdk_version";
	public static final String cache = "cache";
	public static final String actionType = "action_type";
	public static final String sdkChannel = "sdk_channel";
	public static final String cpu = "cpu";
	public static final String actionIndex = "action_index";
	public static final String protocolVersion = "protocol_version";
	public static final String time = "time";
	public static final String layoutType = "layout_type";
}
