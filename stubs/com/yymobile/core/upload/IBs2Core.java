/* Stand-in for the host's file upload core: an upload token for a file name, then the upload (emits the uploaded URL). */
package com.yymobile.core.upload;

import com.yymobile.core.IBaseCore;
import com.yymobile.core.mobilelive.Photo;

import io.reactivex.Flowable;

public interface IBs2Core extends IBaseCore {
    Flowable<Bs2TokenReqEvent> getBs2TokenReq(String fileName);

    Flowable<String> uploadPhoto(Photo photo);
}
