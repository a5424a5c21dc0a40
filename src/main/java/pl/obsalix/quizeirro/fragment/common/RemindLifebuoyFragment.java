/*
 * Shows a short overlay reminding the player about lifebuoys and removes itself after three
 * seconds or on a close click. onAttach takes the host activity as a SettingsChangeListener.
 * onCreateView inflates and binds the views, then passes View.GONE to the host's
 * onProposeHourChanged. onViewCreated fills the texts and posts a delayed close. Closing, by the
 * timer or by either bound button, passes View.VISIBLE to the host and removes the fragment, and
 * onDestroyView cancels a close that is still pending.
 */
package pl.obsalix.quizeirro.fragment.common;

import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import pl.obsalix.androidtoolbox.span.CustomTypefaceSpan;
import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.data.listeners.SettingsChangeListener;
import pl.obsalix.quizeirro.fragment.BaseQuizFragment;
import pl.obsalix.quizeirro.view.ButtonDuels;

public class RemindLifebuoyFragment extends BaseQuizFragment {
    @BindView(R.id.closeViewButton)
    ButtonDuels closeViewButton;
    @BindView(R.id.rememberTextView)
    TextView rememberTextView;
    @BindView(R.id.aboutLifebuoyTextView)
    TextView aboutLifebuoyTextView;
    @BindView(R.id.infoBuoyTextView)
    TextView infoBuoyTextView;
    @BindView(R.id.infoPktTextView)
    TextView infoPktTextView;
    @BindColor(R.color.mainThemeBright)
    int brightColor;
    @BindColor(R.color.quizeirroWhite)
    int whiteColor;
    /**
     * closeRunnable is one stored instance, so removeCallbacks can match the exact object that
     * postDelayed queued.
     */
    private Handler handler = new Handler();
    private Runnable closeRunnable = this::onCloseViewButtonClick;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_remind_lifebuoy, container, false);
        // Binding also fills brightColor and whiteColor, which buildBuoyTexts reads in
        // onViewCreated, so this call must come before that one.
        ButterKnife.bind(this, root);
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        host.onProposeHourChanged(View.GONE);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        closeViewButton.setupStyle(4,"Zamknij okno");
        buildBuoyTexts();
        rememberTextView.setText("Pamiętaj");
        aboutLifebuoyTextView.setText("o kołach\nratunkowych!");
        // After 3000 ms the fragment closes itself through the same method a click uses.
        handler.postDelayed(closeRunnable,3000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, a close posted earlier could still run after the view is destroyed.
        handler.removeCallbacks(closeRunnable);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Whatever getActivity() returns must implement SettingsChangeListener, or this cast throws
        // ClassCastException.
        host = (SettingsChangeListener) getActivity();
    }

    @OnClick({R.id.closeButton, R.id.closeViewButton})
    public void onCloseViewButtonClick() {
        host.onProposeHourChanged(View.VISIBLE);
        // commitAllowingStateLoss lets the removal go through even when the timer fires after the
        // activity has saved its state, where commit() would throw IllegalStateException.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    /**
     * Set in onAttach and used in a pair: View.GONE when the view is created, View.VISIBLE when
     * the fragment closes.
     */
    private SettingsChangeListener host;

    /**
     * Each of the two text views gets a builder with two segments: a regular-font white part
     * followed by a bold part in the bright theme color. Joining them with append lets each part
     * keep its own spans.
     */
    private void buildBuoyTexts() {
        Typeface bold = ResourcesCompat.getFont(getContext(), R.font.roboto_slab_bold);
        Typeface regular = ResourcesCompat.getFont(getContext(), R.font.roboto_slab_regular);

        SpannableStringBuilder infoBuoyText = new SpannableStringBuilder();
        SpannableStringBuilder pktInfoText = new SpannableStringBuilder();
        String normalText = "Może potrzeba ci pomoc?";
        String boldText = "\nSKORZYSTAJ Z KÓŁ!";
        String specialThanksText = "Koła zwiększają szansę\nna zdobycie ";
        String highlightedText = "10 PKT!";
        infoBuoyText.append(styledText(normalText, regular, whiteColor));
        infoBuoyText.append(styledText(boldText, bold, brightColor));
        infoBuoyTextView.setText(infoBuoyText);
        pktInfoText.append(styledText(specialThanksText, regular, whiteColor));
        pktInfoText.append(styledText(highlightedText, bold, brightColor));
        infoPktTextView.setText(pktInfoText);
    }

    /**
     * Both spans cover the whole string, from 0 to its length. With INCLUSIVE_INCLUSIVE, text
     * later inserted at either end takes the same font and color. For an empty string both spans
     * have zero length.
     */
    private SpannableString styledText(String text, Typeface font, int color) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new CustomTypefaceSpan(font), 0, text.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(color),
                0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return spannable;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        //dummy
    }

    @Override
    protected void initViews() {
        //dummy
    }
}
