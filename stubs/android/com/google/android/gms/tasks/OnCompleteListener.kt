// Stand-in for com.google.android.gms.tasks.OnCompleteListener (Google Play services, served only
// from Google's repository): what await() hands to Task.addOnCompleteListener.
package com.google.android.gms.tasks

fun interface OnCompleteListener<TResult> {
    fun onComplete(task: Task<TResult>)
}
