package com.brinedor.comlib.util;

/**
 * The library's AsyncTask: work in doInBackground on a worker thread, results delivered on the
 * main thread. The platform's task does exactly this, so this one is that task.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
