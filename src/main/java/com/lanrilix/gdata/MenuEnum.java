/*
 * Enum carrying per-menu metadata: TR number, short and full display names, activity class, tab,
 * category, three flags and a sub-TR definition; MENU_NULL is the only constant. Constructors copy
 * their arguments into fields and the getters return them unchanged.
 */
package com.lanrilix.gdata;

public enum MenuEnum
{
	/**
	 * Placeholder entry with empty strings, a null activity class, the NOT_DISPLAY tab, the ETC
	 * category and all flags false.
	 */
	MENU_NULL( "", "","",null, MenuTab.NOT_DISPLAY, MenuCategory.ETC, false, false, false, AllSubTRDef.TRDEF_OTHER_NOT_DEFINE ),

	;

	static final Class<?> NOT_DEFINED = null;

	private String		m_displayName;		//메뉴 문자열
	/**
	 * Field initializers run before the constructor body, so these defaults are always
	 * overwritten; a null argument leaves the field null.
	 */
	private	String		m_displayFullName = "";		//메뉴 문자열
	String			m_sTRNo;			//TR No
	AllSubTRDef		m_nSubTR;			//SubTR
	boolean			m_isAccRelated = false;
	boolean			m_isCertOnlyEnabled = false;
	public boolean			m_isInquireRelated = false;

	MenuCategory	m_category = MenuCategory.ETC; //Menu Category
	public MenuTab	m_menuTab;
	
	Class<?>		m_activityClass;//Activity Class

	public enum MenuTab {
		STOCK_INVEST,
		FUTURE_OPTION,
		ELS_FUND,
		WEALTH_MANAGER,
		FOREIGN_FUTURE,
		BANK_ETC,
		NOT_DISPLAY,
		TAB_ALL,
	}

	public enum MenuCategory {
		STOCK,
		FUTURE_OPTION,
		CME, 
		EUREX,
		FUND,
		ELS,
		
		WEALTH,
		BOND,
			ABS_TBOND,
			RTB_N_OTC_BOND,
		FOREIGN_STOCK,
		FOREIGN_FUTURE,
		BANK,
		CMA_RP,
		IPO,				//청약	
		ETC_STOCK,
		
		ETC,
		
		USER_1,
		USER_2,
		USER_3, 
	}
	
	/**
	 * Assigns every field directly from its argument, with no null or empty checks.
	 */
	MenuEnum(	String inTRNo, 
				String inDisplayName,
				String displayFullName,
			Class<?> inActivityClass,
			MenuTab inMenuTab,
			MenuCategory inCategory,
			boolean inIsAccRelated,
			boolean inIsCertOnlyEnabled,
			boolean inIsInquireRelated,
			AllSubTRDef nSubTR
	)
	{
		m_sTRNo = inTRNo;
		m_displayName = inDisplayName;
		m_displayFullName = displayFullName;
		m_isAccRelated = inIsAccRelated;
		m_isCertOnlyEnabled = inIsCertOnlyEnabled;
		m_isInquireRelated = inIsInquireRelated;
		m_category = inCategory;
		m_menuTab = inMenuTab;
		m_activityClass = inActivityClass;
		m_nSubTR = nSubTR;
	}

	// The two trailing int arguments are accepted but ignored
	MenuEnum(	String inTRNo, 
				String inDisplayName,
				String displayFullName,
			Class<?> inActivityClass,
			MenuTab inMenuTab,
			MenuCategory inCategory,
			boolean inIsAccRelated,
			boolean inIsCertOnlyEnabled,
			boolean inIsInquireRelated,
			AllSubTRDef nSubTR,
			int inExtra1,
			int inExtra2
	)
	{
		// Drops the two int arguments and hands the rest to the main constructor.
		this(inTRNo, inDisplayName, displayFullName, inActivityClass, inMenuTab, inCategory,
				inIsAccRelated, inIsCertOnlyEnabled, inIsInquireRelated, nSubTR);
	}

	public String GetDisplayName()
	{
		return m_displayName;
	}

	/**
	 * The MENU_ENUM parameter is never read; the result is always this constant's own full name.
	 */
	private String getMenuFullName(final MenuEnum MENU_ENUM) 
	{ 
		return m_displayFullName;
	}
	
	/**
	 * Public accessors returning the constructor-set fields as stored.
	 */
	public String GetDisplayFullName()	{return getMenuFullName( this );};
	public Class<?> GetActivityClass()	{return m_activityClass;};
	public boolean IsRelatedAcc()		{return m_isAccRelated;};
	public boolean IsCertOnlyEnabled()	{return m_isCertOnlyEnabled;};
	public boolean IsReleatedInquire()	{return m_isInquireRelated;};
	public MenuCategory GetCategory()	{return m_category;};
	
	public String getTRNo()
	{
		return m_sTRNo;
	}
	public AllSubTRDef getSubTR()
	{
		return m_nSubTR;
	}

}
