// Stand-in for com.google.android.gms.tasks.Task (Google Play services, served only from Google's
// repository): the members that kotlinx.coroutines.tasks.await() of the served
// kotlinx-coroutines-play-services calls.
package com.google.android.gms.tasks

import java.util.concurrent.Executor

abstract class Task<TResult> {

    abstract val isComplete: Boolean

    abstract val isCanceled: Boolean

    /** The value of a task that completed without an exception. */
    abstract val result: TResult

    abstract val exception: Exception?

    abstract fun addOnCompleteListener(
        executor: Executor,
        listener: OnCompleteListener<TResult>
    ): Task<TResult>
}
