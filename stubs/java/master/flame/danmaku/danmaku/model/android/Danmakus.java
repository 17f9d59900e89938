// A stand-in for DanmakuFlameMaster (master.flame.danmaku), which isn't served: the members the app calls.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

/** The danmaku of a list, kept in time order (items of the same time in the order they came). */
public class Danmakus implements IDanmakus {
    private static final Comparator<BaseDanmaku> BY_TIME = (a, b) -> Long.compare(a.getTime(), b.getTime());

    private final List<BaseDanmaku> items = new ArrayList<>();

    public Danmakus() {
    }

    public Danmakus(Collection<BaseDanmaku> items) {
        for (BaseDanmaku item : items) {
            addItem(item);
        }
    }

    @Override
    public synchronized boolean addItem(BaseDanmaku item) {
        int i = items.size();
        while (i > 0 && items.get(i - 1).getTime() > item.getTime()) {
            i--;
        }
        items.add(i, item);
        return true;
    }

    @Override
    public synchronized boolean removeItem(BaseDanmaku item) {
        return items.remove(item);
    }

    @Override
    public synchronized IDanmakus subnew(long startTime, long endTime) {
        Danmakus sub = new Danmakus();
        for (BaseDanmaku item : items) {
            if (item.getTime() >= startTime && item.getTime() <= endTime) {
                sub.items.add(item);
            }
        }
        return sub;
    }

    @Override
    public synchronized Collection<BaseDanmaku> getCollection() {
        // This stub hands back a fresh copy of its list, so changes made to what it returns never
        // reach these items, whereas DanmakuFlameMaster's Danmakus returns its own backing
        // collection.
        return new ArrayList<>(items);
    }

    @Override
    public synchronized int size() {
        return items.size();
    }

    @Override
    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public synchronized BaseDanmaku first() {
        return items.isEmpty() ? null : items.get(0);
    }

    @Override
    public synchronized BaseDanmaku last() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    @Override
    public synchronized void clear() {
        items.clear();
    }

    public synchronized void sort() {
        items.sort(BY_TIME);
    }
}
