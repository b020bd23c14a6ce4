/*
 * Keeps the chart's drawing tools (trend, horizontal, vertical, angle and price lines, two
 * Fibonacci tools, division lines, candle count, circle and rectangle) as ChartIndicator objects
 * and ties each one to an XML "trend" element. Init must run first to fill the list, because every
 * lookup, bind and save walks it. BindScreenDocElements then attaches a screen document's "trend"
 * elements, copying the whole "trends" block from the default document when the screen has none.
 * GetDefaultSetting turns an indicator's property nodes into a TrendSetting, and
 * SetIndicatorAsDefault swaps the current element for a copy of the default one. SaveDocument
 * rebuilds the "trend" entries in the current document, using SetIndicatorValue and
 * GetLinePropertyTrend to copy tagged values such as arg1..arg4, mamethod1, pricebase1, line_color
 * and line_thick.
 */
package com.lanrilix.mobilechart.trend;

import android.util.SparseArray;

import com.zalmeno.trademaster.R;
import com.lanrilix.mobilechart.setting.ChartColorPickerDlg;
import com.lanrilix.mobilechart.setting.ChartEnvManager;
import com.lanrilix.mobilechart.setting.ChartSetting;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorLinePropertyNode;
import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.LogLanrilix;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class TrendEnv 
{
    /**
     * Tool list filled by Init and empty until then. Its order fixes the search order of
     * GetTrendIndicator and the order in which SaveDocument appends new "trend" entries.
     */
    ArrayList<ChartIndicator>	m_trendIndicators = new ArrayList<ChartIndicator> ();
    
    
    /**
     * Returns the field itself rather than a copy, so a caller that edits the list changes this
     * object's state.
     */
    public ArrayList<ChartIndicator> GetTrendIndicators()
    {
        return m_trendIndicators;
    }
    
    /**
     * Clears before adding, so calling Init again rebuilds the same thirteen entries instead of
     * duplicating them. Each entry pairs a display name with an item id. That id is the key
     * matched against the XML "id" attribute and in every string comparison in this class.
     */
    public void Init( int nFlag )
    {
        m_trendIndicators.clear();
        		
        m_trendIndicators.add(new ChartIndicator("Trend Line"			,"straightline") );
        m_trendIndicators.add(new ChartIndicator("Horz Line"			,"horizontalline") );
        m_trendIndicators.add(new ChartIndicator("Vertical Line"		,"verticalline") );
        m_trendIndicators.add(new ChartIndicator("Angle Line"			,"angleline") );
        // "standardline" is the one id handled through the numbered tag series (line_color0..35,
        // line_thick0..35, arg0..35) in SetIndicatorValue and its helpers. GetStandardLineSettings
        // also looks this entry up.
        m_trendIndicators.add(new ChartIndicator("Price Line"			,"standardline") );

        
        m_trendIndicators.add(new ChartIndicator("Fibonacci(Retracement)"	,"fibonacciretracement") );
        m_trendIndicators.add(new ChartIndicator("Fibonacci(Fan)"	,"fibonaccifanline") );
        m_trendIndicators.add(new ChartIndicator("2Division"		,"2divisionline") );        

        m_trendIndicators.add(new ChartIndicator("3Division"		,"3divisionline") );        
        
        m_trendIndicators.add(new ChartIndicator("4Division"		,"4divisionline") );        
        m_trendIndicators.add(new ChartIndicator("Candle Count"		,"candlecounting") );        
        
        // Circle and rectangle take the two-colour branch in GetDefaultSetting and
        // SetIndicatorValue, which has no line thickness.
        m_trendIndicators.add(new ChartIndicator("Circle"		,"circle") );        
        m_trendIndicators.add(new ChartIndicator("Rectangle"		,"square") );          
    }
    

    /**
     * Hands each "trend" element of the screen document to the indicator whose item id equals the
     * element's "id" attribute. Elements with an empty id or an id not in the whitelist below are
     * skipped. A repeated id calls SetIndicatorElement again on the same indicator. docDefault is
     * read only when the screen document has no "trend" element at all.
     */
    public void BindScreenDocElements( Document docDefault, Document docScreen )
    {
        if( m_trendIndicators == null ) return;
        // getElementsByTagName searches the whole document tree and returns matches in document
        // order.
        NodeList nodeList = docScreen.getElementsByTagName( "trend" );
        int trendNum = nodeList.getLength();
        
        if( 0 == trendNum )
        {
            //the screen has no trend entries, so copy them from the default document first
            nodeList = docDefault.getElementsByTagName( "trends" );
            if( null != nodeList && 0 < nodeList.getLength() )
            {
                Element nodeTrend = ( Element )nodeList.item( 0 );
                // A node from another Document cannot be appended directly (the DOM raises
                // WRONG_DOCUMENT_ERR), so the default "trends" block is deep-copied into
                // docScreen's ownership first.
                nodeTrend = (Element)docScreen.importNode(nodeTrend, true);
                
                
                // The copy is attached under the first "setting_node". If there is none, the copy
                // stays detached, the re-query below still finds nothing, and the method returns.
                nodeList = docScreen.getElementsByTagName( "setting_node" );
                if( null != nodeList && 0 < nodeList.getLength() )
                {
                    Node rootUserNode = nodeList.item(0);
                    rootUserNode.appendChild(nodeTrend);
                }                                    
                    
                // The list must be queried again, because nodeList currently holds the default
                // document's "trends" result.
                nodeList = docScreen.getElementsByTagName( "trend" );
                trendNum = nodeList.getLength();
            }
            
            
            //still nothing, give up
            if( 0 == trendNum )   
            {
                return;
            }
        }
        
        for( int ii = 0; ii < trendNum; ii++ )
        {
            Element elemTemp = ( Element )nodeList.item( ii );
            String itemID = elemTemp.getAttribute( "id" );
            if( elemTemp == null || itemID.equals( "" ) )                
            {
                continue;
            }

            // This whitelist is the same thirteen ids that Init creates. A new tool must be added
            // in both places or its element is never bound.
            if( itemID.equals("straightline") 
                   || itemID.equals("horizontalline") 
                   || itemID.equals("verticalline") 
                   || itemID.equals("angleline") 
                   || itemID.equals("2divisionline") 
                   || itemID.equals("3divisionline") 
                   || itemID.equals("4divisionline") 
                   || itemID.equals("candlecounting")
                   || itemID.equals("standardline")
                   || itemID.equals("fibonacciretracement")
                   || itemID.equals("fibonaccifanline")
                   || itemID.equals("circle")
                   || itemID.equals("square") )
            {
                // Linear search that stops at the first indicator with a matching id.
                for( int jj = 0; jj < m_trendIndicators.size(); jj++ )
                {
                    ChartIndicator indi =m_trendIndicators.get(jj);                                                                                                                                              
                    if( indi.itemID.equals(itemID) )
                    {
                        indi.SetIndicatorElement( elemTemp );
                        break;
                    }
                }
            }
        }            
        
    }
        
    /**
     * Returns the first indicator whose item id equals itemID, or null if none does (for example,
     * before Init). A null itemID throws, because equals is called on it.
     */
    public ChartIndicator GetTrendIndicator( String itemID )
    {
        for( int ii = 0; ii < m_trendIndicators.size(); ii++ )
        {
            ChartIndicator indi =m_trendIndicators.get(ii);                                                                                                                                              
                
            if( itemID.equals( indi.itemID) )
            {
                return indi;
            }
        }
        return null;
    }


    /**
     * Builds a temporary indicator from a copy of the default document's element with the given id.
     * @param itemID
     * @return the temporary indicator, or null if the default document or the element is missing
     */
    public ChartIndicator GetDefaultTrendIndicator(String itemID)
    {
        // The default document comes from the chart environment manager on every call, so this
        // method always sees the currently loaded document.
        Document docDefault = ChartSetting.GetChartEnvManager( ObserverManager.getObserverRoot() ).GetDefaultDoc();
        if(docDefault == null)
        {
            // Logs under the "chart" tag and returns null when no default document is loaded.
            LogLanrilix.d("chart", "\uc124\uc815 XML\uc774 \uc5f4\ub9ac\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4.");
            return null;
        }
        LogLanrilix.d("chart", "SelectCurremtIndexNode.. \uae30\ubcf8\uac12\uc5d0\uc11c \uac00\uc838\uc634");
            
        // DOM getElementById finds an element only if the document marks that attribute as an ID
        // type. If it does not, this returns null and the method returns null.
        Element elemCurIndex = docDefault.getElementById( itemID );
        
        if(elemCurIndex == null)
        {
            LogLanrilix.d("chart", "\uc120\ud0dd\ub41c ID \uc758 index\ub97c \ucc3e\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
            return null;
        }
        
        LogLanrilix.d("chart", "\uc120\ud0dd\ub41c \uc9c0\ud45c = " + itemID );
                                                                                                                           
        //return a temporary indicator on a copy of the element
        Element elemCloned = (Element)elemCurIndex.cloneNode(true);
        // The temporary indicator is not added to m_trendIndicators, so GetTrendIndicator will
        // never return it.
        ChartIndicator indi = new ChartIndicator("TempIndexor", itemID );
        indi.SetIndicatorElement( elemCloned );
        return indi;
        
        
    }    
    
    /**
     * Restores one tool in the current (last) document to the default document's values. It finds
     * the default element by id, finds the current element by id, removes the current one from its
     * parent and appends an imported copy of the default to that same parent. It then points the
     * tool's indicator at the new element. It returns without changes if either document lacks the
     * id.
     */
    public void SetIndicatorAsDefault(String itemID)
    {
        Document docDefault = ChartSetting.GetChartEnvManager( ObserverManager.getObserverRoot() ).GetDefaultDoc();
        if(docDefault == null)
        {
            LogLanrilix.d("chart", "\uc124\uc815 XML\uc774 \uc5f4\ub9ac\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4.");
            return;
        }
        LogLanrilix.d("chart", "SelectCurremtIndexNode.. \uae30\ubcf8\uac12\uc5d0\uc11c \uac00\uc838\uc634");
            
        Element elemCurIndex = docDefault.getElementById( itemID );
        
        if(elemCurIndex == null)
        {
            LogLanrilix.d("chart", "\uc120\ud0dd\ub41c ID \uc758 index\ub97c \ucc3e\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
            return;
        }
        
        LogLanrilix.d("chart", "\uc120\ud0dd\ub41c \uc9c0\ud45c = " + itemID );
            
            // GetLastDoc supplies the document being edited, and the replacement element goes
            // there.
            Document docCurrnetTemp = ChartSetting.GetChartEnvManager( ObserverManager.getObserverRoot() ).GetLastDoc();
            
            Element elemTarget = docCurrnetTemp.getElementById(itemID);  //current element with this id
            if( elemTarget==null )
            {
                return;
            }
            // The parent is captured before removal, because after removeChild the element's
            // getParentNode returns null.
            Node nodeTarget = elemTarget.getParentNode();
            nodeTarget.removeChild( elemTarget );             //drop the current value
            
          
            //replace it with a copy of the default element
            elemCurIndex = (Element) elemCurIndex.cloneNode(true);
            // importNode gives a copy owned by docCurrnetTemp, which is required before appending
            // it into that document.
            elemCurIndex = (Element) docCurrnetTemp.importNode( (Element) elemCurIndex, true );
            // Appended as the parent's last child, so the restored element does not keep its
            // original position among its siblings.
            nodeTarget.appendChild(elemCurIndex);
            //point the indicator at the new element
            ChartIndicator indi = GetTrendIndicator( itemID );
            indi.SetIndicatorElement( elemCurIndex );
    }

    
    
    
    /**
     * Returns the standard line indicator's m_standardLineSettings, or null when no "standardline"
     * indicator exists, for example before Init.
     */
    public SparseArray<TrendStandard.TrendStandardSetting> GetStandardLineSettings()
    {
        ChartIndicator	indicator = GetTrendIndicator("standardline");
        if( indicator == null )return null;
        return indicator.m_standardLineSettings;
 
    }
    
    
    /**
     * Fills a TrendSetting from the indicator matching setting.id, and leaves the setting
     * unchanged if the id is unknown. The colour picker is used only to turn a stored colour into
     * a picker index. Each SetLineColor call is read back immediately through
     * m_selectedColorIndex, so a setting receives the index for the colour set just before it.
     */
    public void	GetDefaultSetting( TrendSetting	setting )
    {
        ChartIndicator indi =null;
        
        indi = GetTrendIndicator( setting.id );
        if( indi == null ) return;
        
        ChartColorPickerDlg colorPicker = new ChartColorPickerDlg( ObserverManager.getObserverRoot()  , R.style.Dialog );   
        
                    
        // Circle and rectangle carry a line colour and an area colour, plus two alpha values held
        // in arg1 and arg2.
        if( setting.id.equals("circle")
                || setting.id.equals("square")
                )
        {
            ArrayList<ChartIndicatorLinePropertyNode> 	p_RawList = indi.GetLinePropertyNodeList_Trend_color();
            ArrayList<ChartIndicatorLinePropertyNode> 	p_RawList1 = indi.GetLinePropertyNodeList_Trend_color1();

            ArrayList<ChartIndicatorLinePropertyNode> 	p_arg_1 = indi.GetLinePropertyNodeList_Trend_arg1();
            ArrayList<ChartIndicatorLinePropertyNode> 	p_arg_2 = indi.GetLinePropertyNodeList_Trend_arg2();
                        
            colorPicker.SetLineColor(0,p_RawList.get(0).GetLineColor());        
            setting.colorLine = colorPicker.m_selectedColorIndex;

            colorPicker.SetLineColor(0,p_RawList1.get(0).GetLineColor1());        
            setting.colorArea = colorPicker.m_selectedColorIndex;
            
            // Alpha values are overwritten only when a node exists; otherwise the setting keeps
            // whatever value it already had.
            if( !p_arg_1.isEmpty() )setting.alphaLine = p_arg_1.get(0).GetLineFlag_arg1() ;
            if( !p_arg_2.isEmpty() )setting.alphaArea = p_arg_2.get(0).GetLineFlag_arg2();
        }            
        else
        {
            // Line-type tools carry one colour, a thickness, a price stick type from the
            // "mametode" node list, and up to four flag arguments, which setArgSettingValue maps.
            ArrayList<ChartIndicatorLinePropertyNode> 	p_RawList = indi.GetLinePropertyNodeList_Trend_color();
            ArrayList<ChartIndicatorLinePropertyNode> 	p_RawList_Thick = indi.GetLinePropertyNodeList_Trend_thick();

            ArrayList<ChartIndicatorLinePropertyNode> 	p_arg_1 = indi.GetLinePropertyNodeList_Trend_arg1();
            ArrayList<ChartIndicatorLinePropertyNode> 	p_arg_2 = indi.GetLinePropertyNodeList_Trend_arg2();
            ArrayList<ChartIndicatorLinePropertyNode> 	p_arg_3 = indi.GetLinePropertyNodeList_Trend_arg3();
            ArrayList<ChartIndicatorLinePropertyNode> 	p_arg_4 = indi.GetLinePropertyNodeList_Trend_arg4();
            ArrayList<ChartIndicatorLinePropertyNode> 	p_arg_5 = indi.GetLinePropertyNodeList_Trend_mametode();


            // color
            if( !p_RawList.isEmpty() )
            {
                colorPicker.SetLineColor(0,p_RawList.get(0).GetLineColor());        
                setting.lineColor = colorPicker.m_selectedColorIndex;
            }
            
            // thickness
            if( !p_RawList_Thick.isEmpty() ) setting.lineWidth = p_RawList_Thick.get(0).GetLineWidth();
            
            // price stick type
            if( !p_arg_5.isEmpty() ) setting.priceStickType = p_arg_5.get(0).GetLineFlag_mamethod();
            // indi.itemID equals setting.id here, because the indicator was found by that id.
            setArgSettingValue( setting , indi.itemID, p_arg_1, p_arg_2, p_arg_3, p_arg_4);
        }
        
    }        
    

    /**
     * Maps argument positions to named flags according to the tool, because each tool stores its
     * flags in different arg slots. Example: "fibonacciretracement" with arg1..arg4 = 1, 0, 0, 1
     * gives autoPriceStick true, showValue false, extLeft false and extRight true. "standardline",
     * "circle" and "square" match no branch and leave the flags untouched. Each list used by a
     * branch is read at index 0, so it must be non-empty.
     */
    public void setArgSettingValue(TrendSetting	setting ,String itemid ,ArrayList<ChartIndicatorLinePropertyNode> a1,
            ArrayList<ChartIndicatorLinePropertyNode> a2,
            ArrayList<ChartIndicatorLinePropertyNode> a3,
            ArrayList<ChartIndicatorLinePropertyNode> a4
            )
    {
        if(itemid.equals( "straightline" )      // arg_1 , arg_2 , arg_3
        ||itemid.equals( "angleline" )) 
        {
            setText_ArgsName(setting, "Auto Link"   , a1.get(0).GetLineFlag_arg1());
            setText_ArgsName(setting, "Show Value"   , a2.get(0).GetLineFlag_arg2());
            setText_ArgsName(setting, "Right Extend"   , a3.get(0).GetLineFlag_arg3());
        }
        else if( itemid.equals( "horizontalline" )) // arg_1 , arg_2
        {
            setText_ArgsName(setting, "Auto Link"   , a1.get(0).GetLineFlag_arg1());
            setText_ArgsName(setting, "Show Value"   , a2.get(0).GetLineFlag_arg2());
        }                                           
        else if( itemid.equals( "verticalline" )        // arg_1
        || itemid.equals( "candlecounting" )) 
        {
            setText_ArgsName(setting, "Show Value"   , a1.get(0).GetLineFlag_arg1());
        }
        
        else if(  itemid.equals( "2divisionline" )
               || itemid.equals( "3divisionline" )
               || itemid.equals( "4divisionline" ) )     // arg_1 , arg_2 , arg_3
        {
            setText_ArgsName(setting, "Show Value"   , a1.get(0).GetLineFlag_arg1());
            setText_ArgsName(setting, "Left Extend"   , a2.get(0).GetLineFlag_arg2());
            setText_ArgsName(setting, "Right Extend"   , a3.get(0).GetLineFlag_arg3());
            
        }
        else if( itemid.equals( "fibonacciretracement" )) // arg_1 .. arg_4
        {
            
            setText_ArgsName(setting, "Auto Link"   , a1.get(0).GetLineFlag_arg1());
            setText_ArgsName(setting, "Show Value"   , a2.get(0).GetLineFlag_arg2());
            setText_ArgsName(setting, "Left Extend"   , a3.get(0).GetLineFlag_arg3());
            setText_ArgsName(setting, "Right Extend"   , a4.get(0).GetLineFlag_arg4());
        }
        else if(itemid.equals( "fibonaccifanline" )    )  // arg_1
        {
            
            setText_ArgsName(setting, "Auto Link"   , a1.get(0).GetLineFlag_arg1());
        }
    }
    /**
     * Sets the flag named by the label to true only when value is exactly 1; 0, 2 and -1 all give
     * false. The label must equal one of the four strings exactly, and any other label changes
     * nothing.
     */
    public void setText_ArgsName(TrendSetting	setting ,String argNumber , int value )
    {               
        if(argNumber.equals( "Auto Link" ))
        {
            setting.autoPriceStick = (value ==1?true:false);
        }
        else if(argNumber.equals( "Show Value" ))
        {
            setting.showValue = (value ==1?true:false);
        }
        else if(argNumber.equals( "Right Extend" ))
        {
            setting.extRight = (value ==1?true:false);
        }
        else if(argNumber.equals( "Left Extend" ))
        {
            setting.extLeft = (value == 1?true:false);
        }
    }        
    
    
    /**
     * Copies one tool's values between the element passed as ChartSetting and dest. That parameter
     * hides the ChartSetting class inside this method, so ChartSetting.getElementsByTagName here
     * calls the Element's method. With bLoadingVal true, values are read from ChartSetting and
     * written as new child elements of dest, created by doc; SaveDocument uses this mode. With
     * false, values are read from dest's children and written over the text of tags that already
     * exist in ChartSetting.
     */
    protected void	SetIndicatorValue(Document doc, String itemid, Element  dest, Element	ChartSetting , boolean bLoadingVal ) 
    {        
        ArrayList<String> argValues		= new ArrayList<String>();
        
        ArrayList<String> color			= new ArrayList<String>();
        ArrayList<String> strickness	= new ArrayList<String>();
        
        // The ten line-type ids share six arguments, one colour and one thickness.
        if( itemid.equals( "straightline" ) 
                || itemid.equals( "horizontalline" ) 
                || itemid.equals( "verticalline" ) 
                || itemid.equals( "angleline" )                    
                || itemid.equals( "2divisionline" )
                || itemid.equals( "3divisionline" )
                || itemid.equals( "4divisionline" )
                || itemid.equals( "candlecounting" )
                || itemid.equals( "fibonacciretracement" )
                || itemid.equals( "fibonaccifanline" )
               )
        {
            // GetLinePropertyTrend fills missing tags with defaults, so indices 0..5 of argValues
            // and 0 of color and strickness exist. If ChartSetting is null it adds nothing, so a
            // non-null element is required here.
            if( bLoadingVal )
            {
                //read from the setting element and write into dest
                GetLinePropertyTrend( ChartSetting, color, strickness, argValues, itemid, null, null, null );
                // dest receives arg1..arg4, mamethod1, pricebase1, line_color1 and line_thick1, in
                // that order.
                MakeElementByTagName( doc, dest, "arg1", argValues.get(0) );
                MakeElementByTagName( doc, dest, "arg2", argValues.get(1) );
                MakeElementByTagName( doc, dest, "arg3", argValues.get(2) );
                MakeElementByTagName( doc, dest, "arg4", argValues.get(3) );
                MakeElementByTagName( doc, dest, "mamethod1", argValues.get(4) );
                MakeElementByTagName( doc, dest, "pricebase1", argValues.get(5) );
                MakeElementByTagName( doc, dest, "line_color1", color.get(0) );
                MakeElementByTagName( doc, dest, "line_thick1", strickness.get(0) );
            }
            else
            {
                //read from dest and write into the setting element
                argValues.add( GetValueByTagName( dest, "arg1" ) );
                argValues.add( GetValueByTagName( dest, "arg2" ) );
                argValues.add( GetValueByTagName( dest, "arg3" ) );
                argValues.add( GetValueByTagName( dest, "arg4" ) );
                argValues.add( GetValueByTagName( dest, "mamethod1" ) );
                argValues.add( GetValueByTagName( dest, "pricebase1" ) );
                color.add( GetValueByTagName( dest, "line_color1" ) );
                strickness.add( GetValueByTagName( dest, "line_thick1" ) );
                SetLinePropertyTrend( ChartSetting, color, strickness, argValues, itemid );
            }
        }
        else if( itemid.equals( "circle" )
                || itemid.equals( "square" )
                )
        {
            // Circle and rectangle store two arguments and two colours. GetLinePropertyTrend still
            // reads all six arguments, but only the first two are written.
            if( bLoadingVal )
            {
                GetLinePropertyTrend( ChartSetting, color, strickness, argValues, itemid, null, null, null );
                MakeElementByTagName( doc, dest, "arg1", argValues.get(0) );
                MakeElementByTagName( doc, dest, "arg2", argValues.get(1) );
                MakeElementByTagName( doc, dest, "line_color1", color.get(0) );
                MakeElementByTagName( doc, dest, "line_color2", color.get(1) );
            }
            else
            {
                argValues.add( GetValueByTagName( dest, "arg1" ) );
                argValues.add( GetValueByTagName( dest, "arg2" ) );
                color.add( GetValueByTagName( dest, "line_color1" ) );
                color.add( GetValueByTagName( dest, "line_color2" ) );
                SetLinePropertyTrend( ChartSetting, color, strickness, argValues, itemid );
            }
        }
        else if( itemid.equals( "standardline" ) )
        {
            // Tag lists record which numbered tags actually existed, so the output keeps the same
            // tag names as the source.
            ArrayList<String> colorTags		= new ArrayList<String>();
            ArrayList<String> thickTags		= new ArrayList<String>();
            ArrayList<String> argTags		= new ArrayList<String>();
            
            if( bLoadingVal )
            {
                // Writes the first arg tag, then for each colour index a colour, a thickness and
                // the next arg. Example: a source with line_color0..2, line_thick0..2 and arg0..3
                // gives arg0, line_color0, line_thick0, arg1, line_color1, line_thick1, arg2,
                // line_color2, line_thick2, arg3. This relies on the source having as many
                // thickness tags as colour tags and one more arg tag than colour tags.
                int ii = 0;
                GetLinePropertyTrend( ChartSetting, color, strickness, argValues, itemid, colorTags, thickTags, argTags );
                MakeElementByTagName( doc, dest, argTags.get(0), argValues.get(0) );
                while( ii < colorTags.size() )
                {
                    MakeElementByTagName( doc, dest, colorTags.get(ii), color.get(ii) );
                    MakeElementByTagName( doc, dest, thickTags.get(ii), strickness.get(ii) );
                    ii++;
                    MakeElementByTagName( doc, dest, argTags.get(ii), argValues.get(ii) );
                }
            }
            else
            {
                // Loops over indices 0..35, which is 36 per list, so position ii always matches
                // tag number ii in SetLinePropertyTrend. Placeholder values keep the positions
                // aligned where ChartSetting lacks a tag, and SetLinePropertyTrend never writes
                // those, since it skips absent tags. Whether a tag exists is checked in
                // ChartSetting, but its value is read from dest.
                for( int ii = 0; ii <= 35; ii++ )
                {
                    NodeList nodes = ChartSetting.getElementsByTagName( "line_color"+String.valueOf(ii) );    
                    if( nodes!=null && 0 < nodes.getLength()  )
                    {
                        color.add( GetValueByTagName(dest, "line_color"+String.valueOf(ii) ) );
                    }
                    else
                    {
                        color.add( "0xffffffff" );                            
                    }

                    nodes = ChartSetting.getElementsByTagName( "line_thick"+String.valueOf(ii) );    
                    if( nodes!=null && 0 < nodes.getLength() )
                    {
                        strickness.add( GetValueByTagName(dest, "line_thick"+String.valueOf(ii) ));
                    }
                    else
                    {
                        strickness.add( "1" );                                                   
                    }
                    nodes = ChartSetting.getElementsByTagName( "arg"+String.valueOf(ii) );    
                    if( nodes!=null && 0 < nodes.getLength() )
                    {
                        argValues.add( GetValueByTagName(dest, "arg"+String.valueOf(ii) ));
                    }
                    else
                    {
                        argValues.add( "0" );    
                    }
                }
                
                SetLinePropertyTrend( ChartSetting, color, strickness, argValues, itemid );
            }
        }
    }
    

    /**
     * Writes values only into tags that already exist in dest and never creates one; only the
     * first matching descendant of each tag is updated. For "standardline", list index ii goes to
     * tag number ii, so each list needs 36 entries. For other ids the positions are fixed: colours
     * 0 and 1 go to line_color1 and line_color2, thickness 0 to line_thick1, and arguments 0..5 to
     * arg1..arg4, mamethod1 and pricebase1.
     */
    protected void	SetLinePropertyTrend(Element	dest, ArrayList<String> 	p_RawList
            , 												  ArrayList<String> 			p_RawList_Thick  
            , 												  ArrayList<String>				p_RawList_LineStyle 
            , 												  String mItemID  
                                                          )
    {
        // p_RawList: colors, p_RawList_Thick: thicknesses, p_RawList_LineStyle: argument values
    
        if( mItemID.equals( "standardline" ) )
        {
            for( int ii = 0; ii <= 35; ii++ )
            {
                //color
                NodeList nodes = dest.getElementsByTagName( "line_color"+String.valueOf(ii) );    
                if( nodes!=null && 0 < nodes.getLength() && !nodes.equals( "" ) )
                {
                    nodes.item(0).setTextContent( p_RawList.get(ii) );
                }
                
                //thickness
                nodes = dest.getElementsByTagName( "line_thick"+String.valueOf(ii) );    
                if( nodes!=null && 0 < nodes.getLength() && !nodes.equals( "" ) )
                {
                    nodes.item(0).setTextContent( p_RawList_Thick.get(ii) );
                }
                
                //argument
                nodes = dest.getElementsByTagName( "arg"+String.valueOf(ii) );    
                if( nodes!=null && 0 < nodes.getLength() && !nodes.equals( "" ) )
                {
                    nodes.item(0).setTextContent( p_RawList_LineStyle.get(ii) );
                }                
            }
            
        }
        else
        {
        
            NodeList nodes = dest.getElementsByTagName( "line_color1" );    
            if( nodes!=null && 0 < nodes.getLength() )
            {
                nodes.item(0).setTextContent( p_RawList.get(0) );
            }
            
            nodes = dest.getElementsByTagName( "line_color2" );    
            if( nodes!=null && 0 < nodes.getLength() )
            {
                nodes.item(0).setTextContent( p_RawList.get(1) );
            }
            nodes = dest.getElementsByTagName( "line_thick1" );    
            if( nodes!=null && 0 < nodes.getLength() )
            {
                nodes.item(0).setTextContent( p_RawList_Thick.get(0) );
            }
            
            nodes = dest.getElementsByTagName( "arg1" );    
            if( nodes!=null && 0 < nodes.getLength() )
            {
                nodes.item(0).setTextContent( p_RawList_LineStyle.get(0) );
            }
            nodes = dest.getElementsByTagName( "arg2" );    
            if( nodes!=null && 0 < nodes.getLength() )
            {
                nodes.item(0).setTextContent( p_RawList_LineStyle.get(1) );
            }
            nodes = dest.getElementsByTagName( "arg3" );    
            if( nodes!=null && 0 < nodes.getLength() )
            {
                nodes.item(0).setTextContent( p_RawList_LineStyle.get(2) );
            }
            nodes = dest.getElementsByTagName( "arg4" );    
            if( nodes!=null && 0 < nodes.getLength() )
            {
                nodes.item(0).setTextContent( p_RawList_LineStyle.get(3) );
            }
            nodes = dest.getElementsByTagName( "mamethod1" );    
            if( nodes!=null && 0 < nodes.getLength() )
            {
                nodes.item(0).setTextContent( p_RawList_LineStyle.get(4) );
            }
            nodes = dest.getElementsByTagName( "pricebase1" );    
            if( nodes!=null && 0 < nodes.getLength() )
            {
                nodes.item(0).setTextContent( p_RawList_LineStyle.get(5) );
            }
        }
    }
    
    
    /**
     * Appends, without clearing, the values read from p_ChartElement to the given lists, and adds
     * nothing when the element is null. For "standardline" only tags that exist are added, each
     * with its tag name at the same position in the matching tag list; those tag lists must be
     * non-null. For other ids exactly two colours, one thickness and six arguments are always
     * appended, with defaults standing in for missing tags.
     */
    protected void	GetLinePropertyTrend(Element	p_ChartElement
            , 												  ArrayList<String> 			p_List_LineColor
            , 												  ArrayList<String> 			p_List_Thick
            , 												  ArrayList<String>				p_List_LineStyle 
            , 												  String mItemID
                                                       ,   ArrayList<String> 			p_List_ColorTag
                                                       , 	ArrayList<String> 			p_List_ThickTag  
                                                       ,   ArrayList<String>				p_List_StyleTag 
                    )
    {
        if( p_ChartElement == null )return;
    
        if( mItemID.equals( "standardline" ) )
        {
            // getElementsByTagName matches descendants at any depth, and item(0) takes the first
            // one in document order.
            for( int ii = 0; ii <= 35; ii++ )
            {
                NodeList nodes = p_ChartElement.getElementsByTagName( "line_color"+String.valueOf(ii) );    
                
                if( nodes!=null && 0 < nodes.getLength() )
                {
                    p_List_LineColor.add( nodes.item(0).getTextContent()  );
                    p_List_ColorTag.add( "line_color"+String.valueOf(ii) );
                }
                
                nodes = p_ChartElement.getElementsByTagName( "line_thick"+String.valueOf(ii) );    
                if( nodes!=null && 0 < nodes.getLength() )
                {
                    p_List_Thick.add( nodes.item(0).getTextContent() );
                    p_List_ThickTag.add( "line_thick"+String.valueOf(ii) );
                }
                
                nodes = p_ChartElement.getElementsByTagName( "arg"+String.valueOf(ii) );    
                if( nodes!=null && 0 < nodes.getLength() )
                {
                    p_List_LineStyle.add( nodes.item(0).getTextContent() );
                    p_List_StyleTag.add( "arg"+String.valueOf(ii) );
                }
            }
        }   
        else
        {            
            NodeList nodes = p_ChartElement.getElementsByTagName( "line_color1" );    
            if( nodes!=null && 0 < nodes.getLength() )
            {
                p_List_LineColor.add( nodes.item(0).getTextContent() );
            }
            else
            {
                // A missing colour tag gets "0xffff", and every other missing non-standard tag
                // below gets "1", so the list sizes never depend on the input.
                p_List_LineColor.add( "0xffff") ;
            }
            
            nodes = p_ChartElement.getElementsByTagName( "line_color2" );    
            if( nodes!=null && 0 < nodes.getLength() )
            {
                p_List_LineColor.add( nodes.item(0).getTextContent() );
            }
            else
            {
                p_List_LineColor.add( "0xffff");
            }
            
            
            nodes = p_ChartElement.getElementsByTagName( "line_thick1" );    
            if( nodes!=null && 0 < nodes.getLength() )
            {
                p_List_Thick.add( nodes.item(0).getTextContent() );
            }
            else
            {
                p_List_Thick.add( "1") ;
            }
            
            nodes = p_ChartElement.getElementsByTagName( "arg1" );    
        	if( nodes!=null && 0 < nodes.getLength() )
	        {
    	        p_List_LineStyle.add( nodes.item(0).getTextContent() );
        	}   
            else
            {
                p_List_LineStyle.add( "1") ;
            }
            nodes = p_ChartElement.getElementsByTagName( "arg2" );    
            if( nodes!=null && 0 < nodes.getLength() )
            {
                p_List_LineStyle.add( nodes.item(0).getTextContent() );
            }
            else
            {
                p_List_LineStyle.add( "1") ;
            }
            nodes = p_ChartElement.getElementsByTagName( "arg3" );    
            if( nodes!=null && 0 < nodes.getLength() )
            {
                p_List_LineStyle.add( nodes.item(0).getTextContent() );
            }
            else
            {
                p_List_LineStyle.add( "1") ;
            }
            nodes = p_ChartElement.getElementsByTagName( "arg4" );    
            if( nodes!=null && 0 < nodes.getLength() )
            {
                p_List_LineStyle.add( nodes.item(0).getTextContent() );
            }
            else
            {
                p_List_LineStyle.add( "1") ;
            }
            nodes = p_ChartElement.getElementsByTagName( "mamethod1" );    
            if( nodes!=null && 0 < nodes.getLength() )
            {
                p_List_LineStyle.add( nodes.item(0).getTextContent() );
            }
            else
            {
                p_List_LineStyle.add( "1") ;
            }
            
            nodes = p_ChartElement.getElementsByTagName( "pricebase1" );    
            if( nodes!=null && 0 < nodes.getLength() )
            {
                p_List_LineStyle.add( nodes.item(0).getTextContent() );
            }
            else
            {
                p_List_LineStyle.add( "1") ;
            }
            
            
        } 
        
    }
    
    
/**
 * Creates <TagName>value</TagName> with xmldoc and appends it as the last child of the element
 * doc. It always adds a new child, so calling it twice with one tag name leaves two elements.
 * xmldoc must own doc, or the DOM rejects the append.
 */
protected void	MakeElementByTagName( Document  xmldoc, Element doc, String TagName, String value )
{
	Element ElementTemp = null;
	Text textTemp = null;
	
	ElementTemp = xmldoc.createElement(TagName);
	textTemp	= xmldoc.createTextNode(value);
	
	doc.appendChild(ElementTemp);
	
	ElementTemp.appendChild(textTemp);
}

/**
 * Returns the text content of the first descendant with that tag name, including the text of
 * nested nodes, or "" when there is none.
 */
protected String	GetValueByTagName(Element xmldoc, String value )
 {
 	NodeList nodes = xmldoc.getElementsByTagName( value );    
 	
    if( nodes!=null && 0 < nodes.getLength() )
 	{
 		return nodes.item(0).getTextContent();
 	}

	return "";
 }

    /**
     * Rebuilds the "trend" entries in the current document. It needs an element with id
     * "chart_root", or nothing is saved, and it creates a "trends" element under it if the
     * document has none. For each tool in list order it removes the old entries with that id,
     * takes the source element by id from the current document or else from the default one, and
     * appends a new entry filled by SetIndicatorValue in loading mode. Only docCurrent's tree is
     * changed here.
     */
    public void SaveDocument() 
    {
        ChartEnvManager envManager = ChartSetting.GetChartEnvManager( ObserverManager.getObserverRoot() );
        Document docCurrent=null;
        Document docDefault=null;
        
        docCurrent = envManager.GetLastDoc();
        docDefault = envManager.GetDefaultDoc();

        Element elemRoot = docCurrent.getElementById("chart_root");
        if( elemRoot == null )return;

        Element elemTrendTool = null;
        // Searches the whole document, so an existing "trends" element is reused even if it is not
        // under chart_root.
        NodeList nodesTrends = docCurrent.getElementsByTagName("trends");
        if( nodesTrends == null || nodesTrends.getLength() == 0 ) 
        {
            elemTrendTool = docCurrent.createElement("trends");
            elemRoot.appendChild(elemTrendTool);
        }
        else
        {
            elemTrendTool = (Element)nodesTrends.item( 0 );
        }

        // The NodeList is live, so entries appended for earlier tools also appear in it. They are
        // kept, because the ids created by Init are distinct, so their id never matches a later
        // tool.
        NodeList nodes = elemTrendTool.getElementsByTagName("trend");            
        for( int jj = 0; jj < m_trendIndicators.size(); jj++ )                                   
        {
            ChartIndicator lindi =m_trendIndicators.get(jj);                
            //1. remove the existing entries with this id
            for( int kk = 0; kk < nodes.getLength(); kk++ )
            {
                Element elemTemp  = (Element)nodes.item(kk);
                if( elemTemp.getAttribute("id").equals( lindi.itemID) )
                {
                    elemTrendTool.removeChild( elemTemp );
                }
            }

            //2. take the current setting for this id
            Element elemSaveData = docCurrent.getElementById(lindi.itemID);
            if( elemSaveData == null )
            {
                //3. fall back to the default document
                elemSaveData = docDefault.getElementById(lindi.itemID);
                if( elemSaveData == null )
                {
                    continue; //4. nothing to save for this id
                }
            }

            //5. write the setting as a new trend entry
            if( elemSaveData != null )
            {
                // The entry is appended before it is filled. Example: a "straightline" source with
                // arg1 "1" and no line_color1 gives an entry with arg1 "1" and line_color1
                // "0xffff".
                Element ChartDataElement = docCurrent.createElement("trend");
                ChartDataElement.setAttribute("id", lindi.itemID );
                elemTrendTool.appendChild(ChartDataElement);                           
                SetIndicatorValue( docCurrent, lindi.itemID, ChartDataElement, elemSaveData, true);
            }
        }            
    }                
}
