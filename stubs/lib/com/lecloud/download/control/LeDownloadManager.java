/*
 * Stand-in for the LeCloud SDK's download manager (the SDK is served by no registry here):
 * downloads each file over HTTP on its own thread, at most a given number at a time, into a
 * ".temp" file that is renamed when complete; keeps the list (saved by backupDownloadInfoList)
 * and tells the observers.
 */
package com.lecloud.download.control;

import android.content.Context;

import com.lecloud.download.info.LeDownloadInfo;
import com.lecloud.download.observer.LeDownloadObserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LeDownloadManager {

    private static final int QUEUED = 0, RUNNING = 1, PAUSED = 2, DONE = 3, ERROR = 4;

    private final File listFile;
    private final List<LeDownloadInfo> infos = new CopyOnWriteArrayList<LeDownloadInfo>();
    private final List<LeDownloadObserver> observers = new CopyOnWriteArrayList<LeDownloadObserver>();
    private int maxThreads = 2;

    @SuppressWarnings("unchecked")
    LeDownloadManager(Context context) {
        listFile = new File(context.getFilesDir(), "le_downloads.obj");
        if (listFile.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(listFile))) {
                infos.addAll((List<LeDownloadInfo>) in.readObject());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public LeDownloadInfo findDownloadInfo(String vu) {
        for (LeDownloadInfo info : infos) {
            if (info.getVu() != null && info.getVu().equals(vu)) {
                return info;
            }
        }
        return null;
    }

    public List<LeDownloadInfo> getDownloadInfoList() {
        return infos;
    }

    public int getDownloadInfoSize() {
        return infos.size();
    }

    public void setMaxDownloadThread(int num) {
        maxThreads = num;
    }

    public boolean isDownloadCompleted(String vu) {
        LeDownloadInfo info = findDownloadInfo(vu);
        return info != null && info.getDownloadState() == DONE;
    }

    public List<LeDownloadObserver> getDownloadObserver() {
        return observers;
    }

    public void registerDownloadObserver(LeDownloadObserver observer) {
        observers.add(observer);
    }

    public void unregisterDownloadObserver(LeDownloadObserver observer) {
        observers.remove(observer);
    }

    public void addDownload(String uu, String vu, String url, String path, String name) {
        LeDownloadInfo info = new LeDownloadInfo(uu, vu, url, path, name);
        info.setDownloadState(QUEUED);
        infos.add(info);
        schedule();
    }

    /** The file is already on disk: it is recorded as done. */
    public void exsitDownloadFileUpdateDB(String uu, String vu, String url, String path, String name, long size) {
        LeDownloadInfo info = new LeDownloadInfo(uu, vu, url, path, name);
        info.setFileLength(size);
        info.setProgress(size);
        info.setDownloadState(DONE);
        infos.add(info);
    }

    public void resumeDownload(LeDownloadInfo info) {
        if (info.getDownloadState() == PAUSED || info.getDownloadState() == ERROR) {
            info.setDownloadState(QUEUED);
            schedule();
        }
    }

    public void retryDownload(LeDownloadInfo info) {
        resumeDownload(info);
    }

    public void stopDownload(LeDownloadInfo info) {
        if (info.getDownloadState() == QUEUED || info.getDownloadState() == RUNNING) {
            info.setDownloadState(PAUSED);
        }
    }

    public void stopAllDownload() {
        for (LeDownloadInfo info : infos) {
            stopDownload(info);
        }
    }

    public void cancelDownload(LeDownloadInfo info, boolean deleteFile) {
        info.setDownloadState(PAUSED);
        infos.remove(info);
        if (deleteFile && info.getFileSavePath() != null) {
            new File(info.getFileSavePath()).delete();
        }
    }

    public void backupDownloadInfoList() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(listFile))) {
            out.writeObject(new ArrayList<LeDownloadInfo>(infos));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void schedule() {
        int running = 0;
        for (LeDownloadInfo info : infos) {
            if (info.getDownloadState() == RUNNING) {
                running++;
            }
        }
        for (final LeDownloadInfo info : infos) {
            if (running >= maxThreads) {
                return;
            }
            if (info.getDownloadState() == QUEUED) {
                info.setDownloadState(RUNNING);
                running++;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        download(info);
                        schedule();
                    }
                }).start();
            }
        }
    }

    private void download(LeDownloadInfo info) {
        File temp = new File(info.getFileSavePath());
        try {
            temp.getParentFile().mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(info.getDownloadUrl()).openConnection();
            long done = temp.exists() ? temp.length() : 0;
            conn.setRequestProperty("Range", "bytes=" + done + "-");
            if (conn.getResponseCode() != 206) {
                done = 0;
            }
            info.setFileLength(done + conn.getContentLength());
            try (InputStream in = conn.getInputStream(); RandomAccessFile out = new RandomAccessFile(temp, "rw")) {
                out.setLength(done);
                out.seek(done);
                byte[] buf = new byte[8192];
                int n;
                while (info.getDownloadState() == RUNNING && (n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    info.setProgress(done);
                }
            } finally {
                conn.disconnect();
            }
            if (info.getDownloadState() == RUNNING) {
                String path = info.getFileSavePath();
                if (path.endsWith(".temp")) {
                    File file = new File(path.substring(0, path.length() - ".temp".length()));
                    temp.renameTo(file);
                    info.setFileSavePath(file.getPath());
                }
                info.setDownloadState(DONE);
                for (LeDownloadObserver observer : observers) {
                    observer.onDownloadMsg(info.getFileName() + " 下载完成");
                }
            }
        } catch (Exception e) {
            info.setDownloadState(ERROR);
            for (LeDownloadObserver observer : observers) {
                observer.onDownloadMsg(info.getFileName() + " 下载失败");
            }
        }
    }
}
