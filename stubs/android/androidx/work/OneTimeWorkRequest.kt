// Stand-in for androidx.work.OneTimeWorkRequest (WorkManager, served only from Google's
// repository): a worker class to run once, with its input.
package androidx.work

class OneTimeWorkRequest private constructor(
    internal val workerClass: Class<out ListenableWorker>,
    internal val inputData: Data
) {
    class Builder(private val workerClass: Class<out ListenableWorker>) {
        private var inputData = Data.Builder().build()

        fun setInputData(inputData: Data): Builder = apply { this.inputData = inputData }

        fun build(): OneTimeWorkRequest = OneTimeWorkRequest(workerClass, inputData)
    }
}
