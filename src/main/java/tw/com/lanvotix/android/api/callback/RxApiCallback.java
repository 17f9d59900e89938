/*
 * Runs a successful result through a two-step Rx pipeline: onDataParse handles the data, then
 * onViewSetting updates the view. A throwable from either step goes to onFailure wrapped in an
 * Exception. The three consumers are built once in the constructor and shared by both builders and
 * the getters. register keeps a Disposable only after setCompositeDisposable has supplied a
 * container.
 */
package tw.com.lanvotix.android.api.callback;

import tw.com.lanvotix.android.util.DevLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

@Deprecated
public abstract class RxApiCallback<R> extends ApiCallback {

    private CompositeDisposable compositeDisposable;
    private Consumer consumer;
    private Consumer error;
    private Consumer parser;
    /**
     * Read by the subclasses' onSuccess: true runs both steps on the calling thread, false uses
     * getAsyncObs.
     */
    protected boolean isSync = false;

    public RxApiCallback() {
        init();
    }

    private void init() {
        parser = new Consumer<R>() {
            @Override
            public void accept(R r) {
                onDataParse(r);
            }
        };
        consumer = new Consumer() {
            @Override
            public void accept(Object o) {
                onViewSetting();
            }
        };
        error = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                DevLog.d("accept: ");
                onFailure(new Exception(throwable));
            }
        };
    }

    public abstract void onDataParse(R input);

    public abstract void onViewSetting();

    public Disposable getSyncObs(R data) {
        return Observable.just(data).doOnNext(parser)
                .subscribe(consumer, error);
    }

    /**
     * ApiCallback calls onFinish as soon as onSuccess returns, so on this path onFinish runs
     * before parsing and the view step complete.
     */
    public Disposable getAsyncObs(R data) {
        // parse in the background, then update the view on the main thread
        return Observable.just(data).observeOn(Schedulers.io()).doOnNext(parser)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(consumer, error);

    }

    public void register(Disposable ip) {
        if (compositeDisposable != null && ip != null) {
            compositeDisposable.add(ip);
        }
    }

    public void setCompositeDisposable(CompositeDisposable compositeDisposable) {
        this.compositeDisposable = compositeDisposable;
    }

    public Consumer getConsumer() {
        return consumer;
    }

    public Consumer getConsumerError() {
        return error;
    }

    public Consumer getConsumerParser() {
        return this.parser;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

}
