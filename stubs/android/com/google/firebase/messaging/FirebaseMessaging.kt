// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase, served only from
// Google's repository). Push delivery is not rebuilt: the push token is made up once per process
// (a random UUID, as a new install gets a new token), in a Task that has already completed.
package com.google.firebase.messaging

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.UUID
import java.util.concurrent.Executor

class FirebaseMessaging private constructor() {

    val token: Task<String> = CompletedTask(UUID.randomUUID().toString())

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}

private class CompletedTask<T>(override val result: T) : Task<T>() {
    override val isComplete: Boolean = true
    override val isCanceled: Boolean = false
    override val exception: Exception? = null

    override fun addOnCompleteListener(executor: Executor, listener: OnCompleteListener<T>): Task<T> {
        executor.execute { listener.onComplete(this) }
        return this
    }
}
