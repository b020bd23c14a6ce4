/*
 * Holds a control's creation options parsed from a Lua table, with field defaults kept for any key
 * the table leaves out. ParseControlDefineTable walks the table with Lua's next, compares each key
 * to a fixed set of names, and converts the value into the matching field; keys outside that set
 * are ignored. The control factories, such as newScrollView and newSecureEdit, call it first and
 * pass the result into object construction.
 */
package com.lanrilix.dxplatform.control;

import com.lanrilix.dxengine.LuaException;
import com.lanrilix.dxengine.LuaState;
import com.lanrilix.util.LogLanrilix;

public class DXSpecTable {

    /**
     * Parent layout; it stays null if "pid" is missing or is not a DXLayout.
     */
    public DXLayout pid   			= null;
    public int x          			= 0;
    public int y          			= 0;
    public int width      			= 0;
    public int height     			= 0;
    public DXColor textColor 		= null;
    public int textSize      		= 0;
    public DXColor backColor 		= null;
    public String backImagePath 	= "";
    public DXRect padding    		= null;
    public String typeface 			= "";
    public boolean visible   		= true;
    public boolean enable    		= true;
    public boolean clickable 		= true;
    public int align      			= 0;
    public boolean flickable 		= false;
    public boolean masking   		= false;
    public int borderWidth          = 0;
    public DXColor borderColor      = null;
    public int borderStyle          = 0;

    /**
     * Read by DXScrollView to choose vertical or horizontal scrolling.
     */
    public boolean horizontal       = false;
    public String name              = null;

    public static DXSpecTable ParseControlDefineTable(LuaState L,int idx) {
        int top = 0;
        if(idx <0) {
            // A negative index is made absolute so that pushes during iteration don't move it; for
            // example, with 3 values on the stack and idx -1, top becomes 3. A non-negative idx
            // leaves top at 0.
            top = L.getTop()+idx+1;
        }
        // After each next call, the key and value sit directly above the table at these slots.
        int k  		= top+1;
        int v   	= top+2;
        if(!L.isTable(top)) {
            return null;
        }

        DXSpecTable specTable = new DXSpecTable();

        // A nil key starts the traversal at the table's first entry.
        L.pushNil();

        // next pops the previous key and pushes the next key and value, returning 0 once the table
        // is exhausted.
        while(L.next(top)!= 0)
        {
            String buf = L.toString(k);

            if(buf.equals("pid")) {
                try {
                    // If reading the userdata throws, the stack trace is printed and pid stays
                    // null.
                    if(L.getObjectFromUserdata(v) instanceof  DXLayout)
                        specTable.pid = (DXLayout)L.getObjectFromUserdata(v);
                    else
                        LogLanrilix.d("pid\uac00 DXLayout\uc774 \uc544\ub2d9\ub2c8\ub2e4.");
                } catch (LuaException e) {
                    e.printStackTrace();
                }
            } else if(buf.equals("x")) {
                specTable.x = (int) L.toInteger(v);
            } else if(buf.equals("y")) {
                specTable.y = (int) L.toInteger(v);
            } else if(buf.equals("width")) {
                specTable.width = (int) L.toInteger(v);
            } else if(buf.equals("height")) {
                specTable.height = (int)L.toInteger(v);
            } else if(buf.equals("textColor")) {
                specTable.textColor = new DXColor();
                specTable.textColor.GetRGBColorByLuaTable(L, v);
            } else if(buf.equals("textSize")) {
                specTable.textSize = (int)L.toInteger(v);
            } else if(buf.equals("backColor")) {
                specTable.backColor = new DXColor();
                specTable.backColor.GetRGBColorByLuaTable(L, v);
            } else if(buf.equals("backImage")) {
                specTable.backImagePath = L.toString(v);
            } else if(buf.equals("padding")) {
                specTable.padding = new DXRect();
                specTable.padding.GetRectByLuaTable(L,v);
            } else if(buf.equals("typeface")) {
                specTable.typeface = L.toString(v);
            } else if(buf.equals("visible")) {
                specTable.visible = L.toBoolean(v);
            } else if(buf.equals("enable")) {
                specTable.enable = L.toBoolean(v);
            } else if(buf.equals("clickable")) {
                specTable.clickable = L.toBoolean(v);
            } else if(buf.equals("align")) {

                specTable.align =(int) L.toInteger(v);
            } else if(buf.equals("masking")) {
                specTable.masking = L.toBoolean(v);
            } else if(buf.equals("border")) {
                specTable.borderStyle =(int) L.toInteger(v);
            } else if(buf.equals("borderColor")) {
                specTable.borderColor = new DXColor();
                specTable.borderColor.GetRGBColorByLuaTable(L, v);
            } else if(buf.equals("borderWidth")) {
                specTable.borderWidth =(int) L.toInteger(v);
            } else if(buf.equals("flickable")) {
                specTable.flickable = L.toBoolean(v);
            } else if(buf.equals("horizontal")) {
                specTable.horizontal = L.toBoolean(v);
            } else if(buf.equals("name")) {
                specTable.name = L.toString(v);
            }


            // Only the value is removed, leaving the key on top as next needs for the following
            // step.
            L.remove(v);

        }

        // A table with no recognized keys still yields a spec with all defaults.
        return specTable;
    }
}
