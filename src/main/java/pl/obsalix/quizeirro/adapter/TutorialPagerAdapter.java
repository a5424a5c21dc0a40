/*
 * Supplies a ViewPager with exactly three tutorial pages and builds a new view for each position
 * it is asked for. Only the second page gets the InAppProductResponse passed to the constructor.
 * Each page view is also its own key object, so adding and removing views goes directly through
 * the container.
 */
package pl.obsalix.quizeirro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import pl.obsalix.quizeirro.data.model.response.InAppProductResponse;
import pl.obsalix.quizeirro.view.TutorialFirstPageView;
import pl.obsalix.quizeirro.view.TutorialSecondPage;
import pl.obsalix.quizeirro.view.TutorialThirdPage;

public class TutorialPagerAdapter extends PagerAdapter {

    private int pageCount = 3;
    /**
     * Kept only for the second page.
     */
    private InAppProductResponse tutorialData;

    public TutorialPagerAdapter(Context context, InAppProductResponse tutorialData) {
        this.tutorialData = tutorialData;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself, so an identity check is enough to match a
        // view to its key.
        return (view == o);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        // Positions 0 to 2 map to the first, second and third page; pageCount fixes the pager at
        // 3, so no other position is requested.
        if (position == 0) {
            view = new TutorialFirstPageView(container.getContext());
            view.setTag("TutorialFirstPageView");
        } else if (position == 1) {
            view = new TutorialSecondPage(container.getContext(), tutorialData);
            view.setTag("TutorialSecondPage");
        } else if (position == 2) {
            view = new TutorialThirdPage(container.getContext());
            view.setTag("TutorialThirdPage");
        }
        container.addView(view);
        return view;
    }
}
