/*
 * Defines the shared vocabulary of the control layer as compile-time constants: string keys and
 * enumeration member names that describe controls and events, and int codes for control kinds,
 * events, commands and service functions. The class has no state and no methods. Its only use is
 * through its static fields, either named through the class or inherited by a subclass. Every
 * field is a static final String or int set from a literal, so Java copies each value into the
 * code that reads it, and a changed value reaches a caller only once that caller is recompiled.
 * Numbers are unique only within a family, and the same int recurs across families, so a code has
 * to be read together with the family it came from.
 */
package com.lanrilix.dxplatform.control;

/**
 * Abstract and holding only static final fields, so it cannot be created with new. String values
 * are not unique: "x", "width", "height", "name", "id", "NORMAL", "HORIZONTAL" and others appear
 * under several names, so a comparison against one constant also matches its twins.
 */
public abstract class DXUIControlDefine {
    /**
     * Name string for the root canvas, kept as an opaque literal. No other constant is derived
     * from it, so any lookup by this name must use exactly this text.
     */
    public static final String DX_ROOTNAME_GLBVAL = "_#RootCanvas_#1_";

    /**
     * Names of composite value types. The field keys grouped below under DX_F_RED to DX_F_ALPHA,
     * DX_F_POINT*, DX_F_SIZE* and DX_F_RECT* line up with the first four of these names.
     * DX_T_IMAGE holds the plural text "Images", so matching must use the constant rather than a
     * retyped singular.
     */
    public static final String DX_T_RGB = "RGB";
    public static final String DX_T_POINT = "Point";
    public static final String DX_T_SIZE = "Size";
    public static final String DX_T_RECT = "Rect";
    public static final String DX_T_IMAGE = "Images";

    /**
     * Channel keys are lower case, while the type names above are capitalised. A case-sensitive
     * lookup therefore succeeds only with this exact text.
     */
    public static final String DX_F_RED = "red";
    public static final String DX_F_GREEN = "green";
    public static final String DX_F_BLUE = "blue";
    public static final String DX_F_ALPHA = "alpha";

    /**
     * Point and Rect use the same key strings for position, and DX_BASE_F_X and DX_BASE_F_Y repeat
     * them again. One map key therefore serves all three, and the key alone does not tell which
     * kind of value an "x" came from.
     */
    public static final String DX_F_POINTX = "x";
    public static final String DX_F_POINTY = "y";

    /**
     * The same width and height text appears as Size keys, Rect keys and the base keys
     * DX_BASE_F_WIDTH and DX_BASE_F_HEIGHT.
     */
    public static final String DX_F_SIZEW = "width";
    public static final String DX_F_SIZEH = "height";

    /**
     * A Rect combines the Point and Size keys. For example, a rectangle at 10,20 sized 100 by 40
     * is carried as x=10, y=20, width=100 and height=40, under the same four strings that Point
     * and Size use separately.
     */
    public static final String DX_F_RECTX = "x";
    public static final String DX_F_RECTY = "y";
    public static final String DX_F_RECTW = "width";
    public static final String DX_F_RECTH = "height";

    /**
     * Five lower-case state keys. The text-state enumeration further down (DX__TEXT_*) uses
     * upper-case members, so "disabled" here and "DISABLED" there differ only by case and are not
     * equal as strings.
     */
    public static final String DX_F_NORMAL = "normal";
    public static final String DX_F_PRESSED = "pressed";
    public static final String DX_F_FOCUSED = "focused";
    public static final String DX_F_SELECTED = "selected";
    public static final String DX_F_DISABLED = "disabled";

    /**
     * Colour properties of a base control. They are declared apart from the DX_BASE_F_ keys but
     * are camel case like them.
     */
    public static final String DX_BASE_T_BCOLOR = "backColor";
    public static final String DX_BASE_T_TCOLOR = "textColor";

    /**
     * Keys for base control properties. The parent key is the short text "pid". The name key has
     * the same text as _DX_ON_EVENT_PARAM_NAME, so a base property and an event parameter called
     * name cannot be told apart by key.
     */
    public static final String DX_BASE_F_PARENT = "pid";
    public static final String DX_BASE_F_NAME = "name";
    public static final String DX_BASE_F_X = "x";
    public static final String DX_BASE_F_Y = "y";
    public static final String DX_BASE_F_WIDTH = "width";
    public static final String DX_BASE_F_HEIGHT = "height";
    public static final String DX_BASE_F_VISIBLE = "visible";
    public static final String DX_BASE_F_ENABLE = "enable";
    public static final String DX_BASE_F_TSIZE = "textSize";
    public static final String DX_BASE_F_BIMG = "backImage";
    public static final String DX_BASE_F_CLICKA = "clickable";
    public static final String DX_BASE_F_TFACE = "typeface";
    public static final String DX_BASE_F_PADDING = "padding";
    /**
     * The rounding key lives among the DX_BASE_F_ keys, while the other three border keys just
     * below have no F infix. A full border description can therefore span four keys from two
     * groups.
     */
    public static final String DX_BASE_F_BORDERROUND = "borderRound";

    /**
     * "border" here and the enumeration name "Border" in DX__BORDER_STYLE differ only in the case
     * of the first letter.
     */
    public static final String DX_BASE_BORDER = "border";
    public static final String DX_BASE_BORDER_COLOR = "borderColor";
    public static final String DX_BASE_BORDER_WIDTH = "borderWidth";

    public static final String DX_BASE_ALIGN = "align";

    /**
     * Single key for the edit masking property; it has no companion keys in this class.
     */
    public static final String DX_EDIT_MASKING = "masking";

    /**
     * Keys for describing an image. The type key's value is expected to be one of the ImageType
     * members declared further down, by analogy with the other enumerations; the class itself does
     * not enforce that link.
     */
    public static final String DX_IMAGE_F_FILE = "file";
    public static final String DX_IMAGE_F_TYPE = "type";
    public static final String DX_IMAGE_F_CACHED = "cached";
    public static final String DX_IMAGE_F_SRC = "src";

    /**
     * From here on, enumerations follow one layout: a constant holds the enumeration's name
     * (SBType, Align, Border, and so on), and the constants after it hold its members in upper
     * case. SBType has three members: LATEST, ARRAY and NORMAL.
     */
    public static final String DX__SBTYPE_TYPE = "SBType";
    public static final String DX__SBTYPE_LATEST = "LATEST";
    public static final String DX__SBTYPE_ARRAY = "ARRAY";
    public static final String DX__SBTYPE_NORMAL = "NORMAL";

    /**
     * Align has nine members, formed by crossing the vertical positions TOP, CENTER and BOTTOM
     * with the horizontal positions LEFT, CENTER and RIGHT. The middle cell is the single word
     * CENTER, so splitting a member at the underscore yields one part for that member and two
     * parts for the other eight.
     */
    public static final String DX__ALIGN_TYPE = "Align";
    public static final String DX__ALIGN_BOTTOM_CENTER = "BOTTOM_CENTER";
    public static final String DX__ALIGN_BOTTOM_LEFT = "BOTTOM_LEFT";
    public static final String DX__ALIGN_BOTTOM_RIGHT = "BOTTOM_RIGHT";
    public static final String DX__ALIGN_CENTER = "CENTER";
    public static final String DX__ALIGN_CENTER_LEFT = "CENTER_LEFT";
    public static final String DX__ALIGN_CENTER_RIGHT = "CENTER_RIGHT";
    public static final String DX__ALIGN_TOP_CENTER = "TOP_CENTER";
    public static final String DX__ALIGN_TOP_LEFT = "TOP_LEFT";
    public static final String DX__ALIGN_TOP_RIGHT = "TOP_RIGHT";

