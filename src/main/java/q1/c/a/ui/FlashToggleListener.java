/*
 * Click handler that flips the activity's f_3 flag, switches the camera flash between torch and
 * off to match, and then swaps the flash icon. It reaches the camera through the static
 * CameraSurfaceView.f rather than through the activity. So that field must hold a CameraImpl with
 * an open camera whenever the button is tapped.
 */
package q1.c.a.ui;

import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;

import com.aliyun.aliyunface.camera.CameraSurfaceView;
import com.aliyun.aliyunface.ui.OcrTakePhotoActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import face.sdk.core.R;
import face.sdk.core.camera.CameraImpl;

@NBSInstrumented
public class FlashToggleListener implements View.OnClickListener {
    public final OcrTakePhotoActivity activity;

    public FlashToggleListener(OcrTakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The flag is flipped first, and both the flash mode and the icon below follow the new
        // value.
        activity.f_3 = !activity.f_3;
        // 打开或关闭闪光灯常亮
        if (activity.f_3) {
            CameraImpl cameraImpl = (CameraImpl) CameraSurfaceView.f;
            Camera.Parameters parameters = cameraImpl.camera.getParameters();
            if (parameters != null) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                cameraImpl.camera.setParameters(parameters);
            }
        } else {
            CameraImpl cameraImpl = (CameraImpl) CameraSurfaceView.f;
            Camera.Parameters parameters = cameraImpl.camera.getParameters();
            if (parameters != null) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                cameraImpl.camera.setParameters(parameters);
            }
        }
        // The icon changes only when this view exists in the current layout; the flag and the
        // flash change either way.
        ImageView img = (ImageView) activity.findViewById(R.id.ocr_close_shark_img);
        if (img != null) {
            if (activity.f_3) {
                img.setImageResource(R.drawable.ocr_open_shark);
            } else {
                img.setImageResource(R.drawable.ocr_close_shark);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
