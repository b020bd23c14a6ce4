/*
 * Turns a Lua spec table into a tree of DXDibSpecNode fields and can lay that tree back out as a
 * Lua table of placeholders. BuildSpecTree resets the root and reads the subject name, then
 * MakeSpecNode walks the table on the stack top, adding one child per entry and recursing into the
 * nested spec of array entries. GetSetTable then walks a node and its children, writing nested
 * tables and "0" strings keyed by field name into the table on the stack top.
 */
package com.lanrilix.dxplatform.infoway;

import android.util.Log;

import com.lanrilix.dxengine.LuaState;
import com.lanrilix.util.C_TYPE;
import com.lanrilix.util.LogLanrilix;

import java.util.ArrayList;

/**
 * 루아 Dib spec을 기반으로 자바내에서의 DXDitTable 스펙을 구성한다.
 * 
 */
public class DXDibSpecTable {
	public static final String SCRIPT_KEY_SUBJECT_NAME = "subject";
	/**
	 * 1-based positions in one spec entry, a Lua array shaped {type, name, size} or {type, name,
	 * size, nestedSpec}.
	 */
	static final int SPEC_FIELD_INDEX_TYPE = 1;
	static final int SPEC_FIELD_INDEX_NAME = 2; /* 필드 */
	static final int SPEC_FIELD_INDEX_SIZE = 3;
	static final int SPEC_FIELD_INDEX_ARRAY_SPEC = 4;

	final boolean SHOW_LOG = false;
	DXDibSpecNode m_root;

	String m_subjectName;

	public enum DATA_TYPE {
		/**
		 * Pairs each spec string with its binding C type; FLOAT binds as FLOAT_64 like DOUBLE, and
		 * CHAR, UCHAR and ARRAY all bind as CHARS.
		 */
		INT16("i2", C_TYPE.INT_16), INT32("i4", C_TYPE.INT_32), INT64("i8",
				C_TYPE.INT_64), FLOAT("f4", C_TYPE.FLOAT_64), DOUBLE("f8",
				C_TYPE.FLOAT_64), CHAR("char", C_TYPE.CHARS), UCHAR("uchar",
				C_TYPE.CHARS), ARRAY("array", C_TYPE.CHARS), BYTE("byte",
				C_TYPE.BYTE), E2E("e8",C_TYPE.BYTE),;
		private DATA_TYPE(String _specString, C_TYPE _bindType) {
			m_specString = _specString;
			m_bindType = _bindType;
		}

		String m_specString;
		C_TYPE m_bindType;

		String GetSpecString() {
			return m_specString;
		}

		C_TYPE GetBindType() {
			return m_bindType;
		}
	}

	public class DXDibSpecNode {
		public String m_fieldName;

		public DATA_TYPE m_currentType = DATA_TYPE.INT16;

		public int m_size;

		/**
		 * Null until the first AddChildNode, so GetChildNodes returns null for leaves.
		 */
		ArrayList<DXDibSpecNode> m_childNodes;

		/**
		 * Exact string match: "i4" gives INT32, "uchar" is folded into CHAR, and any unmatched
		 * string, "array" included, falls through to ARRAY.
		 */
		public void SetType(String _specType) {
			if (_specType.equals(DATA_TYPE.INT16.GetSpecString())) {
				m_currentType = DATA_TYPE.INT16;
			} else if (_specType.equals(DATA_TYPE.INT32.GetSpecString())) {
				m_currentType = DATA_TYPE.INT32;
			} else if (_specType.equals(DATA_TYPE.INT64.GetSpecString())) {
				m_currentType = DATA_TYPE.INT64;
			} else if (_specType.equals(DATA_TYPE.FLOAT.GetSpecString())) {
				m_currentType = DATA_TYPE.FLOAT;
			} else if (_specType.equals(DATA_TYPE.DOUBLE.GetSpecString())) {
				m_currentType = DATA_TYPE.DOUBLE;
			} else if (_specType.equals(DATA_TYPE.CHAR.GetSpecString())) {
				m_currentType = DATA_TYPE.CHAR;
			} else if (_specType.equals(DATA_TYPE.UCHAR.GetSpecString())) {
				m_currentType = DATA_TYPE.CHAR;
			} else if (_specType.equals(DATA_TYPE.BYTE.GetSpecString())) {
				m_currentType = DATA_TYPE.BYTE;
			} else if (_specType.equals(DATA_TYPE.E2E.GetSpecString())) {
				m_currentType = DATA_TYPE.E2E;
			} else {
				m_currentType = DATA_TYPE.ARRAY;
			}
		}

