package com.lanrilix.mobilechart.setting;

import com.lanrilix.chart.Chart;
import com.zalmeno.trademaster.AppTest;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

/** The merged ChartEnvManager reads its settings documents: defaults from the assets, then the user's files. */
public class ChartEnvManagerTest extends AppTest
{
	@Test
	public void readsAssetDefaultsThenTheUserFilesUnderFiles() throws Exception
	{
		startApp();
		// Must be set before any ChartEnvManager is made, since the user files are read from this
		// path.
		ChartEnvManager.APP_COMMON_PATH = screen.getFilesDir().getAbsolutePath();
		File files = screen.getFilesDir();

		ChartEnvManager defaults = new ChartEnvManager(screen);
		defaults.ReadRangeData(Chart.ChartMode.STOCK);
		assertEquals(1, defaults.GetMinRangeList().get(0).intValue());
		defaults.SelectCurremtIndexNode("cci");
		assertEquals(20, defaults.GetCurrentIndexObject().GetIndexNodeList().get(0).GetCurrentVal(), 0);

		Files.write(new File(files, "ChartCommonSettings.xml").toPath(), ("<CHART_COMMON_ROOT id=\"common_root\">"
			+ "<SETTING_NODE id=\"min_range\" value1=\"4\" value2=\"8\" value3=\"12\" value4=\"16\" value5=\"20\"/>"
			+ "<SETTING_NODE id=\"tick_range\" value1=\"1\" value2=\"2\" value3=\"3\" value4=\"4\" value5=\"5\"/>"
			+ "</CHART_COMMON_ROOT>").getBytes());
		// The file exists after startApp; this test changes one value in it.
		String user = new String(Files.readAllBytes(new File(files, "UserIndicatorSetting.xml").toPath()));
		Files.write(new File(files, "UserIndicatorSetting.xml").toPath(),
			user.replaceFirst("(<cci id=\"cci\">\\s*<edit name=\"nTimePeriod\"[^>]*>)20<", "$133<").getBytes());

		ChartEnvManager read = new ChartEnvManager(screen);
		read.ReadRangeData(Chart.ChartMode.STOCK);
		assertEquals(4, read.GetMinRangeList().get(0).intValue());
		// The file gives five values, yet index 5 reads 15, so the list runs past what the file
		// holds.
		assertEquals(15, read.GetMinRangeList().get(5).intValue());
		read.SelectCurremtIndexNode("cci");
		assertEquals(33, read.GetCurrentIndexObject().GetIndexNodeList().get(0).GetCurrentVal(), 0);
	}
}
