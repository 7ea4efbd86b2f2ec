// Stand-in for the app's PHP back end (team.php, 1.php, redem.php on their hosts; log.php, json.php,
// gettask.php under the Firebase link), stubs/: no such server can be had here. It listens on 127.0.0.1 at
// the JVM's http.proxyPort, so every call the app makes through the proxy settings reaches it as a CONNECT,
// after which it speaks TLS with a certificate made then for the host asked for, signed by its own CA, which
// HttpsURLConnection is told to trust. Plain http it refuses, as Android does for this app, whose manifest
// permits no cleartext. No host name is written here.
// It keeps rows of {id, number, amount} per user id and list type (group, history) from what the app posts;
// log.php checks against the users of backend.json; gettask.php reads task/total/<id> of the Firebase stand-in.
package backend;

import com.firebase.client.Firebase;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.security.auth.x500.X500Principal;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

public final class Backend {
    private static Backend running;

    private final JSONArray users;
    /** user id -> list type -> rows */
    private final Map<String, Map<String, List<JSONObject>>> rows = new HashMap<>();
    private int lastRow;
    private final KeyPair caKey = newKey();
    private final X500Principal caName = new X500Principal("CN=Back-end stand-in CA");
    private final X509Certificate ca;
    private final Map<String, SSLSocketFactory> tlsByHost = new HashMap<>();

    /** Starts the stand-in once for this process. */
    public static synchronized void start() throws Exception {
        if (running == null) {
            running = new Backend();
        }
    }

    private Backend() throws Exception {
        try (InputStream in = Backend.class.getResourceAsStream("/backend.json")) {
            users = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("users");
        }
        ca = sign(caName, caKey.getPublic(), null);
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("ca", ca);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        client.getSocketFactory().createSocket().close();
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        ServerSocket server = new ServerSocket(Integer.getInteger("http.proxyPort"), 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (true) {
                try {
                    Socket s = server.accept();
                    daemon(() -> serve(s));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    /** The answer to one call: path is the URL's path, form its decoded fields. */
    private synchronized String answer(String path, Map<String, String> form) throws Exception {
        String id = form.get("id");
        switch (path.replaceAll("/+$", "").replaceAll(".*/", "")) {
            case "team.php":
                int bonus = Integer.parseInt(String.valueOf(Firebase.valueAt("totaluser/income")));
                return add(id, "group", form.get("number"), String.valueOf(bonus / 50));
            case "redem.php":
                return add(id, "history", form.get("number"), "7");
            case "1.php":
            case "json.php":
                return new JSONArray(rows.getOrDefault(id, Map.of()).getOrDefault(form.get("type"), List.of())).toString();
            case "log.php":
                for (int i = 0; i < users.length(); i++) {
                    JSONObject u = users.getJSONObject(i);
                    if (u.getString("number").equals(form.get("number"))) {
                        return message(u.getString("pin").equals(form.get("pin")) ? "1" : "Wrong PIN");
                    }
                }
                return message("Number is not registered");
            case "gettask.php":
                Object total = Firebase.valueAt("task/total/" + id);
                return new JSONObject(Map.of("total", total == null ? "0" : String.valueOf(total))).toString();
            default:
                return message("No such page: " + path);
        }
    }

    private String add(String id, String type, String number, String amount) {
        JSONObject row = new JSONObject(Map.of("id", String.valueOf(++lastRow), "number", number, "amount", amount));
        rows.computeIfAbsent(id, k -> new HashMap<>()).computeIfAbsent(type, k -> new ArrayList<>()).add(row);
        return message("1");
    }

    private static String message(String m) {
        return new JSONObject(Map.of("message", m)).toString();
    }

    private void serve(Socket s) {
        try (s) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String[] line = readLine(in).split(" ");
            Map<String, String> headers = headers(in);
            if (!line[0].equals("CONNECT")) {
                throw new IOException("Refused cleartext " + line[0] + " " + line[1]);
            }
            String host = line[1].substring(0, line[1].lastIndexOf(':'));
            out.write("HTTP/1.1 200 OK\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            SSLSocket tls = (SSLSocket) tlsFor(host).createSocket(s, null, s.getPort(), true);
            tls.setUseClientMode(false);
            in = tls.getInputStream();
            out = tls.getOutputStream();
            line = readLine(in).split(" ");
            headers = headers(in);
            String body = new String(in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0"))),
                    StandardCharsets.UTF_8);
            Map<String, String> form = new HashMap<>();
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            byte[] json = answer(line[1], form).getBytes(StandardCharsets.UTF_8);
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                    + json.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(json);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Map<String, String> headers(InputStream in) throws IOException {
        Map<String, String> headers = new HashMap<>();
        for (String l = readLine(in); !l.isEmpty(); l = readLine(in)) {
            int colon = l.indexOf(':');
            headers.put(l.substring(0, colon).trim().toLowerCase(Locale.ROOT), l.substring(colon + 1).trim());
        }
        return headers;
    }

    /** Byte by byte, so that nothing past the line is consumed (the TLS handshake follows a CONNECT). */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new EOFException();
            }
            if (c != '\r') {
                b.append((char) c);
            }
        }
        return b.toString();
    }

    private synchronized SSLSocketFactory tlsFor(String host) throws Exception {
        SSLSocketFactory f = tlsByHost.get(host);
        if (f == null) {
            KeyPair key = newKey();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(null, null);
            char[] pw = "pw".toCharArray();
            ks.setKeyEntry("leaf", key.getPrivate(), pw,
                    new Certificate[] {sign(new X500Principal("CN=" + host), key.getPublic(), host), ca});
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext c = SSLContext.getInstance("TLS");
            c.init(kmf.getKeyManagers(), null, null);
            tlsByHost.put(host, f = c.getSocketFactory());
        }
        return f;
    }

    /** A certificate signed by the CA key: for host, or (host == null) the self-signed CA itself. */
    private X509Certificate sign(X500Principal subject, PublicKey key, String host) throws Exception {
        long now = System.currentTimeMillis();
        JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(caName, BigInteger.valueOf(System.nanoTime()),
                new Date(now - 3_600_000), new Date(now + 86_400_000), subject, key);
        if (host == null) {
            b.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
        } else {
            b.addExtension(Extension.subjectAlternativeName, false,
                    new GeneralNames(new GeneralName(GeneralName.dNSName, host)));
        }
        return new JcaX509CertificateConverter().getCertificate(
                b.build(new JcaContentSignerBuilder("SHA256withECDSA").build(caKey.getPrivate())));
    }

    private static KeyPair newKey() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
        g.initialize(256);
        return g.generateKeyPair();
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }
}
