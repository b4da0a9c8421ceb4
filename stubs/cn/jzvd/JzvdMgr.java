// Stand-in for JZVD's player manager: holds the one player that is playing or paused.
package cn.jzvd;

public class JzvdMgr {
    static Jzvd current;

    /** Releases the current player, if any (list scrolls call this). */
    public static void completeAll() {
        if (current != null) {
            current.reset();
        }
    }
}
