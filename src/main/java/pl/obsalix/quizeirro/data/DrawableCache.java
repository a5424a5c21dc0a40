package pl.obsalix.quizeirro.data;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * Keeps drawables that are costly to build (inflated vectors, avatar pieces) for reuse. Entries
 * stay for the life of the process. AvatarFactory fills its cache from a worker thread and reads
 * it on others, so access is thread-safe.
 */
public class DrawableCache<K, V> {
    private final Map<K, V> cache = new ConcurrentHashMap<>();

    /**
     * Null when nothing is stored under the key.
     */
    public V get(K key) {
        return cache.get(key);
    }

    public void put(K key, V value) {
        // ConcurrentHashMap rejects null keys and values, so neither may be null; a second put for
        // a key replaces the first.
        cache.put(key, value);
    }
}
