/*
 * Stand-in for the bank's server (not available): push notices (the app's PushUrl in res/raw/db),
 * seeded from stubs/bank-server/push.properties (its top comment gives the format). Action:
 *   infoPush_asy_getPushInfo.action?clientId=..[&idenNum=..]  (GET, no login needed)
 *     <PushInfos><Result>1</Result><PushInfoList><PushInfo><INFO_TYPE/><INFO_TITLE/><INFO_BODY/>
 *     <INFO_URL/><PUSH_TIME_PRE_START/><PUSH_TIME_PRE_END/><IS_IN_CENTER>1</IS_IN_CENTER>
 *     <PUSH_TIME_NEXT/></PushInfo>...</PushInfoList></PushInfos>: the notices for all clients and
 *     for the customer with that ID number, whose time has come and not passed, that this client
 *     was not sent yet; PUSH_TIME_NEXT (yyyyMMddHHmmss) is push.nextPullMinutes on, or the end of
 *     the quiet time it falls in. None: <PushInfos><Result>0</Result></PushInfos>.
 */
package bankserver;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class PushActions {
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

	private PushActions() {
	}

	static void register(BankServer server) throws IOException {
		Properties seeds = server.data().seeds("push.properties");
		Map<String, Set<String>> sent = new ConcurrentHashMap<String, Set<String>>();
		server.on("infoPush_asy_getPushInfo.action", r -> {
			BankData.Customer c = null;
			for (BankData.Customer each : server.data().customers.values())
				if (each.idNumber != null && each.idNumber.equalsIgnoreCase(r.param("idenNum")))
					c = each;
			LocalDateTime now = LocalDateTime.now();
			String time = now.format(TIME), next = next(now, seeds).format(TIME);
			Set<String> done = sent.computeIfAbsent(r.param("clientId"), k -> ConcurrentHashMap.newKeySet());
			StringBuilder list = new StringBuilder();
			for (int n = 1; seeds.getProperty("notice." + n + ".to") != null; n++) {
				String key = "notice." + n + ".", to = seeds.getProperty(key + "to");
				boolean forThis = to.equals("all") || (c != null && to.equals(c.key));
				String from = seeds.getProperty(key + "from"), until = seeds.getProperty(key + "until");
				if (!forThis || time.compareTo(from) < 0 || time.compareTo(until) > 0 || !done.add(key))
					continue;
				list.append("<PushInfo>");
				for (String[] tag : new String[][] { { "INFO_TYPE", "type" }, { "INFO_TITLE", "title" }, { "INFO_BODY", "body" },
						{ "INFO_URL", "url" }, { "PUSH_TIME_PRE_START", "from" }, { "PUSH_TIME_PRE_END", "until" } })
					list.append('<').append(tag[0]).append('>').append(BankServer.esc(seeds.getProperty(key + tag[1]))).append("</").append(tag[0]).append('>');
				list.append("<IS_IN_CENTER>1</IS_IN_CENTER><PUSH_TIME_NEXT>").append(next).append("</PUSH_TIME_NEXT></PushInfo>");
			}
			r.xml(list.length() == 0 ? "<PushInfos><Result>0</Result></PushInfos>"
					: "<PushInfos><Result>1</Result><PushInfoList>" + list + "</PushInfoList></PushInfos>");
		});
	}

	/** push.nextPullMinutes from now, moved to the end of the quiet time when it falls in it. */
	static LocalDateTime next(LocalDateTime now, Properties seeds) {
		LocalDateTime next = now.plusMinutes(Long.parseLong(seeds.getProperty("push.nextPullMinutes")));
		String at = next.format(DateTimeFormatter.ofPattern("HHmmss"));
		String from = seeds.getProperty("push.quietFrom"), to = seeds.getProperty("push.quietTo");
		boolean quiet = from.compareTo(to) > 0 ? at.compareTo(from) >= 0 || at.compareTo(to) < 0 : at.compareTo(from) >= 0 && at.compareTo(to) < 0;
		if (!quiet)
			return next;
		LocalDateTime end = next.toLocalDate().atTime(Integer.parseInt(to.substring(0, 2)), Integer.parseInt(to.substring(2, 4)));
		return end.isBefore(next) ? end.plusDays(1) : end;
	}
}
