/*
 * Contract for data that memory, the database and the server each supply as NetBackData
 * observables, merged into one stream whose accepted item is chosen by canBackFunc.
 */
package com.cyraro.weixiao30.model.rx;

import com.cyraro.weixiao30.model.bean.NetBackData;

import rx.Observable;
import rx.functions.Func1;

interface RxMultipleSources<T> {

    public  Observable<NetBackData<T>> getMultipleSourcesData();

    public Observable<NetBackData<T>> getFromServer();
    public Observable<NetBackData<T>> getFromDB();
    public Observable<NetBackData<T>> getFromMemory();



   public Func1<NetBackData<T>, Boolean> canBackFunc();
}
