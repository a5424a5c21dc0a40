/*
 * Collects a nickname and a generated avatar to finish registering, using either email and
 * password or a provider token that newInstance stores in the arguments Bundle. The nick field
 * gets a light check on every keystroke, which only resets the hint. It gets the full check when
 * it loses focus and when Play is tapped. onPlayClick picks the plain or the provider registration
 * call depending on whether a token and provider are present, and passes the response, with the
 * avatar id, to a LoginCallback. The host LoginActivity, captured in onAttach, holds the loading
 * state that blocks repeat submissions.
 */
package pl.obsalix.quizeirro.fragment.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.activity.LoginActivity;
import pl.obsalix.quizeirro.activity.RodoActivity;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.common.SimpleTextWatcher;
import pl.obsalix.quizeirro.data.provider.api.AuthApiClient;
import pl.obsalix.quizeirro.view.avatar.AvatarGeneratorView;

public class CompleteRegisterFragment extends Fragment {

    @BindColor(R.color.loginGray)
    int loginGrayColor;

    @BindColor(R.color.loginRegisterErrorColor)
    int errorColor;

    @BindView(R.id.avatarGenerator)
    AvatarGeneratorView avatarGenerator;

    @BindView(R.id.nickInput)
    TextView nickInput;

    @BindView(R.id.nickInputErrorField)
    TextView nickInputErrorField;

    @BindView(R.id.regulationsTextView)
    TextView regulationsTextView;

    /**
     * Assigned only when the host is a LoginActivity and stays null otherwise; onPlayClick reads
     * it without a check, so this fragment expects a LoginActivity host.
     */
    protected LoginActivity activity;

    /**
     * Keeps all four values in the fragment arguments so they are still there when the fragment is
     * re-created. The provider enum goes in with putSerializable and is read back with
     * getSerializable plus a cast. A null token or provider selects the email and password route
     * in onPlayClick.
     */
    public static CompleteRegisterFragment newInstance(String token, String email, String password, LoginActivity.ProviderType provider) {
        CompleteRegisterFragment f = new CompleteRegisterFragment();
        Bundle args = new Bundle();
        args.putString("token", token);
        args.putString("email", email);
        args.putString("password", password);
        args.putSerializable("provider", provider);
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.fragment_auth_complete_register, container, false);
        ButterKnife.bind(this, v);

        nickInput.setTypeface(ResourcesCompat.getFont(getContext(), R.font.roboto_slab_regular));
        nickInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Losing focus runs the full checks, so a bad nick is flagged as soon as the user
                // leaves the field.
                if (!hasFocus) validateNickInput(((EditText)view).getText(), false);
            }
        });

        nickInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With skipValidation true every keystroke reaches the final branch, so an error
                // shown earlier turns back into the gray hint while the user edits.
                validateNickInput(s, true);
            }
        });

        // HTML markup: Html.fromHtml turns the anchor into a link span, and LinkMovementMethod
        // below makes that span respond to taps.
        String regulationsString = "Klikając w przycisk \"Graj\" akceptujesz <a href=\"https://regulations.example/terms.pdf\">regulamin</a>, wyrażasz zgodę na udostępnienie usługi przed upływem 14 - dniowego terminu na odstąpienie od umowy i przyjmujesz do wiadomości, iż w związku z tym tracisz prawo do odstąpienia od umowy.";
        regulationsTextView.setText(Html.fromHtml(regulationsString));
        regulationsTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // Starts in the same state as the passing branch of validateNickInput: the
        // allowed-characters hint in gray.
        nickInputErrorField.setVisibility(View.VISIBLE);
        nickInputErrorField.setText(R.string.badLoginNameBadCharacter);
        nickInputErrorField.setTextColor(loginGrayColor);

        return v;
    }

    @OnClick(R.id.personalDataLink)
    public void personalDataLinkClick() {
        startActivity(new Intent(getActivity(), RodoActivity.class));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof LoginActivity) {
            activity = (LoginActivity) getActivity();
        }
    }

    @OnClick(R.id.playButton)
    public void onPlayClick() {
        // Ignores taps while a request is in flight; the flag is raised at the end of this method.
        if (activity.isLoading()) return;

        String token = getArguments().getString("token");
        String email = getArguments().getString("email");
        String password = getArguments().getString("password");
        LoginActivity.ProviderType provider = (LoginActivity.ProviderType) getArguments().getSerializable("provider");
        CharSequence nick = AppHelper.trimText(nickInput.getText());
        String avatarId = avatarGenerator.getGeneratedAvatarId();
        // A nick is sent only after it passes the full checks, and the trimmed value is what gets
        // sent.
        if (!validateNickInput(nick, false)) return;
        // If either the token or the provider is missing, the email and password registration is
        // used.
        if (token == null || provider == null) {
            AuthApiClient.getInstance().register(email, password, nick.toString()).enqueue(new LoginCallback(activity, "CompleteRegisterFragment", avatarId, R.string.registerInProgress));
        } else {
            AuthApiClient.getInstance().registerWithProvider(token, nick.toString(), provider).enqueue(new LoginCallback(activity, "CompleteRegisterFragment", avatarId, R.string.registerInProgress));
        }
        // enqueue returns at once, so the loading flag is already set before the callback can
        // deliver a result.
        activity.setLoading(true, R.string.registerInProgress);
    }

    @OnClick({R.id.refreshAvatarLabel, R.id.refreshAvatarIcon})
    public void onRefreshAvatarClick() {
        avatarGenerator.regenerate();
    }

    /**
     * Trims the input, then checks the rules in order and shows the first one that fails in the
     * error color. Example: " ab " trims to "ab", length 2, so it shows too short and returns
     * false. A 17-character nick shows too long. With skipValidation true no rule can fail: it
     * always shows the gray hint and returns true.
     */
    private boolean validateNickInput(CharSequence input, boolean skipValidation) {
        input = AppHelper.trimText(input);

        if (input.length() < 3 && !skipValidation) {
            nickInputErrorField.setVisibility(View.VISIBLE);
            nickInputErrorField.setText(R.string.badLoginNameToShort);
            nickInputErrorField.setTextColor(errorColor);
            return false;
        } else if (input.length() > 16 && !skipValidation) {
            nickInputErrorField.setVisibility(View.VISIBLE);
            nickInputErrorField.setText(R.string.badLoginNameToLong);
            nickInputErrorField.setTextColor(errorColor);
            return false;
        } else if (!LoginActivity.LOWERCASE_LETTERS_PATTERN.matcher(input).matches() && !skipValidation){
            nickInputErrorField.setVisibility(View.VISIBLE);
            nickInputErrorField.setText(R.string.badLoginNameBadCharacter);
            nickInputErrorField.setTextColor(errorColor);
            return false;
        } else {
            nickInputErrorField.setVisibility(View.VISIBLE);
            nickInputErrorField.setText(R.string.badLoginNameBadCharacter);
            nickInputErrorField.setTextColor(loginGrayColor);
            return true;
        }
    }
}
