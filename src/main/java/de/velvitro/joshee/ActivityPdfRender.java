/*
 * Renders a PDF for a calling app. The "export" bundle must carry "data" and "template" strings
 * that parse as JSON; each missing or corrupt value cancels with its own error text.
 * ReportPdfGenerator then builds the document from data, with the template as extraSource and the
 * application as config. The PDF is written into the files directory, and a FileProvider URI is
 * returned with read, write and persistable grants. Any failure while building or writing cancels
 * with the exception message.
 */
package de.velvitro.joshee;

import app.report.ReportPdfGenerator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPdfRender extends AppCompatActivity
{
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export);

        String filePath = this.getFilesDir().getPath();

        // Check exportData for given values
        Intent data_intent = new Intent();
        final Intent intent = this.getIntent();
        if (intent.hasExtra("export"))
        {
            final Bundle extraBundle = intent.getBundleExtra("export");

            // Data is checked before template, so a bundle missing both reports "missing data".
            if (!extraBundle.containsKey("data"))
            {
                data_intent.putExtra("error", "missing data");
                setResult(Activity.RESULT_CANCELED, data_intent);
                this.finish();
                return;
            }
            if (!extraBundle.containsKey("template"))
            {
                data_intent.putExtra("error", "missing template");
                setResult(Activity.RESULT_CANCELED, data_intent);
                this.finish();
                return;
            }

            try {
                String data = extraBundle.getString("data");
                // The parsed objects are discarded; this block only confirms that the strings are
                // valid JSON before the generator receives them as raw text.
                JSONObject dataJson = new JSONObject(data);
            } catch (JSONException e) {
                data_intent.putExtra("error", "corrupt json data");
                setResult(Activity.RESULT_CANCELED, data_intent);
                this.finish();
                return;
            }
            try {
                String template = extraBundle.getString("template");
                JSONObject templateJson = new JSONObject(template);
            } catch (JSONException e) {
                data_intent.putExtra("error", "corrupt json template");
                setResult(Activity.RESULT_CANCELED, data_intent);
                this.finish();
                return;
            }

            // filePath is the files directory, so the directory branch applies and the name is
            // MainActivity.dateFormat's text plus ".pdf"; two exports that format to the same text
            // write to the same file.
            File targetFile = new File(filePath);
            // Received a path, check if it is a directory to append a default filename
            if (targetFile.isDirectory()) {
                // FileName has no explicit filename, use defaults
                String fileName = MainActivity.dateFormat.format(new Date()) + ".pdf";
                targetFile = new File(filePath, fileName);
            }

            try (InputStream fontStream = this.getResources().openRawResource(R.raw.arial)) {
                // Write pdf to file
                Log.d("PR", (this.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)).getAbsolutePath());
                // The caller's template, checked above
                String extraSource = extraBundle.getString("template");

                String data = extraBundle.getString("data");
                JosheeApplication application = JosheeApplication.instance;
                ReportPdfGenerator generator = new ReportPdfGenerator();
                generator.config = application;
                generator.extraSource = extraSource;
                PdfDocument document = generator.createDocument(data);
                Log.d("PR", "TRY TO WRITE");
                // The output stream is closed by its own try block before the document is closed.
                try (OutputStream output = Files.newOutputStream(targetFile.toPath())) {
                    document.writeTo(output);
                }
                document.close();

                // Result available, return to caller
                setResult(Activity.RESULT_OK,
                        data_intent
                                .setData(FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", new File(targetFile.getPath()))
                                )
                                .addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
                                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                );
                this.finish();
                return;
            } catch (Exception e) {
                // The message can be null; the log then shows "null" and the error extra is null.
                Log.e("PR", String.valueOf(e.getMessage()));
                data_intent.putExtra("error", e.getMessage());
                setResult(Activity.RESULT_CANCELED, data_intent);
                this.finish();
                return;
            }
        }

        // Reached only when no "export" extra was passed.
        data_intent.putExtra("error", "missing export data");
        setResult(Activity.RESULT_CANCELED, data_intent);
        this.finish();
    }
}
