/*
 * Keeps a Retrofit call and its callback together so the same request can be sent any number of
 * times.
 */
package pl.obsalix.quizeirro.data.provider.api;

import retrofit2.Call;
import retrofit2.Callback;

public class CallEnqueuer<T> {
    private final Call<T> call;
    private final Callback<T> callback;

    public CallEnqueuer(Call<T> call, Callback<T> callback) {
        this.call = call;
        this.callback = callback;
    }

    public void enqueue2() {
        // A Retrofit Call can run only once, so each send enqueues a fresh clone.
        call.clone().enqueue(callback);
    }

}
