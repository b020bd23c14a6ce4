package com.lanrilix.mobilechart.setting;
import com.lanrilix.mobilechart.multi.MultiChartView;
import com.lanrilix.mobilechart.trend.TrendEnv;
import com.lanrilix.observer.ObserverManager;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class ChartEnvManager {
	protected Document m_defaultChartSettingDoc;
	protected Document m_lastDocument;
	private Timer m_timerSaveLastView;
	TrendEnv m_trendEnv;
	protected MultiChartView m_refMultiChartView;

	// Text content of the first element with the given tag name, or "" if there is none
	protected String GetValueByTagName(Element element, String tagName) {
		NodeList nodes = element.getElementsByTagName(tagName);
		return nodes != null && nodes.getLength() > 0
				? nodes.item(0).getTextContent() : "";
	}

	protected void GetCheckValue(Element element, ArrayList<String> result) {
		NodeList nodes = element.getElementsByTagName("check");
		int length = nodes.getLength();
		if (nodes != null && length > 0) {
			for (int index = 0; index < length; index++) {
				result.add(((Element) nodes.item(index)).getAttribute("value"));
			}
		}
	}

	protected void GetComoValue(Element element, ArrayList<String> result) {
		NodeList nodes = element.getElementsByTagName("combo");
		int length = nodes.getLength();
		if (nodes != null && length > 0) {
			for (int index = 0; index < length; index++) {
				result.add(((Element) nodes.item(index)).getAttribute("selected_index"));
			}
		}
	}

	// Collects combos named prefix1, prefix2, ... in document order
	protected void GetComoValueByName(Element element, ArrayList<String> result, String namePrefix) {
		NodeList nodes = element.getElementsByTagName("combo");
		int length = nodes.getLength();
		if (nodes != null && length > 0) {
			int nameIndex = 1;
			for (int index = 0; index < length; index++) {
				Element combo = (Element) nodes.item(index);
				String name = namePrefix + nameIndex;
				if (combo.getAttribute("name").equals(name)) {
					result.add(combo.getAttribute("selected_index"));
					nameIndex++;
				}
			}
		}
	}

	protected void GetEditValue(Element element, ArrayList<String> result) {
		NodeList nodes = element.getElementsByTagName("edit");
		int length = nodes.getLength();
		if (nodes != null && length > 0) {
			for (int index = 0; index < length; index++) {
				result.add(((Element) nodes.item(index)).getTextContent());
			}
		}
	}

	// Reads the line properties and pads them up to 8 entries, alternating the first two colors
	protected void GetPriceProperty(Element element, ArrayList<String> colors, ArrayList<String> thicks,
			ArrayList<String> styles) {
		NodeList nodes = element.getElementsByTagName("line_prop");
		if (nodes != null) {
			int length = nodes.getLength();
			String thick = "1";
			int fillIndex = 0;
			int remaining = 8;
			String evenColor;
			String oddColor;
			if (length > 0) {
				thick = "1";
				for (int index = 0; index < length; index++) {
					Element lineProp = (Element) nodes.item(index);
					if (lineProp != null) {
						NodeList colorNodes = lineProp.getElementsByTagName("line_color");
						if (colorNodes != null && colorNodes.getLength() > 0) {
							colors.add(colorNodes.item(0).getTextContent());
						} else {
							colors.add("0xffffffff");
						}
						NodeList thickNodes = lineProp.getElementsByTagName("line_thick");
						if (thickNodes != null && thickNodes.getLength() > 0) {
							thick = thickNodes.item(0).getTextContent();
							thicks.add(thick);
						} else {
							thicks.add(thick);
						}
						NodeList styleNodes = lineProp.getElementsByTagName("line_style");
						if (styleNodes != null && styleNodes.getLength() > 0) {
							styles.add(styleNodes.item(0).getTextContent());
						} else {
							styles.add("0");
						}
						remaining--;
					}
				}
				evenColor = colors.get(0);
				oddColor = colors.get(1);
			} else {
				evenColor = "0xff0000";
				oddColor = "0x0000ff";
			}
			if (remaining > 0) {
				for (; fillIndex < remaining; fillIndex++) {
					if (fillIndex % 2 == 0) {
						colors.add(evenColor);
					} else {
						colors.add(oddColor);
					}
					thicks.add(thick);
					styles.add("0");
				}
			}
		}
	}

	// Reads the line properties and pads them with defaults up to count entries
	protected void GetLineProperty(Element element, ArrayList<String> colors, ArrayList<String> thicks,
			ArrayList<String> styles, int count) {
		NodeList nodes = element.getElementsByTagName("line_prop");
		if (nodes != null) {
			int length = nodes.getLength();
			int fillIndex = 0;
			if (length > 0) {
				for (int index = 0; index < length; index++) {
					Element lineProp = (Element) nodes.item(index);
					if (lineProp != null) {
						NodeList colorNodes = lineProp.getElementsByTagName("line_color");
						if (colorNodes != null && colorNodes.getLength() > 0) {
							colors.add(colorNodes.item(0).getTextContent());
						} else {
							colors.add("0xffffffff");
						}
						NodeList thickNodes = lineProp.getElementsByTagName("line_thick");
						if (thickNodes != null && thickNodes.getLength() > 0) {
							thicks.add(thickNodes.item(0).getTextContent());
						} else {
							thicks.add("1");
						}
						NodeList styleNodes = lineProp.getElementsByTagName("line_style");
						if (styleNodes != null && styleNodes.getLength() > 0) {
							styles.add(styleNodes.item(0).getTextContent());
						} else {
							styles.add("0");
						}
						count--;
					}
				}
			}
			if (count > 0) {
				for (; fillIndex < count; fillIndex++) {
					colors.add("0xffffffff");
					thicks.add("1");
					styles.add("0");
				}
			}
		}
	}

	protected void SetComoValue(Element element, ArrayList<String> values, int count) {
		NodeList nodes = element.getElementsByTagName("combo");
		if (nodes != null && nodes.getLength() > count - 1) {
			for (int index = 0; index < count; index++) {
				((Element) nodes.item(index)).setAttribute("selected_index", values.get(index));
			}
		}
	}

	// Writes values into combos named prefix1, prefix2, ..., searching forward from the last match
	protected void SetComoValueByName(Element element, ArrayList<String> values, int count, String namePrefix) {
		NodeList nodes = element.getElementsByTagName("combo");
		int length = nodes.getLength();
		if (nodes != null) {
			int start = 0;
			int next;
			for (int valueIndex = 0; valueIndex < count; valueIndex = next) {
				next = valueIndex + 1;
				String name = namePrefix + next;
				for (int index = start; index < length; index++) {
					Element combo = (Element) nodes.item(index);
					if (combo.getAttribute("name").equals(name)) {
						combo.setAttribute("selected_index", values.get(valueIndex));
						index++;
						start = index;
						break;
					}
				}
			}
		}
	}

	protected void SetEditValue(Element element, ArrayList<String> values, int count) {
		NodeList nodes = element.getElementsByTagName("edit");
		if (nodes != null && nodes.getLength() > count - 1) {
			for (int index = 0; index < count; index++) {
				((Element) nodes.item(index)).setTextContent(values.get(index));
			}
		}
	}

	protected void SetLineColor(Element element, ArrayList<String> colors, int count) {
		NodeList nodes = element.getElementsByTagName("line_prop");
		if (nodes != null && nodes.getLength() > count - 1) {
			for (int index = 0; index < count; index++) {
				Element lineProp = (Element) nodes.item(index);
				if (lineProp != null) {
					NodeList colorNodes = lineProp.getElementsByTagName("line_color");
					if (colorNodes != null && colorNodes.getLength() > 0) {
						colorNodes.item(0).setTextContent(colors.get(index));
					}
				}
			}
		}
	}

	protected void SetLineProperty(Element element, ArrayList<String> colors, ArrayList<String> thicks,
			ArrayList<String> styles, int count) {
		NodeList nodes = element.getElementsByTagName("line_prop");
		if (nodes != null && nodes.getLength() > count - 1) {
			for (int index = 0; index < count; index++) {
				Element lineProp = (Element) nodes.item(index);
				if (lineProp != null) {
					NodeList colorNodes = lineProp.getElementsByTagName("line_color");
					if (colorNodes != null && colorNodes.getLength() > 0) {
						colorNodes.item(0).setTextContent(colors.get(index));
					}
					NodeList thickNodes = lineProp.getElementsByTagName("line_thick");
					if (thickNodes != null && thickNodes.getLength() > 0) {
						thickNodes.item(0).setTextContent(thicks.get(index));
					}
					NodeList styleNodes = lineProp.getElementsByTagName("line_style");
					if (styleNodes != null && styleNodes.getLength() > 0) {
						styleNodes.item(0).setTextContent(styles.get(index));
					}
				}
			}
		}
	}

	// Appends a child element with the given tag name and text value
	protected void MakeElementByTagName(Document document, Element parent, String tagName, String value) {
		Element child = document.createElement(tagName);
		Text text = document.createTextNode(value);
		parent.appendChild(child);
		child.appendChild(text);
	}

	// An empty value is stored as "1"
	protected void SetCheckValue(Element element, ArrayList<String> values, int count) {
		NodeList nodes = element.getElementsByTagName("check");
		if (nodes != null && nodes.getLength() > count - 1) {
			for (int index = 0; index < count; index++) {
				String value = values.get(index);
				if (value.equals("")) {
					value = "1";
				}
				((Element) nodes.item(index)).setAttribute("value", value);
			}
		}
	}

	protected void CancelSaveTimer() {
		Timer timer = this.m_timerSaveLastView;
		if (timer != null) {
			timer.cancel();
			this.m_timerSaveLastView = null;
		}
	}

	public TrendEnv GetTrendEnv() {
		return m_trendEnv;
	}

	public Document GetDefaultDoc() {
		return m_defaultChartSettingDoc;
	}

	public Document GetLastDoc() {
		return m_lastDocument;
	}

	public MultiChartView GetChartView() {
		return m_refMultiChartView;
	}

	// Saves the last view on the UI thread, then stops the save timer
	class SaveTask extends TimerTask {
		@Override
		public void run() {
			ObserverManager.getObserverRoot().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ChartEnvManager.this.SaveLastView();
					ChartEnvManager.this.CancelSaveTimer();
				}
			});
		}
	}
}
