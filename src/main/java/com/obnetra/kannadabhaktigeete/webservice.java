/*
 * Sends one URL-encoded form POST to the endpoint named by webMethName and returns the reply body
 * decoded as UTF-8. The connection is disconnected on every path. Any I/O failure, including an
 * error status raised when the reply is read, reaches the caller as IOException.
 */
package com.obnetra.kannadabhaktigeete;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Calls the app's web service: one form POST per method.
 */
public class webservice {
    public static final String SERVICE_URL = "http://webservice.example/Service.asmx/";

    /**
     * POSTs the payload as the form field named by type to SERVICE_URL + webMethName and returns
     * the answer's body. A failed call throws.
     */
    public static String invokeHelloWorldWS(String payload, String webMethName, String type) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVICE_URL + webMethName).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                // Only the payload is URL-encoded; type is written as given, so it must already be
                // a valid form field name. With type json the body reads json= followed by the
                // encoded payload.
                out.write((type + "=" + URLEncoder.encode(payload, "UTF-8")).getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
