package pl.obsalix.quizeirro.data.provider.api;

import okhttp3.MultipartBody;

import pl.obsalix.quizeirro.data.model.upload.UploadResponseData;
import pl.obsalix.quizeirro.data.model.attachment.UploadResponse;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit interface for file uploads. The caller must pass the access token on every call; it is
 * sent in the Access-Token header.
 */
public interface AttachmentsService {

    /**
     * Wysyła plik na serwer.
     *
     * @param accessToken token dostępowy
     * @param part        część żądania z plikiem
     */
    @Multipart
    @POST("attachment")
    Call<UploadResponse<UploadResponseData>> uploadFile(@Header("Access-Token") String accessToken, @Part MultipartBody.Part part);

}
