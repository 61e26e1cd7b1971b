/*
 * Sends one HTTP request through HttpURLConnection and returns the response body as text.
 * httpsPost sets up the fields, and callers then add headers and formParts and call execute. The
 * URL prefix and method text are looked up in schemeNames and methodNames, so only values put in
 * those maps have text. execute stores responseCode and, on failure, errorMessage, and returns
 * whatever body had been read.
 */
package app.net;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Simple class to execute an HTTP request.
 *
 * Sends form parts, if any, as multipart/form-data.
 */
public final class NetworkClient {

    public EnumStringMap<HttpMethod> methodNames;
    public EnumStringMap<Scheme> schemeNames;

    public HttpMethod method;
    public Scheme scheme;
    public String path;
    public HashMap<String, String> headers;
    public HashMap<String, String> formParts;

    /**
     * Set only once a status arrives; it keeps its earlier value, 0 for a new client, if execute
     * fails first.
     */
    public int responseCode;
    /**
     * Not cleared by a later successful execute.
     */
    public String errorMessage;

    /** A POST to "https://" + path, with no headers or form parts yet. */
    public static NetworkClient httpsPost(String path) {
        NetworkClient client = new NetworkClient();
        // Each client gets its own maps with text only for POST and HTTPS, so any other method or
        // scheme also needs an entry.
        client.methodNames = new EnumStringMap<>();
        client.methodNames.put(HttpMethod.POST, "POST");
        client.schemeNames = new EnumStringMap<>();
        client.schemeNames.put(Scheme.HTTPS, "https://");
        client.method = HttpMethod.POST;
        client.scheme = Scheme.HTTPS;
        client.path = path;
        client.headers = new HashMap<>();
        client.formParts = new HashMap<>();
        return client;
    }



    /**
     * Executes the request. On failure the exception message is kept in errorMessage.
     * @return Response body
     */
    public String execute() {

        HttpURLConnection urlConnection = null;

        StringBuilder result = new StringBuilder();

        try {
            // The path holds the host and the rest of the URL and is appended right after the
            // scheme text.
            URL url = new URL(schemeNames.get(scheme) + path);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(methodNames.get(method));

            // A Content-Type set here is overwritten when form parts exist.
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }

            if (formParts.size() > 0) {
                String lineBreak = "\r\n";
                // A random UUID as the boundary makes a clash with part contents unlikely.
                String separator = UUID.randomUUID().toString();

                urlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + separator);
                // Without doOutput, getOutputStream below throws a ProtocolException.
                urlConnection.setDoOutput(true);

                // writeBytes keeps only the low eight bits of each char, so names and values
                // should be Latin-1 text.
                DataOutputStream output = new DataOutputStream(urlConnection.getOutputStream());

                if (formParts.size() > 0) {
                    for (Map.Entry<String, String> entry : formParts.entrySet()) {
                        // Each part is a boundary line, a disposition header, a blank line and
                        // then the value.
                        output.writeBytes("--" + separator + lineBreak);
                        output.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + lineBreak);
                        output.writeBytes(lineBreak);
                        output.writeBytes(entry.getValue() + lineBreak);
                    }
                }

                output.writeBytes("--" + separator + "--" + lineBreak);

                output.flush();
                output.close();
            }

            // Sends the request if it has not been sent yet and waits for the status.
            responseCode = urlConnection.getResponseCode();

            urlConnection.getURL();

            //getErrorStream to get body of error responses
            BufferedReader reader = new BufferedReader(new InputStreamReader(responseCode < 400 ? urlConnection.getInputStream() : urlConnection.getErrorStream()));
            String line;
            // Lines are joined without their breaks, so a multi-line body comes back as one line.
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            reader.close();


        } catch (ProtocolException e) {
            // IOException is the supertype of the three types above, so its handler must follow
            // theirs; each handler logs a tag and keeps the message.
            Log.d("NETWORK_CLIENT", "Protokol EXC");
            errorMessage = e.getMessage();
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            Log.d("NETWORK_CLIENT", "Timeout EXC");
            errorMessage = e.getMessage();
            e.printStackTrace();
        } catch (MalformedURLException e) {
            Log.d("NETWORK_CLIENT", "Malformed EXC");
            errorMessage = e.getMessage();
            e.printStackTrace();
        } catch (IOException e) {
            Log.d("NETWORK_CLIENT", "IO EXC");
            errorMessage = e.getMessage();
            e.printStackTrace();
        } catch (Exception e) {
            Log.d("NETWORK_CLIENT", "EXC");
            // No Exception escapes, so callers check errorMessage or responseCode instead.
            errorMessage = e.getMessage();
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.getHeaderFields();

                urlConnection.disconnect();
            }
        }


        return result.toString();
    }
}
