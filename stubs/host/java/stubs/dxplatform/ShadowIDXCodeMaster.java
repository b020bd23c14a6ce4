// Stand-in for the native library libdxplatformr (Robolectric shadow): the code master's answers, from the
// master file ShadowDXCodeManager.Initialize read. Kind S is a stock (CT_CODE_STOCK) whose market class n
// is the market type bit 1 << (n - 1) (CMT_*), kind I an index (CT_CODE_INDEX); unknown codes get nothing.
package stubs.dxplatform;

import com.lanrilix.dxengine.manager.DXCodeManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

@Implements(value = DXCodeManager.IDXCodeMaster.class, isInAndroidSdk = false)
public class ShadowIDXCodeMaster
{
	static String[] find(String code)
	{
		return code == null ? null : ShadowDXCodeManager.codes.get(code.trim());
	}

	@Implementation
	public final int GetCodeType(String strCode)
	{
		String[] fields = find(strCode);
		if (fields == null)
			return DXCodeManager.CT_CODE_NULL;
		return fields[0].equals("S") ? DXCodeManager.CT_CODE_STOCK : fields[0].equals("I") ? DXCodeManager.CT_CODE_INDEX : DXCodeManager.CT_CODE_NULL;
	}

	@Implementation
	public final boolean IsValidCode(String strCode, int nCodeType)
	{
		return (GetCodeType(strCode) & nCodeType) != 0;
	}

	@Implementation
	public final ArrayList<DXCodeManager.STOCK_MST_ITEM> GetStockList(int nCodeMarketType)
	{
		ArrayList<DXCodeManager.STOCK_MST_ITEM> list = new ArrayList<>();
		for (String code : ShadowDXCodeManager.codes.keySet())
		{
			DXCodeManager.STOCK_MST_INFO info = GetStockMstInfo(code);
			if (info != null && ((1 << (info.market_class - '1')) & nCodeMarketType) != 0)
			{
				DXCodeManager.STOCK_MST_ITEM item = new DXCodeManager.STOCK_MST_ITEM();
				item.code = code;
				item.info = info;
				list.add(item);
			}
		}
		return list;
	}

	@Implementation
	public final DXCodeManager.STOCK_MST_INFO GetStockMstInfo(String strCode)
	{
		if (!IsValidCode(strCode, DXCodeManager.CT_CODE_STOCK))
			return null;
		String[] fields = find(strCode);
		DXCodeManager.STOCK_MST_INFO info = new DXCodeManager.STOCK_MST_INFO();
		info.code = fields[1];
		info.sht_name = fields[2];
		info.market_class = fields[3].trim().charAt(0);
		return info;
	}

	@Implementation
	public final ArrayList<DXCodeManager.CODE_ITEM> GetIndexList(int nCodeIndexType)
	{
		ArrayList<DXCodeManager.CODE_ITEM> list = new ArrayList<>();
		if ((nCodeIndexType & DXCodeManager.CT_CODE_INDEX) == 0)
			return list;
		for (String code : ShadowDXCodeManager.codes.keySet())
		{
			if (GetCodeType(code) == DXCodeManager.CT_CODE_INDEX)
			{
				DXCodeManager.CODE_ITEM item = new DXCodeManager.CODE_ITEM();
				item.code = code;
				item.code_name = find(code)[2];
				list.add(item);
			}
		}
		return list;
	}

	@Implementation
	public final String GetStockCodeName(String strCode)
	{
		return IsValidCode(strCode, DXCodeManager.CT_CODE_STOCK) ? find(strCode)[2] : null;
	}

	@Implementation
	public final String GetIndexCodeName(String strCode)
	{
		return IsValidCode(strCode, DXCodeManager.CT_CODE_INDEX) ? find(strCode)[2] : null;
	}
}
