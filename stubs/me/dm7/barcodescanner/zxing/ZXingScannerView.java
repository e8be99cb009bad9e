// Stand-in for the me.dm7 barcode scanner's ZXingScannerView (the served aars are built on the old
// support library). The camera is a device, not rebuilt: its preview frame is a Bitmap set on the view
// with setFrame. While the camera runs (startCamera to stopCamera) each frame is decoded for real with
// zxing, off the main thread, and a code found goes to the result handler on the main thread.
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class ZXingScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ResultHandler resultHandler;
    private volatile boolean cameraOn;
    private Bitmap frame;

    public ZXingScannerView(Context context) {
        super(context);
    }

    public ZXingScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResultHandler(ResultHandler handler) {
        resultHandler = handler;
    }

    /** The camera's preview frame. */
    public void setFrame(Bitmap bitmap) {
        frame = bitmap;
        if (cameraOn) decode(bitmap);
    }

    public void startCamera() {
        cameraOn = true;
        if (frame != null) decode(frame);
    }

    public void stopCamera() {
        cameraOn = false;
    }

    private void decode(Bitmap bitmap) {
        new Thread(() -> {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            Result result;
            try {
                result = new MultiFormatReader().decode(
                        new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            } catch (ReaderException e) {
                return; // no code in this frame
            }
            mainHandler.post(() -> {
                if (cameraOn && resultHandler != null) resultHandler.handleResult(result);
            });
        }, "ZXingScannerView").start();
    }
}
