/*
 * Wraps an input connection so that content the keyboard commits, such as an image URI, is first
 * offered to the callback's view through ViewCompat.performReceiveContent. commitContent takes the
 * URI read permission when asked and packs the URI into a ContentInfoCompat. It uses the platform
 * builder on Android 12 and later and the compat builder below that. Anything the view leaves
 * unconsumed falls back to the wrapped connection.
 */
package app.ime.commit;

import app.camera.CameraExecutorTask;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import content.ContentInfoBuilder;
import content.ContentInfoBuilderImpl;

import app.camera.PlatformContentInfoBuilder;

public final class ContentCommitConnection extends InputConnectionWrapper {

    public final CameraExecutorTask callback;

    public ContentCommitConnection(final InputConnection target, final CameraExecutorTask callback) {
        // Passing false makes the wrapper immutable, so the target given here cannot be swapped
        // later through setTarget.
        super(target, false);
        this.callback = callback;
    }

    @Override
    public final boolean commitContent(final InputContentInfo inputContentInfo, final int flags, final Bundle opts) {

        final InputContentInfoCompat info = InputContentInfoCompat.wrap(inputContentInfo);
        final CameraExecutorTask cb = ContentCommitConnection.this.callback;

        Bundle opts2 = opts;

        // flag 1: the IME grants read permission on the content URI
        if ((flags & 1) != 0) {
            try {
                info.requestPermission();
            } catch (final Exception e) {
                Log.w(
                        "InputConnectionCompat",
                        "Can't insert content from IME; requestPermission() failed",
                        e
                );
                // If the permission request throws, the view is skipped entirely.
                return super.commitContent(inputContentInfo, flags, opts);
            }
            final InputContentInfo ici = (InputContentInfo) info.unwrap();
            // The extras are copied rather than changed in place. The unwrapped platform info is
            // stored under the androidx key so a receiver can reach it from the payload's extras.
            opts2 = opts == null ? new Bundle() : new Bundle(opts);
            opts2.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", ici);
        }

        final ClipData clip = new ClipData(
                info.getDescription(),
                new ClipData.Item(info.getContentUri())
        );

        // source 2: the content comes from the keyboard
        final ContentInfoBuilder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder = new PlatformContentInfoBuilder(clip, 2);
        } else {
            final ContentInfoBuilderImpl impl = new ContentInfoBuilderImpl();
            builder = impl;
            impl.clip = clip;
            impl.source = 2;
        }
        builder.setLinkUri(info.getLinkUri());
        builder.setExtras(opts2);

        final ContentInfoCompat payload = builder.build();
        final ContentInfoCompat remaining = ViewCompat.performReceiveContent((View) cb.view, payload);
        // performReceiveContent returns the unconsumed part, or null when the view took
        // everything. Null reports true without calling the wrapped connection. Any remainder
        // passes the original arguments onward, with the uncopied opts.
        return remaining == null || super.commitContent(inputContentInfo, flags, opts);
    }

}
