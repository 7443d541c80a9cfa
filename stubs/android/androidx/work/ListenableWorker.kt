// Stand-in for androidx.work.ListenableWorker (WorkManager, served only from Google's
// repository): the base of every worker, created by WorkManager with the application context and
// its parameters; Result says how the work ended.
package androidx.work

import android.content.Context

abstract class ListenableWorker(appContext: Context, workerParams: WorkerParameters) {

    val applicationContext: Context = appContext

    val inputData: Data = workerParams.inputData

    /** Runs the work on the calling thread (a WorkManager background thread) to its end. */
    internal abstract fun startWork(): Result

    class Result private constructor(private val name: String) {
        override fun toString(): String = name

        companion object {
            @JvmStatic
            fun success(): Result = Result("Success")

            @JvmStatic
            fun failure(): Result = Result("Failure")
        }
    }
}
