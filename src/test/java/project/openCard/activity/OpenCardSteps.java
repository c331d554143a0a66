package project.openCard.activity;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnelix.input.SecureKeys;
import com.lanvelix.creditspace.AppHost;
import com.lanvelix.creditspace.DkkjClient;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import bankserver.BankServer;
import unnamed.EditTextField;
import unnamed.HomeLoginTest;

/**
 * A user's steps on the card and account screens, shared by their tests; a test of the screens
 * behind 个人信息 extends it and starts there.
 */
abstract class OpenCardSteps {
	BankServer server;
	AppHost host;
	personInfo info;

	/** From the program's start: 张三 logs in and opens 个人信息 from the side menu. */
	@Before
	public void openPersonInfo() throws Exception {
		server = BankServer.start(BankServer.DEFAULT_PORT);
		host = new AppHost();
		DkkjClient client = host.home();
		HomeLoginTest.logIn(host, server);
		client.closeMenu();
		host.settle(1000);
		clickRow(host, "个人信息");
		host.settle(2500);
		info = (personInfo) host.top();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Clicks the row (the clickable parent) of the shown label with this text, top window first. */
	static void clickRow(AppHost host, String text) {
		TextView label = find(host, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
		((View) label.getParent()).performClick();
	}

	/** The first shown view that matches, top window first. */
	@SuppressWarnings("unchecked")
	static <T extends View> T find(AppHost host, Predicate<View> what) {
		List<View> windows = host.windows();
		for (int i = windows.size() - 1; i >= 0; i--) {
			View found = find(windows.get(i), what);
			if (found != null) {
				return (T) found;
			}
		}
		throw new AssertionError("not shown; the texts: " + host.texts());
	}

	private static View find(View view, Predicate<View> what) {
		if (view.getVisibility() != View.VISIBLE || what.test(view)) {
			return view.getVisibility() == View.VISIBLE ? view : null;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), what);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Types the digits on the secure keyboard that the field opens, then its done key. */
	static void type(AppHost host, EditTextField field, String digits) {
		field.showhandle();
		host.settle(300);
		SecureKeys.type(host.top(), digits);
		SecureKeys.tap(host.top(), -3);
		host.settle(300);
	}

	/** The texts of every dialog shown so far, the timed ones that closed by themselves too. */
	static List<String> dialogTexts() {
		List<String> texts = new ArrayList<String>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			collect(dialog.getWindow().getDecorView(), texts);
		}
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}
}