    /**
     * Three border styles. NONE is also text that appears nowhere else in this class, so it is
     * unambiguous, whereas "ROUND" is a prefix of the base key "borderRound" only in a
     * case-insensitive comparison.
     */
    public static final String DX__BORDER_STYLE = "Border";
    public static final String DX__BORDER_NONE = "NONE";
    public static final String DX__BORDER_ROUND = "ROUND";
    public static final String DX__BORDER_SINGLELINE = "SINGLELINE";

    /**
     * Three image kinds. DX__IMAGE_STRATE holds "STRETCHABLE", so any code that builds member text
     * from constant names will not produce it; match on the value.
     */
    public static final String DX__IMAGE_TYPE = "ImageType";
    public static final String DX__IMAGE_PATTERN = "PATTERN";
    public static final String DX__IMAGE_STRATE = "STRETCHABLE";
    public static final String DX__IMAGE_NINEPATCH = "NINEPATCH";

    /**
     * Three text states. "NORMAL" is the same string as DX__SBTYPE_NORMAL, so the member text
     * alone does not identify which enumeration it belongs to.
     */
    public static final String DX__TEXT_STATE = "TextState";
    public static final String DX__TEXT_DISABLED = "DISABLED";
    public static final String DX__TEXT_HIGHLIGHTED = "HIGHLIGHTED";
    public static final String DX__TEXT_NORMAL = "NORMAL";

    /**
     * Two directions. Their strings equal the Gradiant members DX__GRADIANT_VERTICAL and
     * DX__GRADIANT_HORIZONTAL.
     */
    public static final String DX__RADIO_DIRECTTYPE = "RadioType";
    public static final String DX__RADIO_HORIZONTAL = "HORIZONTAL";
    public static final String DX__RADIO_VERTICAL = "VERTICAL";

    /**
     * Four members. Three of them share their text with Align members (CENTER_LEFT, TOP_CENTER and
     * TOP_RIGHT), and only PORT is unique to this set, so a received string must be read with its
     * enumeration name.
     */
    public static final String DX__ORIENTATION = "Orient";
    public static final String DX__ORIENTATION_PORT = "PORT";
    public static final String DX__ORIENTATION_CENTER_LEFT = "CENTER_LEFT";
    public static final String DX__ORIENTATION_TOP_CENTER = "TOP_CENTER";
    public static final String DX__ORIENTATION_TOP_RIGHT = "TOP_RIGHT";

    /**
     * Three gradient directions. DIAGONAL is the only one whose text does not recur in another
     * enumeration here.
     */
    public static final String DX__GRADIANT_TYPE = "Gradiant";
    public static final String DX__GRADIANT_VERTICAL = "VERTICAL";
    public static final String DX__GRADIANT_HORIZONTAL = "HORIZONTAL";
    public static final String DX__GRADIANT_DIAGONAL = "DIAGONAL";

    /**
     * Key under which an event's identifier travels. It is separate from the generic event
     * parameter keys declared below.
     */
    public static final String DX__EVENT_ID = "EventID";

    /**
     * Lifecycle and system event names in the mixed-case OnXxx form. Six of the eight constant
     * names start with DX_ON_, while DX__ON_ROTATE and DX__ON_SYSTEM use a double underscore; the
     * values all follow the same form.
     */
    public static final String DX_ON_RESUME = "OnResume";
    public static final String DX_ON_PAUSE = "OnPause";
    public static final String DX_ON_STOP = "OnStop";
    public static final String DX_ON_START = "OnStart";
    public static final String DX_ON_BACK = "OnBack";
    public static final String DX__ON_ROTATE = "OnRotate";
    public static final String DX_ON_KEYEVENT = "OnKeyEvent";
    public static final String DX__ON_SYSTEM = "OnSystem";

    /**
     * Control event names in upper case with no prefix, unlike the OnXxx names above. Several
     * resemble int codes among the _DX_ON_ constants further down, but the class pairs no string
     * with a code. The "DRAW" value is bound to DX__ON_DRAWVIEW, so search by value when tracing
     * it.
     */
    public static final String DX__ON_CLICK = "CLICK";
    public static final String DX__ON_LONGPRESS = "LONGPRESS";
    public static final String DX__ON_TOUCHDOWN = "TOUCHDOWN";
    public static final String DX__ON_OUTSIDE_CLICK = "OUTSIDE_CLICK";
    public static final String DX__ON_VALUECHAGED = "VALUECHAGED";
    public static final String DX__ON_DRAWVIEW = "DRAW";
    public static final String DX__ON_ITEMSELECTED = "ITEMSELECTED";
    public static final String DX__ON_CHECKCHANGED = "CHECKCHANGED";
    public static final String DX__ON_KEYDOWN = "KEYDOWN";
    public static final String DX__ON_EDITINGCHANGED = "EDITINGCHANGED";
    public static final String DX__ON_EDITINGDIDBEGIN = "EDITINGDIDBEGIN";
    public static final String DX__ON_EDITINGDIDEND = "EDITINGDIDEND";
    public static final String DX__ON_LISTROWSELECTED = "LISTROWSELECTED";
    public static final String DX__ON_TABCLICKED = "TABCLICKED";
    public static final String DX__ON_LISTDRAWCELL = "LISTDRAWCELL";
    public static final String DX__ON_LISTDRAWHEADCELL = "LISTDRAWHEADCELL";
    public static final String DX__ON_LISTDRAWCONTENTCELL = "LISTDRAWCONTENTCELL";
    /**
     * Kept as opaque tokens. The int codes with matching suffixes, _DX_ON_DIBRP and _DX_ON_DIBPB,
     * are 1000 and 1001.
     */
    public static final String DX__ON_DIBRP = "DIBRP";
    public static final String DX__ON_DIBPB = "DIBPB";
    /**
     * Four web events. Their int counterparts by name, _DX_ON_WEBSHOULDOVERRIDELOAD to
     * _DX_ON_WEBRECEIVEDERROR, run 1400 to 1403 in this same order.
     */
    public static final String DX__ON_WEBSHOULDOVERRIDELOAD = "WEBSHOULDOVERRIDELOAD";
    public static final String DX__ON_WEBPAGESTARTED = "WEBPAGESTARTED";
    public static final String DX__ON_WEBPAGEFINISHED = "WEBPAGEFINISHED";
    public static final String DX__ON_WEBRECEIVEDERROR = "WEBRECEIVEDERROR";

    /**
     * Generic event parameter keys. "id" equals _DX_ON_EVENT_PARAM_RPPB_HEADER_ID, and "name"
     * equals DX_BASE_F_NAME, so a map that merges these sources would let one entry replace
     * another under the same key.
     */
    public static final String _DX_ON_EVENT_PARAM_ID = "id";
    public static final String _DX_ON_EVENT_PARAM_NAME = "name";
    public static final String _DX_ON_EVENT_PARAM_TIME = "time";
    public static final String _DX_ON_EVENT_PARAM_TYPE = "eventType";
    public static final String _DX_ON_EVENT_PARAM_DATE = "date";
    /**
     * The constant name says TABINDEX, but the key text is plain "index".
     */
    public static final String _DX_ON_EVENT_PARAM_TABINDEX = "index";

