package com.sun.sungrid.privateplugin;

public class BlockingMonitor {
    Object _obj = null;

    /**
     * Returns null on timeout or interrupt; the stored object is consumed, so each setObject is
     * seen by at most one waiter.
     */
    synchronized public Object waitForObject(long timeout) {
        try {
            // A timeout of 0 keeps waiting through spurious wake-ups and through objects that
            // another waiter took first.
            while (_obj == null) {
                wait(timeout);
                if (timeout != 0)
                    break;
            }
        } catch ( InterruptedException ie ) {}

        Object result = _obj;
        _obj = null;
        return result;
    }

    /**
     * A timeout of 0 waits with no time limit.
     */
    synchronized public Object waitForObject() {
        return waitForObject(0);
    }

    synchronized public void setObject(Object obj) {
        _obj = obj;
        // Wakes a single waiter; a second setObject before a read replaces the first object.
        notify();
    }
}
