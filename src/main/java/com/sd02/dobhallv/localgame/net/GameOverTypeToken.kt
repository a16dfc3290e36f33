/*
 * Lets Gson turn JSON into BaseBean<GameOverBean> with its payload fully typed.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.localgame.models.GameOverBean
import com.sd02.dobhallv.models.BaseBean

class GameOverTypeToken : TypeToken<BaseBean<GameOverBean>>() {
}