    /**
     * A payload is split into a data entry and a header entry. The header keys that follow are
     * read inside the header, which keeps the header's "id" separate from the generic event "id".
     */
    public static final String _DX_ON_EVENT_PARAM_RPPB_DATA = "data";
    public static final String _DX_ON_EVENT_PARAM_RPPB_HEADER = "header";
    public static final String _DX_ON_EVENT_PARAM_RPPB_HEADER_CONTINUE = "isContinue";
    public static final String _DX_ON_EVENT_PARAM_RPPB_HEADER_COUNT = "cnt";
    /**
     * Errors and server messages each come as a code and text pair: errMsgCode with errMsg, and
     * svrMsgCode with svrMsg.
     */
    public static final String _DX_ON_EVENT_PARAM_RPPB_HEADER_ERRCODE = "errMsgCode";
    public static final String _DX_ON_EVENT_PARAM_RPPB_HEADER_ERRMSG = "errMsg";
    public static final String _DX_ON_EVENT_PARAM_RPPB_HEADER_ID = "id";
    public static final String _DX_ON_EVENT_PARAM_RPPB_HEADER_ISERR = "isError";
    public static final String _DX_ON_EVENT_PARAM_RPPB_HEADER_ISSVRMSG = "isSvrMsg";
    public static final String _DX_ON_EVENT_PARAM_RPPB_HEADER_SUBJECT = "subject";
    public static final String _DX_ON_EVENT_PARAM_RPPB_HEADER_SVRCODE = "svrMsgCode";
    public static final String _DX_ON_EVENT_PARAM_RPPB_HEADER_SVRMSG = "svrMsg";

    /**
     * Keys for the list cell drawing events. The section index and the row index are separate
     * keys, so a cell is addressed by the pair of both values.
     */
    public static final String _DX_ON_EVENT_PARAM_LISTDRAWCELL_SECTION_INDEX = "sectionIndex";
    public static final String _DX_ON_EVENT_PARAM_LISTDRAWCELL_ROW_INDEX = "rowIndex";
    public static final String _DX_ON_EVENT_PARAM_LISTDRAWCELL_NODE_SPEC = "nodeSpec";
    public static final String _DX_ON_EVENT_PARAM_LISTDRAWCELL_MADE_CELL = "madeCell";

    /**
     * Web event parameters. "errorcode" is all lower case, unlike the camel-case errMsgCode and
     * svrMsgCode in the header keys.
     */
    public static final String _DX_ON_EVENT_PARAM_WEBVIEW_URL = "url";
    public static final String _DX_ON_EVENT_PARAM_WEBVIEW_DESCRIPTION = "description";
    public static final String _DX_ON_EVENT_PARAM_WEBVIEW_ERRORCODE = "errorcode";

    /**
     * Control kind codes run without gaps from 0 to 31, so they can index an array of 32 entries.
     * Canvas, dialog, base and layout kinds take 0 to 6, the basic widgets 7 to 21, and the later
     * kinds 22 to 31.
     */
    public static final int _DX_Canvas = 0;
    public static final int _DX_CanvasDialog = 1;
    public static final int _DX_ContainerBase = 2;
    public static final int _DX_ControlBase = 3;
    public static final int _DX_RootLayout = 4;
    public static final int _DX_Layout = 5;
    public static final int _DX_Dialog = 6;

    public static final int _DX_Button = 7;
    public static final int _DX_EditText = 8;
    public static final int _DX_EditTextEx = 9;
    public static final int _DX_ImageView = 10;
    public static final int _DX_ListView = 11;
    public static final int _DX_ListViewCell = 12;
    public static final int _DX_ScrollView = 13;
    public static final int _DX_TabBar = 14;
    public static final int _DX_TabView = 15;
    public static final int _DX_TextView = 16;
    public static final int _DX_TextViewEx = 17;
    public static final int _DX_WebView = 18;
    public static final int _DX_CheckBox = 19;
    public static final int _DX_ComboBox = 20;
    public static final int _DX_RadioButton = 21;

    public static final int _DX_Image = 22;
    public static final int _DX_HogaChart = 23;
    public static final int _DX_Chart = 24;
    public static final int _DX_DrawView = 25;
    public static final int _DX_ListViewEx = 26;
    public static final int _DX_DrawPaint = 27;
    public static final int _DX_Animation = 28;
    public static final int _DX_SecureEdit = 29;
    public static final int _DX_ViewPager = 30;
    public static final int _DX_DragListView = 31;

    /**
     * Event codes are grouped in blocks rather than packed, and the declaration order is not
     * numeric: 105 to 107 appear before 100 to 104. The blocks are 100 to 107 for touch and draw,
     * 1000 to 1002, 1100 to 1104 for editing, 1200 for tabs, 1300 to 1301 for list rows, 1400 to
     * 1403 for web, 1500, 1600, 1700 to 1701, 1900, 2000, 2100 to 2101, and 5000 to 5001.
     */
    public static final int _DX_ON_DRAW = 105;
    public static final int _DX_ON_BACK = 106;
    public static final int _DX_ON_LONGPRESS = 107;
    /**
     * 100 is also CONTROL_BASE_GET_TAG and DXS_IOREG__SETSTRING, and 104 to 107 are also list-cell
     * and scroll-view command codes. A single switch over event and command codes would therefore
     * have duplicate case labels, which Java rejects at compile time.
     */
    public static final int _DX_ON_CLICK = 100;
    public static final int _DX_ON_OUTSIDE_CLICK = 101;
    public static final int _DX_ON_TOUCHDOWN = 102;
    public static final int _DX_ON_VALUECHANGED = 103;
    public static final int _DX_ON_ITEMSELECTED = 104;
    public static final int _DX_ON_DIBRP = 1000;
    public static final int _DX_ON_DIBPB = 1001;
    public static final int _DX_ON_ROTATE = 1002;
    /**
     * _DX_ON_LOGIN has no string event name among the DX_ON_ and DX__ON_ constants above.
     */
    public static final int _DX_ON_KEYDOWN = 5000;
    public static final int _DX_ON_LOGIN = 5001;

    public static final int _DX_ON_CHECKCHANGED = 1500;

    /**
     * Five edit event codes from 1100 to 1104. The string names for editing (EDITINGDIDBEGIN,
     * EDITINGCHANGED and EDITINGDIDEND) use different words from these constants, and IME action
     * and keypad close have no string name.
     */
    public static final int _DX_ON_EDITBEGIN = 1100;
    public static final int _DX_ON_EDITCHANGED = 1101;
    public static final int _DX_ON_EDITEND = 1102;
    public static final int _DX_ON_EDITIMEACTION = 1103;
    public static final int _DX_ON_KEYPAD_CLOSE = 1104;

    public static final int _DX_ON_LISTDRAWCELL = 1300;
    public static final int _DX_ON_LISTROWSELECTED = 1301;
    public static final int _DX_ON_TABCLICKED = 1200;
    public static final int _DX_ON_SECUREDITEND = 1900;

    public static final int _DX_ON_LISTDRAWHEADCELL = 1700;
    public static final int _DX_ON_LISTDRAWCONTENTCELL = 1701;

    /**
     * Drag and drop codes 2100 and 2101. No string event names exist for them.
     */
    public static final int _DX_ON_LISTDRAGITEM = 2100;
    public static final int _DX_ON_LISTDROPITEM = 2101;

    public static final int _DX_ON_VIEWCHANGED = 2000;
    public static final int _DX_ON_WEBSHOULDOVERRIDELOAD = 1400;
    public static final int _DX_ON_WEBPAGESTARTED = 1401;
    public static final int _DX_ON_WEBPAGEFINISHED = 1402;
    public static final int _DX_ON_WEBRECEIVEDERROR = 1403;

    public static final int _DX_ON_SCROLLCHANGED = 1600;

