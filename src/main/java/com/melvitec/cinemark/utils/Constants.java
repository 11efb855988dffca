/*
 * Holds app-wide values that other code reads by name: request codes, row kinds, the SOAP endpoint
 * and namespaces, service method names and the SOAPAction strings built from them, GetData
 * parameters, response and lookup keys, member field names and web addresses. Every field except
 * DBG is static final and set from a constant expression. The compiler therefore copies each value
 * into every class that reads it, so changing a value means rebuilding those classes too.
 */
package com.melvitec.cinemark.utils;

public class Constants {
	/**
	 * The only mutable field: it starts false and any code may set it at runtime.
	 */
	public static boolean DBG;
	
	public static final String FILE_NAME  = "jhfg287dkjhu"; 

	
	public static final int MAIN_HIGHLIGHTS_SLIDE_TIME = 5000;
	
    /**
     * Request codes 112 and 113 are distinct, so a result callback can tell which request it
     * answers.
     */
    public static final int REQUEST_WRITE_STORAGE = 112 ;
    public static final int REQUEST_LOCATION = 113 ;
	
	public static final String APPNAME = "CMK Hoyts";
	
	// HEADER ITEMS
	public static final int ITEM_PRODUCT = 0;
    /**
     * Row kinds 0 and 1 are distinct, so code comparing an item's kind can tell a product from a
     * header.
     */
    public static final int ITEM_HEADER = 1;
    

    /**
     * urlPlayStore ends with the same id held in packageName; CANDY_PACKAGE below holds a
     * different one.
     */
    public static final String urlPlayStore = "https://play.google.com/store/apps/details?id=com.hoyts.candy";
    public static final String packageName = "com.hoyts.candy";
    public static final String firebaseVersionKey = "and_hoyts_candy_version";

	public static final String DIRECTORY_NAME = "CinemarkHoyts";
	public static final String CANDY_PACKAGE = "com.cinemark.candy";
	/**
	 * Activity request codes 1001 to 1003 are distinct from each other and from the permission
	 * codes above.
	 */
	public static final int REGISTER_ACTIVITY = 1003;
	public static final int LOGIN_ACTIVITY = 1001;
	public static final int LOGIN_ACCOUNT_ACTIVITY = 1002;
	
	/**
	 * Ready-made JSON bodies whose code fields match CODE_ERR and CODE_UNCHANGED; JSON_OK carries
	 * -2, not CODE_OK.
	 */
	public static final String JSON_ERR = "{\"message\":\"error\",\"code\":-1}";
	public static final String JSON_OK = "{\"message\":\"unchanged\",\"code\":-2}";
	public static final int CODE_OK = 1;
	public static final int CODE_ERR = -1;
	public static final int CODE_UNCHANGED = -2;

	// Rating opening
	public static final String RATING_OPENING = "A CONFIRMAR";
	/**
	 * Alpha values on the View scale, where 1 is fully opaque and 0.6 leaves 60 percent opacity.
	 */
	public static final float ALPHA_ENABLED = 1f;
	public static final float ALPHA_DISABLED = 0.6f;

    /**
     * Both endpoint fields hold the same address, so either one reaches the same service.
     */
    public static final String SOAPURL = "https://api.cinema-chain.example/WSNSVistaB2B/NSVistaB2B.asmx";
    public static final String SOAPURL_PROD = "https://api.cinema-chain.example/WSNSVistaB2B/NSVistaB2B.asmx";
	
	/**
	 * Service namespace; its trailing slash separates it from each method name appended to it
	 * below.
	 */
	public static final String NAMESPACE = "http://services.vista-vendor.example/NSVistaB2B/";
	/**
	 * The standard SOAP 1.2 envelope namespace.
	 */
	public static final String NAMESPACE_SOAP = "http://www.w3.org/2003/05/soap-envelope";
	
	// WebServices methods
    
    public static final String M_BASE = NAMESPACE;
    
