/*
 * Plays a downloadable AR sticker effect on the sticker filter core at the MIDDLE level for a
 * given number of seconds, fetching and unzipping the effect's package on first use.
 * playPkArEffect looks the URL up in an in-memory map of unzipped directories and checks that
 * directory's files against an MD5 signature saved in SharedPreferences. It then either applies
 * the effect at once or hands off to download and unzip, which runs on an RxJava io thread. Every
 * play, clear and reschedule wipes all pending messages on one main-looper handler, so only the
 * latest timed clear can fire. The volatile isShouldShow flag lets a clear that arrives while an
 * unzip is still running stop the unzipped effect from being applied.
 */
package com.teldafen.mobile.meipai.pk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.teldafen.mobile.meipai.preview.core.IStickerFilterCore;
import com.teldafen.mobile.meipai.preview.core.LevelOfEffect;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.ProgressInfo;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.pref2.SharedPreferencesUtils;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.FileUtil;
import com.yy.mobile.util.MD5Utils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreFactory;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

public class PkArManager {
    private static final String PK_AR_STICKER_DIR = "pkarstickers";
    private static final String NOMEDIA = ".nomedia";
    private static final String TAG = "PkArManager";

    private Handler mHandler = new SafeDispatchHandler(Looper.getMainLooper());
    /**
     * Maps a download URL to the absolute path of its unzipped directory. An entry is added only
     * after an unzip and is removed when the files fail the MD5 check. The map lives only in
     * memory and is not rebuilt from disk, so a new instance downloads and unzips each URL again.
     */
    private Map<String, String> mUnZipFileNames = new ConcurrentHashMap<>();

    /**
     * Set by playPkArEffect and cleared by clearPkArEffect on the caller's thread, but read on the
     * io thread once an unzip finishes.
     */
    private volatile boolean isShouldShow;
    private SharedPreferences mARGiftManagerPreferences;

    // SharedPreferences设置项
    private static final String PREFERENCE_NAME = "PKARGiftManagerPreferences";
    /**
     * The key is this prefix plus the absolute unzip path, for example "res_md5_" +
     * ".../pkarstickers/a.zip_res".
     */
    private static final String PREFERENCE_KEY_RES_MD5_PRE_FIX = "res_md5_";

    private static PkArManager instence;

    public static PkArManager getInstence() {
        if (instence == null) {
            instence = new PkArManager();
        }
        return instence;
    }

    /**
     * Makes sure the sticker directory and its .nomedia marker exist before any download writes
     * into it.
     */
    public PkArManager() {
        mARGiftManagerPreferences = SharedPreferencesUtils.getSharedPreferences(
                BasicConfig.getInstance().getAppContext(), PREFERENCE_NAME, Context.MODE_PRIVATE);
        createArGiftDirFileIfNeed(BasicConfig.getInstance().getRootDir() + File.separator + PK_AR_STICKER_DIR);
    }

    /**
     * 播放PKAR礼物特效
     *
     * @param url         礼物zip包下载链接
     * @param playLength  AR特效播放时长(秒)
     */
    public void playPkArEffect(final String url, final int playLength) {
        MLog.info(TAG, "[PK][播放PK AR特效]");
        if (FP.empty(url)) {
            return;
        }
        // Drops the pending timed clear of an earlier play so that it cannot cut the new effect
        // short.
        mHandler.removeCallbacksAndMessages(null);
        isShouldShow = true;

        // If the cached directory's files no longer match the saved MD5, this deletes the
        // directory and removes the map entry, so the lookup below misses and the effect is
        // downloaded again.
        removeInaccuracyStickerFileCache(url, mUnZipFileNames.get(url));

        String arFilePath = mUnZipFileNames.get(url);
        if (!TextUtils.isEmpty(arFilePath)) {
            CoreFactory.getCore(IStickerFilterCore.class).setEffectByLevel(arFilePath, LevelOfEffect.MIDDLE);
            delayclearPkArEffect(playLength);
        } else {
            //本地不存在 先下载再播放
            downloadARFileAndDCompressIfNeed(url, playLength);
        }
    }

    /**
     * 直接清除，不播放
     */
    public void clearPkArEffect() {
        MLog.info(TAG, "[PK][移除PK AR特效]");
        isShouldShow = false;
        mHandler.removeCallbacksAndMessages(null);
        CoreFactory.getCore(IStickerFilterCore.class).cleanEffect(LevelOfEffect.MIDDLE);
    }