    /**
     * Container command codes. The first block is declared out of numeric order: 6 to 15 come
     * first and 1 to 5 follow. Clear focus and has focus sit apart at 333 and 331, and their
     * control twins are each one less (332 and 330).
     */
    public static final int CONTAINER_BASE_ADDEVENTLISTNER = 6;
    public static final int CONTAINER_BASE_CREATE = 7;
    public static final int CONTAINER_BASE_DX_RELEASEOBJECT = 8;
    /**
     * Codes 9 to 15 exist only for containers, and no CONTROL_BASE_ constant shares their names.
     * This gap is why the container-to-control offset changes further down.
     */
    public static final int CONTAINER_BASE_GETDIBRQTABLE = 9;
    public static final int CONTAINER_BASE_GETRQHEADER = 10;
    public static final int CONTAINER_BASE_DIBRQ = 11;
    public static final int CONTAINER_BASE_DIBSB = 12;
    public static final int CONTAINER_BASE_DIBSBC = 13;
    public static final int CONTAINER_BASE_DIBGETRP = 14;
    public static final int CONTAINER_BASE_DIBGETPB = 15;
    public static final int CONTAINER_BASE_SETPOSITION = 1;
    public static final int CONTAINER_BASE_GETPOSITION = 2;
    public static final int CONTAINER_BASE_GONE = 3;
    public static final int CONTAINER_BASE_INVALIDATE = 4;
    public static final int CONTAINER_BASE_SETFOCUS = 5;
    public static final int CONTAINER_BASE_CLEARFOCUS = 333;
    public static final int CONTAINER_BASE_HASFOCUS = 331;

    /**
     * From 16 onward, each property has a setter and a getter, and the getter is always the setter
     * plus one: name 16/17, rid 18/19, x 20/21, up to tag 51/52. The gradient setter at 44 has no
     * getter. That shifts the later pairs from even/odd to odd/even, so parity does not tell a
     * getter from a setter.
     */
    public static final int CONTAINER_BASE_GET_NAME = 17;
    public static final int CONTAINER_BASE_SET_NAME = 16;

    public static final int CONTAINER_BASE_GET_RID = 19;
    public static final int CONTAINER_BASE_SET_RID = 18;

    public static final int CONTAINER_BASE_SET_X = 20;
    public static final int CONTAINER_BASE_GET_X = 21;

    public static final int CONTAINER_BASE_SET_Y = 22;
    public static final int CONTAINER_BASE_GET_Y = 23;

    public static final int CONTAINER_BASE_SET_WIDTH = 24;
    public static final int CONTAINER_BASE_GET_WIDTH = 25;

    public static final int CONTAINER_BASE_SET_HEIGHT = 26;
    public static final int CONTAINER_BASE_GET_HEIGHT = 27;

    public static final int CONTAINER_BASE_SET_TEXTSIZE = 28;
    public static final int CONTAINER_BASE_GET_TEXTSIZE = 29;

    public static final int CONTAINER_BASE_SET_TEXTCOLOR = 30;
    public static final int CONTAINER_BASE_GET_TEXTCOLOR = 31;

    public static final int CONTAINER_BASE_SET_BACKCOLOR = 32;
    public static final int CONTAINER_BASE_GET_BACKCOLOR = 33;

    public static final int CONTAINER_BASE_SET_PADDING = 34;
    public static final int CONTAINER_BASE_GET_PADDING = 35;

    public static final int CONTAINER_BASE_SET_TYPEFACE = 36;
    public static final int CONTAINER_BASE_GET_TYPEFACE = 37;

    public static final int CONTAINER_BASE_SET_VISIBLE = 38;
    public static final int CONTAINER_BASE_GET_VISIBLE = 39;

    public static final int CONTAINER_BASE_SET_ENABLE = 40;
    public static final int CONTAINER_BASE_GET_ENABLE = 41;

    public static final int CONTAINER_BASE_SET_CLICKABLE = 42;
    public static final int CONTAINER_BASE_GET_CLICKABLE = 43;

    public static final int CONTAINER_BASE_SET_BACKCOLORGRADIENT = 44;

    public static final int CONTAINER_BASE_SET_BACKIMAGE = 45;
    public static final int CONTAINER_BASE_GET_BACKIMAGE = 46;

    public static final int CONTAINER_BASE_SET_BORDERSTYLE = 47;
    public static final int CONTAINER_BASE_GET_BORDERSTYLE = 48;

    public static final int CONTAINER_BASE_SET_BORDERCOLOR = 49;
    public static final int CONTAINER_BASE_GET_BORDERCOLOR = 50;

    public static final int CONTAINER_BASE_SET_TAG = 51;
    public static final int CONTAINER_BASE_GET_TAG = 52;

    /**
     * Three single-direction commands at 53 to 55 that close the container block before the
     * control block starts at 56.
     */
    public static final int CONTAINER_BASE_SETBORDER = 53;
    public static final int CONTAINER_BASE_SETROUND = 54;
    public static final int CONTAINER_BASE_SETSELECTED = 55;

    /**
     * Here the container code is lower than the control code (273 against
     * CONTROL_BASE_STARTANIMATION at 274). For absolute position it is the other way round (233
     * against 232).
     */
    public static final int CONTAINER_BASE_STARTANIMATION = 273;

    public static final int CONTAINER_BASE_GET_ABS_POSITION = 233;

    /**
     * Dialog commands take 207 to 209, between the layout codes at 204 to 206 and the edit text
     * codes that resume at 210.
     */
    public static final int DIALOG_ADDVIEW = 207;
    public static final int DIALOG_SETMODALSTYLE = 208;
    public static final int DIALOG_SHOWDIALOG = 209;

    public static final int LAYOUT_ADDVIEW = 204;
    public static final int ROOTLAYOUT_ADDVIEW = 205;
    public static final int ROOTLAYOUT_HIDEKEYBOARD = 206;

    /**
     * Rotation is a set/get pair, 230 and 231, with the getter one above the setter.
     */
    public static final int ROOTLAYOUT_SET_ROTATE = 230;
    public static final int ROOTLAYOUT_GET_ROTATE = 231;

    /**
     * Control commands mirror the container commands with a fixed offset in two stretches. For the
     * first eight, from set position to release object, the control code is the container code
     * plus 55: 1 becomes 56 and 8 becomes 63. Because the container-only codes 9 to 15 have no
     * twin, the offset drops to 48 from the name pair onward: 16 becomes 64 and 55 becomes 103.
     */
    public static final int CONTROL_BASE_SETPOSITION = 56;
    public static final int CONTROL_BASE_GETPOSITION = 57;
    public static final int CONTROL_BASE_GONE = 58;
    public static final int CONTROL_BASE_INVALIDATE = 59;
    public static final int CONTROL_BASE_SETFOCUS = 60;
    public static final int CONTROL_BASE_CLEARFOCUS = 332;
    public static final int CONTROL_BASE_HASFOCUS = 330;
    public static final int CONTROL_BASE_ADDEVENTLISTNER = 61;
    public static final int CONTROL_BASE_CREATE = 62;
    public static final int CONTROL_BASE_DX_RELEASEOBJECT = 63;

    /**
     * The getter-equals-setter-plus-one rule holds here too, from name at 64/65 to tag at 99/100.
     * The gradient setter at 92 has no getter.
     */
    public static final int CONTROL_BASE_GET_NAME = 65;
    public static final int CONTROL_BASE_SET_NAME = 64;

    public static final int CONTROL_BASE_GET_RID = 67;
    public static final int CONTROL_BASE_SET_RID = 66;

    public static final int CONTROL_BASE_SET_X = 68;
    public static final int CONTROL_BASE_GET_X = 69;

    public static final int CONTROL_BASE_SET_Y = 70;
    public static final int CONTROL_BASE_GET_Y = 71;

    public static final int CONTROL_BASE_SET_WIDTH = 72;
    public static final int CONTROL_BASE_GET_WIDTH = 73;

    public static final int CONTROL_BASE_SET_HEIGHT = 74;
    public static final int CONTROL_BASE_GET_HEIGHT = 75;

    public static final int CONTROL_BASE_SET_TEXTSIZE = 76;
    public static final int CONTROL_BASE_GET_TEXTSIZE = 77;

