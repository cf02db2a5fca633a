/*
 * Resumable HTTP download of one file into rootFile, named after the text following the last slash
 * of the URL. start queues a worker on a five-thread pool; the worker takes the existing file's
 * length as the resume offset, asks the server for the full length, and either reports completion
 * or sends a Range request from that offset and appends to the file. The volatile isDown flag is
 * the only link between stop and the running worker, which checks it before each chunk. Progress
 * goes through a Handler made in the constructor, so the object must be built on a thread with a
 * Looper; completion and failure callbacks run on the worker thread.
 */
package com.evmevex.tm.and;

import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkManager {

    private Handler handler;
    private MyThread thread;
    private long downLoadSize;
    public String name;
    private volatile boolean isDown = false;
    private long totalSize = 0;
    private String path;
    private RandomAccessFile raf;
    private IProgress progress;
    File file;
    File rootFile;
    private final ThreadPoolExecutor executor;

    public OkManager(String path, IProgress iProgress, File rootFile) {
        this.path = path;
        progress = iProgress;
        handler = new Handler();
        // For example, .../res/a.zip gives a.zip; a path with no slash is used whole.
        name = path.substring(path.lastIndexOf("/") + 1);
        this.rootFile = rootFile;
        executor = new ThreadPoolExecutor(5,
                5,
                50,
                TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(3000));
    }

    class MyThread extends Thread {
        @Override
        public void run() {
            super.run();
            downLoadFile();
        }
    }

    private void downLoadFile() {
        Response resp = null;
        try {
            if (file == null) {
                file = new File(rootFile, name);
            }
            downLoadSize = file.length();
            if (raf == null) {
                raf = new RandomAccessFile(file, "rwd");
            }
            raf.seek(downLoadSize);
            totalSize = getContentLength(path);
            Log.i("tag", "==================downLoadSize" + downLoadSize);
            Log.i("tag", "==================totalSize" + totalSize);
            // An equal length means an earlier run already finished; an unknown server length (-1)
            // never matches.
            if (downLoadSize == totalSize) {
                progress.onComplete();
                return;
            }
            OkHttpClient client = new OkHttpClient();
            // With 2048 bytes on disk this asks for bytes=2048-, everything from that offset to
            // the end.
            String valueRange = String.format(Locale.CHINESE, "bytes=%d-", downLoadSize);
            resp = client.newCall(new Request.Builder().url(path).addHeader("Range", valueRange).build())
                    .execute();
            InputStream is = resp.body().byteStream();
            byte[] b = new byte[1024];
            int len = 0;
            long begin = System.currentTimeMillis();
            while ((len = is.read(b)) != -1) {
                // Checked after each read, so stop takes effect within one 1024-byte chunk.
                if (!isDown) {
                    break;
                }
                raf.write(b, 0, len);
                downLoadSize += len;
                // Progress is posted at most about once per second.
                if (System.currentTimeMillis() - begin > 1000) {
                    begin = System.currentTimeMillis();
                    // For example, 512000 of 1024000 bytes gives 0.5, logged as 50.00% and
                    // reported as 50; the posted task reads downLoadSize when it runs, so that
                    // number can be newer.
                    double ratio = 1.0 * downLoadSize / (totalSize * 1.0);
                    String res = new DecimalFormat("#0.00").format(ratio * 100) + "%";
                    Log.i("tag", "==================" + res);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progress.onProgress((int) (ratio * 100), downLoadSize, totalSize);
                        }
                    });
                }
            }
            resp.close(); //释放资源
            // A loop ended by stop() leaves a partial file, which is not reported as complete.
            if (isDown) {
                progress.onComplete();
            }
        } catch (Exception e) {
            Log.e("download", "下载失败 重新下载");
            stop();
            Log.e("download", String.valueOf(e.getMessage()));
            stop();
            if (resp != null) {
                resp.close();
            }
            progress.onDownloadFail();
        } finally {
            // The next start opens the file again at its new length.
            try {
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            raf = null;
        }
    }

    public void start() {
        // A second start while a worker exists does nothing; stop clears thread so start can run
        // again.
        if (thread == null) {
            thread = new MyThread();
            isDown = true;
            executor.execute(thread);

        }
    }

    public void stop() {
        if (thread != null) {
            isDown = false;
            // Removes the worker only if it is still waiting in the queue; a running worker ends
            // through the flag.
            executor.remove(thread);
            thread = null;
        }
    }

    public interface IProgress {
        void onProgress(int progress, long currentLength, long totalLength);

        void onComplete();

        void onDownloadFail();
    }

    /**
     * 获取下载文件长度
     *
     * @param downloadUrl 下载地址
     * @return 文件长度
     * @throws IOException
     */
    public long getContentLength(String downloadUrl) throws IOException {
        OkHttpClient client = new OkHttpClient();
        Response resp = client.newCall(new Request.Builder().url(downloadUrl).build())
                .execute();
        long len = resp.body().contentLength();
        resp.close(); //释放资源
        return len;
    }

}
