/*
 * Adapts DiskLruCache to the CacheStore interface: each key is rewritten by keyFor before it
 * reaches the cache. Snapshots and editors from the underlying cache are wrapped so that file
 * index 0 serves as metadata and index 1 as data. An editor's openSnapshot commits and hands back
 * a readable snapshot, while a snapshot's edit reopens the same entry for writing.
 */
package app.diskcache

import f4.f_2
import f4.i_2
import f4.o0_2
import l3.i0_2

class DiskCache(val maxSize: Long, val directory: o0_2, override val fileSystem: i_2, dispatcher: i0_2) :
    CacheStore {
    // Two files per entry: metadata (index 0) and data (index 1)
    private val cache = DiskLruCache(fileSystem, directory, dispatcher, maxSize, 1, 2)

    private fun keyFor(key: String): String {
        return f_2.d.d(key).z().k()
    }

    /**
     * Returns null whenever the underlying cache yields no snapshot for the derived key.
     */
    override fun get(key: String): CacheStore.CacheSnapshot? {
        return cache.get(keyFor(key))?.let { CacheSnapshotImpl(it) }
    }

    /**
     * Returns null when the underlying cache refuses an editor for this key.
     */
    override fun edit(key: String): CacheStore.CacheEditor? {
        return cache.edit(keyFor(key))?.let { CacheEditorImpl(it) }
    }

    companion object

    private class CacheSnapshotImpl(private val snapshot: DiskLruCache.DiskLruSnapshot) :
        CacheStore.CacheSnapshot {

        override fun close() {
            snapshot.close()
        }

        override fun edit(): CacheStore.CacheEditor? {
            return snapshot.edit()?.let { CacheEditorImpl(it) }
        }

        override fun getMetadata(): o0_2 {
            return snapshot.file(0)
        }

        override fun getData(): o0_2 {
            return snapshot.file(1)
        }
    }

    private class CacheEditorImpl(private val editor: DiskLruCache.DiskLruEditor) :
        CacheStore.CacheEditor {

        override fun abort() {
            editor.abort()
        }

        override fun openSnapshot(): CacheStore.CacheSnapshot? {
            // Commits the pending writes first, so a null from commitAndGet means no readable
            // snapshot is returned.
            return editor.commitAndGet()?.let { CacheSnapshotImpl(it) }
        }

        override fun getMetadata(): o0_2 {
            return editor.file(0)
        }

        override fun getData(): o0_2 {
            return editor.file(1)
        }
    }
}
