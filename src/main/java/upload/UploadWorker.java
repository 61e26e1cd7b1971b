package upload;

import android.content.SharedPreferences;
import android.util.Log;

import app.net.NetworkClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Upload worker: sends each pending file to the app's server (the host the sign-in uses, POST
 * /upload with the sign-in's bearer token, the file as a form part named after it) and moves each
 * sent file into the submitted folder. A file whose send fails stays where it is for the next run.
 */
public final class UploadWorker implements Runnable {
    public final int kind;
    public final SharedPreferences preferences;
    public final File[] files;
    public final File submittedDir;

    public UploadWorker(SharedPreferences preferences, File[] files, File submittedDir, int kind) {
        this.kind = kind;
        this.preferences = preferences;
        this.files = files;
        this.submittedDir = submittedDir;
    }

    @Override
    public void run() {
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (send(file)) {
                file.renameTo(new File(submittedDir, file.getName()));
                Log.d("UPLOAD", "SENT " + file.getName());
            } else {
                Log.d("UPLOAD", "FAILED " + file.getName());
            }
        }
    }

    public final boolean send(File file) {
        String content;
        try {
            // ISO-8859-1 keeps one char per byte, which the client writes back byte for byte.
            content = new String(readFile(file), StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        NetworkClient client = NetworkClient.httpsPost(preferences.getString("field_initial_server", "localhost") + "/upload");
        client.headers.put("Authorization", "Bearer " + preferences.getString("bearer", ""));
        client.formParts.put(file.getName(), content);
        client.execute();
        return client.responseCode >= 200 && client.responseCode < 300;
    }

    public static byte[] readFile(File file) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try (InputStream input = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                output.write(buffer, 0, n);
            }
        }
        return output.toByteArray();
    }
}
