/*
 * Tracks a multi-file upload for the activity. Once a progress report shows the uploaded count
 * equal to the total, it calls the activity's static f. Each error is logged and turned into a
 * code that is passed to the activity's static e. Success reports only return true.
 */
package q1.c.a.ui;

import com.aliyun.aliyunface.log.RecordLevel;
import com.aliyun.aliyunface.ui.ToygerActivity;
import lib.face.sdk.log.FaceLogger;
import lib.face.sdk.net.upload.UploadResultListener;
import lib.util.text.concat.StringUtils2;

public class OssUploadCallback implements UploadResultListener {
    public final ToygerActivity activity;

    public OssUploadCallback(ToygerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUploadProgress(int uploadedCount, int totalCount) {
        // every file has been uploaded
        if (uploadedCount == totalCount) {
            // Only an exact match fires: 3 of 3 reaches f, while 2 of 3 does nothing.
            FaceLogger.instance.record(RecordLevel.LOG_INFO, "ossUploadFileSuccess",
                    "count", StringUtils2.concat("", totalCount));
            ToygerActivity.f(activity);
        }
    }

    @Override
    public boolean onUploadError(int index, String objectName, String fileName, String errMsg) {
        FaceLogger.instance.record(RecordLevel.LOG_ERROR, "ossUploadFileError",
                "idx", StringUtils2.concat("", index),
                "fileName", fileName, "errMsg", errMsg);
        // An invalid access key is checked first, ignoring case, and takes priority over the
        // per-file codes.
        if ("InvalidAccessKeyId".equalsIgnoreCase(errMsg)) {
            ToygerActivity.e(activity, "Z6003");
            return false;
        }
        // the error code depends on which file failed
        String errCode = "";
        // For an index below 0 or above 2, errCode stays empty, yet e is still called with it.
        if (index == 0) {
            errCode = "Z1026";
        } else if (1 == index) {
            errCode = "Z5112";
        } else if (2 == index) {
            errCode = "Z5113";
        }
        ToygerActivity.e(activity, errCode);
        return false;
    }

    @Override
    public boolean onUploadSuccess(int index, String objectName, String fileName) {
        // Returns true for each success and ignores the index and names.
        return true;
    }
}
