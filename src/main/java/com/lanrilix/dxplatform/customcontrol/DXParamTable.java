/*
 * Converts Lua tables into a map of typed values and back. RecursiveParsing walks a Lua table with
 * next, storing booleans, strings and numbers, and turns a nested table into an ArrayList when its
 * length is above zero or into a nested DXParamTable otherwise. RecursiveBuildTable does the
 * reverse, setting each entry as a field of a Lua table that is either newly pushed or already on
 * the stack top. Numeric Lua keys become integer strings, so on the way back they are written as
 * string fields unless the value was stored as an ArrayList.
 */
package com.lanrilix.dxplatform.customcontrol;

import com.lanrilix.dxengine.LuaState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Keyed by field name; being a HashMap, entries are written back to Lua in no set order.
 */
public class DXParamTable extends HashMap<String, DXParamTable.DXParam>
{
    public enum PARAM_TYPE
    {
        BOOLEAN,
        NUMBER,
        STRING,
        TABLE,
        NOT_SUPPORT
    };

    /**
     * Inner, not static, so each DXParam belongs to an enclosing DXParamTable; PutValue creates
     * them.
     */
    public class DXParam
    {
        public PARAM_TYPE type;
        public Object value;
    };

    /**
     * put replaces any entry already stored under the same key.
     */
    public void PutValue(PARAM_TYPE type, String nameKey, Object value)
    {
        DXParam param = new DXParam();
        param.type = type;
        param.value = value;

        put(nameKey, param);
    }

    /**
     * Returns null when the key is absent.
     */
    public DXParam GetValue(String key)
    {
        return (DXParam) get(key);
    }

    /**
     * With immediately true the target table must already be on the stack top; with false a new
     * table is pushed and left there for the caller.
     */
    public void RecursiveBuildTable(LuaState L, DXParamTable currentTable, boolean immediately)
    {
        // 만약 DXParamTable 이 루아스펙 테이블이면 본 함수에서 새로 정의하지 않고 이 값을
        // 적용한다.
        if (!immediately)
            L.newTable(); // [<--- table 이 위치..]
        // table index 얻어내기
        int tableIndex = L.getTop();
        // tableIndex is absolute, so the values pushed above it for each setField do not move the
        // target.
        Iterator<String> it = currentTable.keySet().iterator();
        while (it.hasNext())
        {
            String key = (String) it.next();
            DXParam param = (DXParam) currentTable.get(key);

            // Each case pushes one value and setField pops it, so the stack is back to the target
            // table after every entry.
            switch (param.type)
            {
                case BOOLEAN:
                {
                    L.pushBoolean((Boolean) param.value);
                    L.setField(tableIndex, key); // [table]
                    break;
                }
                case NUMBER:
                {
                    // [table]
                    double number = 0.f;
                    // Every number is widened to double; RecursiveParsing stores Double, so the
                    // last branch is the usual one, while an Integer 3 becomes 3.0.
                    if (param.value instanceof Integer)
                        number = ((Integer) param.value).intValue();
                    else if (param.value instanceof Float)
                        number = ((Float) param.value).floatValue();
                    else
                        number = ((Double) param.value).doubleValue();
                    L.pushNumber(number);
                    L.setField(tableIndex, key); // [table]

                    break;
                }
                case STRING:
                {
                    L.pushString((String) param.value);
                    L.setField(tableIndex, key); // [table]
                    break;
                }
                case TABLE:
                {
                    // An ArrayList becomes a Lua sequence starting at index 1.
                    if (param.value instanceof ArrayList)
                    {
                        ArrayList<?> list = (ArrayList<?>) param.value;
                        L.newTable(); // [table array-table]
                        int arrayIndex = L.getTop();
                        for (int i = 0; i < list.size(); i++)
                        {
                            Object item = list.get(i);
                            // Items other than Double, String, Boolean or DXParamTable are stored
                            // as nil.
                            if (item instanceof Double)
                                L.pushNumber((Double) item);
                            else if (item instanceof String)
                                L.pushString((String) item);
                            else if (item instanceof Boolean)
                                L.pushBoolean((Boolean) item);
                            else if (item instanceof DXParamTable)
                                RecursiveBuildTable(L, (DXParamTable) item, false);
                            else
                                L.pushNil();
                            // rawSetI pops the value and stores it without metamethods; list index
                            // 0 goes to Lua index 1.
                            L.rawSetI(arrayIndex, i + 1);
                        }
                        L.setField(tableIndex, key); // [table]
                        break;
                    }
                    // Called with false, the recursion pushes a fresh table, which setField then
                    // pops into the parent field.
                    DXParamTable valueTable = (DXParamTable) param.value;
                    // [table] 를 인자전달로 사용한다.
                    RecursiveBuildTable(L, valueTable, false);
                    L.setField(tableIndex, key); // [table table-value]
                    break;
                }
                case NOT_SUPPORT:
                {
                    L.pushNil();
                    L.setField(tableIndex, key);
                    break;
                }
            }
        }
    }

