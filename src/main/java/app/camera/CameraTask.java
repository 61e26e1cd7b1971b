/*
 * Runs one of many small camera, preview and barcode-scan jobs as a single Runnable, with the
 * integer kind choosing the branch and target and payload cast to whatever types that branch
 * expects. A kind paired with the wrong object types fails with a ClassCastException when the task
 * runs. The branches cover preview surface requests, packing a barcode result into an activity
 * result Intent, serial executor chaining, capture listener and use-case bookkeeping, image
 * post-processing, and mapping camera states to a preview stream state. Saving an image takes two
 * steps: kind 17 moves the file and then queues a new task of kind 18 on the saver's executor to
 * report the Uri. All three fields are final, so each task instance always runs the same branch on
 * the same objects.
 */
package app.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.graphics.YuvImage;
import android.hardware.camera2.TotalCaptureResult;
import android.net.Uri;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import androidx.camera.view.PreviewView;
import androidx.lifecycle.LiveData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

import scanner.RawImage;
import scanner.ScanOutcome;
import app.scan.ScanWrapper;
import capture.CameraDeviceHolder;
import capture.CaptureListener;
import capture.CaptureListenerHolder;
import capture.CaptureSession;
import capture.ProcessingRequest;
import capture.SessionRunnable;
import capture.UseCaseManager;
import executors.ExecutorsFactory;
import executors.TaskExecutor;
import androidx.camera.core.SurfaceRequest;
import androidx.core.content.res.ResourcesCompat.FontCallback;
import functions.ErrorEnvelope;
import functions.FunctionWrapper;
import androidx.camera.core.ImageCapture;
import futures.FutureChain;
import futures.FutureTransforms;
import futures.TransformFuture;
import image.ImageData;
import com.google.common.util.concurrent.ListenableFuture;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import logging.AppLog;
import app.model.CameraResultCallback;
import output.ImageOutput;
import core.CameraBinding;
import core.CameraController;
import androidx.camera.core.ImageCaptureException;
import core.CameraListener;
import core.CameraNode;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import core.CameraTarget;
import core.CaptureProcessorInputProxy;
import core.CaptureProcessorPipeline;
import core.ImageSaver;
import core.InternalImage;
import androidx.camera.core.Preview;
import core.ProcessorRequest;
import impl.CameraRepository;
import impl.CameraState;
import impl.DeferrableSurface;
import impl.ResultAction;
import impl.StateChange;
import impl.StateObserver;
import impl.UseCaseEntry;
import state.UpdateState;
import view.ViewState;
import com.google.zxing.ResultMetadataType;
import support.internal.SerialExecutor;

public final class CameraTask implements Runnable {
    /**
     * Selects the branch in run(); values 0 to 25 have their own case, and any other value falls
     * to the default branch, which treats target as a StateObserver.
     */
    public final int kind;
    /**
     * Receiver of the work; its required type depends on kind, for example a CaptureSession for
     * kinds 6 and 7 or an ImageSaver for kinds 17 and 18.
     */
    public final Object target;
    /**
     * Argument for the work, for example a SurfaceRequest, a ScanOutcome, a temporary File or a
     * Uri; kind 21 accepts null here.
     */
    public final Object payload;

