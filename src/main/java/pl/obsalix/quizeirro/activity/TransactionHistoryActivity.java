/*
 * Shows the user's wallet transactions in a list. onCreate opens a progress dialog, requests the
 * history from QuizeirroApi, and on a successful response with data installs a TransactionsAdapter
 * over the returned array; the dialog is dismissed on success, on failure and on destroy. The
 * caller passes a from_activity_key code through start, and that code selects the traffic code
 * sent on the first resume and when leaving with back. The inner adapter formats each row's date,
 * description and coin counts and alternates row colors.
 */
package pl.obsalix.quizeirro.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.data.event.ApiEvent;
import pl.obsalix.quizeirro.data.event.ProductsEvent;
import pl.obsalix.quizeirro.data.model.response.WalletTransactionsHistoryResponse;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;
import pl.obsalix.quizeirro.data.provider.api.callback.BaseApiCallback;
import pl.obsalix.quizeirro.traffic.QuizTraffic;
import pl.obsalix.quizeirro.view.ToolbarView;

import retrofit2.Call;
import retrofit2.Response;

public class TransactionHistoryActivity extends GameActivity2 {

    @BindView(R.id.recycleView)
    RecyclerView recycleView;

    private ProgressDialog progressDialog;
    /**
     * True from onPause until the end of the next onResume, so the traffic code is sent only on
     * the first resume after creation.
     */
    private boolean returningFromPause = false;
    /**
     * 1 and 2 select a traffic code; any other value, including the default 0 when there are no
     * extras, sends none.
     */
    private int fromActivity;

    public static void start(final Activity activity, int from) {
        Intent intent = new Intent(activity, TransactionHistoryActivity.class);
        intent.putExtra("from_activity_key", from);
        // startActivityForResult with request code 0 gives the caller an onActivityResult when
        // this screen closes.
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);
        ButterKnife.bind(this);

        if (getIntent().getExtras() != null) {
            fromActivity = getIntent().getExtras().getInt("from_activity_key");
        }

        // Shown before the request is queued; both callback paths end in hideLoading.
        showLoading();

        QuizeirroApi.getInstance().getWalletTransactionsHistory().enqueue(new BaseApiCallback<WalletTransactionsHistoryResponse>() {
            @Override
            public void onResponse(Call<WalletTransactionsHistoryResponse> call, Response<WalletTransactionsHistoryResponse> response) {
                super.onResponse(call, response);
                // A failed response or a null payload leaves the list empty but still dismisses
                // the dialog; so does a null transactions array.
                if (response.isSuccessful() && response.body().getData() != null) {
                    WalletTransactionsHistoryResponse.WalletTransaction[] transactions = response.body().getData().getTransactions();
                    if(transactions != null) {
                        TransactionsAdapter adapter = new TransactionsAdapter(transactions);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                        recycleView.setLayoutManager(layoutManager);
                        recycleView.setItemAnimator(new DefaultItemAnimator());
                        // Tells RecyclerView that changes to its content do not change its own
                        // size.
                        recycleView.setHasFixedSize(true);
                        recycleView.setAdapter(adapter);
                    }
                }
                hideLoading();
            }

            @Override
            public void onFailure(Call<WalletTransactionsHistoryResponse> call, Throwable t) {
                super.onFailure(call, t);
                hideLoading();
            }
        });
    }

    @OnClick(2131296443)
    public void onCloseButtonClick() {
        // Goes through onBackPressed, so closing with this button sends the same traffic code as
        // system back.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Uses the same mapping as onResume: 1 sends the account balance code, 2 the settings
        // code.
        if(fromActivity == 1) {
            QuizTraffic.getInstance(this).sendAccountBalanceCode(this);
        } else if(fromActivity == 2) {
            QuizTraffic.getInstance(this).sendSettingsCode(this);
        }

        super.onBackPressed();
    }

    @Override
    protected void loadContent() {

    }

    private void showLoading() {
        // The dialog is indeterminate and has no title; the reference is kept so hideLoading can
        // dismiss it.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.transactionsHistoryFetching), true);
    }

    private void hideLoading() {
        // The null check makes repeated calls harmless: the response callback and onDestroy may
        // both call this, and only the first dismisses.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!returningFromPause) {
            if(fromActivity == 1) {
                QuizTraffic.getInstance(this).sendAccountBalanceCode(this);
            } else if(fromActivity == 2) {
                QuizTraffic.getInstance(this).sendSettingsCode(this);
            }
        }

        returningFromPause = false;

    }

    @Override
    protected void onPause() {
        super.onPause();
        returningFromPause = true;
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog from outliving its window when the
        // activity is destroyed while the request is still pending.
        hideLoading();
        super.onDestroy();
    }

    @Override
    protected void onUserUpdate(ProductsEvent productsEvent) {
        // Tournament and duel events are shown through ToolbarView's static helpers, with this
        // activity as the context.
        ToolbarView.showTournamentNotification(productsEvent.getData(), (Context) this);
    }

    @Override
    protected void onGameUpdate(ApiEvent apiEvent) {
        ToolbarView.showDuelNotification(apiEvent.getData(), (Context) this);
    }

    public class TransactionsAdapter extends RecyclerView.Adapter<TransactionsAdapter.ViewHolder> {

        private final WalletTransactionsHistoryResponse.WalletTransaction[] transactions;
        /**
         * Two-digit day, month and year separated by dots; one instance per adapter, used only in
         * onBindViewHolder.
         */
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yy", Locale.ENGLISH);

        /**
         * Keeps the reference to the response array; getItemCount returns its length.
         */
        private TransactionsAdapter(WalletTransactionsHistoryResponse.WalletTransaction[] transactions) {
            this.transactions = transactions;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_row_view, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            WalletTransactionsHistoryResponse.WalletTransaction transaction = transactions[position];

            // The timestamp is in seconds and is converted to milliseconds before formatting, so
            // 1,000,000,000 s becomes 1,000,000,000,000 ms.
            viewHolder.date.setText(dateFormat.format(TimeUnit.MILLISECONDS.convert(transaction.getTimestamp(), TimeUnit.SECONDS)));
            viewHolder.description.setText(transaction.getDescription());
            viewHolder.coinsCount.setText(String.valueOf(transaction.getCoinsCount()));
            viewHolder.coinsCountAfter.setText(String.valueOf(transaction.getCoinsCountAfter()));

            // Even positions get transactionRowEvenColor and odd ones transactionRowOddColor, so
            // rows 0 and 2 share a color and row 1 has the other. It is set on every bind because
            // a recycled holder keeps its previous row's background.
            viewHolder.rowView.setBackgroundColor(
                    getResources().getColor(
                            (position % 2 == 0) ? R.color.transactionRowEvenColor : R.color.transactionRowOddColor
                    )
            );
        }

        @Override
        public int getItemCount() {
            return transactions.length;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.date)
            TextView date;

            @BindView(R.id.description)
            TextView description;

            @BindView(R.id.coinsCount)
            TextView coinsCount;

            @BindView(R.id.coinsCountAfter)
            TextView coinsCountAfter;

            View rowView;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // Keeps the whole item view so onBindViewHolder can color the row background.
                rowView = itemView;
            }

        }
    }
}
