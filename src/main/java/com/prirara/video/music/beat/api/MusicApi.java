/*
 * Retrofit endpoint that fetches grouped audio as a MusicResponse.
 */
package com.prirara.video.music.beat.api;

import com.prirara.video.music.beat.bean.MusicResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface MusicApi {

    /**
     * Lets caches keep the response for 604800 seconds, which is seven days.
     */
    @Headers("Cache-Control: public, max-age=604800")
    @GET("Material_library/public/V1/MagicVideoPlus/getGroupAudioNew?statue=2")
    Call<MusicResponse> getGroupAudio();

}
