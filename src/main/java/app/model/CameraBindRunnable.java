package app.model;

import de.velvitro.joshee.ActivityCamera;

import java.util.LinkedHashSet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import v.Q_2;

import w.C_2;
import w.F_2;
import w.J_2;
import w.N_2;

/**
 * Binds a preview and an image capture for the requested lens to the activity, then wires the
 * capture and flash buttons to what was bound.
 */
public final class CameraBindRunnable implements Runnable
{
    public final ActivityCamera activity;
    public final w1.a_2 cameraFuture;
    public final int aspectRatio;
    public final int lensFacing;

    public CameraBindRunnable(ActivityCamera activity, z.b_2 cameraFuture, int aspectRatio, int lensFacing)
    {
        super();
        this.activity = activity;
        this.cameraFuture = cameraFuture;
        this.aspectRatio = aspectRatio;
        this.lensFacing = lensFacing;
    }

    @Override
    public final void run()
    {
        Future future = cameraFuture;
        int ratio = aspectRatio;
        int facing = lensFacing;
        int defaultMode = ActivityCamera.DEFAULT_MODE;
        ActivityCamera camera = activity;
        androidx.camera.lifecycle.c_2 provider;
        try {
            // Blocks until the provider is ready. Failures and interrupts are rethrown unchecked.
            provider = (androidx.camera.lifecycle.c_2) future.get();
        } catch (ExecutionException executionException) {
            throw new RuntimeException(executionException);
        } catch (InterruptedException interruptedException) {
            throw new RuntimeException(interruptedException);
        }

        o.a_2 previewBuilder = new o.a_2(4);
        previewBuilder.b.l(F_2.j, ratio);
        Q_2 preview = previewBuilder.c();
        o.a_2 captureBuilder = new o.a_2(3);
        N_2 options = captureBuilder.b;
        w.c_2 option = C_2.z;
        int captureMode = 1;
        options.l(option, captureMode);
        options = captureBuilder.b;
        // The capture rotation is read once per bind from the current display rotation.
        int displayRotation = camera.getWindowManager().getDefaultDisplay().getRotation();
        option = F_2.k;
        options.l(option, displayRotation);
        v.F_2 imageCapture = captureBuilder.b();
        LinkedHashSet filters = new LinkedHashSet();
        J_2 lensFilter = new J_2();
        lensFilter.a = facing;
        filters.add(lensFilter);
        v.o_2 selector = new v.o_2();
        selector.a = filters;
        provider.b();
        v.j_2 boundCamera = provider.a(camera, selector, preview, imageCapture);
        // Action 0 takes the image capture and action 1 takes the bound camera, matching the cases
        // in SwitchClickListener.
        camera.captureButton.setOnClickListener(new SwitchClickListener(activity, 0, imageCapture));
        camera.flashButton.setOnClickListener(new SwitchClickListener(activity, 1, boundCamera));
        // The surface provider is attached last, after binding and listener setup.
        preview.v(camera.previewView.getSurfaceProvider());
    }
}
