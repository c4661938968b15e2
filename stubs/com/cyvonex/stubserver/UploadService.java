package com.cyvonex.stubserver;

import com.google.gson.JsonObject;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the cloud object storage behind VKVos (Aliyun OSS) and for the backend that issues
 * its upload access tokens. The storage is served on its own loopback port (the token's endpoint),
 * not through the JDK server, because the OSS SDK reads the "Content-Type" header in exactly that
 * spelling. {@link
 * #issueToken()} gives an access token as the app's upload API would: "header.payload" in URL-safe
 * Base64 JSON, for the cloud "oss", the bucket "vkvos", the key prefix "vos/" and temporary STS
 * credentials. Objects under /vos/ take the OSS calls VKVos makes: PutObject, and the multipart
 * upload (InitiateMultipartUpload, UploadPart, CompleteMultipartUpload, AbortMultipartUpload). The
 * stored bytes are readable through {@link #object(String)}. Signatures are not checked.
 */
public class UploadService {

    private static final String BUCKET = "vkvos";
    private static final String PREFIX = "vos/";

    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, TreeMap<Integer, byte[]>> uploads = new ConcurrentHashMap<>();

    private ServerSocket socket;

    void register(StubServer server) {
        try {
            socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    new Thread(() -> serve(client)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "upload-service");
        accept.setDaemon(true);
        accept.start();
    }

    void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    /** The bytes stored under the object key (with its "vos/" prefix), or null. */
    public byte[] object(String key) {
        return objects.get(key);
    }

    public String issueToken() {
        JsonObject header = new JsonObject();
        header.addProperty("expires", System.currentTimeMillis() / 1000 + 3600);
        header.addProperty("tag", "stub");
        JsonObject sts = new JsonObject();
        sts.addProperty("accessKeyId", "STS." + UUID.randomUUID());
        sts.addProperty("accessKeySecret", UUID.randomUUID().toString());
        sts.addProperty("securityToken", UUID.randomUUID().toString());
        JsonObject payload = new JsonObject();
        payload.addProperty("cloud", "oss");
        payload.addProperty("region", "oss-stub");
        payload.addProperty("endpoint", "http://127.0.0.1:" + socket.getLocalPort());
        payload.addProperty("bucket", BUCKET);
        payload.addProperty("prefix", PREFIX);
        payload.addProperty("token", sts.toString());
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        return b64.encodeToString(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    /** One request a connection (the answer says Connection: close). */
    private void serve(Socket client) {
        try (Socket s = client) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] requestLine = readLine(in).split(" ");
            int length = 0;
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                if (h.toLowerCase().startsWith("content-length:")) {
                    length = Integer.parseInt(h.substring(15).trim());
                }
            }
            byte[] body = in.readNBytes(length);
            handle(requestLine[0], URI.create(requestLine[1]), body, s.getOutputStream());
        } catch (IOException ignored) {
        }
    }

    private void handle(String method, URI uri, byte[] body, OutputStream response) throws IOException {
        // path-style (/<bucket>/<key>) as the SDK sends it to an IP endpoint
        String key = uri.getPath().substring(1);
        if (key.startsWith(BUCKET + "/")) {
            key = key.substring(BUCKET.length() + 1);
        }
        Map<String, String> query = StubServer.parseParams(uri.getRawQuery());
        String xml = "";
        String etag = null;
        int status = 200;
        if ("POST".equals(method) && query.containsKey("uploads")) {
            String uploadId = UUID.randomUUID().toString().replace("-", "");
            uploads.put(uploadId, new TreeMap<>());
            xml = "<InitiateMultipartUploadResult><Bucket>" + BUCKET + "</Bucket><Key>" + key
                    + "</Key><UploadId>" + uploadId + "</UploadId></InitiateMultipartUploadResult>";
        } else if ("PUT".equals(method) && query.containsKey("uploadId")) {
            TreeMap<Integer, byte[]> parts = uploads.get(query.get("uploadId"));
            if (parts == null) {
                // Unlike OSS, which answers an unknown upload id with a NoSuchUpload XML error,
                // this stub sends 404 with an empty body.
                status = 404;
            } else {
                parts.put(Integer.parseInt(query.get("partNumber")), body);
                etag = etag(body);
            }
        } else if ("POST".equals(method) && query.containsKey("uploadId")) {
            // OSS builds the object only from the parts listed in the request's XML body; this
            // stub ignores that body and joins every part it holds for the upload id, in ascending
            // part number.
            TreeMap<Integer, byte[]> parts = uploads.remove(query.get("uploadId"));
            if (parts == null) {
                status = 404;
            } else {
                ByteArrayOutputStream whole = new ByteArrayOutputStream();
                for (byte[] part : parts.values()) {
                    whole.write(part);
                }
                objects.put(key, whole.toByteArray());
                // This ETag is the MD5 of the whole joined object, whereas OSS gives a multipart
                // object an ETag that is not the MD5 of its content.
                etag = etag(whole.toByteArray());
                xml = "<CompleteMultipartUploadResult><Location>http://" + BUCKET + ".oss.example/" + key
                        + "</Location><Bucket>" + BUCKET + "</Bucket><Key>" + key + "</Key><ETag>" + etag
                        + "</ETag></CompleteMultipartUploadResult>";
            }
        } else if ("DELETE".equals(method) && query.containsKey("uploadId")) {
            uploads.remove(query.get("uploadId"));
            // OSS answers an abort for an unknown upload id with 404 NoSuchUpload, while this stub
            // answers 204 whether or not the id was known.
            status = 204;
        } else if ("PUT".equals(method)) {
            objects.put(key, body);
            etag = etag(body);
        } else {
            // GET, HEAD and every other OSS operation end here with 405 and an empty body, though
            // OSS serves them.
            status = 405;
        }
        byte[] out = xml.getBytes(StandardCharsets.UTF_8);
        StringBuilder head = new StringBuilder("HTTP/1.1 " + status + " " + (status / 100 == 2 ? "OK" : "Error") + "\r\n");
        head.append("x-oss-request-id: ").append(UUID.randomUUID()).append("\r\n");
        if (etag != null) {
            head.append("ETag: ").append(etag).append("\r\n");
        }
        head.append("Content-Type: ").append(xml.isEmpty() ? "text/plain" : "application/xml").append("\r\n");
        head.append("Content-Length: ").append(out.length).append("\r\nConnection: close\r\n\r\n");
        response.write(head.toString().getBytes(StandardCharsets.US_ASCII));
        response.write(out);
        response.flush();
    }

    private static String etag(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder("\"");
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02X", b));
            }
            return hex.append('"').toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
