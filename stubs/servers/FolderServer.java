// Stand-in for the internet servers the app fetches from, which can't be had here: the share ad server
// (AdConstants.FTP_HOSTS, its config XML), the hosts that downloads come from, and the network-time
// host (DateUtil, only the Date header is read). A plain static web server on this machine: it serves
// the files of one folder over HTTP on the loopback address, on a port chosen free, with byte ranges
// (206 and Content-Range) and a Date header on every answer. Its threads are daemons.
package servers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import fi.iki.elonen.NanoHTTPD;

public class FolderServer extends NanoHTTPD {

	private final File root;

	public FolderServer(File root) {
		super("127.0.0.1", 0);
		this.root = root;
	}

	/** Starts a server for this folder and returns it; {@link #url()} is its base URL. */
	public static FolderServer serve(File root) throws IOException {
		FolderServer server = new FolderServer(root);
		server.start(SOCKET_READ_TIMEOUT, true);
		return server;
	}

	/** http://127.0.0.1:PORT, without a trailing slash. */
	public String url() {
		return "http://127.0.0.1:" + getListeningPort();
	}

	@Override
	public Response serve(IHTTPSession session) {
		File file = new File(root, session.getUri());
		if (!file.isFile())
			return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
		long length = file.length();
		long start = 0;
		long end = length - 1;
		String range = session.getHeaders().get("range");
		try {
			if (range != null) {
				String[] span = range.replace("bytes=", "").split("-", 2);
				start = Long.parseLong(span[0].trim());
				if (span.length > 1 && !span[1].trim().isEmpty())
					end = Math.min(end, Long.parseLong(span[1].trim()));
				if (start > end) {
					Response none = newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, MIME_PLAINTEXT, "");
					none.addHeader("Content-Range", "bytes */" + length);
					return none;
				}
			}
			InputStream in = new FileInputStream(file);
			in.skip(start);
			Response response = newFixedLengthResponse(range == null ? Response.Status.OK : Response.Status.PARTIAL_CONTENT,
					getMimeTypeForFile(file.getName()), in, end - start + 1);
			response.addHeader("Accept-Ranges", "bytes");
			if (range != null)
				response.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + length);
			return response;
		} catch (NumberFormatException e) {
			return newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, MIME_PLAINTEXT, "");
		} catch (IOException e) {
			return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.toString());
		}
	}
}
