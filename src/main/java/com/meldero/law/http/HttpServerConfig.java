/*
 * Builds full endpoint URLs for the app's HTTP calls by pairing a base address with a per-request
 * path. The static mode field picks one of three base addresses, a set law.server system property
 * overrides that choice, and getHttpURL maps each RequestType constant to one of the private path
 * constants through a switch. Many paths are String.format templates with %1$s or %2$s slots that
 * getHttpURL leaves unfilled, so the caller substitutes ids afterward. Both the mode and the
 * property are read on every call, so a change applies to the next URL built.
 */
package com.meldero.law.http;

public class HttpServerConfig {
	/**
	 * Only used to pick the base address in getHttpURL; Debug and Test resolve to the same base,
	 * Release to a separate one.
	 */
	public static enum Mode {
		Debug, Test, Release
	}

	/**
	 * Plain global field read on every getHttpURL call, so set it before URLs are built; any value
	 * other than Debug or Test, null included, yields the Release base.
	 */
	public static Mode mode = Mode.Release;

	/**
	 * Each constant names one endpoint, and getHttpURL has a case for every constant listed here,
	 * with several constants sharing one path. A constant added here without a matching case falls
	 * to the default branch and yields the base followed by a bare slash.
	 */
	public static enum RequestType {
		Register, Login, LawyerIndexInfo, Logout, Submit, QueryLawyers, Caption, CaptionPwdReset, CaptionCard, Info,
		UsersSingle, Relations, RelationsWithUid, RelationsRecommend, QueryServices, QuerySubjects, QuerySubjectsById,
		QueryHotSubjects, QueryHotService, QueryRegions, QueryWorkYears, QueryCardInfo, QueryCityByIp, QueryCityByName,
		ResetPwd, ChangePwd, UserInfo, LawyerInfo, QueryLawyerSubjects, UserInfoByLeanCloudID, LawyerInfoByLeanCloudID,
		Broadcastings, BroadcastingsId, BroadcastingsReply, BroadcastingsReplyV3, BroadcastingsReplyWithInfo, BroadcastingsAdoptReply,
		BroadcastingsUnread, BroadcastingsUnreadTotal, LawyerServices, Services, ServicesEdit, ServicesDetail,
		ServicesHotDetail, FindTabItem,
		ServicesState, Cases, CasesID, CasesLogs, CasesRelation, CasesState, CasesCount, Orders, OrdersID, Comments,
		TopLawyers, Partners, Notices, CompanyAuth, CompanyServicesCities, CompanyServicesJsons, LawyersCompanyAuth,
		CompanyServices, LawyersCompanyServices, CompanyRecommendedLawyer, LawyerComments, FastServiceAmount,
		HomePicture, HomeLawyer, One2OneConsultation, One2OneStatus, One2OneCheckStatus, One2OneOrders, CheckOrdersV2,
		Complaint, FastServices, OrdersV3, Tools, ConsultOrders, ServiceOrders, ConsultOrdersID, CommonConfig,
		CompanyRecommendedLawyerV2, Version,
		QuestionList, QuestionListDetails,
		ArticleCates,Article,ArticleDetail,ArticleThumb,ArticleAddComment,ArticleComments
	}

	/**
	 * Bases carry the v2 segment with no trailing slash, because getHttpURL inserts the slash
	 * before the path; Debug and Test hold the same value.
	 */
	private static final String Debug_URL = "http://203.0.113.10/v2";
	private static final String Test_URL = "http://203.0.113.10/v2";
	private static final String Release_URL = "https://api.app.example/v2";