    /**
     * Any plain file that sits at the sticker path is replaced by a directory. The empty .nomedia
     * file follows the Android convention that keeps the media scanner out of this folder.
     */
    private void createArGiftDirFileIfNeed(String path) {
        MLog.info(TAG, "[PK]path " + path);
        File stickerDir = new File(path);
        if (!stickerDir.exists()) {
            stickerDir.mkdir();
        }
        if (!stickerDir.isDirectory()) {
            stickerDir.delete();
            stickerDir.mkdir();
        }
        File file = new File(path + File.separator + NOMEDIA);
        MLog.info(TAG, "[PK] checkPathAndNoMedia path " + file.getAbsolutePath() + " exsit =" + file.exists());
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                MLog.info(TAG, "[PK] checkPathAndNoMedia error  " + e.toString());
            }
        }
    }

    /**
     * 根据下载地址获取zip包文件名
     */
    private String getZipFileNameByUrl(String url) {
        int index = url.lastIndexOf("/");
        return url.substring(index + 1, url.length());
    }

    private void downloadARFileAndDCompressIfNeed(final String url, final int length) {
        MLog.info(TAG, "[PK]downloadpkarFile " + url);

        File rootFile = BasicConfig.getInstance().getRootDir();
        if (!rootFile.exists()) {
            rootFile.mkdir();
        }
        File stickerPath = new File(rootFile.getAbsolutePath() + File.separator + PK_AR_STICKER_DIR);
        if (!stickerPath.exists()) {
            //创建pkarstickers
            stickerPath.mkdir();
        }

        final String filePathFromUrl = getZipFileNameByUrl(url);
        if (filePathFromUrl == null || filePathFromUrl.equals("")) {
            MLog.info(TAG, "[PK]get filepath from url failed, stop download!!!");
            return;
        }

        //用filePathFromUrl作为文件路径
        final String filePath = stickerPath.getAbsolutePath() + File.separator + filePathFromUrl;
        final File file = new File(filePath);
        // The zip is deleted once an unzip has been tried, successful or not, so a zip found here is
        // left from an earlier download that was never unpacked.
        if (!file.exists()) {
            //文件不存在，的确去下载
            MLog.info(TAG, "[PK]download zip file path:" + filePath);
            // On success the file is unzipped with the same url and play length. A failed download
            // records nothing, so a later play of the URL tries again.
            RequestManager.instance().submitDownloadRequest(url, filePath, new ResponseListener<String>() {
                @Override
                public void onResponse(String response) {
                    MLog.info(TAG, response.toString());
                    decompressStickInfo(filePath, url, length);
                }
            }, new ResponseErrorListener() {
                @Override
                public void onErrorResponse(RequestError error) {

                }
            }, new ProgressListener() {
                @Override
                public void onProgress(ProgressInfo progressInfo) {
                }
            }, false, false);
        } else {
            //不用下载
            MLog.info(TAG, "[PK]file excist ,unzip file path:" + filePath);
            decompressStickInfo(filePath, url, length);
        }
    }

    /**
     * 获取解压目录
     *
     * @param zipFileName zip文件名
     * @return 解压目录
     */
    private String getUnzipResourceDirPath(String zipFileName) {
        // The unzip directory sits beside the zip and is named after it plus "_res", for example
        // a.zip gives .../pkarstickers/a.zip_res.
        File f = new File(BasicConfig.getInstance().getRootDir().getAbsolutePath()
                + File.separator
                + PK_AR_STICKER_DIR
                + File.separator
                + zipFileName
                + "_res");
        return f.getAbsolutePath();
    }

    /**
     * 计算resource文件夹内所有文件的md5
     *
     * @param upzipResourcePath 解压后的resource文件夹绝对路径
     */
    private String cacheMd5(String upzipResourcePath) {
        // A missing or empty directory gives "". The validity check treats "" as a mismatch, so
        // such a cache is always discarded.
        File[] resourceFiles = new File(upzipResourcePath).listFiles();
        if (FP.empty(resourceFiles)) {
            return "";
        }
        return filesMd5(resourceFiles);
    }

    /**
     * Sorting by path makes the signature independent of the unspecified order of listFiles. Each
     * existing file adds its MD5 and a "-", giving for example "md5a-md5b-". Only the top-level
     * entries are hashed.
     */
    public String filesMd5(File[] files) {
        if (files == null) {
            return "";
        }
        Arrays.sort(files);
        StringBuilder sb = new StringBuilder();
        for (File file : files) {
            if (file.exists()) {
                sb.append(MD5Utils.fileMd5(file)).append("-");
            }
        }
        return sb.toString();
    }

    /**
     * 根据解压目录生成sharePreference中存储Md5值的key
     *
     * @param unzipResourcePath 解压目录
     */
    private String getPreferenceResourceMd5Key(String unzipResourcePath) {
        if (TextUtils.isEmpty(unzipResourcePath)) {
            return "";
        }
        return PREFERENCE_KEY_RES_MD5_PRE_FIX + unzipResourcePath;
    }

    /**
     * 通过解压目录拿到Preference存储的resource Md5
     *
     * @param unzipResourcePath 解压目录
     */
    private String getPreferenceResourceMd5(String unzipResourcePath) {
        if (TextUtils.isEmpty(unzipResourcePath)) {
            return "";
        }
        return mARGiftManagerPreferences.getString(getPreferenceResourceMd5Key(unzipResourcePath), "");
    }

    /**
     * apply() writes the value asynchronously, so a read made right afterwards through the same
     * SharedPreferences object already sees it.
     */
    private void setPreferenceResourceMd5(String unzipResourcePath, String md5) {
        if (TextUtils.isEmpty(unzipResourcePath)) {
            return;
        }
        mARGiftManagerPreferences.edit().putString(
                getPreferenceResourceMd5Key(unzipResourcePath), md5).apply();
    }

    @SuppressLint("CheckResult")
    private void decompressStickInfo(final String zipFilePath, final String url, final int length) {
        // Unzipping runs off the caller's thread on the io scheduler. The returned Disposable is
        // dropped, which the lint suppression above allows.
        Observable.just(0).subscribeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer s) {
                // The last path segment of the zip path is its file name, so the unzip directory
                // matches the one that getUnzipResourceDirPath derives from the URL.
                String unzipPath = getUnzipResourceDirPath(getZipFileNameByUrl(zipFilePath));
                File zipFile = new File(zipFilePath);

                try {
                    if (zipFile.exists()) {
                        //解压zip包到本地
                        FileUtil.unzip(zipFile, unzipPath, "");
                        //删除zip压缩包
                        zipFile.delete();
                        // The map entry and then the MD5 are recorded only after the unzip
                        // returns. If the unzip throws, neither is written.
                        mUnZipFileNames.put(url, unzipPath);

                        //保存解压后资源的md5，用于之后校验AR模型是否可用
                        String resourceMd5 = cacheMd5(unzipPath);
                        setPreferenceResourceMd5(unzipPath, resourceMd5);

                        MLog.info(TAG, "[PK]decompress done. isShouldShow=" + isShouldShow);
                        // The effect is applied only if no clear came in while the unzip ran.
                        if (isShouldShow) {
                            CoreFactory.getCore(IStickerFilterCore.class).setEffectByLevel(unzipPath, LevelOfEffect.MIDDLE);
                            delayclearPkArEffect(length);
                        }
                    }
                } catch (Exception e) {
                    MLog.error(TAG, "[PK]ar pk gift decompress failed" + e);
                    zipFile.delete();
                }

            }
        });
    }

    // dalaytime秒后清除特效
    private void delayclearPkArEffect(int dalaytime) {
        // The delay is in seconds and is converted to milliseconds, so 5 becomes 5000 ms. The
        // clear then runs on the main looper.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clearPkArEffect();
            }
        }, dalaytime * 1000);
    }

    /**
     * 检验当前AR模型是否可用，不可用则清除文件，之后会重新下载
     *
     * @param url               ar模型下载地址
     * @param unzipResourcePath ar模型解压目录绝对路径
     */
    private void removeInaccuracyStickerFileCache(String url, String unzipResourcePath) {
        // An empty saved MD5, either never written or written as "" for an empty directory, also
        // counts as invalid and triggers deletion.
        if (url == null || TextUtils.isEmpty(unzipResourcePath)) {
            return;
        }
        String verifyMd5 = getPreferenceResourceMd5(unzipResourcePath);
        String cacheMd5 = cacheMd5(unzipResourcePath);
        if (TextUtils.isEmpty(verifyMd5) ||
                !verifyMd5.equals(cacheMd5)) {
            FileUtil.delete(unzipResourcePath);
            mUnZipFileNames.remove(url);
        }
    }
}
