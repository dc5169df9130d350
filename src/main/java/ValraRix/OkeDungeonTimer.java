/*
 * A daemon thread that ticks the dungeon at a fixed interval. running is volatile so a call to end
 * from another thread is seen by the loop.
 */
package ValraRix;

/**
 * Drives a run: calls dungeon.action() every ms milliseconds until end(), skipping a tick while the
 * dungeon is drawing.
 */
class OkeDungeonTimer extends Thread {

    OkeDungeon dungeon;
    long ms;
    volatile boolean running;

    OkeDungeonTimer(OkeDungeon d, long ms) {
        dungeon = d;
        this.ms = ms;
        running = true;
        // As a daemon, this thread does not keep the program alive on its own.
        setDaemon(true);
    }

    @Override
    public void run() {
        while (running) {
            try {
                // The sleep comes first, so the first tick happens one interval after start; an
                // interrupt ends the thread.
                sleep(ms);
            } catch (InterruptedException e) {
                return;
            }
            // running is checked again after waking, so a tick that falls after end does nothing.
            if (running && !dungeon.isnowdraw()) {
                dungeon.action();
            }
        }
    }

    void end() {
        running = false;
    }
}
