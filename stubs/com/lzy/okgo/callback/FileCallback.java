/*
 * Stand-in for OkGo 3's FileCallback (see com.lzy.okgo.OkGo): saves the body as destFileDir/destFileName and
 * hears of the request's start, progress, success or error and finish, on the main thread.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;

public abstract class FileCallback {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /** The file the body is written to; its folder is made if missing. */
    public File getDestFile() {
        File dir = new File(destFileDir);
        dir.mkdirs();
        return new File(dir, destFileName);
    }

    public void onStart(Request<File, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<File> response);

    public void onError(Response<File> response) {
    }

    public void onFinish() {
    }

    public void downloadProgress(Progress progress) {
    }
}