	/**
	 * Paths are relative, with no leading slash. Those with %1$s (and %2$s for the adopt path) are
	 * format templates returned with the slots intact, which String.format fills by position:
	 * formatting with 42 turns broadcastings/%1$s/replies-detail into
	 * broadcastings/42/replies-detail.
	 */
	private static final String REQUEST_URL_V2_REPLIES_DETAILS = "broadcastings/%1$s/replies-detail";
	private static final String REQUEST_URL_V2_QUESTION_LIST = "broadcastings/question-list";
	private static final String REQUEST_URL_V2_VERISON = "jsons/versions";
	/**
	 * Same string as REQUEST_URL_COMPANY_RECOMMENDED_LAWYER, so CompanyRecommendedLawyer and
	 * CompanyRecommendedLawyerV2 produce identical URLs.
	 */
	private static final String REQUEST_URL_V2_COMPANY_RECOMMENDED_LAWYER = "company_services/%1$s/recommend-lawyers";
	private static final String REQUEST_URL_V2_ORDERS = "orders/%1$s/orders";
	private static final String REQUEST_URL_V2_ORDERS_V3 = "orders/orders-v3";
	private static final String REQUEST_URL_V2_ONE2ONE_ORDERS = "orders/%1$s/one-to-one-services";
	private static final String REQUEST_URL_V2_CHECKSTATUS = "oneToOneServices/%1$s/checkStatus";
	private static final String REQUEST_URL_V2_STATUS = "oneToOneServices/%1$s/status";
	private static final String REQUEST_URL_V2_CONSULTATION = "oneToOneServices/%1$s/oneToOne_service";
	private static final String REQUEST_URL_V2_HOME_LAWYER = "lawyers/home-lawyer";
	private static final String REQUEST_URL_V2_HOME_PICTURE = "jsons/home-picture";
	private static final String REQUEST_URL_V2_FAST_SERVICE_AMOUNT = "jsons/fast-service-amount";
	private static final String REQUEST_URL_V2_LAWYERS_COMMENTS = "lawyers/%1$s/comments";
	private static final String REQUEST_URL_V2_SERVICE_ORDERS = "orders/service-orders-byleanid";
	private static final String REQUEST_URL_FIND_TAB_ITEM = "jsons/business-alliances";
	private static final String REQUEST_URL_V2_CONSULT_ORDERS = "orders/consult-orders-byleanid";
	private static final String REQUEST_URL_V2_CONSULT_ORDERS_ID = "orders/%1$s/consult-orders";
	private static final String REQUEST_URL_COMMENTS = "comments";
	private static final String REQUEST_URL_RELATIONS = "relations";
	private static final String REQUEST_URL_V2_FAST_SERVICES = "orders/fast_services";
	/**
	 * The formatted value becomes the final path segment, e.g. formatting with "x" gives
	 * jsons/config-info/x.
	 */
	private static final String REQUEST_URL_V2_COMMON_CONFIG = "jsons/config-info/%1$s";
	private static final String REQUEST_URL_V2_TOOLS = "jsons/user-tools";
	private static final String REQUEST_URL_INFO = "accounts/%1$s";
	private static final String REQUEST_URL_ACCOUNTS = "accounts";
	private static final String REQUEST_URL_SESSIONS = "sessions";
	private static final String REQUEST_URL_CASES_STATE = "cases/%1$s/state";
	private static final String REQUEST_URL_SERVICES_STATE = "services/%1$s/state";
	private static final String REQUEST_URL_JSONS_HOT_SUBJECTS = "jsons/hot-subjects";
	private static final String REQUEST_URL_LAWYERS_COMPANY_SERVICES = "lawyers/%1$s/company_services";
	private static final String REQUEST_URL_LAWYERS_COMPANY_AUTH = "lawyers/%1$s/company-auth";
	private static final String REQUEST_URL_JSONS_COMPANY_SERVICES = "jsons/company-services";
	private static final String REQUEST_URL_COMPANY_AUTH = "users/%1$s/company-auth";
	private static final String REQUEST_URL_NOTICES = "notices";
	private static final String REQUEST_URL_COMPANY_SERVICES = "company_services";
	private static final String REUQEST_URL_V2_COMPLAINT = "relations/user-complain";
	private static final String REQUEST_URL_COMPANY_RECOMMENDED_LAWYER = "company_services/%1$s/recommend-lawyers";
	private static final String REQUEST_URL_JSONS_COMPANY_SERVICES_CITIES = "jsons/company-services-cities";
	private static final String REQUEST_URL_CHANGE_PWD = "accounts/%1$s/pwd-change";
	private static final String REQUEST_URL_USERS_INFO = "users/%1$s";
	private static final String REQUEST_URL_USERS_SINGLE = "users/single";
	private static final String REQUEST_URL_CASES_NEW_COUNT = "cases/new-count";
	private static final String REQUEST_URL_CASES_LOGS = "cases/%1$s/logs";
	private static final String REQUEST_URL_CASES_RELATION = "cases/%1$s/relation";
	private static final String REQUEST_URL_CASES = "cases";
	private static final String REQUEST_URL_CASES_ID = "cases/%1$s";
	private static final String REQUEST_URL_JSONS_PARTNERS = "jsons/partners";
	private static final String REQUEST_URL_JSONS_REGIONS = "jsons/regions";
	private static final String REQUEST_URL_JSONS_TOP_LAWYERS = "jsons/top-lawyers";
	private static final String REQUEST_URL_BROADCASTINGS_UNREAD_TOTAL = "broadcastings/unread";
	private static final String REQUEST_URL_BROADCASTINGS_UNREAD = "broadcastings/%1$s/unread";
	private static final String REQUEST_URL_BROADCASTINGS_REPLY = "broadcastings/%1$s/replies";
	private static final String REQUEST_URL_BROADCASTINGS_REPLY_V3 = "broadcastings/%1$s/replies-v3";
	private static final String REQUEST_URL_BROADCASTINGS_REPLY_WITH_INFO = "broadcastings/%1$s/replies-with-info";
	/**
	 * Takes two values in order: %1$s is the segment after broadcastings and %2$s the segment
	 * after replies, so String.format(url, "7", "3") ends in broadcastings/7/replies/3/adopt.
	 */
	private static final String REQUEST_URL_BROADCASTINGS_ADOPT_REPLY = "broadcastings/%1$s/replies/%2$s/adopt";
	private static final String REQUEST_URL_JSONS_SUBJECTS = "jsons/subjects";
	private static final String REQUEST_URL_JSONS_SUBJECTS_BY_ID = "jsons/subjects/%1$s";
	private static final String REQUEST_URL_ORDERS = "orders";
	private static final String REQUEST_URL_JSONS_HOT_SERVICE = "jsons/hot-services";
	private static final String REQUEST_URL_ORDERS_ID = "orders/%1$s";
	private static final String REQUEST_URL_SERVICES_ID_HOT = "company_services/%1$s/hot-service-detail";
	private static final String REQUEST_URL_BROADCASTINGS = "broadcastings";
	private static final String REQUEST_URL_JSONS_CITY_BY_NAME = "jsons/city-by-name";
	private static final String REQUEST_URL_JSONS_CREDIT_CARD_INFO = "jsons/credit-card-info";
	private static final String REQUEST_URL_JSONS_WORK_YEARS_TYPE = "jsons/work-years-types";
	private static final String REQUEST_URL_JSONS_CITY_BY_IP = "jsons/city-by-ip";
	private static final String REQUEST_URL_BROADCASTINGS_ID = "broadcastings/%1$s";
	private static final String REQUEST_URL_RELATIONS_RECOMMEND = "relations/recommend";
	private static final String REQUEST_URL_LAWYERS = "lawyers";
	private static final String REQUEST_URL_LAWYERS_SERVICE = "lawyers/%1$s/services";
	private static final String REQUEST_URL_SERVICES_ID = "services/%1$s";
	private static final String REQUEST_URL_LAWYERS_INFO = "lawyers/%1$s";
	private static final String REQUEST_URL_RESET_PWD = "accounts/pwd-reset";
	private static final String REQUEST_URL_CAPTION = "caption";
	private static final String REQUEST_URL_CAPTION_CARD = "caption/credit-card";
	private static final String REQUEST_URL_CAPTION_PWD_RESET = "caption/pwd-reset";
	private static final String REQUEST_URL_SERVICES = "services";
	private static final String REQUEST_URL_RELATIONS_WITH_UID = "relations/%1$s";
	private static final String REQUEST_URL_JSONS_SERVICES_LIST = "jsons/services-define-list";
	private static final String REQUEST_URL_ACCOUNTS_SUBJECTS = "accounts/%1$s/subjects";
	private static final String REQUEST_URL_CLOUD_INFO = "accounts/cloud-id/%1$s";
	
