/*
 * Runs a paged tutorial and closes itself on the close button, or on the next button from the last
 * page. onCreateView binds the views and registers with EventBus, so an already posted sticky
 * InAppProductsUpdateEvent arrives before onViewCreated builds the pager adapter from
 * tutorialModel. Page changes set the next button's label, start the last page's view and report a
 * game-selection code. Closing restores the host's propose-hour visibility and, when a close
 * listener was set, records the lifebuoy tip as shown and runs that listener.
 */
package pl.obsalix.quizeirro.fragment.common;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.adapter.TutorialPagerAdapter;
import pl.obsalix.quizeirro.data.event.InAppProductsUpdateEvent;
import pl.obsalix.quizeirro.data.listeners.SettingsChangeListener;
import pl.obsalix.quizeirro.data.model.response.InAppProductResponse;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.data.wallet.WalletManager;
import pl.obsalix.quizeirro.fragment.BaseQuizFragment;
import pl.obsalix.quizeirro.traffic.QuizTraffic;
import pl.obsalix.quizeirro.view.ButtonDuels;
import pl.obsalix.quizeirro.view.TutorialThirdPage;

public class TutorialFragment extends BaseQuizFragment implements ViewPager.OnPageChangeListener {
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.indicator)
    CircleIndicator indicator;
    @BindView(R.id.nextViewButton)
    ButtonDuels nextViewButton;
    private TutorialPagerAdapter adapter;
    /**
     * Null until a sticky InAppProductsUpdateEvent arrives; if none was posted before
     * registration, the adapter is built with null.
     */
    private InAppProductResponse tutorialModel;
    /**
     * Optional callback from setOnCloseListener; whether it is set also decides if closing stores
     * the lifebuoy-tip flag.
     */
    private Runnable closeListener;
    /**
     * Set by onPause() and cleared by onResume(). onResume() sends the game-selection code only when onPause() has not run
     * since the previous onResume().
     */
    private boolean wasPaused = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tutorial, container, false);
        ButterKnife.bind(this, root);
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        host.onProposeHourChanged(View.GONE);
        // With a sticky MAIN-thread subscriber registered on the main thread, EventBus delivers
        // the latest sticky event during register, so tutorialModel is set before onViewCreated
        // reads it.
        EventBus.getDefault().register(this);
        WalletManager.getInstance(getContext()).getSubscription(null);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The model is captured here; an event arriving later changes the field but not this
        // adapter.
        adapter = new TutorialPagerAdapter(getContext(), tutorialModel);
        viewpager.setAdapter(adapter);
        viewpager.addOnPageChangeListener(this);
        indicator.setViewPager(viewpager);
        viewpager.setCurrentItem(0);
        nextViewButton.setupStyle(1, "Dalej");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this, no further events reach the fragment once it has left the activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!wasPaused)QuizTraffic.getInstance(getContext()).sendGameSelectionCode(getContext());
        wasPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        wasPaused = true;
    }

    @OnClick(R.id.nextViewButton)
    public void onNextViewButtonClick() {
        // Both are null before the view is bound and the adapter is created, and the click is then
        // ignored.
        if (viewpager == null || adapter == null)
            return;
        // With three pages, index 2 equals count - 1, so the click closes; at index 0 or 1 it
        // animates to the next page.
        if (viewpager.getCurrentItem() == adapter.getCount() - 1) {
            onCloseClick();
        } else {
            viewpager.setCurrentItem(viewpager.getCurrentItem() + 1, true);
        }
    }

    @OnClick({R.id.closeButton})
    public void onCloseClick() {
        host.onProposeHourChanged(View.VISIBLE);
        // Plain commit() throws IllegalStateException if it runs after the activity has saved its
        // state.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        // A tutorial opened without a listener closes without writing the preference.
        if (closeListener != null) {
            AppPreferences.getInstance(getContext()).setLifebuoyTipShown(true);
            closeListener.run();
        }
    }

    public void setOnCloseListener(Runnable closeListener) {
        this.closeListener = closeListener;
    }

    private SettingsChangeListener host;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (SettingsChangeListener) getActivity();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onInAppProductsUpdateEventEvent(InAppProductsUpdateEvent inAppProductsUpdateEvent) {
        tutorialModel = inAppProductsUpdateEvent.getInAppProductsResponse();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //dummy
    }

    @Override
    public void onPageSelected(int position) {
        // Sent on every page change, separately from the send in onResume().
        QuizTraffic.getInstance(getContext()).sendGameSelectionCode(getContext());
        // On the last page the label switches and the page view tagged "TutorialThirdPage" is
        // started; if no view carries that tag yet, nothing starts. Swiping back off the last page
        // restores the first label.
        if (position != adapter.getCount() - 1) {
            nextViewButton.setText("Dalej");
        } else {
            nextViewButton.setText("Koniec");
            TutorialThirdPage infoView = viewpager.findViewWithTag("TutorialThirdPage");
            if (infoView != null) {
                infoView.start();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //dummy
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
