/*
 * Change-password screen hosted by a LoginActivity. It checks an old and a new password with
 * BaseAuthFragment.validatePassword, loosely while typing and with the full rules on focus loss.
 * On save it sends both passwords to QuizeirroApi.changePassword asynchronously. The activity's
 * loading state is switched on before the request. The server's result code then decides between
 * finishing the activity, showing a bad-old-password toast, or passing the error to the activity.
 * Each password field has its own eye icon that toggles plain-text display.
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
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.activity.LoginActivity;
import pl.obsalix.quizeirro.common.ApiHelper;
import pl.obsalix.quizeirro.common.SimpleTextWatcher;
import pl.obsalix.quizeirro.data.model.response.RequestResultResponse;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;
import pl.obsalix.quizeirro.traffic.QuizTraffic;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordFragment extends Fragment {

    @BindView(R.id.newPasswordInput)
    EditText newPasswordInput;
    @BindView(R.id.newPasswordInputErrorField)
    TextView newPasswordInputErrorField;
    @BindView(R.id.newPasswordEyeIcon)
    ImageView newPasswordEyeIcon;
    @BindView(R.id.oldPasswordInput)
    EditText oldPasswordInput;
    @BindView(R.id.oldPasswordInputErrorField)
    TextView oldPasswordInputErrorField;
    @BindView(R.id.oldPasswordEyeIcon)
    ImageView oldPasswordEyeIcon;

    /**
     * Assigned only when the host is a LoginActivity. onSaveClick and the request callback use it
     * without a null check.
     */
    private LoginActivity activity;
    /**
     * Plain-text flags for the two password fields, each toggled only by its own eye icon.
     */
    private boolean newPasswordVisible = false;
    private boolean oldPasswordVisible = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof LoginActivity) {
            this.activity = (LoginActivity) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth_change_password, container, false);
        ButterKnife.bind(this, view);

        newPasswordInput.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.roboto_slab_regular));
        // Losing focus runs the full rules (length, allowed characters, two of three classes) and
        // shows the result under this field.
        newPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    CharSequence text = ((EditText) v).getText();
                    BaseAuthFragment.validatePassword(text, false, newPasswordInputErrorField);
                }
            }
        });
        // While typing, only the allowed-character rule is checked.
        newPasswordInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                BaseAuthFragment.validatePassword(s, true, newPasswordInputErrorField);
            }
        });

        oldPasswordInput.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.roboto_slab_regular));
        oldPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    CharSequence text = ((EditText) v).getText();
                    BaseAuthFragment.validatePassword(text, false, oldPasswordInputErrorField);
                }
            }
        });
        oldPasswordInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                BaseAuthFragment.validatePassword(s, true, oldPasswordInputErrorField);
            }
        });
        return view;
    }

    @OnClick(R.id.saveButton)
    public void onSaveClick() {
        // A tap made while a request is running is ignored.
        if (!activity.isLoading()) {

            // The raw text is kept here. validatePassword trims its own copy, but the equality
            // check and the request use these strings as typed.
            String newPassword = newPasswordInput.getText().toString();
            String oldPassword = oldPasswordInput.getText().toString();

            // The && short-circuits, so if the new password fails, the old one is not validated
            // and its error field is left as it was.
            if (BaseAuthFragment.validatePassword(newPassword, false, newPasswordInputErrorField) &&
                    BaseAuthFragment.validatePassword(oldPassword, false, oldPasswordInputErrorField)) {

                // Equal old and new values never reach the server; a toast is shown instead.
                if (!oldPassword.equals(newPassword)) {
                    // Loading is switched on before the call is enqueued, so further save taps are
                    // ignored until it is cleared.
                    activity.setLoading(true, R.string.saveInProgress);

                    QuizeirroApi.getInstance().changePassword(oldPassword, newPassword)
                            .enqueue(new Callback<RequestResultResponse>() {
                                @Override
                                public void onResponse(Call<RequestResultResponse> call, Response<RequestResultResponse> response) {
                                    // The result code is read only when the status is successful
                                    // and a body was parsed.
                                    if (response.isSuccessful() && response.body() != null) {
                                        // An Ok code closes the activity. The bad-old-password
                                        // code shows a toast and leaves the form open for another
                                        // try.
                                        if (response.body().getRequestResult().getCode() == ApiHelper.ResultCode.Ok.getCode()) {
                                            activity.finish();
                                        } else if (response.body().getRequestResult().getCode() == ApiHelper.ResultCode.OAuth2ApiBadOldPassword.getCode()) {
                                            Toast.makeText(activity, R.string.changePasswordBadOldPassword, Toast.LENGTH_SHORT).show();
                                        } else {
                                            // Any other result code takes the same path as a
                                            // transport failure.
                                            onFailure(call, new Exception("response code " + response.code() + ", body == " +
                                                    (response.body() != null ? "not null" : "null")));
                                        }

                                        // Runs after all three branches above, including after
                                        // finish() in the Ok case.
                                        activity.setLoading(false, R.string.saveInProgress);

                                    } else {
                                        // A non-successful status or a missing body also goes to
                                        // onFailure.
                                        onFailure(call, new Exception("response code " + response.code() + ", body == " +
                                                (response.body() != null ? "not null" : "null")));
                                    }
                                }

                                @Override
                                public void onFailure(Call<RequestResultResponse> call, Throwable t) {
                                    // Every failure path ends here, passing this class name and
                                    // the save progress text to the activity.
                                    activity.showError(t, "ChangePasswordFragment", R.string.saveInProgress);
                                }
                            });
                } else {
                    Toast.makeText(activity, R.string.oldAndNewPasswordIsEqual, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The settings code is sent every time onResume() runs, not only on first creation.
        QuizTraffic.getInstance(getContext()).sendSettingsCode(getContext());
    }


    @OnClick(R.id.newPasswordEyeIcon)
    public void onNewPasswordEyeClick() {
        if (!newPasswordVisible) {
            newPasswordEyeIcon.setImageResource(R.drawable.icon_eye_hide_password);
            newPasswordVisible = true;
            newPasswordInput.setTransformationMethod(null);
        } else {
            newPasswordEyeIcon.setImageResource(R.drawable.icon_eye_show_password);
            newPasswordVisible = false;
            newPasswordInput.setTransformationMethod(new PasswordTransformationMethod());
        }
        // Keeps the caret at the end of the text after the transformation is swapped.
        newPasswordInput.setSelection(newPasswordInput.length());
    }


    @OnClick(R.id.oldPasswordEyeIcon)
    public void onOldPasswordEyeClick() {
        if (!oldPasswordVisible) {
            oldPasswordEyeIcon.setImageResource(R.drawable.icon_eye_hide_password);
            oldPasswordVisible = true;
            oldPasswordInput.setTransformationMethod(null);
        } else {
            oldPasswordEyeIcon.setImageResource(R.drawable.icon_eye_show_password);
            oldPasswordVisible = false;
            oldPasswordInput.setTransformationMethod(new PasswordTransformationMethod());
        }
        oldPasswordInput.setSelection(oldPasswordInput.length());
    }
}
