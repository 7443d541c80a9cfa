// Stand-in for androidx.work.CoroutineWorker (WorkManager, served only from Google's repository):
// a worker whose work is a suspend function, run on Dispatchers.Default.
package androidx.work

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

abstract class CoroutineWorker(appContext: Context, params: WorkerParameters) :
    ListenableWorker(appContext, params) {

    abstract suspend fun doWork(): Result

    // Interrupting the WorkManager thread (REPLACE of running work) cancels doWork.
    final override fun startWork(): Result = runBlocking(Dispatchers.Default) { doWork() }
}
