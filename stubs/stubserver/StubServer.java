package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's servers at the *.example hosts (app config, theme lists and zips, ad
 * config, promotions, statistics, games): one small server, HTTP on port 80 and HTTPS on 443 of a
 * loopback address, serving real files from a folder that a run or test prepares.
 * <p>
 * GET, HEAD and POST answer the file {@code <folder>/<host><path>}, or
 * {@code <folder>/<host><path>?<query>} where that one exists. A POST to a path with no file is a
 * report (statistics): its body is appended as one line to {@code <folder>/<host><path>.log} and
 * answered {@code {"status":1}}. Anything else is 404.
 * <p>
 * The code's host names reach it through target/stub-server/hosts ({@code -Djdk.net.hosts.file})
 * and its certificate, made by keytool for those hosts, is trusted through
 * target/stub-server/keystore.jks ({@code -Djavax.net.ssl.trustStore}); both are written by
 * {@code --prepare}, which the build runs before the tests.
 * <p>
 * Start beside a run, from the project folder (as root, for ports 80 and 443):
 * {@code java -cp target/classes stubserver.StubServer <folder>}; tests use start and stop.
 */
public class StubServer {

    public static final String[] HOSTS = {
            "cdn.dl.config-global.example", "cdn.dl.config-cn.example",
            "cdn.dl.global-host.example", "cdn.dl.cn-host.example", "cdn.dl.example",
            "cdn.cmsapi.example", "api.fotoad.example", "static.games.example",
            "www.vendor.example", "www.applock-vendor.example"};
    public static final String PASSWORD = "changeit";
    private static final File DIR = new File("target/stub-server");

    private static volatile File root;
    private static HttpServer[] servers;

    public static void main(String[] args) throws Exception {
        if (args.length > 0 && args[0].equals("--prepare")) {
            prepare();
            return;
        }
        File folder = new File(args.length > 0 ? args[0] : "target/stub-server/www");
        start(folder);
        System.out.println("serving " + folder.getAbsolutePath() + " on " + address() + ":80 and :443");
    }

    /**
     * This machine's address for the hosts: a loopback address of its own for each checkout, so
     * that test runs of several checkouts on one machine do not share ports 80 and 443.
     */
    private static String address() {
        int h = DIR.getAbsolutePath().hashCode();
        return "127.0." + ((h >>> 8) & 0xff) + "." + (1 + (h & 0xff) % 254);
    }

    /**
     * Writes the hosts file and, when missing, the keystore with a key and certificate for every
     * host.
     */
    public static void prepare() throws IOException, InterruptedException {
        DIR.mkdirs();
        Files.write(new File(DIR, "hosts").toPath(), ("127.0.0.1 localhost\n" + address() + " "
                + String.join(" ", HOSTS) + "\n").getBytes(StandardCharsets.UTF_8));
        File keystore = new File(DIR, "keystore.jks");
        if (!keystore.exists()) {
            StringBuilder san = new StringBuilder("SAN=");
            for (String host : HOSTS) {
                san.append(san.length() > 4 ? "," : "").append("dns:").append(host);
            }
            String keytool = System.getProperty("java.home") + "/bin/keytool";
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub-server", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "3650", "-dname", "CN=stub-server", "-ext", san.toString(),
                    "-storetype", "JKS", "-keystore", keystore.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                    .inheritIO().start();
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
    }

    /**
     * Serves the folder; the first call starts the servers, later calls only change the folder.
     */
    public static synchronized void start(File folder) throws Exception {
        root = folder;
        if (servers != null) {
            return;
        }
        prepare();
        HttpServer http = HttpServer.create(new InetSocketAddress(address(), 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address(), 443), 0);
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(new File(DIR, "keystore.jks"))) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        servers = new HttpServer[]{http, https};
        for (HttpServer server : servers) {
            server.createContext("/", StubServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
    }

    /**
     * Frees the ports (a test ends with this, so other test runs on the machine can serve).
     */
    public static synchronized void stop() {
        if (servers != null) {
            for (HttpServer server : servers) {
                server.stop(0);
            }
            servers = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            File file = new File(new File(root, host), path);
            File withQuery = new File(file.getPath() + "?" + query);
            if (query != null && withQuery.isFile()) {
                file = withQuery;
            }
            byte[] request = exchange.getRequestBody().readAllBytes();
            String method = exchange.getRequestMethod();
            if (file.isFile()) {
                send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
            } else if (method.equals("POST") && request.length > 0) {
                File log = new File(file.getPath() + ".log");
                log.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(log, true)) {
                    out.write(new String(request, StandardCharsets.UTF_8).replace('\n', ' ').getBytes(StandardCharsets.UTF_8));
                    out.write('\n');
                }
                send(exchange, 200, contentType(""), "{\"status\":1}".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            exchange.getResponseBody().write(body);
        }
    }

    private static String contentType(String name) {
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
        switch (ext) {
            case "png":
                return "image/png";
            case "jpg":
                return "image/jpeg";
            case "zip":
                return "application/zip";
            case "html":
                return "text/html; charset=UTF-8";
            default:
                return "application/json; charset=UTF-8";
        }
    }
}
