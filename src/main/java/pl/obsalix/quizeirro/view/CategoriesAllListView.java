package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.data.model.Category;
import pl.obsalix.quizeirro.traffic.QuizTraffic;

/**
 * Represents a list of categories in a grid-like layout.
 */
public class CategoriesAllListView extends RelativeLayout implements View.OnClickListener {
    @BindView(R.id.categoryViewContainer) LinearLayout categoryViewContainer;
    @BindView(R.id.parentLayout) RelativeLayout parentLayout;

    private Context context;
    private List<CategoryListItemView> itemViews;
    private int tileMargin;

    public CategoriesAllListView(Context context) {
        super(context);

        this.context = context;
        init();
    }

    public CategoriesAllListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        init();
    }

    public CategoriesAllListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        init();
    }

    /**
     * Inflates the view and computes sizes.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_create_tournament_categories, this);
        ButterKnife.bind(this);
        // Used both as the spacer width between items and as the top margin of each row.
        tileMargin = (int) context.getResources().getDimension(R.dimen.tileMargin);
        itemViews = new ArrayList<>();
    }

    /**
     * Adds category views to this view.
     * @param categories - a list of categories to add.
     * @param columns - number of columns of the layout.
     */
    public void addCategories(List<Category> categories, int columns) {
        LinearLayout row = null;
        CategoryListItemView categoryListItemView;
        Category category;
        // columns must be positive, or i % columns throws. A new row starts at every multiple of
        // columns, and the previous row is added then. Example: 5 categories, 2 columns gives rows
        // starting at i = 0, 2, 4; the last row is added after the loop.
        for (int i = 0; i< categories.size(); i++) {
            category = categories.get(i);
            if (i% columns == 0) {
                if (i > 0) categoryViewContainer.addView(row);
                row = createRow();
            }
            if (row != null) {
                // Every item is preceded by a spacer, so a row holds spacer and item pairs.
                row.addView(createSpacer());
            }
            // The column count is passed as the item's position, which sets its size.
            categoryListItemView = new CategoryListItemView(context, category, columns);
            categoryListItemView.setOnClickListener(this);
            itemViews.add(categoryListItemView);
            if (row != null) {
                row.addView(categoryListItemView);
            }
        }

        // An empty list leaves row null, so nothing is added. Filler items have no category and no
        // listener and are not kept in itemViews.
        if (row != null) {
            while (row.getChildCount() < columns) {
                row.addView(createSpacer());
                row.addView(new CategoryListItemView(context, columns));
            }
            categoryViewContainer.addView(row);
        }
    }

    /**
     * Creates a row.
     * @return a linear layout representing a row of views.
     */
    private LinearLayout createRow() {
        LinearLayout row = new LinearLayout(context);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Only a top margin is set, and the first row gets it as well.
        rowParams.setMargins(0, tileMargin, 0, 0);
        row.setLayoutParams(rowParams);
        return row;
    }

    /**
     * Creates a spacer view that fills the space between two items in a row.
     * @return a view to separate items in a row.
     */
    private View createSpacer() {
        View spacer = new View(context);
        LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(tileMargin, ViewGroup.LayoutParams.MATCH_PARENT);
        spacer.setLayoutParams(spacerParams);
        return spacer;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof CategoryListItemView) {
            CategoryListItemView selectedCategoryItemView = (CategoryListItemView) v;
            //If the view is already selected, this won't deselect other options, it's already the way it should be.
            //If it's not selected, we have to deselect others first.
            if (!selectedCategoryItemView.isCategorySelected()) {
                deselectOthers(selectedCategoryItemView);
            }
            // Toggling means clicking the selected item again leaves no item selected.
            selectedCategoryItemView.toggleSelected();
            // Runs on every click, including a click that deselects.
            QuizTraffic.getInstance(context).trackTournamentSelection(selectedCategoryItemView.getCategory().getName());
        }
    }

    /**
     * Selects the item showing the given category.
     * @param category - the category to select.
     */
    public void setCategorySelected(Category category) {
        for (CategoryListItemView itemView : itemViews) {
            // Matches by category id and acts on the first match only. Going through onClick also
            // tracks the selection and would deselect an already selected match.
            if (itemView.getCategory().getCategoryId() == category.getCategoryId()) {
                onClick(itemView);
                break;
            }
        }
    }

    /**
     * Deselects all selected views except for selectedView.
     * @param selectedView - category view to keep selected.
     */
    private void deselectOthers(CategoryListItemView selectedView) {
        for(CategoryListItemView iv : itemViews) {
            // Compared by category id, so items sharing the selected item's id are left as they
            // are.
            if (iv.getCategoryId() != selectedView.getCategoryId() && iv.isCategorySelected()) {
                //Another item is selected - deselect it.
                iv.toggleSelected();
            }
        }
    }

    /**
     * Retrieves the item that is currently selected.
     * @return returns the selected category.
     */
    public Category getSelectedCategory() {
        if (itemViews != null) {
            for(CategoryListItemView iv : itemViews) {
                // Returns the first selected item's category, or null when none is selected.
                if (iv.isCategorySelected()) {
                    return iv.getCategory();
                }
            }
        }
        return null;
    }
}
