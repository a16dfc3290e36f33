/*
 * Retrofit endpoints that fetch login data for the pm and fb sports venues, each a parameterless
 * GET returning a Flowable of NewBaseSportBean.
 */
package com.sd02.dobhallv.xj

import com.sd02.dobhallv.xj.fb.data.FBTokenLoginResponse
import com.sd02.dobhallv.xj.pm.data.PMTokenLoginResponse

import io.reactivex.Flowable

import retrofit2.http.GET

interface SportLoginService {
    @GET("/access/get_game_url_newobty")
    fun loginPm(): Flowable<NewBaseSportBean<PMTokenLoginResponse>>

    @GET("/api/venue/fbty/token")
    fun loginFb(): Flowable<NewBaseSportBean<FBTokenLoginResponse>>
}
