// Stand-in for androidx.work.WorkManager (served only from Google's repository): runs each
// enqueued worker once on a background thread, one at a time in order; a unique work name with
// REPLACE cancels the work of that name still queued or running. Nothing persists past the process.
package androidx.work

import android.content.Context
import android.util.Log
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class WorkManager private constructor(private val context: Context) {

    private val uniqueWork = HashMap<String, Future<*>>()

    fun enqueueUniqueWork(
        uniqueWorkName: String,
        existingWorkPolicy: ExistingWorkPolicy,
        work: OneTimeWorkRequest
    ) {
        synchronized(uniqueWork) {
            uniqueWork[uniqueWorkName]?.cancel(true)
            uniqueWork[uniqueWorkName] = executor.submit { run(work) }
        }
    }

    private fun run(work: OneTimeWorkRequest) {
        val worker = work.workerClass
            .getConstructor(Context::class.java, WorkerParameters::class.java)
            .newInstance(context, WorkerParameters(work.inputData))
        val result = try {
            worker.startWork()
        } catch (e: InterruptedException) {
            return
        } catch (e: Exception) {
            Log.e(TAG, "${work.workerClass.simpleName} threw", e)
            ListenableWorker.Result.failure()
        }
        Log.i(TAG, "${work.workerClass.simpleName}: $result")
    }

    companion object {
        private const val TAG = "WorkManager"

        /**
         * The one background thread workers run on. A task submitted here runs after every work
         * enqueued before it has finished, so a host or a test can wait for queued work.
         */
        val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, "WorkManager").apply { isDaemon = true }
        }

        private var instance: WorkManager? = null

        /** One instance per application; a new application (a new test) gets a new one. */
        @JvmStatic
        fun getInstance(context: Context): WorkManager = synchronized(this) {
            val app = context.applicationContext
            instance?.takeIf { it.context === app } ?: WorkManager(app).also { instance = it }
        }
    }
}