    public static final int CONTROL_BASE_SET_TEXTCOLOR = 78;
    public static final int CONTROL_BASE_GET_TEXTCOLOR = 79;

    public static final int CONTROL_BASE_SET_BACKCOLOR = 80;
    public static final int CONTROL_BASE_GET_BACKCOLOR = 81;

    public static final int CONTROL_BASE_SET_PADDING = 82;
    public static final int CONTROL_BASE_GET_PADDING = 83;

    public static final int CONTROL_BASE_SET_TYPEFACE = 84;
    public static final int CONTROL_BASE_GET_TYPEFACE = 85;

    public static final int CONTROL_BASE_SET_VISIBLE = 86;
    public static final int CONTROL_BASE_GET_VISIBLE = 87;

    public static final int CONTROL_BASE_SET_ENABLE = 88;
    public static final int CONTROL_BASE_GET_ENABLE = 89;

    public static final int CONTROL_BASE_SET_CLICKABLE = 90;
    public static final int CONTROL_BASE_GET_CLICKABLE = 91;

    public static final int CONTROL_BASE_SET_BACKCOLORGRADIENT = 92;

    public static final int CONTROL_BASE_SET_BACKIMAGE = 93;
    public static final int CONTROL_BASE_GET_BACKIMAGE = 94;

    public static final int CONTROL_BASE_SET_BORDERSTYLE = 95;
    public static final int CONTROL_BASE_GET_BORDERSTYLE = 96;

    public static final int CONTROL_BASE_SET_BORDERCOLOR = 97;
    public static final int CONTROL_BASE_GET_BORDERCOLOR = 98;

    public static final int CONTROL_BASE_SET_TAG = 99;
    public static final int CONTROL_BASE_GET_TAG = 100;

    public static final int CONTROL_BASE_SETBORDER = 101;
    public static final int CONTROL_BASE_SETROUND = 102;
    public static final int CONTROL_BASE_SETSELECTED = 103;

    public static final int CONTROL_BASE_STARTANIMATION = 274;

    public static final int CONTROL_BASE_GET_ABS_POSITION = 232;
    /**
     * Setting a code exists only for controls, with no container counterpart. CHART_SETCODE at 244
     * is a separate chart command.
     */
    public static final int CONTROL_BASE_SETCODE = 234;

    /**
     * Widget commands start at 109, just after the list-cell and scroll-view codes 104 to 108 that
     * are declared further down. Button codes take 109 to 116.
     */
    public static final int BTN_SETTEXT = 109;
    public static final int BTN_GETTEXT = 110;

    public static final int BTN_SETTEXTALIGN = 111;
    public static final int BTN_GETTEXTALIGN = 112;

    public static final int BTN_SETIMAGES = 113;
    public static final int BTN_SETTEXTCOLORS = 114;

    public static final int BTN_SETTEXTSHADOW = 115;
    public static final int BTN_SETTEXTSHADOWS = 116;

    /**
     * The only image view command. It sits at 129, between the extended edit text block (123 to
     * 128) and the list view block (130 to 138).
     */
    public static final int IMAGEVIEW_SETIMAGE = 129;

    /**
     * Edit text commands first take 117 to 122. Later ones are spread across 210 to 213, 216, 224,
     * 322, 324, 327, 328, 334, 344 and 357, so the next free number is not found by looking at
     * this block alone.
     */
    public static final int EDITTEXT_SET_TEXT = 117;
    public static final int EDITTEXT_GET_TEXT = 118;

    public static final int EDITTEXT_SET_TEXTALIGN = 119;
    public static final int EDITTEXT_GET_TEXTALIGN = 120;

    public static final int EDITTEXT_SETIMAGES = 121;
    public static final int EDITTEXT_SETTEXTSHADOW = 122;

    public static final int EDITTEXT_SET_PLACEHOLDER = 210;

    public static final int EDITTEXT_SETPASSWORDMASKING = 213;
    public static final int EDITTEXT_SETSELECTION = 211;
    public static final int EDITTEXT_SELECTALL = 212;

    /**
     * Extended edit text uses 123 to 128 with the same order as edit text at 117 to 122. The
     * extended code is the plain code plus 6, for example set text 117 becomes 123.
     */
    public static final int EDITTEXTEX_SET_TEXT = 123;
    public static final int EDITTEXTEX_GET_TEXT = 124;

    public static final int EDITTEXTEX_SET_TEXTALIGN = 125;
    public static final int EDITTEXTEX_GET_TEXTALIGN = 126;

    public static final int EDITTEXTEX_SETIMAGES = 127;
    public static final int EDITTEXTEX_SETTEXTSHADOW = 128;

    /**
     * Web view commands occupy 177 to 186 but are declared out of order, with load URL at 177 and
     * reload at 178 placed after them. Clear history stands apart at 356.
     */
    public static final int WEBVIEW_GETURL = 179;
    public static final int WEBVIEW_STOPLOADING = 180;
    public static final int WEBVIEW_GOBACK = 181;
    public static final int WEBVIEW_GOFORWARD = 182;
    public static final int WEBVIEW_RELOAD = 178;
    public static final int WEBVIEW_LOADURL = 177;
    public static final int WEBVIEW_CANGOBACK = 183;
    public static final int WEBVIEW_CANGOFORWARD = 184;
    public static final int WEBVIEW_SENDJAVASCRIPT = 185;
    public static final int WEBVIEW_SETCOOKIE = 186;
    public static final int WEBVIEW_CLEARHISTORY = 356;
    /**
     * Tab view uses 155 to 164, and its page indicator setter at 155 is declared last. Item text
     * is a set/get pair at 228/229, and the view pager's two commands at 288/289 sit among them by
     * declaration only.
     */
    public static final int TABVIEW_ADDTAB = 156;
    public static final int TABVIEW_GETCURRENTTAB = 159;

    public static final int TABVIEW_GETSELECTEDINDEX = 158;
    public static final int TABVIEW_SETACTIVETAB = 157;
    public static final int TABVIEW_SET_ITEMSIZE = 160;
    public static final int TABVIEW_SETITEMTEXT = 228;
    public static final int TABVIEW_GETITEMTEXT = 229;
    public static final int TABVIEW_PAGEPOSITIONUP = 161;
    public static final int TABVIEW_SETIMAGES = 162;
    public static final int TABVIEW_SETTEXTCOLORS = 163;
    public static final int TABVIEW_SETTEXTSHADOW = 164;
    public static final int VIEWPAGER_ADDTAB = 288;
    public static final int VIEWPAGER_SETACTIVETAB = 289;
    public static final int TABVIEW_SET_SHOWPAGEINDICATOR = 155;

    /**
     * Tab bar uses 148 to 154. Its item text pair at 226/227 lies just below the tab view pair at
     * 228/229.
     */
    public static final int TABBAR_SETITEMTEXT = 226;
    public static final int TABBAR_GETITEMTEXT = 227;
    public static final int TABBAR_ADDTAB = 148;
    public static final int TABBAR_SETACTIVETAB = 149;
    public static final int TABBAR_GETSELECTEDINDEX = 150;
    public static final int TABBAR_SETIMAGES = 151;
    public static final int TABBAR_SET_ITEMWIDTH = 152;
    public static final int TABBAR_SETTEXTCOLORS = 153;
    public static final int TABBAR_SETTEXTSHADOW = 154;

    /**
     * Text view uses 165 to 170, and extended text view 171 to 176 in the same order, so the
     * extended code is the plain code plus 6. Later additions do not keep that offset: colour span
     * is 301 against 302, and text width is 298 against 336.
     */
    public static final int TEXTVIEW_SETTEXT = 165;
    public static final int TEXTVIEW_GETTEXT = 166;
    public static final int TEXTVIEW_SETTEXTALIGN = 167;
    public static final int TEXTVIEW_GETTEXTALIGN = 168;
    public static final int TEXTVIEW_SETIMAGES = 169;
    public static final int TEXTVIEW_SETTEXTSHADOW = 170;

