/*
 * Click handler that disables the capture button and asks the activity's camera for a JPEG shot.
 * The shot is handed to a PictureTakenListener through JpegPictureCallback. If the surface view or
 * its camera interface is null, no picture is taken and the button stays disabled.
 */
package q1.c.a.ui;

import android.view.View;
import android.widget.ImageView;

import com.aliyun.aliyunface.camera.CameraSurfaceView;
import com.aliyun.aliyunface.ui.OcrTakePhotoActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import face.sdk.core.camera.CameraImpl;
import face.sdk.core.camera.CameraInterface;
import face.sdk.core.camera.JpegPictureCallback;

@NBSInstrumented
public class CaptureButtonListener implements View.OnClickListener {
    public final OcrTakePhotoActivity activity;
    public final ImageView button;

    public CaptureButtonListener(OcrTakePhotoActivity activity, ImageView button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Disabled first so that repeated taps cannot start a second takePicture while one is
        // pending.
        button.setEnabled(false);
        CameraSurfaceView surfaceView = activity.a;
        if (surfaceView != null) {
            CameraInterface cameraInterface = surfaceView.getCameraInterface();
            if (cameraInterface != null) {
                PictureTakenListener pictureListener = new PictureTakenListener(activity);
                // Assumes the camera interface is a CameraImpl; any other implementation makes
                // this cast throw ClassCastException.
                CameraImpl cameraImpl = (CameraImpl) cameraInterface;
                cameraImpl.camera.takePicture(null, null, new JpegPictureCallback(cameraImpl, pictureListener));
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
