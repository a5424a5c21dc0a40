/*
 * Shows one quiz question: a category label, the question text and an optional image. Each
 * constructor stores the context and inflates the layout into this view, and binding then fills
 * the view and dimension fields. showQuestion switches between two layouts. The text-only layout
 * centers the text block and allows unlimited lines. The image layout pins the text block to the
 * bottom and limits it to four lines.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import pl.obsalix.androidtoolbox.view.imageview.ObsalixAttachmentImageView;
import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.common.ImageLoaderFifo;

public class QuestionView extends RelativeLayout {

    private Context context;

    @BindView(R.id.questionCategoryNameTextView)
    TextView categoryNameTextView;

    @BindView(R.id.questionTextView)
    TextView questionTextView;

    @BindView(R.id.questionImageView)
    ObsalixAttachmentImageView questionImageView;

    @BindView(R.id.questionTextContainer)
    RelativeLayout questionTextContainer;

    @BindDimen(R.dimen.questionTextSize)
    int questionTextSize;

    @BindDimen(R.dimen.questionPhotoTextSize)
    int questionPhotoTextSize;

    private static int instanceCount = 0;

    public QuestionView(Context context) {
        super(context);
        this.context = context;
        setup();
    }
    public QuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setup();
    }

    public QuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setup();
    }

    /**
     * Inflating must come before ButterKnife.bind, because binding looks up the child views by id
     * inside this view and fails on any it can't find. The default image loader is a static
     * setting, so every new instance sets it again.
     */
    private void setup(){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_question, this);
        ObsalixAttachmentImageView.setDefaultImageLoader(ImageLoaderFifo.getInstance());
        ButterKnife.bind(this);
    }

    /**
     * A null uri selects the text-only layout, and any non-empty uri selects the image layout and
     * starts loading it. An empty string updates only the two texts and leaves the image and
     * layout as the previous call left them.
     */
    public void showQuestion(String categoryName, String questionHtml, String uri){
        categoryNameTextView.setText(categoryName);
        questionTextView.setText(questionHtml);

        if(uri == null){
            questionImageView.setVisibility(GONE);
            questionTextView.setMaxLines(Integer.MAX_VALUE);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // New LayoutParams replace the old ones, so CENTER_IN_PARENT and ALIGN_PARENT_BOTTOM
            // never accumulate across calls.
            params.addRule(CENTER_IN_PARENT, TRUE);
            questionTextContainer.setLayoutParams(params);
        }
        else if(!uri.equals("")){
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_BOTTOM, TRUE);
            questionTextContainer.setLayoutParams(params);
            questionTextView.setMaxLines(4);

            questionImageView.setVisibility(VISIBLE);
            questionImageView.setImageUrlOrId(uri);
        }
    }


}
