/*
 * Serves one data set from memory, the local database or the server, taking the first acceptable
 * source in that order. getMultipleSourcesData concatenates the three observables and keeps the
 * first NetBackData that canBackFunc accepts. fromServerTim holds the time of the last successful
 * server reply. While it is 0, memory and DB items are rejected, so the first load always reaches
 * the server. After that, they are accepted only within five minutes of that reply and only when
 * their data is non-null. A successful server reply is saved to memory and DB, and the subscriber
 * receives the copy read back from DB.
 */
package com.cyraro.weixiao30.model.rx;

import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.utils.klog.KLog;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

abstract public class BaseRxMultipleSources<T>  implements RxMultipleSources<T> {


    /**
     * Milliseconds of the last server reply with NET_BACK_OK. A value of 0 means this instance has
     * had no such reply yet.
     */
    protected long fromServerTim=0;
    /**
     * Five minutes: 1000*60*5 = 300000 ms.
     */
    protected final static long CONVERSATION_FROM_SERVER_INTERVAL_TIME=1000*60*5;

    @Override
    public Observable<NetBackData<T>> getMultipleSourcesData() {
        // concat subscribes to the sources one after another, and first stops at the first item
        // that passes, so the server is not subscribed when memory or DB is accepted. SERVER items
        // always pass.
        return Observable.concat(getFromMemory(),getFromDB(),getFromServer()).first(canBackFunc());
    }

    /**
     * 只进行验证，没有做任何操作
     */
    @Override
    public Func1<NetBackData<T>, Boolean> canBackFunc() {
        return new Func1<NetBackData<T>, Boolean>() {
            @Override
            public Boolean call(NetBackData<T> statusNetBackData) {
                Boolean isForward;

                // Example: on a fresh instance, a memory item is rejected, then a DB item is
                // rejected, then the server item is accepted.
                if(fromServerTim==0 && (statusNetBackData.type==NetBackData.MEMORY || statusNetBackData.type==NetBackData.DB)){
                    isForward=false;
                }else
                switch (statusNetBackData.type) {
                    case NetBackData.MEMORY:
                    case NetBackData.DB:
                        // memory / DB data is usable only while fresh and present
                        isForward= !needSyncingFromServer() && statusNetBackData.data!=null;
                        break;
                    case NetBackData.SERVER:
                        isForward= true;
                        break;
                    // Items of any other type pass, just as server items do.
                    default:
                        isForward= true;
                        break;

                }
                return isForward;

            }
        };
    }

    @Override
    public Observable<NetBackData<T>> getFromServer() {

        return getServerData().doOnNext(new Action1<NetBackData<T>>() {

            @Override
            public void call(NetBackData<T> listNetBackData) {

                // Only NET_BACK_OK updates the timestamp and the caches. Failed replies pass
                // through unchanged and are still accepted.
                if (listNetBackData.statusCode == Constant.NET_BACK_OK) {

                    fromServerTim=System.currentTimeMillis();

                    //保存到内存中
                    saveAsMemory(listNetBackData.data);
                    saveAsDB(listNetBackData.data);
                    // The emitted data is replaced by the DB read-back, not the raw server object.
                    listNetBackData.data=getDBData();
                }

            }
        });


    }

    @Override
    public Observable<NetBackData<T>> getFromDB() {

                // This runs when getFromDB is called, not when it is subscribed. The DB is
                // therefore read and copied into memory even when the memory item wins.
                NetBackData<T> dbNetBackData= getDBNetBackData();
                dbNetBackData.data=getDBData();

               saveAsMemory(dbNetBackData.data);
        return Observable.just(dbNetBackData);
    }

    @Override
    public Observable<NetBackData<T>> getFromMemory() {
        // Memory is also read eagerly when the observable is built.
        NetBackData<T> memoryNetBackData= getMemoryNetBackData();
        memoryNetBackData.data=getMemoryData();
        return Observable.just(memoryNetBackData);
    }

    protected  abstract
    Observable<NetBackData<T>> getServerData();

    protected  abstract T getDBData();
    protected  abstract T getMemoryData();
    protected  abstract void saveAsDB(T tEntity);
    protected  abstract void saveAsMemory(T tEntity);

    protected boolean needSyncingFromServer() {
        KLog.i("时间差"+(System.currentTimeMillis() - fromServerTim));
        KLog.i("每次请求时间"+CONVERSATION_FROM_SERVER_INTERVAL_TIME);
        KLog.i("请求是否超时"+((System.currentTimeMillis() - fromServerTim) > CONVERSATION_FROM_SERVER_INTERVAL_TIME));
     // Example: a reply 200000 ms ago gives 200000 > 300000, which is false, so no sync is needed;
     // at 400000 ms the result is true. With fromServerTim at 0, the difference is the whole epoch
     // time, so the result is true.
     return (System.currentTimeMillis() - fromServerTim) > CONVERSATION_FROM_SERVER_INTERVAL_TIME;
    }

    private static <T> NetBackData<T> getMemoryNetBackData() {
        NetBackData<T> netBackData = new NetBackData<>();
        netBackData.type=NetBackData.MEMORY;

        return netBackData;
    }
    private static <T> NetBackData<T> getDBNetBackData() {
        NetBackData<T> netBackData = new NetBackData<>();
        netBackData.type=NetBackData.DB;

        return netBackData;
    }


}
