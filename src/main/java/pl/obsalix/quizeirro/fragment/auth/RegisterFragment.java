/*
 * Reuses the shared BaseAuthFragment form in registration mode: it relabels the header, the
 * buttons and the links, and hides the forgotten-password link. The email path and the social path
 * each call the base implementation first. Each then sends its credentials on to the
 * complete-register screen, where the nick and avatar are chosen. A registration code is sent when
 * the view is created, traffic is reset on every resume, and registration is reported on every
 * pause.
 */
package pl.obsalix.quizeirro.fragment.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.activity.LoginActivity;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.traffic.QuizTraffic;

public class RegisterFragment extends BaseAuthFragment {

    @BindView(R.id.header)
    TextView header;

    @BindView(R.id.nextButton)
    TextView nextButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before the base onCreateView runs, so the base setup sees the flag already
        // false.
        isLoginMode = false;
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        // RegisterFragment_ViewBinding runs the base binding first, so the inherited labels and
        // links used below are bound by this call.
        ButterKnife.bind(this, view);

        QuizTraffic.getInstance(requireContext()).sendRegistrationCode(requireContext());

        // Bolds only the "Facebook" and "Google" substrings inside the provider button labels.
        AppHelper.setTypefaceSpanText(getContext(), R.string.registerFacebookProviderButtonLabel,
                facebookProviderButtonLabel, "Facebook", ResourcesCompat.getFont(getContext(), R.font.roboto_slab_bold));

        AppHelper.setTypefaceSpanText(getContext(), R.string.registerGoogleProviderButtonLabel,
                googleProviderButtonLabel, "Google", ResourcesCompat.getFont(getContext(), R.font.roboto_slab_bold));

        header.setText(R.string.registerLabel);
        nextButton.setText(R.string.nextLabel);
        bottomLabel.setText(R.string.loginLinkLabel);

        AppHelper.setClickableText(getContext(), R.string.loginLink, bottomLabelLink, getString(R.string.loginLink), this::goToLogin);

        forgetPasswordLink.setVisibility(View.GONE);

        return view;
    }

    private void goToLogin() {
        this.activity.showLoginFragment(true);
    }

    @Override
    protected void performLogin(String email, String password) {
        super.performLogin(email, password);
        // Loading is cleared before switching screens. The email path passes a null token and
        // provider and keeps the email and password.
        this.activity.setLoading(false, R.string.registerInProgress);
        this.activity.showCompleteRegisterFragment(null, email, password, null);
    }

    @Override
    protected void performSocialLogin(String token, LoginActivity.ProviderType provider) {
        super.performSocialLogin(token, provider);
        // The social path passes the token and provider and leaves the email and password null.
        this.activity.showCompleteRegisterFragment(token, null, null, provider);
    }

    @Override
    public void onPause() {
        super.onPause();
        QuizTraffic.getInstance(requireContext()).trackRegistration(requireContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        QuizTraffic.getInstance(requireContext()).resetTraffic();
    }
}
