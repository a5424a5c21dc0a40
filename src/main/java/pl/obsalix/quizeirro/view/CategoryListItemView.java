/*
 * A square category tile for the rows that CategoriesAllListView builds. init inflates the layout,
 * binds the views, sizes the tile and fills it from the category. A tile built without a category
 * stays fully transparent as a filler that still takes space in its row. Selection is a local flag
 * that toggleSelected flips along with itemBackground's color; keeping only one tile selected is
 * up to the caller.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import pl.obsalix.androidtoolbox.view.imageview.ObsalixAttachmentImageView;
import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.common.ImageLoaderLifo;
import pl.obsalix.quizeirro.data.model.Category;

/**
 * View that represents a category item with an image and a name; its background color
 * shows whether it is selected.
 */
public class CategoryListItemView extends RelativeLayout {
    @BindView(R.id.categoryImageView) ObsalixAttachmentImageView categoryImageView;
    @BindView(R.id.categoryNameTextView) TextView categoryNameTextView;
    @BindView(R.id.itemBackground) RelativeLayout itemBackground;
    @BindColor(R.color.levelLockedColor) int selectedColor;
    @BindColor(R.color.borderColor) int defaultColor;

    /**
     * Passed to AppHelper.computeColumnWidth to size the tile; CategoriesAllListView passes its
     * column count here.
     */
    private int position;
    private Context context;
    private Category category;
    private boolean selected = false;
    private int itemSize;

    public CategoryListItemView(Context context, Category category, int position) {
        super(context);

        this.category = category;
        this.context = context;
        this.position = position;
        init();
    }

    public CategoryListItemView(Context context, int position) {
        super(context);

        this.context = context;
        this.position = position;
        init();
    }

    /**
     * Inflates the view.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_category_list_item, this);
        // Called through the class on every tile's init, before binding and before bindCategory
        // loads the image.
        ObsalixAttachmentImageView.setDefaultImageLoader(ImageLoaderLifo.getInstance());
        ButterKnife.bind(this);
        itemSize = AppHelper.computeColumnWidth(context, position);
        bindCategory();
    }

    /**
     * Populates this view using a category.
     */
    private void bindCategory() {
        // LinearLayout.LayoutParams suit the row LinearLayouts this tile is added to; width and
        // height are both itemSize, so the tile is square.
        setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));

        if (category != null) {
            categoryImageView.setImageUrlOrId(category.getImgUrl());
            categoryNameTextView.setText(category.getName());
        }
        else {
            // Alpha 0 hides the filler but keeps its size, so a short last row keeps the same
            // column widths.
            setAlpha(0.0f);
        }
        // Every tile starts unselected.
        selected = false;
    }

    /**
     * Changes the color of the views and selects/deselects the view (depending on its current state).
     */
    public void toggleSelected() {
        // For example, toggling a selected tile once returns it to defaultColor, and
        // isCategorySelected then returns false.
        if (!selected) {
            itemBackground.setBackgroundColor(selectedColor);
            selected = true;
        }
        else {
            itemBackground.setBackgroundColor(defaultColor);
            selected = false;
        }
    }

    public boolean isCategorySelected() {
        return selected;
    }

    /**
     * Reads from category, so calling this on a filler tile built without a category throws.
     */
    public int getCategoryId() {
        return category.getCategoryId();
    }

    public Category getCategory() {
        return this.category;
    }
}