    public static final int TEXTVIEWEX_SETTEXT = 171;
    public static final int TEXTVIEWEX_GETTEXT = 172;
    public static final int TEXTVIEWEX_SETTEXTALIGN = 173;
    public static final int TEXTVIEWEX_GETTEXTALIGN = 174;
    public static final int TEXTVIEWEX_SETIMAGES = 175;
    public static final int TEXTVIEWEX_SETTEXTSHADOW = 176;
    public static final int TEXTVIEWEX_SETTEXTCOLORSPAN = 302;
    public static final int TEXTVIEWEX_GETTEXTWIDTH = 336;
    public static final int TEXTVIEWEX_GETTEXTHEIGHT = 337;

    /**
     * List view set/get pairs from 130/131 to 136/137, then add header at 138. Further list view
     * commands sit at 218 to 220, 296, 297, 306 and 342.
     */
    public static final int LISTVIEW_SETSECS = 130;
    public static final int LISTVIEW_GETSECS = 131;

    public static final int LISTVIEW_SETROWS = 132;
    public static final int LISTVIEW_GETROWS = 133;

    public static final int LISTVIEW_SETCOLS = 134;
    public static final int LISTVIEW_GETCOLS = 135;

    public static final int LISTVIEW_SETROWHEIGHT = 136;
    public static final int LISTVIEW_GETROWHEIGHT = 137;

    public static final int LISTVIEW_ADDHEADER = 138;

    public static final int LISTVIEW_SET_SEPARATOR = 218;
    public static final int LISTVIEW_SET_SEPARATORCOLOR = 219;

    public static final int LISTVIEW_SCROLLTOROW = 220;

    public static final int LISTVIEW_EXPENDINGROW = 296;
    public static final int LISTVIEW_UNEXPENDINGROW = 297;
    public static final int LISTVIEW_SET_SCROLLBARSHOW = 306;

    public static final int LISTVIEW_SET_FASTSCROLLENABLED = 342;

    /**
     * Radio button uses 139 to 147: three set/get pairs, then an item count getter with no setter,
     * then images and text shadow.
     */
    public static final int RADIOBUTTON_SETITEMS = 139;
    public static final int RADIOBUTTON_GETITEMS = 140;

    public static final int RADIOBUTTON_SETITEMTEXT = 141;
    public static final int RADIOBUTTON_GETITEMTEXT = 142;

    public static final int RADIOBUTTON_SETSELECTEDITEM = 143;
    public static final int RADIOBUTTON_GETSELECTEDITEM = 144;

    public static final int RADIOBUTTON_GETITEMCOUNT = 145;

    public static final int RADIOBUTTON_SETIMAGES = 146;
    public static final int RADIOBUTTON_SETTEXTSHADOW = 147;

    /**
     * Checkbox uses 187 to 194. Its checked state is a set/get pair at 191/192, even though the
     * getter's name uses IS rather than GET.
     */
    public static final int CHECKBOX_SET_TEXT = 187;
    public static final int CHECKBOX_GET_TEXT = 188;

    public static final int CHECKBOX_SET_TEXTALIGN = 189;
    public static final int CHECKBOX_GET_TEXTALIGN = 190;

    public static final int CHECKBOX_SETCHECKED = 191;
    public static final int CHECKBOX_ISCHECKED = 192;

    public static final int CHECKBOX_SETIMAGES = 193;
    public static final int CHECKBOX_SETTEXTSHADOW = 194;

    /**
     * Combo box uses 195 to 199. It has no set/get pair: set data, set current selection and the
     * getters are separate numbers.
     */
    public static final int COMBOBOX_SETDATA = 195;
    public static final int COMBOBOX_GETTEXT = 196;
    public static final int COMBOBOX_SETCURSEL = 197;
    public static final int COMBOBOX_GETSELECTEDINDEX = 198;
    public static final int COMBOBOX_SETTEXTSHADOW = 199;

    /**
     * Chart commands at 200 to 203 close the first contiguous widget run that started at 109.
     */
    public static final int HOGACHART_UPDATECURDATA = 200;
    public static final int HOGACHART_SETCHARTDATA = 201;
    public static final int HOGACHART_SETPAGECOUNT = 202;
    public static final int HOGACHART_SETSHOWMA = 203;

    /**
     * List cell commands 104 to 106 fall between the control block, which ends at 103, and the
     * button block at 109. The height pair is set 293 and get 295, not plus one, because 294
     * belongs to TEXTVIEW_SETELLIPSE.
     */
    public static final int LISTVIEWCELL_ADDVIEW = 104;
    public static final int LISTVIEWCELL_GETVIEW = 105;
    public static final int LISTVIEWCELL_RESETVIEW = 106;
    public static final int LISTVIEWCELL_SETBACKCOLOR = 221;

    /**
     * Scroll view commands are spread over 107, 108, 222, 223, 292, 304, 305 and 369.
     */
    public static final int SCROLLVIEW_ADDVIEW = 107;
    public static final int SCROLLVIEW_SCROLLTO = 108;
    public static final int SCROLLVIEW_SET_HORIZONTALSCROLLBAR = 222;
    public static final int SCROLLVIEW_SET_VERTICALSCROLLBAR = 223;

    /**
     * Plain and extended edit text commands are often adjacent: editable 224/225, keypad 216/217,
     * restart input 328/329, and max length and IME options in the same pattern below.
     * Select-all-on-focus breaks that pattern, at 344 and 355.
     */
    public static final int EDITTEXT_SET_EDITABLE = 224;
    public static final int EDITTEXTEX_SET_EDITABLE = 225;
    public static final int EDITTEXT_SETKEYPAD = 216;
    public static final int EDITTEXT_DELAYSHOWKEYBOARD = 334;
    public static final int EDITTEXT_RESTARTINPUT = 328;
    public static final int EDITTEXT_SET_NEXTFOCUS = 327;
    public static final int EDITTEXTEX_RESTARTINPUT = 329;
    public static final int EDITTEXT_SETFOCUSABLE = 357;
    public static final int EDITTEXT_SETSELECTALLONFOCUS = 344;
    public static final int EDITTEXTEX_SETSELECTALLONFOCUS = 355;
    /**
     * Start and stop sync form a pair at 339 and 340. They sit in the middle of the edit text
     * additions by declaration only.
     */
    public static final int WEBVIEW_STARTSYNC = 339;
    public static final int WEBVIEW_STOPSYNC = 340;

    public static final int WEBVIEW_SET_USEWIDEVIEWPORT = 326;
    public static final int WEBVIEW_SETUSEGOOGLEAPI = 343;
    public static final int WEBVIEW_SET_USE_PDFDOWNLOAD = 335;

    public static final int EDITTEXTEX_SETKEYPAD = 217;
    public static final int EDITTEXTEX_SELECTALL = 215;
    public static final int EDITTEXTEX_SETSELECTION = 214;

