/*
 * Runs on the cache's handler thread and passes the task's view, bitmap and original path to its
 * callback.
 */
package com.lorravia.uo.activity.share;

class NotifyCallback implements Runnable {
    final LoadTask loadTask;

    NotifyCallback(LoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        loadTask.callback.onLoaded(loadTask.imageView,
                loadTask.bmp, loadTask.originalPath);
    }
}
