package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How page scripts read calls: a call that ends an argument or a condition gives its value. */
@RunWith(RobolectricTestRunner.class)
public class ScriptFunctionTest {
	private static Object run(String body) {
		LocalStorage.setAppContext(RuntimeEnvironment.getApplication());
		new ScriptPage("function t(){\n" + body + "\n}", new WebPage(null)).callFunction("t", new Object[0], "t()");
		return LocalStorage.getValue("r");
	}

	@Test
	public void callsInArgumentsAndConditions() {
		assertEquals("深圳", run("var e = encodeurl(\"深圳\"); localStorage.setItem(\"r\", decodeurl(e));"));
		assertEquals("q=%E6%B7%B1%E5%9C%B3!", run("localStorage.setItem(\"r\", \"q=\" + encodeurl(\"深圳\") + \"!\");"));
		assertEquals("empty", run("if (ismatch(\"\", \"[\\\\s]{1,20}\")) { localStorage.setItem(\"r\", \"ok\"); } else { localStorage.setItem(\"r\", \"empty\"); }"));
		assertEquals("ok", run("if (ismatch(\"12\", \"[\\\\d]{1,3}\")) { localStorage.setItem(\"r\", \"ok\"); }"));
	}

	@Test
	public void viewStatusAndMenuCallsLeaveThePageCache() throws Exception {
		File cached = new File("/data/data/" + ScreenConfig.sessionId + "/checkcache/page");
		cached.getParentFile().mkdirs();
		cached.createNewFile();
		run("saveviewstatus(); showmenu();");
		assertTrue(cached.exists());
	}

	@Test
	public void pageFunctionsGiveTheirResultsToOtherFunctions() {
		LocalStorage.setAppContext(RuntimeEnvironment.getApplication());
		new ScriptPage("function g(a){\nreturn a + \"!\";\n}\nfunction h(a){\nreturn g(a);\n}\nfunction n(){\n}\n"
				+ "function t(){\nvar x = h(\"a\");\nvar y = n();\nlocalStorage.setItem(\"r\", x + g(\"b\"));\n}", new WebPage(null)).callFunction("t", new Object[0], "t()");
		assertEquals("a!b!", LocalStorage.getValue("r"));
	}
}
