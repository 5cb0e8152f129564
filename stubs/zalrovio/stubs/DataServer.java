/*
 * Stand-in for the data servers the download tools read (the NOAA and NASA ftp servers and the
 * Kp forecast http host), which cannot be reached here. It is an HTTP proxy that serves files:
 * run the tools with -Dftp.proxyHost=localhost -Dftp.proxyPort=P -Dhttp.proxyHost=localhost
 * -Dhttp.proxyPort=P and the JDK sends each ftp:// or http:// read as GET <absolute URL>.
 * GET scheme://host/path answers with the file <folder>/host/path; a directory answers with its
 * file names, one per line; anything else is 404.
 *
 * Usage: java zalrovio.stubs.DataServer <port> <folder>
 */
package zalrovio.stubs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.Arrays;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class DataServer implements HttpHandler {

    private File folder;

    public DataServer(File folder) {
        this.folder = folder;
    }

    /**
     * Starts serving folder on port (0 picks a free one, see getAddress().getPort()).
     */
    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new DataServer(folder));
        server.start();
        return server;
    }

    public void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        File f = new File(folder, uri.getHost() + uri.getPath());
        byte[] body;
        if (uri.getHost() == null || !f.exists()) {
            body = ("Not found: " + uri + "\n").getBytes();
            ex.sendResponseHeaders(404, body.length);
        } else {
            if (f.isDirectory()) {
                String[] names = f.list();
                Arrays.sort(names);
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < names.length; i++) sb.append(names[i]).append('\n');
                body = sb.toString().getBytes();
            } else {
                body = Files.readAllBytes(f.toPath());
            }
            ex.sendResponseHeaders(200, body.length);
        }
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("Usage: java zalrovio.stubs.DataServer <port> <folder>");
            System.exit(1);
        }
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Serving " + args[1] + " as a proxy on port " + server.getAddress().getPort());
    }
}
