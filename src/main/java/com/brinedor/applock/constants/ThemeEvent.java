package com.brinedor.applock.constants;

/**
 * An event on the app's buses (EventBus and RxBus). Its name is read under several field names,
 * so the name constructors fill every one of them. Lock-screen tip events carry their tip number
 * in status.
 */
public class ThemeEvent {

    public String action;
    public String eventName;
    public String message;
    public String tag;
    public String t;
    public String noticePasswordStyleUseAction;
    public String type;
    public int status;
    public int position;
    public int themeIdExtra;
    public boolean result;

    public ThemeEvent() {
    }

    public ThemeEvent(String name) {
        action = eventName = message = tag = t = type = noticePasswordStyleUseAction = name;
    }

    public ThemeEvent(String name, boolean result) {
        this(name);
        this.result = result;
    }
}
