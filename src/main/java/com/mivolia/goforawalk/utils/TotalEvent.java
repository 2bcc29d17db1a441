/*
 * Provides two shared observables. One forwards a new location object to its observers, and the
 * other signals that the user changed. updateUser notifies the observers before it saves the user
 * to preferences.
 */
package com.mivolia.goforawalk.utils;

import java.util.Observable;

public class TotalEvent {

    private static LocationObservable locationObservable = new LocationObservable();
    private static UserObservable userObservable = new UserObservable();

    public static LocationObservable getLocationObservable() {
        return locationObservable;
    }

    public static UserObservable getUserObservable() {
        return userObservable;
    }

    //当前位置改变用观察者模式，产生回调传递参数
    public static class LocationObservable extends Observable {
        public void updateLocation(Object o) {
            // setChanged is needed here, because without it notifyObservers does nothing.
            setChanged();
            notifyObservers(o);
        }
    }

    public static class UserObservable extends Observable{
        public void updateUser() {
            setChanged();
            notifyObservers();
            CurrentUser.saveUser();
        }
    }
}
