/*
 * Keeps values in a concurrent map under two limits: a byte budget taken as a percentage of the
 * JVM's maximum heap, and an entry count. Subclasses supply sizeOf to measure each value. For a
 * new key, put checks the value against the budget, calls evictLargest until it fits, drops one
 * entry if the count limit is reached, then adds the value's size to currentSize. The running
 * total is only consistent if sizeOf returns the same answer for a value each time.
 */
package app.cache;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 基于内存的缓存。对缓存记录的大小进行管理。当缓存的总大小达到预设大小时，
 * 会按照大小从大到小的顺序逐个剔除缓存记录。
 */
public abstract class MemoryCache<K, V> {

	/**
	 * Fixed at construction; put never stores a new key whose value alone reaches it.
	 */
	public final int maxSizeBytes;
	public final int maxEntries;

	public final AtomicInteger currentSize;
	public ConcurrentHashMap<K, V> entries;

	public MemoryCache(int maxEntries, int availableMemoryPercent) {
		// Rejects 0, 100 and anything outside, so the budget is a strict fraction of the heap.
		if(availableMemoryPercent <= 0 || availableMemoryPercent >= 100){
			throw new IllegalArgumentException("availableMemoryPercent must be in range (0 < % < 100)");
		}
		// Example: a 268435456-byte heap limit at 25 percent gives 268435456 * 0.25 = 67108864.
		// The product is a float before the int cast.
		this.maxSizeBytes = (int) (Runtime.getRuntime().maxMemory() * ((float)availableMemoryPercent/100f));
		this.maxEntries = maxEntries;
		this.currentSize = new AtomicInteger();
		this.entries = new ConcurrentHashMap<K, V>(0, 1.1f);
	}

	public void put(K key, final V value) {
		// An existing key skips eviction. Its value is replaced in place and the total takes the
		// size difference.
		if (entries.get(key) == null) {
			int valueSize = sizeOf(value);
			int usedSize = currentSize.get();
			if (valueSize >= maxSizeBytes) {
				return;
			}
			// Evict the largest entries until the new value fits. usedSize is only refreshed when
			// something was removed.
			while (usedSize + valueSize > maxSizeBytes) {
				V removedValue = evictLargest();
				if (removedValue != null){
					int removeSize = sizeOf(removedValue);
					usedSize = currentSize.addAndGet(-removeSize);
				}
			}
			// Runs after the byte check, so one new key can trigger both size eviction and removal
			// of one more entry.
			if (entries.size() >= maxEntries && !entries.isEmpty()) {
				// 如果超出最大条目数，删除迭代到的第一条记录
				K oldestKey = entries.keySet().iterator().next();
				currentSize.addAndGet(-sizeOf(entries.get(oldestKey)));
				entries.remove(oldestKey);
			}
			// Counted before the map write below; for an absent key the map returns null and the
			// difference branch is skipped.
			currentSize.addAndGet(valueSize);
		}
		
		// 写入缓存记录，已存在的key直接覆盖
		V oldValue = entries.put(key, value);
		// Example: a 300-byte value replacing a 100-byte one adds 200 to the total.
		if (oldValue != null) {
			currentSize.addAndGet(sizeOf(value) - sizeOf(oldValue));
		}
	}

	public V get(K key) {
		return entries.get(key);
	}

	/**
	 * 剔除最大的记录
	 * @return 被剔除的值
	 */
	public V evictLargest() {
		int largestSize = 0;
		V largestValue = null;
		K largestKey = null;
		Set<Map.Entry<K, V>> entrySet = entries.entrySet();
		// Only a strictly larger size replaces the current pick, so among equal sizes the entry
		// iterated first is chosen.
		synchronized (entries) {
			for (Map.Entry<K, V> entry : entrySet) {
				if (largestValue == null) {
					largestValue = entry.getValue();
					largestKey = entry.getKey();
					largestSize = sizeOf(largestValue);
				} else {
					int size = sizeOf(entry.getValue());
					if (size > largestSize) {
						largestSize = size;
						largestKey = entry.getKey();
					}
				}
			}
		}
		return entries.remove(largestKey);
	}

	/**
	 * Must use the same unit as maxSizeBytes, since put compares and sums these results against
	 * it.
	 */
	public abstract int sizeOf(V value);

}
