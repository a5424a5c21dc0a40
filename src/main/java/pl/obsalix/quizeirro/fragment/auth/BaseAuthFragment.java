/*
 * Shared email and password sign-in screen for a hosting LoginActivity. It inflates the login
 * layout, binds its views through ButterKnife, validates the inputs while typing and again on
 * focus loss, and routes button taps either to the activity's provider sign-in or to performLogin.
 * The static validatePassword and validateEmail are also used by other screens, and they write
 * their verdict straight into the error view they are given. isLoginMode decides which traffic
 * event is tracked and which progress text the loading indicator shows. Social tokens come back
 * through onTokenReceived, and onCancelled and onFailed clear the loading state.
 */
package pl.obsalix.quizeirro.fragment.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import pl.obsalix.quizeirro.QuizeirroApplication;
import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.activity.LoginActivity;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.common.SimpleTextWatcher;
import pl.obsalix.quizeirro.traffic.QuizTraffic;

public class BaseAuthFragment extends Fragment implements LoginActivity.AuthListener {

    @BindView(R.id.emailInput)EditText emailInput;
    @BindView(R.id.emailInputErrorField)TextView emailInputErrorField;
    @BindView(R.id.passwordInput)EditText passwordInput;
    @BindView(R.id.passwordInputErrorField)TextView passwordInputErrorField;
    @BindView(R.id.facebookProviderButtonLabel)TextView facebookProviderButtonLabel;
    @BindView(R.id.googleProviderButtonLabel)TextView googleProviderButtonLabel;
    @BindView(R.id.bottomLabelLink)TextView bottomLabelLink;
    @BindView(R.id.bottomLabel)TextView bottomLabel;
    @BindView(R.id.forgetPasswordLink)TextView forgetPasswordLink;
    @BindView(R.id.passwordEyeIcon)ImageView passwordEyeIcon;

    /**
     * Set only when the host is a LoginActivity. Every click handler and every AuthListener
     * callback dereferences it, so they rely on that host.
     */
    protected LoginActivity activity;