		public ArrayList<DXDibSpecNode> GetChildNodes() {
			return m_childNodes;
		}

		public void AddChildNode(DXDibSpecNode child) {
			if (m_childNodes == null) {
				m_childNodes = new ArrayList<DXDibSpecNode>();
			}
			m_childNodes.add(child);
		}
	}

	public DXDibSpecTable() {
		m_root = new DXDibSpecNode();
	}

	/**
	 * 루아 테이블에서 그레프를 그린다.
	 * 
	 * @param parent
	 *            현재 처리하는 노드의 부모 노드.
	 * @param luaStack
	 *            루아스택
	 * @return 파싱했으면 true, 파싱을 중지 했으면 false.
	 */
	public boolean MakeSpecNode(DXDibSpecNode parent, LuaState luaStack) {

		// The spec table must be on top; top is the height restored on every early return.
		int top = luaStack.getTop();
		LogLanrilix.d(SHOW_LOG,
				"노드 층을 추가합니다. 시작합니다.------------------- top:" + top);
		if (luaStack.isTable(top) == false) {
			luaStack.setTop(top);
			return false;
		}

		int tableLen = luaStack.objLen(-1);

		for (int tableIndex = 1; tableIndex <= tableLen; tableIndex++) {
			luaStack.rawGetI(top, tableIndex);
			int tableInTop = luaStack.getTop();
			if (tableInTop == top) {
				// 레퍼런스에 실패함.
				Log.w("", "노드를 찾지 못했습니다.");

				luaStack.setTop(top);
				return false;
			}

			int fieldLen = luaStack.objLen(tableInTop);
			// An entry with fewer than three or more than four fields stops the parse, and nodes
			// already added for earlier entries stay in the tree.
			if (fieldLen < 3 || fieldLen > 4) {
				// 구 구성 포멧.
				Log.w("", "노드 스펙과 맞지 않습니다.");
				luaStack.setTop(top);
				return false;
			}
			DXDibSpecNode node = new DXDibSpecNode();
			parent.AddChildNode(node);
			// Type레퍼런스.
			luaStack.rawGetI(tableInTop, SPEC_FIELD_INDEX_TYPE);
			String typeName = luaStack.toString(-1);
			node.SetType(typeName);
			luaStack.pop(1);

			// Name레퍼런스.
			luaStack.rawGetI(tableInTop, SPEC_FIELD_INDEX_NAME);
			node.m_fieldName = luaStack.toString(-1);
			luaStack.pop(1);

			// size레퍼런스.
			luaStack.rawGetI(tableInTop, SPEC_FIELD_INDEX_SIZE);
			// Truncated to int, so a size of 2.9 becomes 2.
			node.m_size = (int) luaStack.toNumber(-1);
			luaStack.pop(1);

			LogLanrilix.d(SHOW_LOG, "이름:" + node.m_fieldName + " 타입:"
					+ node.m_currentType.GetSpecString() + "사이즈 :" + node.m_size);
			if (node.m_fieldName.equals("cMarketGubun")) {
				LogLanrilix.d(SHOW_LOG, "이름:" + node.m_fieldName + " 타입:"
						+ node.m_currentType.GetSpecString() + "사이즈 :"
						+ node.m_size);
			}
			// Only ARRAY nodes read element 4; a three-field entry pushes nil there, the recursive
			// call returns false at once and the pop below removes the nil, leaving the node
			// childless. The recursive result is ignored.
			if (node.m_currentType.GetSpecString().equals("array")) {
				luaStack.rawGetI(tableInTop, SPEC_FIELD_INDEX_ARRAY_SPEC);
				MakeSpecNode(node, luaStack);
				luaStack.pop(1);
			}

			luaStack.pop(1);
		}
		return true;
	}

