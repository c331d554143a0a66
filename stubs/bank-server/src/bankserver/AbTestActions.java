/*
 * Stand-in for the bank's server (not available): the A/B test that tells the app its server
 * addresses (the app's AbTestUrl in res/raw/config). Action, no login needed:
 *   configProcess_asy_abTest.action  (the app posts <Request><synTime/><serverType/></Request>)
 *     <response><responseCode>200</responseCode><synTime>yyyyMMddHHmmss</synTime><entrys>
 *     <entry><name/><serverUrl/></entry>...</entrys></response>: the entries that AbTestManager
 *     keeps, each an address of this server as the request reached it: map and entry1 (the
 *     server), push (infoPush_asy_getPushInfo.action) and updatebillstate
 *     (bill_asy_updateBillState.action?type=1, to which the app adds &ids=).
 */
package bankserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

final class AbTestActions {
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

	private AbTestActions() {
	}

	static void register(BankServer server) {
		server.on("configProcess_asy_abTest.action", r -> {
			String base = "http://" + r.ex.getRequestHeaders().getFirst("Host") + BankServer.BASE;
			String[] entries = { "map", base, "entry1", base, "push", base + "infoPush_asy_getPushInfo.action",
					"updatebillstate", base + "bill_asy_updateBillState.action?type=1" };
			StringBuilder xml = new StringBuilder("<response><responseCode>200</responseCode><synTime>")
					.append(LocalDateTime.now().format(TIME)).append("</synTime><entrys>");
			for (int i = 0; i < entries.length; i += 2)
				xml.append("<entry><name>").append(entries[i]).append("</name><serverUrl>")
						.append(BankServer.esc(entries[i + 1])).append("</serverUrl></entry>");
			r.xml(xml.append("</entrys></response>").toString());
		});
	}
}
