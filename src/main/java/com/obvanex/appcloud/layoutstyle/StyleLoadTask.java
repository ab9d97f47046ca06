package com.obvanex.appcloud.layoutstyle;

import android.os.AsyncTask;

/**
 * Runs a style job off the UI thread. A layout (type 0) is applied afterwards on the UI thread
 * and ends the loading bar; a cancelled layout ends it too, unless a newer layout runs.
 */
final class StyleLoadTask extends AsyncTask<Void, Void, Void> {

    private final int type;
    private final LayoutStyleManager manager;
    private final Runnable job;

    StyleLoadTask(int type, LayoutStyleManager manager, Runnable job) {
        this.type = type;
        this.manager = manager;
        this.job = job;
    }

    @Override
    protected Void doInBackground(Void... params) {
        job.run();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (type == 0) {
            manager.applyStyles();
            manager.activity.appcloudViewManager.loadingBarApi.setProgress(100);
        }
    }

    @Override
    protected void onCancelled() {
        if (type == 0 && (manager.loadTask == null || manager.loadTask.type != 0)) {
            manager.activity.appcloudViewManager.loadingBarApi.setProgress(100);
        }
    }
}