	//文章的请求地址
	private static final String REQUEST_URL_V2_ARTICLE_CATES = "article/cates";
	/**
	 * The article paths carry no placeholder, so the URL returned for them is complete as it
	 * stands.
	 */
	private static final String REQUEST_URL_V2_ARTICLE = "article";
	private static final String REQUEST_URL_V2_ARTICLE_DETAIL = "article/detail";
	private static final String REQUEST_URL_V2_ARTICLE_THUMB = "article/thumb";
	private static final String REQUEST_URL_V2_ARTICLE_ADD_COMMENT = "article/add-comment";
	private static final String REQUEST_URL_V2_ARTICLE_COMMENTS = "article/comments";

	/**
	 * Returns base + "/" + path for a non-null type, or the base alone for null. Example: mode
	 * Release, law.server unset, type CasesLogs gives the Release base followed by
	 * /cases/%1$s/logs, still to be formatted with an id. The result is built fresh on each call
	 * and nothing is cached.
	 */
	public static String getHttpURL(RequestType requestType) {
		String serverUrl = "";
		
		// Debug and Test are matched explicitly; every other mode value, null included, falls
		// through to Release.
		if(mode==Mode.Debug) {
			serverUrl = Debug_URL;
		} else if(mode==Mode.Test) {
			serverUrl = Test_URL;
		} else {
			serverUrl = Release_URL;
		}
		// The system property law.server (e.g. http://127.0.0.1:8080) replaces the host when set.
		if (System.getProperty("law.server") != null) {
			serverUrl = System.getProperty("law.server") + "/v2";
		}
		
		String url = "";
		if (requestType != null && !requestType.equals("")) {
			// Switching on a null enum would throw NullPointerException, which the null test above
			// prevents.
			switch (requestType) {
			case Article:
				url = REQUEST_URL_V2_ARTICLE;
				break;

			case ArticleAddComment:
				url = REQUEST_URL_V2_ARTICLE_ADD_COMMENT;
				break;
				
			case ArticleCates:
				url = REQUEST_URL_V2_ARTICLE_CATES;
				break;
				
			case ArticleComments:
				url = REQUEST_URL_V2_ARTICLE_COMMENTS;
				break;
				
			case ArticleDetail:
				url = REQUEST_URL_V2_ARTICLE_DETAIL;
				break;
				
			case ArticleThumb:
				url = REQUEST_URL_V2_ARTICLE_THUMB;
				break;
			
			case QuestionList:
				url = REQUEST_URL_V2_QUESTION_LIST;
				break;
				
			// Unlike the fixed QuestionList path, this template lives under broadcastings and
			// needs an id substituted.
			case QuestionListDetails:
				url = REQUEST_URL_V2_REPLIES_DETAILS;
				break;
				
			case Version:
				url = REQUEST_URL_V2_VERISON;
				break;
				
			case CompanyRecommendedLawyerV2:
				url = REQUEST_URL_V2_COMPANY_RECOMMENDED_LAWYER;
				break;

			case CommonConfig:
				url = REQUEST_URL_V2_COMMON_CONFIG;
				break;

			case Tools:
				url = REQUEST_URL_V2_TOOLS;
				break;

			case ConsultOrdersID:
				url = REQUEST_URL_V2_CONSULT_ORDERS_ID;
				break;

			case ServiceOrders:
				url = REQUEST_URL_V2_SERVICE_ORDERS;
				break;

			case ConsultOrders:
				url = REQUEST_URL_V2_CONSULT_ORDERS;
				break;

			case FastServices:
				url = REQUEST_URL_V2_FAST_SERVICES;
				break;

			case OrdersV3:
				url = REQUEST_URL_V2_ORDERS_V3;
				break;

			case Complaint:
				url = REUQEST_URL_V2_COMPLAINT;
				break;

			// CheckOrdersV2 maps to the orders/%1$s/orders template, not the plain orders path
			// used by Orders.
			case CheckOrdersV2:
				url = REQUEST_URL_V2_ORDERS;
				break;

			case One2OneOrders:
				url = REQUEST_URL_V2_ONE2ONE_ORDERS;
				break;

			case One2OneCheckStatus:
				url = REQUEST_URL_V2_CHECKSTATUS;
				break;

			case One2OneStatus:
				url = REQUEST_URL_V2_STATUS;
				break;

			case One2OneConsultation:
				url = REQUEST_URL_V2_CONSULTATION;
				break;

			case HomeLawyer:
				url = REQUEST_URL_V2_HOME_LAWYER;
				break;

			case HomePicture:
				url = REQUEST_URL_V2_HOME_PICTURE;
				break;

			case LawyerComments:
				url = REQUEST_URL_V2_LAWYERS_COMMENTS;
				break;

			case FastServiceAmount:
				url = REQUEST_URL_V2_FAST_SERVICE_AMOUNT;
				break;

			case CompanyRecommendedLawyer:
				url = REQUEST_URL_COMPANY_RECOMMENDED_LAWYER;
				break;

			// Three types fall through to one path, so the URL alone does not tell a Login,
			// LawyerIndexInfo or Logout request apart.
			case Login:
			case LawyerIndexInfo:
			case Logout:
				url = REQUEST_URL_SESSIONS;
				break;
			case CompanyServicesJsons:
				url = REQUEST_URL_JSONS_COMPANY_SERVICES;
				break;

			case Register:
				url = REQUEST_URL_ACCOUNTS;
				break;

			case QueryLawyerSubjects:
				url = REQUEST_URL_ACCOUNTS_SUBJECTS;
				break;

			// LawyerInfo, Info and UserInfo all resolve to accounts/%1$s; the lawyers/%1$s
			// template is reached through Submit instead.
			case LawyerInfo:
			case Info:
			case UserInfo:
				url = REQUEST_URL_INFO;
				break;

			// Both cloud-id lookups share one template, filled with the id string.
			case LawyerInfoByLeanCloudID:
			case UserInfoByLeanCloudID:
				url = REQUEST_URL_CLOUD_INFO;
				break;

			case Caption:
				url = REQUEST_URL_CAPTION;
				break;

			case CaptionPwdReset:
				url = REQUEST_URL_CAPTION_PWD_RESET;
				break;

			case CaptionCard:
				url = REQUEST_URL_CAPTION_CARD;
				break;

			// Submit uses the lawyers/%1$s template, so it also needs an id substituted.
			case Submit:
				url = REQUEST_URL_LAWYERS_INFO;
				break;

			case QueryLawyers:
				url = REQUEST_URL_LAWYERS;
				break;

			case Relations:
				url = REQUEST_URL_RELATIONS;
				break;

			case RelationsWithUid:
				url = REQUEST_URL_RELATIONS_WITH_UID;
				break;

			case RelationsRecommend:
				url = REQUEST_URL_RELATIONS_RECOMMEND;
				break;

			case ResetPwd:
				url = REQUEST_URL_RESET_PWD;
				break;

			case ChangePwd:
				url = REQUEST_URL_CHANGE_PWD;
				break;

			case LawyerServices:
				url = REQUEST_URL_LAWYERS_SERVICE;
				break;

			case Services:
				url = REQUEST_URL_SERVICES;
				break;

			// Detail and edit share services/%1$s; only the type name separates them.
			case ServicesDetail:
			case ServicesEdit:
				url = REQUEST_URL_SERVICES_ID;
				break;

			// Resolves to a company_services path despite the Services prefix in the type name.
			case ServicesHotDetail:
				url = REQUEST_URL_SERVICES_ID_HOT;
				break;
				
			case FindTabItem:
				url = REQUEST_URL_FIND_TAB_ITEM;
				break;

			case ServicesState:
				url = REQUEST_URL_SERVICES_STATE;
				break;

			case UsersSingle:
				url = REQUEST_URL_USERS_SINGLE;
				break;

			case QueryServices:
				url = REQUEST_URL_JSONS_SERVICES_LIST;
				break;

			case QuerySubjectsById:
				url = REQUEST_URL_JSONS_SUBJECTS_BY_ID;
				break;

			case QuerySubjects:
				url = REQUEST_URL_JSONS_SUBJECTS;
				break;

			case QueryHotSubjects:
				url = REQUEST_URL_JSONS_HOT_SUBJECTS;
				break;

			case QueryHotService:
				url = REQUEST_URL_JSONS_HOT_SERVICE;
				break;

			case QueryRegions:
				url = REQUEST_URL_JSONS_REGIONS;
				break;

			case QueryWorkYears:
				url = REQUEST_URL_JSONS_WORK_YEARS_TYPE;
				break;

			case QueryCardInfo:
				url = REQUEST_URL_JSONS_CREDIT_CARD_INFO;
				break;

			case QueryCityByIp:
				url = REQUEST_URL_JSONS_CITY_BY_IP;
				break;

			case QueryCityByName:
				url = REQUEST_URL_JSONS_CITY_BY_NAME;
				break;

			case Broadcastings:
				url = REQUEST_URL_BROADCASTINGS;
				break;

			case BroadcastingsId:
				url = REQUEST_URL_BROADCASTINGS_ID;
				break;

			case BroadcastingsReply:
				url = REQUEST_URL_BROADCASTINGS_REPLY;
				break;

			case BroadcastingsReplyV3:
				url = REQUEST_URL_BROADCASTINGS_REPLY_V3;
				break;
				
			// BroadcastingsUnread needs an id, while BroadcastingsUnreadTotal below uses the fixed
			// broadcastings/unread path.
			case BroadcastingsUnread:
				url = REQUEST_URL_BROADCASTINGS_UNREAD;
				break;

			case BroadcastingsUnreadTotal:
				url = REQUEST_URL_BROADCASTINGS_UNREAD_TOTAL;
				break;

			case BroadcastingsAdoptReply:
				url = REQUEST_URL_BROADCASTINGS_ADOPT_REPLY;
				break;
				
			case BroadcastingsReplyWithInfo:
				url = REQUEST_URL_BROADCASTINGS_REPLY_WITH_INFO;
				break;

			case Orders:
				url = REQUEST_URL_ORDERS;
				break;

			case OrdersID:
				url = REQUEST_URL_ORDERS_ID;
				break;

			case Comments:
				url = REQUEST_URL_COMMENTS;
				break;

			case Cases:
				url = REQUEST_URL_CASES;
				break;

			case CasesID:
				url = REQUEST_URL_CASES_ID;
				break;

			case CasesLogs:
				url = REQUEST_URL_CASES_LOGS;
				break;

			case CasesRelation:
				url = REQUEST_URL_CASES_RELATION;
				break;

			case CasesState:
				url = REQUEST_URL_CASES_STATE;
				break;

			// CasesCount maps to the fixed cases/new-count path, which takes no id.
			case CasesCount:
				url = REQUEST_URL_CASES_NEW_COUNT;
				break;

			case TopLawyers:
				url = REQUEST_URL_JSONS_TOP_LAWYERS;
				break;

			case Partners:
				url = REQUEST_URL_JSONS_PARTNERS;
				break;

			case Notices:
				url = REQUEST_URL_NOTICES;
				break;

			case CompanyAuth:
				url = REQUEST_URL_COMPANY_AUTH;
				break;

			case CompanyServicesCities:
				url = REQUEST_URL_JSONS_COMPANY_SERVICES_CITIES;
				break;

			case CompanyServices:
				url = REQUEST_URL_COMPANY_SERVICES;
				break;

			case LawyersCompanyAuth:
				url = REQUEST_URL_LAWYERS_COMPANY_AUTH;
				break;

			case LawyersCompanyServices:
				url = REQUEST_URL_LAWYERS_COMPANY_SERVICES;
				break;
			// Not reached while every constant has a case; if it is, url stays empty and the
			// result is the base plus a trailing slash.
			default:
				break;
			}
			// Joins with exactly one slash because bases have no trailing slash and paths no
			// leading one.
			url = serverUrl + "/" + url;
		} else {
			// A null type returns the bare base, without a trailing slash.
			url = serverUrl;
		}
		return url;
	}

}
