/*
 * Lets the user request a password reset. The first page of a ViewFlipper takes an email, and once
 * the server confirms, the flipper slides to a summary page. The email is checked with
 * BaseAuthFragment.validateEmail when the field loses focus and again on submit. The request goes
 * through QuizeirroApi.remindPassword, and its Retrofit callback maps the result code to the next
 * page, a toast, or the host activity's error display. The host LoginActivity, captured in
 * onAttach, owns the loading state and the navigation back to login.
 */
package pl.obsalix.quizeirro.fragment.auth;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.jetbrains.annotations.NotNull;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.activity.LoginActivity;
import pl.obsalix.quizeirro.common.ApiHelper;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.data.model.response.RequestResultResponse;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PasswordRecoveryFragment extends Fragment {

    @BindView(R.id.viewFlipper)
    ViewFlipper viewFlipper;

    @BindView(R.id.bottomLabelLink)
    TextView bottomLabelLink;

    @BindView(R.id.emailInput)
    EditText emailInput;

    @BindView(R.id.emailInputErrorField)
    TextView emailInputErrorField;

    @BindView(R.id.summaryMsg)
    TextView summaryMsg;

    private Handler handler;
    private LoginActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getActivity() instanceof LoginActivity) {
            this.activity = (LoginActivity) getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_auth_recovery, container, false);
        ButterKnife.bind(this, view);

        handler = new Handler();

        // The link's action reads activity when tapped, so it relies on onAttach having run with a
        // LoginActivity host.
        AppHelper.setClickableText(getActivity(), R.string.forgetPasswordBackLogIn,
                bottomLabelLink, getString(R.string.forgetPasswordBackLogIn), () -> activity.showLoginFragment(true));

        emailInput.setTypeface(ResourcesCompat.getFont(getContext(), R.font.roboto_slab_regular));
        emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) BaseAuthFragment.validateEmail(((EditText)view).getText(), emailInputErrorField);
            }
        });

        // Renders the HTML summary message and sets the bold font on the quoted Spam text inside
        // it.
        AppHelper.setTypefaceSpanOnSpanned(summaryMsg,
                "\"Spam\"", ResourcesCompat.getFont(getContext(), R.font.roboto_slab_bold),
                Html.fromHtml(getString(R.string.passwordRecoverySummaryMsg)));

        // Animations are set before any page change, so showNext slides the summary page in from
        // the right.
        viewFlipper.setInAnimation(getActivity(), R.anim.slide_in_right);
        viewFlipper.setOutAnimation(getActivity(), R.anim.slide_out_left);

        return view;
    }

    @OnClick(R.id.nextButton)
    public void onPasswordRecoveryButtonClick() {
        if (this.activity.isLoading()) return;

        CharSequence email = emailInput.getText();

        if (!BaseAuthFragment.validateEmail(email, emailInputErrorField)) return;

        // Loading is raised before enqueue, so a second tap during the request returns early at
        // the check above.
        activity.setLoading(true, R.string.recoveryInProgress);
        QuizeirroApi.getInstance().remindPassword(email.toString()).enqueue(new Callback<RequestResultResponse>() {
            @Override
            public void onResponse(@NotNull Call<RequestResultResponse> call, @NotNull Response<RequestResultResponse> res) {
                // A failed HTTP status or an empty body is sent through onFailure, so these cases
                // share the activity's error display with network errors.
                if (!res.isSuccessful() || res.body() == null) {
                    onFailure(call, new Exception("response code " + res.code()+ ", body == " + (res.body() != null ? "not null" : "null")));
                    return;
                }

                // Compares the server's result code with ApiHelper.ResultCode values: Ok moves to
                // the summary page, and an unknown email shows a toast and keeps the form. Any
                // other code is treated as a failure.
                if (res.body().getRequestResult().getCode() ==  ApiHelper.ResultCode.Ok.getCode()) {
                    viewFlipper.showNext();
                } else if (res.body().getRequestResult().getCode() ==  ApiHelper.ResultCode.OAuth2ApiEmailNotExist.getCode()) {
                    Toast.makeText(activity, R.string.remindPasswordEmailNotExist, Toast.LENGTH_SHORT).show();
                } else {
                    onFailure(call, new Exception("response code " + res.code()+ ", body == " + (res.body() != null ? "not null" : "null")));
                }
                // Runs after every branch of the result-code check, including the one that has
                // already called onFailure; the early return above skips it.
                activity.setLoading(false, R.string.recoveryInProgress);
            }

            @Override
            public void onFailure(@NotNull Call<RequestResultResponse> call, @NotNull Throwable t) {
                activity.showError(t, "PasswordRecoveryFragment", R.string.recoveryInProgress);
            }
        });
    }
}
