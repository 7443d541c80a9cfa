// Stand-in for androidx.work.WorkerParameters (WorkManager, served only from Google's
// repository): what WorkManager hands to a worker it creates.
package androidx.work

class WorkerParameters internal constructor(val inputData: Data)
