/*
 * Stand-in for the two web sites that the app reads, which can't be reached here: www.tbeeb.net's
 * word search (/med/search.php?q=WORD) and www.webteb.com's terms by letter (/terms/LETTER). An
 * HTTPS server on 127.0.0.1:443 serves both from a terms file, one term a line: Arabic title, English
 * title and description, separated by tabs. A word matches either title, a letter the English
 * title's first letter; pages hold 10 terms (?pageindex=N, from 1). pom.xml points the app at it:
 * the JVM's hosts file maps both names here, and its trust store holds the key that it serves with.
 */
package sites;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.List;
import java.util.Locale;
import java.util.function.BiPredicate;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SitesStandIn {

    private static final int PAGE = 10;

    private final List<String[]> terms;
    private final HttpsServer server;

    public SitesStandIn(Path termsFile) throws Exception {
        terms = Files.readAllLines(termsFile, StandardCharsets.UTF_8).stream()
                .filter(line -> !line.isEmpty()).map(line -> line.split("\t", 3)).collect(Collectors.toList());
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("javax.net.ssl.trustStore")))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/med/search.php", exchange -> serve(exchange, query(exchange, "q"),
                (term, word) -> lower(term[0]).contains(word) || lower(term[1]).contains(word)));
        server.createContext("/terms/", exchange -> serve(exchange, exchange.getRequestURI().getPath().substring("/terms/".length()),
                (term, letter) -> lower(term[1]).startsWith(letter)));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange, String key, BiPredicate<String[], String> matches) throws IOException {
        String wanted = lower(key);
        String page = query(exchange, "pageindex");
        int from = (page.isEmpty() ? 0 : Integer.parseInt(page) - 1) * PAGE;
        List<String[]> found = terms.stream().filter(term -> matches.test(term, wanted)).collect(Collectors.toList());
        StringBuilder html = new StringBuilder("<html><body><div class=\"main-content content\"><div class=\"count\">")
                .append(found.size()).append("</div>\n");
        for (String[] term : found.subList(Math.min(from, found.size()), Math.min(from + PAGE, found.size()))) {
            html.append("<div class=\"term\"><h2>").append(term[0]).append(" - <span>").append(term[1])
                    .append("</span></h2><p>").append(term[2]).append("</p></div>\n");
        }
        byte[] body = html.append("<div class=\"pagination\"></div><div class=\"article-bottom\"></div></body></html>")
                .toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static String lower(String text) {
        return text.toLowerCase(Locale.ROOT);
    }
}
