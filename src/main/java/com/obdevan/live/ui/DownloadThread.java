/*
 * Runs a multi-connection file download on a background thread and saves the result as fileName
 * inside the player's private files directory.
 */
package com.obdevan.live.ui;

import com.downloader.core.http.FileDownloader;

import java.io.File;

class DownloadThread extends Thread {
    final WbLivePalyer player;
    /**
     * Number of parallel connections handed to FileDownloader.
     */
    private int threadCount = 0;
    private String fileName = "";

    public String url;

    public DownloadThread(WbLivePalyer wblive, String url, String fileName, int threadCount) {
        super();
        player = wblive;
        this.url = url;
        this.fileName = fileName;
        this.threadCount = threadCount;
    }

    @Override
    public void run() {
        // Progress and completion are reported through the player's mainHandler.
        FileDownloader fd = new FileDownloader(player.mainHandler);
        fd.download(player.getFilesDir() + File.separator + fileName, url,
                player.getApplicationContext(), threadCount);
    }
}
