/*
 * Stand-in for the bank's server (not available): the bank's records held in memory, seeded from
 * stubs/bank-server/data.properties (its top comment gives the format).
 */
package bankserver;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

final class BankData {

	/** A customer of the bank: the card/ID login and the member login both name one. */
	static final class Customer {
		final String key;
		String name;
		String idType;
		String idNumber;
		String nickName;
		String memberPwd;
		String queryPwd;
		String phone;
		final List<Card> cards = new ArrayList<Card>();

		Customer(String key) {
			this.key = key;
		}
	}

	/** A credit card of a customer. */
	static final class Card {
		final String number;
		Customer owner;
		String expiry;
		String cvv2;
		String state;
		/** Credit limit and the amount still available (RMB yuan), the same in every action; payments lower it. */
		BigDecimal limit = BigDecimal.ZERO;
		BigDecimal available = BigDecimal.ZERO;

		Card(String number) {
			this.number = number;
		}
	}

	final Map<String, Customer> customers = new LinkedHashMap<String, Customer>();
	final Map<String, Card> cards = new LinkedHashMap<String, Card>();
	final Properties settings = new Properties();
	/** The folder of the seed file, where the modules' own seed files are. */
	Path dir;

	/** Reads the seed file; a card naming an unknown customer stops the load. */
	static BankData load(Path file) throws IOException {
		Properties p = new Properties();
		try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			p.load(in);
		}
		BankData data = new BankData();
		data.dir = file.toAbsolutePath().getParent();
		// Customers first, so that the cards can name them.
		List<String> names = new ArrayList<String>(new TreeSet<String>(p.stringPropertyNames()));
		names.sort((a, b) -> Boolean.compare(!a.startsWith("customer."), !b.startsWith("customer.")));
		for (String name : names) {
			String value = p.getProperty(name).trim();
			String[] parts = name.split("\\.");
			if (parts.length == 3 && parts[0].equals("customer")) {
				Customer c = data.customer(parts[1]);
				switch (parts[2]) {
				case "name": c.name = value; break;
				case "idType": c.idType = value; break;
				case "idNumber": c.idNumber = value; break;
				case "nickName": c.nickName = value; break;
				case "memberPwd": c.memberPwd = value; break;
				case "queryPwd": c.queryPwd = value; break;
				case "phone": c.phone = value; break;
				default: throw new IOException("unknown field " + name + " in " + file);
				}
			} else if (parts.length == 3 && parts[0].equals("card")) {
				Card card = data.cards.computeIfAbsent(parts[1], Card::new);
				switch (parts[2]) {
				case "customer":
					Customer owner = data.customers.get(value);
					if (owner == null)
						throw new IOException(name + " names no customer in " + file);
					card.owner = owner;
					owner.cards.add(card);
					break;
				case "expiry": card.expiry = value; break;
				case "cvv2": card.cvv2 = value; break;
				case "state": card.state = value; break;
				case "limit": card.limit = new BigDecimal(value); break;
				case "available": card.available = new BigDecimal(value); break;
				default: throw new IOException("unknown field " + name + " in " + file);
				}
			} else {
				data.settings.setProperty(name, value);
			}
		}
		return data;
	}

	/** A module's own seed file beside data.properties, read as UTF-8 properties. */
	Properties seeds(String name) throws IOException {
		Properties p = new Properties();
		try (Reader in = Files.newBufferedReader(dir.resolve(name), StandardCharsets.UTF_8)) {
			p.load(in);
		}
		return p;
	}

	private Customer customer(String key) {
		return customers.computeIfAbsent(key, Customer::new);
	}

	int setting(String name, int fallback) {
		String value = settings.getProperty(name);
		return value == null ? fallback : Integer.parseInt(value);
	}

	String setting(String name) {
		return settings.getProperty(name, "");
	}

	/** The customer with this ID type and number (the card/ID login), or null. */
	Customer byId(String idType, String idNumber) {
		for (Customer c : customers.values()) {
			if (c.idType != null && c.idType.equals(idType) && c.idNumber != null
					&& c.idNumber.equalsIgnoreCase(idNumber))
				return c;
		}
		return null;
	}

	/** The customer with this member name or phone number (the member login), or null. */
	Customer byMemberName(String name) {
		for (Customer c : customers.values()) {
			if (name != null && (name.equals(c.nickName) || name.equals(c.phone)))
				return c;
		}
		return null;
	}

	/**
	 * The seed file: the system property bankserver.data if set, else
	 * stubs/bank-server/data.properties found from the working directory or from where these
	 * classes were loaded, walking up the folders.
	 */
	static Path defaultFile() throws IOException {
		String set = System.getProperty("bankserver.data");
		if (set != null && !set.isEmpty())
			return Paths.get(set);
		List<Path> starts = new ArrayList<Path>();
		starts.add(Paths.get("").toAbsolutePath());
		try {
			starts.add(Paths.get(BankData.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		} catch (URISyntaxException | RuntimeException e) {
			// no code source: the working directory alone is searched
		}
		for (Path start : starts) {
			for (Path dir = start; dir != null; dir = dir.getParent()) {
				Path file = dir.resolve("stubs/bank-server/data.properties");
				if (Files.isRegularFile(file))
					return file;
				file = dir.resolve("data.properties");
				if (dir.getFileName() != null && dir.getFileName().toString().equals("bank-server")
						&& Files.isRegularFile(file))
					return file;
			}
		}
		throw new IOException("stubs/bank-server/data.properties not found; set -Dbankserver.data=FILE");
	}
}
