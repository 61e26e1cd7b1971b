// Stand-in for the CameraX library (androidx.camera), which is not available to this build.
// It acts as a simple camera device under CameraX's public names; it is not the real library.
package androidx.camera.lifecycle;

import android.content.Context;
import android.os.Looper;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Binds use cases to the device's cameras. */
public final class ProcessCameraProvider {
    private static ProcessCameraProvider instance;

    private final Map<Integer, DeviceCamera> cameras = new HashMap<>();
    private final List<UseCase> bound = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    /**
     * Resolved before it is returned, unlike CameraX, whose future may complete later after
     * initialization.
     */
    public static synchronized ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        if (instance == null) {
            instance = new ProcessCameraProvider();
        }
        ResolvableFuture<ProcessCameraProvider> future = ResolvableFuture.create();
        future.set(instance);
        return future;
    }

    /**
     * Ignores the lifecycle owner, unlike CameraX, which ties the binding to that lifecycle, and
     * creates a camera for any lens facing where CameraX throws if none matches.
     */
    public synchronized Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector,
            UseCase... useCases) {
        Integer facing = cameraSelector.getLensFacing();
        int lensFacing = facing == null ? 1 : facing;
        DeviceCamera camera = cameras.get(lensFacing);
        if (camera == null) {
            camera = new DeviceCamera();
            cameras.put(lensFacing, camera);
        }
        for (UseCase useCase : useCases) {
            useCase.bindToCamera(camera);
            bound.add(useCase);
        }
        return camera;
    }

    /** Unbinds every use case; the torch goes off as the camera is released. */
    public synchronized void unbindAll() {
        for (UseCase useCase : bound) {
            useCase.unbindFromCamera();
        }
        bound.clear();
        for (DeviceCamera camera : cameras.values()) {
            camera.setTorch(false);
        }
    }

    /** One camera of the device: it has a flash unit and keeps its torch state. */
    private static final class DeviceCamera implements Camera, CameraInfo, CameraControl {
        private final MutableLiveData<Integer> torchState = new MutableLiveData<>(0);

        @Override
        public CameraInfo getCameraInfo() {
            return this;
        }

        @Override
        public CameraControl getCameraControl() {
            return this;
        }

        @Override
        public boolean hasFlashUnit() {
            // Fixed true here, while CameraX reports whether the device's camera really has a
            // flash.
            return true;
        }

        @Override
        public LiveData<Integer> getTorchState() {
            return torchState;
        }

        @Override
        public ListenableFuture<Void> enableTorch(boolean torch) {
            setTorch(torch);
            ResolvableFuture<Void> future = ResolvableFuture.create();
            future.set(null);
            return future;
        }

        void setTorch(boolean torch) {
            Integer state = torch ? 1 : 0;
            if (Looper.myLooper() == Looper.getMainLooper()) {
                torchState.setValue(state);
            } else {
                torchState.postValue(state);
            }
        }
    }
}
