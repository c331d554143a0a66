/*
 * Stand-in for the bank's server (not available): the server pages (_jsp_ actions), in the page
 * engine's own markup. A page is assembled from the fragment files in
 * stubs/bank-server/pages/<action>/ (sorted by name, each a piece of markup for the page's body), so
 * that each part of the app adds its own entries to a page in a file of its own. A whole page
 * (head, body, foot, mapscript) is the file stubs/bank-server/pages/<action>.xml, served as it is.
 */
package bankserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class PageActions {
	private PageActions() {
	}

	static void register(BankServer server) throws IOException {
		Path pages = server.data().dir.resolve("pages");
		try (DirectoryStream<Path> all = Files.newDirectoryStream(pages)) {
			for (Path path : all) {
				String name = path.getFileName().toString();
				if (Files.isDirectory(path))
					server.on(name, r -> r.xml("<page><body>" + fragments(path) + "</body></page>"));
				else if (name.endsWith(".xml"))
					server.on(name.substring(0, name.length() - 4),
							r -> r.xml(new String(Files.readAllBytes(path), StandardCharsets.UTF_8)));
			}
		}
	}

	/** The page's fragment files, joined in the order of their names. */
	static String fragments(Path dir) throws IOException {
		List<Path> files = new ArrayList<Path>();
		try (DirectoryStream<Path> all = Files.newDirectoryStream(dir, "*.xml")) {
			for (Path file : all)
				files.add(file);
		}
		Collections.sort(files);
		StringBuilder body = new StringBuilder();
		for (Path file : files)
			body.append(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
		return body.toString();
	}
}
