/*
 * Shows help topics loaded from the API as expandable sections, plus a row that opens the privacy
 * settings. onCreate inflates the layout, binds the views and starts one asynchronous help
 * request. Its callback turns each returned help entry into a HelpSection with a single
 * description child and installs the adapter. A failure shows a dialog that is handed
 * loadHelpData, so the request can be made again. A paused flag shared by onResume and onPause
 * limits the traffic call to the first resume of each instance.
 */
package pl.obsalix.quizeirro.activity;

import android.os.Bundle;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.adapter.CategoryHelpAdapter;
import pl.obsalix.quizeirro.common.ApiHelper;
import pl.obsalix.quizeirro.data.event.ApiEvent;
import pl.obsalix.quizeirro.data.event.ProductsEvent;
import pl.obsalix.quizeirro.data.helpers.ParcelableString;
import pl.obsalix.quizeirro.data.model.response.HelpResponse;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;
import pl.obsalix.quizeirro.data.provider.api.callback.BaseApiCallback;
import pl.obsalix.quizeirro.traffic.QuizTraffic;
import pl.obsalix.quizeirro.view.ListItemRankingCategoriesHeader;
import pl.obsalix.quizeirro.view.ToolbarView;
import pl.obsalix.quizeirro.view.dialog.IoExceptionDialog;
import pl.obsalix.rodo.RodoManager;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Wyświetla pomoc oraz politykę prywatności.
 */
public class HelpActivity extends GameActivity2 {

    /**
     * Trace: the first resume sees false and sends the call; onPause sets true; the next resume
     * skips and resets it. Because a pause always comes before another resume, every later resume
     * skips as well.
     */
    private boolean paused = false;

    @BindView(R.id.recyclerView)
    RecyclerView recycleView;

    @BindView(R.id.privacyPolicyView)
    ListItemRankingCategoriesHeader privacyPolicyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help);

        // Binding must follow setContentView so the annotated views exist, and must precede
        // loadHelpData, whose callback writes to recycleView and privacyPolicyView.
        ButterKnife.bind(this);

        loadHelpData();
    }

    @OnClick(R.id.closeButton)
    public void onCloseButtonClick() {
        onBackPressed();
    }

    private void loadHelpData() {
        // The request runs asynchronously, and Retrofit on Android delivers these callbacks on the
        // main thread, so the views can be changed directly inside them.
        QuizeirroApi.getInstance().getHelp().enqueue(new BaseApiCallback<HelpResponse>() {

            @Override
            public void onResponse(Call<HelpResponse> call, Response<HelpResponse> response) {
                super.onResponse(call, response);

                // When ApiHelper.handleResponse rejects the response, nothing is shown and the
                // list stays without an adapter.
                if (!ApiHelper.handleResponse(call, response, this)) {
                    return;
                }

                // A body whose result code differs from Ok is also dropped without any message.
                if (response.body().getRequestResult().getCode() != ApiHelper.ResultCode.Ok.getCode()) {
                    return;
                }

                // Only a null list stops here; an empty list goes on and produces an adapter with
                // no sections.
                if(response.body().getData().getHelps() == null){
                    return;
                }

                List equityBundleList = new ArrayList<>();

                for(HelpResponse.Help dane : response.body().getData().getHelps()) {

                    // Each help entry becomes one group with exactly one child, its description,
                    // so expanding a title reveals that text.
                    List<ParcelableString> cl= new ArrayList<ParcelableString>(1);

                    cl.add(new ParcelableString(dane.getDescription()));

                    equityBundleList.add(new HelpSection(dane.getTitle(), cl));

                }

                LinearLayoutManager mLayoutManager = new LinearLayoutManager(HelpActivity.this);

                CategoryHelpAdapter cateqoryAdaper = new CategoryHelpAdapter(equityBundleList);

                // Nested scrolling is turned off for the list before the layout manager and
                // adapter are attached.
                ViewCompat.setNestedScrollingEnabled(recycleView, false);
                recycleView.setLayoutManager(mLayoutManager);
                recycleView.setAdapter(cateqoryAdaper);

                // The privacy row gets its title text and the number of help sections just built.
                privacyPolicyView.setRowData(getString(R.string.privacyPolicy), equityBundleList.size(), false);
            }


            @Override
            public void onFailure(Call<HelpResponse> call, Throwable t) {
                super.onFailure(call, t);
                Crashlytics.logException(t);
                // The method reference to loadHelpData lets the dialog re-issue the same request,
                // and finishRunnable is passed as its other action.
                new IoExceptionDialog().showDialog(HelpActivity.this::loadHelpData, finishRunnable, HelpActivity.this);
            }
        });

    }

    @Override
    protected void loadContent() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!paused) {
            QuizTraffic.getInstance(this).sendAuxiliaryCodeB(this);
        }

        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onGameUpdate(ApiEvent apiEvent) {
        ToolbarView.showDuelNotification(apiEvent.getValue(), this);
    }

    @OnClick(R.id.privacyPolicyView)
    public void onPrivacyPolicyClick() {
        RodoManager.openSettings(this, R.color.mainThemeBright);
    }

    @Override
    protected void onUserUpdate(ProductsEvent productsEvent) {
        ToolbarView.showTournamentNotification(productsEvent.getValue(), this);
    }

    /**
     * Expandable group whose title is the help topic and whose items are the description strings;
     * it adds nothing beyond what ExpandableGroup stores.
     */
    public class HelpSection extends com.thoughtbot.expandablerecyclerview.models.ExpandableGroup<ParcelableString> {
        public HelpSection(String title, List<ParcelableString> children) {
            super(title, children);
        }
    }

}
