// Part of the stand-in for the app's backend: one request (query, form and multipart fields, cookies) and DesCipher decryption.
package com.brilazo.yunkandian.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

final class Req {
    static final class Part {
        String filename, type;
        byte[] bytes;
    }

    final String method;
    /** The path without leading or trailing slashes, repeated slashes folded ("//app/task/index" is "app/task/index"). */
    final String path;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, Part> files = new LinkedHashMap<>();
    final Map<String, String> cookies = new HashMap<>();
    /** "http://" + the Host the request came to + "/". */
    final String base;

    Req(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        // The request target as sent: URI parsing would take "//app/..." for an authority.
        String target = ex.getRequestURI().toString();
        if (target.startsWith("http://") || target.startsWith("https://")) {
            int slash = target.indexOf('/', target.indexOf("//") + 2);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int q = target.indexOf('?');
        String rawPath = q < 0 ? target : target.substring(0, q);
        path = decode(rawPath).replaceAll("/+", "/").replaceAll("^/|/$", "");
        if (q >= 0) {
            parseUrlEncoded(target.substring(q + 1));
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        }
        base = "http://" + host + "/";
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String c : cookie.split(";")) {
                int eq = c.indexOf('=');
                if (eq > 0) {
                    cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
                }
            }
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.toLowerCase().startsWith("multipart/")) {
            parseMultipart(body, type);
        } else if (body.length > 0) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        }
    }

    String get(String name) { return params.get(name); }

    String get(String name, String def) {
        String v = params.get(name);
        return v == null ? def : v;
    }

    int intParam(String name, int def) {
        String v = params.get(name);
        if (v == null) {
            return def;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\s*(-?\\d+)").matcher(v);
        return m.find() ? Integer.parseInt(m.group(1)) : def;
    }

    /**
     * A field the app encrypts with DesCipher, keyed by the plain "imei" field. Without "imei" the field
     * is taken as plain text (GetCashOtherOptionFragment sends it so). Null when missing or undecryptable.
     */
    String dec(String name) {
        String v = params.get(name);
        String key = params.get("imei");
        if (v == null || key == null || key.isEmpty()) {
            return v;
        }
        return decrypt(key, v);
    }

    /** DesCipher.decrypt: key = hex MD5 of the key text, DESede/CBC/PKCS5Padding, zero IV, Base64. */
    static String decrypt(String key, String data) {
        try {
            // '+' arrives as a space where the app puts the text in a query unencoded; the line breaks of
            // Android's Base64.DEFAULT are dropped.
            String b64 = data.replace(' ', '+').replaceAll("[\\r\\n\\t]", "");
            byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : md5) {
                hex.append(String.format("%02x", b));
            }
            DESedeKeySpec spec = new DESedeKeySpec(hex.toString().getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(spec),
                    new IvParameterSpec(new byte[8]));
            return new String(cipher.doFinal(Base64.getDecoder().decode(b64)), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            return null;
        }
    }

    private void parseUrlEncoded(String s) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k), decode(v));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            // URLDecoder.decode throws IllegalArgumentException on a malformed escape such as
            // "%zz" or a trailing "%"; here the text is returned undecoded instead.
            return s;
        }
    }

    /**
     * Multipart, leniently: ServerApi.postMultipartForStatus never writes the closing "--boundary--",
     * so a part also ends at the end of the body.
     */
    private void parseMultipart(byte[] body, String type) {
        int bi = type.toLowerCase().indexOf("boundary=");
        if (bi < 0) {
            return;
        }
        String boundary = type.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing boundary
            }
            int next = indexOf(body, delim, start);
            int end = next < 0 ? body.length : next;
            byte[] part = Arrays.copyOfRange(body, start, end);
            addPart(part);
            pos = next;
        }
    }

    private void addPart(byte[] part) {
        int headerEnd = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        if (headerEnd < 0) {
            return;
        }
        String headers = new String(part, 0, headerEnd, StandardCharsets.UTF_8);
        int from = headerEnd + 4;
        int to = part.length;
        if (to - from >= 2 && part[to - 2] == '\r' && part[to - 1] == '\n') {
            to -= 2;
        }
        byte[] content = Arrays.copyOfRange(part, from, Math.max(from, to));
        String name = null, filename = null, ctype = null;
        for (String h : headers.split("\r\n")) {
            String lower = h.toLowerCase();
            if (lower.startsWith("content-disposition:")) {
                name = attr(h, "name");
                filename = attr(h, "filename");
            } else if (lower.startsWith("content-type:")) {
                ctype = h.substring(13).trim();
            }
        }
        if (name == null) {
            return;
        }
        if (filename != null) {
            Part p = new Part();
            p.filename = filename;
            p.type = ctype;
            p.bytes = content;
            files.put(name, p);
        } else {
            params.put(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    private static String attr(String header, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[;\\s]" + name + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
