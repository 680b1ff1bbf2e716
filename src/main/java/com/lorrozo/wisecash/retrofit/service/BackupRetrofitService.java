/*
 * Retrofit endpoints for backups: upload a file as a multipart part, read details of the latest
 * backup, and download a backup's raw bytes by its id. Each returns a Call that the caller must
 * execute or enqueue.
 */
package com.lorrozo.wisecash.retrofit.service;

import com.lorrozo.wisecash.retrofit.dto.BackupMobile;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface BackupRetrofitService {

    @Multipart
    @POST("upload")
    Call<BackupMobile> uploadBackup(@Part MultipartBody.Part arquivo);

    @GET("informacao")
    Call<BackupMobile> ultimoBackup();

    @GET("download/{idBackup}")
    Call<ResponseBody> downloadBackup(@Path(value = "idBackup") String idBackup);
}