    /**
     * Method names: M_GETTOTALS and M_ORDER_GET_TOTALS hold the same value, and M_WEB_CONTESTS and
     * M_INFO_FORMATS have no matching action string below.
     */
    public static final String M_CREATEMEMBER = "CreateMember";
    public static final String M_GETMEMBER = "GetMember";
    public static final String M_GETHISTORY = "GetHistory";
    public static final String M_GETTOTALS = "OrderGetTotals";
    public static final String M_GETCANDYS = "GetCandys";
    public static final String M_SETSEATS = "OrderSetSeats";
    public static final String M_GETMAP = "OrderGetMap";
    public static final String M_ORDER_NEW = "OrderNew";
    public static final String M_ORDER_TICKETS = "OrderTickets";
    public static final String M_ORDER_CANDYS = "OrderCandys";
    public static final String M_ORDER_GET_TOTALS = "OrderGetTotals";
    public static final String M_ORDER_COMPLETE = "OrderComplete";
    public static final String M_GETPRICES = "GetPrices";
    public static final String M_GETLOYALTYHISTORY = "GetLoyaltyHistory";
    public static final String M_PAY_BOOKING = "PayUnpaidBooking";
    public static final String M_CANCEL_BOOKING = "CancelBooking";
    public static final String M_GETDATA = "GetData";
    public static final String M_GET_VOUCHER = "GetVoucher";
    public static final String M_WEB_CONTESTS = "WebContests";
    public static final String M_INFO_FORMATS = "InfoFormats";
    public static final String M_GETACCESS_CF_PLUS = "GetAccessSubscribeCineFanPlus";
    public static final String M_SUBSCRIBE_CF_PLUS = "SubscribeCineFanPlus";
	
	// Action path methods
    public static final String SA_CREATEMEMBER = M_BASE + M_CREATEMEMBER;
    /**
     * Each action string is M_BASE, which equals NAMESPACE, followed by a method name, so
     * SA_GETMEMBER is the namespace ending in GetMember. Because the totals name is shared,
     * SA_GETTOTALS and SA_ORDER_GET_TOTALS are equal.
     */
    public static final String SA_GETMEMBER = M_BASE + M_GETMEMBER;
    public static final String SA_GETHISTORY = M_BASE + M_GETHISTORY;
    public static final String SA_GETTOTALS = M_BASE + M_GETTOTALS;
    public static final String SA_GETCANDYS = M_BASE + M_GETCANDYS;
    public static final String SA_SETSEATS = M_BASE +  M_SETSEATS;
    public static final String SA_GETMAP = M_BASE + M_GETMAP;
    public static final String SA_ORDER_NEW = M_BASE + M_ORDER_NEW;
    public static final String SA_ORDER_TICKETS = M_BASE + M_ORDER_TICKETS;
    public static final String SA_ORDER_CANDYS = M_BASE + M_ORDER_CANDYS;
    public static final String SA_ORDER_GET_TOTALS = M_BASE + M_ORDER_GET_TOTALS;
    public static final String SA_ORDER_COMPLETE = M_BASE + M_ORDER_COMPLETE;
    public static final String SA_GETPRICES = M_BASE + M_GETPRICES;
    public static final String SA_GETLOYALTYHISTORY = M_BASE + M_GETLOYALTYHISTORY;
    public static final String SA_PAY_BOOKING = M_BASE + M_PAY_BOOKING;
    public static final String SA_CANCEL_BOOKING = M_BASE + M_CANCEL_BOOKING;
    public static final String SA_GETDATA = M_BASE + M_GETDATA;
    public static final String SA_GET_VOUCHER = M_BASE + M_GET_VOUCHER;
    public static final String SA_GETACCESS_CF_PLUS = M_BASE + M_GETACCESS_CF_PLUS;
    public static final String SA_SUBSCRIBE_CF_PLUS = M_BASE + M_SUBSCRIBE_CF_PLUS;
	
	// GETDATA Parameters
    public static final String P_GETDATA_BILLBOARD = "Billboard";
    /**
     * Names of GetData parameters; the contests and formats values repeat M_WEB_CONTESTS and
     * M_INFO_FORMATS.
     */
    public static final String P_GETDATA_WEB_CONTESTS = "WebContests";
    public static final String P_GETDATA_INFO_FORMATS = "InfoFormats";
    public static final String P_GETDATA_CATALOG_PRODUCTS = "CatalogProducts";
    public static final String P_GETDATA_SETTINGS = "Settings";
    
    /**
     * Each format name pairs a payload kind, json or xml, with raw or zip.
     */
    public static final String P_FORMAT_JSONRAW = "json_raw";
    public static final String P_FORMAT_JSONZIP = "json_zip";
    public static final String P_FORMAT_XMLRAW = "xml_raw";
    public static final String P_FORMAT_XMLZIP = "xml_zip";
	