    /**
     * True selects login tracking events and the loginInProgress text; false selects registration
     * events and registerInProgress. Nothing in this class changes it, so a subclass has to set
     * it.
     */
    protected boolean isLoginMode = true;
    /**
     * Tracks whether the password is currently shown as plain text; only the eye icon toggles it.
     */
    private boolean passwordVisible = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof LoginActivity) {
            this.activity = (LoginActivity) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth_login, container, false);
        // Binding has to come before any use of the fields below, because the @BindView fields
        // stay null until it runs.
        ButterKnife.bind(this, view);

        emailInput.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.roboto_slab_regular));
        passwordInput.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.roboto_slab_regular));

        emailInput.setOnFocusChangeListener((v, hasFocus) -> onEmailFocusChange(v, hasFocus));
        passwordInput.setOnFocusChangeListener((v, hasFocus) -> onPasswordFocusChange(v, hasFocus));

        // Runs in editing mode on each keystroke, so only the allowed-character rule can raise an
        // error while typing. The length and character-class rules wait for focus loss or submit.
        passwordInput.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                validatePassword(s, true, passwordInputErrorField);
            }
        });

        AppHelper.setTypefaceSpanText(getActivity(), R.string.loginFacebookProviderButtonLabel, facebookProviderButtonLabel, "Facebook",
                ResourcesCompat.getFont(view.getContext(), R.font.roboto_slab_bold));

        AppHelper.setTypefaceSpanText(getActivity(), R.string.loginGoogleProviderButtonLabel, googleProviderButtonLabel, "Google",
                ResourcesCompat.getFont(view.getContext(), R.font.roboto_slab_bold));

        return view;
    }

    /**
     * The full check (not editing) runs only when the field loses focus, not when it gains it.
     */
    private void onEmailFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            CharSequence text = ((EditText) v).getText();
            checkEmail(text);
        }
    }

    private void onPasswordFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            CharSequence text = ((EditText) v).getText();
            validatePassword(text, false, passwordInputErrorField);
        }
    }

    @OnClick(R.id.facebookLoginButton)
    public void onFacebookLoginButtonClick(){
        if (isLoginMode) {
            // The tracking event fires before the loading check, so taps made while a request is
            // running are still counted.
            QuizTraffic.getInstance(getContext()).trackLoginByFacebook();
        } else {
            QuizTraffic.getInstance(getContext()).trackRegistrationByFacebook();
        }
        if (!activity.isLoading()) {
            activity.signInWith(LoginActivity.ProviderType.facebook);
        }
    }

    @OnClick(R.id.googleLoginButton)
    public void onGoogleLoginButtonClick() {
        if (isLoginMode) {
            QuizTraffic.getInstance(getContext()).trackLoginByGoogle();
        } else {
            QuizTraffic.getInstance(getContext()).trackRegistrationByGoogle();
        }
        if (!activity.isLoading()) {
            activity.signInWith(LoginActivity.ProviderType.google);
        }
    }

    @OnClick(R.id.passwordEyeIcon)
    public void onPasswordEyeClick() {
        if (!passwordVisible) {
            passwordEyeIcon.setImageResource(R.drawable.icon_eye_hide_password);
            passwordVisible = true;
            passwordInput.setTransformationMethod(null);
        } else {
            passwordEyeIcon.setImageResource(R.drawable.icon_eye_show_password);
            passwordVisible = false;
            passwordInput.setTransformationMethod(new PasswordTransformationMethod());
        }
        // Moves the caret back to the end of the text after the transformation is swapped.
        passwordInput.setSelection(passwordInput.length());
    }

    @OnClick(R.id.nextButton)
    public void onNextButtonClick() {
        if (isLoginMode) {
            QuizTraffic.getInstance(getContext()).trackLoginByMail();
        } else {
            QuizTraffic.getInstance(getContext()).trackRegistrationByMail();
        }
        // The tap is ignored while a request is in progress.
        if (!activity.isLoading()) {

            CharSequence email = AppHelper.trimText(emailInput.getText());
            CharSequence password = AppHelper.trimText(passwordInput.getText());

            // The email is checked first. If it fails, the password is not checked and its error
            // view keeps its earlier state. Both values are trimmed, and the trimmed strings are
            // what performLogin receives.
            if (checkEmail(email)) {
                if (validatePassword(password, false, passwordInputErrorField)) {
                    performLogin(email.toString(), password.toString());
                }
            }
        }
    }

    @Override
    public void onTokenReceived(String accessToken, final LoginActivity.ProviderType providerType) {
        performSocialLogin(accessToken, providerType);
    }

    /**
     * Returns whether the text passes and shows the matching message in errorTextField. On success
     * the field becomes INVISIBLE, so it keeps its space. The text is trimmed first. With
     * isEditing true, only the allowed-character pattern is enforced. Otherwise the checks run in
     * order: fewer than 5 characters fails as too short, then the character pattern, then at least
     * two of the special, digit and lowercase patterns. Example: a 4-character input gives
     * badPasswordToShort on submit but no error while typing.
     */
    public static boolean validatePassword(CharSequence text, boolean isEditing, TextView errorTextField) {
        CharSequence password = AppHelper.trimText(text);

        if (password.length() < 5 && !isEditing) {
            errorTextField.setVisibility(View.VISIBLE);
            errorTextField.setText(R.string.badPasswordToShort);
            return false;
        } else if (!LoginActivity.PASSWORD_CHARS_PATTERN.matcher(password).matches()) {
            errorTextField.setVisibility(View.VISIBLE);
            errorTextField.setText(R.string.badPasswordBadCharacter);
            return false;
        } else if (!isEditing) {
            // at least two of the three character classes are required
            int charMatch = 0;
            // Each pattern is applied with matches(), so it has to match the whole password to
            // count.
            if (LoginActivity.SPECIAL_CHAR_PATTERN.matcher(password).matches()) charMatch++;
            if (LoginActivity.DIGIT_PRESENT_PATTERN.matcher(password).matches()) charMatch++;
            if (LoginActivity.LOWERCASE_PRESENT_PATTERN.matcher(password).matches()) charMatch++;

            if (charMatch < 2) {
                errorTextField.setVisibility(View.VISIBLE);
                errorTextField.setText(R.string.badPasswordError);
                return false;
            }
        }

        errorTextField.setVisibility(View.INVISIBLE);
        return true;
    }

    /**
     * Trims the text and matches the whole of it against EMAIL_PATTERN. A failure shows the error
     * view; a success hides it with GONE, so unlike the password error it takes no space.
     */
    public static boolean validateEmail(CharSequence text, View emailInputErrorField) {
        CharSequence email = AppHelper.trimText(text);

        // check mail format
        if (!LoginActivity.EMAIL_PATTERN.matcher(email).matches()) {
            emailInputErrorField.setVisibility(View.VISIBLE);
            return false;
        } else {
            emailInputErrorField.setVisibility(View.GONE);
            return true;
        }
    }

    private boolean checkEmail(CharSequence text) {
        return validateEmail(text, emailInputErrorField);
    }

    @Override
    public void onCancelled() {
        // Cancel and failure both only turn the loading indicator off, keeping the progress text
        // for the current mode.
        activity.setLoading(false, isLoginMode ? R.string.loginInProgress : R.string.registerInProgress);
    }

    @Override
    public void onFailed() {
        activity.setLoading(false, isLoginMode ? R.string.loginInProgress : R.string.registerInProgress);
    }

    /**
     * The base version only switches loading on. It is protected, so a subclass can override it to
     * send the request.
     */
    protected void performLogin(final String email, final String password) {
        activity.setLoading(true, isLoginMode ? R.string.loginInProgress : R.string.registerInProgress);
    }

    /**
     * The base version switches loading off and does not use the token or the provider type.
     */
    protected void performSocialLogin(final String token, final LoginActivity.ProviderType providerType) {
        activity.setLoading(false, isLoginMode ? R.string.loginInProgress : R.string.registerInProgress);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Registers the fragment with the watcher after the fragment's own onDestroy teardown has
        // run.
        QuizeirroApplication.getFragmentWatcher(getActivity()).watch(this);
    }
}
