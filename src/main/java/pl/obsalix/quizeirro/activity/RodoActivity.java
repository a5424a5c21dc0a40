/*
 * Shows a text view that renders an HTML string resource with clickable links, plus a close button
 * that acts like back. Game and user update events go to ToolbarView's static notification
 * helpers, with this activity as the context.
 */
package pl.obsalix.quizeirro.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.data.event.ApiEvent;
import pl.obsalix.quizeirro.data.event.ProductsEvent;
import pl.obsalix.quizeirro.view.ToolbarView;

public class RodoActivity extends GameActivity2 {

    @BindView(R.id.rodo) TextView rodo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rodo);
        ButterKnife.bind(this);
        loadContent();
    }

    @OnClick(R.id.closeButton)
    public void onCloseButtonClick(){
        onBackPressed();
    }

    @Override
    protected void loadContent() {
        // fromHtml turns the markup into styled spans, but link spans only respond to taps once
        // LinkMovementMethod is set, so both lines are needed.
        rodo.setText(Html.fromHtml(getString(R.string.rodo)));
        rodo.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onGameUpdate(ApiEvent event) {
        ToolbarView.showDuelNotification(event.getData(), (Context) this);
    }

    @Override
    protected void onUserUpdate(ProductsEvent event) {
        ToolbarView.showTournamentNotification(event.getData(), (Context) this);
    }
}