	  // Response
	public static final String WS_DATA = "data";
	/**
	 * Keys read from responses, alongside WS_DATA above.
	 */
	public static final String WS_CODE = "code";
	public static final String WS_STATUS = "stStatus";
	// GetData Properties
	public static final String GETDATA_TIME_STAMP = "TimeStamp";
	/**
	 * Property names of a GetData result: a time stamp, the data and its format.
	 */
	public static final String GETDATA_DATA = "Data";
	public static final String GETDATA_FORMAT = "Format";
	
	/**
	 * Lookup keys whose string values differ from the field names; KEY_APPDATA, for example, is
	 * billboardData. Matching depends on the string, so changing a value breaks any match against
	 * entries written with the old string.
	 */
	public static final String KEY_USERNAME = "userName";
	public static final String KEY_USERPASS = "userPass";
	public static final String KEY_FBID = "memberFB";
	public static final String KEY_APPDATA = "billboardData";
	public static final String KEY_MEMBER_DATA = "memberData";
	public static final String KEY_APPSETTINGS = "appSettings";
	public static final String KEY_BACKGROUND_TIME = "backgroundTime";
	
	// Response status
	public static final String RESP_OK = "OK";
	
	// CreateMember keys
	public static final String CREATEMEMBER_NAME = "Nombre";
	/**
	 * CreateMember field names are Spanish words used verbatim; CREATEMEMBER_MOBILE, for example,
	 * is Celular. Code must use the values exactly and not the English field names.
	 */
	public static final String CREATEMEMBER_LNAME = "Apellido";
	public static final String CREATEMEMBER_EMAIL = "Email";
	public static final String CREATEMEMBER_MOBILE = "Celular";
	public static final String CREATEMEMBER_DIR1 = "Direccion1";
	public static final String CREATEMEMBER_DIR2 = "Direccion2";
	public static final String CREATEMEMBER_DIR3 = "Direccion3";
	public static final String CREATEMEMBER_FBID = "FacebookID";
	public static final String CREATEMEMBER_BDAY = "Fecha_Nacimiento";
	public static final String CREATEMEMBER_PASS = "Contrasena";
	public static final String CREATEMEMBER_PREF = "Pelicula_Preferida";
	public static final String CREATEMEMBER_NEWS= "Cine_Newsletter";
	public static final String CREATEMEMBER_GENDER= "Genero";

	public static final String URL_TOS = "https://tickets.ticket-site.example/InternetTicketing/bycappcandy.pdf";

	/**
	 * The lounge and premium addresses are identical, and the web pages here share the App=1
	 * query.
	 */
	public static final String URL_CANDY_LOUNGE = "https://www.cinema-chain.example/premiumclass?App=1";
	public static final String URL_CANDY_PREMIUM = "https://www.cinema-chain.example/premiumclass?App=1";
	public static final String URL_CINEFAN = "https://www.cinema-chain.example/cinefan?App=1";
	public static final String URL_CINEFAN_PLUS = "https://www.cinema-chain.example/suscribite?App=1";
	public static final String URL_CINEFAN_HOW = "https://www.cinema-chain.example/comofunciona?App=1";
	public static final String URL_CINEFAN_FAQS = "https://www.cinema-chain.example/preguntasfrecuentes?App=1";
	public static final String URL_PROMOS = "https://cinema-chain.example/promociones/?App=1";
	public static final String URL_CINES = "https://www.cinema-chain.example/cines?App=1";
	
	/**
	 * Image bases end in a slash. CinemaUtils appends an id and .png, so resourceCandyURL with 42
	 * gives URL_RES_CANDY followed by 42.png.
	 */
	public static final String URL_CONTESTS_IMAGE = "https://static.cinema-chain.example/Images/WebContests/Image/";
	public static final String URL_RES_TICKET_TYPE = "https://static.cinema-chain.example/Images/TicketTypeImage/";
	public static final String URL_RES_CANDY = "https://static.cinema-chain.example/Images/ConcessionItemImage/";
	
	/**
	 * A page name with no scheme or host, so it needs a base address before use.
	 */
	public static final String URL_PART_CINEFAN_PLUS_SUBS = "nsCineFanPayment.aspx";

	/**
	 * Ends in c=, and qrURL appends the code directly as that query value.
	 */
	public static final String URL_QR = "https://tickets.ticket-site.example/QRHandler/QRHandler.ashx?s=6&c=";
	
	
}
