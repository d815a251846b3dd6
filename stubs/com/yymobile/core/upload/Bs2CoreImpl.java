/*
 * Stand-in for the host's file upload core: a token for the file name, and the upload done locally
 * (the file copied into the "upload" folder of the app's files; its file URL is the uploaded URL).
 */
package com.yymobile.core.upload;

import android.net.Uri;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.mobilelive.Photo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

import io.reactivex.Flowable;

public class Bs2CoreImpl implements IBs2Core {
    @Override
    public Flowable<Bs2TokenReqEvent> getBs2TokenReq(String fileName) {
        String token = UUID.randomUUID().toString();
        MLog.info("Bs2Core", "token %s for %s", token, fileName);
        return Flowable.just(new Bs2TokenReqEvent(0, token));
    }

    @Override
    public Flowable<String> uploadPhoto(Photo photo) {
        return Flowable.fromCallable(() -> {
            File dir = new File(BasicConfig.getInstance().getAppContext().getFilesDir(), "upload");
            dir.mkdirs();
            File uploaded = new File(dir, photo.photoFile.getName());
            Files.copy(photo.photoFile.toPath(), uploaded.toPath(), StandardCopyOption.REPLACE_EXISTING);
            MLog.info("Bs2Core", "uploaded %s with token %s", uploaded, photo.token);
            return Uri.fromFile(uploaded).toString();
        });
    }
}
