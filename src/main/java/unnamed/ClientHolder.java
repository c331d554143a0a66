/*
 * Process-wide holder for the current Client, DkkjClient, PageController and an integer code,
 * shared through getInstance. The instance is created eagerly, and the shown code never sets it
 * back to null.
 */
package unnamed;

import com.lanvelix.creditspace.Client;
import com.lanvelix.creditspace.DkkjClient;

public class ClientHolder {

	private static ClientHolder instance = new ClientHolder();
	private PageController listener;
	private Client client;
	private DkkjClient dkkjClient;
	private int code;

	public static ClientHolder getInstance() {
		if (instance == null) {
			instance = new ClientHolder();
		}
		return instance;
	}

	public Client getClient() {
		return client;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setClient(Client client) {
		this.client = client;
	}

	public void setDkkjClient(DkkjClient client) {
		this.dkkjClient = client;
	}

	public void setListener(PageController listener) {
		this.listener = listener;
	}

	public DkkjClient getDkkjClient() {
		return dkkjClient;
	}

	public int getCode() {
		return code;
	}

	/**
	 * Resets only the listener and the Client; the DkkjClient and code keep their values.
	 */
	public void clear() {
		listener = null;
		client = null;
	}

	public PageController getListener() {
		return listener;
	}

	/**
	 * Returns the same field as getListener.
	 */
	public PageController getCurrentListener() {
		return listener;
	}
}
