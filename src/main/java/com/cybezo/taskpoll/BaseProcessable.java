package com.cybezo.taskpoll;

/**
 * Work that blocks its worker thread in waitThread until it is done.
 */
public class BaseProcessable extends Task<Object> {

    public void waitThread() {
    }

    @Override
    public Object doTask() {
        waitThread();
        return null;
    }
}
