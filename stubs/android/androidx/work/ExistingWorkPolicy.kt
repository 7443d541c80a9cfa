// Stand-in for androidx.work.ExistingWorkPolicy (WorkManager, served only from Google's
// repository): what happens to queued or running work of the same unique name.
package androidx.work

enum class ExistingWorkPolicy {
    /** Cancels the work of that name still queued or running and enqueues the new one. */
    REPLACE
}
