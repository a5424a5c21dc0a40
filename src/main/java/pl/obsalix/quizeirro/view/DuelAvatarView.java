/*
 * Shows one duel participant as an avatar and a name, sized from a base unit and padded on the
 * side chosen by alignLeft. setData stores the profile id, and a click on the avatar later uses it
 * to open that profile's screen.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.activity.ProfileActivity;
import pl.obsalix.quizeirro.view.avatar.AvatarView;

public class DuelAvatarView extends RelativeLayout {

    @BindView(R.id.avatarImageView)
    AvatarView avatarImageView;

    @BindView(R.id.nameTextView)
    TextView nameTextView;

    private Context context;
    /**
     * Zero until setData runs; the click handler ignores values of zero or below.
     */
    private int profileId;

    public DuelAvatarView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public DuelAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public DuelAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_duel_avatar, this);
        ButterKnife.bind(this);
    }

    public void setData(String name, String avatarId, int layoutParametersBaseUnit, boolean alignLeft, int profileId) {
        this.profileId = profileId;
        int padding = layoutParametersBaseUnit / 2;

        // Reuses the current params, so the view must already have them, for example from a layout
        // or from being added to a parent; otherwise getLayoutParams returns null and the width
        // assignment throws.
        ViewGroup.LayoutParams params = getLayoutParams();
        // Example: a unit of 40 gives a padding of 20 and a width of 140; with a unit of 41,
        // integer division still gives a padding of 20, and the width is 143.
        params.width = 3 * layoutParametersBaseUnit + padding;
        if (alignLeft) {
            setPadding(padding, 0, 0, 0);
        } else {
            setPadding(0, 0, padding, 0);
        }
        setLayoutParams(params);
        nameTextView.setText(name);
        avatarImageView.setAvatarId(avatarId);
        avatarImageView.setVisibility(VISIBLE);
    }

    /**
     * ButterKnife.bind in initView wires this method to clicks on the avatar.
     */
    @OnClick(R.id.avatarImageView)
    public void onAvatarClick() {
        if (profileId > 0) {
            getContext().startActivity(ProfileActivity.createIntent(getContext(), profileId));
        }
    }

}