    /**
     * Service function codes restart at 1 and overlap the command codes, so DXS_DT__NEW and
     * CONTAINER_BASE_SETPOSITION are both 1. Within this family, values run without gaps from 1 to
     * 101 across seven prefixes: DXS_DT__ 1 to 15, DXS_DTS__ 16 to 25, DXS_CD__ 26 to 49, DXS_ST__
     * 50 to 74, DXS_PFM__ 75 to 89, DXS_SM__ 90 to 94 and DXS_IOREG__ 95 to 101.
     */
    public static final int DXS_DT__NEW = 1;
    public static final int DXS_DT__GETDAY = 2;
    public static final int DXS_DT__DAYOFWEEK = 3;
    public static final int DXS_DT__GETHOUR = 4;
    public static final int DXS_DT__GETSECOND = 5;
    public static final int DXS_DT__GETYEAR = 6;
    public static final int DXS_DT__SETDATE = 7;
    public static final int DXS_DT__SETDATETIME = 8;
    public static final int DXS_DT__FORMAT = 9;
    public static final int DXS_DT__TODOUBLE = 10;
    public static final int DXS_DT__ISVALID = 11;
    public static final int DXS_DT__BEFOREMONTH = 12;
    public static final int DXS_DT__BEFOREYEAR = 13;
    public static final int DXS_DT__AFTERMONTH = 14;
    public static final int DXS_DT__AFTERYEAR = 15;
    /**
     * The first two span codes carry a SPAN_ infix and the other eight do not. All ten share the
     * DXS_DTS__ prefix and the range 16 to 25.
     */
    public static final int DXS_DTS__SPAN_NEW = 16;
    public static final int DXS_DTS__SPAN_GETDAYS = 17;
    public static final int DXS_DTS__SPAN_GETHOURS = 18;
    public static final int DXS_DTS__GETMINUTES = 19;
    public static final int DXS_DTS__GETSECONDS = 20;
    public static final int DXS_DTS__GETTOTALDAYS = 21;
    public static final int DXS_DTS__GETTOTALHOURS = 22;
    public static final int DXS_DTS__GETTOTALMINUTES = 23;
    public static final int DXS_DTS__GETTOTALSECONDS = 24;
    public static final int DXS_DTS__SETDATETIMESPAN = 25;

    /**
     * Twenty-four code functions at 26 to 49: four checks, the master-info and code-name getters,
     * then the unit and list getters.
     */
    public static final int DXS_CD__ISETFCODE = 26;
    public static final int DXS_CD__ISCODETYPE = 27;
    public static final int DXS_CD__ISVALIDCODE = 28;
    public static final int DXS_CD__GETCODETYPE = 29;
    public static final int DXS_CD__GETSTOCKMSTINFO = 30;
    public static final int DXS_CD__GETFUTUREMSTINFO = 31;
    public static final int DXS_CD__GETOPTIONMSTINFO = 32;
    public static final int DXS_CD__GETSTOCKFUTUREMSTINFO = 33;
    public static final int DXS_CD__GETSTOCKCODENAME = 34;
    public static final int DXS_CD__GETFUTURECODENAME = 35;
    public static final int DXS_CD__GETOPTIONCODENAME = 36;
    public static final int DXS_CD__GETSTOCKFUTURECODENAME = 37;
    public static final int DXS_CD__GETINDEXCODENAME = 38;
    public static final int DXS_CD__GETLATESTFUTURECODE = 39;
    public static final int DXS_CD__GETSTOCKORDERUNIT = 40;
    public static final int DXS_CD__GETSFTRADEUNIT = 41;
    public static final int DXS_CD__GETSTOCKLIST = 42;
    public static final int DXS_CD__GETINDEXLIST = 43;
    public static final int DXS_CD__GETOPTIONLIST = 44;
    public static final int DXS_CD__GETSTOCKOPTIONBASELIST = 45;
    public static final int DXS_CD__GETSTOCKOPTIONLIST = 46;
    public static final int DXS_CD__GETFUTURELIST = 47;
    public static final int DXS_CD__GETSTOCKFUTUREBASELIST = 48;
    public static final int DXS_CD__GETSTOCKFUTURELIST = 49;

    /**
     * Twenty-five string functions at 50 to 74. Several come as a plain and B-suffixed pair with
     * adjacent numbers, for example DXS_ST__LEFT 55 and DXS_ST__LEFTB 56.
     */
    public static final int DXS_ST__LENGTHB = 50;
    public static final int DXS_ST__ISNUMERIC = 51;
    public static final int DXS_ST__DELETE = 52;
    public static final int DXS_ST__FINDLOCATION = 53;
    public static final int DXS_ST__INSERT = 54;
    public static final int DXS_ST__LEFT = 55;
    public static final int DXS_ST__LEFTB = 56;
    public static final int DXS_ST__RIGHT = 57;
    public static final int DXS_ST__RIGHTB = 58;
    public static final int DXS_ST__MID = 59;
    public static final int DXS_ST__MIDB = 60;
    public static final int DXS_ST__MAKELOWER = 61;
    public static final int DXS_ST__MAKEUPPER = 62;
    public static final int DXS_ST__MAKEREVERSE = 63;
    public static final int DXS_ST__REMOVE = 64;
    public static final int DXS_ST__REPLACE = 65;
    public static final int DXS_ST__TOINT = 66;
    public static final int DXS_ST__TODOUBLE = 67;
    public static final int DXS_ST__TRIM = 68;
    public static final int DXS_ST__TRIMLEFT = 69;
    public static final int DXS_ST__TRIMRIGHT = 70;
    public static final int DXS_ST__SPLIT = 71;
    public static final int DXS_ST__TOKENSIZE = 72;
    public static final int DXS_ST__INTFORMAT = 73;
    public static final int DXS_ST__DOUBLEFORMAT = 74;

    /**
     * Fifteen functions at 75 to 89. Each one's name begins with the DXS_PFM__ prefix.
     */
    public static final int DXS_PFM__GETGROUPLIST = 75;
    public static final int DXS_PFM__ISVALIDGROUP = 76;
    public static final int DXS_PFM__GETGROUPNAME = 77;
    public static final int DXS_PFM__SETGROUPNAME = 78;
    public static final int DXS_PFM__GETGROUPITEMLIST = 79;
    public static final int DXS_PFM__ISVALIDCODEBYGROUP = 80;
    public static final int DXS_PFM__GETGROUPITEMCOUNT = 81;
    public static final int DXS_PFM__GETMAXITEMCOUNT = 82;
    public static final int DXS_PFM__ADDCODETOGROUP = 83;
    public static final int DXS_PFM__DELETECODEFROMGROUP = 84;
    public static final int DXS_PFM__DELETEALLITEMS = 85;
    public static final int DXS_PFM__ADDITEMTOGROUP = 86;
    public static final int DXS_PFM__INSERTITEMTOGROUP = 87;
    public static final int DXS_PFM__GETITEMQUANTITY = 88;
    public static final int DXS_PFM__GETITEMBUYPRICE = 89;

    /**
     * Five functions at 90 to 94. The client and server time getters are adjacent, at 90 and 91.
     */
    public static final int DXS_SM__GETCURRENTCLIENTTIME = 90;
    public static final int DXS_SM__GETCURRENTSERVERTIME = 91;
    public static final int DXS_SM__GETSYSTEMPATH = 92;
    public static final int DXS_SM__GETSYSTEMRECT = 93;
    public static final int DXS_SM__GETDEVICEINFO = 94;

    /**
     * Getters and setters list the same three types in the same order (bool, number, string), so
     * each setter is its getter plus 3: GETBOOL 95 becomes SETBOOL 98, and GETSTRING 97 becomes
     * SETSTRING 100. Commit closes the family at 101.
     */
    public static final int DXS_IOREG__GETBOOL = 95;
    public static final int DXS_IOREG__GETNUMBER = 96;
    public static final int DXS_IOREG__GETSTRING = 97;
    public static final int DXS_IOREG__SETBOOL = 98;
    public static final int DXS_IOREG__SETNUMBER = 99;
    public static final int DXS_IOREG__SETSTRING = 100;
    public static final int DXS_IOREG__COMMIT = 101;

