package pl.obsalix.quizeirro.fragment.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.activity.LoginActivity;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.data.provider.api.AuthApiClient;
import pl.obsalix.quizeirro.traffic.QuizTraffic;

/**
 * Login on the shared auth layout: e-mail and password, or a Facebook or Google token, go to the
 * OAuth2 API, and LoginCallback takes the answer from there. Links lead to registration and to
 * password recovery.
 */
public class LoginFragment extends BaseAuthFragment {

    @BindView(R.id.header)
    TextView header;

    @BindView(R.id.nextButton)
    TextView nextButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base layout is shared with RegisterFragment, so every text that differs is set here.
        // The base binds through ButterKnife, which picks LoginFragment_ViewBinding for this class.
        isLoginMode = true;
        // Runs after isLoginMode is set and binds the views used below, so this order must stay.
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        // Sent on every view creation, so coming back to this screen sends it again.
        QuizTraffic.getInstance(requireContext()).sendLoginCode(requireContext());

        header.setText(R.string.loginScreenLabel);
        nextButton.setText(R.string.loginButtonLabel);
        bottomLabel.setText(R.string.registerLinkLabel);
        forgetPasswordLink.setText(R.string.forgetPasswordLink);
        forgetPasswordLink.setVisibility(View.VISIBLE);

        AppHelper.setClickableText(getContext(), R.string.registerLink, bottomLabelLink, getString(R.string.registerLink), this::goToRegister);

        return view;
    }

    private void goToRegister() {
        this.activity.showRegisterFragment(true);
    }

    @OnClick(R.id.forgetPasswordLink)
    public void onForgetPasswordClick() {
        QuizTraffic.getInstance(getContext()).trackLoginForgotPassword();
        // Ignored while a request is running, so recovery cannot open over a pending login.
        if (!activity.isLoading()) {
            activity.showPasswordRecoveryFragment();
        }
    }

    @Override
    protected void performLogin(String email, String password) {
        // super turns on the loading state; LoginCallback clears it when the answer arrives. A
        // login keeps the avatar the account already has, so no avatar id is sent.
        super.performLogin(email, password);
        // The same progress text is passed so LoginCallback clears the loading state that was
        // turned on; the tag labels its log entries.
        AuthApiClient.getInstance().login(email, password)
                .enqueue(new LoginCallback(activity, "LoginFragment", null, R.string.loginInProgress));
    }

    @Override
    protected void performSocialLogin(String token, LoginActivity.ProviderType provider) {
        // The base only clears the loading state, so it is turned on again for the request.
        super.performSocialLogin(token, provider);
        activity.setLoading(true, R.string.loginInProgress);
        AuthApiClient.getInstance().loginWithProvider(token, provider)
                .enqueue(new LoginCallback(activity, "LoginFragment", null, R.string.loginInProgress));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, as in RegisterFragment.
        QuizTraffic.getInstance(requireContext()).trackLogin(requireContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        QuizTraffic.getInstance(requireContext()).resetTraffic();
    }
}