	/**
	 * 루아테이블에서 spec트리를 구성한다.
	 * 
	 * @param luaStack
	 *            루아스택
	 * @param argIndex
	 *            스펙테이블의 스택 인덱스
	 */
	public void BuildSpecTree(LuaState luaStack, int argIndex) {
		// The subject name comes from argIndex but MakeSpecNode parses the stack top, so both must
		// refer to the same table.
		if (luaStack.getTop() <= 0) {
			LogLanrilix.d("스펙 구성할 테이블이 없습니다.");
			return;
		}
		m_root = new DXDibSpecNode();
		luaStack.getField(argIndex, SCRIPT_KEY_SUBJECT_NAME);
		m_subjectName = luaStack.toString(-1);
		luaStack.pop(1);
		// 루아 스펙테이블에서 스펙을 그린다.
		MakeSpecNode(m_root, luaStack);
	}

	public DXDibSpecNode GetRootNode() {
		return m_root;
	}

	public String GetSubjectName() {
		return m_subjectName;
	}

	/**
	 * Numeric and ARRAY nodes with size above 1 become a 1-based array of element tables; other
	 * nodes with children become a subtable under their name, and leaves become the string "0".
	 */
	public void GetSetTable(LuaState luaStack, DXDibSpecNode specNode,
			boolean changeDepth) {

		// 값이 뭔지 모름.
		if (specNode == null) {
			return;
		}

		boolean needArray = false;

		// 숫자형이나 배열형의 크기가 1보다 크면 테이블형태로 보냄.
		if ((specNode.m_currentType == DXDibSpecTable.DATA_TYPE.INT16
				|| specNode.m_currentType == DXDibSpecTable.DATA_TYPE.INT32
				|| specNode.m_currentType == DXDibSpecTable.DATA_TYPE.INT64
				|| specNode.m_currentType == DXDibSpecTable.DATA_TYPE.FLOAT
				|| specNode.m_currentType == DXDibSpecTable.DATA_TYPE.DOUBLE || specNode.m_currentType == DXDibSpecTable.DATA_TYPE.ARRAY)
				&& specNode.m_size > 1) {
			// 배열로 카운팅해야함.
			needArray = true;
		}

		int childNodeCount = 0;
		if (specNode.m_childNodes != null) {
			childNodeCount = specNode.m_childNodes.size();
		}

		// Example: array node "list" of size 2 with i4 child "price" gives list = {{list = {price
		// = "0"}}, {list = {price = "0"}}}, each element repeating the field name; an i4 leaf
		// "qty" of size 2 gives qty = {{qty = "0"}, {qty = "0"}}.
		if (needArray) {
			// 배열테이블을 하나 만듬.
			luaStack.newTable();
			int arrayTableIndex = luaStack.getTop();

			for (int n = 1; n <= specNode.m_size; n++) {
				luaStack.newTable();
				if (childNodeCount > 0) {
					int childTableIndex = luaStack.getTop();
					String key = specNode.m_fieldName;
					luaStack.newTable();

					for (int i = 0; i < childNodeCount; i++) {
						GetSetTable(luaStack, specNode.m_childNodes.get(i),
								false);
					}
					// 받은게 없을때에도 테이블을 형성해줌.
					if (changeDepth == false) {
						// 가장 마지막에 존재하는 테이블이 부모 테이블이된다.
						luaStack.setField(childTableIndex, key);
					}
				} else {
					String key = specNode.m_fieldName;
					luaStack.pushString("0");
					luaStack.setField(-2, key);
				}

				// Pops the element table into slot n; with changeDepth true the unstored inner
				// table is popped here instead and the element table stays on the stack.
				luaStack.rawSetI(arrayTableIndex, n);
			}

			luaStack.setField(-2, specNode.m_fieldName);
		} else {
			if (childNodeCount > 0) {
				int parentsTableIndex = luaStack.getTop();
				String key = specNode.m_fieldName;
				luaStack.newTable();

				// Children write into the new table; with changeDepth true it stays on the stack
				// top for the caller instead of being stored under key.
				for (int i = 0; i < childNodeCount; i++) {
					GetSetTable(luaStack, specNode.m_childNodes.get(i), false);
				}
				// 받은게 없을때에도 테이블을 형성해줌.
				if (changeDepth == false) {
					// 가장 마지막에 존재하는 테이블이 부모 테이블이된다.
					luaStack.setField(parentsTableIndex, key);
				}
			} else {
				String key = specNode.m_fieldName;
				// CHAR, BYTE and E2E leaves of any size land here as a single "0".
				luaStack.pushString("0");
				luaStack.setField(-2, key);
			}
		}
	}
}