    /**
     * Paint settings take 260 to 269 and are declared slightly out of order. Reset at 267 sits
     * between the setters.
     */
    public static final int DRAWPAINT_SETFLAGS = 260;
    public static final int DRAWPAINT_SETSTYLE = 261;
    public static final int DRAWPAINT_SETTYPEFACE = 262;
    public static final int DRAWPAINT_SETALPHA = 263;
    public static final int DRAWPAINT_SETSHADOWLAYER = 264;
    public static final int DRAWPAINT_SETCOLOR = 266;
    public static final int DRAWPAINT_RESET = 267;
    public static final int DRAWPAINT_SETWIDTH = 268;
    public static final int DRAWPAINT_SETTEXTSIZE = 269;
    /**
     * Draw view primitives take 235 to 243, declared out of numeric order (point 235 is listed
     * third), with arcs added later at 338.
     */
    public static final int DRAWVIEW_DRAWCIRCLE = 237;
    public static final int DRAWVIEW_DRAWLINE = 236;
    public static final int DRAWVIEW_DRAWPOINT = 235;
    public static final int DRAWVIEW_DRAWTEXT = 238;
    public static final int DRAWVIEW_DRAWCOLOR = 240;
    public static final int DRAWVIEW_DRAWRECT = 239;
    public static final int DRAWVIEW_DRAWROUNDRECT = 241;
    public static final int DRAWVIEW_DRAWOVAL = 242;
    public static final int DRAWVIEW_DRAWLINES = 243;
    public static final int DRAWVIEW_DRAWARC = 338;

    /**
     * The extended list view repeats the list view's set/get pairs in the same order, from 245/246
     * to 251/252. Add header, separator, separator colour and scroll to row follow at 253 to 256,
     * then three commands of its own at 257 to 259.
     */
    public static final int LISTVIEWEX_SETSECS = 245;
    public static final int LISTVIEWEX_GETSECS = 246;
    public static final int LISTVIEWEX_SETROWS = 247;
    public static final int LISTVIEWEX_GETROWS = 248;
    public static final int LISTVIEWEX_SETCOLS = 249;
    public static final int LISTVIEWEX_GETCOLS = 250;
    public static final int LISTVIEWEX_SETROWHEIGHT = 251;
    public static final int LISTVIEWEX_GETROWHEIGHT = 252;
    public static final int LISTVIEWEX_ADDHEADER = 253;
    public static final int LISTVIEWEX_SETSEPARATOR = 254;
    public static final int LISTVIEWEX_SETSEPARATORCOLOR = 255;
    public static final int LISTVIEWEX_SCROLLTOROW = 256;
    public static final int LISTVIEWEX_SETCELLSWIDTH = 257;
    public static final int LISTVIEWEX_ADDFIXEDLISTHEADER = 258;
    public static final int LISTVIEWEX_ADDSCROLLLISTHEADER = 259;

    /**
     * Chart and animation commands. The animation adders take 270 to 272 and are followed by the
     * start-animation codes 273 and 274 declared near the top; the end callback sits apart at 341.
     */
    public static final int CHART_SETCODE = 244;
    public static final int CHART_DIBSBC = 303;
    public static final int ANIMATION_ADDTRANSLATE = 270;
    public static final int ANIMATION_ADDALPHA = 271;
    public static final int ANIMATION_ADDROTATION = 272;
    public static final int ANIMATION_SETENDCALLBACK = 341;

    public static final int SCROLLVIEW_SETVERTICAL_FADINGEDGE = 304;
    public static final int SCROLLVIEW_SETHORIZONTAL_FADINGEDGE = 305;

    /**
     * Plain and extended edit text alternate here: max length 322/323 and IME options 324/325.
     */
    public static final int EDITTEXT_SETMAXLENGTH = 322;
    public static final int EDITTEXTEX_SETMAXLENGTH = 323;
    public static final int EDITTEXT_SETIMEOPTIONS = 324;
    public static final int EDITTEXTEX_SETIMEOPTIONS = 325;

    /**
     * Secure edit takes 281 to 287, and show keypad is added separately at 368. Its end event is
     * _DX_ON_SECUREDITEND at 1900.
     */
    public static final int SECUREDIT_SETTEXTALIGN = 281;
    public static final int SECUREDIT_SETIMAGES = 282;
    public static final int SECUREDIT_SETPADSTYLE = 283;
    public static final int SECUREDIT_GETTEXTLENGTH = 284;
    public static final int SECUREDIT_CLEAR = 285;
    public static final int SECUREDIT_UPPERSTRING = 286;
    public static final int SECUREDIT_SETPASS = 287;
    public static final int SECUREDIT_SHOWKEYPAD = 368;

    /**
     * Text view line settings at 358 to 360, and drag list additions at 364 and 365. The scroll
     * position getter at 369 has no setter.
     */
    public static final int TEXTVIEW_SETSINGLELINE = 358;
    public static final int TEXTVIEW_SETMAXLINES = 359;
    public static final int TEXTVIEW_SETLINESPACING = 360;
    public static final int DRAGLISTVIEW_SETDRAGPOS = 364;
    public static final int DRAGLISTVIEW_SETEDITABLE = 365;
    public static final int SCROLLVIEW_GETSCROLLPOS = 369;

    /**
     * Declared in reverse order: load data is 290 and load HTML string is 291.
     */
    public static final int WEBVIEW_LOADHTMLSTRING = 291;
    public static final int WEBVIEW_LOADDATA = 290;

    public static final int SCROLLVIEW_RESETCONTENTSIZE = 292;
    public static final int LISTVIEWCELL_GETHEIGHT = 295;
    public static final int LISTVIEWCELL_SETHEIGHT = 293;

    /**
     * Text measurement pair at 298/299. The extended text view uses 336/337 for the same two
     * queries.
     */
    public static final int TEXTVIEW_GETTEXTWIDTH = 298;
    public static final int TEXTVIEW_GETTEXTHEIGHT = 299;

    public static final int TEXTVIEW_SETAUTOTEXTSIZE = 300;
    public static final int TEXTVIEW_SETTEXTCOLORSPAN = 301;
    /**
     * The drag list view repeats fifteen list view commands in the list view's order at 307 to
     * 321. Each getter is its setter plus one but is declared first, for example SETSECS 307 and
     * GETSECS 308.
     */
    public static final int DRAGLISTVIEW_GETSECS = 308;
    public static final int DRAGLISTVIEW_SETSECS = 307;
    public static final int DRAGLISTVIEW_GETROWS = 310;
    public static final int DRAGLISTVIEW_SETROWS = 309;
    public static final int DRAGLISTVIEW_GETCOLS = 312;
    public static final int DRAGLISTVIEW_SETCOLS = 311;
    public static final int DRAGLISTVIEW_GETROWHEIGHT = 314;
    public static final int DRAGLISTVIEW_SETROWHEIGHT = 313;
    public static final int DRAGLISTVIEW_ADDHEADER = 315;
    /**
     * TEXTVIEW_SETELLIPSE is a text view command placed in the middle of the drag list block by
     * declaration. Its value 294 lies outside the drag list range.
     */
    public static final int TEXTVIEW_SETELLIPSE = 294;
    /**
     * Separator, separator colour, scroll to row, expanding and unexpanding rows, and scroll bar
     * display complete the drag list block at 316 to 321. They match the list view's 218, 219,
     * 220, 296, 297 and 306 in the same order.
     */
    public static final int DRAGLISTVIEW_SET_SEPARATOR = 316;
    public static final int DRAGLISTVIEW_SET_SEPARATORCOLOR = 317;
    public static final int DRAGLISTVIEW_SCROLLTOROW = 318;
    public static final int DRAGLISTVIEW_EXPENDINGROW = 319;
    public static final int DRAGLISTVIEW_UNEXPENDINGROW = 320;
    public static final int DRAGLISTVIEW_SET_SCROLLBARSHOW = 321;

}