    /**
     * The parameter order is target, kind, payload, which differs from the field order, so callers
     * must pass the receiver first.
     */
    public CameraTask(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Counter used only by case 4 to number the byte-segment extras; it is declared before the
        // switch because all cases share one scope.
        int i = 0;
        switch (this.kind) {
            // Forwards the surface request to the surface provider of the PreviewView held by the
            // host.
            case 0:
                PreviewView previewView = (PreviewView) ((BarcodeHost) this.target).holder;
                previewView.getSurfaceProvider().onSurfaceRequested((SurfaceRequest) this.payload);
                return;
            case 1:
                SurfaceRequestCallback impl = ((SurfaceViewImplementation) this.target).impl;
                SurfaceRequest request = (SurfaceRequest) this.payload;
                // Clears the previous state before storing the new request, so nothing from an
                // earlier request remains when the new resolution is recorded.
                impl.reset();
                impl.request = request;
                Size size = (Size) request.getResolution();
                impl.size = size;
                impl.ready = false;
                // When no suitable surface is ready yet, resizes the SurfaceView's holder to the
                // requested resolution, for example 1280x720, and leaves the rest to the later
                // surface callback.
                if (!impl.isReady()) {
                    AppLog.debug("SurfaceViewImpl", "Wait for new Surface creation.");
                    impl.holder.surfaceView.getHolder().setFixedSize(size.getWidth(), size.getHeight());
                    return;
                }
                return;
            case 2:
                TextureViewImplementation holder = (TextureViewImplementation) this.target;
                SurfaceRequest currentRequest = holder.request;
                // Clears the stored request only when the payload is the very instance still held,
                // so a newer request that replaced it is not dropped.
                if (currentRequest != null && currentRequest == ((SurfaceRequest) this.payload)) {
                    holder.request = null;
                    holder.surface = null;
                }
                OpenCameraTask openCameraTask = holder.task;
                // Any pending task is cancelled and cleared whether or not the request matched.
                if (openCameraTask != null) {
                    openCameraTask.cancel();
                    holder.task = null;
                    return;
                }
                return;
            case 3:
                ((FontCallback) this.target).onFontRetrieved((Typeface) this.payload);
                return;
            case 4:
                String imagePath;
                ScanWrapper wrapper = (ScanWrapper) ((BarcodeHost) this.target).holder;
                // Passed to addFlags on the result Intent built below.
                int flags = 524288;
                boolean saveImage = wrapper.saveImage;
                Activity activity = wrapper.activity;
                ScanOutcome scanResult = (ScanOutcome) this.payload;
                // When saving is enabled, the frame goes YUV to JPEG at quality 90 in memory, is
                // decoded to a Bitmap, rotated if needed and written as a JPEG at quality 100 to a
                // temp file in the cache directory.
                if (saveImage) {
                    RawImage rawImage = scanResult.image;
                    ImageData imageData = rawImage.data;
                    Rect rect = new Rect(0, 0, imageData.width, imageData.height);
                    YuvImage yuvImage = new YuvImage(imageData.bytes, rawImage.format, imageData.width, imageData.height, null);
                    ByteArrayOutputStream ostream = new ByteArrayOutputStream();
                    yuvImage.compressToJpeg(rect, 90, ostream);
                    byte[] bytes = ostream.toByteArray();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 2 halves both dimensions, so a 1920x1080 frame decodes to a
                    // 960x540 bitmap.
                    options.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                    // With a rotation of 90, for example, postRotate turns the 960x540 bitmap into
                    // a new 540x960 bitmap; with no rotation the decoded bitmap is kept.
                    if (rawImage.rotation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rawImage.rotation);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                    }
                    try {
                        File temp = File.createTempFile("barcodeimage", ".jpg", wrapper.activity.getCacheDir());
                        FileOutputStream fostream = new FileOutputStream(temp);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fostream);
                        fostream.close();
                        imagePath = temp.getAbsolutePath();
                    } catch (IOException e) {
                        Log.w("i", "Unable to create temporary file and store bitmap! " + e);
                        imagePath = null;
                    }
                } else {
                    imagePath = null;
                }
                // The text and the format name are always sent; raw bytes go in only when they are
                // non-null and non-empty.
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.addFlags(flags);
                intent.putExtra("SCAN_RESULT", scanResult.result.getText());
                intent.putExtra("SCAN_RESULT_FORMAT", scanResult.result.getBarcodeFormat().toString());
                byte[] rawBytes = scanResult.result.getRawBytes();
                if (rawBytes != null && rawBytes.length > 0) {
                    intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
                }
                Map metadata = scanResult.result.getResultMetadata();
                // Each metadata extra is added only when its entry is present, so the receiver
                // must treat all of them as optional.
                if (metadata != null) {
                    if (metadata.containsKey(ResultMetadataType.UPC_EAN_EXTENSION)) {
                        intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata.get(ResultMetadataType.UPC_EAN_EXTENSION).toString());
                    }
                    Number orientation = (Number) metadata.get(ResultMetadataType.ORIENTATION);
                    if (orientation != null) {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", orientation.intValue());
                    }
                    String ecLevel = (String) metadata.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
                    if (ecLevel != null) {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", ecLevel);
                    }
                    Iterable<byte[]> byteSegments = (Iterable) metadata.get(ResultMetadataType.BYTE_SEGMENTS);
                    if (byteSegments != null) {
                        // Each segment gets its own numbered extra: two segments become
                        // SCAN_RESULT_BYTE_SEGMENTS_0 and SCAN_RESULT_BYTE_SEGMENTS_1.
                        for (byte[] byteSegment : byteSegments) {
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + i, byteSegment);
                            ++i;
                        }
                    }
                }
                if (imagePath != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", imagePath);
                }
                // -1 is Activity.RESULT_OK; the result is set before the wrapper finishes so it is
                // delivered with the finishing activity.
                activity.setResult(-1, intent);
                wrapper.finish();
                return;
            case 5:
                // getClass() on the target throws a NullPointerException before the command runs
                // if the executor is null.
                Runnable command = (Runnable) this.payload;
                ((SerialExecutor) this.target).getClass();
                // scheduleNext runs in finally, so the queue moves on to its next command even if
                // this one throws.
                try {
                    command.run();
                    return;
                } finally {
                    ((SerialExecutor) this.target).scheduleNext();
                }
            case 6:
                CaptureSession captureSession = (CaptureSession) this.target;
                // Drops the repository from both the registry's set and its state map so the two
                // stay consistent.
                CameraStateRegistry registry = captureSession.registry;
                ((HashSet) registry.repositories).remove((CameraRepository) this.payload);
                ((ArrayMap) registry.repositoryStates).remove((CameraRepository) this.payload);
                return;
            case 7:
                CaptureSession session = (CaptureSession) this.target;
                long timestamp = session.getTimestamp();
                // Builds a future from a SessionRunnable bound to the session's current timestamp,
                // and that future's outcome is passed on to the given Completer on the shared
                // executor.
                ListenableFuture buildUseCase = CallbackToFutureAdapter.getFuture(new SessionRunnable(session, timestamp));
                TaskExecutor callbackExecutor = ExecutorsFactory.get();
                FutureTransforms.addCallbackWithFlag(true, buildUseCase, (Completer) this.payload, callbackExecutor);
                return;
            case 8:
                ((CameraRepository) this.target).add((ResponseCache) this.payload);
                return;
            case 9:
                ((CameraRepository) this.target).update((ViewState) this.payload);
                return;
            case 10:
                CaptureListenerHolder listenerHolder = (CaptureListenerHolder) this.target;
                // Matching listeners are gathered first and removed after the loop, because
                // removing from the HashSet while iterating it would throw
                // ConcurrentModificationException.
                HashSet pending = new HashSet<>();
                HashSet listeners = (HashSet) listenerHolder.listeners;
                Iterator listenerItr = listeners.iterator();
                while (listenerItr.hasNext()) {
                    CaptureListener listener = (CaptureListener) listenerItr.next();
                    if (listener.matches((TotalCaptureResult) this.payload)) {
                        pending.add(listener);
                    }
                }
                if (pending.size() > 0) {
                    listeners.removeAll(pending);
                    return;
                }
                return;
            case 11:
                Surface surface = (Surface) this.target;
                SurfaceTexture surfaceTexture = (SurfaceTexture) this.payload;
                // Releases the Surface and then the SurfaceTexture it was created from.
                surface.release();
                surfaceTexture.release();
                return;
            case 12:
                UseCaseManager useCaseManager = (UseCaseManager) this.target;
                String id = (String) this.payload;
                useCaseManager.logEvent("Use case " + id + " INACTIVE", null);
                Map<String, UseCaseEntry> entries = ((LinkedHashMap) useCaseManager.state.useCases);
                // The entry is marked inactive and removed only when it is also not attached; an
                // unknown id changes nothing, but notifyChanged still runs.
                if (entries.containsKey(id)) {
                    UseCaseEntry useCase = (UseCaseEntry) entries.get(id);
                    useCase.active = false;
                    if (!useCase.attached) {
                        entries.remove(id);
                    }
                }
                useCaseManager.notifyChanged();
                return;
            case 13:
                CameraListener listener2 = (CameraListener) this.target;
                // getClass() throws a NullPointerException early if the listener is null, before
                // the action is applied to it.
                listener2.getClass();
                ((ResultAction) this.payload).apply(listener2);
                return;
            case 14:
                InternalImage internalImage = (InternalImage) this.payload;
                CaptureProcessorPipeline processor = (CaptureProcessorPipeline) this.target;
                boolean finished;
                // The closed flag is read under the processor's lock, and processing continues
                // only if the pipeline is still open.
                synchronized (processor.lock) {
                    finished = processor.closed;
                }
                if (!finished) {
                    Size outputSize = new Size(internalImage.width(), internalImage.height());
                    processor.source.getClass();
                    // Uses only the first key returned by the config's key-set iterator and its
                    // Integer value as the stage id; the config must hold at least one entry or
                    // next() throws.
                    Object key = (String) processor.source.getConfig().values.keySet().iterator().next();
                    Object stageId = processor.source.getConfig().values.get((String) key);

                    stageId = (Integer) stageId;
                    ProcessorRequest processorRequest = new ProcessorRequest(internalImage, outputSize, processor.source);
                    // The source is cleared right after it is wrapped in the request, so each
                    // source is handed to processing only once.
                    processor.source = null;
                    ProcessingRequest req = new ProcessingRequest(Collections.singletonList((Integer) stageId), (String) key);
                    req.attach(processorRequest);
                    // A processing failure is logged and not rethrown, so the processing flag is
                    // still cleared and finish() still runs below.
                    try {
                        processor.processor.process(req);
                    } catch (Exception e) {
                        AppLog.error("CaptureProcessorPipeline", "Post processing image failed! " + e.getMessage());
                    }
                }
                // Reached whether or not the pipeline was closed, so processing always ends with
                // the flag reset under the lock and finish() called.
                synchronized (processor.lock) {
                    processor.processing = false;
                }
                processor.finish();
                return;
            case 15:
                CameraBinding binding = (CameraBinding) this.target;
                binding.getClass();
                // Error code 4 is raised with the binding's string form in the message and
                // delivered to the callback's onError.
                ImageCaptureException error = new ImageCaptureException(4, "Not bound to a valid Camera [" + binding + "]", null);
                ((CameraResultCallback) ((ErrorEnvelope) this.payload).callback).onError(error);
                return;
            case 16:
                CameraController controller = (CameraController) this.target;
                controller.holder.update((InternalImage) this.payload);
                return;
            case 17:
                File image = (File) this.payload;
                ImageSaver saver = (ImageSaver) this.target;
                // Starts as true so any path that does not explicitly succeed reports a failure; a
                // null output file sets it false with a null result Uri.
                boolean hasCause = true;
                // Despite its name, this holds the error message given to fail(); it stays null on
                // success.
                String outputPath = null;
                Object result = null;
                Exception exception = null;
                try {
                    // Keeps the checked IOException catch below valid.
                    if (false) {
                        throw (IOException) null;
                    }
                    saver.output.getClass();
                    if ((File) saver.output.getFile() != null) {
                        File destination = (File) saver.output.getFile();
                        // The existing destination is deleted first so the rename has a free
                        // target.
                        if (destination.exists()) {
                            destination.delete();
                        }
                        // If the rename fails, the message is set and hasCause becomes true, for
                        // example giving fail(1, "Failed to rename file.", null); a Uri is still
                        // built but is not reported.
                        outputPath = !image.renameTo(destination) ? "Failed to rename file." : null;
                        hasCause = !(outputPath == null);
                        result = Uri.fromFile(destination);
                    } else {
                        hasCause = false;
                    }
                } catch (IOException | IllegalArgumentException e) {
                    outputPath = "Failed to write destination file.";
                    exception = e;
                } finally {
                    // The temp file is deleted in every case; after a successful rename nothing
                    // remains at its old path.
                    image.delete();
                }
                if (hasCause) {
                    saver.fail(1, outputPath, exception);
                } else {
                    try {
                        // Success is reported through a new kind-18 task on the saver's executor;
                        // if that executor rejects it, the callback is skipped after logging.
                        saver.executor.execute(new CameraTask(saver, 18, result));
                    } catch (RejectedExecutionException e) {
                        AppLog.error("ImageSaver", "Application executor rejected executing OnImageSavedCallback.onImageSaved callback. Skipping.");
                    }
                }
                return;
            case 18:
                ImageSaver imageSaver = (ImageSaver) this.target;
                Uri uri = (Uri) this.payload;
                imageSaver.getClass();
                // Wraps the saved file's Uri, which may be null when no output file was set, and
                // reports it to the callback's onImageSaved.
                ImageCapture.OutputFileResults results = new ImageCapture.OutputFileResults(uri);
                ((CameraResultCallback) imageSaver.callbackOwner.callback).onImageSaved(results);
                return;
            case 19:
                CameraTarget cameraTarget = (CameraTarget) this.target;
                cameraTarget.getClass();
                ((ResultAction) this.payload).apply(cameraTarget);
                return;
            case 20:
                // Forwards the request to the given surface provider.
                Preview.SurfaceProvider previewSink = (Preview.SurfaceProvider) this.target;
                previewSink.onSurfaceRequested((SurfaceRequest) this.payload);
                return;
            case 21:
                CaptureProcessorInputProxy inputProxy = (CaptureProcessorInputProxy) this.target;
                // The proxy is closed before the completer is set, so whoever waits on the
                // completer sees it already closed; a null completer is allowed.
                inputProxy.close();
                Completer callback = (Completer) this.payload;
                if (callback != null) {
                    callback.set(null);
                }
                return;
            case 22:
                CameraNode node = (CameraNode) this.target;
                ((ResultAction) this.payload).apply(node.state);
                return;
            case 23:
                Exception exception2 = (Exception) this.payload;
                String message = exception2.getMessage();
                Throwable cause = exception2.getCause();
                CameraExecutorTask executorTask = (CameraExecutorTask) this.target;
                executorTask.getClass();
                AppLog.error("ImageCapture", "Processing image failed! " + message);
                ((CameraController) executorTask.controller).fail(2, message, cause);
                return;
            case 24:
                DeferrableSurface surface2 = (DeferrableSurface) this.target;
                String creationStackTrace = (String) this.payload;
                surface2.getClass();
                int previousCloseCount;
                try {
                    // Blocks until the termination future completes; on success the open counter
                    // drops by one and the new value is reported with the total use count.
                    surface2.terminationFuture.get();
                    // decrementAndGet returns the value after the decrement, so an open count of 3
                    // reports 2.
                    previousCloseCount = DeferrableSurface.openCount.decrementAndGet();
                    surface2.notifyTerminated(previousCloseCount, DeferrableSurface.useCountSum.get(), "Surface terminated");
                    return;
                } catch (Exception e) {
                    // On failure, the stack trace recorded when the surface was created is logged,
                    // then the closed flag and use count are read under the surface's lock for the
                    // thrown message.
                    AppLog.error("DeferrableSurface", "Unexpected surface termination for " + surface2 + "\nStack Trace:\n" + creationStackTrace);
                    synchronized (surface2.lock) {
                        Object[] formatArgs = new Object[3];
                        Object value, closedValue;
                        value = surface2;
                        closedValue = surface2.closed;
                        formatArgs[0] = value;
                        formatArgs[1] = closedValue;
                        value = surface2.useCount;
                        formatArgs[2] = value;
                        throw new IllegalArgumentException(String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", formatArgs), e);
                    }
                }
            case 25:
                ((LiveData) ((ImageOutput) this.target).value).removeObserver((StateObserver) this.payload);
                return;
            default:
                StateObserver observer = (StateObserver) this.target;
                // State changes are ignored once the observer is inactive.
                if (observer.active.get()) {
                    StateChange change = (StateChange) this.payload;
                    change.getClass();
                    PreviewStreamStateObserver listener3 = observer.listener;
                    listener3.getClass();
                    CameraState state = (CameraState) change.state;
                    CameraState cameraState = CameraState.CLOSING;

                    // Both handled branches set the stream state to IDLE first; any state outside
                    // the two groups leaves everything unchanged.
                    StreamState streamState = StreamState.IDLE;

                    if (state == cameraState || state == CameraState.CLOSED || state == CameraState.RELEASING || state == CameraState.RELEASED) {
                        listener3.setState(streamState);
                        // On closing or release states, a pending open chain is cancelled without
                        // interrupting it, so a later open state can start a new one.
                        if (listener3.opening) {
                            listener3.opening = false;
                            FutureChain chain = (FutureChain) listener3.pendingFuture;
                            if (chain != null) {
                                chain.cancel(false);
                                listener3.pendingFuture = null;
                            }
                        }
                    } else if ((state == CameraState.OPENING || state == CameraState.OPEN || state == CameraState.PENDING_OPEN) && !listener3.opening) {
                        listener3.setState(streamState);
                        CameraDeviceHolder deviceHolder = (CameraDeviceHolder) listener3.device;
                        // This list is shared by OpenCameraTask and UpdateState, so the open step
                        // and the final state update work on the same collection.
                        ArrayList list = new ArrayList<>();
                        FutureChain chain = FutureChain.of(CallbackToFutureAdapter.getFuture(new OpenCameraTask(listener3, deviceHolder, list)));
                        TransformFuture chain1 = FutureTransforms.catching(chain, new OpenFailureHandler(listener3), ExecutorsFactory.get());
                        TaskExecutor executor = ExecutorsFactory.get();
                        TransformFuture catchingFuture = FutureTransforms.catching(chain1, new FunctionWrapper(26, new OpenFailureHandler(listener3)), executor);
                        // The outermost future is kept so a later close event can cancel the
                        // chain.
                        listener3.pendingFuture = catchingFuture;
                        FutureTransforms.addCallback(catchingFuture, new UpdateState(listener3, list, deviceHolder, 2), ExecutorsFactory.get());
                        // Set after the chain is wired up, and cleared again only by the closing
                        // branch above.
                        listener3.opening = true;
                    }
                }
                return;
        }
    }
}
