/*
 * Inflates a category tile from view_category_choose into itself, binds its child views and shows
 * a category's name and logo. setCategory stores an id and a title that the getters return later,
 * and loads the logo by URL or id. setCategorySelected sets a local selected flag and switches the
 * tile between a dimmed background with an overlay sheet and its plain look. Every constructor
 * runs initView, so the child views exist before any setter is called.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pl.obsalix.androidtoolbox.view.imageview.ObsalixAttachmentImageView;
import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.common.ImageLoaderLifo;

public class CategoryView extends RelativeLayout {

    @BindView(R.id.categoryViewContainer)
    RelativeLayout categoryContainer;

    @BindView(R.id.categoryName)
    TextView categoryName;

    @BindView(R.id.categoryLogo)
    ObsalixAttachmentImageView categoryLogo;

    @BindView(R.id.categoryBackgroundSheet)
    RelativeLayout categoryBackground;

    @BindView(R.id.categoryBackgroundMain)
    RelativeLayout categoryBackgroundMain;

    /**
     * getCategoryName returns this stored string, not the TextView's contents; it is null until
     * setCategory runs.
     */
    private String categoryTitle;
    /**
     * Zero until setCategory is called.
     */
    private int categoryId;

    private Resources resources;
    private Context context;
    private boolean selected = false;

    public CategoryView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_category_choose, this);

        // This setter is static, so each construction installs ImageLoaderLifo again as the loader
        // for every ObsalixAttachmentImageView.
        ObsalixAttachmentImageView.setDefaultImageLoader(ImageLoaderLifo.getInstance());
        // Binding must follow inflation, because the bound fields are looked up among the children
        // that inflate has just added to this view.
        ButterKnife.bind(this);
        resources = context.getResources();
    }

    public boolean isCategorySelected() {
        return selected;
    }

    /**
     * Stores the negation of the argument: passing true clears the selection and hides the
     * overlay, and passing false selects the tile. The flag comes from the argument alone, so
     * calling this twice with the same value gives the same state both times.
     */
    public void setCategorySelected(boolean wasSelected) {
        if (wasSelected) {
            selected = false;
            setOnClickView(false);
        } else {
            selected = true;
            setOnClickView(true);
        }
    }

    public void setCategory(int categoryId, String categoryName, String pictureURL) {
        this.categoryId = categoryId;
        this.categoryTitle = categoryName;
        this.categoryName.setText(categoryName);
        this.categoryLogo.setImageUrlOrId(pictureURL);
    }

    public int getCategoryId(){
        return categoryId;
    }

    public String getCategoryName(){
        return categoryTitle;
    }


    /**
     * Selected: the main background drops to 15% opacity and the sheet becomes visible.
     * Unselected: full opacity returns and the sheet is set to GONE, so it takes no layout space.
     */
    private void setOnClickView(boolean selected) {
        if (selected) {
            categoryBackgroundMain.setAlpha(0.15f);
            categoryBackground.setVisibility(View.VISIBLE);
        } else {
            categoryBackgroundMain.setAlpha(1f);
            categoryBackground.setVisibility(View.GONE);
        }
    }
}
