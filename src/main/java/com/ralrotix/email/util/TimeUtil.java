/*
 * Runs one shared countdown: a Handler on the main looper reposts tick every 1000 ms, and each
 * tick decrements seconds and notifies the watcher set. Callers register watchers through
 * getTimeChange, then call Start.
 */
package com.ralrotix.email.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 计时器: the countdown after an email code was sent. Start() pushes the remaining seconds once a
 * second on the main thread through its TimeChange, from 60 down to "0".
 */
public class TimeUtil {

    /** Seconds before another code can be asked for (the length is not stated anywhere; inferred). */
    private static final int COUNTDOWN_SECONDS = 60;

    /**
     * Created lazily with no locking, so getTimeUtil is meant for the main thread.
     */
    private static TimeUtil timeUtil;

    /**
     * Tied to the main looper, so watchers run on the UI thread whichever thread called Start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TimeChange timeChange = new Watchers();
    private int seconds;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // After Start has announced 60, the ticks announce 59 down to 0. There is no repost
            // once seconds reaches 0, so the chain stops by itself.
            seconds--;
            timeChange.noticeCurrentSeconds(String.valueOf(seconds));
            if (seconds > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public static TimeUtil getTimeUtil() {
        if (timeUtil == null) {
            timeUtil = new TimeUtil();
        }
        return timeUtil;
    }

    public TimeChange getTimeChange() {
        return timeChange;
    }

    /** Starts the countdown again from the full length. */
    public void Start() {
        // Dropping any pending tick first keeps a restart from running two chains, which would
        // count down twice as fast.
        handler.removeCallbacks(tick);
        seconds = COUNTDOWN_SECONDS;
        timeChange.noticeCurrentSeconds(String.valueOf(seconds));
        handler.postDelayed(tick, 1000);
    }

    private static class Watchers implements TimeChange {
        /**
         * A set, so adding the same watcher twice has no effect. Copy-on-write iteration lets a
         * watcher remove itself inside updateSeconds.
         */
        private final CopyOnWriteArraySet<SecondsWatcher> watchers = new CopyOnWriteArraySet<>();

        @Override
        public void addWatcher(SecondsWatcher watcher) {
            watchers.add(watcher);
        }

        @Override
        public void noticeCurrentSeconds(String seconds) {
            for (SecondsWatcher watcher : watchers) {
                watcher.updateSeconds(seconds);
            }
        }

        @Override
        public void removeWatcher(SecondsWatcher watcher) {
            watchers.remove(watcher);
        }

        @Override
        public void removeAllWatcher() {
            // Clears the watchers but does not cancel the pending tick, so the countdown keeps
            // running unseen.
            watchers.clear();
        }
    }
}
