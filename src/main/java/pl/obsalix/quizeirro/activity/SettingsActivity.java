/*
 * Lets the logged-in player change the avatar, connect a Facebook login, mute sounds and open the
 * password, notification, invite, history and logout actions. A custom avatar takes this path: the
 * image-source dialog starts the camera or gallery, onActivityResult hands the image to
 * uploadAvatar, which gets an upload token, uploads the file and then calls setAvatar with
 * "custom:" and the attachment id. Server calls are wrapped in AuthRetryCallback around
 * SettingsCallback, and onOk runs only for an Ok result code. All requests share the single
 * progressDialog field, and showProgress replaces whatever dialog is open. photoFile and photoUri
 * must survive a recreate, because the camera result comes back after them.
 */
package pl.obsalix.quizeirro.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.common.ApiHelper;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.data.event.ApiEvent;
import pl.obsalix.quizeirro.data.event.MyAvatarSetEvent;
import pl.obsalix.quizeirro.data.event.ProductsEvent;
import pl.obsalix.quizeirro.data.model.RequestResult;
import pl.obsalix.quizeirro.data.model.RequestResultHolder;
import pl.obsalix.quizeirro.data.model.attachment.UploadResponse;
import pl.obsalix.quizeirro.data.model.response.RequestResultResponse;
import pl.obsalix.quizeirro.data.model.response.UploadTokenResponse;
import pl.obsalix.quizeirro.data.model.response.WalletResponse;
import pl.obsalix.quizeirro.data.model.upload.UploadResponseData;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;
import pl.obsalix.quizeirro.data.provider.api.callback.AuthRetryCallback;
import pl.obsalix.quizeirro.data.provider.api.callback.BaseApiCallback;
import pl.obsalix.quizeirro.traffic.QuizTraffic;
import pl.obsalix.quizeirro.view.ToolbarView;
import pl.obsalix.quizeirro.view.avatar.AvatarGeneratorView;
import pl.obsalix.quizeirro.view.avatar.AvatarView;
import pl.obsalix.quizeirro.view.dialog.SelectImageSourceDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Ustawienia konta: awatar (wylosowany albo własne zdjęcie), połączenie z Facebookiem, zmiana hasła,
 * powiadomienia, zaproszenie znajomych, historia operacji, wyciszenie dźwięków i wylogowanie.
 */
public class SettingsActivity extends GameActivity2 implements FacebookCallback<LoginResult> {

    /**
     * Distinct request codes let onActivityResult tell the camera and gallery results apart, and
     * pass every other code to the Facebook SDK. The permission code is matched only in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_GALLERY = 1002;
    private static final int REQUEST_CAMERA_PERMISSION = 1003;

    @BindView(R.id.avatarView)
    AvatarView avatarView;

    @BindView(R.id.avatarGenerator)
    AvatarGeneratorView avatarGenerator;

    @BindView(R.id.connectFacebookButton)
    View connectFacebookButton;

    @BindView(R.id.facebookConnectedLabel)
    TextView facebookConnectedLabel;

    @BindView(R.id.muteSoundsSwitch)
    Switch muteSoundsSwitch;

    private final QuizeirroApi api = QuizeirroApi.getInstance();

    private AppPreferences preferences;
    /**
     * Gets the Facebook login results that onActivityResult forwards, and passes them to this
     * activity's onSuccess, onCancel and onError.
     */
    private CallbackManager callbackManager;
    /**
     * At most one dialog is open at a time; the field is null when none is shown.
     */
    private ProgressDialog progressDialog;

    /**
     * The file the camera writes the photo to, and its content Uri.
     */
    private File photoFile;
    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        // Has to run after setContentView, so that the @BindView fields and @OnClick handlers find
        // their views.
        ButterKnife.bind(this);

        // The camera app may outlive this screen; the photo's file and Uri come back with its state.
        if (savedInstanceState != null) {
            // The keys match the ones written in onSaveInstanceState; on a first start both fields
            // stay null.
            photoFile = (File) savedInstanceState.getSerializable("photo_file");
            photoUri = savedInstanceState.getParcelable("photo_uri");
        }

