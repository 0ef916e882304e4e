/*
 * Runs a Converter inside a task that shows a progress dialog, and exposes the outcome to RxJava.
 * Builder.execute waits until subscription to build a LoadingTask. TaskObservable then wires the
 * task's success and error callbacks to the subscriber and starts it. onPreExecute creates and
 * shows the dialog, and the setters push title and progress into it while it exists. onPostExecute
 * or onCancelled dismisses the dialog and reports the result, a stored failure or a CANCEL
 * LocalException.
 */
package com.valtalix.android.kinder.utils.dialog;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.valtalix.android.kinder.common.LocalException;
import com.valtalix.android.kinder.widget.ProgressDialogFragment;
import com.velbeno.utility.AsyncTask;
import com.velbeno.utility.Converter;
import com.velbeno.utility.Log;
import com.velbeno.utility.ValueCallback2;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class LoadingTask<A, K> extends AsyncTask<A, Integer, K> implements DialogInterface.OnCancelListener {

    protected FragmentActivity activity;

    private CharSequence title;

    /**
     * Progress bound for the dialog; onPreExecute applies progress and max only when max is above
     * zero, so the default 0 leaves the dialog without preset progress.
     */
    private int max;

    private int progress;

    private boolean cancelable;

    /**
     * Passed straight to setCanceledOnTouchOutside, so true lets a touch outside the dialog cancel
     * it.
     */
    private boolean keepOnTouchOutside;

    private DialogInterface.OnDismissListener dismissListener;

    private ValueCallback2<K> successCallback;

    private ValueCallback2<Throwable> errorCallback;

    private DialogInterface.OnCancelListener cancelListener;

    /**
     * Non-null only from a successful show in onPreExecute until dismissal; the setters check it
     * to decide whether to update a visible dialog.
     */
    private ProgressDialogFragment progressDialog;

    /**
     * Set by the Builder's doInBackground when the converter throws; when non-null, onPostExecute
     * reports it instead of the result.
     */
    private Throwable failure;

    public LoadingTask(FragmentActivity activity) {
        this.activity = activity;
        title = "刷啊，就快好了！";
        cancelable = true;
    }

    public LoadingTask<A, K> setTitle(int resId) {
        // Resolved at once through the activity; unlike the CharSequence overload, this does not
        // refresh a dialog that is already shown.
        title = activity.getString(resId);
        return this;
    }

    public LoadingTask<A, K> setTitle(CharSequence title) {
        this.title = title;
        if (progressDialog != null) {
            // Dialog views are changed on the UI thread, so the update is posted there; any
            // failure is only logged.
            activity.runOnUiThread(() -> {
                try {
                    progressDialog.setMessage(LoadingTask.this.title);
                } catch (Throwable t) {
                    Log.e("@", "Fail to update title", t);
                }
            });
        }
        return this;
    }

    public LoadingTask<A, K> setProgress(int progress, int max) {
        this.progress = progress;
        this.max = max;
        if (progressDialog != null) {
            // Goes through publishProgress so that onProgressUpdate gets values[0]=progress and
            // values[1]=max; setProgress(3, 10) ends in updateProgress(3, 10). Before the dialog
            // exists, the stored values wait for onPreExecute.
            publishProgress(progress, max);
        }
        return this;
    }

    public LoadingTask<A, K> setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    private LoadingTask<A, K> setSuccessCallback(ValueCallback2<K> callback) {
        this.successCallback = callback;
        return this;
    }

    private LoadingTask<A, K> setErrorCallback(ValueCallback2<Throwable> callback) {
        this.errorCallback = callback;
        return this;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
        cancel(true);
    }

    @Override
    protected void onPostExecute(K result) {
        super.onPostExecute(result);
        if (progressDialog != null) {
            // The dialog may already be gone, so dismissal errors are ignored; the reference is
            // cleared either way.
            try {
                progressDialog.dismiss();
            } catch (Throwable ignored) {
            }
            progressDialog = null;
        }
        // A stored failure wins over the result, which doInBackground returned as null in that
        // case.
        if (failure != null) {
            if (errorCallback != null) {
                errorCallback.onResult(failure);
            }
        } else if (successCallback != null) {
            successCallback.onResult(result);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Throwable ignored) {
            }
            progressDialog = null;
        }
        // Cancellation is reported as a LocalException of type CANCEL, unless the error callback
        // was cleared, as TaskObservable.dispose does.
        if (errorCallback != null) {
            errorCallback.onResult(new LocalException(LocalException.Type.CANCEL));
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Needs both progress and max; null or shorter arrays are ignored.
        if (progressDialog != null && values != null && values.length > 1) {
            progressDialog.updateProgress(values[0], values[1]);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialogFragment();
        progressDialog.setCancelable(cancelable);
        // Only a cancelable dialog routes its cancel to onCancel, which is what cancels the task.
        if (cancelable) {
            progressDialog.setOnCancelListener(this);
        }
        progressDialog.setCanceledOnTouchOutside(keepOnTouchOutside);
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
            }
        });
        if (title != null) {
            progressDialog.setMessage(title);
        }
        if (max > 0) {
            progressDialog.setProgress(progress, max);
        }
        // If showing fails, progressDialog goes back to null, so later title, progress and
        // dismissal code skips the dialog.
        try {
            progressDialog.show(activity.getSupportFragmentManager(), "runner");
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog = null;
        }
    }

    private void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    private void setKeepOnTouchOutside(boolean keepOnTouchOutside) {
        this.keepOnTouchOutside = keepOnTouchOutside;
        if (progressDialog != null) {
            progressDialog.setCanceledOnTouchOutside(this.keepOnTouchOutside);
        }
    }


    /**
     * Collects dialog settings and builds a fresh LoadingTask for each subscription. Unset fields
     * keep Java defaults, so cancelable is false here, even though a bare LoadingTask starts
     * cancelable.
     */
    public static class Builder {
        FragmentActivity activity;
        String title;
        int titleRes;
        boolean cancelable;
        int progress;
        int max;
        DialogInterface.OnDismissListener dismissListener;
        DialogInterface.OnCancelListener cancelListener;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setCancelListener(DialogInterface.OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        // 订阅时在带进度弹窗的任务中执行转换，结果通过返回的 Observable 发出
        public <T, R> Observable<R> execute(T t, Converter<T, R> convertor) {
            // flatMap delays createTask until subscription, so every subscriber gets its own task.
            // take(1) completes the stream after the single result, because TaskObservable itself
            // never calls onComplete.
            return Observable.just(this).flatMap(
                    builder -> new TaskObservable<>(
                            createTask(convertor),
                            t
                    ).take(1)
            );
        }

        private <T, R> LoadingTask<T, R> createTask(Converter<T, R> convertor) {
            LoadingTask<T, R> task = new LoadingTask<T, R>(activity) {
                @Override
                protected R doInBackground(T... params) {
                    R hit;
                    try {
                        // Only the first parameter is converted. An exception is stored in failure
                        // and null is returned, so onPostExecute reports the error rather than a
                        // result.
                        hit = convertor.apply(params[0]);
                    } catch (Exception e) {
                        ((LoadingTask<T, R>) this).failure = e;
                        hit = null;
                    }
                    return hit;
                }
            };
            // A title string takes precedence over titleRes; with neither set, the task keeps its
            // default message.
            if (title != null) {
                task.setTitle(title);
            } else if (titleRes != 0) {
                task.setTitle(titleRes);
            }
            task.setCancelable(cancelable);
            task.setProgress(progress, max);
            task.setDismissListener(dismissListener);
            // Touch-outside cancelling follows the same flag as cancelable.
            task.setKeepOnTouchOutside(cancelable);
            task.cancelListener = cancelListener;
            return task;
        }
    }

    /**
     * Bridges one task to one subscriber and serves as that subscriber's Disposable.
     */
    private static class TaskObservable<T, R> extends Observable<R> implements Disposable {
        Observer<? super R> observer;
        LoadingTask<T, R> task;
        T t;

        TaskObservable(LoadingTask<T, R> task, T t) {
            this.task = task;
            this.t = t;
        }

        @Override
        protected void subscribeActual(Observer<? super R> observer) {
            // onSubscribe comes first, and both callbacks are attached before execute, so the
            // task's outcome always has an observer to reach.
            observer.onSubscribe(this);
            this.observer = observer;
            task.setSuccessCallback(NextCallback.wrap(observer));
            task.setErrorCallback(ErrorCallback.wrap(observer));
            task.execute(t);
        }

        @Override
        public void dispose() {
            // Disposing cancels the task without reporting CANCEL to the disposed observer.
            task.setErrorCallback(null);
            task.cancel(true);
            observer = null;
        }

        @Override
        public boolean isDisposed() {
            // Ties the disposal state to the task: once it is not running, the subscription counts
            // as disposed.
            return !task.isRunning();
        }
    }
}