    /**
     * paramPosition should be an absolute index, since values are pushed above it; for a non-table
     * the method returns with paramTable unchanged.
     */
    public void RecursiveParsing(LuaState L, DXParamTable paramTable, int paramPosition)
    {
        if (L.type(paramPosition) != LuaState.LUA_TTABLE)
            return;

        // L stack position 을 보존한다.
        int oldTop = L.getTop();
        // 첫 값을 지정 한다.
        L.pushNil(); // [table ... nil]
        // next pops the key and pushes the next key and value, returning 0 at the end; the pop at
        // the loop's end removes only the value, keeping the key for the next call.
        while (L.next(paramPosition) != 0)
        {
            // A number key is not read with toString because that would turn it into a string in
            // place and confuse next; 2.0 becomes "2" and 1.5 becomes "1".
            String key;
            // 숫자 키는 정수 문자열로 변환한다.
            if (L.type(-2) != LuaState.LUA_TNUMBER)
                key = L.toString(-2);
            else
                key = String.valueOf((int) L.toNumber(-2));
            switch (L.type(-1))
            {
                case LuaState.LUA_TBOOLEAN:
                {
                    paramTable.PutValue(PARAM_TYPE.BOOLEAN, key, L.toBoolean(-1) ? true : false);
                    break;
                }
                case LuaState.LUA_TSTRING:
                {
                    paramTable.PutValue(PARAM_TYPE.STRING, key, L.toString(-1));
                    break;
                }
                case LuaState.LUA_TNUMBER:
                {
                    // toNumber gives a double, so numbers are stored as Double.
                    paramTable.PutValue(PARAM_TYPE.NUMBER, key, L.toNumber(-1));
                    break;
                }
                case LuaState.LUA_TTABLE:
                {
                    //-----------------------------------------------------------------------------//
                    // 만약 테이블 자식이 존재한다면.. 현재 push된 stack position을 기준으로 삼는다.
                    int param2Position = L.getTop();
                    // 그리고 objlen을 체크한다.
                    int objectLength = L.objLen(-1);
                    // Only indexes 1 to the length are read, so in a mixed table such as {10, 20,
                    // name="a"} the list is [10.0, 20.0] and name is lost; an empty table has
                    // length 0 and becomes an empty nested DXParamTable.
                    if (objectLength > 0)
                    {

                        // Length가 존재하면 배열로 추출한다.
                        ArrayList<Object> arrayList = new ArrayList<Object>();
                        for (int i = 0; i < objectLength; i++)
                        {
                            // The element sits on top during each check, and the pop below puts
                            // the array table back at -1 for the next index.
                            L.rawGetI(-1, i + 1);

                            // rawGetI는 Metafield를 호출하지 않는다.

                            if (L.type(-1) == LuaState.LUA_TNUMBER)
                                arrayList.add((Object) L.toNumber(-1));
                            else if (L.type(-1) == LuaState.LUA_TSTRING)
                                arrayList.add((Object) L.toString(-1));
                            else if (L.type(-1) == LuaState.LUA_TBOOLEAN)
                                arrayList.add(Boolean.valueOf(L.toBoolean(-1)));
                            else if (L.type(-1) == LuaState.LUA_TTABLE)
                            {
                                // The element's absolute index is passed so the recursion's own
                                // pushes do not shift it.
                                DXParamTable innerParamTable = new DXParamTable();
                                RecursiveParsing(L, innerParamTable, L.getTop());
                                arrayList.add(innerParamTable);
                            } else
                                arrayList.add(null);

                            // [params table ... arrayTable i-th]
                            L.pop(1);
                        }
                        paramTable.PutValue(PARAM_TYPE.TABLE, key, (Object) arrayList);
                    } else
                    {
                        // 현재의 Stack 위치를 기준으로 한다.
                        // 여기는 Length가 존재하지 않으므로 일반 테이블의 처리
                        DXParamTable innerParamTable = new DXParamTable();
                        // param2Position is the nested table's absolute index, taken before any
                        // further pushes.
                        RecursiveParsing(L, innerParamTable, param2Position);
                        paramTable.PutValue(PARAM_TYPE.TABLE, key, (Object) innerParamTable);
                    }
                    break;
                }
                default:
                {
                    // Values of any other type, such as functions, are kept as NOT_SUPPORT with
                    // null and written back to Lua as nil.
                    paramTable.PutValue(PARAM_TYPE.NOT_SUPPORT, key, null);
                }
            }
            // pop
            L.pop(1);
        }
        // Puts the stack back to its height before the starting nil was pushed.
        L.setTop(oldTop);
    }
}
