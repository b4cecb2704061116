/*
 * Background task that grabs the frame of the first video at its given position and writes it as a
 * PNG under Pictures on external storage. After a successful write it posts a ToastRunnable to the
 * UI thread. The output name is fixed in the constructor from both paths' base names and the first
 * position.
 */
package com.gmail.maru4998.mplayer;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * サムネイル保存スレッド
 *
 */
class ThumbnailSaver implements Runnable {
    final MoviePlayerActivity activity;

    String[] paths;
    int[] positions;
    String fileName;
    String outputPath;

    public ThumbnailSaver(MoviePlayerActivity activity, String path0, int position0, String path1, int position1) {
        this.activity = activity;

        paths = new String[2];
        positions = new int[2];

        paths[0] = path0;
        positions[0] = position0;

        paths[1] = path1;
        positions[1] = position1;

        fileName = buildFileName(paths[0], paths[1], positions[0]);

        outputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/" + fileName;
    }

    /**
     * Returns the file name without its last extension; for example, /a/b/movie.final.mp4 gives
     * movie.final. A leading dot, as in ".hidden", is kept because only a dot past index 0 is cut.
     */
    private String stripExtension(String fullpath) {
        File file = new File(fullpath);
        String filename = file.getName();

        int pointPosition = filename.lastIndexOf('.');
        if (pointPosition > 0) {
            filename = filename.substring(0, pointPosition);
        }

        return filename;
    }

    /**
     * Each non-null path adds its base name and an underscore, then the formatted position and
     * ".png" follow. For example, clip.mp4 and sub.mp4 give "clip_sub_", then the time text, then
     * ".png".
     */
    private String buildFileName(String path0, String path1, int position0) {
        String str = "";
        if (path0 != null) {
            str += stripExtension(path0);
            str += "_";
        }
        if (path1 != null) {
            str += stripExtension(path1);
            str += "_";
        }
        str += MoviePlayerActivity.formatTime(position0, "", "");
        str += ".png";

        return str;
    }

    @Override
    public void run() {
        MediaMetadataRetriever metaData = new MediaMetadataRetriever();

        Bitmap bmp = null;
        FileOutputStream out = null;
        try {
            if (paths[0] != null) {
                metaData.setDataSource(paths[0]);
                // Positions are in milliseconds, but getFrameAtTime takes microseconds, so 5000
                // becomes 5000000. The long literal prevents int overflow, which would otherwise
                // hit past 2147483 ms. OPTION_CLOSEST asks for the frame nearest that time, not
                // the nearest sync frame.
                bmp = metaData.getFrameAtTime(
                        positions[0] * 1000L,
                        MediaMetadataRetriever.OPTION_CLOSEST);
            }
        } catch (IllegalArgumentException ex) {
            // A bad path or a failed retrieval leaves bmp null, so nothing is written.
            bmp = null;
        } catch (RuntimeException ex) {
            bmp = null;
        } finally {
            if (metaData != null) {
                try {
                    // release runs whether or not retrieval succeeded, and any exception it throws
                    // is ignored.
                    metaData.release();
                } catch (RuntimeException | IOException ex) {
                }
            }
        }

        if (bmp != null) {
            try {
                File filePath = new File(outputPath);
                out = new FileOutputStream(filePath);
                // PNG is lossless, so the quality value of 100 has no effect.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);

                // The toast is posted only after compress returns. An exception while opening or
                // writing skips it without any message.
                activity.runOnUiThread(new ToastRunnable(this));

            } catch (Exception e) {
            } finally {
                // Once a frame was obtained, the bitmap is recycled whether or not the write
                // worked, and the stream is closed if it was opened.
                bmp.recycle();
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

    }

}