        preferences = AppPreferences.getInstance(this);

        callbackManager = CallbackManager.Factory.create();
        // The registration only has an effect once onActivityResult feeds callbackManager, so
        // logins started here end in this activity's callbacks.
        LoginManager.getInstance().registerCallback(callbackManager, this);

        // Only the starting value comes from preferences; later changes arrive through
        // onAvatarSetEvent.
        avatarView.setAvatarId(preferences.getUserAvatarId());
        showFacebookState();

        // The stored value is set before the listener is attached, so showing the current state is
        // neither tracked nor written back as a change.
        muteSoundsSwitch.setChecked(preferences.isMuteAllSounds());
        muteSoundsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            QuizTraffic.getInstance(SettingsActivity.this).trackSettingsMuteSounds();
            preferences.setMuteAllSounds(isChecked);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Sent each time the screen comes to the front, not just when it is created.
        QuizTraffic.getInstance(this).trackSettings(this);
        QuizTraffic.getInstance(this).sendSettingsCode(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written even when null, so a recreate before any photo restores null fields.
        outState.putSerializable("photo_file", photoFile);
        outState.putParcelable("photo_uri", photoUri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still open because a request was pending when the screen went
        // away.
        hideProgress();
    }

    /**
     * The connect button shows only while the account has no Facebook or Google login.
     */
    private void showFacebookState() {
        // Called from onCreate and again after a successful connect, so the button and label
        // always show opposite visibilities.
        boolean connected = preferences.isConnectedWithFacebookOrGoogle();
        connectFacebookButton.setVisibility(connected ? View.GONE : View.VISIBLE);
        facebookConnectedLabel.setVisibility(connected ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.closeButton)
    public void onCloseButtonClick() {
        // Closing goes through the same path as the back key.
        onBackPressed();
    }

    // Avatar

    @OnClick({R.id.refreshAvatarLabel, R.id.refreshAvatarIcon})
    public void onRefreshAvatarClick() {
        // Only draws a new candidate; the server gets nothing until the set button is pressed.
        avatarGenerator.regenerate();
    }

    @OnClick(R.id.setAvatarButton)
    public void onSetAvatarClick() {
        setAvatar(avatarGenerator.getGeneratedAvatarId());
    }

    /**
     * Sets the avatar on the server, then stores it; storing posts MyAvatarSetEvent, which
     * updates this screen, the profile and the toolbar.
     */
    private void setAvatar(final String avatarId) {
        showProgress(R.string.saveInProgress);
        // On any non-Ok result, SettingsCallback shows the error and preferences keep the old
        // avatar.
        api.setAvatar(avatarId).enqueue(new AuthRetryCallback<>(new SettingsCallback<WalletResponse>() {
            @Override
            void onOk(WalletResponse body) {
                // The avatar is stored only after the server has confirmed it.
                preferences.setUserAvatarId(avatarId);
                Toast.makeText(SettingsActivity.this, R.string.settingsAvatarSaved, Toast.LENGTH_SHORT).show();
            }
        }, this));
    }

    /**
     * Because the subscription is sticky, the last event posted before it registered is delivered
     * as well; it is handled on the main thread, so the view can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onAvatarSetEvent(MyAvatarSetEvent myAvatarSetEvent) {
        avatarView.setAvatarId(myAvatarSetEvent.getAvatarId());
    }

    @OnClick(R.id.customAvatarButton)
    public void onCustomAvatarClick() {
        QuizTraffic.getInstance(this).trackSettingsOwnAvatar();
        // The first callback runs for the camera and the second for the gallery.
        new SelectImageSourceDialog().showWithCallbacks(getSupportFragmentManager(), this::takePhoto, this::pickFromGallery);
    }

    private void takePhoto() {
        // The manifest asks for CAMERA, so the camera intent needs the permission granted first.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // If the user grants the permission, onRequestPermissionsResult calls takePhoto again;
            // if they deny it, the flow just stops.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        try {
            // When the file can't be created, the camera is never started.
            photoFile = AppHelper.createImageFile(this);
        } catch (IOException e) {
            Log.e("SettingsActivity", "createImageFile", e);
            Toast.makeText(this, R.string.settingsImageReadError, Toast.LENGTH_SHORT).show();
            return;
        }
        photoUri = AppHelper.getFileUri(this, photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes into this file and not into the result intent,
        // so onActivityResult uses the saved fields. The write grant lets the camera app write
        // through the Uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, so its length is checked
        // before index 0 is read.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK uploads; after a cancel, the created file is left unused.
                uploadAvatar(photoFile, photoUri);
            }
        } else if (requestCode == REQUEST_GALLERY) {
            // A gallery result without a Uri is ignored.
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                uploadGalleryImage(data.getData());
            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * uploadFile reads the body from a file, so the picked image is copied into one first.
     */
    private void uploadGalleryImage(Uri imageUri) {
        File file;
        // openInputStream can return null, and that case is turned into the same IOException path
        // as a read error. Both streams are closed by try-with-resources.
        try (InputStream in = getContentResolver().openInputStream(imageUri)) {
            if (in == null) {
                throw new IOException("no stream for " + imageUri);
            }
            file = AppHelper.createImageFile(this);
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                // Copies in 8192-byte chunks until read returns -1, writing only the bytes
                // actually read each time.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        } catch (IOException e) {
            Log.e("SettingsActivity", "copy " + imageUri, e);
            Toast.makeText(this, R.string.settingsImageReadError, Toast.LENGTH_SHORT).show();
            return;
        }
        // The upload gets the copied file together with the gallery's original Uri, not a Uri of
        // the copy.
        uploadAvatar(file, imageUri);
    }

    /**
     * Upload token, then the file, then the avatar "custom:&lt;attachment id&gt;".
     */
    private void uploadAvatar(final File file, final Uri fileUri) {
        showProgress(R.string.settingsUploadInProgress);
        api.getUploadToken().enqueue(new AuthRetryCallback<>(new SettingsCallback<UploadTokenResponse>() {
            @Override
            void onOk(UploadTokenResponse body) {
                // SettingsCallback closed the dialog, and the upload goes on.
                showProgress(R.string.settingsUploadInProgress);
                // The upload uses a plain Retrofit Callback, so it skips the result-code check and
                // token retry that the other requests get.
                api.uploadFile(body.getData().getUploadToken(), file, fileUri, getContentResolver())
                        .enqueue(new Callback<UploadResponse<UploadResponseData>>() {
                            @Override
                            public void onResponse(Call<UploadResponse<UploadResponseData>> call, Response<UploadResponse<UploadResponseData>> response) {
                                // A successful upload whose data has id 57 leads to
                                // setAvatar("custom:57"). A non-2xx code, a missing body or
                                // missing data all go to onFailure with the code in the message.
                                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                                    // setAvatar opens its own dialog, which replaces the upload
                                    // dialog.
                                    setAvatar("custom:" + response.body().getData().getId());
                                } else {
                                    onFailure(call, new Exception("response code " + response.code()));
                                }
                            }

                            @Override
                            public void onFailure(Call<UploadResponse<UploadResponseData>> call, Throwable t) {
                                showFailure(t);
                            }
                        });
            }
        }, this));
    }

    // Facebook

    @OnClick(R.id.connectFacebookButton)
    public void onConnectFacebookClick() {
        QuizTraffic.getInstance(this).trackSettingsConnectFb();
        // Logs out of Facebook first, so the token reaching onSuccess comes from this login.
        LoginManager.getInstance().logOut();
        // Requests only the email read permission; the outcome comes back through onActivityResult
        // to onSuccess, onCancel or onError.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email"));
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        showProgress(R.string.saveInProgress);
        // The server links the Facebook access token to the account; only on an Ok result is the
        // flag stored and the button replaced by the label.
        api.connectWithFacebook(loginResult.getAccessToken().getToken())
                .enqueue(new AuthRetryCallback<>(new SettingsCallback<RequestResultResponse>() {
                    @Override
                    void onOk(RequestResultResponse body) {
                        preferences.setConnectedWithFacebookOrGoogle(true);
                        showFacebookState();
                        Toast.makeText(SettingsActivity.this, R.string.settingsFacebookConnected, Toast.LENGTH_SHORT).show();
                    }
                }, this));
    }

    /**
     * Cancelling the Facebook login leaves the screen unchanged, with no message.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
        Log.e("facebook", error.getMessage(), error.getCause());
        Toast.makeText(this, R.string.settingsFacebookError, Toast.LENGTH_LONG).show();
    }

    // Other items

    @OnClick(R.id.changePasswordButton)
    public void onChangePasswordClick() {
        QuizTraffic.getInstance(this).trackSettingsChangePassword();
        startActivity(LoginActivity.newChangePasswordIntent(this));
    }

    @OnClick(R.id.notificationSettingsButton)
    public void onNotificationSettingsClick() {
        QuizTraffic.getInstance(this).trackSettingsNotifications();
        startActivity(new Intent(this, NotificationSettingsActivity.class));
    }

    @OnClick(R.id.inviteFriendsButton)
    public void onInviteFriendsClick() {
        QuizTraffic.getInstance(this).trackSettingsInviteFriends();
        AppHelper.shareInvite(this);
    }

    @OnClick(R.id.transactionHistoryButton)
    public void onTransactionHistoryClick() {
        QuizTraffic.getInstance(this).trackSettingsHistory();
        // 2 tells the history screen it was opened from the settings.
        TransactionHistoryActivity.start(this, 2);
    }

    @OnClick(R.id.logoutButton)
    public void onLogoutClick() {
        QuizTraffic.getInstance(this).trackSettingsLogout();
        // Clears the session and restarts the app at the splash screen, which opens the login.
        AppHelper.logout(this);
    }

    private void showProgress(int message) {
        // Closing the old dialog first keeps at most one dialog open, even when calls overlap, as
        // in uploadAvatar followed by setAvatar.
        hideProgress();
        // An answer that arrives after the screen was left shows no dialog on it.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The true argument makes the dialog indeterminate.
        progressDialog = ProgressDialog.show(this, null, getString(message), true);
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Setting the field to null makes a second call do nothing.
            progressDialog = null;
        }
    }

    /**
     * A request that failed or got no usable answer.
     */
    private void showFailure(Throwable t) {
        hideProgress();
        Log.e("SettingsActivity", "Error ", t);
        Toast.makeText(this, R.string.connectionProblemToast, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the server's message when it gave one.
     */
    private void showServerError(RequestResult state) {
        hideProgress();
        // A null or empty server message falls back to the generic text.
        if (state.getMessage() != null && !state.getMessage().isEmpty()) {
            Toast.makeText(this, state.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.somethingWentWrong, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Ok goes to onOk with the progress dialog closed; any other code shows the server's message.
     * Wrapped in AuthRetryCallback, which handles the token codes first.
     */
    private abstract class SettingsCallback<T extends RequestResultHolder> extends BaseApiCallback<T> {

        abstract void onOk(T body);

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            // When ApiHelper.handleResponse returns false, the response is left to it and nothing
            // else happens here.
            if (!ApiHelper.handleResponse(call, response, this)) {
                return;
            }
            RequestResult state = response.body().getRequestResult();
            // A body without a result state is treated as a failed request.
            if (state == null) {
                onFailure(call, new Exception("response without state"));
            } else if (state.getCode() == ApiHelper.ResultCode.Ok.getCode()) {
                // The dialog is closed before onOk runs, so onOk can open a new one, as
                // uploadAvatar's token step does.
                hideProgress();
                onOk(response.body());
            } else {
                showServerError(state);
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // The base class's failure handling runs first, then the dialog is closed and the
            // connection toast is shown.
            super.onFailure(call, t);
            showFailure(t);
        }
    }

    @Override
    protected void loadContent() {
    }

    @Override
    protected void onUserUpdate(ProductsEvent productsEvent) {
        // User updates only refresh the tournament notification in the toolbar, and game updates
        // refresh the duel notification.
        ToolbarView.showTournamentNotification(productsEvent.getData(), this);
    }

    @Override
    protected void onGameUpdate(ApiEvent apiEvent) {
        ToolbarView.showDuelNotification(apiEvent.getData(), this);
    }
}
