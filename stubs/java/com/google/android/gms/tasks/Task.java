// Stand-in for Play services' Task (play-services-tasks): a finished task holding a result or the exception it failed with.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {

    /**
     * Returns the result, or throws the failure if it is of the given type. Any other failure is
     * thrown wrapped in a RuntimeException.
     */
    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;
}
